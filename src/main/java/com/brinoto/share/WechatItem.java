/*
 * Shares the fragment's content to WeChat as a webpage message, either to a single chat or to the
 * timeline. The constructor sets up wxApi and records the installed, registered and
 * supportsTimeline flags. share() and its helpers read those flags to choose between sending and
 * showing an explanatory dialog. sendWebpage builds the message from the fragment's title,
 * description, link and bitmap. Both the send path and the dialog path end in onShareDone.
 */
package com.brinoto.share;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.Variables;
import com.brinoto.utils.BuildUtils;
import com.brinoto.widget.BaseDialog;
import com.brinoto.widget.JiemoDialogBuilder;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.mm.sdk.openapi.e;
import com.tencent.mm.sdk.openapi.j;
import com.tencent.mm.sdk.openapi.n;

public class WechatItem extends BaseShareItem {
    private final static String TAG = WechatItem.class.getSimpleName();

    protected e wxApi;
    private boolean installed;
    private boolean registered;
    private boolean supportsTimeline;
    private boolean timelineMode;

    public WechatItem(ShareFragment fragment) {
        super(fragment);
        // In a new instance the private flags are still false here, so isValid is false and the
        // setup block runs.
        boolean isValid = installed && registered || installed && registered && supportsTimeline;
        if (wxApi == null || !isValid) {
            wxApi = n.a(AppContext.getContext(), BuildUtils.getWechatAppkey(), true);
            // A true result from wxApi.a() is what marks the item installed; the app key is then
            // passed to wxApi before registered is set.
            if (wxApi.a()) {
                installed = true;
                wxApi.a(BuildUtils.getWechatAppkey());
                registered = true;
                // lowest WeChat API level that can share to the timeline
                if (wxApi.b() >= 553779201) {
                    supportsTimeline = true;
                }
            }
        }
    }

    public WechatItem setTimelineMode(boolean mode) {
        this.timelineMode = mode;
        return this;
    }

    @Override
    public void share(String... params) {
        if (timelineMode) {
            shareToTimeline();
        } else {
            shareIfInstalled();
        }
    }

    private void shareIfInstalled() {
        if (installed) {
            sendWebpage();
        } else {
            showInstallDialog(R.string.wechat_not_installed, R.string.wechat_not_installed_info);
        }
    }

    /**
     * Sends only when installed and timeline-capable. An installed client below the required level
     * gets the update dialog, and anything else gets the not-installed dialog. timelineMode is
     * never cleared in this class, so it stays set for later shares on the same instance until
     * setTimelineMode(false).
     */
    private void shareToTimeline() {
        if (installed && supportsTimeline) {
            timelineMode = true;
            sendWebpage();
        } else if (installed && !supportsTimeline) {
            showInstallDialog(R.string.can_not_share_line, R.string.update_for_share_line);
        } else {
            showInstallDialog(R.string.wechat_not_installed, R.string.wechat_not_installed_info);
        }
    }

    /**
     * The share-success flag in Variables is set before the message is built; share type 1 uses a
     * fixed link instead of the fragment's uri.
     */
    private void sendWebpage() {
        Variables.setsShareSuccess(true);
        WXMediaMessage mediaMessage = new WXMediaMessage();
        WXWebpageObject webMediaObject = new WXWebpageObject();
        String uri;
        if (shareFragment.getShareType() == 1) {
            uri = "http://app.example/j/wxsmart";
        } else {
            uri = shareFragment.getUri();
        }
        webMediaObject.webpageUrl = uri;
        mediaMessage.title = shareFragment.getTitle();
        mediaMessage.description = shareFragment.getDesc();
        mediaMessage.mediaObject = webMediaObject;
        Bitmap bitmap;
        // With no share image url, types 1 and 2 fall back to the launcher icon. Any other type
        // uses the fragment's bitmap, and in timeline mode its title becomes the app name in 【】
        // brackets followed by the description.
        if (TextUtils.isEmpty(shareFragment.getShareImageUrl())) {
            if (shareFragment.getShareType() == 1) {
                bitmap = BitmapFactory.decodeResource(AppContext.getContext().getResources(), R.drawable.ic_launcher);
            } else if (shareFragment.getShareType() == 2) {
                bitmap = BitmapFactory.decodeResource(AppContext.getContext().getResources(), R.drawable.ic_launcher);
            } else {
                if (timelineMode) {
                    mediaMessage.title = "【" + AppContext.getContext().getString(R.string.title_activity_main) + "】" + mediaMessage.description;
                }
                bitmap = shareFragment.getShareBitmap();
            }
        } else {
            bitmap = shareFragment.getShareBitmap();
        }
        // A null bitmap leaves thumbData unset, and the message is still sent without a thumbnail.
        if (bitmap != null) {
            byte[] thumb = shareFragment.compressToPng(bitmap, false);
            mediaMessage.thumbData = thumb;
        }
        j apiReq = new j();
        apiReq.a = buildTransaction("webpage");
        apiReq.b = mediaMessage;
        // The request's third field is 1 in timeline mode and 0 for a single chat;
        // onShareDone(true) follows directly after the request is handed to wxApi.
        apiReq.c = timelineMode ? 1 : 0;
        wxApi.a(apiReq);
        onShareDone(true);
    }

    /**
     * Builds a per-request id by appending the current time in milliseconds to the type, e.g.
     * "webpage" followed by the millis; a null type gives the millis alone.
     */
    protected String buildTransaction(final String type) {
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Both the OK button and a cancel end in onShareDone(), so the share flow finishes whichever
     * way the dialog closes.
     */
    private void showInstallDialog(int title, int message) {
        final BaseDialog dialog = new JiemoDialogBuilder(shareFragment.getActivity()).setTitle(title).setMessage(message)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        onShareDone();
                    }
                }).show();
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                onShareDone();
            }
        });
        dialog.show();
    }

    /**
     * Calls wxApi.a() afresh on each call instead of reading the installed flag set in the
     * constructor.
     */
    @Override
    public boolean isEnable() {
        return wxApi.a();
    }

}
