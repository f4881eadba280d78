/*
 * Holds two id lists and two StringBuilders as public fields; the builders always exist, but the
 * lists are created only by the constructor given true and are otherwise null.
 */
package com.brinoto.model;

import java.util.ArrayList;
import java.util.List;

public class ReadParamInfo {
    public List<Long> firstIds;
    public List<Long> secondIds;
    public StringBuilder firstBuilder = new StringBuilder();
    public StringBuilder secondBuilder = new StringBuilder();

    public ReadParamInfo() {
    }

    public ReadParamInfo(boolean isNeedList) {
        if (isNeedList) {
            firstIds = new ArrayList<Long>();
            secondIds = new ArrayList<Long>();
        }
    }
}
