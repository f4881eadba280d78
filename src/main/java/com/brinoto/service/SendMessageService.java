/*
 * Sends one queued outgoing chat message per started intent. onHandleIntent takes the next task
 * from SendMessageController and picks a sender by the message's type number. Each sender calls a
 * chat endpoint and streams the JSON reply with Jackson, reading a "meta" object with a result
 * code and a "data" object whose "chatMsg" member parseData turns into the server's copy of the
 * message. A parsed reply goes to applyResult, which copies server fields onto the queued object,
 * saves the server copy and reports success to the controller. Failure paths end in
 * markSendFailure, either directly or through the exception handler in onHandleIntent.
 */
package com.brinoto.service;

import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.text.format.Formatter;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.JsonToken;
import com.brinoto.AppContext;
import com.brinoto.api.ApiResponseCode;
import com.brinoto.api.ApiUrlHelper;
import com.brinoto.api.RequestParams;
import com.brinoto.apkapi.ApiOKHttpClient;
import com.brinoto.db.DatabaseManager;
import com.brinoto.model.AudioInfo;
import com.brinoto.model.Meta;
import com.brinoto.model.PrivateMsgInfo;
import com.brinoto.model.SendMessageStatus;
import com.brinoto.utils.BitmapUtil;
import com.brinoto.utils.FileUtils;
import com.brinoto.utils.Log;
import com.brinoto.utils.NetworkUtil;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;

/**
 * As an IntentService, it handles intents one at a time on a worker thread. Each intent carries no
 * data and leads to at most one getTask call, so one start() sends at most one message.
 */
public class SendMessageService extends IntentService {

    /**
     * The name given to the superclass names the service's worker thread.
     */
    public SendMessageService() {
        super("SendMessageService");
    }

    /**
     * The intent has no extras, because the message is fetched from SendMessageController when the
     * intent is handled. Callers queue the task there first. If the queue is empty when the intent
     * runs, nothing is sent.
     */
    public static void start() {
        Intent intent = new Intent();
        intent.setClass(AppContext.getContext(), SendMessageService.class);
        AppContext.getContext().startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null task means nothing is queued, and the intent is dropped with no status change.
        PrivateMsgInfo msgInfo = SendMessageController.getInstance().getTask();
        if (msgInfo == null) {
            return;
        }
        // Any meta code left on the object is cleared before the send. The senders set it again
        // once a reply's meta object is parsed, and applyResult sets it from the server copy.
        msgInfo.setMetaCode(0);
        msgInfo.setCreateTime(System.currentTimeMillis());
        try {
            // Type numbers go to senders in pairs: 1/5 text, 2/6 image, 3/7 emotion and 4/8 audio,
            // plus 11 for the screenshot notice and 14 for the devil emotion. Any other type is
            // ignored and its status is left unchanged.
            if (msgInfo.getType() == 1 || msgInfo.getType() == 5) {
                sendText(msgInfo);
            } else if (msgInfo.getType() == 2 || msgInfo.getType() == 6) {
                // Only sendImage's result is checked, and a false result is only logged. The other
                // senders' results are discarded.
                if (!sendImage(msgInfo)) {
                    if (Log.debugEnabled) {
                        Log.error("SendMessageService", "sendImage  failure ");
                    }
                }
            } else if (msgInfo.getType() == 3 || msgInfo.getType() == 7) {
                sendEmotion(msgInfo);
            } else if (msgInfo.getType() == 4 || msgInfo.getType() == 8) {
                sendAudio(msgInfo);
            } else if (msgInfo.getType() == 11) {
                sendScreenshotNotice(msgInfo);
            } else if (msgInfo.getType() == 14) {
                sendDevilEmotion(msgInfo);
            }
        } catch (Exception e) {
            // Any exception from a sender, such as an IOException from the network or the JSON
            // parser, still reaches markSendFailure, so the controller is told the send failed.
            e.printStackTrace();
            markSendFailure(msgInfo);
        }
    }

