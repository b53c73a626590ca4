package hlx.home.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import com.welvavan.framework.base.widget.pager.PagerSelectedAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * Pages of the home scrollable layout: remembers the fragment at each position, so the layout can
 * ask the page shown whether its content can still scroll.
 */
public abstract class ScrollablePageAdapter extends PagerSelectedAdapter {

    private final Map<Integer, Fragment> fragments = new HashMap<Integer, Fragment>();

    public ScrollablePageAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object item = super.instantiateItem(container, position);
        fragments.put(position, (Fragment) item);
        return item;
    }

    /** The fragment made for position, or null before the pager asked for it. */
    public Fragment getPosFragment(int position) {
        return fragments.get(position);
    }

    public boolean canScrollVertically(int position, int direction) {
        Fragment fragment = fragments.get(position);
        return fragment instanceof ScrollableFragment && ((ScrollableFragment) fragment).canScrollVertically(direction);
    }
}
