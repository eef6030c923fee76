package com.lanriro.leshan.entity.responses;

import com.lanriro.leshan.entity.BaseResultEntity;

/**
 * The validation code returned by the server
 */

public class VerifyResponse extends BaseResultEntity {
    /**
     * Stays null unless the response carries a code.
     */
    private String VerCode ;

    public String getVerCode() {
        return VerCode;
    }

    public void setVerCode(String verCode) {
        VerCode = verCode;
    }
}
