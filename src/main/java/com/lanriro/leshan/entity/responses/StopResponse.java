package com.lanriro.leshan.entity.responses;

import com.lanriro.leshan.entity.BaseResultEntity;

import java.util.ArrayList;

/**
 * Response values for querying the power off notice through the interface.
 */

public class StopResponse extends BaseResultEntity {
    /**
     * Stays null when no notices are returned, so callers must check before iterating.
     */
    private ArrayList<StopEntity>  SList;

    public ArrayList<StopEntity> getSList() {
        return SList;
    }

    public void setSList(ArrayList<StopEntity> SList) {
        this.SList = SList;
    }
}
