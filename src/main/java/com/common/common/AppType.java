/*
 * Three app kinds, each with its lowercase name in a public field.
 */
package com.common.common;

public enum AppType {
    GAME("game"),
    APP("app"),
    SDK("sdk");

    public final String name;

    AppType(String name) {
        this.name = name;
    }
}
