/*
 * Describes the loading status page. generateDefault sets only the image and the subtitle, so
 * every other field stays 0 and counts as not set. There is no button text, so this page shows no
 * button of its own. CREATOR rebuilds an instance from a parcel through Statement's reader.
 */
package com.welvavan.framework.base.widget.status.state;

import android.os.Parcel;
import android.os.Parcelable;

import com.welvavan.framework.R;

public class LoadingStatement extends Statement {

    public LoadingStatement() {
    }

    /**
     * Used only by CREATOR; Statement(Parcel) reads the fields in the order writeToParcel wrote
     * them.
     */
    private LoadingStatement(Parcel in) {
        super(in);
    }

    /**
     * The spinning loading image with "loading...".
     */
    public static LoadingStatement generateDefault() {
        LoadingStatement statement = new LoadingStatement();
        statement.generalImg = R.drawable.common_loading3;
        statement.generalSubtitle = R.string.loading;
        return statement;
    }

    /**
     * Android finds CREATOR by name when a fragment reads the statement back with getParcelable.
     */
    public static final Parcelable.Creator<LoadingStatement> CREATOR = new Parcelable.Creator<LoadingStatement>() {
        @Override
        public LoadingStatement createFromParcel(Parcel in) {
            return new LoadingStatement(in);
        }

        @Override
        public LoadingStatement[] newArray(int size) {
            return new LoadingStatement[size];
        }
    };
}
