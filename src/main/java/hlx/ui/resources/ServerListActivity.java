/*
 * Hosts ServerAllFragment full-screen under a titled header bar, using the app's day and night
 * themes. The container is built in code with a fixed id so the fragment manager can find it again
 * when the activity is recreated.
 */
package hlx.ui.resources;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.welvavan.mctool.R;
import com.welvavan.ui.base.HTBaseActivity;

import hlx.ui.resources.fragment.ServerAllFragment;

/**
 * The screen of the online servers: ServerAllFragment's list under the title bar.
 */
public class ServerListActivity extends HTBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout content = new FrameLayout(this);
        // The id is what the fragment transaction and a later restore use to place the fragment.
        content.setId(R.id.server_list_content);
        setContentView(content);
        setHeaderBackText(getString(R.string.server_list));
        // After recreation the fragment manager restores the fragment itself, so adding another
        // would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.server_list_content, ServerAllFragment.newInstance()).commit();
        }
    }

    @Override
    protected int getDayTheme() {
        return R.style.McAppTheme;
    }

    @Override
    protected int getNightTheme() {
        return R.style.McAppTheme_Night;
    }
}
