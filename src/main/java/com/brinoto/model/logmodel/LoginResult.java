/*
 * Holds the outcome of a login: a ticket, a unique id, the user and a completion flag. The flag
 * starts as true for every instance through an instance initialiser, which runs before any
 * constructor body. toString leaves out uniqueId and labels its fields with m-prefixed names.
 */
package com.brinoto.model.logmodel;

import com.brinoto.model.UserInfo;

public class LoginResult {
    private String ticket;
    private String uniqueId;
    private UserInfo user;
    private boolean complete;

    {
        // Boolean.TRUE is unboxed to true here, so an object that is never given a value by
        // setComplete reports as complete.
        complete = Boolean.TRUE;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public boolean isComplete() {
        return complete;
    }

    public void setComplete(boolean complete) {
        this.complete = complete;
    }

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public UserInfo getUser() {
        return user;
    }

    public void setUser(UserInfo user) {
        this.user = user;
    }

    @Override
    public String toString() {
        return "LoginResult{" +
               "mTicket='" + ticket + '\'' +
               ", mUser=" + user +
               ", mComplete=" + complete +
               '}';
    }
}
