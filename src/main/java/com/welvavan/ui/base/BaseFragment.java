package com.welvavan.ui.base;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.welvavan.framework.base.widget.pager.PagerFragment;

/**
 * Root of the app's fragments. The support library in use (r7) has neither Fragment.getContext()
 * nor nested fragments; this gives both as the fragments use them.
 */
public class BaseFragment extends PagerFragment {

    /**
     * The hosting activity, or null while the fragment is not attached.
     */
    public Context getContext() {
        return getActivity();
    }

    /**
     * Pages that a fragment puts in its own ViewPager are managed by the activity's manager:
     * FragmentPagerAdapter adds them to the pager by its view id, which the activity finds
     * inside this fragment's view.
     */
    public FragmentManager getChildFragmentManager() {
        return getFragmentManager();
    }
}
