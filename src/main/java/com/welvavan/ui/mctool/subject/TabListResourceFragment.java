/*
 * Shows one tab of a CommonListActivity. onCreate reads the tab id and registers a callback on
 * ModuleEvent, onCreateView asks the host for the tab's adapter and loader and starts the first
 * load, and onDestroy unregisters the callback. Page replies (message 3074) carry a tag, and only
 * those matching this tab's id reach its list, so several tabs can share one event stream.
 */
package com.welvavan.ui.mctool.subject;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welvavan.data.map.MapCatalog;
import com.welvavan.framework.base.notification.CallbackHandler;
import com.welvavan.framework.base.notification.EventNotifyCenter;
import com.welvavan.module.ModuleEvent;
import com.welvavan.ui.base.BaseFragment;
import com.welvavan.ui.mctool.ResourceCommonListLayout;

/**
 * One tab of a rank or subject list screen (a CommonListActivity): the list the screen makes for
 * the tab's id, with the rows and loader the screen gives. Its first page answered, it tells the
 * screen (event 3076, success); a retry of the screen (event 3077) loads it again.
 */
public class TabListResourceFragment extends BaseFragment {

    /**
     * Read in onCreate so the callback can filter replies by tag from the moment it is registered.
     */
    private int tagId;
    private ResourceCommonListLayout listLayout;
    /**
     * Becomes true after the first successful reply. Until then every reply, failed or not, is
     * reported to the screen.
     */
    private boolean shown;

    public static TabListResourceFragment newInstance(int tagId, int pos) {
        TabListResourceFragment fragment = new TabListResourceFragment();
        Bundle args = new Bundle();
        args.putInt("tag_id", tagId);
        args.putInt("pos", pos);
        fragment.setArguments(args);
        return fragment;
    }

    private final CallbackHandler callback = new CallbackHandler() {
        @EventNotifyCenter.MessageHandler(message = 3074)
        public void onRecvPage(boolean succ, int tag, MapCatalog info) {
            // Replies for other tabs are dropped, as are replies that arrive before onCreateView
            // has built the list.
            if (tag != tagId || listLayout == null) {
                return;
            }
            listLayout.onPage(succ, info);
            if (!shown) {
                // A failed reply leaves shown false, so the next reply is announced too. After the
                // first success nothing more is sent.
                shown = succ;
                EventNotifyCenter.notifyEvent(ModuleEvent.class, 3076, succ);
            }
        }

        @EventNotifyCenter.MessageHandler(message = 3077)
        public void onRetry() {
            if (listLayout != null) {
                listLayout.reload();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tagId = getArguments().getInt("tag_id");
        // Registered in onCreate and removed in onDestroy, so the callback spans any recreation of
        // the view.
        EventNotifyCenter.add(ModuleEvent.class, callback);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host must be a CommonListActivity. It supplies the tab's adapter (chosen by id and
        // position) and the tab's loader.
        CommonListActivity host = (CommonListActivity) getActivity();
        listLayout = new ResourceCommonListLayout(host, host.createAdapter(tagId, getArguments().getInt("pos")),
                host.createListLoader(tagId), tagId);
        // Starts the first page request, whose reply comes back through the callback's onRecvPage.
        listLayout.reload();
        return listLayout;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventNotifyCenter.remove(callback);
    }
}
