package hlx.ui.recommendapp;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.welvavan.mctool.R;
import com.welvavan.ui.base.HTBaseActivity;

import hlx.home.fragment.MapJsWoodSkinFragment;

/**
 * The recommended apps that the home's icon opens (UiNavigator.startAppRecommend): the home's
 * list of type 7 on a screen of its own, with the APK downloads and their counts.
 */
public class RecommendAppActivity extends HTBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout content = new FrameLayout(this);
        content.setId(R.id.recommend_app_content);
        setContentView(content);
        setHeaderBackText(getString(R.string.recommend_app_list));
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.recommend_app_content, MapJsWoodSkinFragment.newInstance(7)).commit();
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
