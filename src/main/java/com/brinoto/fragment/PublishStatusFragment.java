/*
 * Lets the user write a post with text, mentions and emoticons plus an optional set of images, and
 * then publish it. Images from the fragment arguments or from the picker result are wrapped in one
 * PostInfo, which is the only row of the list adapter. The publish button writes draft data into
 * per-user SharedPreferences. A text-only post is checked by the server and then handed to
 * PublishNewsfeedService. A post with images is saved and its paths are handed to
 * UploadPhotoService. In print mode the screen stays open and local broadcasts decide whether to
 * open the callback URL or offer a retry. Variables.removedImages and the Variables publishing
 * flags are shared with other screens.
 */
package com.brinoto.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.Variables;
import com.brinoto.activity.PublishStatusActivity;
import com.brinoto.adapter.ProfilePhotoAdapter;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.api.HttpMethod;
import com.brinoto.api.request.AbstractRequest;
import com.brinoto.api.request.SimpleRequest;
import com.brinoto.fragment.base.BaseListFragment;
import com.brinoto.fragment.base.JiemoFragment;
import com.brinoto.listener.OnRowAdapterClickListener;
import com.brinoto.listener.OnSizeChangedListener;
import com.brinoto.model.ApiConstants;
import com.brinoto.model.BaseResponse;
import com.brinoto.model.ImageInfo;
import com.brinoto.model.ImageSize;
import com.brinoto.model.Meta;
import com.brinoto.model.MoodInfo;
import com.brinoto.model.Permission;
import com.brinoto.model.PostInfo;
import com.brinoto.model.UserInfo;
import com.brinoto.multipleimage.MultipleImagePickActivity;
import com.brinoto.service.AuthHelper;
import com.brinoto.service.CustomObjectMapper;
import com.brinoto.service.PublishNewsfeedService;
import com.brinoto.service.UploadPhotoService;
import com.brinoto.utils.CollectionUtils;
import com.brinoto.utils.FragmentUtils;
import com.brinoto.utils.LoadingDialogFragment;
import com.brinoto.utils.ResponseMessage;
import com.brinoto.utils.StringUtils;
import com.brinoto.utils.Toaster;
import com.brinoto.utils.ViewUtils;
import com.brinoto.widget.ActionbarButton;
import com.brinoto.widget.CircleImageView;
import com.brinoto.widget.EmotionLayout;
import com.brinoto.widget.JiemoDialogBuilder;
import com.brinoto.widget.KeyboardEmotionLayout;
import com.brinoto.widget.emojicon.SpannableEmojiconEditText;
import com.brinoto.widget.photoview.GestureMultipleImageFragment;
import com.brinoto.widget.pulltorefresh.PullToRefreshBase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Its adapter holds at most one PostInfo row, which carries every selected image. Row clicks,
 * keyboard resizes and "@" typed in the editor all come back to this fragment through the
 * interfaces it implements.
 */
