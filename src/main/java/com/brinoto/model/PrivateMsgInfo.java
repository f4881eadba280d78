/*
 * Models one message record and builds it from a streaming Jackson parser that sits on a JSON
 * object. parse walks the object's top-level keys, copies known ones into fields through the
 * setters, hands nested objects to the parse methods of UserInfo, ImageInfo, AudioInfo,
 * SingleBodyMsg, MultBodyMsg, MoodHistoryInfo and PostInfo, and skips the rest. parseId and
 * hasHoldOn make lighter single-purpose passes over the same kind of object and may stop before
 * its end. A parsed post is also saved to PostStore, and getPost reads it back from there by id.
 * Equality and hashing depend on id alone.
 */
package com.brinoto.model;

import java.io.IOException;
import android.net.Uri;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.brinoto.AppContext;
import com.brinoto.service.PostStore;
import com.brinoto.utils.StringUtils;

import java.io.Serializable;

/**
 * Java serialization writes every non-transient field, so objects held in fields such as fromUser,
 * image or post must themselves be serializable when non-null, or writing this message fails.
 */
public class PrivateMsgInfo implements Serializable{

    /**
     * Starts as an empty string, so a message built without a text key returns "" from getText
     * rather than null.
     */
    private String text = "";
    private long createTime;
    private String id;
    private byte type;
    private boolean mine;
    private boolean tobeRead;
    private boolean unReadable;
    private boolean unread;
    private ImageInfo image;
    private AudioInfo audio;
    /**
     * parse has no JSON key for session, tobeRead, the local image fields, metaCode, showTime,
     * group, showWhisper, showGuide, audioRealRead, json, performReplace, increase, forward or
     * iDid, so these keep their defaults until a caller sets them.
     */
    private String session;
    /**
     * Being transient, this Uri is left out of Java serialization, so a deserialized copy has it
     * null and it must be set again.
     */
    private transient Uri localImageUri;
    private int localWidth;
    private int localHeight;
    private int metaCode;
    private boolean showTime;
    private UserInfo fromUser;
    private UserInfo toUser;
    private boolean group;
    private MultBodyMsg multBodyMsg;
    private SingleBodyMsg singleBodyMsg;
    private boolean showWhisper;
    private boolean whisperReaded;
    private double size;
    private boolean showGuide;
    private String emotion;
    private PostInfo post;
    private boolean audioRealRead;//语音包是否真正的被阅读
    private int favCount;
    private MoodHistoryInfo moodHistory;
    private String customImage;
    private int disappearTime;
    private String json;
    /**
     * Raw long taken from the JSON; hasHoldOn counts a hold-on as present only when this or
     * toHoldOn is above zero.
     */
    private long fromHoldOn;
    private long toHoldOn;
    private boolean performReplace;
    private boolean increase;
    private boolean forward;
    private long orderId;

    private boolean iDid;

    /**
     * Returns the text of the object's first top-level "id" key, or null when the current token is
     * JSON null or no such key exists. It stops right after reading the id, leaving the parser on
     * that value inside the object, so a caller that reads on must skip the remainder itself;
     * without an id it reads through the closing END_OBJECT.
     */
    public static String parseId(JsonParser jp) throws IOException {
        String result = null;
        if (jp.getCurrentToken() != JsonToken.VALUE_NULL) {
            // nextToken is called first, so the parser must start on START_OBJECT; nested objects
            // and arrays are skipped whole, so the END_OBJECT that ends the loop is this object's
            // own.
            while (jp.nextToken() != JsonToken.END_OBJECT) {
                String fieldname = jp.getCurrentName();
                if (fieldname != null) {
                    if ("id".equals(fieldname)) {
                        jp.nextToken();
                        result = jp.getText();
                        break;
                    } else {
                        // On a FIELD_NAME token skipChildren does nothing; the next pass lands on
                        // that key's value, where getCurrentName still reports the key, and there
                        // skipChildren jumps over a nested object or array. Example: for
                        // {"a":{"id":"x"},"id":"y"} the inner id is skipped and "y" is returned.
                        jp.skipChildren();
                    }
                }
            }
        }
        return result;
    }

