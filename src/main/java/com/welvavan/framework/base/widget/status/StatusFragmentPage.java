package com.welvavan.framework.base.widget.status;

import android.support.v4.app.Fragment;

/**
 * The status pages (see AbsStatusFragment) of one fragment; a builder makes the app's kind of it.
 */
public abstract class StatusFragmentPage {

    protected final Fragment mPage;

    protected StatusFragmentPage(Fragment page) {
        mPage = page;
    }

    public abstract static class StatusPageFragmentBuilder {

        protected final Fragment mPage;

        public StatusPageFragmentBuilder(Fragment page) {
            mPage = page;
        }

        protected abstract StatusFragmentPage newPage();

        public StatusFragmentPage build() {
            return newPage();
        }
    }
}
