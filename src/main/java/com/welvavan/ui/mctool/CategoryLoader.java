/*
 * Fetches the server's category list over HTTP and reports the outcome to the UI thread as a
 * ModuleEvent with id 3076; it also passes paged list requests straight through to CategoryApi.
 * Success, a reply the server marks as failed, a reply that cannot be parsed, and a network error
 * all post that same id. The event carries a success flag, the category list or null, and a
 * message or null, so one listener can handle every outcome.
 */
package com.welvavan.ui.mctool;

import com.welvavan.framework.base.http.io.Response;
import com.welvavan.framework.base.http.toolbox.error.VolleyError;
import com.welvavan.framework.base.json.Json;
import com.welvavan.framework.base.notification.EventNotifyCenter;
import com.welvavan.framework.http.HttpMgr;
import com.welvavan.module.ApiEndpoints;
import com.welvavan.module.ModuleEvent;
import com.welvavan.module.CategoryApi;

import hlx.module.resources.CategoryList;

public class CategoryLoader {
    /**
     * Delegates unchanged to CategoryApi.requestList; nothing is returned here, so results arrive
     * through whatever CategoryApi reports.
     */
    public void requestPage(int requestCode, int cateId, int start, int page) {
        CategoryApi.requestList(requestCode, cateId, start, page);
    }

    public void loadCategories() {
        HttpMgr.getInstance().performStringRequest(
                ApiEndpoints.serverCatListUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            CategoryList info = Json.parseJsonObject(response, CategoryList.class);
                            if (info != null && info.isSucc()) {
                                EventNotifyCenter.notifyEventUiThread(ModuleEvent.class, 3076, true, info.categorylist, null);
                            } else {
                                // A null parse result gets the fixed failure text, while a reply
                                // that parsed but failed forwards the server's own msg, which may
                                // itself be null.
                                String msg = info == null ? "加载服务器分类失败" : info.msg;
                                EventNotifyCenter.notifyEventUiThread(ModuleEvent.class, 3076, false,
                                        null, msg);
                            }
                        } catch (Exception ex) {
                            // Parse errors and exceptions thrown while posting the success event
                            // both end up here.
                            EventNotifyCenter.notifyEventUiThread(ModuleEvent.class, 3076, false,
                                    null, "加载服务器分类失败");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The VolleyError details are dropped; the event carries only the fixed
                        // failure text.
                        EventNotifyCenter.notifyEventUiThread(ModuleEvent.class, 3076, false,
                                null, "加载服务器分类失败");
                    }
                });
    }
}
