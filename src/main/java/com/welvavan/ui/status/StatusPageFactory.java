/*
 * Picks the status-page builder by overload: an activity gets a StatusActivityBuilder and a
 * fragment gets a StatusFragmentBuilder. Each call returns a new builder.
 */
package com.welvavan.ui.status;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

public class StatusPageFactory {
    public static StatusActivityBuilder create(FragmentActivity page) {
        return new StatusActivityBuilder(page);
    }

    public static StatusFragmentBuilder create(Fragment page) {
        return new StatusFragmentBuilder(page);
    }
}
