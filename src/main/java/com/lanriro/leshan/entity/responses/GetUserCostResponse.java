/*
 * Same shape as ArrearageResponse, with BaseResultEntity's no and retrunCode plus ldId, z_cost,
 * z_count and a list, but the list holds QueryPayEntity items instead of ArrearageResult.
 */
package com.lanriro.leshan.entity.responses;

import com.lanriro.leshan.entity.BaseResultEntity;
import com.lanriro.leshan.entity.QueryPayEntity;

import java.util.ArrayList;

/**
 * Query the results of the query interface information
 */

public class GetUserCostResponse extends BaseResultEntity{
    private String ldId ;
    private String z_cost ;
    private String z_count ;
    private ArrayList<QueryPayEntity> qfList ;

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
     * Hands back the stored list itself, so changes made by a caller show in this response; null
     * until set.
     */
    public ArrayList<QueryPayEntity> getQfList() {
        return qfList;
    }

    public void setQfList(ArrayList<QueryPayEntity> qfList) {
        this.qfList = qfList;
    }
}
