/*
 * Describes the chat emotions through three tables in the same order: a drawable, a string
 * resource and a name for each position, 48 in all. Lookups go either by index or by name. A name
 * is first turned into its index in emotionNames, then read from the drawable or string table, so
 * adding an emotion means inserting it at the same position in all three. getSoundRes builds a raw
 * resource name at run time. isEmotionAvailable checks names that carry a prefix before an
 * underscore against a channel string.
 */
package com.brinoto.model;

import android.text.TextUtils;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.utils.ArrayUtils;
import com.brinoto.utils.CollectionUtils;
import com.brinoto.utils.NetworkUtil;

import java.util.ArrayList;

public class DevilEmotionInfo {

    public final static int [] emotionDrawables = new int[] {
            R.drawable.wuya,R.drawable.cute,R.drawable.love,
            R.drawable.pity,R.drawable.cry,R.drawable.heng,
            R.drawable.laugh, R.drawable.are_you_funny, R.drawable.morning,
            R.drawable.show_tongue, R.drawable.roar, R.drawable.rolleye,
            R.drawable.hinhin, R.drawable.fighting, R.drawable.kiss,
            R.drawable.mad, R.drawable.greed, R.drawable.titter,
            R.drawable.crazy, R.drawable.question, R.drawable.hug,
            R.drawable.shy, R.drawable.praise, R.drawable.chagrin,
            R.drawable.squint, R.drawable.covereyes, R.drawable.contempt,
            R.drawable.awkward, R.drawable.goodnight, R.drawable.getup,
            R.drawable.sleep, R.drawable.bye, R.drawable.unlucky,
            R.drawable.curllips, R.drawable.dumbfounding, R.drawable.smile,
            R.drawable.perspiration, R.drawable.dig_nose, R.drawable.frighten,
            R.drawable.shutup, R.drawable.excrment, R.drawable.curse,
            R.drawable.angry, R.drawable.ok, R.drawable.heart_broken,
            R.drawable.smoking, R.drawable.asleep, R.drawable.penpen
    };

    public final static int [] emotionStringRes = new int[] {
            R.string.jm_chat_emotion_wuya, R.string.jm_chat_emotion_cute, R.string.jm_chat_emotion_love,
            R.string.jm_chat_emotion_pity, R.string.jm_chat_emotion_cry, R.string.jm_chat_emotion_heng,
            R.string.jm_chat_emotion_laugh, R.string.jm_chat_emotion_are_you_funny, R.string.jm_chat_emotion_morning,
            R.string.jm_chat_emotion_show_tongue, R.string.jm_chat_emotion_roar, R.string.jm_chat_emotion_rolleye,
            R.string.jm_chat_emotion_hinhin, R.string.jm_chat_emotion_fighting, R.string.jm_chat_emotion_kiss,
            R.string.jm_chat_emotion_mad, R.string.jm_chat_emotion_greed, R.string.jm_chat_emotion_titter,
            R.string.jm_chat_emotion_crazy, R.string.jm_chat_emotion_question, R.string.jm_chat_emotion_hug,
            R.string.jm_chat_emotion_shy, R.string.jm_chat_emotion_praise, R.string.jm_chat_emotion_chagrin,
            R.string.jm_chat_emotion_squint, R.string.jm_chat_emotion_covereyes, R.string.jm_chat_emotion_contempt,
            R.string.jm_chat_emotion_awkward, R.string.jm_chat_emotion_goodnight, R.string.jm_chat_emotion_getup,
            R.string.jm_chat_emotion_sleep, R.string.jm_chat_emotion_bye, R.string.jm_chat_emotion_unlucky,
            R.string.jm_chat_emotion_curllips, R.string.jm_chat_emotion_dumbfounding, R.string.jm_chat_emotion_smile,
            R.string.jm_chat_emotion_perspiration, R.string.jm_chat_emotion_dig_nose, R.string.jm_chat_emotion_frighten,
            R.string.jm_chat_emotion_shutup, R.string.jm_chat_emotion_excrment, R.string.jm_chat_emotion_curse,
            R.string.jm_chat_emotion_angry, R.string.jm_chat_emotion_ok, R.string.jm_chat_emotion_heart_broken,
            R.string.jm_chat_emotion_smoking, R.string.jm_chat_emotion_asleep, R.string.jm_chat_emotion_penpen
    };

