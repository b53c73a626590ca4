package com.welvavan.service;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.welvavan.HTApplication;

/**
 * The app's own broadcasts, inside the process. Each register method ties a receiver to a
 * fixed action; the general ones (register, registerReceiver) hear every action. The app's
 * results (unzip done, resource downloaded or changed) go out on ACTION_APP with extras
 * "taskid", "success", "flag" or "type".
 */
public class ReceiverRegistry {

    public static final String ACTION_APP = "com.welvavan.mctool.action.APP";
    public static final String ACTION_MSG_TIP = "com.welvavan.mctool.action.MSG_TIP";
    public static final String ACTION_CLEAR_MSG = "com.welvavan.mctool.action.CLEAR_MSG";
    public static final String ACTION_KICKED = "com.welvavan.mctool.action.KICKED";
    public static final String ACTION_NOOP = "com.welvavan.mctool.action.NOOP";
    public static final String ACTION_INVENTORY_DELETE = "com.welvavan.mctool.action.INVENTORY_DELETE";
    public static final String ACTION_ENTITY_DELETE = "com.welvavan.mctool.action.ENTITY_DELETE";
    public static final String ACTION_STOCK_SELECT = "com.welvavan.mctool.action.STOCK_SELECT";

    private static final String[] ALL = {ACTION_APP, ACTION_MSG_TIP, ACTION_CLEAR_MSG, ACTION_KICKED, ACTION_NOOP,
            ACTION_INVENTORY_DELETE, ACTION_ENTITY_DELETE, ACTION_STOCK_SELECT};

    private static LocalBroadcastManager manager() {
        return LocalBroadcastManager.getInstance(HTApplication.getAppContext());
    }

    private static void register(BroadcastReceiver receiver, String... actions) {
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        manager().registerReceiver(receiver, filter);
    }

    public static void register(BroadcastReceiver receiver) {
        register(receiver, ALL);
    }

    public static void registerReceiver(BroadcastReceiver receiver) {
        register(receiver, ALL);
    }

    public static void registerMsgTipReceiver(BroadcastReceiver receiver) {
        register(receiver, ACTION_MSG_TIP);
    }

    public static void registerMsgCountReceiver(BroadcastReceiver receiver) {
        register(receiver, ACTION_MSG_TIP);
    }

    public static void registerClearMsgReceiver(BroadcastReceiver receiver) {
        register(receiver, ACTION_CLEAR_MSG);
    }

    public static void registerLocal(BroadcastReceiver receiver) {
        register(receiver, ACTION_CLEAR_MSG);
    }

    public static void registerKickedReceiver(BroadcastReceiver receiver) {
        register(receiver, ACTION_KICKED);
    }

    public static void registerNoopReceiver(BroadcastReceiver receiver) {
        register(receiver, ACTION_NOOP);
    }

    public static void registerInventoryDeleteReceiver(BroadcastReceiver receiver) {
        register(receiver, ACTION_INVENTORY_DELETE);
    }

    public static void registerEntityDeleteReceiver(BroadcastReceiver receiver) {
        register(receiver, ACTION_ENTITY_DELETE);
    }

    public static void registerStockSelectReceiver(BroadcastReceiver receiver) {
        register(receiver, ACTION_STOCK_SELECT);
    }

    public static void unregisterReceiver(BroadcastReceiver receiver) {
        manager().unregisterReceiver(receiver);
    }

    /** An unzip task ended: success is 1 or 0. */
    public static void notifyZipResult(String taskId, int success, int flag) {
        manager().sendBroadcast(new Intent(ACTION_APP).putExtra("taskid", taskId)
                .putExtra("success", success).putExtra("flag", flag));
    }

    /** The local resources of a DownFileType changed. */
    public static void notifyResourceChanged(int type) {
        manager().sendBroadcast(new Intent(ACTION_APP).putExtra("type", type));
    }

    /** A download of a DownFileType was installed. */
    public static void notifyDownloadChanged(int type) {
        notifyResourceChanged(type);
    }

    public static void onResourceReady(int type) {
        notifyResourceChanged(type);
    }

    /**
     * The push service's periodic check (HlxPushService). The push channel is the push service's
     * own (a stand-in here, with no server), so the app has no connection of its own to restore.
     */
    public static void checkConnection() {
    }
}
