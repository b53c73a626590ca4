/*
 * Lists the online rooms and joins one on tap. Callers load pages with setData, patch live state
 * with refreshRooms, and supply category names separately through setCategoryNames. getView joins
 * the map, category name and version into one line, and the join button hands the room's relay and
 * server addresses to NormalGameLauncher.
 */
package hlx.ui.online;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.simple.colorful.ColorfulView;
import com.simple.colorful.setter.ThemeSetter;
import com.welvavan.mconline.gameloc.http.RoomInfo;
import com.welvavan.mconline.gamerole.NormalGameLauncher;
import com.welvavan.mctool.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Rows of the online rooms: name, map, category and version, players; the join button enters
 * the room through NormalGameLauncher.
 */
public class OnlineAdapter extends BaseAdapter implements ColorfulView {

    private final Activity activity;
    private final List<RoomInfo> rooms = new ArrayList<RoomInfo>();
    /**
     * Maps a category id to its display name; a room whose id is absent simply shows no category
     * part.
     */
    private Map<Long, String> categoryNames = new HashMap<Long, String>();

    public OnlineAdapter(Activity activity) {
        this.activity = activity;
    }

    /** Replaces the rows with data when clear is set, else appends it. */
    public void setData(List<RoomInfo> data, boolean clear) {
        // With clear false the new page is appended, for paging; with clear true the list starts
        // over.
        if (clear) {
            rooms.clear();
        }
        if (data != null) {
            rooms.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live backing list, not a copy. Changes made through it show only after the next
     * notifyDataSetChanged.
     */
    public List<RoomInfo> getRoomInfos() {
        return rooms;
    }

    /** Takes each listed room's new state from the rooms given (matched by relay and number). */
    public void refreshRooms(List<RoomInfo> fresh) {
        // Compares every listed room against every fresh one, so the cost is rows times fresh
        // entries. When several fresh entries match one row, the last one wins; listed rooms with
        // no match keep their old data and fresh rooms not listed are not added.
        for (int i = 0; i < rooms.size(); i++) {
            for (RoomInfo info : fresh) {
                if (info.isSameRoom(rooms.get(i))) {
                    rooms.set(i, info);
                }
            }
        }
        notifyDataSetChanged();
    }

    public void setCategoryNames(Map<Long, String> names) {
        // Stores the map reference itself, so it must not be null: getView looks up each row's
        // category in it.
        categoryNames = names;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return rooms.size();
    }

    @Override
    public RoomInfo getItem(int position) {
        return rooms.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_online_room, parent, false);
        }
        final RoomInfo room = getItem(position);
        // A missing name drops the separator too. For example, map "Castle", category "PvP" and
        // version "1.0" give "Castle · PvP · 1.0", or "Castle · 1.0" with no category.
        String category = categoryNames.get(room.cate_id);
        ((TextView) convertView.findViewById(R.id.room_name)).setText(room.room_name);
        ((TextView) convertView.findViewById(R.id.room_info)).setText(room.map_name
                + (category == null ? "" : " · " + category) + " · " + room.version);
        ((TextView) convertView.findViewById(R.id.room_players)).setText(
                activity.getString(R.string.online_players, room.player_count, room.max_count));
        // The listener is set again on each bind so it captures this row's room rather than the
        // room a recycled view showed before.
        convertView.findViewById(R.id.btn_join).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NormalGameLauncher.getInstance().launch(activity, room.online_ip, room.online_port,
                        room.server_ip, room.server_port, room.room_no);
            }
        });
        return convertView;
    }

    @Override
    public void applyTheme(ThemeSetter setter) {
        setter.textColor(R.id.room_name, R.attr.mapName)
                .textColor(R.id.room_info, R.attr.mapName)
                .textColor(R.id.room_players, R.attr.mapName);
    }
}
