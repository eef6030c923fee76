// The service site row of the GetBusiness answer.
package com.lanriro.leshan.entity.responses;

/**
 * Four independent string fields, each with a plain getter and setter and no checks, so any of
 * them may be null until it is set; the upper-case names are used as they stand.
 */
public class ServerSitEntity {

    private String TITLE;
    private String ADDR;
    private String PHONE;
    private String YYSJ;

    public String getTITLE() {
        return TITLE;
    }

    public void setTITLE(String TITLE) {
        this.TITLE = TITLE;
    }

    public String getADDR() {
        return ADDR;
    }

    public void setADDR(String ADDR) {
        this.ADDR = ADDR;
    }

    public String getPHONE() {
        return PHONE;
    }

    public void setPHONE(String PHONE) {
        this.PHONE = PHONE;
    }

    public String getYYSJ() {
        return YYSJ;
    }

    public void setYYSJ(String YYSJ) {
        this.YYSJ = YYSJ;
    }
}
