package com.welvavan.ui.status;

import android.support.v4.app.FragmentActivity;

import com.welvavan.framework.base.widget.status.StatusActivityPage;

/**
 * The app's status pages of a activity: the themed Mc*Fragment pages of ui.status.page.
 */
public class StatusActivityPageImpl extends StatusActivityPage {

    public StatusActivityPageImpl(FragmentActivity page) {
        super(page);
    }
}
