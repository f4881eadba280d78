package com.brinoto.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.Variables;
import com.brinoto.activity.MainTabActivity;
import com.brinoto.adapter.ProfilePhotoAdapter;
import com.brinoto.adapter.row.ProfilePhotoRowAdapter;
import com.brinoto.analytics.AnalyticsDefinition;
import com.brinoto.api.request.UpdateAvatarRequest;
import com.brinoto.fragment.base.BaseListFragment;
import com.brinoto.listener.OnMessageCountListener;
import com.brinoto.listener.OnRowAdapterClickListener;
import com.brinoto.model.PagingState;
import com.brinoto.model.PostInfo;
import com.brinoto.model.ProfileEditType;
import com.brinoto.model.UserConfigInfo;
import com.brinoto.service.AuthHelper;
import com.brinoto.service.UploadPhotoService;
import com.brinoto.share.ShareFragment;
import com.brinoto.utils.CollectionUtils;
import com.brinoto.utils.FileUtils;
import com.brinoto.utils.FragmentUtils;
import com.brinoto.utils.LoadingDialogFragment;
import com.brinoto.utils.Log;
import com.brinoto.utils.OnSelectImageResultCallback;
import com.brinoto.utils.PublisherHelper;
import com.brinoto.utils.Toaster;
import com.brinoto.utils.Utils;
import com.brinoto.utils.ViewUtils;
import com.brinoto.widget.JiemoCommonDialogBuilder;
import com.brinoto.widget.JiemoDialogBuilder;
import com.brinoto.widget.pulltorefresh.PullToRefreshBase.Mode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import android.content.DialogInterface;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.fragment.base.JiemoFragment;
import com.brinoto.model.BaseResponse;
import com.brinoto.model.ImageInfo;
import com.brinoto.model.ImageSize;
import com.brinoto.model.UserInfo;
import com.brinoto.statistics.StatisticsManager;
import com.brinoto.utils.ResponseMessage;
import com.brinoto.widget.photoview.GestureMultipleImageFragment;

public class ProfilePhotoListFragment extends UserDetailFragment implements OnRowAdapterClickListener, OnSelectImageResultCallback
{
    PublisherHelper publisherHelper;
    UserConfigInfo currentUserConfig;
    private LinearLayout footerLayout;
    TextView unreadCountView;
    OnMessageCountListener messageCountListener;
    private BaseListFragment<PostInfo>.ApiCallBack apiCallback;
    private ImageView guideImage;
    private boolean isFirstResume;
    boolean pendingRefresh;
    boolean dataLoaded;

    protected BroadcastReceiver profileReceiver = new ProfileActionReceiver(this);
    protected int guideOffsetLarge;
    protected int scrollTop;
    protected int itemWidth;
    protected int guideMarginLeft;
    protected int guideMarginTop;

    private static int currentClickUpdatePhoto = 0;

    static void showGuide(ProfilePhotoListFragment fragment, boolean delayed)
    {
        fragment.showGuideIfNeeded(delayed);
    }

    public static void openMainTab(Activity activity)
    {
        MainTabActivity.startMatchTab(activity);
    }

