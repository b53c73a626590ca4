/*
 * Describes the network error status page. generateDefault fills the image, the subtitle and the
 * button text, and the button text is what gives this page a reload button. Sizes, colours and
 * backgrounds stay 0, so the general layout's own values apply. CREATOR rebuilds an instance from
 * a parcel through Statement's reader.
 */
package com.welvavan.framework.base.widget.status.state;

import android.os.Parcel;
import android.os.Parcelable;

import com.welvavan.framework.R;

public class NetworkErrorStatement extends Statement {

    public NetworkErrorStatement() {
    }

    /**
     * Only CREATOR calls this; the field order is kept by Statement.
     */
    private NetworkErrorStatement(Parcel in) {
        super(in);
    }

    /**
     * "Network unavailable" with a reload button.
     */
    public static NetworkErrorStatement generateDefault() {
        NetworkErrorStatement statement = new NetworkErrorStatement();
        statement.generalImg = R.drawable.icon_no_network;
        statement.generalSubtitle = R.string.str_network_not_capable;
        statement.buttonText = R.string.click_button_reload;
        return statement;
    }

    /**
     * Found by name when the statement is read back from a fragment's arguments.
     */
    public static final Parcelable.Creator<NetworkErrorStatement> CREATOR = new Parcelable.Creator<NetworkErrorStatement>() {
        @Override
        public NetworkErrorStatement createFromParcel(Parcel in) {
            return new NetworkErrorStatement(in);
        }

        @Override
        public NetworkErrorStatement[] newArray(int size) {
            return new NetworkErrorStatement[size];
        }
    };
}
