/*
 * Holds a status page's settings as public int fields, written to a Parcel and read back in one
 * fixed order. The optional image size goes through as a 0 or 1 flag followed, only when 1, by
 * width and height. Subclasses add a public CREATOR and a parcel constructor that calls super(in),
 * so everything except the subclass's type travels through this class.
 */
package com.welvavan.framework.base.widget.status.state;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a status page shows: its own layout (layoutId, clickableId) or the general one with an
 * image, a subtitle and a button. Resource ids and sizes of 0 or less mean "not set". A status
 * fragment gets it in its arguments under "STATEMENT".
 */
public abstract class Statement implements Parcelable {

    /**
     * Image width and height for the general layout.
     */
    public static class Size {
        public int width;
        public int height;

        public Size(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    public int layoutId;
    public int clickableId;
    public int background;
    public int generalImg;
    /**
     * Null means no size was set, and the parcel then carries a 0 flag and no numbers.
     */
    public Size gerneralImgSize;
    public int generalSubtitle;
    public int generalSubtitleBackground;
    public int generalSubtitleSize;
    public int generalSubtitleColor;
    public int buttonText;
    public int buttonTextSize;
    public int buttonTextColor;
    public int buttonBackground;

    /**
     * Package-private constructors, so only classes in this package can extend Statement.
     */
    Statement() {
    }

    Statement(Parcel in) {
        layoutId = in.readInt();
        clickableId = in.readInt();
        background = in.readInt();
        generalImg = in.readInt();
        // Example: a 48 by 48 size is written as 1, 48, 48, and a null size as a single 0. Reading
        // must follow the same flag, or every later field shifts.
        if (in.readInt() == 1) {
            gerneralImgSize = new Size(in.readInt(), in.readInt());
        }
        generalSubtitle = in.readInt();
        generalSubtitleBackground = in.readInt();
        generalSubtitleSize = in.readInt();
        generalSubtitleColor = in.readInt();
        buttonText = in.readInt();
        buttonTextSize = in.readInt();
        buttonTextColor = in.readInt();
        buttonBackground = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match Statement(Parcel) exactly; a new field has to be added at the same
        // place in both.
        dest.writeInt(layoutId);
        dest.writeInt(clickableId);
        dest.writeInt(background);
        dest.writeInt(generalImg);
        dest.writeInt(gerneralImgSize == null ? 0 : 1);
        if (gerneralImgSize != null) {
            dest.writeInt(gerneralImgSize.width);
            dest.writeInt(gerneralImgSize.height);
        }
        dest.writeInt(generalSubtitle);
        dest.writeInt(generalSubtitleBackground);
        dest.writeInt(generalSubtitleSize);
        dest.writeInt(generalSubtitleColor);
        dest.writeInt(buttonText);
        dest.writeInt(buttonTextSize);
        dest.writeInt(buttonTextColor);
        dest.writeInt(buttonBackground);
    }

    @Override
    public int describeContents() {
        // 0 says the parcel holds no file descriptors.
        return 0;
    }
}