    /**
     * Unlike the other senders, it sends its parameters with a GET request. It returns false when
     * offline, true after marking failure on a null response, and otherwise the finished flag.
     */
    private boolean sendDevilEmotion(PrivateMsgInfo msgInfo) throws IOException {
        if (!NetworkUtil.checkConnection()) {
            markSendFailure(msgInfo);
            return false;
        }
        final String url = ApiUrlHelper.buildUrlWithScheme("chat/emotion/devil", false);
        RequestParams requestParams = new RequestParams();
        requestParams.put("session", msgInfo.getSession());
        requestParams.put("emotion", msgInfo.getEmotion());
        // The size is boxed as a Double before it is put into the request parameters.
        requestParams.put("size", Double.valueOf(msgInfo.getSize()));
        final ApiOKHttpClient httpClient = ApiOKHttpClient.fromContext(AppContext.getContext());
        Response httpResponse = httpClient.get(url, requestParams);
        if (httpResponse == null) {
            markSendFailure(msgInfo);
            if (Log.debugEnabled) {
                Log.warn("SendMessageService", "httpResponse == null");
            }
            // The failure is already recorded above. onHandleIntent does not read this return
            // value.
            return true;
        }
        if (Log.debugEnabled) {
            Log.info("SendMessageService", "statusLine=" +
                    httpResponse.code());
        }
        if (httpResponse != null) {
            JsonParser parser = new JsonFactory().createJsonParser(httpResponse.body().byteStream());
            PrivateMsgInfo chatMsg = null;
            // false when the loop stopped on a non-success meta code
            boolean finished = true;
            try {
            // Tokens are read until the END_OBJECT that closes the reply. Each field is seen
            // twice, once on its name token and once on its value token, and getCurrentName gives
            // the field name both times. skipChildren on an unread value keeps nested END_OBJECT
            // tokens from stopping the loop early.
            label:
            while (parser.nextToken() != JsonToken.END_OBJECT) {
                String name = parser.getCurrentName();
                if (name != null) {
                    if ("meta".equals(name)) {
                        parser.nextToken();
                        // The extra nextToken moves the parser from the "meta" name onto the
                        // object's start before Meta.parse reads it. A null Meta leaves the meta
                        // code as set and lets the loop continue.
                        final Meta meta = Meta.parse(AppContext.getContext(), parser);
                        if (meta != null) {
                            if (Log.debugEnabled) {
                                Log.info("SendMessageService", "meta.getCode()=" + meta.getCode());
                            }
                            msgInfo.setMetaCode(meta.getCode());
                            // When "meta" comes before "data", a non-success code stops the loop
                            // before data is read. chatMsg then stays null, and the message is
                            // marked failed below.
                            if (meta.getCode() != ApiResponseCode.CODE_SUCCESS) {
                                finished = false;
                                break label;
                            }
                        }
                    } else if ("data".equals(name)) {
                        chatMsg = parseData(parser);
                        // parseData leaves the parser on data's END_OBJECT or its VALUE_NULL.
                        // skipChildren does nothing on either token.
                        parser.skipChildren();
                    } else {
                        parser.skipChildren();
                    }
                }
            }
            } finally {
                // Runs on every exit, including exceptions. With Jackson's default settings,
                // closing the parser also closes the response body stream.
                parser.close();
            }
            if (chatMsg != null) {
                applyResult(msgInfo, chatMsg);
                return finished;
            }
            // Reached when no chatMsg was parsed, either because data was missing or null or
            // because the loop stopped on a failing meta code.
            markSendFailure(msgInfo);
            return finished;
        } else {
            markSendFailure(msgInfo);
            return false;
        }
    }

