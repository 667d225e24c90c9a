/*
 * Write-only holder for the id of one given gift.
 */
package com.common.common.givengift.bean;

public class UpGivenGiftResult {
    private String id;

    public void setId(String id) {
        this.id = id;
    }
}
