package hlx.mcstorymode.storyselect;

import android.os.Bundle;

import com.welvavan.ui.base.HTBaseThemeActivity;

/**
 * The story chapters on a screen of their own (the news header's story tile): StoryPageFragment,
 * whose back button closes it.
 */
public class StorySelectActivity extends HTBaseThemeActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, StoryPageFragment.newInstance()).commit();
        }
    }
}
