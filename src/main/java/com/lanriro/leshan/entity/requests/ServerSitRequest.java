package com.lanriro.leshan.entity.requests;

/**
 * The encapsulation class of the parameter for the query of the power failure customer's power off situation through the interface
 */

public class ServerSitRequest {
    /**
     * Both fields stay null unless set; this class does no validation of them.
     */
    private String no;
    private String rid;

    public String getNo() {
        return no;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public void setNo(String no) {
        this.no = no;
    }



}
