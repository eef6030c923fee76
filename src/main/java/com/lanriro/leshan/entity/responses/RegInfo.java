// The region of an outage notice.
package com.lanriro.leshan.entity.responses;

import java.io.Serializable;

public class RegInfo implements Serializable {

    private String NAME;

    public String getNAME() {
        return NAME;
    }
}
