// The register request: form fields of the Register call.
package com.lanriro.leshan.entity.requests;

/**
 * Four string fields set through setters only; no value is trimmed or checked here, so empty or
 * null input is kept exactly as it was set.
 */
public class RegisterRequest {

    private String phoneNo;
    private String pwd;
    private String userno;
    private String vercode;

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setUserno(String userno) {
        this.userno = userno;
    }

    public void setVercode(String vercode) {
        this.vercode = vercode;
    }
}
