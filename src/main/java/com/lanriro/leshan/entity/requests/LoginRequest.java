// The login request: form fields of the Login call.
package com.lanriro.leshan.entity.requests;

public class LoginRequest {

    private String userno;
    private String pwd;
    private String vercode;

    public void setUserno(String userno) {
        this.userno = userno;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setVercode(String vercode) {
        this.vercode = vercode;
    }
}