    /**
     * Posts only the session. Unlike the other senders, it decides the result as soon as a meta
     * object is parsed and does not wait for the data member.
     */
    private boolean sendScreenshotNotice(PrivateMsgInfo msgInfo) throws IOException {
        if (!NetworkUtil.checkConnection()) {
            markSendFailure(msgInfo);
            return false;
        }
        final String url = ApiUrlHelper.buildUrlWithScheme("chat/screenshot/notice", false);
        RequestParams requestParams = new RequestParams();
        requestParams.put("session", msgInfo.getSession());
        final ApiOKHttpClient httpClient = ApiOKHttpClient.fromContext(AppContext.getContext());
        Response httpResponse = httpClient.post(url, requestParams);
        if (httpResponse == null) {
            markSendFailure(msgInfo);
            if (Log.debugEnabled) {
                Log.warn("SendMessageService", "httpResponse == null");
            }
            // Returns true even though the send was marked failed; onHandleIntent ignores the
            // value.
            return true;
        }
        if (Log.debugEnabled) {
            Log.info("SendMessageService", "statusLine=" +
                    httpResponse.code());
        }
        if (httpResponse != null) {
            JsonParser parser = new JsonFactory().createJsonParser(httpResponse.body().byteStream());
            PrivateMsgInfo chatMsg = null;
            try {
            while (parser.nextToken() != JsonToken.END_OBJECT) {
                String name = parser.getCurrentName();
                if (name != null) {
                    if ("meta".equals(name)) {
                        parser.nextToken();
                        final Meta meta = Meta.parse(AppContext.getContext(), parser);
                        if (meta != null) {
                            if (Log.debugEnabled) {
                                Log.info("SendMessageService", "meta.getCode()=" + meta.getCode());
                            }
                            msgInfo.setMetaCode(meta.getCode());
                            // A failing code marks the message failed at once. The parser is
                            // closed here, and the finally block closes it again on the way out.
                            if (meta.getCode() != ApiResponseCode.CODE_SUCCESS) {
                                markSendFailure(msgInfo);
                                parser.close();
                                return false;
                            }
                            // the notice itself is the sent message
                            applyResult(msgInfo, msgInfo);
                            // msgInfo still has type 11 here, so applyResult copies its own fields
                            // back onto itself and skips the database save.
                            parser.close();
                            return true;
                        }
                    } else if ("data".equals(name)) {
                        chatMsg = parseData(parser);
                        parser.skipChildren();
                    } else {
                        parser.skipChildren();
                    }
                }
            }
            } finally {
                parser.close();
            }
            // Reached only when the reply had no meta object that Meta.parse turned into a Meta.
            // The result then comes from the data member alone.
            applyResult(msgInfo, chatMsg);
            return true;
        } else {
            markSendFailure(msgInfo);
            return false;
        }
    }

