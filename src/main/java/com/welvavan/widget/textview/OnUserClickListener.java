/*
 * Callback receiving a view, a result string and a UserBaseInfo.
 */
package com.welvavan.widget.textview;

import android.view.View;

import com.welvavan.data.UserBaseInfo;

public interface OnUserClickListener {
    void onUserClick(View textView, String result, UserBaseInfo userBaseInfo);
}
