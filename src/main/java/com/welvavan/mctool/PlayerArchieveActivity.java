/*
 * Lists twelve achievement kinds with their points. NAMES, ICONS and values are parallel arrays
 * indexed by list position, and that position is also the detailIndex the detail screen gets.
 * onResume recomputes every value from PlayerArchieveManager each time the screen comes back, then
 * redraws the list. A tap opens PlayerArchieveDetailActivity with this screen's extras plus the
 * row's index and points.
 */
package com.welvavan.mctool;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welvavan.bbs.R;
import com.welvavan.mctool.structure.ArchieveData;
import com.welvavan.ui.base.HTBaseActivity;

/**
 * The player's achievements (extra "ext_info", the profile): a row for each kind the detail
 * screen knows, with its achievement points by the detail's rules; a row opens its detail.
 */
public class PlayerArchieveActivity extends HTBaseActivity {

    /**
     * Rows 0 to 3 are login, play time, zones and story. Rows 4 to 11 follow the order of the
     * counts array in onResume, so a change to one order must be made to that array and to ICONS
     * as well.
     */
    private static final String[] NAMES = {"登陆", "游戏", "副本", "故事", "挖掘", "附魔", "击杀", "死亡", "地图", "插件", "皮肤", "材质"};
    private static final int[] ICONS = {R.mipmap.ico_player_achieve_continue_logon, R.mipmap.ico_player_achieve_game_time,
            R.mipmap.ico_player_achieve_ins_zone, R.mipmap.ico_player_achieve_story, R.mipmap.ico_player_achieve_dig_block,
            R.mipmap.ico_player_achieve_enchat, R.mipmap.ico_player_achieve_kill_monster, R.mipmap.ico_player_achieve_player_die_count,
            R.mipmap.ico_player_achieve_map_download, R.mipmap.ico_player_achieve_js_download,
            R.mipmap.ico_player_achieve_skin_download, R.mipmap.ico_player_achieve_wood_download};

    /**
     * All zero until the first onResume fills them in.
     */
    private final int[] values = new int[NAMES.length];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = new ListView(this);
        list.setId(R.id.list);
        setContentView(list);
        setHeaderBackText(getString(R.string.user_achievement));
        // The adapter is a field set when the activity is built, so it already exists here.
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Copying this screen's extras passes ext_info on, so the detail shows the same
                // profile.
                startActivity(new Intent(PlayerArchieveActivity.this, PlayerArchieveDetailActivity.class).putExtras(getIntent())
                        .putExtra("detailIndex", position).putExtra("value", values[position]));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        PlayerArchieveManager stats = PlayerArchieveManager.getInstance();
        ArchieveData login = stats.getLoginData();
        // 100 a day of login, 10 an hour of play and a zone cleared, 15 an hour of story; the
        // counts in tiers
        values[0] = login == null ? 0 : login.continuousLoginDays * 100;
        // Only whole hours count, because the division truncates first: 7199 / 3600 = 1, which
        // gives 10 points.
        values[1] = stats.getGameTime() / 3600 * 10;
        values[2] = stats.getInsZoneCount() * 10;
        values[3] = stats.getStoryTime() / 3600 * 15;
        int[] counts = {stats.getDigBlockCount(), stats.getEnchantCount(), stats.getKillMonsterCount(), stats.getDieCount(),
                stats.getMapDownloadCount(), stats.getJsDownloadCount(), stats.getSkinDownloadCount(), stats.getWoodDownloadCount()};
        for (int i = 0; i < counts.length; i++) {
            values[4 + i] = tiered(counts[i]);
        }
        adapter.notifyDataSetChanged();
    }

    /** A point each up to 100, then one for 10 up to 1000, for 100 up to 10000, for 1000 beyond. */
    private static int tiered(int count) {
        // For a count of 2500: 100 for the first hundred, 900 / 10 = 90, 1500 / 100 = 15, and 0
        // past 10000, so 205. A negative count comes back unchanged, since the other tiers clamp
        // to 0.
        return Math.min(count, 100) + Math.max(0, Math.min(count, 1000) - 100) / 10
                + Math.max(0, Math.min(count, 10000) - 1000) / 100 + Math.max(0, count - 10000) / 1000;
    }

    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return NAMES.length;
        }

        @Override
        public Object getItem(int position) {
            return NAMES[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row gets its icon, title and count set again, so it does not keep an
            // earlier position's data.
            View row = convertView != null ? convertView
                    : LayoutInflater.from(PlayerArchieveActivity.this).inflate(R.layout.item_profile, parent, false);
            ((ImageView) row.findViewById(R.id.icon)).setImageResource(ICONS[position]);
            ((TextView) row.findViewById(R.id.title)).setText(NAMES[position]);
            TextView count = (TextView) row.findViewById(R.id.count);
            count.setVisibility(View.VISIBLE);
            count.setText(String.valueOf(values[position]));
            return row;
        }
    };
}
