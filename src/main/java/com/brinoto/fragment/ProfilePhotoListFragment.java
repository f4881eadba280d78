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
import android.widget.ListView;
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

    protected BroadcastReceiver profileReceiver = new ProfilePhotoListFragment$1(this);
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
        MainTabActivity.show(activity);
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
            if (Log.DEBUG)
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
        guideOffsetLarge = ViewUtils.getDimensionPixelSize(getActivity(), 2131230800);
        guideMarginTop = ViewUtils.dipToPx(getActivity(), 4.0F);
        guideMarginLeft = ViewUtils.dipToPx(getActivity(), -20.0F);
        itemWidth = ProfilePhotoRowAdapter.getItemSize(getActivity(), 3, true);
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
    public void onRowAction(View view, Object item, int position)
    {
        onPhotoItemClick(view, (PostInfo) item, position);
    }

    public void showUploadDialog(View v, PostInfo postInfo, int position)
    {
        if (UploadPhotoService.isUploading())
        {
            Toaster.show(getActivity(), 2131166029);
        }
        else if (!UploadPhotoService.getUploadPhotoInfos().isEmpty() || UploadPhotoService.hasUnfinishedUploads())
        {
            JiemoDialogBuilder dialog = new JiemoDialogBuilder(getActivity());
            dialog
                    .setMessage(2131165856)
                    .setNegativeButton(2131165848, new ProfilePhotoListFragment$3(this))
                    .setPositiveButton(2131165980, new ProfilePhotoListFragment$2(this))
                    .create()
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
        ((ListView) getRefreshListView().getRefreshableView()).addFooterView(footerLayout);
    }

    @Override
    protected void finishLoading()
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
                Log.d("ProfilePhotoListFragment", "onResume refresh Profile!!");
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
        ((ListView) getRefreshListView().getRefreshableView()).setBackgroundResource(2131558512);
        getRefreshListView().setOnScrollListener(new ProfilePhotoListFragment$4(this));
        refresh();
    }

    private void refreshBlockViews()
    {
        int width = ProfilePhotoRowAdapter.getItemSize(getActivity(), 3, true)
                - ViewUtils.getDimensionPixelSize(AppContext.getContext(), 2131230858) * 2;
        ViewGroup.LayoutParams lp = guideImage.getLayoutParams();
        ViewGroup.MarginLayoutParams mLp = (ViewGroup.MarginLayoutParams) guideImage.getLayoutParams();
        int sp13 = 13;
        mLp.setMargins(ViewUtils.dipToPx(getActivity(), 17.0F) + width, 0, sp13, 0);
        lp.width = ViewUtils.dipToPx(getActivity(), 11.0F) + width * 2;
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
        return new ProfilePhotoListFragment$5(this);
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

                if (Log.DEBUG)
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
                        Toaster.show(AppContext.getContext(), 2131165741);
                        return;
                    }
                }
                else
                {
                    if (!type.equals("image/jpg") && !type.equals("image/jpeg") && !type.equals("image/png")
                            && !type.equals("image/bmp") && !type.equals("image/gif"))
                    {
                        Toaster.show(AppContext.getContext(), 2131165741);
                        return;
                    }
                }
                if (R.id.background_btn == currentClickUpdatePhoto)
                {
                    LoadingDialogFragment.newInstanceFromResIdDefault(2131165581).showByTag(
                            getFragmentManager(),
                            "ProfilePhotoListFragment");
                    new UpdateAvatarRequest(getActivity(), getLoaderManager(),
                            new ProfilePhotoListFragment$6(this)).uploadImage(uri);
                    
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
                    item.put("single_choice_text", AppContext.getContext().getString(2131165763));
                    item.put("single_choice_icon", 2130838112);
                    items.add(item);
                    items.addAll(JiemoCommonDialogBuilder.getSingleChoiceItems());
                    JiemoCommonDialogBuilder c = new JiemoCommonDialogBuilder(getActivity());
                    c.setItems(items, new ProfilePhotoListFragment$7(this)).create().show();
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
            apiCallback = new ProfilePhotoListFragment$8(this);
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
            handler.postDelayed(new ProfilePhotoListFragment$9(this, guideY), 50L);
        }
        else if (guideY != 0 && shouldShowPhotoGuide())
        {
            if (delayed)
            {
                handler.postDelayed(new ProfilePhotoListFragment$10(this, guideY), 50L);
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
}
