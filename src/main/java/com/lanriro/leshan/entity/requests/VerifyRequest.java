package com.lanriro.leshan.entity.requests;

/**
 * Encapsulation class that represents the parameters that you need to operate the validation code when you use the interface
 */

public class VerifyRequest {
    /**
     * Neither field is checked here for format or emptiness.
     */
    private String phoneno ;
    private String userno ;

    public String getPhoneno() {
        return phoneno;
    }

    public void setPhoneno(String phoneno) {
        this.phoneno = phoneno;
    }

    public String getUserno() {
        return userno;
    }

    public void setUserno(String userno) {
        this.userno = userno;
    }
}