    /**
     * Uploads a new image from a local URI, or refers the server to an image that already exists
     * when the message is a forward. The upload streams either the original file or a re-encoded
     * temp copy, whichever is smaller.
     */
    private boolean sendImage(PrivateMsgInfo msgInfo) throws IOException {
        if (!NetworkUtil.checkConnection()) {
            markSendFailure(msgInfo);
            return false;
        }
        File tmpFile = null;
        String imagePath = null;
        String url = null;
        if (msgInfo.isForward()) {
            // Here the session is appended to the URL's query string instead of being put in the
            // form parameters as the text and emotion senders do.
            url = ApiUrlHelper.buildUrlWithScheme("chat/image/forward", false) + "&session=" + msgInfo.getSession();
        } else {
            url = ApiUrlHelper.buildUrlWithScheme(
                    msgInfo.isGroup() ? "chat/group/image" : "chat/image", false)
                    + "&" + "session" + "=" + msgInfo.getSession();
        }
        RequestParams requestParams = new RequestParams();
        // A forward uploads no bytes, only the existing image's id. When getImage is null, no
        // image parameter is sent at all.
        if (msgInfo.isForward()) {
            if (msgInfo.getImage() != null) {
                requestParams.put("image", msgInfo.getImage().getId());
            }
        } else {
            try {
                InputStream is = null;
                boolean isCache = false;
                // The resolved path is kept so the source file can be removed after a successful
                // upload.
                imagePath = FileUtils.getPathFromUri(msgInfo.getLocalImageUri());
                Bitmap bmp = BitmapUtil.decodeCorrectedBitmap(imagePath);
                // When no bitmap can be decoded, the content URI is streamed through the
                // ContentResolver as it is, and no temp copy is made.
                if (bmp == null) {
                    is = AppContext.getContext().getContentResolver().openInputStream(msgInfo.getLocalImageUri());
                } else {
                    // Writes the decoded bitmap to a temp cache file. If that file does not exist,
                    // is stays null and the send fails below.
                    tmpFile = BitmapUtil.saveToTempCache(bmp);
                    if (tmpFile.exists()) {
                        // upload the original when it is smaller than the re-encoded copy
                        File targetFile = new File(FileUtils.getPathFromUri(msgInfo.getLocalImageUri()));
                        // Example: a 800 KB original and a 1.2 MB re-encoded copy. The copy is
                        // deleted, the original is streamed and isCache is set. With a 2 MB
                        // original, the copy is streamed instead.
                        if (targetFile != null && targetFile.exists() && targetFile.length() < tmpFile.length()) {
                            tmpFile.delete();
                            tmpFile = targetFile;
                            isCache = true;
                        }
                        is = new FileInputStream(tmpFile);
                        if (Log.debugEnabled) {
                            Log.info("SendMessageService", "file size=" + Formatter.formatFileSize(AppContext.getContext(), tmpFile.length()));
                        }
                        // Clearing tmpFile when it points at the user's original keeps the finally
                        // block after the upload from deleting that file.
                        if (isCache) {
                            tmpFile = null;
                        }
                    }
                }
                // This is reached when the temp copy was not written or no stream was opened. This
                // path and the FileNotFoundException path mark the message failed and return
                // false.
                if (is == null) {
                    markSendFailure(msgInfo);
                    return false;
                }
                requestParams.put("image", is);
            } catch (FileNotFoundException exception) {
                // FileNotFoundException can come from openInputStream or from FileInputStream.
                // Either way the message is marked failed before any request is made.
                exception.printStackTrace();
                markSendFailure(msgInfo);
                return false;
            }
        }
        Response httpResponse;
        try {
            // The request sits in try/finally so the temp copy is deleted even when post throws.
            // The exception still reaches onHandleIntent.
            httpResponse = ApiOKHttpClient.fromContext(AppContext.getContext()).post(
                    url, requestParams);
        } finally {
            // The temp copy is removed once the upload call has ended.
            if (tmpFile != null && tmpFile.exists()) {
                tmpFile.delete();
            }
        }
        if (httpResponse == null) {
            if (Log.debugEnabled) {
                Log.warn("SendMessageService", "upload  image httpResponse == null");
            }
            markSendFailure(msgInfo);
            return false;
        }
        if (Log.debugEnabled) {
            Log.info("SendMessageService", "statusLine=" +
                    httpResponse.code());
        }
        if (httpResponse != null) {
            JsonParser parser = new JsonFactory().createJsonParser(httpResponse.body().byteStream());
            PrivateMsgInfo chatMsg = null;
            try {
            label:
            while (parser.nextToken() != JsonToken.END_OBJECT) {
                String name = parser.getCurrentName();
                if (name != null) {
                    if ("meta".equals(name)) {
                        parser.nextToken();
                        final Meta meta = Meta.parse(AppContext.getContext(), parser);
                        if (meta != null) {
                            msgInfo.setMetaCode(meta.getCode());
                            if (Log.debugEnabled) {
                                Log.info("SendMessageService", "upload image meta.getCode()=" + meta.getCode());
                            }
                            // This break sets no flag, so a failing code and a missing data member
                            // lead to the same markSendFailure below.
                            if (meta.getCode() != ApiResponseCode.CODE_SUCCESS) {
                                break label;
                            }
                        }
                    } else if ("data".equals(name)) {
                        chatMsg = parseData(parser);
                        parser.skipChildren();
                    } else {
                        parser.skipChildren();
                    }
                }
            }
            } finally {
                parser.close();
            }
            if (chatMsg != null) {
                // applyResult does not copy the image, so the server's image info is set on
                // msgInfo here, before success is reported.
                msgInfo.setImage(chatMsg.getImage());
                applyResult(msgInfo, chatMsg);
            } else {
                markSendFailure(msgInfo);
            }
            // Only dot-prefixed source files are deleted, and only after the upload
            // succeeded.
            if (chatMsg != null && !TextUtils.isEmpty(imagePath)) {
                File targetFile = new File(imagePath);
                if (targetFile.exists() && targetFile.getName().startsWith(".")) {
                    targetFile.delete();
                }
            }
            // Returns true whether the server accepted the image or not. onHandleIntent therefore
            // logs only the offline, local-file and no-response failures.
            return true;
        } else {
            markSendFailure(msgInfo);
            return false;
        }
    }

