/*
 * Holds one user message whose content is a CommentItem, created from a JSON object or restored
 * from a Parcel. Unlike the system message item, contentType is an int. Content travels through
 * the Parcel as a Serializable, so writeToParcel and the read cast depend on CommentItem
 * implementing Serializable. The Parcel write and read must keep the same field order.
 */
package com.welvavan.data.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.welvavan.data.topic.CommentItem;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class UserMsgItem implements Parcelable, Serializable {

    private static final long serialVersionUID = -8772788238904765217L;

    private int contentType;
    private long createTime;
    private CommentItem content;
    private int operateType;

    public UserMsgItem(JSONObject obj) throws JSONException {
        // Starts as null so content stays unset whenever the JSON has no usable "content" entry.
        content = null;
        // optInt returns 0 for a missing key, so a record without contentType gets type 0.
        contentType = obj.optInt("contentType");
        createTime = obj.optLong("createTime");
        // Skips parsing when the key is absent or holds JSON null.
        if (!obj.isNull("content")) {
            content = new CommentItem(obj.optJSONObject("content"));
        }
        operateType = obj.optInt("operateType", 0);
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public CommentItem getContent() {
        return content;
    }

    public void setContent(CommentItem content) {
        this.content = content;
    }

    public int getOperateType() {
        return operateType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order must mirror the Parcel constructor: int contentType, long createTime, serialized
     * content, then int operateType.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.contentType);
        dest.writeLong(this.createTime);
        dest.writeSerializable(this.content);
        dest.writeInt(this.operateType);
    }

    protected UserMsgItem(Parcel in) {
        this.contentType = in.readInt();
        this.createTime = in.readLong();
        // Casts back to CommentItem. A null content written by writeSerializable reads back as
        // null.
        this.content = (CommentItem) in.readSerializable();
        this.operateType = in.readInt();
    }

    /**
     * createFromParcel delegates to the private createItem, which calls the protected Parcel
     * constructor. newArray only allocates an empty array of the requested size.
     */
    public static final Creator<UserMsgItem> CREATOR = new Creator<UserMsgItem>() {
        @Override
        public UserMsgItem createFromParcel(Parcel source) {
            return createItem(source);
        }

        @Override
        public UserMsgItem[] newArray(int size) {
            return createArray(size);
        }

        private UserMsgItem createItem(Parcel in) {
            return new UserMsgItem(in);
        }

        private UserMsgItem[] createArray(int size) {
            return new UserMsgItem[size];
        }
    };
}
