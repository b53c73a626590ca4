/*
 * Can cross a Parcel or be serialized. The Parcel constructor reads the fields in the order
 * writeToParcel writes them, and getIdentityColor turns the stored colour text into an int.
 */
package com.welvavan.data;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A user as lists show one: id, nick name and avatar, age, gender, role (1 moderator), level,
 * credits, the identity title with its colour ("#rrggbb") and the medals.
 */
public class UserBaseInfo implements Parcelable, Serializable {

    public long userID;
    public String nick;
    public String avatar;
    public int age;
    public int gender;
    public int role;
    public int level;
    public int credits;
    public String identityTitle;
    public String identityColor;
    public List<Medal> medalList = new ArrayList<Medal>();

    public UserBaseInfo() {
    }

    /**
     * The reads must match writeToParcel one to one. A field added or moved in only one of them
     * shifts every later value.
     */
    protected UserBaseInfo(Parcel in) {
        userID = in.readLong();
        nick = in.readString();
        avatar = in.readString();
        age = in.readInt();
        gender = in.readInt();
        role = in.readInt();
        level = in.readInt();
        credits = in.readInt();
        identityTitle = in.readString();
        identityColor = in.readString();
        // Appends the medals to the empty list set by the field initializer.
        in.readList(medalList, Medal.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(userID);
        dest.writeString(nick);
        dest.writeString(avatar);
        dest.writeInt(age);
        dest.writeInt(gender);
        dest.writeInt(role);
        dest.writeInt(level);
        dest.writeInt(credits);
        dest.writeString(identityTitle);
        dest.writeString(identityColor);
        // Each Medal goes through Parcel.writeValue, which stores it as a Serializable because
        // Medal is not Parcelable.
        dest.writeList(medalList);
    }

    public long getUserID() {
        return userID;
    }

    public String getNick() {
        return nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getAge() {
        return age;
    }

    public int getGender() {
        return gender;
    }

    public int getRole() {
        return role;
    }

    public int getLevel() {
        return level;
    }

    /**
     * Widens the int field to long.
     */
    public long getCredits() {
        return credits;
    }

    public String getIdentityTitle() {
        return identityTitle;
    }

    /** The identity colour as a colour int; 0 when there is none. */
    public int getIdentityColor() {
        // For example "#ff8800" gives 0xffff8800. Color.parseColor throws IllegalArgumentException
        // on text it cannot read, so only null or empty text maps to 0.
        return identityColor == null || identityColor.isEmpty() ? 0 : Color.parseColor(identityColor);
    }

    public List<Medal> getMedalList() {
        return medalList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android's Parcel code finds this field by name to rebuild the object.
     */
    public static final Creator<UserBaseInfo> CREATOR = new Creator<UserBaseInfo>() {
        @Override
        public UserBaseInfo createFromParcel(Parcel in) {
            return new UserBaseInfo(in);
        }

        @Override
        public UserBaseInfo[] newArray(int size) {
            return new UserBaseInfo[size];
        }
    };
}
