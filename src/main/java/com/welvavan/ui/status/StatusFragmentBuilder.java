/*
 * Overrides newPage so the base StatusPageFragmentBuilder produces a StatusFragmentPageImpl
 * wrapped around the fragment passed to the constructor.
 */
package com.welvavan.ui.status;

import android.support.v4.app.Fragment;

import com.welvavan.framework.base.widget.status.StatusFragmentPage;

public class StatusFragmentBuilder extends StatusFragmentPage.StatusPageFragmentBuilder {

    public StatusFragmentBuilder(Fragment page) {
        super(page);
    }

    @Override
    protected StatusFragmentPage newPage() {
        return new StatusFragmentPageImpl(mPage);
    }
}