    @Override
    protected boolean isPhotoTabVisible()
    {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (R.id.background_btn == currentClickUpdatePhoto)
        {
            publisherHelper.handleActivityResult(requestCode, resultCode, data, this);
        }
        else
        {
            if (Log.debugEnabled)
            {
                Log.info("ProfilePhotoListFragment", "onActivityResult(), requestCode=" + requestCode + ", resultCode=" + resultCode);
            }
            // user cancel...
            if (Activity.RESULT_OK != resultCode)
            {
                return;
            }
            switch (requestCode)
            {
                case 11:
                case 12:
                    {
                        Uri uri = (data == null || data.getData() == null) ? Uri.parse("file://"
                                + publisherHelper.getCurrentTempFile()) : data.getData();
                        onImageSelected(null, uri);
                        AnalyticsDefinition.logEvent("privateMSG_sent", "image");
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        isFirstResume = true;
        userInfo = AuthHelper.getInstance().getCurrentUser();
        publisherHelper = new PublisherHelper(savedInstanceState, this);
        guideOffsetLarge = ViewUtils.getDimensionPixelSize(getActivity(), R.dimen.guide_offset_large);
        guideMarginTop = ViewUtils.dpToPx(getActivity(), 4.0F);
        guideMarginLeft = ViewUtils.dpToPx(getActivity(), -20.0F);
        itemWidth = ProfilePhotoRowAdapter.getPhotoWidth(getActivity(), 3, true);
    }

    public void onPhotoItemClick(View v, PostInfo postInfo, int position)
    {

    }

    @Override
    public void onRowClick(View view, Object item, int position)
    {
        showUploadDialog(view, (PostInfo) item, position);
    }

    @Override
    public void onRowLongClick(View view, Object item, int position)
    {
        onPhotoItemClick(view, (PostInfo) item, position);
    }

    public void showUploadDialog(View v, PostInfo postInfo, int position)
    {
        if (UploadPhotoService.isUploading())
        {
            Toaster.show(getActivity(), R.string.uploading_image);
        }
        else if (!UploadPhotoService.getUploadPhotoInfos().isEmpty() || UploadPhotoService.hasUnfinishedUploads())
        {
            JiemoDialogBuilder dialog = new JiemoDialogBuilder(getActivity());
            dialog
                    .setMessage(R.string.reupload_or_clear)
                    .setNegativeButton(R.string.resend, new ReuploadClickListener(this))
                    .setPositiveButton(R.string.thorough_delete, new RecoverUploadsClickListener(this))
                    .show()
                    .show();
        }
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        if (activity instanceof OnMessageCountListener)
        {
            messageCountListener = (OnMessageCountListener) activity;
        }
    }

    @Override
    protected void initFooterView(LayoutInflater inflater)
    {
        footerLayout = new LinearLayout(getActivity());
        footerLayout.setOrientation(LinearLayout.HORIZONTAL);
        footerLayout.setVisibility(View.GONE);
        getRefreshListView().getRefreshableView().addFooterView(footerLayout);
    }

    @Override
    public void finishLoading()
    {
        super.finishLoading();
        PagingState pagingState = getPagingState();
        if (footerLayout != null && footerLayout.getLayoutParams() != null)
        {
            final boolean hasNext = (pagingState != null) && pagingState.isHasNext();
            footerLayout.getLayoutParams().height = hasNext ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT;
            footerLayout.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            footerLayout.setVisibility(hasNext ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    protected void loadFromCache()
    {
    }

    @Override
    public String getCacheFilename()
    {
        return "profilefragment.json";
    }

    @Override
    public void onPause()
    {
        super.onPause();
        LocalBroadcastManager.getInstance(AppContext.getContext()).unregisterReceiver(profileReceiver);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        IntentFilter intentFilter = new IntentFilter("action_profile_broadcast");
        LocalBroadcastManager.getInstance(AppContext.getContext()).registerReceiver(profileReceiver, intentFilter);
        if (!isFirstResume)
        {
            if (getAdapter().hasUploadPhotos())
            {
                refreshAdapter(true, true);
                guideImage.setVisibility(View.GONE);
            }
            else
            {
                toggleBlock();
            }

            userInfo = AuthHelper.getInstance().getCurrentUser();
            if (currentUserConfig == null)
            {
                currentUserConfig = AuthHelper.getInstance().getCurrentUserConfig();
            }
            if (Variables.enabled || Variables.consumeFlag(2))
            {
                Log.debug("ProfilePhotoListFragment", "onResume refresh Profile!!");
                refresh();
            }
            if (!CollectionUtils.isEmpty(Variables.idList))
            {
                for (int i = 0; i < Variables.idList.size(); i++)
                {
                    getAdapter().removePostAt(Variables.idList.get(i).intValue());
                }
                getAdapter().notifyDataSetChanged();
                Variables.idList.clear();
            }
            getAdapter().restoreUploadPhotos();
        }
        else
        {
            refresh();
        }
        if (getAdapter().hasPendingUpload())
        {
            refresh();
        }
        isFirstResume = false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        guideImage = (ImageView) rootView.findViewById(R.id.hole);
        refreshBlockViews();
        getRefreshListView().setMode(Mode.DISABLED);
        getRefreshListView().getRefreshableView().setBackgroundResource(R.color.list_bg);
        getRefreshListView().setOnScrollListener(new GuideScrollListener(this));
        refresh();
    }

    private void refreshBlockViews()
    {
        int width = ProfilePhotoRowAdapter.getPhotoWidth(getActivity(), 3, true)
                - ViewUtils.getDimensionPixelSize(AppContext.getContext(), R.dimen.photo_row_spacing) * 2;
        ViewGroup.LayoutParams lp = guideImage.getLayoutParams();
        ViewGroup.MarginLayoutParams mLp = (ViewGroup.MarginLayoutParams) guideImage.getLayoutParams();
        int sp13 = 13;
        mLp.setMargins(ViewUtils.dpToPx(getActivity(), 17.0F) + width, 0, sp13, 0);
        lp.width = ViewUtils.dpToPx(getActivity(), 11.0F) + width * 2;
        lp.height = width;
        guideImage.setLayoutParams(lp);
        guideImage.setLayoutParams(mLp);
    }

    @Override
    public boolean needsLocalDecode()
    {
        return false;
    }
    
    @Override
    protected boolean isOwnProfile()
    {
        return true;
    }

    @Override
    public ProfilePhotoAdapter getAdapter()
    {
        if (photoAdapter == null)
        {
            photoAdapter = new ProfilePhotoAdapter(this, getActivity(), getUserId(), isOwnProfile(), false, this);
        }
        photoAdapter.setUserId(getUserId());
        return photoAdapter;
    }

    @Override
    public ActionBarConfigurer getActionBarConfigurer()
    {
        return new ProfilePhotoActionBar(this);
    }

    final void refreshAfterError()
    {
        if (currentUserConfig != null)
        {
            if (unreadCountView != null)
            {
                if (Variables.getNewMsgUnreadCount() > 0)
                {
                    unreadCountView.setVisibility(View.VISIBLE);
                    unreadCountView.setText(Utils.formatCount(Variables.getNewMsgUnreadCount()));
                }
                else
                {
                    unreadCountView.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onImageSelected(Bitmap bmp, Uri uri)
    {
        if (uri != null)
        {
            String filePath = FileUtils.getPathFromUri(uri);
            if (!TextUtils.isEmpty(filePath))
            {
                ContentResolver resolver = AppContext.getContext().getContentResolver();
                String type = resolver.getType(uri);

                if (Log.debugEnabled)
                {
                    Log.verbose("ProfilePhotoListFragment", "type=" + type + " filePath=" + filePath + "  uri=" + uri
                            + "  mCurrentClickUpdatePhoto=" + currentClickUpdatePhoto);
                }
                if (type == null)
                {
                    // 类型为空时按文件后缀判断
                    String lFilePath = filePath.toLowerCase(Locale.ENGLISH);
                    if (!lFilePath.endsWith(".jpg") && !lFilePath.endsWith(".jpeg") && !lFilePath.endsWith(".png")
                            && !lFilePath.endsWith(".bmp") && !lFilePath.endsWith(".gif"))
                    {
                        Toaster.show(AppContext.getContext(), R.string.pic_no_support);
                        return;
                    }
                }
                else
                {
                    if (!type.equals("image/jpg") && !type.equals("image/jpeg") && !type.equals("image/png")
                            && !type.equals("image/bmp") && !type.equals("image/gif"))
                    {
                        Toaster.show(AppContext.getContext(), R.string.pic_no_support);
                        return;
                    }
                }
                if (R.id.background_btn == currentClickUpdatePhoto)
                {
                    LoadingDialogFragment.newInstanceFromResIdDefault(R.string.loading).showByTag(
                            getFragmentManager(),
                            "ProfilePhotoListFragment");
                    new UpdateAvatarRequest(getActivity(), getLoaderManager(),
                            new AvatarUploadCallbacks(this)).uploadImage(uri);
                    
                }
            }
        }
    }

    @Override
    protected void toggleFriendship(View button)
    {
        Bundle bundle = new Bundle();
        bundle.putInt("ARGUMENTS_KEY_SHARE_TYPE", 1);
        bundle.putBoolean("noAnimation", Boolean.TRUE);
        FragmentUtils.startTranslucentFragment((Context) getActivity(), (Fragment) new ShareFragment(), bundle);
    }

    @Override
    protected String getUserId()
    {
        return AuthHelper.getInstance().getUserUid();
    }

    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        switch (v.getId())
        {
            case R.id.info_btn:
                Bundle bundle = new Bundle();
                bundle.putInt("argument_profile_edit_type", ProfileEditType.PersonalSignal.getValue());
                bundle.putBoolean("arguments_key_window_softinputmode", true);
                FragmentUtils.startFragmentActivityFromView(getActivity(), ProfileEditFragment.class,
                        bundle, v);
                break;
            case R.id.basic_info_btn:
                FragmentUtils.startFragmentActivityFromView(getActivity(), ProfileEditListFragment.class, null, v);
                break;
            case R.id.footprint_btn:
                FragmentUtils.startFragmentActivityFromView(getActivity(), FootprintFragment.class, null, v);
                UserConfigInfo userConfig = AuthHelper.getInstance().getCurrentUserConfig();
                if (userConfig != null)
                {
                    userConfig.setNewFootprint(0);
                    Variables.setTabMeUnreadCount(Variables.getNewMsgUnreadCount());
                    AuthHelper.getInstance().setCurrentUserConfig(userConfig);
                    if (messageCountListener != null)
                    {
                        messageCountListener.onMessageCountEnabled(false);
                    }
                }
                break;
            case R.id.background_btn:
                currentClickUpdatePhoto = v.getId();
                if (getActivity() != null)
                {
                    List<Map<String, Object>> items = new ArrayList<Map<String,Object>>();
                    Map<String, Object> item = new HashMap<String, Object>();
                    item.put("single_choice_text", AppContext.getContext().getString(R.string.profile_author_detail));
                    item.put("single_choice_icon", R.drawable.see_author_detail);
                    items.add(item);
                    items.addAll(JiemoCommonDialogBuilder.getSingleChoiceItems());
                    JiemoCommonDialogBuilder c = new JiemoCommonDialogBuilder(getActivity());
                    c.setItems(items, new AvatarOptionClickListener(this)).show().show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public BaseListFragment<PostInfo>.ApiCallBack getApiCallbacks()
    {
        if (apiCallback == null)
        {
            apiCallback = new PhotoListCallbacks(this);
        }
        return apiCallback;
    }

    final void toggleBlock()
    {
        if (getAdapter().getImageCount() <= 1)
        {
            guideImage.setVisibility(View.VISIBLE);
        }
        else
        {
            guideImage.setVisibility(View.GONE);
        }
    }

    private boolean guideScheduled;
    private boolean showAvatarGuide = true;
    private boolean showPhotoGuide = true;

    private void showGuideIfNeeded(final boolean delayed)
    {
        guideScheduled = true;
        if (getView() == null || userInfo == null)
        {
            return;
        }
        AbsListView absListView = (AbsListView) getRefreshListView().getRefreshableView();
        if (absListView == null || headerView == null)
        {
            return;
        }
        int guideContentY =
                headerView.getHeight() + scrollTop + itemWidth;
        int guideY = 0;
        // 100%可显示位置
        if (guideContentY > itemWidth && guideContentY < absListView.getHeight())
        {
            guideY = headerView.getHeight() + scrollTop + guideOffsetLarge;
        }
        if (userInfo.getAvatar() == null && shouldShowAvatarGuide())
        {
            // 没有头像，延迟显示头像引导
            handler.postDelayed(new AuthorGuideRunnable(this, guideY), 50L);
        }
        else if (guideY != 0 && shouldShowPhotoGuide())
        {
            if (delayed)
            {
                handler.postDelayed(new TakePhotoGuideRunnable(this, guideY), 50L);
            }
            else
            {
                ProfileGuideFragment.showTakePhotoGuide(getActivity(), guideY);
            }
        }
    }

    final void refreshAdapter(boolean notifyDataSetChanged, boolean restoreUploads)
    {
        List<PostInfo> list = getAdapter().getList();
        if (CollectionUtils.isEmpty(list) || !list.get(0).isTakePhoto())
        {
            getAdapter().addTakePhotoItem();
        }
        if (restoreUploads)
        {
            getAdapter().restoreUploadPhotos();
        }
        if (notifyDataSetChanged && getView() != null)
        {
            getAdapter().notifyDataSetChanged();
        }
    }

    public OnMessageCountListener getMessageCountListener()
    {
        return messageCountListener;
    }

    public void setMessageCountListener(OnMessageCountListener messageCountListener)
    {
        this.messageCountListener = messageCountListener;
    }

    private boolean shouldShowAvatarGuide()
    {
        if (showAvatarGuide)
        {
            showAvatarGuide = ProfileGuideFragment.isAuthorGuideShown(getActivity());
        }
        return showAvatarGuide;
    }

    private boolean shouldShowPhotoGuide()
    {
        if (showPhotoGuide)
        {
            showPhotoGuide = ProfileGuideFragment.isTakePhotoGuideShown(getActivity());
        }
        return showPhotoGuide;
    }

private static final class ProfileActionReceiver extends BroadcastReceiver
{
    final ProfilePhotoListFragment fragment;

    ProfileActionReceiver(ProfilePhotoListFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        if (intent != null)
        {
            String value = intent.getStringExtra("action_profile_intent");
            if (value == "action_upload_photo")
            {
                fragment.refreshAdapter(true, false);
                Variables.consumeFlag(2);
            }
            else
            {
                if (value == "action_save_photo")
                {
                    fragment.getAdapter().restoreUploadPhotos();
                    fragment.getAdapter().notifyDataSetChanged();
                }
                else
                {
                    if (value == "action_profile_new_message")
                    {
                        fragment.refreshAfterError();
                    }
                    else
                    {
                        if (value == "action_publish_success")
                        {
                            String message = intent.getStringExtra("extra_error_msg");
                            Toaster.show(AppContext.getContext(), TextUtils.isEmpty(message) ? AppContext
                                    .getContext().getString(R.string.publish_success) : message);
                            fragment.refreshAdapter(true, false);
                            Variables.consumeFlag(2);
                        }
                    }
                }
            }
        }
    }
}

private static final class RecoverUploadsClickListener
    implements android.content.DialogInterface.OnClickListener
{
    final ProfilePhotoListFragment fragment;

    RecoverUploadsClickListener(ProfilePhotoListFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        UploadPhotoService.recoverUploadPhotos();
        fragment.refreshAdapter(true, true);
    }
}

 private static final class ReuploadClickListener
    implements android.content.DialogInterface.OnClickListener
{

    final ProfilePhotoListFragment fragment;

    ReuploadClickListener(ProfilePhotoListFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {

        UploadPhotoService.reuploadPhotos();
    }
}

private static final class GuideScrollListener
    implements android.widget.AbsListView.OnScrollListener
{
    
    GuideScrollListener(ProfilePhotoListFragment fragment)
    {
        this.fragment = fragment;
    }
    
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
        switch (scrollState)
        {
            case android.widget.AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL: // fall through
            case android.widget.AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                break;
            case android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
            {
                if (scrolledToGuidePosition)
                {
                    ProfilePhotoListFragment.showGuide(fragment, false);
                }
                break;
            }
        }
    }
    
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
        View topChild = view.getChildAt(0);
        int top = ((null == topChild) ? 0 : topChild.getTop());
        scrolledToGuidePosition = false;
        if (0 == firstVisibleItem)
        {
            fragment.scrollTop = top;
            AbsListView absListView = (AbsListView) fragment.getRefreshListView().getRefreshableView();
            if (absListView != null && fragment.headerView != null)
            {
                int paddingTop = top + fragment.headerView.getHeight() + fragment.itemWidth;
                if (paddingTop > fragment.itemWidth && paddingTop < absListView.getHeight())
                {
                    scrolledToGuidePosition = true;
                }
            }
        }
    }
    
    final ProfilePhotoListFragment fragment;
    private boolean scrolledToGuidePosition;
}

private static final class ProfilePhotoActionBar extends JiemoFragment.StandardActionBar
{

    ProfilePhotoActionBar(ProfilePhotoListFragment fragment)
    {
        super(fragment);
        this.fragment = fragment;
    }

    @Override
    public String getTitle()
    {
        return fragment.userInfo != null ? fragment.userInfo.getName() : "";
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container)
    {
        View root = inflater.inflate(R.layout.actionbar_image_unread, container);
        ImageButton settingBtn = (ImageButton)root.findViewById(R.id.actionbar_right_button);
        fragment.unreadCountView = (TextView)root.findViewById(R.id.indicator);
        fragment.refreshAfterError();
        settingBtn.setImageResource(R.drawable.profile_to_message);
        ((RelativeLayout.LayoutParams)fragment.unreadCountView.getLayoutParams()).setMargins(fragment.guideMarginLeft, fragment.guideMarginTop, 0, 0);
        settingBtn.setOnClickListener(new MessageButtonClickListener(this));
        return root;
    }

    @Override
    public View createActionBarView(LayoutInflater inflater, ViewGroup container)
    {
        View root = inflater.inflate(R.layout.actionbar_image_button, container);
        ImageButton settingBtn = (ImageButton)root.findViewById(R.id.actionbar_right_button);
        settingBtn.setImageResource(R.drawable.setting);
        settingBtn.setOnClickListener(new SettingButtonClickListener(this));
        return root;
    }

    final ProfilePhotoListFragment fragment;

private static final class MessageButtonClickListener
    implements android.view.View.OnClickListener
{

    MessageButtonClickListener(ProfilePhotoActionBar actionBar)
    {
        this.actionBar = actionBar;
    }

    @Override
    public void onClick(View v)
    {
        FragmentUtils.startFragmentActivityFromView(actionBar.fragment.getActivity(), MessageFragment.class, null, v);
        if (actionBar.fragment.currentUserConfig == null)
            actionBar.fragment.currentUserConfig = AuthHelper.getInstance().getCurrentUserConfig();
        Variables.setTabMeUnreadCount(Variables.getTabMeUnreadCount() - Variables.getNewMsgUnreadCount());
        Variables.setNewMsgUnreadCount(0);
        if (actionBar.fragment.currentUserConfig != null)
        {
            actionBar.fragment.currentUserConfig.setNewMessage(0);
            AuthHelper.getInstance().setCurrentUserConfig(actionBar.fragment.currentUserConfig);
            actionBar.fragment.refreshAfterError();
            if (actionBar.fragment.messageCountListener != null)
                actionBar.fragment.messageCountListener.onMessageCountEnabled(false);
        }
    }

    final ProfilePhotoActionBar actionBar;
}

private static final class SettingButtonClickListener
    implements android.view.View.OnClickListener
{

    SettingButtonClickListener(ProfilePhotoActionBar actionBar)
    {
        this.actionBar = actionBar;
    }

    @Override
    public void onClick(View v)
    {
        FragmentUtils.startFragmentActivityFromView(actionBar.fragment.getActivity(), SettingFragment.class, null, v);
    }

    final ProfilePhotoActionBar actionBar;
}
}

private static final class AvatarUploadCallbacks extends AbstractApiCallbacks<ImageInfo>
{

    @Override
    public void onLoadEnd()
    {

        LoadingDialogFragment.dismissByTag(fragment.getFragmentManager(), "ProfilePhotoListFragment");
        super.onLoadEnd();
    }

    @Override
    protected void onSuccessResult(ImageInfo imageInfo)
    {
        if (imageInfo != null)
        {
            if (fragment.userInfo != null)
            {
                fragment.userInfo.setAvatar(imageInfo);
                fragment.userInfo.setAvatarState(UserInfo.State.Auditing.getValue());
            }
            // Set current user's avatar
            UserInfo user = AuthHelper.getInstance().getCurrentUser();
            if (user != null)
            {
                user.setAvatar(imageInfo);
                user.setAvatarState(UserInfo.State.Auditing.getValue());
                AuthHelper.getInstance().setCurrentUser(user);
            }
            fragment.avatarView.setUrl(imageInfo.getUrl(ImageSize.Image_200));
            fragment.currentUserConfig = AuthHelper.getInstance().getCurrentUserConfig();
            Variables.addFlag(1);
            fragment.refresh();
        }

    }

    @Override
    protected void onResponse(ApiResponse<ImageInfo> imageInfo)
    {
        ResponseMessage.showResponseError(AppContext.getContext(), imageInfo);
        StatisticsManager.getIntance().addLogWithResponse("ProfilePhotoListFragment", imageInfo, "  upload background faile");

    }

    AvatarUploadCallbacks(ProfilePhotoListFragment fragment)
    {
        this.fragment = fragment;
    }

    final ProfilePhotoListFragment fragment;
}

private static final class AvatarOptionClickListener
    implements android.content.DialogInterface.OnClickListener
{
    final ProfilePhotoListFragment fragment;

    AvatarOptionClickListener(ProfilePhotoListFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        switch (which)
        {
        case 0:
            if (fragment.userInfo != null)
                if (fragment.userInfo.getAvatar() != null)
                    GestureMultipleImageFragment.startWithImage(fragment.getActivity(), fragment.userInfo.getAvatar(), null);
                else
                    Toaster.show(fragment.getActivity(), R.string.user_no_author);
            break;
        case 1:
            fragment.publisherHelper.openCamera(fragment);
            break;
        case 2:
            fragment.publisherHelper.openGallery(fragment);
            break;
        default:
            break;
        }
    }
}

private static final class PhotoListCallbacks extends BaseListFragment<PostInfo>.ApiCallBack
{

    PhotoListCallbacks(ProfilePhotoListFragment fragment)
    {
        fragment.super();
        this.fragment = fragment;
    }

    @Override
    public void onLoadStart()
    {
        Variables.enabled = false;
    }

    @Override
    protected void onSuccessResult(BaseResponse<PostInfo> response)
    {
        boolean oldClear = isClearOnAdd();
        if (isClearOnAdd())
        {
            fragment.getAdapter().clear();
            setClearOnAdd(false);
        }
        if (response != null && !CollectionUtils.isEmpty(response.getItems()))
        {
            fragment.setPagingState(response.getPagingState());
            fragment.refreshAdapter(false, oldClear);
            fragment.getAdapter().setIsFriended(true);
            fragment.addItems(this, response, oldClear);
            fragment.getAdapter().notifyDataSetChanged();
        } else
        {
            fragment.setPagingState(null);
            fragment.refreshAdapter(true, oldClear);
        }
        fragment.finishLoading();
        fragment.dataLoaded = true;
        if (fragment.pendingRefresh && oldClear)
            ProfilePhotoListFragment.showGuide(fragment, true);
        fragment.toggleBlock();
    }

    @Override
    public void onLoadEnd()
    {
        super.onLoadEnd();
        fragment.finishLoading();
    }

    final ProfilePhotoListFragment fragment;
}

private static final class AuthorGuideRunnable
    implements Runnable
{

    AuthorGuideRunnable(ProfilePhotoListFragment fragment, int guideY)
    {
        this.fragment = fragment;
        this.guideY = guideY;
    }

    @Override
    public void run()
    {
        ProfileGuideFragment.showAuthorGuide(fragment.getActivity(), guideY);
    }

    final ProfilePhotoListFragment fragment;
    final int guideY;
}

private static final class TakePhotoGuideRunnable
    implements Runnable
{

    TakePhotoGuideRunnable(ProfilePhotoListFragment fragment, int guideY)
    {
        this.fragment = fragment;
        this.guideY = guideY;
    }

    @Override
    public void run()
    {
        ProfileGuideFragment.showTakePhotoGuide(fragment.getActivity(), guideY);
    }

    final ProfilePhotoListFragment fragment;
    final int guideY;
}
}
