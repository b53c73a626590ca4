package hlx.utils;

import android.view.View;

/**
 * A view's click listener, as the hlx screens name it.
 */
public interface OnViewClickListener extends View.OnClickListener {
}
