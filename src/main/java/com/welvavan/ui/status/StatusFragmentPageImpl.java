package com.welvavan.ui.status;

import android.support.v4.app.Fragment;

import com.welvavan.framework.base.widget.status.StatusFragmentPage;

/**
 * The app's status pages of a fragment: the themed Mc*Fragment pages of ui.status.page.
 */
public class StatusFragmentPageImpl extends StatusFragmentPage {

    public StatusFragmentPageImpl(Fragment page) {
        super(page);
    }
}
