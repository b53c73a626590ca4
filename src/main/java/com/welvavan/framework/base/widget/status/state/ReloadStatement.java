/*
 * Describes the load-failed status page. generateDefault sets a load-error image and subtitle,
 * plus a reload button text. Every other field stays 0, so sizes, colours and backgrounds fall
 * back to the general layout. CREATOR rebuilds an instance from a parcel through Statement's
 * reader.
 */
package com.welvavan.framework.base.widget.status.state;

import android.os.Parcel;
import android.os.Parcelable;

import com.welvavan.framework.R;

public class ReloadStatement extends Statement {

    public ReloadStatement() {
    }

    /**
     * Only CREATOR calls this; Statement keeps the field order.
     */
    private ReloadStatement(Parcel in) {
        super(in);
    }

    /**
     * "Loading failed" with a reload button.
     */
    public static ReloadStatement generateDefault() {
        ReloadStatement statement = new ReloadStatement();
        statement.generalImg = R.drawable.icon_load_error;
        statement.generalSubtitle = R.string.load_error;
        statement.buttonText = R.string.click_button_reload;
        return statement;
    }

    /**
     * Android looks this up by name when the statement is read back from a parcel.
     */
    public static final Parcelable.Creator<ReloadStatement> CREATOR = new Parcelable.Creator<ReloadStatement>() {
        @Override
        public ReloadStatement createFromParcel(Parcel in) {
            return new ReloadStatement(in);
        }

        @Override
        public ReloadStatement[] newArray(int size) {
            return new ReloadStatement[size];
        }
    };
}
