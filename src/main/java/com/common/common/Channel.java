/*
 * Pay channels, each with the string that PayApi.getChannel compares against.
 */
package com.common.common;

public enum Channel {
    GOOGLE("google"),
    AMAZON("amazon");

    private final String channel;

    Channel(String channel) {
        this.channel = channel;
    }

    public String getChannel() {
        return channel;
    }
}
