package com.welvavan.mcfloat.build;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.welvavan.mcgame.BlockAccessor;
import com.welvavan.mcinterface.BlockEntry;

import java.util.ArrayList;

/**
 * What the three shape tools share: on/off, the tip shown in the status popup, the blocks a shape
 * sets and the blocks it replaces (kept for undo), and a settings dialog of whole numbers.
 */
abstract class BuildTool {

    protected final StatusPopup status;
    private boolean enabled;
    protected ArrayList<BlockEntry> oldBlocks;
    protected ArrayList<BlockEntry> newBlocks;
    protected final int[] sizes;

    BuildTool(StatusPopup status, int... sizes) {
        this.status = status;
        this.sizes = sizes;
    }

    protected abstract String[] getSizeNames();

    public abstract String getTips();

    public abstract void onBlockPlaced(int id, int data, int x, int y, int z);

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        oldBlocks = newBlocks = null;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public ArrayList<BlockEntry> getOldBlocks() {
        return oldBlocks;
    }

    public ArrayList<BlockEntry> getNewBlocks() {
        return newBlocks;
    }

    /** Starts a new shape: the blocks it replaces are read from the world as they are now. */
    protected void begin() {
        oldBlocks = new ArrayList<BlockEntry>();
        newBlocks = new ArrayList<BlockEntry>();
    }

    protected void put(int id, int data, int x, int y, int z) {
        BlockEntry old = new BlockEntry(0, 0, x, y, z);
        BlockAccessor.loadBlock(old);
        oldBlocks.add(old);
        newBlocks.add(new BlockEntry(id, data, x, y, z));
    }

    public void showSettingsDialog(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        final String[] names = getSizeNames();
        final EditText[] edits = new EditText[names.length];
        for (int n = 0; n < names.length; n++) {
            edits[n] = new EditText(context);
            edits[n].setHint(names[n]);
            edits[n].setInputType(InputType.TYPE_CLASS_NUMBER);
            edits[n].setText(String.valueOf(sizes[n]));
            layout.addView(edits[n]);
        }
        new AlertDialog.Builder(context).setView(layout)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        for (int n = 0; n < edits.length; n++) {
                            try {
                                sizes[n] = Math.max(1, Math.min(64, Integer.parseInt(edits[n].getText().toString())));
                            } catch (NumberFormatException e) {
                                // an empty field keeps the size it had
                            }
                        }
                        status.setStatusText(getTips());
                    }
                }).setNegativeButton("取消", null).show();
    }
}