    /**
     * Built with double-brace initialisation, which makes it an anonymous ArrayList subclass.
     * indexOf on this list gives the position used in the other two tables.
     */
    public static final ArrayList<String> emotionNames = new ArrayList<String>() {{
        add("wuya");
        add("1.2.0_cute");
        add("love");
        add("1.2.0_pity");
        add("cry");
        add("1.2.0_heng");
        add("1.2.0_laugh");
        add("areYouFunny");
        add("1.2.0_morning");
        add("showTongue");
        add("roar");
        add("1.2.0_rolleye");
        add("1.2.0_hinhin");
        add("1.2.0_fighting");
        add("kiss");
        add("1.2.0_mad");
        add("greed");
        add("1.2.0_titter");
        add("1.2.0_crazy");
        add("question");
        add("1.2.0_hug");
        add("1.2.0_shy");
        add("praise");
        add("chagrin");
        add("1.2.0_squint");
        add("1.2.0_covereyes");
        add("contempt");
        add("1.2.0_awkward");
        add("1.2.0_goodnight");
        add("1.2.0_getup");
        add("sleep");
        add("1.2.0_bye");
        add("1.2.0_unlucky");
        add("1.2.0_curllips");
        add("1.2.0_dumbfounding");
        add("smile");
        add("perspiration");
        add("digNose");
        add("1.2.0_frighten");

        add("1.2.0_shutup");
        add("excrment");
        add("curse");
        add("angry");
        add("ok");
        add("heartBroken");
        add("smoking");
        add("asleep");
        add("penpen");
    }};

    /**
     * Returns an empty string for an index outside 0 to 47; isEmotionAvailable treats that empty
     * name as unavailable.
     */
    public static String getEmotionName(int index) {
        String result = "";

        if (index >= 0 && index < emotionNames.size()) {
            result = emotionNames.get(index);
        }

        return result;
    }

    /**
     * Returns 0 when index is at or past the end of the table.
     */
    public static int getDrawableRes(int index) {
        int result = 0;

        if (emotionDrawables != null && emotionDrawables.length > index) {
            result = emotionDrawables[index];
        }

        return result;
    }

    /**
     * Returns 0 for a null or unknown name. Otherwise contains and indexOf each scan the list, and
     * the first match gives the index.
     */
    public static int getDrawableResByName(String emotionName) {
        int result = 0;

        if (!CollectionUtils.isEmpty(emotionNames) && emotionNames.contains(emotionName)) {
            result = getDrawableRes(emotionNames.indexOf(emotionName));
        }

        return result;
    }

    /**
     * Sound of an emotion, the raw resource "magic_emotion_" plus its name without the channel
     * prefix, in lower case ("wuya" plays "crow"); 0 when the app carries none.
     */
    public static int getSoundRes(String emotionName) {
        if (TextUtils.isEmpty(emotionName)) {
            return 0;
        }
        // Everything after the first underscore is kept. A name without one gives indexOf -1, so
        // the whole name is used. Examples: "1.2.0_cute" looks up magic_emotion_cute, and
        // "areYouFunny" looks up magic_emotion_areyoufunny.
        String name = "wuya".equals(emotionName) ? "crow" : emotionName.substring(emotionName.indexOf('_') + 1).toLowerCase();
        return AppContext.getContext().getResources().getIdentifier("magic_emotion_" + name, "raw", AppContext.getContext().getPackageName());
    }

    public static int getStringRes(int index) {
        int result = 0;

        if (index >= 0 && emotionStringRes.length > index) {
            result = emotionStringRes[index];
        }

        return result;
    }

    /**
     * Same walk as getDrawableResByName, but into the string table; returns 0 for an unknown name.
     */
    public static int getStringResByName(String emotionName) {
        int result = 0;

        if (!CollectionUtils.isEmpty(emotionNames) && emotionNames.contains(emotionName)) {
            result = getStringRes(emotionNames.indexOf(emotionName));
        }

        return result;
    }

    /**
     * Returns false when channel is empty or the index has no name. Once both are present, a name
     * without an underscore is available, and so is every name while NetworkUtil.checkConnection
     * reports no connection. Otherwise the name must split into exactly two parts. It is available
     * only when its prefix does not sort after channel in a case-insensitive string comparison.
     */
    public static boolean isEmotionAvailable(int index, String channel) {
        String emotionName = getEmotionName(index);
        boolean result = true;

        if (!TextUtils.isEmpty(channel) && !TextUtils.isEmpty(emotionName)) {
            if (emotionName.contains("_") && NetworkUtil.checkConnection()) {
                String[] nameChannles = emotionName.split("_");
                if (!ArrayUtils.isEmpty(nameChannles) && nameChannles.length == 2) {
                    // Example: for "1.2.0_cute", channel "2" differs at the first character, '1'
                    // against '2', giving a negative result, so the name stays available. With
                    // channel "1", the prefix starts with "1" and is longer, giving a positive
                    // result, so the name is hidden.
                    if (nameChannles[0].compareToIgnoreCase(channel) > 0) {
                        result = false;
                    }
                } else {
                    // A name with more than one underscore splits into three or more parts and is
                    // hidden.
                    result = false;
                }
            }
        } else {
            result = false;
        }

        return result;
    }
}
