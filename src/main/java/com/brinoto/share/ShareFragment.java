/*
 * Shows a grid of share targets in a dialog, or shares at once when the arguments turn the dialog
 * off, and passes the chosen share to a per-platform item or, for Weibo, to SinaShareActivity.
 * onCreate reads the Bundle arguments into fields. onCreateView then inflates the grid, drops each
 * tile whose bit is clear in the platform mask, and either opens the dialog or runs
 * selectShareItem followed by prepareShareImage. selectShareItem must run first, because doShare
 * relies on the eventName and shareItem it sets. For user-detail shares with a remote image, a
 * nested AsyncTask downloads the image, writes the local path back into shareImageUrl, and only
 * then shares.
 */
package com.brinoto.share;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.GridLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.Variables;
import com.brinoto.analytics.AnalyticsManager;
import com.brinoto.fragment.base.JiemoFragment;
import com.brinoto.model.PostInfo;
import com.brinoto.utils.BitmapUtil;
import com.brinoto.utils.BuildUtils;
import com.brinoto.utils.FileUtils;
import com.brinoto.utils.LoadingDialogFragment;
import com.brinoto.utils.StringUtils;
import com.brinoto.widget.BaseDialog;
import com.brinoto.widget.JiemoCommonDialogBuilder;
import com.brinoto.widget.emojicon.EmojiconHandler;
import com.sina.weibo.sdk.api.share.g;
import com.sina.weibo.sdk.api.share.m;
import com.tencent.open.c.k;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.HashMap;
import java.util.Map;
import android.content.DialogInterface;
import android.os.AsyncTask;
import com.brinoto.api.ApiHttpClient;
import com.brinoto.utils.Log;
import com.brinoto.utils.NetworkUtil;
import com.brinoto.utils.Toaster;
import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.util.EntityUtils;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ShareFragment extends JiemoFragment{

    /**
     * Bundle keys read by readArguments; the title, description, image and need_update_count
     * entries use plain string literals instead of constants.
     */
    public static final String ARGUMENTS_KEY_SHARE_TYPE = "ARGUMENTS_KEY_SHARE_TYPE";
    public static final String ARGUMENTS_KEY_SHARE_URL = "ARGUMENTS_KEY_SHARE_URL";
    public static final String ARGUMENTS_KEY_SHARE_SHAREPLATFORM = "ARGUMENTS_KEY_SHARE_SHAREPLATFORM";
    public static final String ARGUMENTS_KEY_show_dialog = "ARGUMENTS_KEY_show_dialog";
    public static final String ARGUMENTS_KEY_SHARE_METHOD = "ARGUMENTS_KEY_SHARE_METHOD";

    /**
     * Share kinds; the value chooses the title, description, URL and Weibo text in getTitle,
     * getDesc, getUri and shareToSina.
     */
    public static final int SHARE_TYPE_POST = 0;
    public static final int SHARE_TYPE_INVITE = 1;
    public static final int SHARE_TYPE_USER_DETAIL = 2;

    private static final String PROGRESS_DIALOG_TAG = "ShareFragment";
    /**
     * getShareBitmap decodes against the IMAGE_SIZE_MAX bound, then scaleBitmap limits the result
     * to THUMB_SIZE on each side.
     */
    private static final int THUMB_SIZE = 120;
    private static final int IMAGE_SIZE_MAX = 200;

    private MoreShareItem moreShareItem;

    private WechatItem wechatItem;

    /**
     * Holds either a remote http(s) address or a local path; after a successful download
     * ImageDownloadTask replaces it with the local file path.
     */
    String shareImageUrl; // 分享的内容的图片


    private BaseDialog dialog;

    private GridLayout shareGrid;

    private View wechatView;
    private View wechatFriendsView;
    private View qqFriendView;
    private View qzoneView;
    private View sinaWeiboView;
    private View moreView;

    /**
     * Bit values match shareMethod: 1 WeChat friends, 2 WeChat, 4 Weibo, 8 Qzone, 16 QQ friends,
     * 32 more; the default 63 sets all six bits.
     */
    private int sharePlatforms; // 可用分享平台的位掩码
    private String shareDesc; // userdetail types 型的额外的描述信息
    private String shareUrl; // userdetail types 型的额外的 url 分享定制
    private String shareTitle;

    private int shareType = SHARE_TYPE_POST;
    private boolean showDialog = true;
    /**
     * Holds a single platform bit from the mask; selectShareItem maps it to an item and an
     * analytics event.
     */
    int shareMethod = 2; // 默认分享到微信
    String eventName;
    BaseShareItem shareItem;
    private ShareTypeClickListener clickListener;
    private g sinaWeiboApi = null;

    /**
     * Only forwarded to SinaShareActivity as the need_update_count extra.
     */
    boolean needUpdateCount = false;

    /**
     * Fills the given Bundle, or a new one when it is null, as a user-detail share. sharePlatform
     * becomes the tile mask read back by readArguments: 63 keeps all six tiles, while 18 (16 + 2)
     * keeps only QQ friends and WeChat.
     */
    public static Bundle buildShareArguments(
            Bundle bundle, String title, String desc,
            String url, String image, int sharePlatform) {
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putInt(ARGUMENTS_KEY_SHARE_TYPE, SHARE_TYPE_USER_DETAIL);
        bundle.putString("share_title", title);
        bundle.putString("share_desc",desc);
        bundle.putString(ARGUMENTS_KEY_SHARE_URL, url);
        bundle.putString("share_image", image);
        bundle.putInt(ARGUMENTS_KEY_SHARE_SHAREPLATFORM, sharePlatform);
        return bundle;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Selected states are re-evaluated on every resume, not only once when the view is built.
        refreshSelectedStates();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before onCreateView, because bindViews attaches this same listener to every
        // tile.
        clickListener = new ShareTypeClickListener(this);
        // Arguments must be read first: logShareShow builds its parameters from shareType.
        readArguments();
        initSinaWeibo();
        initShareItems();
        logShareShow();
    }

    private void initSinaWeibo() {
        sinaWeiboApi = m.a(AppContext.getContext(),
                BuildUtils.getSinaWeiboAppkey());
        sinaWeiboApi.b();
    }

    final boolean isSinaAuthorized() {
        return sinaWeiboApi.a();
    }

    private void logShareShow() {
        Map<String, String> map = buildShareParams();
        AnalyticsManager.getAnalyticsLogger()
                .logEventWithParams("c_share_show_times", map);
    }

    private void initShareItems() {
        wechatItem = new WechatItem(this);
        moreShareItem = new MoreShareItem(this);
    }

    /**
     * Missing keys keep the field defaults. shareType falls back to 0 (post) through getInt.
     * showDialog and shareMethod are overwritten only when their key is present, and the mask
     * falls back to 63. With no arguments at all, sharePlatforms stays 0, so bindViews removes
     * every tile.
     */
    protected void readArguments() {
        Bundle bundle = getArguments();

        if (null != bundle) {
            shareType = bundle.getInt(ARGUMENTS_KEY_SHARE_TYPE);
            shareImageUrl = bundle.getString("share_image");
            needUpdateCount = bundle.getBoolean("need_update_count", false);
            shareUrl = bundle.getString(ARGUMENTS_KEY_SHARE_URL);
            shareTitle = bundle.getString("share_title");
            shareDesc = bundle.getString("share_desc");

            if (bundle.containsKey(ARGUMENTS_KEY_show_dialog)) {
                showDialog = bundle.getBoolean(ARGUMENTS_KEY_show_dialog, true);
            }
            if (bundle.containsKey(ARGUMENTS_KEY_SHARE_METHOD)) {
                shareMethod = bundle.getInt(ARGUMENTS_KEY_SHARE_METHOD);
            }
            sharePlatforms = bundle.getInt(ARGUMENTS_KEY_SHARE_SHAREPLATFORM, 63);
            // The mask is also stored through Variables.setSharePlatforms, outside this fragment.
            Variables.setSharePlatforms(sharePlatforms);


        }
    }

    /**
     * eventName is cleared first, so a method value with no case leaves it null and doShare
     * returns without sharing. Method 1 reuses wechatItem with timeline mode set, and shareItem
     * takes whatever setTimelineMode returns. Method 4 sets only eventName, because doShare routes
     * Weibo by that name rather than by shareItem. The QQ and Qzone items are created anew on each
     * call.
     */
    final void selectShareItem() {
        eventName = null;

        switch (shareMethod) {
            case 2:
                shareItem = wechatItem;
                eventName = "c_share_wechat";
                break;
            case 1:
                eventName = "c_share_wechat_friends";
                shareItem = wechatItem.setTimelineMode(true);
                break;
            case 4:
                eventName = "c_sina_weibo";
                break;
            case 16:
                eventName = "c_share_qq_friend";
                shareItem = new QQShareItem(this);
                break;
            case 8:
                eventName = "c_share_qzone";
                shareItem = new QzoneShareItem(this);
                break;
            case 32:
                eventName = "c_share_other";
                shareItem = moreShareItem;
                break;
        }
    }

    /**
     * A user-detail share with an http(s) image is downloaded first, behind a progress dialog.
     * ImageDownloadTask then stores the local path in shareImageUrl and calls doShare. Other types,
     * and user-detail without an http(s) image, share at once.
     */
    final void prepareShareImage() {
        if (shareType == ShareFragment.SHARE_TYPE_USER_DETAIL && !TextUtils.isEmpty(shareImageUrl)) {
            if (shareImageUrl.toLowerCase().startsWith("http")) {
                // The tag is the one onFileDownloaded uses to dismiss this dialog, whether the
                // download succeeds or fails.
                LoadingDialogFragment.newInstanceFromResIdDefault(R.string.share_image_download_ing
                ).showByTag(getFragmentManager(), PROGRESS_DIALOG_TAG);
                // The two strings arrive in downloadFile as params[0], the source URL, and
                // params[1], the destination temp path.
                new ImageDownloadTask(this).execute(new String[] {shareImageUrl, FileUtils.getSdcardCacheTempFile().getPath()});
            } else {
                doShare();
            }
        } else {
            doShare();
        }
    }

    public String getShareImageUrl() {
        return shareImageUrl;
    }

    /**
     * Returns early when the SD card check fails or selectShareItem chose no event. Weibo is
     * logged before shareToSina, which ends by finishing the host; other items share first and
     * then log. With a null shareItem, nothing is shared or logged.
     */
    final void doShare() {
        if (!FileUtils.checkSdcardValid(getActivity()) || TextUtils.isEmpty(eventName)) {
            return;
        }
        if (StringUtils.equalsNullSafe((CharSequence) eventName, (CharSequence) "c_sina_weibo")){
            Map<String, String> map = buildShareParams();
            AnalyticsManager.getAnalyticsLogger().logEventWithParams(eventName, map);

            shareToSina();
        } else if (shareItem != null) {
            shareItem.share();
            Map<String, String> map = buildShareParams();
            AnalyticsManager.getAnalyticsLogger().logEventWithParams(eventName, map);
        }
    }

    private void shareToSina(){
        final Intent shareIntent = new Intent(getActivity(),
                com.brinoto.activity.SinaShareActivity.class);
        String strText = "";
        // User-detail shares use the title. Posts use the feed format filled with the description.
        // Invites and any other type fall to the default invite text.
        switch (getShareType()) {
            case SHARE_TYPE_USER_DETAIL:
                strText = getTitle();
                break;
            default:
                strText = AppContext.getContext().getString(R.string.share_sina_text_invite);
                break;
            case SHARE_TYPE_POST: {
                String desc = getDesc();
                String invite_format = AppContext.getContext().getString(R.string.share_sina_text_feeds);
                strText =  AppContext.getContext().getString(R.string.share_sina_text_feeds, desc);
                // 微博文本最多 140 字，超出时截断描述
                if (strText.length() > 140) {
                    // The budget subtracts the raw format string's length, placeholder included.
                    // For example, a 20-character format leaves 120 characters for the description
                    // before the format is applied again.
                    int lengththresold = 140 - invite_format.length();
                    String truncatedstr = EmojiconHandler.truncateText(getActivity(), desc, lengththresold);
                    strText =  AppContext.getContext().getString(R.string.share_sina_text_feeds, truncatedstr);
                }
                break;
            }
        }
        shareIntent.putExtra("sina_share_text_obj",strText);
        shareIntent.putExtra("sina_share_text_title", getTitle());
        shareIntent.putExtra("sina_share_text_description", "「" + getDesc() + "」");
        // Invites always carry the fixed invite link; the other types take getUri.
        shareIntent.putExtra("sina_share_text_uri", getShareType() == SHARE_TYPE_INVITE ?
                "http://share.example/j/wbsmart" : getUri());
        shareIntent.putExtra("sina_share_sharetype", getShareType());
        shareIntent.putExtra("need_update_count", needUpdateCount);

        startActivity(shareIntent);

        dismissAndFinish();
    }

    /**
     * Finishing is posted to handler rather than done inline, so it runs after the current call,
     * such as the dialog's cancel callback, has returned.
     */
    protected void dismissAndFinish() {
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }
        handler.post(new FinishRunnable(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, because showShareDialog adds the grid to the dialog rather
        // than to the fragment's own view.
        shareGrid = (GridLayout) LayoutInflater.from(AppContext.getContext()).inflate(R.layout.dialog_simple_grid, null);
        bindViews(shareGrid);
        View parentView = super.onCreateView(inflater, container, savedInstanceState);

        if (!showDialog) { // 直接分享
            selectShareItem();
            prepareShareImage();
        } else {
            showShareDialog();
        }
        return parentView;
    }

    /**
     * Listeners are attached before tiles are removed. A removed tile stays referenced in its
     * field, so refreshSelectedStates can still set its state. For example, mask 18 removes every
     * tile except WeChat (bit 2) and QQ friends (bit 16).
     */
    private void bindViews(View v) {
        wechatView = v.findViewById(R.id.dialog_share_wechat);
        wechatFriendsView = v.findViewById(R.id.dialog_share_wechat_friends);
        qqFriendView = v.findViewById(R.id.dialog_share_qq_friends);
        qzoneView = v.findViewById(R.id.dialog_share_qzone);
        sinaWeiboView = v.findViewById(R.id.dialog_share_sina_weibo);
        moreView = v.findViewById(R.id.dialog_share_more);

        wechatView.setOnClickListener(clickListener);
        wechatFriendsView.setOnClickListener(clickListener);
        qqFriendView.setOnClickListener(clickListener);
        qzoneView.setOnClickListener(clickListener);
        sinaWeiboView.setOnClickListener(clickListener);
        moreView.setOnClickListener(clickListener);
        // 移除未启用的平台
        if ((sharePlatforms & 2) != 2) {
            shareGrid.removeView(wechatView);
        }
        if ((sharePlatforms & 1) != 1) {
            shareGrid.removeView(wechatFriendsView);
        }
        if ((sharePlatforms & 4) != 4) {
            shareGrid.removeView(sinaWeiboView);
        }
        if ((sharePlatforms & 8) != 8) {
            shareGrid.removeView(qzoneView);
        }
        if ((sharePlatforms & 16) != 16) {
            shareGrid.removeView(qqFriendView);
        }
        if ((sharePlatforms & 32) != 32) {
            shareGrid.removeView(moreView);
        }
    }

    public int getShareType() {
        return shareType;
    }

    /**
     * A null or empty argument URL falls back to getDefaultUrl.
     */
    public String getSmartUrl() {
        return TextUtils.isEmpty(shareUrl) ? getDefaultUrl() : shareUrl;
    }

    /**
     * Does nothing when the fragment is detached. Invites get the reward title; every other type
     * gets the generic title. Cancelling the dialog goes through CancelShareListener, which
     * dismisses the dialog and finishes the host activity.
     */
    private void showShareDialog() {

        if (null != getActivity()) {
            dialog = new JiemoCommonDialogBuilder(getActivity(), R.style.share_dialog)
                    .setTitle(shareType == SHARE_TYPE_INVITE ? R.string.share_invite_to_get_reward : R.string.invite_share_title)
                    .addView(shareGrid)
                    .show();
            dialog.setOnCancelListener(new CancelShareListener(this));
            dialog.show();
        }

    }
    /**
     * Returns null in this class, so getDesc gives an empty description for posts unless a
     * subclass overrides this.
     */
    public PostInfo getPost(){return null;}
    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * With no image, returns the placeholder drawable at its own size. Otherwise the file is
     * decoded sampled against 200x200 and then reduced to at most 120x120. Returns null when
     * decoding or scaling yields nothing.
     */
    public Bitmap getShareBitmap(){
        if(TextUtils.isEmpty(shareImageUrl)) {
            return BitmapFactory.decodeResource(AppContext.getContext().getResources(), R.drawable.sns_place_holder);
        }else {
            Bitmap bitmap = BitmapUtil.decodeSampledFile(shareImageUrl,IMAGE_SIZE_MAX ,IMAGE_SIZE_MAX);

            if (null == bitmap) {
                return null;
            }

            bitmap = scaleBitmap(bitmap, THUMB_SIZE, THUMB_SIZE);

            if (null == bitmap) {
                return null;
            }
            return bitmap;
        }
    }
    /**
     * 根据不同的分享类型的filePath
     */
    public String getShareImageFilePath(){
        // Posts without an image return shareImageUrl itself, null or empty. Other types reuse a
        // cached placeholder file, writing it once if absent, and return an empty string if that
        // write fails.
        String filePath = null;
        if (!TextUtils.isEmpty(shareImageUrl)) { // 分享的内容不管是什么类型，强制使用此对象
            filePath = shareImageUrl;
        } else if (shareType != SHARE_TYPE_POST) { // shareImageUrl 没有内容 展示默认图片，文件不存在的话，先生成文件
            File dir = FileUtils.getCacheImageFile("share_default");
            if (dir.exists()) {
                filePath = dir.getPath();
            } else {
                Bitmap bm = BitmapFactory.decodeResource(AppContext.getContext().getResources(), R.drawable.sns_place_holder);
                File bitmapFile = BitmapUtil.saveBitmap(bm, dir);
                if (null == bitmapFile) {
                    filePath = "";
                } else {
                    filePath = bitmapFile.getPath();
                }
            }
        } else {
            filePath = shareImageUrl;
        }
        return filePath;
    }
    /**
     * Scales to the maximum width keeping the aspect ratio, then crops from the top-left corner.
     * Example with 120x120 bounds: 300x600 gives ratio 2.5 and height floor(600/2.5) = 240, so it
     * scales to 120x240 and crops to 120x120. A 100x300 image keeps its width and crops to
     * 100x120. An 80x80 image is returned unchanged.
     */
    protected Bitmap scaleBitmap(Bitmap bitmap, int scaleMaxWidth, final int scaleMaxHeight) {

        if (null == bitmap || bitmap.isRecycled()) {
            return null;
        }

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        //宽和高都小于阈值时,不缩放
        if (width >= scaleMaxWidth || height >= scaleMaxHeight) {
            Bitmap scaledBitmap;

            //宽超出时按宽等比缩放
            if (width > scaleMaxWidth) {
                double scaledRatio = width * 1.0 / scaleMaxWidth;
                height = (int) Math.floor(height / scaledRatio);
                scaledBitmap = Bitmap.createScaledBitmap(bitmap, scaleMaxWidth, height, false);
            } else {
                // The width bound drops to the actual width, so the crop below never exceeds the
                // bitmap.
                scaleMaxWidth = width;
                scaledBitmap = bitmap;
            }

            //用于缩略图,高超出时裁剪
            bitmap = height > scaleMaxHeight
                    ? Bitmap.createBitmap(scaledBitmap, 0, 0, scaleMaxWidth, scaleMaxHeight)
                    : scaledBitmap;
        }

        return bitmap;
    }

    /**
     * When needRecycle is true, the caller must not use the bitmap afterwards. The bytes are read
     * after recycling, which works because compress has already written them into the stream.
     */
    public byte[] compressToPng(Bitmap bitmap, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();

        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);


        if (needRecycle) {
            bitmap.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    
    /**
     * Returns the same base link whether or not getPost yields a post.
     */
    private String getDefaultUrl() {
        if(getPost() != null){
        }
        return "http://share.example/";
    }

    /**
     * Results reach whichever item selectShareItem last stored, or none before the first
     * selection.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if (null != shareItem) {
            shareItem.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public String getTitle() {
        String title = null;
        switch (shareType) {
            case SHARE_TYPE_POST:
                title = AppContext.getContext().getString(R.string.share_title_text_post);
                break;
            case SHARE_TYPE_INVITE:
                title = AppContext.getContext().getString(R.string.share_title_text_invite);
                break;
            case SHARE_TYPE_USER_DETAIL:
                title = shareTitle;
                break;
            default:
                break;
        }
        return title;
    }

    /**
     * A type outside the three constants falls through the leading default into the post case.
     */
    public String getUri() {
        String uri = null;
        switch (shareType) {
            default:
            case SHARE_TYPE_POST:
                uri = getDefaultUrl();
                break;
            case SHARE_TYPE_INVITE:
                uri = getDefaultUrl();
                break;
            case SHARE_TYPE_USER_DETAIL: {
                uri = getSmartUrl();
            }
            break;
        }
        return uri;
    }

    /**
     * Because default sits just above the invite case, an unknown type gets the invite
     * description.
     */
    public String getDesc() {
        String desc = null;
        switch (shareType) {
            case SHARE_TYPE_POST:
                desc = getPost() == null ? "" : getPost().getContent();
                break;
            default:
            case SHARE_TYPE_INVITE:
                desc = AppContext.getContext().getString(R.string.share_desc_text_invite);
                break;
            case SHARE_TYPE_USER_DETAIL: {
                desc = shareDesc;
                break;
            }
        }
        return desc;
    }

     /**
      * The two WeChat tiles share one condition, as do the two QQ tiles; the Weibo tile follows
      * isSinaAuthorized.
      */
     private void refreshSelectedStates() {
         if (wechatView != null && wechatFriendsView != null && wechatItem.isEnable()) {
             wechatView.setSelected(true);
             wechatFriendsView.setSelected(true);
         } else {
             wechatView.setSelected(false);
             wechatFriendsView.setSelected(false);
         }

         if (qzoneView != null && qqFriendView != null && isQqInstalled()) {
             qzoneView.setSelected(true);
             qqFriendView.setSelected(true);
         } else {
             qzoneView.setSelected(false);
             qqFriendView.setSelected(false);
         }

         if (sinaWeiboView != null && isSinaAuthorized()) {
             sinaWeiboView.setSelected(true);
         } else {
             sinaWeiboView.setSelected(false);
         }

     }
    
    private boolean isQqInstalled() {
        return k.b(getActivity());
    }

/**
 * Only the key varies with the share type: shareType_invite for invites, shareType for every other
 * type.
 */
private Map<String, String> buildShareParams() {
    Map<String, String> eventParams = new HashMap<>();
    eventParams.put("shareType" + (shareType == SHARE_TYPE_INVITE ? "_invite" : ""), String.valueOf(SHARE_TYPE_POST));
    return eventParams;
}

/**
 * Continues the share after the download, writing the local file path back into the fragment that
 * owns it.
 */
private static final class ImageDownloadTask extends DownloadTask {
    final ShareFragment shareFragment;

    @Override
    protected void onPostExecute(Object result)
    {
        onFileDownloaded((File)result);
    }

    protected void onFileDownloaded(File file)
    {
        // The progress dialog is dismissed on both outcomes.
        LoadingDialogFragment.dismissByTag(shareFragment.getFragmentManager(), PROGRESS_DIALOG_TAG);
        // A null result or a missing file shows a failure toast and ends the flow without sharing.
        if(file == null || !file.exists())
            Toaster.show(AppContext.getContext(),"\u56FE\u7247\u4E0B\u8F7D\u5931\u8D25\uFF0C\u5206\u4EAB\u4E0D\u6210\u529F\uFF01");
        else
        {
            // From here on, getShareBitmap and getShareImageFilePath read the downloaded local
            // file.
            shareFragment.shareImageUrl = file.getPath();
            Log.error("ShareFragment", (new StringBuilder()).append("onPostExecute mShareImageUrl=").append(shareFragment.shareImageUrl).toString());
            shareFragment.doShare();
        }
    }

    ImageDownloadTask(ShareFragment fragment)
    {
        super(fragment);
        shareFragment = fragment;
    }

}

/**
 * Does nothing when the fragment is no longer attached to an activity.
 */
private static final class FinishRunnable implements Runnable
{

	final ShareFragment fragment;

	@Override
	public void run()
	{
		if(fragment.getActivity() != null)
			fragment.getActivity().finish();
	}

	FinishRunnable(ShareFragment sharefragment)
	{
		fragment = sharefragment;
	}
}

private static final class CancelShareListener
	implements android.content.DialogInterface.OnCancelListener
{

	final ShareFragment fragment;

	@Override
	public void onCancel(DialogInterface dialogInterface)
	{
		dialogInterface.dismiss();
		fragment.dismissAndFinish();
	}

	CancelShareListener(ShareFragment sharefragment)
	{
		fragment = sharefragment;
	}
}

/**
 * Takes a two-string parameter array, URL then destination path, and yields the written File or
 * null.
 */
public static class DownloadTask extends AsyncTask {
    final ShareFragment fragment;


    @Override
    protected Object doInBackground(Object params[])
    {
        return downloadFile((String[])params);
    }

    @Override
    protected void onProgressUpdate(Object params[])
    {
        // Progress values pass to updateProgress, which here only calls the base implementation.
        updateProgress((Integer[])params);
    }

    protected void updateProgress(Integer values[])
    {
        super.onProgressUpdate(values);
    }

    /**
     * Returns null on an error response (after consuming its entity), on cancellation, on any
     * exception (deleting a partial file), or when no file exists. Parent directories are created
     * as needed. Data is copied in 8192-byte chunks, with cancellation checked after each read.
     */
    protected File downloadFile(String params[])
    {
        File file = null;
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        String url = params[0];
        file = new File(params[1]);
        long length = 0L;
        try {
            HttpResponse response = ApiHttpClient.fromContext(AppContext.getContext()).execute(url);
            if(NetworkUtil.isResponseError(response)){
                EntityUtils.consume(response.getEntity());
                return null;
            }
            HttpEntity entity = response.getEntity();
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }

            long count = 0L;
            length = entity.getContentLength();
            outputStream = new FileOutputStream(file);
            BufferedOutputStream buffer = new BufferedOutputStream(outputStream);
            if (entity != null) {
                inputStream = entity.getContent();
                BufferedInputStream in = new BufferedInputStream(inputStream);
                byte[] bytes = new byte[8192];
                for (int c; ; ) {
                    c = in.read(bytes);
                    if (c == -1 || isCancelled()) {
                        break;
                    }
                    buffer.write(bytes, 0, c);
                    count += c;

                    if (length > 0) {
                        // Percentage of the declared length: 4096 of 16384 bytes gives 25. When
                        // the length is unknown (zero or less), no progress is published.
                        int progress = (int) ((count / (length * 1.0f)) * 100);
                        publishProgress(new Integer[] {progress});
                    }
                }
                buffer.flush();
                buffer.close();
                outputStream.close();
                in.close();
            }

            if (isCancelled()) {
                return null;
            }
            if (!file.exists()) {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (file.exists()) {
                file.delete();
            }
            return null;

        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // 长度未知（小于 0）时不按长度判断文件是否完整
            if (file.exists() && length >= 0 && length != file.length()) {
                file.delete();
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return file;
    }

    public DownloadTask(ShareFragment sharefragment)
    {
        fragment = sharefragment;
    }
}
}
