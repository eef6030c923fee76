/*
 * Describes one stop notice as a Serializable bean: nine Strings plus a RegInfo and a StopType;
 * StopResponse keeps a list of these.
 */
package com.lanriro.leshan.entity.responses;

import java.io.Serializable;

/**
 * Entities of the power failure notice
 */

public class StopEntity implements Serializable {
    /**
     * No serialVersionUID is declared, so the runtime derives one from the class shape; adding,
     * removing or retyping a field stops earlier serialized forms from reading back.
     */
    private  String TYPEIDS;
    /**
     * Serialization also writes regInfo and stopType, so if either class is not Serializable,
     * writing a non-null value throws NotSerializableException.
     */
    private RegInfo regInfo;
    private StopType stopType;
    private String SID;
    private String TITLE;
    private String BDATE;
    private String EDATE;
    private String STOPRANGE;
    private String STOPLINE;
    private String TRANNAME;
    private String STATE;

    /**
     * By the JavaBeans naming rule getTYPEIDS gives the property TYPEIDS, as names starting with
     * two capitals keep their case, while getRegInfo gives regInfo.
     */
    public String getTYPEIDS() {
        return TYPEIDS;
    }

    public void setTYPEIDS(String TYPEIDS) {
        this.TYPEIDS = TYPEIDS;
    }

    public String getSID() {
        return SID;
    }

    public void setSID(String SID) {
        this.SID = SID;
    }

    public StopType getStopType() {
        return stopType;
    }

    public void setStopType(StopType stopType) {
        this.stopType = stopType;
    }

    public RegInfo getRegInfo() {
        return regInfo;
    }

    public void setRegInfo(RegInfo regInfo) {
        this.regInfo = regInfo;
    }

    public String getTITLE() {
        return TITLE;
    }

    public void setTITLE(String TITLE) {
        this.TITLE = TITLE;
    }

    public String getBDATE() {
        return BDATE;
    }

    public void setBDATE(String BDATE) {
        this.BDATE = BDATE;
    }

    public String getEDATE() {
        return EDATE;
    }

    public void setEDATE(String EDATE) {
        this.EDATE = EDATE;
    }

    public String getSTOPRANGE() {
        return STOPRANGE;
    }

    public void setSTOPRANGE(String STOPRANGE) {
        this.STOPRANGE = STOPRANGE;
    }

    public String getSTOPLINE() {
        return STOPLINE;
    }

    public void setSTOPLINE(String STOPLINE) {
        this.STOPLINE = STOPLINE;
    }

    public String getTRANNAME() {
        return TRANNAME;
    }

    public void setTRANNAME(String TRANNAME) {
        this.TRANNAME = TRANNAME;
    }

    public String getSTATE() {
        return STATE;
    }

    public void setSTATE(String STATE) {
        this.STATE = STATE;
    }
}
