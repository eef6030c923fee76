// The Advance answer: the balance after the prepay.
package com.lanriro.leshan.entity.responses;

import com.lanriro.leshan.entity.BaseResultEntity;

public class AdvanceResponse extends BaseResultEntity {

    private String balance;

    public String getBalance() {
        return balance;
    }
}
