package com.welvavan.framework.base.widget.status;

import android.support.v4.app.FragmentActivity;

/**
 * The status pages (see AbsStatusFragment) of one activity; a builder makes the app's kind of it.
 */
public abstract class StatusActivityPage {

    protected final FragmentActivity mPage;

    protected StatusActivityPage(FragmentActivity page) {
        mPage = page;
    }

    public abstract static class StatusPageActivityBuilder {

        protected final FragmentActivity mPage;

        public StatusPageActivityBuilder(FragmentActivity page) {
            mPage = page;
        }

        protected abstract StatusActivityPage newPage();

        public StatusActivityPage build() {
            return newPage();
        }
    }
}