public class PublishStatusFragment extends BaseListFragment<PostInfo>
        implements View.OnClickListener, PublishStatusActivity.FragmentBackListener,OnRowAdapterClickListener,
        OnSizeChangedListener,SpannableEmojiconEditText.OnAtInputListener {
    /**
     * Both showLoadingDialog and the handler use this as the loading dialog's tag, so either one
     * can dismiss a dialog the other showed.
     */
    static final String TAG = PublishStatusFragment.class.getSimpleName();
    private ProfilePhotoAdapter adapter;
    /**
     * Set to true from the background threads started by the loading dialog's back listener and
     * read on the main thread in onResponse, hence volatile. publish() resets it to false. While
     * it is true, the server error toast is suppressed.
     */
    volatile boolean cancelled;
    KeyboardEmotionLayout keyboardEmotionLayout;
    SpannableEmojiconEditText contentEdit;
    protected EmotionLayout emotionLayout;
    TextView publishButton;
    private UserInfo currentUser;
    /**
     * Holds the initial image paths from the arguments. It is only read in onCreate to build
     * imageInfos.
     */
    private ArrayList<String> publisherImages;
    private boolean fromChat;
    private boolean fromProfile;
    private CircleImageView avatarView;
    private TextView nameView;
    private RelativeLayout photoContainer;
    private ImageView mentionButton;
    private ImageView emotionButton;
    private BroadcastReceiver profileReceiver;
    /**
     * The same list object is given to imagesPost and to savePostInfo. onActivityResult clears and
     * refills it in place instead of replacing it.
     */
    private List<ImageInfo> imageInfos = new ArrayList<ImageInfo>();
    private String publisherText;
    private String moreCountUrl;
    /**
     * Uses a file name suffixed with the user id. It stays null while there is no logged-in user
     * id, and publish() requires it to be set.
     */
    SharedPreferences prefs;
    /**
     * buildPostInfo reuses this one object, so each call overwrites the fields written by the
     * previous one.
     */
    private PostInfo postInfo;
    private boolean photoFromChat;
    /**
     * The single adapter row with the images. It stays null when the arguments carry no images,
     * until a request 12 result creates it.
     */
    private PostInfo imagesPost;
    /**
     * A template in which openCallbackUrl replaces "{images}" with the publish result.
     */
    private String callbackUrl;
    private int maxImageCount;//最大可以选择发布的图片张数,默认为9张

    /**
     * Print mode changes several paths: uploads go through savePhotosWithPost, the screen stays
     * open after publishing, removedImages is not cleared, and back does not ask to discard.
     */
    private boolean printPhoto;
    /**
     * On the first onResume, entries in Variables.removedImages are not applied to the row.
     * Outside print mode they are only cleared.
     */
    private boolean firstResume = true;
    protected int defaultCount = 28;
    /**
     * Both check requests are kept in fields so the loading dialog's back listener can cancel
     * whichever one is running.
     */
    SimpleRequest textCheckRequest;
    SimpleRequest imageCheckRequest;

    private Runnable scrollToBottomRunnable = new Runnable() {
        @Override
        public void run() {
            postScrollToBottom();
        }
    };

    /**
     * Every adapter row is a PostInfo, so the cast holds. A position of -1 means the add tile, as
     * handled in onPhotoAddClick.
     */
    @Override
    public void onRowClick(View view, Object rowData, int position) {
        onPhotoAddClick(view,(PostInfo)rowData,position);
    }

    @Override
    public void onRowLongClick(View view, Object rowData, int position) {
        onRowPhotoClick(view,(PostInfo)rowData,position);
    }

    /**
     * Created lazily so every caller shares one instance, including callers that run before the
     * view exists. This fragment is passed in as the row click listener.
     */
    @Override
    public ProfilePhotoAdapter getAdapter() {
        if (adapter == null) {
            adapter = new ProfilePhotoAdapter(getActivity(),true,true,this, 4);
        }
        return adapter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        publisherImages = null;
        // ADJUST_RESIZE shrinks the content when the soft keyboard opens. That resize is what
        // reaches onSizeChanged through keyboardEmotionLayout.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        if(getArguments()!=null){
            publisherImages = getArguments().getStringArrayList("argument_publisher_images");
            // Falls back to 9 when the key is missing from the arguments.
            maxImageCount=getArguments().getInt("ARGUMENT_MAX_COUNT",9);
            fromChat = getArguments().getBoolean("status_from_chat");
            photoFromChat = getArguments().getBoolean("photo_from_chat");
            fromProfile = getArguments().getBoolean("arguments_from_profile");
            publisherText = getArguments().getString("argument_publisher_text");
            printPhoto = getArguments().getBoolean("argument_print_photo");
            callbackUrl = getArguments().getString("extra_callback_url");
            moreCountUrl = getArguments().getString("extra_more_count_url");
        }
        super.onCreate(savedInstanceState);
        // Each path becomes one ImageInfo, and imagesPost wraps the whole list. For example, two
        // paths give one PostInfo with two images, which is one adapter row.
        if(!CollectionUtils.isEmpty(publisherImages)){
            imagesPost=new PostInfo();
            ImageInfo imageInfo=null;
            for(String path : publisherImages){
                imageInfo = new ImageInfo();
                imageInfo.setPath(path);
                imageInfos.add(imageInfo);
            }
            imagesPost.setImages(imageInfos);
        }
        // The id stays empty when nobody is logged in, and prefs then stays null until onResume
        // finds a user.
        String userId="";//直接发文字的文件使用的标示
        if(AuthHelper.getInstance().getCurrentUser()!=null){
            userId = AuthHelper.getInstance().getCurrentUser().getId();
        }
        if(!TextUtils.isEmpty(userId)) {
            // Suffixing the file name with the user id keeps each account's saved post data
            // separate.
            prefs = AppContext.getContext().getSharedPreferences("sharedpreferences_filename_failpostinfo" + userId, Context.MODE_PRIVATE);
        }
        // Registered only in print mode, and it lives from onCreate to onDestroy.
        // broadcastReceiver, by contrast, is registered only while the fragment is resumed.
        if(printPhoto){
            profileReceiver=new BroadcastReceiver(){

                @Override
                public void onReceive(Context context, Intent intent) {
                    // On success with a non-empty image result, this opens the callback page and
                    // then closes this screen. An empty result does nothing.
                    if(StringUtils.equalsNullSafe((CharSequence) intent.getStringExtra("action_profile_intent"), (CharSequence) "action_publish_success")){
                        String result = intent.getStringExtra("extra_publish_images");
                        if(!TextUtils.isEmpty(result)){
                            openCallbackUrl(result);
                            getActivity().finish();
                        }
                    }else if(StringUtils.equalsNullSafe((CharSequence) intent.getStringExtra("action_profile_intent"), (CharSequence) "action_publish_fail")){
                        // On failure, message 2 is sent to the handler, which swaps the upload
                        // dialog for a retry prompt.
                        handler.sendEmptyMessage(2);
                    }
                }
            };
            IntentFilter intentFilter=new IntentFilter();
            intentFilter.addAction("action_profile_broadcast");
            LocalBroadcastManager.getInstance(AppContext.getContext()).registerReceiver(profileReceiver,intentFilter);
        }
    }

    /**
     * Besides refreshing prefs, this applies image removals that another screen recorded in
     * Variables.removedImages.
     */
    @Override
    public void onResume() {
        super.onResume();
        String userId="";//直接发文字的文件使用的标示
        if(AuthHelper.getInstance().getCurrentUser()!=null){
            userId = AuthHelper.getInstance().getCurrentUser().getId();
        }
        if(prefs==null && !TextUtils.isEmpty(userId)){
            prefs = AppContext.getContext().getSharedPreferences("sharedpreferences_filename_failpostinfo" + userId, Context.MODE_PRIVATE);
        }
        // Only after the first resume: if this screen has images, each removed ImageInfo is taken
        // out of the row's list by equals(). Otherwise the activity finishes. For example, with 3
        // images and 1 removed, the row is rebuilt with 2. With all 3 removed, the adapter is left
        // empty.
        if (!CollectionUtils.isEmpty(Variables.removedImages)) {
            if(!firstResume){
                if(!CollectionUtils.isEmpty(imageInfos) && imagesPost!=null){
                    PostInfo images = getAdapter().getList().get(0);
                    List<ImageInfo> imageInfos = images.getImages();
                    for(ImageInfo removed : Variables.removedImages){
                        imageInfos.remove(removed);
                    }
                    if(!CollectionUtils.isEmpty(imageInfos)){
                        images.setImages(imageInfos);
                        getAdapter().clearItems();
                        getAdapter().addItems(Collections.singletonList(images));
                    }else{
                        getAdapter().clearItems();
                    }
                    getAdapter().setBehindAddImage(true);
                    getAdapter().rebuildRows();
                    getAdapter().notifyDataSetChanged();
                }else{
                    getActivity().finish();
                }
            }
            // Print mode keeps the removed entries for later readers. Otherwise they are cleared
            // so the next resume does not apply them again.
            if(!printPhoto){
                Variables.removedImages.clear();
            }
        }
        firstResume=false;
        // This registration pairs with the unregister call in onPause, so each resume registers
        // the receiver exactly once.
        IntentFilter intentFilter=new IntentFilter("action_profile_broadcast");
        LocalBroadcastManager.getInstance(AppContext.getContext()).registerReceiver(broadcastReceiver,
                intentFilter);
    }

    /**
     * Does nothing without a callback URL. Otherwise it replaces every "{images}" in the field
     * itself, so a second call finds no placeholder left. For example, the template "x={images}"
     * with the result "a,b" becomes "x=a,b", which opens in CommonWebViewFragment.
     */
    private void openCallbackUrl(String result) {
        if(!TextUtils.isEmpty(callbackUrl)) {
            callbackUrl = callbackUrl.replace("{images}", result);
            Bundle bundle = new Bundle();
            bundle.putString("web_url", callbackUrl);
            FragmentUtils.startFragmentActivityFromView(getActivity(), CommonWebViewFragment.class, bundle, null);
        }
    }

    /**
     * The list has no remote source here, so pull-to-refresh is disabled and paging is cleared.
     * The only row comes from imagesPost.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getRefreshListView().setMode(PullToRefreshBase.Mode.DISABLED);
        getRefreshListView().setNeedFixOnLayout(false);
        getRefreshListView().setNeedRefreshOnSizeChanged(true);
        getRefreshListView().getRefreshableView().setBackgroundResource(R.color.bg_profile);
        setPagingState(null);//清除分页信息，这样就不会继续分页访问
        getAdapter().clearItems();
        if(imagesPost!=null){
            getAdapter().addPost(imagesPost);
        }
        getAdapter().rebuildRows();
        getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        // Unregistering here balances the registration in onResume. Hiding the keyboard keeps it
        // from staying up over the next screen.
        super.onPause();
        LocalBroadcastManager.getInstance(AppContext.getContext()).unregisterReceiver(broadcastReceiver);
        hideKeyboard();
    }
    /**
     * With no request and no cache file, the list never loads from the server. Rows come only from
     * locally selected images.
     */
    @Override
    protected AbstractRequest<BaseResponse<PostInfo>> createRequest(AbstractApiCallbacks<BaseResponse<PostInfo>> callbacks) {
        return null;
    }

    @Override
    public String getCacheFilename() {
        return null;
    }

    /**
     * Binds the views, connects the emoticon panel to the editor and shows the current user's
     * avatar and name. Prefilled text is set before the caret moves to its end.
     */
    @Override
    protected void onViewInflated(View view) {
        super.onViewInflated(view);
        keyboardEmotionLayout = (KeyboardEmotionLayout)view.findViewById(R.id.keyboardEmotionLayout);
        contentEdit = (SpannableEmojiconEditText)view.findViewById(R.id.editText_content);
        avatarView = (CircleImageView) view.findViewById(R.id.image_avatar);
        nameView = (TextView) view.findViewById(R.id.text_user);
        photoContainer = (RelativeLayout)view.findViewById(R.id.photo_ll);
        mentionButton = (ImageView)view.findViewById(R.id.btn_mentions);
        emotionButton = (ImageView) view.findViewById(R.id.btn_emotion);
        contentEdit.setEnableAt(true);
        emotionLayout = (EmotionLayout) view.findViewById(R.id.layout_emotion);
        emotionLayout.setEditText(contentEdit);
        initListeners();
        currentUser = AuthHelper.getInstance().getCurrentUser();
        if(currentUser!=null){
            avatarView.setUrl(currentUser.getAvatar().getUrl(ImageSize.Image_200));
            nameView.setText(currentUser.getName());
        }
        if(!TextUtils.isEmpty(publisherText)){
            contentEdit.setText(publisherText);
        }
        contentEdit.setSelection(contentEdit.getText().length());
        contentEdit.setOnClickListener(this);
        // A touch anywhere on the root closes the keyboard first or, if the keyboard is closed,
        // the emoticon panel. Returning false lets the touch continue to child views.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (isKeyboardVisible()) {
                    hideKeyboard();
                }else if (isEmotionVisible()){
                    keyboardEmotionLayout.hideEmotionPanel();
                }
                return false;
            }
        });
    }

    /**
     * Starting to scroll the list collapses the keyboard or the emoticon panel, the same way a
     * touch on the root does.
     */
    private void initListeners() {
        contentEdit.setOnAtInputListener(this);
        keyboardEmotionLayout.setOnSizeChangedListener(this);
        keyboardEmotionLayout.setToggleButton(emotionButton,R.drawable.btn_emotion_pressd,R.drawable.btn_emotion_default);
        emotionButton.setOnClickListener(this);
        mentionButton.setOnClickListener(this);
        AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int i) {
                if (isKeyboardVisible()) {
                    hideKeyboard();
                }else if (isEmotionVisible()){
                    keyboardEmotionLayout.hideEmotionPanel();
                }
            }
            @Override
            public void onScroll(AbsListView absView, int firstVisibleItem, int visibleItemCount, int totalItemCount) { }
        };
        getRefreshListView().getRefreshableView().setOnScrollListener(scrollListener);
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // Only print mode creates profileReceiver, so null means there is nothing to unregister.
        if(profileReceiver!=null){
            LocalBroadcastManager.getInstance(AppContext.getContext()).unregisterReceiver(profileReceiver);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_publish_status;
    }

    /**
     * The left title acts as a back button. When handleBack does not consume the press, the
     * activity finishes.
     */
    @Override
    public ActionBarConfigurer getActionBarConfigurer() {
        return new JiemoFragment.StandardActionBar(this){
            @Override
            public View createLeftView(LayoutInflater inflater, ViewGroup container) {
                View v = inflater.inflate(R.layout.actionbar_single_title, container);
                ActionbarButton title = (ActionbarButton)v.findViewById(R.id.title);
                title.setText(getString(R.string.action_bar_title_publish));
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!handleBack()) {
                            getActivity().finish();
                        }
                    }
                });
                return v;
            }
            @Override
            public View createRightView(LayoutInflater inflater, ViewGroup container) {
                // Inflated without attaching and then added by hand, so v is the inflated button
                // layout itself and not the container.
                View v = inflater.inflate(R.layout.actionbar_save, container, false);
                container.addView(v);
                publishButton = (TextView) v.findViewById(R.id.title);
                publishButton.setText(R.string.action_bar_btn_publish);
                publishButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Publishing is refused when the adapter has no rows and the text is blank
                        // after trimming.
                        if(CollectionUtils.isEmpty(getAdapter().getList())&& TextUtils.isEmpty(contentEdit.getText().toString().trim())){//文字和图片都没有
                            Toaster.show(AppContext.getContext(), getString(R.string.no_publish_image_text_hint));
                            return;
                        }
                        else if(AuthHelper.getInstance().getCurrentUserConfig()!=null && AuthHelper.getInstance().getCurrentUserConfig().getPermission()==Permission.Silence.getValue())//处于禁言状态则无法发布
                        {
                            // A silenced user cannot publish. Answering yes opens a message thread
                            // with the user id from ApiConstants.getPm(), but only when that id is
                            // not empty.
                            new JiemoDialogBuilder(getActivity()).setMessage(R.string.silence_mention_publish).setNegativeButton(R.string.no,null).setPositiveButton(R.string.yes,new DialogInterface.OnClickListener(){

                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    String pmUserId= ApiConstants.getApiConstants().getPm();
                                    if(!TextUtils.isEmpty(pmUserId)) {
                                        Bundle args = new Bundle();
                                        args.putString("argument_send_to_user_id", pmUserId);          //发送消息的Id
                                        FragmentUtils.startFragmentActivityFromView(getActivity(), MessageThreadFragment.class, args, null);
                                    }
                                }
                            }).show().show();
                        }
                        else{
                            //按钮改变样式
                            publishButton.setClickable(false);
                            // The button stays disabled and grey until a check request responds or
                            // publishPost finds pending uploads.
                            publishButton.setTextColor(AppContext.getContext().getResources().getColor(R.color.gray9));
                            // Sends the editor text with mention ids embedded, not the plain
                            // displayed text.
                            publish(contentEdit.getTextWithMentionIds(),v);
                        }
                    }
                });
                return v;
            }
        };
    }

    /**
     * Writes the create time, the mention ids and a per-user "postsave" flag to prefs before
     * choosing a branch, so prefs must already exist. With no rows, only non-empty content goes to
     * the text check. With rows, publishPost runs even when there is no text.
     */
    private void publish(String content,View v) {
        hideKeyboard();
        cancelled = false;
        String userId="";//直接发文字的文件使用的标示
        if(AuthHelper.getInstance().getCurrentUser()!=null){
            userId = AuthHelper.getInstance().getCurrentUser().getId();
        }
        // This one timestamp goes both into prefs and into the PostInfo built later, so the two
        // match.
        long createTime = System.currentTimeMillis();
        prefs.edit().putLong("sharedpreferences_createtime", createTime).commit();
        String mentionIds= contentEdit.getMentionIds();
        prefs.edit().putString("sharedpreferences_param_mentions", mentionIds).commit();
        prefs.edit().putBoolean("sharedpreferences_param_postsave" + userId, true).commit();
        if (CollectionUtils.isEmpty(getAdapter().getList())) {
            if(!TextUtils.isEmpty(content)){
                checkTextAndPublish(content,mentionIds,v, createTime, userId);
            }
        } else {
            publishPost(content,mentionIds,v, createTime, userId);
        }
    }

    /**
     * Fills the shared postInfo object. Its id is the current user's id followed by a fresh
     * millisecond time, so user "u1" at time 1000 gets the id "u11000". That time may differ
     * slightly from createTime. A current user must exist.
     */
    private PostInfo buildPostInfo(int type, String content,long createTime, MoodInfo moodInfo, List<ImageInfo> images){
        if(postInfo==null){
            postInfo = new PostInfo();
        }
        postInfo.setIsLocalFail(true);
        postInfo.setAt(contentEdit.getMentionedUserList());
        postInfo.setId(AuthHelper.getInstance().getCurrentUser().getId()+System.currentTimeMillis());
        postInfo.setAuthor(AuthHelper.getInstance().getCurrentUser());
        postInfo.setCreateTime(createTime);
        postInfo.setType(type);
        postInfo.setContent(content);
        postInfo.setMoodTemplate(moodInfo);
        postInfo.setImages(images);
        return postInfo;
    }

    /**
     * Serializes an image post (type 1) holding imageInfos and stores it under a key suffixed with
     * the user id. If Jackson fails, the stack trace is printed and nothing is stored, but the
     * caller still goes on to upload.
     */
    private void savePostInfo(String content, long createTime,String userId) {
        try{
            String postInfoString = CustomObjectMapper.from(AppContext.getContext()).writeValueAsString(buildPostInfo(1,content,createTime,null,imageInfos));//图片的话是1
            prefs.edit().putString("sharedpreferences_param_postinfostring"+userId, postInfoString).commit();
        }catch(JsonProcessingException exception){
            exception.printStackTrace();
        }
    }

    /**
     * The dialog's back action cancels whichever check request exists, each on its own thread.
     * cancelled is set only if cancel() returns without throwing. If it throws, the exception is
     * swallowed and the error toast can still appear.
     */
    protected void showLoadingDialog(boolean show) {
        if (show) {
            LoadingDialogFragment.newInstance("").setLoadingBackListener(new LoadingDialogFragment.LoadingBackListener(){
                @Override
                public void onLoadingBack() {
                    if (imageCheckRequest != null) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    imageCheckRequest.cancel();
                                    cancelled = true;
                                } catch (Exception e) {
                                }
                            }
                        }).start();
                    }
                    if (textCheckRequest != null) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    textCheckRequest.cancel();
                                    cancelled = true;
                                } catch (Exception e) {
                                }
                            }
                        }).start();
                    }
                }
            }).showByTag(getChildFragmentManager(), TAG);
        } else {
            LoadingDialogFragment.dismissByTag(getChildFragmentManager(), TAG);
        }
    }

    /**
     * Sends a POST to "post/check/content" before a text-only post is published. Parameters are
     * added inside load(), so content is always sent and mentions only when not empty.
     */
    private void checkTextAndPublish(final String content,final String mentions,final View v,final long createTime,final String userId){
        textCheckRequest =new SimpleRequest(getActivity(), getLoaderManager(), new AbstractApiCallbacks<Meta>() {
            @Override
            public void onLoadStart() {
                super.onLoadStart();
                showLoadingDialog(true);
            }
            @Override
            public void onLoadEnd() {
                super.onLoadEnd();
                showLoadingDialog(false);
            }
            @Override
            protected void onSuccessResult(Meta meta) {
                //说明正常，如果失败的话，那么走onFailed()
                try{
                    // The text post is built as type 3 without images and stored under the same
                    // per-user key that image posts use, so it replaces any earlier saved post.
                    String postInfoString = CustomObjectMapper.from(AppContext.getContext()).writeValueAsString(buildPostInfo(3, content, createTime, null, null));//文字的话是3
                    prefs.edit().putString("sharedpreferences_param_postinfostring" + userId, postInfoString).commit();
                    Variables.setIsPublishing(true);//说明开始发布了
                    Variables.setStartPublish(true);
                    // Hands the serialized post and its mentions to the service, and then closes
                    // the screen.
                    PublishNewsfeedService.saveText(postInfoString,mentions);
                    getActivity().finish();
                } catch (JsonProcessingException e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onResponse(ApiResponse<Meta> metaApiResponse) {
                super.onResponse(metaApiResponse);
                // ResponseMessage.handle gets the first chance at the response. Only when it does
                // not handle it, and the user did not cancel, is the generic error shown.
                if(!ResponseMessage.handle(getActivity(),metaApiResponse)){
                    if (!cancelled) {
                        ResponseMessage.showResponseError(AppContext.getContext(), metaApiResponse);
                    }
                }
                Variables.setIsPublishing(false);//说明文字或者图片检查失败
                // Gives back the publish button that was disabled before this request started.
                publishButton.setClickable(true);
                publishButton.setTextColor(AppContext.getContext().getResources().getColor(R.color.black));
            }
        }){
            @Override
            public HttpMethod getMethod() {
                return HttpMethod.POST;
            }

            @Override
            protected String getPath() {
                return "post/check/content";
            }

            @Override
            public void load() {
                getParams().put("content",content);
                if(!TextUtils.isEmpty(mentions)){
                    getParams().put("mentions",mentions);
                }
                super.load();
            }
        };
        textCheckRequest.load();
    }

    private void publishPost(final String content,final String mentions,final View v,final long createTime,final String userId) {
        // While UploadPhotoService still has photos queued, no new post starts. The user sees a
        // toast and the button works again, but nothing is saved.
        if(!CollectionUtils.isEmpty(UploadPhotoService.getUploadPhotoInfos())){//说明有图片需要上传
            Toaster.show(AppContext.getContext(), R.string.uploading_images_hint);
            publishButton.setClickable(true);
            publishButton.setTextColor(AppContext.getContext().getResources().getColor(R.color.black));
        }else{
            // A post with images but no text skips the content check. The post is saved before the
            // upload starts, and outside print mode the screen closes right after.
            if(TextUtils.isEmpty(content)){//仅仅是发图片
                Variables.setIsPublishing(true);
                Variables.setStartPublish(true);
                savePostInfo(content,createTime,userId);
                uploadImages(content);
                if(!printPhoto){
                    getActivity().finish();
                }
            }else{
                // With text, the same content check runs first. Saving, uploading and, outside
                // print mode, finishing happen only in onSuccess.
                imageCheckRequest = new SimpleRequest(getActivity(), getLoaderManager(), new AbstractApiCallbacks<Meta>() {
                    @Override
                    public void onLoadStart() {
                        super.onLoadStart();
                        // The same loading dialog and back-cancel handling as the text check, but
                        // the cancel path here uses imageCheckRequest.
                        showLoadingDialog(true);
                    }

                    @Override
                    public void onLoadEnd() {
                        super.onLoadEnd();
                        showLoadingDialog(false);
                    }

                    @Override
                    protected void onSuccessResult(Meta meta) {
                        //说明正常，如果失败的话，那么走onFailed()
                        Variables.setIsPublishing(true);//说明开始发布了
                        Variables.setStartPublish(true);
                        savePostInfo(content, createTime, userId);
                        // Called after savePostInfo so the stored post exists before the upload
                        // service is started.
                        uploadImages(content);
                        if(!printPhoto){
                            getActivity().finish();
                        }
                    }

                    @Override
                    protected void onResponse(ApiResponse<Meta> metaApiResponse) {
                        super.onResponse(metaApiResponse);
                        // Handles the response the same way as the text check: errors show only
                        // when ResponseMessage does not handle them and the user did not cancel,
                        // and then the button is enabled again.
                        if (!ResponseMessage.handle(getActivity(), metaApiResponse)) {
                            if (!cancelled) {
                                ResponseMessage.showResponseError(AppContext.getContext(), metaApiResponse);
                            }
                        }
                        Variables.setIsPublishing(false);//说明文字或者图片检查失败
                        publishButton.setClickable(true);
                        publishButton.setTextColor(AppContext.getContext().getResources().getColor(R.color.black));
                    }
                }) {
                    @Override
                    public HttpMethod getMethod() {
                        return HttpMethod.POST;
                    }

                    @Override
                    protected String getPath() {
                        return "post/check/content";
                    }

                    @Override
                    public void load() {
                        getParams().put("content", content);
                        if(!TextUtils.isEmpty(mentions)){
                            getParams().put("mentions",mentions);
                        }
                        super.load();
                    }
                };
                imageCheckRequest.load();
            }
        }
    }

    /**
     * Uses only real image paths, leaving out take-photo tiles. When there are none, nothing is
     * uploaded and no dialog appears. Print mode uses savePhotosWithPost, and afterwards shows the
     * upload dialog through message 1 while the screen stays open.
     */
    private void uploadImages(String content) {
        ArrayList<String> images = getImagePaths();
        if(!CollectionUtils.isEmpty(images)){//确保选了图再操作
            if(printPhoto){//印照片的走申请印照片的流程
                UploadPhotoService.savePhotosWithPost(images,content,true);
            }else{
                UploadPhotoService.savePhotos(images, content);
            }
            hideKeyboard();
            if(printPhoto){
                handler.sendEmptyMessage(1);//及申请印照片的时候不会立马销毁界面，但是服务已经启动
            }
        }
    }

    /**
     * OK closes the whole activity. No only dismisses the dialog, and the draft stays as it is.
     */
    private void showDiscardDialog() {
        new JiemoDialogBuilder(getActivity()).setMessage(R.string.discard_publish).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                getActivity().finish();
            }
        }).setNegativeButton(R.string.no, null).show().show();
    }


    public void onRowPhotoClick(View view, PostInfo rowData, int position) {

    }
    /**
     * Position -1 is the add tile. The limit counts only real paths: with a maximum of 9, nine
     * selected images block the picker, while eight open it with those eight paths and the current
     * text. Without rows, the picker opens with no preselected images.
     */
    public void onPhotoAddClick(View view, PostInfo postInfo, int position) {
        if (position == -1) {
            if(!CollectionUtils.isEmpty(getAdapter().getList())&&getImagePaths().size()>=maxImageCount){
                Toaster.show(AppContext.getContext(),getString(R.string.publish_to_much_image_hint,maxImageCount));
                return;
            }
            ArrayList<String> imageList = null;
            if(!CollectionUtils.isEmpty(getAdapter().getList())) {
                 imageList = getImagePaths();
                MultipleImagePickActivity.launchWithPublish(getActivity(),imageList,contentEdit.getText().toString());
            }else {//后面没有图片，需要照相
                MultipleImagePickActivity.launchWithPublish(getActivity(),null,contentEdit.getText().toString());
            }
        } else {
            // Any other position opens the full-screen viewer over imagesPost, starting at that
            // image. Entries later found in Variables.removedImages are applied in onResume.
            hideKeyboard();
            GestureMultipleImageFragment.startWithPosts(getActivity(), "", Collections.singletonList(imagesPost), false, position,true,view);
        }
    }

    /**
     * Reads the first adapter row, so callers must make sure at least one row exists. For [photo
     * A, take-photo tile, photo B] it returns [A, B].
     */
    private ArrayList<String> getImagePaths() {
        List<ImageInfo> images = getAdapter().getList().get(0).getImages();
        ArrayList<String> imageList = new ArrayList<>();
        for (ImageInfo image : images) {
            if (!image.isTakePhoto()) {
                imageList.add(image.getPath());
            }
        }
        return imageList;
    }

    /**
     * Each layout resize, such as the keyboard opening, makes the emoticon panel recompute its
     * height from the root view.
     */
    @Override
    public void onSizeChanged(int left, int top, int right, int bottom) {
        emotionLayout.updateKeyboardHeight(getRootView());
    }

    @Override
    public void onClick(View v) {
        if(v!=null){
            // The mention button opens the picker with 0 as its last argument. Typing "@" in
            // onAtInput passes 1 instead.
            switch(v.getId()){
                case R.id.btn_emotion:
                    toggleEmotion();
                    break;
                case R.id.btn_mentions:
                    SelectMentionsFragment.startSelect(this, contentEdit, 0);
                    break;
                case R.id.editText_content:
                    keyboardEmotionLayout.showKeyboard();
                    break;
            }
        }
    }

    private void toggleEmotion(){
        if (!isKeyboardVisible()&& emotionLayout.getVisibility() == View.VISIBLE) {
        }
        // When the panel is showing, this switches back to the keyboard. Otherwise it shows the
        // panel and tells it whether the keyboard is up right now.
        if (isEmotionVisible()) {
            keyboardEmotionLayout.showKeyboard();
        } else {
            keyboardEmotionLayout.showEmotionPanel(isKeyboardVisible());
        }
    }

    protected boolean isKeyboardVisible() {
        return ViewUtils.isKeyboardShown(getActivity());
    }

    public View getRootView(){
        return rootView;
    }

    protected boolean isEmotionVisible(){
        // Null-safe, so it can be called before the view is inflated.
        return emotionLayout!=null&&emotionLayout.getVisibility()==View.VISIBLE;
    }

    final void postScrollToBottom() {
        scrollToLastItem();
    }

    protected void scrollToLastItem() {
        // Counts header views, so the target index is adapter count minus 1 plus the header count.
        // For example, 1 row and 1 header give index 1.
        getRefreshListView().getRefreshableView().setSelection(getAdapter().getCount() - 1 + getListHeaderViewsCount());
    }

    public int getListHeaderViewsCount() {
        // Returns 0 until the list view exists.
        return getRefreshListView()!=null&&getRefreshListView().getRefreshableView()!=null?getRefreshListView().getRefreshableView().getHeaderViewsCount():0;
    }

    @Override
    public void onAtInput() {
        SelectMentionsFragment.startSelect(this,contentEdit,1);
    }

    /**
     * Reopens the keyboard after every result, including cancelled ones. OK results go first to
     * the editor, which handles mention selections, and then to the request 12 branch for images.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        keyboardEmotionLayout.showKeyboard();
        if(resultCode==Activity.RESULT_OK){
            contentEdit.onActivityResult(requestCode, resultCode, data);
            // Request 12 replaces the whole selection. An empty or missing list clears imageInfos
            // and the adapter row.
            if (requestCode == 12 && data!=null && data.getExtras() != null) {
                ArrayList<String> publishImages = data.getExtras().getStringArrayList("argument_publisher_images");
                imageInfos.clear();
                if(!CollectionUtils.isEmpty(publishImages)){
                    ImageInfo imageInfo;
                    for(String path:publishImages){
                        imageInfo = new ImageInfo();
                        imageInfo.setPath(path);
                        imageInfos.add(imageInfo);
                    }
                    if(!CollectionUtils.isEmpty(imageInfos)){
                        if(imagesPost == null){
                            imagesPost = new PostInfo();
                        }
                        // The row is rebuilt from imagesPost, which now wraps the refilled
                        // imageInfos.
                        imagesPost.setImages(imageInfos);
                        getAdapter().clearItems();
                        getAdapter().addItems(Collections.singletonList(imagesPost));
                        getAdapter().rebuildRows();
                        getAdapter().notifyDataSetChanged();
                    }
                }else{
                    getAdapter().clearItems();
                    getAdapter().rebuildRows();
                    getAdapter().notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if(activity instanceof PublishStatusActivity){
            ((PublishStatusActivity)activity).setBackListener(this);
            ((PublishStatusActivity) activity).setInterception(true);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clears the listener so the activity no longer calls into a detached fragment.
        if(getActivity() instanceof PublishStatusActivity){
            ((PublishStatusActivity) getActivity()).setBackListener(null);
            ((PublishStatusActivity) getActivity()).setInterception(false);
        }
    }

    /**
     * With nothing entered, this finishes the activity and returns false. With content outside
     * print mode, it shows the discard dialog and returns true. In print mode with content it
     * returns false, and the caller's default back handling runs.
     */
    @Override
    public boolean handleBack() {
        if(CollectionUtils.isEmpty(getAdapter().getList()) && TextUtils.isEmpty(contentEdit.getText().toString())){//如果什么都没有添加的话，直接退出
            getActivity().finish();
        }else{
            if(!printPhoto) {
                showDiscardDialog();
                return true;
            }
        }
        return false;
    }

    /**
     * Created with the looper of the thread that builds the fragment. Message 1 shows the upload
     * dialog under TAG. Message 2 dismisses it and offers a retry that runs uploadImages again
     * with the current text.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what==1){
                LoadingDialogFragment.newInstanceFromResIdDefault(R.string.upload_hint).showByTag(getChildFragmentManager(), TAG);
            }else if(msg.what==2){
                LoadingDialogFragment.dismissByTag(getChildFragmentManager(), TAG);
                new JiemoDialogBuilder(getActivity()).setMessage(R.string.need_to_upload).setPositiveButton(R.string.commit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        uploadImages(contentEdit.getText().toString());
                    }
                }).setNegativeButton(R.string.cancel,null).show().show();
            }
        }
    };

    /**
     * Listens for the same action as profileReceiver but only between onResume and onPause. It
     * reads the result type from the "action_profile_intent" extra.
     */
    protected BroadcastReceiver broadcastReceiver=new BroadcastReceiver(){
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent is ignored. Any other action falls through to the default case.
            if(intent!=null){
                switch (intent.getAction()) {
                    case "action_profile_broadcast":
                        String type = intent.getStringExtra("action_profile_intent");
                        if(StringUtils.equalsNullSafe((CharSequence) type, (CharSequence) "action_publish_success")) {
                        } else if(StringUtils.equalsNullSafe((CharSequence) type, (CharSequence) "action_publish_fail")) {
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    };

}
