package com.brinoto.utils;

import com.brinoto.model.UserInfo;

import java.util.Comparator;

/**
 * Orders users by the sort letters of their names (LetterUtil), names under '#' after A to Z.
 */
public class UserInfoComparator implements Comparator<UserInfo> {
    public int compare(UserInfo a, UserInfo b) {
        String la = LetterUtil.getSortLetters(a.getName());
        String lb = LetterUtil.getSortLetters(b.getName());
        boolean ha = la.charAt(0) == '#', hb = lb.charAt(0) == '#';
        if (ha != hb) {
            return ha ? 1 : -1;
        }
        return la.compareTo(lb);
    }
}
