/*
 * Extends BaseResultEntity, so the inherited no and retrunCode, whose code can be compared with
 * the constants defined there, sit beside these summary Strings and the ArrearageResult list.
 */
package com.lanriro.leshan.entity.responses;

import com.lanriro.leshan.entity.BaseResultEntity;

import java.util.ArrayList;

/**
 * Class that receives the call server interface to query the user's backlog information to Json
 */

public class ArrearageResponse extends BaseResultEntity {
    private String ldId ;
    private String z_cost ;
    private String z_count ;
    private ArrayList<ArrearageResult> qfList ;

    public String getLdId() {
        return ldId;
    }

    public void setLdId(String ldId) {
        this.ldId = ldId;
    }

    public String getZ_cost() {
        return z_cost;
    }

    public void setZ_cost(String z_cost) {
        this.z_cost = z_cost;
    }

    public String getZ_count() {
        return z_count;
    }

    public void setZ_count(String z_count) {
        this.z_count = z_count;
    }

    /**
     * Returns the stored list itself, not a copy, so callers that add or remove items change this
     * response; it is null until setQfList is called.
     */
    public ArrayList<ArrearageResult> getQfList() {
        return qfList;
    }

    public void setQfList(ArrayList<ArrearageResult> qfList) {
        this.qfList = qfList;
    }
}
