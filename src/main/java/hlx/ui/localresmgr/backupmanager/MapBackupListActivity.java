/*
 * Lists the backups of the world named by the "map" extra, using an inner adapter that reads the
 * activity's backups, checked and deleteMode fields directly. The delete button enters delete mode
 * and shows a confirm bar. That bar deletes the checked backups and reloads, cancels, or toggles
 * select-all. setDeleteMode clears checked both when entering and when leaving, and swaps the
 * delete button for the confirm box. loadBackups replaces the backups list from ConfigStore; the
 * adapter reads the field on each call, so it sees the new list.
 */
package hlx.ui.localresmgr.backupmanager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welvavan.UiHelper;
import com.welvavan.data.map.MapItem2;
import com.welvavan.framework.base.image.PaintView;
import com.welvavan.mctool.R;
import com.welvavan.ui.base.HTBaseLoadingActivity;
import com.welvavan.utils.ConfigStore;
import com.welvavan.utils.FileUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The backups of one world (extra "map", its folder name), newest first, with the same
 * multi-delete as the backup manager that opens it.
 */
public class MapBackupListActivity extends HTBaseLoadingActivity {

    private String mapName;
    /**
     * Replaced on each load rather than changed in place.
     */
    private List<MapItem2> backups = new ArrayList<MapItem2>();
    /**
     * Holds the same objects as backups; a row counts as checked when contains finds it here.
     */
    private List<MapItem2> checked = new ArrayList<MapItem2>();
    private boolean deleteMode = false;
    /**
     * Created at construction; it has no data of its own and reads the outer fields.
     */
    private BackupAdapter adapter = new BackupAdapter();
    private TextView deleteButton;
    private LinearLayout confirmBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_local_res_map_backup_manager);
        mapName = getIntent().getStringExtra("map");
        setHeaderBackText(mapName);

        ListView listView = (ListView) findViewById(R.id.lvLocalResMapBackupManager);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicks do nothing outside delete mode.
                if (deleteMode) {
                    MapItem2 item = backups.get(position);
                    // remove returns false for an unchecked row, which is then added, so each
                    // click toggles it.
                    if (!checked.remove(item)) {
                        checked.add(item);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });
        // These views are shown here in code, so this layout's split line and delete bar appear on
        // this screen.
        findViewById(R.id.vMapBackupManagerSplit).setVisibility(View.VISIBLE);
        findViewById(R.id.llyMapBackupManager).setVisibility(View.VISIBLE);
        deleteButton = (TextView) findViewById(R.id.tvMapBackupMgrDel);
        confirmBox = (LinearLayout) findViewById(R.id.llyMapBackupMgrConfirmBox);
        deleteButton.setOnClickListener(clickListener);
        findViewById(R.id.tvConfirmCancle).setOnClickListener(clickListener);
        findViewById(R.id.tvConfirmDel).setOnClickListener(clickListener);
        findViewById(R.id.tvConfirmAll).setOnClickListener(clickListener);
        // Runs after every view and listener is set up, and ends in showContent.
        loadBackups();
    }

    @Override
    protected int getDayTheme() {
        return R.style.McAppTheme;
    }

    @Override
    protected int getNightTheme() {
        return R.style.McAppTheme_Night;
    }

    /**
     * This field is initialised when the activity is constructed, before onCreate, so the
     * setOnClickListener calls there receive a non-null listener.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tvMapBackupMgrDel:
                    setDeleteMode(true);
                    break;
                case R.id.tvConfirmDel:
                    // Each backup is deleted with its preview: for path ".../b1", ".../b1.png" is
                    // deleted too.
                    for (MapItem2 item : checked) {
                        FileUtils.deleteFile(item.path);
                        FileUtils.deleteFile(item.path + ".png");
                    }
                    // Leaving delete mode clears checked; the reload then reads storage again, so
                    // the deleted rows are gone.
                    setDeleteMode(false);
                    loadBackups();
                    break;
                case R.id.tvConfirmCancle:
                    setDeleteMode(false);
                    break;
                case R.id.tvConfirmAll:
                    // This compares sizes only: if all are checked, all are cleared; otherwise
                    // every backup becomes checked.
                    boolean all = checked.size() == backups.size();
                    checked.clear();
                    if (!all) {
                        checked.addAll(backups);
                    }
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    private void setDeleteMode(boolean on) {
        deleteMode = on;
        checked.clear();
        // The delete button and the confirm box are never both visible.
        deleteButton.setVisibility(on ? View.GONE : View.VISIBLE);
        confirmBox.setVisibility(on ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }

    private void loadBackups() {
        // The second argument is passed to ConfigStore exactly as given.
        backups = ConfigStore.loadMapBackups(mapName, true);
        adapter.notifyDataSetChanged();
        showContent();
    }

    private class BackupAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return backups.size();
        }

        @Override
        public Object getItem(int position) {
            return backups.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(MapBackupListActivity.this)
                        .inflate(R.layout.itm_local_resmgr_backup, parent, false);
            }
            MapItem2 item = backups.get(position);
            ((TextView) convertView.findViewById(R.id.tvLocalResMgrMapItemTitle)).setText(item.name);
            ((TextView) convertView.findViewById(R.id.tvLocalResMgrMapItemDate)).setText(item.date);
            ((TextView) convertView.findViewById(R.id.tvLocalResMgrMapItemSize)).setText(item.sizeText);
            PaintView image = (PaintView) convertView.findViewById(R.id.rlyLocalResMgrMapItemImg);
            if (item.imgUrl.startsWith("http")) {
                UiHelper.loadImage(image, item.imgUrl, 0.0F);
            } else {
                // A backup without an http image URL gets an empty image, which clears the image
                // left in a recycled row.
                image.setImageBitmap(null);
            }
            convertView.findViewById(R.id.rlyResMgrItemDel).setVisibility(deleteMode ? View.VISIBLE : View.GONE);
            // Only checked is tested here, but checked is empty outside delete mode because
            // setDeleteMode clears it, so marks appear only in delete mode.
            convertView.findViewById(R.id.ivResMgrMapItemCheckDel)
                    .setVisibility(checked.contains(item) ? View.VISIBLE : View.GONE);
            return convertView;
        }
    }
}
