/*
 * Keeps the current world's saved points in memory and in AdCache. They are stored under a key
 * built from the world path's hash, as one string of x_y_z entries, each ended by '#'.
 * onMapChanged must run first: it sets that key and reloads the list. savePoint then rewrites the
 * whole string under that key each time. The list view shows the points in saved order, so a tap's
 * position indexes straight into points.
 */
package com.welvavan.mcfloat;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.welvavan.mcgame.PositionController;
import com.welvavan.mcgame.SpawnPoint;
import com.welvavan.mcinterface.GameInterface;
import com.welvavan.mctool.R;
import com.welvavan.utils.AdCache;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The teleport panel: points of the current world are recorded (kept per world) and a tap on one
 * takes the player there; the death point likewise. The spot set as respawn point is where the
 * player is put after a respawn (restoreState).
 */
public class DeliverPanel implements FloatMenuController.FloatPanel {

    private final View rootView;
    private final TextView posText;
    /**
     * Each entry holds x, y and z in that order, matching teleport's arguments.
     */
    private final List<float[]> points = new ArrayList<float[]>();
    private final ArrayAdapter<String> adapter;
    private String saveKey = "";

    public DeliverPanel(View view) {
        rootView = view;
        rootView.setVisibility(View.GONE);
        posText = (TextView) view.findViewById(R.id.floatDeliverTextPos);
        adapter = new ArrayAdapter<String>(view.getContext(), android.R.layout.simple_list_item_1) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView text = (TextView) super.getView(position, convertView, parent);
                // Forces opaque white text on the platform's plain row layout.
                text.setTextColor(0xffffffff);
                return text;
            }
        };
        ListView list = (ListView) view.findViewById(R.id.floatDeliverList);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                float[] p = points.get(position);
                GameInterface.teleport(p[0], p[1], p[2]);
            }
        });
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.floatDeliverBtnSave:
                        savePoint();
                        break;
                    case R.id.floatDeliverBtnSpawn:
                        SpawnPoint.updateSpawnPoint(0, 0, 0, 0);
                        break;
                    case R.id.floatDeliverBtnDeath:
                        // Indices 0, 1 and 2 are read in the order of teleport's arguments.
                        GameInterface.teleport(PositionController.getDeathPosition(0),
                                PositionController.getDeathPosition(1), PositionController.getDeathPosition(2));
                        break;
                }
            }
        };
        view.findViewById(R.id.floatDeliverBtnSave).setOnClickListener(clickListener);
        view.findViewById(R.id.floatDeliverBtnSpawn).setOnClickListener(clickListener);
        view.findViewById(R.id.floatDeliverBtnDeath).setOnClickListener(clickListener);
    }

    private static String format(float x, float y, float z) {
        return String.format(Locale.US, "%.0f, %.0f, %.0f", x, y, z);
    }

    private void savePoint() {
        float[] p = {GameInterface.getPlayerX(), GameInterface.getPlayerY(), GameInterface.getPlayerZ()};
        // Added to the in-memory list first, so the string rebuilt below includes the new point.
        points.add(p);
        StringBuilder saved = new StringBuilder();
        for (float[] point : points) {
            saved.append(point[0]).append('_').append(point[1]).append('_').append(point[2]).append('#');
        }
        AdCache.getInstance().putString(saveKey, saved.toString());
        showPoints();
    }

    private void showPoints() {
        adapter.clear();
        for (int n = 0; n < points.size(); n++) {
            float[] p = points.get(n);
            // Rows round to whole numbers and count from 1: (12.25, 64, -3) shows as 1. 12, 64,
            // -3.
            adapter.add((n + 1) + ". " + format(p[0], p[1], p[2]));
        }
        posText.setText("当前位置 " + format(GameInterface.getPlayerX(), GameInterface.getPlayerY(), GameInterface.getPlayerZ()));
    }

    @Override
    public void setActive(boolean isActive) {
        rootView.setVisibility(isActive ? View.VISIBLE : View.GONE);
        if (isActive) {
            showPoints();
        }
    }

    /** Loads the points recorded in this world. */
    @Override
    public void onMapChanged(String mapLocation) {
        // The same world path always gives the same key, so points saved earlier reappear when
        // that world is loaded again.
        saveKey = "deliverlist-" + mapLocation.hashCode();
        points.clear();
        // Splitting drops the empty piece after the last '#'. Any piece that does not split into
        // exactly three parts, such as the lone piece read when nothing is stored yet, is skipped.
        for (String entry : AdCache.getInstance().getString(saveKey, "").split("#")) {
            String[] f = entry.split("_");
            if (f.length == 3) {
                points.add(new float[]{Float.parseFloat(f[0]), Float.parseFloat(f[1]), Float.parseFloat(f[2])});
            }
        }
        showPoints();
    }

    @Override
    public void onReset() {
    }

    @Override
    public void onRefresh() {
    }

    public void restoreState() {
        SpawnPoint.sendSpawnPoint();
    }
}
