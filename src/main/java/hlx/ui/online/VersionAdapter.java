/*
 * Builds the version filter's rows once, at construction: an all-versions entry with id -1,
 * followed by each launcher version that has a name. Rows are Category objects so the shared
 * MapTypeAdapter grid can show them like categories.
 */
package hlx.ui.online;

import android.app.Activity;

import com.simple.colorful.ColorfulView;
import com.simple.colorful.setter.ThemeSetter;
import com.welvavan.mctool.R;

import hlx.launch.game.GameLaunchConfig;
import hlx.module.resources.Category;
import hlx.ui.itemadapter.online.MapTypeAdapter;

import java.util.ArrayList;

/**
 * The version drop-down's list: all versions, then each game version the launcher knows (by
 * its index), the first row marked.
 */
public class VersionAdapter extends MapTypeAdapter implements ColorfulView {

    public VersionAdapter(Activity activity) {
        super(activity);
        ArrayList<Category> versions = new ArrayList<Category>();
        versions.add(new Category(-1, activity.getString(R.string.online_all_version), ""));
        // Probes the launcher indexes 0 to 9 and skips the nulls, so a row's id is the launcher
        // index, not its position. If index 3 has no name while 0, 1, 2 and 4 do, the ids are -1,
        // 0, 1, 2, 4.
        for (int i = 0; i < 10; i++) {
            String name = GameLaunchConfig.getInstance().getVersionNameByIndex(i);
            if (name != null) {
                versions.add(new Category(i, name, ""));
            }
        }
        setData(versions);
    }

    @Override
    public void applyTheme(ThemeSetter setter) {
        setter.textColor(R.id.map_type, R.attr.mapName);
    }
}
