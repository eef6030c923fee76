package com.lanriro.leshan.entity.responses;

import com.lanriro.leshan.entity.BaseResultEntity;

import java.util.ArrayList;

/**
 * Response values for querying the power off information through the interface
 */

public class ServerSitResponse extends BaseResultEntity {
    /**
     * The field starts with a capital while the accessors are getStopList and setStopList, so
     * property-based mapping sees "stopList".
     */
    private ArrayList<ServerSitEntity> StopList;

    public ArrayList<ServerSitEntity> getStopList() {
        return StopList;
    }

    public void setStopList(ArrayList<ServerSitEntity> stopList) {
        StopList = stopList;
    }
}
