/*
 * Reads a flat JSON object from a streaming Jackson parser into five fields keyed t, i, m, s and
 * pchat, and holds them with plain getters and setters. Only these keys are read; any other key
 * and its nested content are skipped.
 */
package com.brinoto.model;

import java.io.IOException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.Serializable;

public class PushInfo implements Serializable {
    /**
     * 后台push的消息，json解析
     */
    private int t;
    private String i;
    private String m;
    private String s;
    private String pchat;

    /**
     * Expects the parser on START_OBJECT or on JSON null, and ends on the object's END_OBJECT.
     * Returns null for JSON null and for an empty object, because the instance is created only
     * when the first key appears; absent keys leave t at 0 and the strings null.
     */
    public static PushInfo parse(JsonParser jp) throws IOException {
        PushInfo result = null;
        if (jp.getCurrentToken() != JsonToken.VALUE_NULL) {
            while (jp.nextToken() != JsonToken.END_OBJECT) {
                String fieldname = jp.getCurrentName();
                if (fieldname != null) {
                    if (result == null) {
                        result = new PushInfo();
                    }

                    if ("t".equals(fieldname)) {
                        jp.nextToken();
                        // t is read with getIntValue, so a non-numeric or out-of-range value makes
                        // Jackson throw; the other keys are read as text.
                        result.setT(jp.getIntValue());
                    } else if ("i".equals(fieldname)) {
                        jp.nextToken();
                        result.setI(jp.getText());
                    } else if ("m".equals(fieldname)) {
                        jp.nextToken();
                        result.setM(jp.getText());
                    } else if ("s".equals(fieldname)) {
                        jp.nextToken();
                        result.setS(jp.getText());
                    } else if ("pchat".equals(fieldname)) {
                        jp.nextToken();
                        result.setPchat(jp.getText());
                    } else {
                        // skipChildren acts on the value token of an unknown key, jumping over a
                        // nested object or array so its inner keys are not taken for t, i, m, s or
                        // pchat.
                        jp.skipChildren();
                    }
                }
            }
        }
        return result;
    }
    public String getPchat() {
        return pchat;
    }

    public void setPchat(String pchat) {
        this.pchat = pchat;
    }

    public String getS() {
        return s;
    }

    public void setS(String s) {
        this.s = s;
    }

    public int getT() {
        return t;
    }

    public void setT(int t) {
        this.t = t;
    }

    public String getI() {
        return i;
    }

    public void setI(String i) {
        this.i = i;
    }

    public String getM() {
        return m;
    }

    public void setM(String m) {
        this.m = m;
    }

    @Override
    public String toString() {
        return "PushInfo{" +
                "t=" + t +
                ", i='" + i + '\'' +
                ", m='" + m + '\'' +
                ", s='" + s + '\'' +
                ", pchat='" + pchat + '\'' +
                '}';
    }
}