    /**
     * Reports whether fromHoldOn or toHoldOn in the object is above zero, returning true as soon
     * as one is and leaving the parser inside the object. Example: for
     * {"fromHoldOn":0,"toHoldOn":5} it reads 0, continues, reads 5 and returns true. On JSON null
     * it returns false without moving the parser.
     */
    public static boolean hasHoldOn(JsonParser jp) throws IOException {
        long fromHoldOn = 0;
        long toHoldOn = 0;
        if (jp.getCurrentToken() != JsonToken.VALUE_NULL) {
            while (jp.nextToken() != JsonToken.END_OBJECT) {
                String fieldname = jp.getCurrentName();
                if (fieldname != null) {
                    if ("fromHoldOn".equals(fieldname)) {
                        jp.nextToken();
                        fromHoldOn = jp.getLongValue();
                        if (fromHoldOn > 0) {
                            return true;
                        }
                    } else if ("toHoldOn".equals(fieldname)) {
                        jp.nextToken();
                        toHoldOn = jp.getLongValue();
                        if (toHoldOn > 0) {
                            return true;
                        }
                    } else {
                        jp.skipChildren();
                    }
                }
            }
        }
        // Reached only when no positive value was seen, so both locals are zero or below and this
        // yields false, with the object read through its END_OBJECT.
        return fromHoldOn > 0 || toHoldOn > 0;
    }

    /**
     * Builds a message from the object the parser is on and leaves the parser on that object's
     * END_OBJECT. Returns null for JSON null and for an empty object, since the instance is
     * created only when the first key is met; absent keys leave field defaults in place.
     */
    public static PrivateMsgInfo parse(JsonParser jp) throws IOException {
        PrivateMsgInfo result = null;
        if (jp.getCurrentToken() != JsonToken.VALUE_NULL) {
            while (jp.nextToken() != JsonToken.END_OBJECT) {
                String fieldname = jp.getCurrentName();
                if (fieldname != null) {
                    if (result == null) {
                        result = new PrivateMsgInfo();
                    }
                    if ("id".equals(fieldname)) {
                        jp.nextToken();
                        result.setId(jp.getText());
                    } else if ("createTime".equals(fieldname)) {
                        jp.nextToken();
                        result.setCreateTime(jp.getLongValue());
                    } else if ("mine".equals(fieldname)) {
                        jp.nextToken();
                        result.setMine(jp.getBooleanValue());
                    } else if ("unReadable".equals(fieldname)) {
                        jp.nextToken();
                        result.setUnReadable(jp.getBooleanValue());
                    } else if ("type".equals(fieldname)) {
                        jp.nextToken();
                        // getByteValue narrows the JSON integer to a byte; Jackson throws for
                        // integers outside the range it accepts for a byte.
                        result.setType(jp.getByteValue());
                    } else if ("text".equals(fieldname)) {
                        jp.nextToken();
                        result.setText(jp.getText());
                    } else if ("toUser".equals(fieldname)) {
                        jp.nextToken();
                        // Each nested parse gets the parser on the value's first token and must
                        // leave it on that value's last token, or this loop would misread the keys
                        // that follow.
                        result.setToUser(UserInfo.parse(jp));
                    } else if ("fromUser".equals(fieldname)) {
                        jp.nextToken();
                        result.setFromUser(UserInfo.parse(jp));
                    } else if ("image".equals(fieldname)) {
                        jp.nextToken();
                        result.setImage(ImageInfo.parse(jp));
                    } else if ("audio".equals(fieldname)) {
                        jp.nextToken();
                        result.setAudio(AudioInfo.parse(jp));
                    } else if ("unread".equals(fieldname)) {
                        jp.nextToken();
                        result.setUnread(jp.getBooleanValue());
                    } else if ("singleBodyMsg".equals(fieldname)) {
                        jp.nextToken();
                        result.setSingleBodyMsg(SingleBodyMsg.parse(jp));
                    } else if ("multBodyMsg".equals(fieldname)) {
                        jp.nextToken();
                        result.setMultBodyMsg(MultBodyMsg.parse(jp));
                    } else if ("whisperReaded".equals(fieldname)) {
                        jp.nextToken();
                        result.setWhisperReaded(jp.getBooleanValue());
                    } else if ("size".equals(fieldname)) {
                        jp.nextToken();
                        result.setSize(jp.getDoubleValue());
                    } else if ("emotion".equals(fieldname)) {
                        jp.nextToken();
                        result.setEmotion(jp.getText());
                    } else if ("customImage".equals(fieldname)) {
                        jp.nextToken();
                        result.setCustomImage(jp.getText());
                    } else if ("mood".equals(fieldname)) {
                        jp.nextToken();
                        // The JSON key is "mood", not "moodHistory".
                        result.setMoodHistory(MoodHistoryInfo.parse(jp));
                    } else if ("favCount".equals(fieldname)) {
                        jp.nextToken();
                        result.setFavCount(jp.getIntValue());
                    } else if ("post".equals(fieldname)) {
                        jp.nextToken();
                        PostInfo postInfo = PostInfo.parse(jp);
                        result.setPost(postInfo);
                        // Parsing has a side effect: the post is saved to the PostStore obtained
                        // from AppContext, so that context must be available before parse runs.
                        PostStore.from(AppContext.getContext()).savePost(postInfo);
                    } else if ("disappearTime".equals(fieldname)) {
                        jp.nextToken();
                        result.setDisappearTime(jp.getIntValue());
                    } else if ("fromHoldOn".equals(fieldname)) {
                        jp.nextToken();
                        result.setFromHoldOn(jp.getLongValue());
                    } else if ("toHoldOn".equals(fieldname)) {
                        jp.nextToken();
                        result.setToHoldOn(jp.getLongValue());
                    } else if ("orderId".equals(fieldname)) {
                        jp.nextToken();
                        result.setOrderId(jp.getLongValue());
                    } else {
                        // Unknown keys are passed over here together with any nested content, as
                        // explained in parseId.
                        jp.skipChildren();
                    }
                }
            }
        }
        return result;
    }

