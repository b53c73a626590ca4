/*
 * Parcelable holder for a news tag's ID, text and color value, so tags can be passed between
 * Android components.
 */
package hlx.module.news;

import android.os.Parcel;
import android.os.Parcelable;

public class NewsTag implements Parcelable {

    public int id;//标签ID
    public String tagName;//标签文字
    public String tagColor;//标签颜色值

    public static final Creator<NewsTag> CREATOR = new Creator<NewsTag>() {
        @Override
        public NewsTag createFromParcel(Parcel source) {
            return new NewsTag(source);
        }

        @Override
        public NewsTag[] newArray(int size) {
            return new NewsTag[Math.max(size, 0)];
        }
    };


    /**
     * Reads the fields in exactly the order writeToParcel writes them (an int, then two strings);
     * changing one order without the other misaligns every field.
     */
    public NewsTag(Parcel source){
        id = source.readInt();
        tagName = source.readString();
        tagColor = source.readString();
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(tagName);
        dest.writeString(tagColor);
    }
}
