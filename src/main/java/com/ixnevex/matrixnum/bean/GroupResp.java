/*
 * Carries a tag from JSON through Gson, and across screens as a Parcelable. isChecked holds
 * on-screen selection and is parcelled with the id and name.
 */
package com.ixnevex.matrixnum.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/** A manuscript tag. */
public class GroupResp implements Parcelable {
    @SerializedName("id")
    public int id;
    @SerializedName("name")
    public String name;
    public boolean isChecked;

    public GroupResp() {
    }

    /**
     * Reads in exactly the order writeToParcel writes. Changing one side without the other garbles
     * every field after the change.
     */
    protected GroupResp(Parcel in) {
        id = in.readInt();
        name = in.readString();
        isChecked = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        // The boolean travels as one byte, 1 for true. The reader counts any non-zero byte as
        // true.
        dest.writeByte((byte) (isChecked ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GroupResp> CREATOR = new Creator<GroupResp>() {
        @Override
        public GroupResp createFromParcel(Parcel in) {
            return new GroupResp(in);
        }

        @Override
        public GroupResp[] newArray(int size) {
            return new GroupResp[size];
        }
    };
}
