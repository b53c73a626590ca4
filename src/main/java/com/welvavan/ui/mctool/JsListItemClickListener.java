package com.welvavan.ui.mctool;

/**
 * A JS plugin in JsListActivity's list opens the JS plugin's detail.
 */
class JsListItemClickListener extends ResourceItemClickListener {

    JsListItemClickListener(JsListActivity host) {
        super(host, JsDetailActivity.class, "js_data");
    }
}
