/*
 * Holds one system message record, built either from a JSON object or from a Parcel produced by
 * writeToParcel. The JSON constructor fills missing numeric keys with 0. The Parcel constructor
 * and writeToParcel must agree on field order: contentType, createTime, content, then operateType.
 */
package com.welvavan.data.message;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class SysMsgItem implements Parcelable, Serializable {
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads fields in the same order writeToParcel writes them. Swapping two reads would shift
     * every later value, for example reading the int operateType where a long was stored.
     */
    protected SysMsgItem(Parcel in) {
        contentType = in.readLong();
        createTime = in.readLong();
        // Passes the SysMsgContent class loader so the nested Parcelable can be resolved while
        // unparceling.
        content = in.readParcelable(SysMsgContent.class.getClassLoader());
        operateType = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(contentType);
        dest.writeLong(createTime);
        dest.writeParcelable(content, flags);
        dest.writeInt(operateType);
    }

    private static final long serialVersionUID = -8772788238904765217L;

    private long contentType;
    private long createTime;
    private SysMsgContent content = null;
    private int operateType;

    public long getContentType() {
        return contentType;
    }

    public void setContentType(long contentType) {
        this.contentType = contentType;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public SysMsgContent getContent() {
        return content;
    }

    public void setContent(SysMsgContent content) {
        this.content = content;
    }

    public int getOperateType() {
        return operateType;
    }

    /**
     * Used by the framework to unparcel. createFromParcel delegates to createItem, which calls the
     * protected Parcel constructor.
     */
    public static final Parcelable.Creator<SysMsgItem> CREATOR = new Parcelable.Creator() {


        @Override
        public Object createFromParcel(Parcel source) {
            return createItem(source);
        }

        @Override
        public Object[] newArray(int size) {
            return createArray(size);
        }

        public SysMsgItem createItem(Parcel source) {
            return new SysMsgItem(source);
        }

        public SysMsgItem[] createArray(int size) {
            return new SysMsgItem[size];
        }

    };

    public SysMsgItem(JSONObject obj) throws JSONException {
        // optLong gives 0 when the key is missing or not numeric, so a record without contentType
        // or createTime gets 0.
        contentType = obj.optLong("contentType");
        createTime = obj.optLong("createTime");
        // isNull is true both when the key is absent and when it holds JSON null, so content stays
        // null in either case.
        if (!obj.isNull("content")) {
            content = new SysMsgContent(obj.optJSONObject("content"));
        }
        operateType = obj.optInt("operateType", 0);
    }
}
