/*
 * Mutable entity for one chat row, with a field per table column and plain accessors. ChatDao
 * builds it from cursors, binds it to statements and writes back the row id after an insert.
 */
package com.brinoto.db;

/**
 * Entity mapped to the chat table.
 */
public class ChatMode {
    /**
     * Boxed so null can mean the row has not been inserted yet; ChatDao then leaves the id
     * unbound.
     */
    private Long id;
    /**
     * The key greenDAO uses for this entity, held as a primitive so it is never null.
     */
    private long sid;
    private String sdata;
    private long screateTime;
    private int sstatus;
    private String user;
    private String cdata;
    private int ctype;
    /**
     * ctype is not a parameter and stays 0 until setCtype runs, which is why ChatDao sets it
     * separately.
     */
    public ChatMode(Long id, long sid, String sdata, long screateTime, int sstatus, String user, String cdata) {
        this.id = id;
        this.sid = sid;
        this.sdata = sdata;
        this.screateTime = screateTime;
        this.sstatus = sstatus;
        this.user = user;
        this.cdata = cdata;
    }
    public String getCdata() {
        return cdata;
    }

    public String getUser() {
        return user;
    }

    public int getSstatus() {
        return sstatus;
    }

    public long getScreateTime() {
        return screateTime;
    }

    public String getSdata() {
        return sdata;
    }

    public long getSid() {
        return sid;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setSid(long sid) {
        this.sid = sid;
    }

    public void setSdata(String sdata) {
        this.sdata = sdata;
    }

    public void setScreateTime(long screateTime) {
        this.screateTime = screateTime;
    }

    public void setSstatus(int sstatus) {
        this.sstatus = sstatus;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public void setCdata(String cdata) {
        this.cdata = cdata;
    }

    public void setCtype(int ctype){
        this.ctype = ctype;
    }

    public int getCtype(){
        return  ctype;
    }

    /**
     * Lists every field, with ctype shown under the label mCtype.
     */
    @Override
    public String toString() {
        return "ChatMode{" +
                "id=" + id +
                ", sid=" + sid +
                ", sdata='" + sdata + '\'' +
                ", screateTime=" + screateTime +
                ", sstatus=" + sstatus +
                ", user='" + user + '\'' +
                ", cdata='" + cdata + '\'' +
                ", mCtype=" + ctype +
                '}';
    }

}