    public boolean isIncrease() {
        return increase;
    }

    public void setIncrease(boolean increase) {
        this.increase = increase;
    }

    public boolean isiDid() {
        return iDid;
    }

    public void setiDid(boolean iDid) {
        this.iDid = iDid;
    }

    public long getFromHoldOn() {
        return fromHoldOn;
    }

    public long getToHoldOn() {
        return toHoldOn;
    }

    public void setFromHoldOn(long fromHoldOn) {
        this.fromHoldOn = fromHoldOn;
    }

    public void setToHoldOn(long toHoldOn) {
        this.toHoldOn = toHoldOn;
    }

    public boolean isPerformReplace() {
        return performReplace;
    }

    public void setPerformReplace(boolean performReplace) {
        this.performReplace = performReplace;
    }

    public PostInfo getPost() {
        // Null stays null; otherwise the field only supplies an id, and the result is whatever
        // PostStore holds under that id, which can differ from the instance given to setPost.
        return post == null ? post : PostStore.from(AppContext.getContext()).getPost(post.getId());
    }

    /**
     * Stores the reference only; PostStore is not written here, yet getPost still reads the store
     * by this post's id.
     */
    public void setPost(PostInfo post) {
        this.post = post;
    }

    public int getDisappearTime() {
        return disappearTime;
    }

    public void setDisappearTime(int disappearTime) {
        this.disappearTime = disappearTime;
    }

    public boolean isShowGuide() {
        return showGuide;
    }

    public void setShowGuide(boolean showGuide) {
        this.showGuide = showGuide;
    }

    public boolean isShowWhisper() {
        return showWhisper;
    }

    public void setShowWhisper(boolean showWhisper) {
        this.showWhisper = showWhisper;
    }

    public boolean isWhisperReaded() {
        return whisperReaded;
    }

    public void setWhisperReaded(boolean whisperReaded) {
        this.whisperReaded = whisperReaded;
    }

    public MultBodyMsg getMultBodyMsg() {
        return multBodyMsg;
    }

    public void setMultBodyMsg(MultBodyMsg multBodyMsg) {
        this.multBodyMsg = multBodyMsg;
    }

    public SingleBodyMsg getSingleBodyMsg() {
        return singleBodyMsg;
    }

    public void setSingleBodyMsg(SingleBodyMsg singleBodyMsg) {
        this.singleBodyMsg = singleBodyMsg;
    }

    public boolean isGroup() {
        return group;
    }

    public void setGroup(boolean group) {
        this.group = group;
    }

    public boolean isUnread() {

        return unread;
    }

    public void setUnread(boolean unread) {
        this.unread = unread;
    }

    public AudioInfo getAudio() {
        return audio;
    }

    public void setAudio(AudioInfo audio) {
        this.audio = audio;
    }

    public UserInfo getToUser() {
        return toUser;
    }

    public void setToUser(UserInfo toUser) {
        this.toUser = toUser;
    }

    public UserInfo getFromUser() {
        return fromUser;
    }

    public void setFromUser(UserInfo fromUser) {
        this.fromUser = fromUser;
    }

    /**
     * Starts at Success, so both new and parsed messages report Success until a caller sets
     * another status.
     */
    private SendMessageStatus sendMessageStatus = SendMessageStatus.Success;

    public int getMetaCode() {
        return metaCode;
    }

    public void setMetaCode(int metaCode) {
        this.metaCode = metaCode;
    }

    public boolean isShowTime() {
        return showTime;
    }

    // once set to true, showTime stays true
    public void setShowTime(boolean showTime) {
        if (!this.showTime) {
            this.showTime = showTime;
        }
    }

    public Uri getLocalImageUri() {
        return localImageUri;
    }

    public void setLocalImageUri(Uri localImageUri) {
        this.localImageUri = localImageUri;
    }

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public ImageInfo getImage() {
        return image;
    }

