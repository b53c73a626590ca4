/*
 * Reuses the message center layout to list the user's exchange records, and makes one request to
 * USER_CASH_LIST_URL in onCreate. A parsed reply's userCashList goes to the adapter. A parse
 * failure or a network error leaves the adapter untouched.
 */
package com.welvavan.ui.profile;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.welvavan.bbs.R;
import com.welvavan.framework.base.http.io.Response;
import com.welvavan.framework.base.http.toolbox.error.VolleyError;
import com.welvavan.framework.base.json.Json;
import com.welvavan.framework.http.HttpMgr;
import com.welvavan.module.ApiUrl;
import com.welvavan.module.profile.UserCashList;
import com.welvavan.ui.base.HTBaseActivity;
import com.welvavan.ui.itemadapter.profile.ExchangeRecordItemAdapter;

/**
 * The logged-in user's exchanges of credits for gifts, with their state.
 */
public class ExchangeRecordActivity extends HTBaseActivity {

    private ExchangeRecordItemAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_center);
        setHeaderBackText(getString(R.string.exchange_record));
        msgTipView.setVisibility(View.GONE);
        ListView list = (ListView) findViewById(R.id.list);
        // The ListView shows this view whenever the adapter is empty: while waiting, after an
        // error, or for a user with no exchanges.
        list.setEmptyView(findViewById(R.id.tv_empty));
        adapter = new ExchangeRecordItemAdapter(this);
        list.setAdapter(adapter);
        // Sent once per creation; there is no refresh on this screen, so reopening it is the way
        // to reload.
        HttpMgr.getInstance().performStringRequest(ApiUrl.USER_CASH_LIST_URL, null, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    adapter.setData(Json.parseJsonObject(response, UserCashList.class).userCashList);
                } catch (Exception e) {
                    // the list stays empty
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }, true, false);
    }
}
