/*
 * Holds one boolean, match, false by default, read with isMatch and written with setIsMatch.
 */
package com.brinoto.model;

public class VerifyNameInfo {

    private boolean match;

    public boolean isMatch() {
        return match;
    }

    public void setIsMatch(boolean match) {
        this.match = match;
    }
}
