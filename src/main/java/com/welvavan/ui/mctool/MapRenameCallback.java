/*
 * Called with the text confirmed in MapMgrActivity's edit dialog. It writes that text as the name
 * of the world the Mojang instance has loaded; a failed write is logged and reported to the user
 * with a short toast.
 */
package com.welvavan.ui.mctool;

import com.welvavan.framework.base.log.HLog;
import com.welvavan.mojang.Mojang;
import com.welvavan.widget.dialog.EditTextDialog;

import android.widget.Toast;

import java.io.IOException;

/**
 * Saves the name entered in MapMgrActivity's dialog as the loaded world's name.
 */
class MapRenameCallback implements EditTextDialog.EditTextCallback {

    private final MapMgrActivity host;

    MapRenameCallback(MapMgrActivity host) {
        this.host = host;
    }

    @Override
    public void onConfirm(String result) {
        try {
            // The target is whatever world Mojang.instance() currently holds, which
            // MapMgrSubscriber opens this dialog for only after a successful load.
            Mojang.instance().setLevelName(result);
        } catch (IOException e) {
            HLog.error("Minecraft", "rename world error", e);
            Toast.makeText(host, "重命名失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Cancelling leaves the world's name as it was.
     */
    @Override
    public void onCancel2() {
    }
}