    /**
     * Uploads the recorded audio file with its length in the query string. The local recording is
     * deleted only after the server returns a message.
     */
    private boolean sendAudio(PrivateMsgInfo msgInfo) throws IOException {
        if (!NetworkUtil.checkConnection()) {
            markSendFailure(msgInfo);
            return false;
        }
        final AudioInfo audioInfo = msgInfo.getAudio();
        final String url = ApiUrlHelper.buildUrlWithScheme(
                msgInfo.isGroup() ? "chat/group/audio" : "chat/audio", false)
                + "&" + "session" + "=" + msgInfo.getSession() + "&" + "length" + "=" + audioInfo.getLength();
        RequestParams requestParams = new RequestParams();
        // The AudioInfo's url is used here as a local file path.
        final File audioFile = new File(audioInfo.getUrl());
        try {
            InputStream is = null;
            // A missing recording marks the message failed and returns false.
            if (audioFile.exists()) {
                is = new FileInputStream(audioFile);
                if (Log.debugEnabled) {
                    Log.info("SendMessageService", "file size=" + Formatter.formatFileSize(AppContext.getContext(), audioFile.length()) + " file=" + audioFile);
                }
            }
            // is is null only when the file did not exist, since a failed open throws instead.
            if (is == null) {
                markSendFailure(msgInfo);
                return false;
            }
            requestParams.put("audio", is);
        } catch (FileNotFoundException exception) {
            exception.printStackTrace();
            markSendFailure(msgInfo);
            return false;
        }
        // This post has no try/finally, because there is no temp file to clean up.
        Response httpResponse = ApiOKHttpClient.fromContext(AppContext.getContext()).post(url, requestParams);
        if (httpResponse == null) {
            if (Log.debugEnabled) {
                Log.warn("SendMessageService", "upload  image httpResponse == null");
            }
            markSendFailure(msgInfo);
            return false;
        }
        if (Log.debugEnabled) {
            Log.info("SendMessageService", "statusLine=" +
                    httpResponse.code());
        }
        if (httpResponse != null) {
            JsonParser parser = new JsonFactory().createJsonParser(httpResponse.body().byteStream());
            PrivateMsgInfo chatMsg = null;
            try {
            label:
            while (parser.nextToken() != JsonToken.END_OBJECT) {
                String name = parser.getCurrentName();
                if (name != null) {
                    if ("meta".equals(name)) {
                        parser.nextToken();
                        final Meta meta = Meta.parse(AppContext.getContext(), parser);
                        if (meta != null) {
                            msgInfo.setMetaCode(meta.getCode());
                            if (Log.debugEnabled) {
                                Log.info("SendMessageService", "upload image meta.getCode()=" + meta.getCode());
                            }
                            if (meta.getCode() != ApiResponseCode.CODE_SUCCESS) {
                                break label;
                            }
                        }
                    } else if ("data".equals(name)) {
                        chatMsg = parseData(parser);
                        parser.skipChildren();
                    } else {
                        parser.skipChildren();
                    }
                }
            }
            } finally {
                parser.close();
            }
            if (chatMsg != null) {
                // The recording is removed only on success. After a failure it stays on disk.
                if (audioFile.exists()) {
                    audioFile.delete();
                }
                // The local AudioInfo is replaced by the server's copy, which applyResult would
                // not copy.
                msgInfo.setAudio(chatMsg.getAudio());
                applyResult(msgInfo, chatMsg);
            } else {
                markSendFailure(msgInfo);
            }
            // As in sendImage, true is returned whether the server accepted the message or not.
            return true;
        } else {
            markSendFailure(msgInfo);
            return false;
        }
    }

