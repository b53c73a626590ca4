/*
 * Describes the no-data status page. generateDefault sets an image and a subtitle and leaves
 * buttonText at 0, so the page has no reload button. The other fields keep 0, which lets the
 * general layout's defaults apply. CREATOR rebuilds an instance from a parcel through Statement's
 * reader.
 */
package com.welvavan.framework.base.widget.status.state;

import android.os.Parcel;
import android.os.Parcelable;

import com.welvavan.framework.R;

public class NoDataStatement extends Statement {

    public NoDataStatement() {
    }

    /**
     * Only CREATOR calls this; Statement reads the fields in their written order.
     */
    private NoDataStatement(Parcel in) {
        super(in);
    }

    /**
     * "No data"; a click anywhere on the page asks again.
     */
    public static NoDataStatement generateDefault() {
        NoDataStatement statement = new NoDataStatement();
        statement.generalImg = R.drawable.icon_error;
        statement.generalSubtitle = R.string.no_list_data;
        return statement;
    }

    /**
     * Looked up by name on unparcelling.
     */
    public static final Parcelable.Creator<NoDataStatement> CREATOR = new Parcelable.Creator<NoDataStatement>() {
        @Override
        public NoDataStatement createFromParcel(Parcel in) {
            return new NoDataStatement(in);
        }

        @Override
        public NoDataStatement[] newArray(int size) {
            return new NoDataStatement[size];
        }
    };
}
