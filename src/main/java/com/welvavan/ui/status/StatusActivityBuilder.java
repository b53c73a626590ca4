/*
 * Overrides newPage so the base StatusPageActivityBuilder produces a StatusActivityPageImpl
 * wrapped around the activity passed to the constructor.
 */
package com.welvavan.ui.status;

import android.support.v4.app.FragmentActivity;

import com.welvavan.framework.base.widget.status.StatusActivityPage;

public class StatusActivityBuilder extends StatusActivityPage.StatusPageActivityBuilder {

    public StatusActivityBuilder(FragmentActivity page) {
        super(page);
    }

    @Override
    protected StatusActivityPage newPage() {
        return new StatusActivityPageImpl(mPage);
    }
}
