// The version answer of the update service.
package com.lanriro.leshan.entity.responses;

/**
 * No setters or constructor arguments, so until the fields are filled from outside, version is 0
 * and every string is null.
 */
public class FIRUpdateResponse {

    private int version;
    private String installUrl;
    private String name;
    private String changelog;

    public int getVersion() {
        return version;
    }

    public String getInstallUrl() {
        return installUrl;
    }

    public String getName() {
        return name;
    }

    public String getChangelog() {
        return changelog;
    }
}
