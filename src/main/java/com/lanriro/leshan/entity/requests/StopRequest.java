/*
 * Carries five String parameters for a stop query as a plain bean; each getter returns the value
 * last passed to its setter, or null if none was.
 */
package com.lanriro.leshan.entity.requests;

/**
 * Encapsulation of the parameters required to query the power off information through the interface
 */

public class StopRequest {

    /**
     * No field is checked or given a default, so a request built without calling a setter leaves
     * that parameter null.
     */
    private String no;
    private String rid;
    private String typeIds;
    private String state;
    private String tid;

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getTypeIds() {
        return typeIds;
    }

    public void setTypeIds(String typeIds) {
        this.typeIds = typeIds;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
