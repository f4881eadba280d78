/*
 * Three permission levels, each tied to the fixed int code that getValue returns.
 */
package com.brinoto.model;

public enum Permission {
    /**
     * 权限: 0正常可发动态， 1带有频率限制， 2禁言
     */
    Normal(0), Offline(1), Silence(2);

    private int value;

    private Permission(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
