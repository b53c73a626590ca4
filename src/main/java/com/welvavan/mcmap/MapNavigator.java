package com.welvavan.mcmap;

import android.app.Activity;
import android.content.Intent;

import com.welvavan.ui.maptool.MapEntityAddActivity;
import com.welvavan.ui.maptool.MapPackAddActivity;

/**
 * Opens the world editor's screens that add to a loaded world.
 */
public class MapNavigator {

    /** The item catalogue; it answers 100 when it has added stacks. */
    public static void startAddInventory(Activity activity) {
        activity.startActivityForResult(new Intent(activity, MapPackAddActivity.class), 0);
    }

    /** The creature catalogue; it answers 100 when a creature's count has been set. */
    public static void startAddEntity(Activity activity) {
        activity.startActivityForResult(new Intent(activity, MapEntityAddActivity.class), 0);
    }
}
