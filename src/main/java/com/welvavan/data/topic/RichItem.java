/*
 * One piece of rich content, a text string with an optional ImageInfo, that can travel through an
 * Android Parcel. writeToParcel and the Parcel constructor must handle the fields in the same
 * order, text first and then image. The platform calls CREATOR to rebuild items.
 */
package com.welvavan.data.topic;

import android.os.Parcel;
import android.os.Parcelable;

public class RichItem implements Parcelable
{

    public static final Creator<RichItem> CREATOR = new Creator<RichItem>()
    {
        public RichItem createFromParcel(Parcel source)
        {
            return new RichItem(source);
        }

        public RichItem[] newArray(int size)
        {
            return new RichItem[size];
        }
    };
    private String text;
    private ImageInfo imageInfo;

    public RichItem()
    {
    }

    @Override
    public String toString()
    {
        return "RichItem{" +
                "text='" + text + '\'' +
                ", imageInfo=" + imageInfo +
                '}';
    }

    public String getText()
    {
        return text;
    }

    public void setText(String text)
    {
        this.text = text;
    }

    public ImageInfo getImageInfo()
    {
        return imageInfo;
    }

    public void setImageInfo(ImageInfo imageInfo)
    {
        this.imageInfo = imageInfo;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(this.text);
        dest.writeParcelable(this.imageInfo, flags);
    }

    protected RichItem(Parcel in)
    {
        this.text = in.readString();
        // Uses ImageInfo's class loader so the nested Parcelable can be instantiated; a null image
        // written by writeParcelable comes back as null.
        this.imageInfo = in.readParcelable(ImageInfo.class.getClassLoader());
    }
}
