/*
 * Drives the three-row options list of the create-room screen: map, game mode and player limit.
 * Each row's tap opens a picker; the map picker works on the static
 * CreateRoomActivity.selectedMap, while mode and limit live in this adapter's own fields. After
 * any pick the list redraws so the rows show the new values. getCreateItem then merges those
 * choices with the empty room the server handed out into the request body.
 */
package hlx.ui.online;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvavan.mconline.activity.dialog.MapListDialog;
import com.welvavan.mconline.activity.widget.RadioDialog;
import com.welvavan.mconline.gameloc.http.RoomCreateItem;
import com.welvavan.mconline.gameloc.http.RoomInfo;
import com.welvavan.mctool.R;

import hlx.launch.game.GameLaunchConfig;
import hlx.ui.localresmgr.cache.LocalResCacheManager;
import hlx.ui.localresmgr.module.LocalResLoader;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The room's options: the map it is hosted on (picked in MapListDialog from the installed
 * worlds), the game mode and the most players (picked in a RadioDialog).
 */
public class CreateRoomAdapter extends BaseAdapter {

    /**
     * Row positions double as indexes into the online_room_options label array, so their order
     * must match that array.
     */
    private static final int ROW_MAP = 0, ROW_MODE = 1, ROW_MAX = 2;

    private final Activity activity;
    /**
     * An index into the online_game_modes array, both for the label shown and for the value sent
     * as game_mode.
     */
    private int gameMode = 0;
    /**
     * Starts at 4; the picker allows only 2 to 12.
     */
    private int maxCount = 4;

    public CreateRoomAdapter(Context context) {
        activity = (Activity) context;
    }

    /** The room to create in the empty room given. */
    public RoomCreateItem getCreateItem(RoomInfo room) {
        // Room number, relay address and port come from the server's room, and the rest from this
        // screen. CreateRoomActivity.selectedMap must already be set, since both its fields are
        // read here without a null check.
        RoomCreateItem item = new RoomCreateItem();
        item.room_no = room.room_no;
        item.server_ip = room.server_ip;
        item.server_port = room.server_port;
        item.room_name = CreateRoomActivity.selectedMap.displayName;
        item.map_name = CreateRoomActivity.selectedMap.name;
        // The version string comes from the launcher's current config, so it is taken at the
        // moment of the call rather than when the screen opened.
        item.version = GameLaunchConfig.getInstance().getVersionDisplayName(true);
        item.max_count = maxCount;
        item.game_mode = gameMode;
        return item;
    }

    @Override
    public int getCount() {
        // Fixed at the three option rows; getItem and getItemId just echo the position.
        return 3;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so every field and the click listener below are set again on each
        // bind. Otherwise a reused view would keep another row's text or open the wrong picker.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_create_room, parent, false);
        }
        String[] labels = activity.getResources().getStringArray(R.array.online_room_options);
        ((TextView) convertView.findViewById(R.id.tv_label)).setText(labels[position]);
        TextView value = (TextView) convertView.findViewById(R.id.tv_value);
        // The map row falls back to the choose-map prompt until a map is selected.
        if (position == ROW_MAP) {
            value.setText(CreateRoomActivity.selectedMap == null ? activity.getString(R.string.online_choose_map)
                    : CreateRoomActivity.selectedMap.displayName);
        } else if (position == ROW_MODE) {
            value.setText(activity.getResources().getStringArray(R.array.online_game_modes)[gameMode]);
        } else {
            value.setText(String.valueOf(maxCount));
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choose(position);
            }
        });
        return convertView;
    }

    private void choose(int position) {
        if (position == ROW_MAP) {
            // The dialog lists the installed worlds sorted by name, and gets the selected map's
            // path (or null) so it can know the current choice.
            MapListDialog dialog = new MapListDialog(activity, LocalResLoader.loadMapList(LocalResCacheManager.SORT_NAME),
                    CreateRoomActivity.selectedMap == null ? null : CreateRoomActivity.selectedMap.path);
            // Redraws when the dialog closes, so the map row rereads
            // CreateRoomActivity.selectedMap after whatever the dialog did.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    notifyDataSetChanged();
                }
            });
            return;
        }
        // LinkedHashMap keeps the insertion order, so the options reach RadioDialog in ascending
        // key order.
        Map<Integer, Object> values = new LinkedHashMap<Integer, Object>();
        Map<Integer, String> names = new LinkedHashMap<Integer, String>();
        if (position == ROW_MODE) {
            String[] modes = activity.getResources().getStringArray(R.array.online_game_modes);
            // Keys start at 1 while values are the zero-based mode index. With three modes the
            // keys 1, 2 and 3 map to 0, 1 and 2.
            for (int i = 0; i < modes.length; i++) {
                values.put(i + 1, i);
                names.put(i + 1, modes[i]);
            }
        } else {
            // Keys run from 1 to 11 for the counts 2 to 12; for example, key 3 holds count 4.
            for (int count = 2; count <= 12; count++) {
                values.put(count - 1, count);
                names.put(count - 1, String.valueOf(count));
            }
        }
        // The current value passed in is the stored mode index or player count, that is, a value
        // and not a key of the maps.
        new RadioDialog(activity, position == ROW_MODE ? gameMode : maxCount, values, names, new RadioDialog.OnRadioSelectListener() {
            @Override
            public void onSelected(Object value, String name) {
                if (position == ROW_MODE) {
                    // The value is the Integer put in the maps above, so the unboxing cast matches
                    // what was stored.
                    gameMode = (Integer) value;
                } else {
                    maxCount = (Integer) value;
                }
                notifyDataSetChanged();
            }

            @Override
            public void onCancel() {
            }
        });
    }
}
