// The forgot-password request: form fields of the ResetPwd2 call.
package com.lanriro.leshan.entity.requests;

public class ResetPwd {

    private String userId;
    private String vercode;
    private String newPwd;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVercode(String vercode) {
        this.vercode = vercode;
    }

    public void setNewPwd(String newPwd) {
        this.newPwd = newPwd;
    }
}
