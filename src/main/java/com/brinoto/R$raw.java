/*
 * Names the app's raw files for stream reads. Like the other resource ID classes, these are
 * compile-time constants that javac copies into each caller, so a changed value reaches callers
 * only once they are recompiled too.
 */
package com.brinoto;

/**
 * IDs of raw resources, type 0x06, read as byte streams through Resources.openRawResource. Indexes
 * run alphabetically: brinoto at 0, the 48 magic_emotion_ entries at 0x01 through 0x30, and
 * release at 0x31 = 49.
 */
public final class R$raw {
    /**
     * Passing any value that is not in the packaged table makes openRawResource throw
     * Resources.NotFoundException rather than return null.
     */
    public static final int brinoto = 0x7f060000;
    /**
     * Only the text after the shared prefix orders the 48 emotions. A new name between angry and
     * areyoufunny, for example, would take 0x02 and push every later emotion, and release, up by
     * one.
     */
    public static final int magic_emotion_angry = 0x7f060001;
    public static final int magic_emotion_areyoufunny = 0x7f060002;
    public static final int magic_emotion_asleep = 0x7f060003;
    public static final int magic_emotion_awkward = 0x7f060004;
    public static final int magic_emotion_bye = 0x7f060005;
    public static final int magic_emotion_chagrin = 0x7f060006;
    public static final int magic_emotion_contempt = 0x7f060007;
    public static final int magic_emotion_covereyes = 0x7f060008;
    public static final int magic_emotion_crazy = 0x7f060009;
    public static final int magic_emotion_crow = 0x7f06000a;
    public static final int magic_emotion_cry = 0x7f06000b;
    public static final int magic_emotion_curllips = 0x7f06000c;
    public static final int magic_emotion_curse = 0x7f06000d;
    public static final int magic_emotion_cute = 0x7f06000e;
    public static final int magic_emotion_dignose = 0x7f06000f;
    public static final int magic_emotion_dumbfounding = 0x7f060010;
    public static final int magic_emotion_excrment = 0x7f060011;
    public static final int magic_emotion_fighting = 0x7f060012;
    public static final int magic_emotion_frighten = 0x7f060013;
    public static final int magic_emotion_getup = 0x7f060014;
    public static final int magic_emotion_goodnight = 0x7f060015;
    public static final int magic_emotion_greed = 0x7f060016;
    public static final int magic_emotion_heartbroken = 0x7f060017;
    public static final int magic_emotion_heng = 0x7f060018;
    public static final int magic_emotion_hinhin = 0x7f060019;
    public static final int magic_emotion_hug = 0x7f06001a;
    public static final int magic_emotion_kiss = 0x7f06001b;
    public static final int magic_emotion_laugh = 0x7f06001c;
    public static final int magic_emotion_love = 0x7f06001d;
    public static final int magic_emotion_mad = 0x7f06001e;
    public static final int magic_emotion_morning = 0x7f06001f;
    public static final int magic_emotion_ok = 0x7f060020;
    public static final int magic_emotion_penpen = 0x7f060021;
    public static final int magic_emotion_perspiration = 0x7f060022;
    public static final int magic_emotion_pity = 0x7f060023;
    public static final int magic_emotion_praise = 0x7f060024;
    public static final int magic_emotion_question = 0x7f060025;
    public static final int magic_emotion_roar = 0x7f060026;
    public static final int magic_emotion_rolleye = 0x7f060027;
    public static final int magic_emotion_showtongue = 0x7f060028;
    public static final int magic_emotion_shutup = 0x7f060029;
    public static final int magic_emotion_shy = 0x7f06002a;
    public static final int magic_emotion_sleep = 0x7f06002b;
    public static final int magic_emotion_smile = 0x7f06002c;
    public static final int magic_emotion_smoking = 0x7f06002d;
    public static final int magic_emotion_squint = 0x7f06002e;
    public static final int magic_emotion_titter = 0x7f06002f;
    public static final int magic_emotion_unlucky = 0x7f060030;
    /**
     * release sorts after every magic_emotion_ name, so its index depends on how many emotions
     * exist: with 48 of them it is 1 + 48 = 49.
     */
    public static final int release = 0x7f060031;

    /**
     * Only static fields live here, and the empty constructor builds an object with no state of
     * its own.
     */
    public R$raw() {
    }
}
