// The cost history request: form fields of the GetUserCostHis call.
package com.lanriro.leshan.entity.requests;

/**
 * Four plain string fields with setters only; b_date and e_date bound a date range, and nothing
 * here checks their format or their order.
 */
public class GetUserCostRequest {

    private String userid;
    private String b_date;
    private String e_date;
    private String typeid;

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setB_date(String b_date) {
        this.b_date = b_date;
    }

    public void setE_date(String e_date) {
        this.e_date = e_date;
    }

    public void setTypeid(String typeid) {
        this.typeid = typeid;
    }
}
