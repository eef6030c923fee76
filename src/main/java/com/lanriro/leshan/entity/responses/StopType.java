// The type of an outage notice.
package com.lanriro.leshan.entity.responses;

import java.io.Serializable;

public class StopType implements Serializable {

    private String TNAME;

    public String getTNAME() {
        return TNAME;
    }
}