    public void setImage(ImageInfo image) {
        this.image = image;
    }

    public SendMessageStatus getSendMessageStatus() {
        return sendMessageStatus;
    }

    public void setSendMessageStatus(SendMessageStatus sendMessageStatus) {
        this.sendMessageStatus = sendMessageStatus;
    }

    public boolean isMine() {
        return mine;
    }

    public void setMine(boolean mine) {
        this.mine = mine;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public byte getType() {
        return type;
    }

    public void setType(byte type) {
        this.type = type;
    }

    public int getLocalWidth() {
        return localWidth;
    }

    public void setLocalWidth(int localWidth) {
        this.localWidth = localWidth;
    }

    public int getLocalHeight() {
        return localHeight;
    }

    public void setLocalHeight(int localHeight) {
        this.localHeight = localHeight;
    }

    public void setSize(double size) {
        this.size = size;
    }

    public void setEmotion(String emotion) {
        this.emotion = emotion;
    }

    public double getSize() {
        return size;
    }

    public String getEmotion() {
        return emotion;
    }

    public String getCustomImage() {
        return customImage;
    }

    public void setCustomImage(String customImage) {
        this.customImage = customImage;
    }

    public int getFavCount() {
        return favCount;
    }

    public void setFavCount(int favCount) {
        this.favCount = favCount;
    }

    public MoodHistoryInfo getMoodHistory() {
        return moodHistory;
    }

    public void setMoodHistory(MoodHistoryInfo moodHistory) {
        this.moodHistory = moodHistory;
    }

    public void setForward(boolean forward) {
        this.forward = forward;
    }

    public boolean isForward() {
        return forward;
    }

    public boolean isTobeRead() {
        return tobeRead;
    }

    public void setTobeRead(boolean tobeRead) {
        this.tobeRead = tobeRead;
    }

    public boolean isAudioRealRead() {
        return audioRealRead;
    }

    public void setAudioRealRead(boolean audioRealRead) {
        this.audioRealRead = audioRealRead;
    }

    public boolean isUnReadable() {
        return unReadable;
    }

    public void setUnReadable(boolean unReadable) {
        this.unReadable = unReadable;
    }

    /**
     * Two messages are equal when StringUtils.equalsNullSafe accepts their ids; no other field
     * counts. Any other object, including null, falls to Object.equals, which is identity and so
     * false.
     */
    @Override
    public boolean equals(Object object) {
        if (object instanceof PrivateMsgInfo) {
            return StringUtils.equalsNullSafe((CharSequence) ((PrivateMsgInfo) object).getId(), (CharSequence) getId());
        } else {
            return super.equals(object);
        }
    }

    @Override
    public int hashCode() {
        // Agrees with equals by hashing only the id, with 0 for a null id; changing the id of a
        // message held in a HashSet or used as a HashMap key makes it unfindable.
        return id == null ? 0 : id.hashCode();
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public long getOrderId (){
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    @Override
    public String toString() {
        // Labels mostly carry an m or is prefix unlike the field names, orderId is printed in
        // quotes though it is a long, and nested objects print through their own toString.
        return "PrivateMsgInfo{" +
                "mText='" + text + '\'' +
                ", mCreateTime=" + createTime +
                ", mId='" + id + '\'' +
                ", mType=" + type +
                ", mMine=" + mine +
                ", mImage=" + image +
                ", mAudio=" + audio +
                ", mSession='" + session + '\'' +
                ", mLocalImageUri=" + localImageUri +
                ", mLocalWidth=" + localWidth +
                ", mLocalHeight=" + localHeight +
                ", mMetaCode=" + metaCode +
                ", mShowTime=" + showTime +
                ", mToUser=" + toUser +
                ", mFromUser=" + fromUser +
                ", mUnread=" + unread +
                ", isGroup=" + group +
                ", mSingleBodyMsg=" + singleBodyMsg +
                ", mMultBodyMsg=" + multBodyMsg +
                ", isShowWhisper=" + showWhisper +
                ", mWhisperReaded=" + whisperReaded +
                ", mSize=" + size +
                ", mEmotion='" + emotion + '\'' +
                ", mMoodHistory=" + moodHistory +
                ", mFavCount=" + favCount +
                ", mShowGuide=" + showGuide +
                ", mDisappearTime=" + disappearTime +
                ", post=" + post +
                ", fromHoldOn=" + fromHoldOn +
                ", toHoldOn=" + toHoldOn +
                ", performReplace=" + performReplace +
                ", iDid=" + iDid +
                ", orderId='" + orderId + '\'' +
                ", json='" + json + '\'' +
                ", mSendMessageStatus=" + sendMessageStatus +
                '}';
    }
}
