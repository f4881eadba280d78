package com.brinoto.api.request;

import java.io.IOException;
import android.support.v4.app.Fragment;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.AbstractStreamingRequest;
import com.brinoto.api.ChatInfoResponse;
import com.brinoto.api.HttpMethod;
import com.brinoto.api.StreamingApiResponse;
import com.brinoto.model.ChatInfo;
import com.brinoto.model.UserInfo;
import com.brinoto.prefs.FollowerPreferences;
import com.brinoto.prefs.Preferences;
import com.brinoto.service.AuthHelper;
import com.brinoto.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Streams the chat session list. Subclasses can change the sessions key, the path prefix, the
 * unread check and the per-item filter.
 */
public class FetchChatListRequest extends AbstractStreamingRequest<ChatInfoResponse> {

    private Fragment fragment;

    public FetchChatListRequest(Fragment fragment, int id, AbstractApiCallbacks<ChatInfoResponse> apiCallbacks) {
        super(fragment.getActivity(), fragment.getLoaderManager(), id, apiCallbacks);
        this.fragment = fragment;
    }

    @Override
    public File getCacheFile() {
        return null;
    }

    protected String getSessionsKey() {
        return "normalSessions";
    }

    @Override
    public void parseStreamItem(String name, JsonParser jp, StreamingApiResponse<ChatInfoResponse> streamingApiResponse) throws IOException {
        // Reuses a success object that is already set, or creates and registers one, so repeated
        // calls fill one response.
        ChatInfoResponse response = streamingApiResponse.getSuccessObject();
        if (response == null) {
            response = new ChatInfoResponse();
            streamingApiResponse.setSuccessObject(response);
        }
        parseChatList(jp, response);
    }

    private void parseChatList(JsonParser jp, ChatInfoResponse response) throws IOException {
        // A null value for the streamed field leaves the response unchanged.
        JsonToken token = jp.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return;
        }
        jp.nextToken();
        // Reads fields until the object closes. Null counts are ignored, and unknown fields are
        // skipped along with their children.
        while (jp.nextToken() != JsonToken.END_OBJECT) {
            String fieldName = jp.getCurrentName();
            if (fieldName != null) {
                if ("alohaCount".equals(fieldName)) {
                    token = jp.nextToken();
                    if (token != JsonToken.VALUE_NULL) {
                        response.setAlohiCount(jp.getIntValue());
                    }
                } else if ("stickCount".equals(fieldName)) {
                    token = jp.nextToken();
                    if (token != JsonToken.VALUE_NULL) {
                        response.setStickCount(jp.getIntValue());
                    }
                } else if ("greetCount".equals(fieldName)) {
                    token = jp.nextToken();
                    if (token != JsonToken.VALUE_NULL) {
                        response.setGreetCount(jp.getIntValue());
                    }
                } else if (getSessionsKey().equals(fieldName)) {
                    // A null sessions value is skipped; otherwise parsing goes into the sessions
                    // object.
                    token = jp.getCurrentToken();
                    if (token == JsonToken.VALUE_NULL) {
                        continue;
                    }
                    jp.nextToken();
                    parseChatListBody(jp, response);
                } else {
                    jp.skipChildren();
                }
            }
        }
    }

    private void parseChatListBody(JsonParser jp, ChatInfoResponse response) throws IOException {
        JsonToken token = jp.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return;
        }
        String fieldName;
        while (jp.nextToken() != JsonToken.END_OBJECT) {
            fieldName = jp.getCurrentName();
            if (fieldName != null) {
                if ("list".equals(fieldName)) {
                    token = jp.nextToken();

                    List<ChatInfo> chatInfoList = new ArrayList<ChatInfo>();
                    // Only messages created after the app start time can mark a chat unread; older
                    // ones count as read.
                    long startTime = FollowerPreferences.getInstance(getContext()).getAppStartTime();
                    while (jp.nextToken() != JsonToken.END_ARRAY) {
                        ChatInfo chatInfo = ChatInfo.fromJson(jp);
                        // The unread check needs shouldCheckUnread, a non-null type 2 chat, and a
                        // latest message.
                        if (shouldCheckUnread() && chatInfo != null && chatInfo.getType() == 2 && chatInfo.getLatestChatMsg() != null) {
                            UserInfo userInfo = chatInfo.getLatestChatMsg().getFromUser();
                            boolean isLoginUserSender = false;
                            if (userInfo != null) {
                                // A message sent by the signed-in user never marks the chat
                                // unread.
                                isLoginUserSender = StringUtils.equalsNullSafe(AuthHelper.getInstance().getCurrentUser().getId(), userInfo.getId());
                            }
                            // The stored read message id for the chat's wall is compared with the
                            // latest message id.
                            String readMessageId = Preferences.get(fragment.getActivity()).getGunread(chatInfo.getWuyaWallId());
                            if (!isLoginUserSender) {
                                if (chatInfo.getLatestChatMsg().getCreateTime() > startTime) {
                                    if (!StringUtils.equalsNullSafe(chatInfo.getLatestChatMsg().getId(), readMessageId)) {
                                        chatInfo.setGroupUnread(true);
                                        // The response flag is only ever set to true here, so one
                                        // unread chat is enough to mark the whole response.
                                        response.setGroupUnread(true);
                                    } else {
                                        chatInfo.setGroupUnread(false);
                                    }
                                } else {
                                    chatInfo.setGroupUnread(false);
                                }
                            } else {
                                chatInfo.setGroupUnread(false);
                            }
                        }
                        // filterChatInfo runs after the unread check. A null result, like a null
                        // from fromJson, drops the item.
                        chatInfo = filterChatInfo(chatInfo);
                        if (chatInfo != null) {
                            chatInfoList.add(chatInfo);
                        }
                    }
                    // Replaces the items with the list built for this page.
                    response.setItems(chatInfoList);
                } else if ("nextCursor".equals(fieldName)) {
                    token = jp.nextToken();
                    if (token != JsonToken.VALUE_NULL) {
                        response.setNextCursor(jp.getText());
                    }
                } else if ("hasNext".equals(fieldName)) {
                    jp.nextToken();
                    boolean hasNext = jp.getBooleanValue();
                    response.setIsHasNext(hasNext);
                } else {
                    jp.skipChildren();
                }
            }
        }
    }

    protected boolean shouldCheckUnread() {
        return true;
    }

    protected ChatInfo filterChatInfo(ChatInfo chatInfo) {
        return chatInfo;
    }

    @Override
    public void load() {
        // Non-streaming mode is forced before every load.
        streaming = Boolean.FALSE;
        super.load();
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    protected String getPath() {
        // With the defaults this gives "chat/sessions/normal?count=20".
        return String.format("%s%s", getSessionPathPrefix(), getQueryString());
    }

    protected String getSessionPathPrefix() {
        return "chat/sessions/normal";
    }

    protected String getQueryString() {
        return String.format("?%s=%s", "count", getCount());
    }

    /**
     * Page size asked for in the query string.
     */
    public int getCount() {
        return 20;
    }

}
