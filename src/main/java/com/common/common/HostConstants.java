/*
 * Business names by enum constant; ATTRIBUTION is the only entry.
 */
package com.common.common;

public enum HostConstants {
    ATTRIBUTION("attribution");

    private final String bizName;

    HostConstants(String bizName) {
        this.bizName = bizName;
    }

    public String getBizName() {
        return bizName;
    }
}
