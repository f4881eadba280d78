package com.brinoto.api.request;

import java.io.IOException;
import android.content.Context;
import android.support.v4.app.LoaderManager;
import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.AbstractStreamingRequest;
import com.brinoto.api.HttpMethod;
import com.brinoto.api.StreamingApiResponse;
import com.brinoto.model.PrivateMessageResponse;
import com.brinoto.model.PrivateMsgInfo;
import com.brinoto.model.TagInfo;
import com.brinoto.prefs.MessageRedPreferences;
import com.brinoto.service.AuthHelper;
import com.brinoto.service.TagStore;
import com.brinoto.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Streams a chat session into a PrivateMessageResponse. Subclasses change its behaviour through
 * getCursor, getParseFiledName and filterMessage, not load().
 */
public class MessageThreadRequest extends AbstractStreamingRequest<PrivateMessageResponse> {

    public MessageThreadRequest(Context context, LoaderManager loaderManager, int loaderId, AbstractApiCallbacks<PrivateMessageResponse> apiCallbacks) {
        super(context, loaderManager, loaderId, apiCallbacks);
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    protected String getPath() {
        return "chat/session";
    }

    /**
     * Builds the query and starts the request; use this instead of load(). It always asks for 20
     * messages. The cursor key depends on getPath(): "latestChatMsg" for "chat/session/latest",
     * otherwise "cursor".
     */
    public void loadSession(String sessionString) {
        getParams().put("session", sessionString);
        getParams().put("count", "20");
        String nextCursor = getCursor();
        if (!TextUtils.isEmpty(nextCursor)){
            getParams().put(StringUtils.equalsNullSafe((CharSequence) "chat/session/latest", (CharSequence) getPath())?"latestChatMsg":"cursor", nextCursor);
        }else{
            // With no cursor the key is removed, so a value set by an earlier call is not sent
            // again.
            getParams().remove(StringUtils.equalsNullSafe((CharSequence) "chat/session/latest", (CharSequence) getPath())?"latestChatMsg":"cursor");
        }
        super.load();
    }

    /**
     * The base returns null, so the base class never sends a cursor key.
     */
    public String getCursor(){
        return null;
    }

    /**
     * This is final and empty, so a plain load() sends nothing and every load goes through
     * loadSession.
     */
    @Deprecated
    @Override
    public final void load() {
    }

    @Override
    public void parseStreamItem(String fieldName, JsonParser jp, StreamingApiResponse<PrivateMessageResponse> response) throws IOException {
        PrivateMessageResponse ret = response.getSuccessObject();
        if (ret == null) {
            ret = new PrivateMessageResponse();
            response.setSuccessObject(ret);
        }
        parseFields(jp, ret);
    }

    public String getParseFiledName(){
        return "chatMsgs";
    }

    /**
     * A null value leaves the response fields at their defaults. Unlisted fields are skipped.
     */
    private void parseFields(JsonParser jp, final PrivateMessageResponse ret) throws IOException {
        if (jp.getCurrentToken() == JsonToken.VALUE_NULL) {
            return;
        }
        // Moves onto the object start so the loop visits each field name up to the matching
        // END_OBJECT.
        jp.nextToken();
        while (jp.nextToken() != JsonToken.END_OBJECT) {
            String jsonFiledName = jp.getCurrentName();
            if (jsonFiledName == null) {
                continue;
            }
            if (getParseFiledName().equals(jsonFiledName) && jp.getCurrentToken() != JsonToken.VALUE_NULL) {
                jp.nextToken();
                parseMessageList(jp, ret);
            } else if ("toUserBanned".equals(jsonFiledName) && jp.nextToken() != JsonToken.VALUE_NULL) {
                ret.setToUserBanned(jp.getBooleanValue());
            } else if("neverSendMsg".equals(jsonFiledName)&&jp.nextToken() != JsonToken.VALUE_NULL){
                ret.setNeverSendMsg(jp.getBooleanValue());
            } else if ("friendVersion".equals(jsonFiledName) && jp.getCurrentToken() != JsonToken.VALUE_NULL) {
                jp.nextToken();
                ret.setFriendVersion(jp.getText());
            } else if ("toUserBlock".equals(jsonFiledName) && jp.nextToken() != JsonToken.VALUE_NULL) {
                ret.setToUserBlock(jp.getBooleanValue());
            } else if ("disappearTime".equals(jsonFiledName) && jp.nextToken() != JsonToken.VALUE_NULL) {
                ret.setDisappearTime(jp.getIntValue());
            } else if ("chatMsgUnread".equals(jsonFiledName) && jp.nextToken() != JsonToken.VALUE_NULL) {
                ret.setChatMsgUnread(jp.getIntValue());
            } else if ("followed".equals(jsonFiledName) && jp.nextToken() != JsonToken.VALUE_NULL) {
                ret.setFollowed(jp.getBooleanValue());
            } else if ("follower".equals(jsonFiledName) && jp.nextToken() != JsonToken.VALUE_NULL) {
                ret.setFollower(jp.getBooleanValue());
            } else if ("ignored".equals(jsonFiledName) && jp.nextToken() != JsonToken.VALUE_NULL) {
                ret.setIgnored(jp.getBooleanValue());
            } else if("tags".equals(jsonFiledName)&&jp.getCurrentToken()!=JsonToken.VALUE_NULL){
                jp.nextToken();
                while (jp.nextToken()!= JsonToken.END_ARRAY){
                    TagInfo tagInfo = TagInfo.parse(jp);
                    if (tagInfo != null){
                        TagStore.from(context).put(tagInfo.getId(),tagInfo);
                    }
                }
            } else {
                jp.skipChildren();
            }
        }
    }

    /**
     * Hook for subclasses: return null to drop a message from the list. The base keeps every
     * message.
     */
    public PrivateMsgInfo filterMessage(PrivateMsgInfo msgInfo) {
        return msgInfo;
    }

    private void parseMessageList(JsonParser jp, PrivateMessageResponse ret) throws IOException {
        if (jp.getCurrentToken() != JsonToken.VALUE_NULL) {
            while (jp.nextToken() != JsonToken.END_OBJECT) {
                String jsonFiledName = jp.getCurrentName();
                if (jsonFiledName == null) {
                    continue;
                }
                ret.setTimeFirstId(0);
                if ("list".equals(jsonFiledName)) {
                    List<PrivateMsgInfo> items = new ArrayList<PrivateMsgInfo>();
                    jp.nextToken();
                    String uid = AuthHelper.getInstance().getUserUid();
                    while (jp.nextToken() != JsonToken.END_ARRAY) {
                        PrivateMsgInfo msgPropery = PrivateMsgInfo.parse(jp);
                        // Takes the create time of the first parsed message before filterMessage
                        // runs, so a message the filter drops can still set it.
                        if (ret.getFirstTimeId() <=0&&msgPropery!=null){
                            ret.setTimeFirstId(msgPropery.getCreateTime());
                        }
                        msgPropery = filterMessage(msgPropery);
                        if (msgPropery != null) {
                            if(msgPropery.getType()>4&&msgPropery.getType()<=8){

                            }

                            // Audio messages from others: keep the stored unread flag in sync
                            if (msgPropery.getType() == 4){
                               // Only audio from someone other than the signed-in user is tracked.
                               // For type 4 the sender and the audio are read without null checks.
                               if(!StringUtils.equalsNullSafe((CharSequence) uid, (CharSequence) msgPropery.getFromUser().getId())) {
                                   if (msgPropery.isUnread()) {
                                       MessageRedPreferences.getInstance(context).setFlag(msgPropery.getAudio().getId(), true);
                                   } else {
                                       // A flag stored earlier keeps the message unread even after
                                       // the server reports it read.
                                       if (MessageRedPreferences.getInstance(context).getFlag(msgPropery.getAudio().getId())) {
                                           msgPropery.setUnread(true);
                                       }
                                   }
                               }
                            }
                            items.add(msgPropery);

                        }
                    }
                    // An empty array gives an empty list, not null.
                    ret.setItems(items);
                }else if("nextCursor".equals(jsonFiledName)){
                    // A null cursor leaves nextCursor untouched.
                    if (jp.nextToken()!= JsonToken.VALUE_NULL){
                        String nextCursor = jp.getText();
                        ret.setNextCursor(nextCursor);
                    }
                }else if("hasNext".equals(jsonFiledName)){
                    jp.nextToken();
                    ret.setIsHasNext(jp.getBooleanValue());
                } else {
                    jp.skipChildren();
                }
            }
        }
    }
}
