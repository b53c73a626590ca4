/*
 * Feeds the room categories into the shared MapTypeAdapter grid and colours its map_type text from
 * the theme's mapName attribute. The drop-down fills it through setData, and can ask for the
 * redraw in the same call.
 */
package hlx.ui.online;

import android.app.Activity;

import com.simple.colorful.ColorfulView;
import com.simple.colorful.setter.ThemeSetter;
import com.welvavan.mctool.R;

import hlx.module.resources.Category;
import hlx.ui.itemadapter.online.MapTypeAdapter;

import java.util.ArrayList;

/**
 * The category drop-down's grid: the room categories, the first one marked.
 */
public class CategoryAdapter extends MapTypeAdapter implements ColorfulView {

    public CategoryAdapter(Activity activity) {
        super(activity);
    }

    /**
     * Hands the list to the superclass's setData and redraws only when notify is true, so a caller
     * can fill the grid before it is shown without forcing an extra layout pass.
     */
    public void setData(ArrayList<Category> data, boolean notify) {
        setData(data);
        if (notify) {
            notifyDataSetChanged();
        }
    }

    @Override
    public void applyTheme(ThemeSetter setter) {
        setter.textColor(R.id.map_type, R.attr.mapName);
    }
}