    /**
     * Posts an emotion as form parameters. The reply's image info is copied onto the message on
     * success.
     */
    private boolean sendEmotion(PrivateMsgInfo msgInfo) throws IOException {
        if (!NetworkUtil.checkConnection()) {
            markSendFailure(msgInfo);
            return false;
        }
        final String url = ApiUrlHelper.buildUrlWithScheme(
                msgInfo.isGroup() ? "chat/group/emotion" : "chat/emotion", false);
        RequestParams requestParams = new RequestParams();
        requestParams.put("session", msgInfo.getSession());
        // The emotion value comes from the message's text field, whereas sendDevilEmotion uses
        // getEmotion.
        requestParams.put("emotion", msgInfo.getText());
        Response httpResponse = ApiOKHttpClient.fromContext(AppContext.getContext()).post(url, requestParams);
        if (httpResponse == null) {
            if (Log.debugEnabled) {
                Log.warn("SendMessageService", "upload emoji image httpResponse == null");
            }
            markSendFailure(msgInfo);
            return false;
        }
        if (Log.debugEnabled) {
            Log.info("SendMessageService", "emoji statusLine=" +
                    httpResponse.code());
        }
        if (httpResponse != null) {
            JsonParser parser = new JsonFactory().createJsonParser(httpResponse.body().byteStream());
            PrivateMsgInfo chatMsg = null;
            try {
            label:
            while (parser.nextToken() != JsonToken.END_OBJECT) {
                String name = parser.getCurrentName();
                if (name != null) {
                    if ("meta".equals(name)) {
                        parser.nextToken();
                        final Meta meta = Meta.parse(AppContext.getContext(), parser);
                        if (meta != null) {
                            msgInfo.setMetaCode(meta.getCode());
                            if (Log.debugEnabled) {
                                Log.info("SendMessageService", "upload image meta.getCode()=" + meta.getCode());
                            }
                            if (meta.getCode() != ApiResponseCode.CODE_SUCCESS) {
                                break label;
                            }
                        }
                    } else if ("data".equals(name)) {
                        chatMsg = parseData(parser);
                        parser.skipChildren();
                    } else {
                        parser.skipChildren();
                    }
                }
            }
            } finally {
                parser.close();
            }
            if (chatMsg != null) {
                // The server returns image info for the emotion, which is copied here because
                // applyResult skips the image field.
                msgInfo.setImage(chatMsg.getImage());
                applyResult(msgInfo, chatMsg);
            } else {
                markSendFailure(msgInfo);
            }
            return true;
        } else {
            markSendFailure(msgInfo);
            return false;
        }
    }

    /**
     * Posts text messages to the group or one-to-one endpoint. It returns false when offline, true
     * after marking failure on a null response, and otherwise the finished flag.
     */
    private boolean sendText(PrivateMsgInfo msgInfo) throws IOException {
        if (!NetworkUtil.checkConnection()) {
            markSendFailure(msgInfo);
            return false;
        }
        final String url = ApiUrlHelper.buildUrlWithScheme(msgInfo.isGroup() ? "chat/group/text" : "chat/text", false);

        RequestParams requestParams = new RequestParams();
        requestParams.put("session", msgInfo.getSession());
        requestParams.put("text", msgInfo.getText());
        final ApiOKHttpClient httpClient = ApiOKHttpClient.fromContext(AppContext.getContext());
        Response httpResponse = httpClient.post(url, requestParams);
        if (httpResponse == null) {
            markSendFailure(msgInfo);
            if (Log.debugEnabled) {
                Log.warn("SendMessageService", "httpResponse == null");
            }
            // The send is marked failed, but true is returned; onHandleIntent ignores the value.
            return true;
        }
        if (Log.debugEnabled) {
            Log.info("SendMessageService", "statusLine=" +
                    httpResponse.code());
        }
        if (httpResponse != null) {
            JsonParser parser = new JsonFactory().createJsonParser(httpResponse.body().byteStream());
            PrivateMsgInfo chatMsg = null;
            // false when the loop stopped on a non-success meta code
            boolean finished = true;
            try {
            label:
            while (parser.nextToken() != JsonToken.END_OBJECT) {
                String name = parser.getCurrentName();
                if (name != null) {

                    if ("meta".equals(name)) {
                        parser.nextToken();
                        final Meta meta = Meta.parse(AppContext.getContext(), parser);
                        if (meta != null) {
                            if (Log.debugEnabled) {
                                Log.info("SendMessageService", "meta.getCode()=" + meta.getCode());
                            }
                            msgInfo.setMetaCode(meta.getCode());
                            // The early break means any data member after "meta" is never read, so
                            // chatMsg is usually null and the failure path below runs.
                            if (meta.getCode() != ApiResponseCode.CODE_SUCCESS) {
                                finished = false;
                                break label;
                            }
                        }
                    } else if ("data".equals(name)) {
                        chatMsg = parseData(parser);
                        parser.skipChildren();
                    } else {
                        parser.skipChildren();
                    }
                }
            }
            } finally {
                parser.close();
            }
            if (chatMsg != null) {
                applyResult(msgInfo, chatMsg);
                return finished;
            }
            markSendFailure(msgInfo);
            return finished;
        } else {
            markSendFailure(msgInfo);
            return false;
        }
    }

