// The change-password request: form fields of the ResetPwd call.
package com.lanriro.leshan.entity.requests;

public class ModifyPwd {

    private String userId;
    private String oldPwd;
    private String newPwd;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setOldPwd(String oldPwd) {
        this.oldPwd = oldPwd;
    }

    public void setNewPwd(String newPwd) {
        this.newPwd = newPwd;
    }
}
