/*
 * Plain key and value string pair with no checks; both stay null until set.
 */
package com.brinoto.model;

public class ParamsInfo {

    private String key;

    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