    /**
     * The status is set before the controller is notified, so the controller receives the object
     * already marked Failure.
     */
    private void markSendFailure(PrivateMsgInfo info) {
        info.setSendMessageStatus(SendMessageStatus.Failure);
        SendMessageController.getInstance().onSendFailed(info);
    }

    /**
     * Moves the server's result onto the queued object the controller holds, marks it Success and
     * notifies the controller with both objects. Only chatMsg, the server copy, is written to the
     * database.
     */
    private void applyResult(final PrivateMsgInfo msgInfo, PrivateMsgInfo chatMsg) {
        msgInfo.setOrderId(chatMsg.getOrderId());
        msgInfo.setSendMessageStatus(SendMessageStatus.Success);
        msgInfo.setId(chatMsg.getId());
        msgInfo.setType(chatMsg.getType());
        msgInfo.setDisappearTime(chatMsg.getDisappearTime());
        msgInfo.setCustomImage(chatMsg.getCustomImage());
        // This overwrites the meta code the sender set from the reply's meta object with whatever
        // the parsed server copy carries.
        msgInfo.setMetaCode(chatMsg.getMetaCode());
        msgInfo.setFromUser(chatMsg.getFromUser());
        msgInfo.setToUser(chatMsg.getToUser());
        // Type 11 skips serialization and storage. For example, the screenshot notice passes
        // msgInfo itself, with type 11, as chatMsg.
        if (chatMsg.getType() != 11) {
            final CustomObjectMapper objectMapper = CustomObjectMapper.from(AppContext.getContext());
            try {
                // The server copy is serialized into its own json field before it is saved as a
                // one-element list.
                chatMsg.setJson(objectMapper.writeValueAsString(chatMsg));
                DatabaseManager.getInstance(AppContext.getContext()).saveMessages(Collections.singletonList(chatMsg), false, false);
            } catch (JsonProcessingException exception) {
                // A serialization error skips only the database save. Success is still reported to
                // the controller below.
                exception.printStackTrace();
            }
        }
        SendMessageController.getInstance().onSendSuccess(msgInfo, chatMsg);
    }

    /**
     * Expects the parser on the "data" field name and returns the parsed "chatMsg" member, or null
     * when data is JSON null or has no non-null chatMsg. It leaves the parser on data's closing
     * token.
     */
    private PrivateMsgInfo parseData(JsonParser parser) throws IOException {
        PrivateMsgInfo chatMsg = null;
        // Moves onto data's value, either START_OBJECT or VALUE_NULL.
        parser.nextToken();
        // For "data": null, the parser stays on VALUE_NULL and null is returned.
        if (parser.getCurrentToken() != JsonToken.VALUE_NULL) {
            // Steps onto the first member's name, so the loop's first nextToken lands on that
            // member's value. For {"chatMsg":{...}}, the loop first sees START_OBJECT with the
            // current name "chatMsg" and parses it.
            parser.nextToken();
            while (parser.nextToken() != JsonToken.END_OBJECT) {
                String name = parser.getCurrentName();
                if (name != null) {
                    // A null chatMsg value falls through to skipChildren, which does nothing on a
                    // scalar, and the result stays null. Other members' values are skipped whole.
                    if ("chatMsg".equals(name) && parser.getCurrentToken() != JsonToken.VALUE_NULL) {
                        chatMsg = PrivateMsgInfo.parse(parser);
                    } else {
                        parser.skipChildren();
                    }
                }
            }
        }
        // If chatMsg appears more than once, the last parsed one is returned.
        return chatMsg;
    }
}
