// The prepay request: form fields of the Advance call.
package com.lanriro.leshan.entity.requests;

public class AdvanceRequest {

    private String money;
    private String userId;

    public void setMoney(String money) {
        this.money = money;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
