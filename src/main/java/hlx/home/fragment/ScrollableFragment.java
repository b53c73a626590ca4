package hlx.home.fragment;

import com.welvavan.ui.base.BaseThemeFragment;

import ru.noties.scrollable.b;
import ru.noties.scrollable.j;

/**
 * 滚动Fragment
 */
public abstract class ScrollableFragment extends BaseThemeFragment implements b, j {
}
