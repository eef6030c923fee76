// The Login answer: the user and the family accounts bound to it.
package com.lanriro.leshan.entity.responses;

import com.lanriro.leshan.entity.BaseResultEntity;

import java.util.ArrayList;

/**
 * Getters only: until the fields are filled from outside, the strings and userList are null and
 * isYc is 0.
 */
public class LoginResponse extends BaseResultEntity {

    private String ldId;
    private String userName;
    private String phone;
    private String addr;
    private String balance;
    private String status;
    private String cidType;
    private int isYc;
    /**
     * Declared as an ArrayList, so it can go straight to Bundle.putParcelableArrayList, which
     * takes that type; it may be null, and FamilyAdapter.setEntities would then fail in getCount.
     */
    private ArrayList<FamilyEntity> userList;

    public String getLdId() {
        return ldId;
    }

    public String getUserName() {
        return userName;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddr() {
        return addr;
    }

    public String getBalance() {
        return balance;
    }

    public String getStatus() {
        return status;
    }

    public String getCidType() {
        return cidType;
    }

    public int getIsYc() {
        return isYc;
    }

    public ArrayList<FamilyEntity> getUserList() {
        return userList;
    }
}
