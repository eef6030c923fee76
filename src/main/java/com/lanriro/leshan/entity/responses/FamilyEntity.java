// The family account of the Login answer, passed between screens.
package com.lanriro.leshan.entity.responses;

import android.os.Parcel;
import android.os.Parcelable;

public class FamilyEntity implements Parcelable {

    /**
     * The only assignments in this class are in CREATOR, so an instance built any other way starts
     * with both fields null.
     */
    private String userID;
    private String userName;

    public String getUserID() {
        return userID;
    }

    public String getUserName() {
        return userName;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // userID is written before userName, and createFromParcel must read them in that same
        // order, or the two values swap.
        dest.writeString(userID);
        dest.writeString(userName);
    }

    public static final Creator<FamilyEntity> CREATOR = new Creator<FamilyEntity>() {
        @Override
        public FamilyEntity createFromParcel(Parcel source) {
            FamilyEntity entity = new FamilyEntity();
            entity.userID = source.readString();
            entity.userName = source.readString();
            return entity;
        }

        @Override
        public FamilyEntity[] newArray(int size) {
            return new FamilyEntity[size];
        }
    };
}
