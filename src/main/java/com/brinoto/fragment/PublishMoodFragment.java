/*
 * Screen for writing a text post on a mood template. The template comes in the arguments as JSON,
 * is parsed in onCreate, and fills the header image, title and hint in initViews. Tapping post
 * first sends the trimmed text and mention ids to "post/check/content". Only when that check
 * succeeds is a PostInfo built, serialized, stored in per-user SharedPreferences, handed to
 * PublishNewsfeedService, and the activity finished with RESULT_OK. The rest switches between the
 * soft keyboard and the emoji panel by pinning the content area's height or restoring its weight,
 * driven by clicks and root-view size changes.
 */
package com.brinoto.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.Variables;
import com.brinoto.analytics.AnalyticsManager;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.api.HttpMethod;
import com.brinoto.api.request.SimpleRequest;
import com.brinoto.fragment.base.JiemoFragment;
import com.brinoto.listener.OnSizeChangedListener;
import com.brinoto.model.ImageInfo;
import com.brinoto.model.ImageSize;
import com.brinoto.model.Meta;
import com.brinoto.model.MoodInfo;
import com.brinoto.model.PostInfo;
import com.brinoto.service.AuthHelper;
import com.brinoto.service.CustomObjectMapper;
import com.brinoto.service.PublishNewsfeedService;
import com.brinoto.utils.FragmentUtils;
import com.brinoto.utils.LoadingDialogFragment;
import com.brinoto.utils.ResponseMessage;
import com.brinoto.utils.Toaster;
import com.brinoto.utils.ViewUtils;
import com.brinoto.widget.EmotionLayout;
import com.brinoto.widget.JiemoTransLoadingImageView;
import com.brinoto.widget.SizeObservingRelativeLayout;
import com.brinoto.widget.emojicon.SpannableEmojiconEditText;

import java.io.IOException;
import java.util.List;

/**
 * Fragment that acts as its own click listener, size listener for the root layout, and at-input
 * listener for the edit text, so all user input is routed through the methods below.
 */
public class PublishMoodFragment extends JiemoFragment implements View.OnClickListener , OnSizeChangedListener ,
        SpannableEmojiconEditText.OnAtInputListener{

    /**
     * Also used as the tag of the loading dialog in the child fragment manager, which is how
     * showLoading(false) finds the dialog to dismiss.
     */
    public static final String TAG = PublishMoodFragment.class.getSimpleName();
    private String moodId;
    /**
     * URL of the template image at ImageSize.Image_200, as put in the bundle by start; it is
     * loaded into loadingImage.
     */
    private String moodImage;
    /**
     * Created on the first buildPostInfo call and overwritten field by field on every later call.
     */
    private PostInfo postInfo;
    /**
     * Stays null when the arguments have no JSON or parsing fails; initViews checks for null
     * before reading the title.
     */
    MoodInfo moodInfo;
    private boolean emotionVisible;
    private int baseHeight;
    private View rootView;
    private View contentLayout;
    /**
     * Kept so the loading dialog's back handler can cancel the check that is in flight.
     */
    SimpleRequest checkRequest;
    /**
     * A file per user id; it stays null while no user is logged in, and onResume retries. The
     * success handler in publish dereferences it without a check.
     */
    SharedPreferences preferences;


    private View headerView;
    private JiemoTransLoadingImageView    loadingImage;
    private TextView titleView;
    private View cancelView;
    SpannableEmojiconEditText editText;
    private TextView postButton;
    private ImageView atButton;
    private ImageView emotionButton;
    private EmotionLayout emotionLayout;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ADJUST_RESIZE makes the window shrink when the keyboard opens, which is what produces
        // the onSizeChanged calls below.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        String userId = "";
        if (AuthHelper.getInstance().getCurrentUser() != null) {
            userId = AuthHelper.getInstance().getCurrentUser().getId();
        }
        // An empty user id means there is no logged-in user; preferences is then left null rather
        // than opening a file shared by everyone.
        if (!TextUtils.isEmpty(userId)) {
            preferences = getActivity().getSharedPreferences("sharedpreferences_filename_failpostinfo" + userId, Context.MODE_PRIVATE);
        }

        if(getArguments() != null){
            moodId = getArguments().getString("mood_id");
            moodImage = getArguments().getString("mood_image");
            String json = getArguments().getString("mood_json");
            if(!TextUtils.isEmpty(json))
            {
                JsonFactory jf = new JsonFactory();
                // A parse failure is only printed, which leaves moodInfo null.
                try {
                    moodInfo = MoodInfo.fromJson(jf.createJsonParser(json));

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_publish_mood, null);

        headerView = rootView.findViewById(R.id.header_button_layout);
        contentLayout = rootView.findViewById(R.id.root_view);
        loadingImage    = (JiemoTransLoadingImageView)rootView.findViewById(R.id.loading_mood_image);
        titleView = (TextView)rootView.findViewById(R.id.title);
        cancelView = rootView.findViewById(R.id.cancel);
        editText  = (SpannableEmojiconEditText)rootView.findViewById(R.id.edit_mood);
        postButton = (TextView)rootView.findViewById(R.id.post_text);
        atButton = (ImageView)rootView.findViewById(R.id.input_at);
        emotionButton = (ImageView)rootView.findViewById(R.id.input_emotion);
        emotionLayout = (EmotionLayout)rootView.findViewById(R.id.emotion_layout);

        // Size callbacks arrive only if the layout's root is a SizeObservingRelativeLayout;
        // otherwise onSizeChanged never runs.
        if(rootView instanceof SizeObservingRelativeLayout) {
            ((SizeObservingRelativeLayout) rootView).setOnSizeChangedListener(this);
        }
        return rootView;
    }

    /**
     * Does nothing for a null mood. If serialization fails, json stays "", so onCreate skips
     * parsing. moodInfo.getImage() must be non-null. The result comes back under request code 10.
     */
    public static void start(Fragment fragment ,MoodInfo moodInfo){
        if(moodInfo != null){
            String json = "";
            CustomObjectMapper CustomObjectMapper = com.brinoto.service.CustomObjectMapper.from(AppContext.getContext());
            try {
                json = CustomObjectMapper.writeValueAsString(moodInfo);
            } catch (JsonProcessingException e) {
                e.printStackTrace();
            }
            Bundle bundle = new Bundle();
            bundle.putString("mood_id", moodInfo.getId());
            bundle.putString("mood_json",json);
            bundle.putString("mood_image", moodInfo.getImage().getUrl(ImageSize.Image_200));
            bundle.putBoolean("noAnimation", true);
            FragmentUtils.startFragmentForResultFromView(fragment, PublishMoodFragment.class, bundle, 10, null);
        }
    }

    /**
     * Covers the case where no user was logged in during onCreate; here the preferences are opened
     * from the application context.
     */
    @Override
    public void onResume() {
        super.onResume();
        String userId = "";
        if (AuthHelper.getInstance().getCurrentUser() != null) {
            userId = AuthHelper.getInstance().getCurrentUser().getId();
        }
        if(null == preferences && !TextUtils.isEmpty(userId)) {
            preferences = AppContext.getContext().getSharedPreferences("sharedpreferences_filename_failpostinfo" + userId, Context.MODE_PRIVATE);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        showSoftInput();

        loadingImage.setUrl(moodImage);

        if(moodInfo != null){
            titleView.setText(moodInfo.getTitle());
        }

        // Emoji picked in the panel are inserted into editText.
        emotionLayout.setEditText(editText);
        editText.setEnableAt(true);
        editText.setOnAtInputListener(this);
        // The hint is built from the template title through a format string, so it only changes
        // when a template is present.
        if(moodInfo != null){
            editText.setHint(getString(R.string.mood_edittext_hint,moodInfo.getTitle()));
        }
        editText.setOnClickListener(this);
        postButton.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        atButton.setOnClickListener(this);
        emotionButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.post_text:
                submitPost();
                break;
            case R.id.cancel:
                hideKeyboard();
                getActivity().finish();
                break;
            case R.id.input_at:
                // The toolbar button uses request code 0 and the at-input callback uses 1; both
                // results come back through onActivityResult.
                SelectMentionsFragment.startSelect(PublishMoodFragment.this,editText, 0);
                break;
            case R.id.input_emotion:
                toggleEmotion();
                break;
            case R.id.edit_mood:
                showEmotionPanel();
                break;
            default:
                break;
        }
    }

    private void submitPost() {
        // Only surrounding whitespace is removed. The analytics event is logged as soon as the
        // check starts, whatever its outcome.
        String content = editText.getText().toString().trim();
        publish(content, editText.getMentionIds());
        AnalyticsManager.getAnalyticsLogger().logEvent("Chatlist_status_post");
    }

    final void showLoading(boolean showHide) {
        if(showHide) {
            LoadingDialogFragment.newInstance("").setLoadingBackListener(new LoadingDialogFragment.LoadingBackListener() {
                @Override
                public void onLoadingBack() {
                    // A failure to cancel is ignored; the dialog's back handling does not wait for
                    // the thread.
                    if (null != checkRequest) {
                        // cancel the pending check request off the UI thread
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    checkRequest.cancel();
                                } catch (Exception ex) {
                                }
                            }
                        }).start();
                    }
                }
            }).showByTag(getChildFragmentManager(), TAG);
        } else
            LoadingDialogFragment.dismissByTag(getChildFragmentManager(), TAG);
    }

    /**
     * The content is checked by the server first; nothing is saved or queued unless that request
     * succeeds.
     */
    private void publish(final String content,final String mentions) {
        hideKeyboard();
        // onLoadStart and onLoadEnd bracket the request with the loading dialog, keyed by TAG.
        checkRequest = new SimpleRequest(getActivity(), getLoaderManager(), new AbstractApiCallbacks<Meta>() {

            @Override
            public void onLoadStart() {
                super.onLoadStart();
                showLoading(true);
            }

            @Override
            public void onLoadEnd() {
                super.onLoadEnd();
                showLoading(false);
            }

            @Override
            protected void onSuccessResult(Meta response) {
                CustomObjectMapper CustomObjectMapper = com.brinoto.service.CustomObjectMapper.from(AppContext.getContext());


                try {
                    // Empty text is rejected here, after the server check, with a toast; the
                    // screen stays open and no flags are changed.
                    if (TextUtils.isEmpty(content)) {
                        Toaster.show(getActivity(), R.string.post_empty_hint);
                    } else {

                        long createTime = System.currentTimeMillis();
                        // The same createTime is stored on its own and inside the PostInfo, so
                        // both copies match.
                        preferences.edit().putLong("sharedpreferences_createtime", createTime).commit();
                        String postString = null;
                        // Type 2 with no images. The stored content uses getTextWithMentionIds,
                        // not the plain text sent to the check.
                        PostInfo postInfo = buildPostInfo(2,
                                editText.getTextWithMentionIds().trim(),
                                createTime,
                                moodInfo,
                                null);
                        postString = CustomObjectMapper.writeValueAsString(postInfo);
                        String userId = "";
                        if (AuthHelper.getInstance().getCurrentUser() != null) {
                            userId = AuthHelper.getInstance().getCurrentUser().getId();
                        }
                        // The key carries the user id as well as the file name; mentions and
                        // create time use fixed keys in the same per-user file.
                        preferences.edit().putString("sharedpreferences_param_postinfostring" + userId, postString).commit();
                        preferences.edit().putString("sharedpreferences_param_mentions", mentions).commit();
                        Variables.setIsPublishing(true);
                        //将发遍开关设为打开
                        Variables.setStartPublish(true);
                        // Global flags read elsewhere; addFlag(32768) adds one constant flag.
                        Variables.addFlag(32768);

                        hideKeyboard();
                        // The result must be set before finish so the caller's onActivityResult
                        // sees RESULT_OK.
                        getActivity().setResult(Activity.RESULT_OK);
                        publishToService(postString);
                        getActivity().finish();
                    }
                } catch (JsonProcessingException e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onResponse(ApiResponse<Meta> response) {
                super.onResponse(response);
                // Errors not handled by ResponseMessage.handle are shown as a generic response
                // error; the publishing flag is cleared on every response.
                if (!ResponseMessage.handle(getActivity(), response)) {
                    ResponseMessage.showResponseError(AppContext.getContext(), response);
                }
                Variables.setIsPublishing(false);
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

            // Params are added just before each load, so the values captured by publish are the
            // ones sent.
            @Override
            public void load() {
                getParams().put("content", content);
                if (!TextUtils.isEmpty(mentions)) {
                    getParams().put("mentions", mentions);
                }
                super.load();
            }
        };
        checkRequest.load();
    }

    /**
     * The mention ids are read again from editText at this point, not taken from the values passed
     * to publish.
     */
    private void publishToService(String postInfo) {
        PublishNewsfeedService.saveText(postInfo, editText.getMentionIds());
    }

    /**
     * Requires a logged-in user, since getCurrentUser is dereferenced without a check. The id
     * joins the user id and the current millis, e.g. "u1" and 1700000000000 give
     * "u11700000000000".
     */
    final PostInfo buildPostInfo(int type,String content,long createTime,MoodInfo moodInfo, List<ImageInfo> images) {
        if(postInfo == null) {
            postInfo = new PostInfo();
        }
        postInfo.setIsLocalFail(true);
        postInfo.setAt(editText.getMentionedUserList());
        postInfo.setId(AuthHelper.getInstance().getCurrentUser().getId() + System.currentTimeMillis());
        postInfo.setAuthor(AuthHelper.getInstance().getCurrentUser());
        postInfo.setCreateTime(createTime);
        postInfo.setType(type);
        postInfo.setContent(content);
        postInfo.setMoodTemplate(moodInfo);
        postInfo.setImages(images);
        return postInfo;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The panel/keyboard state is reset on every return, even a cancelled one; only RESULT_OK
        // data is passed to the edit text.
        showEmotionPanel();
        if (resultCode == Activity.RESULT_OK) {
            editText.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Shows the keyboard icon and raises the soft input. If the emoji layout is visible, the
     * content is pinned at the panel's top edge while the keyboard opens, and the panel is hidden
     * 200 ms later.
     */
    private void showEmotionPanel(){
        showEmotionIcon();

        showSoftInput();
        if (isEmotionShown()){
            setContentHeight(emotionLayout.getTop());
            getView().postDelayed(
                    new Runnable() {

                        public void run() {
                            setEmotionVisible(false);
                        }
                    }, 200);
        }
    }

    /**
     * Makes the emoji layout visible and shows the smile icon. If the keyboard was up, it is
     * hidden and the content is pinned to the full root height.
     */
    private void showKeyboard(){
        hideEmotionPanel();
        showKeyboardIcon();
        if (isKeyboardVisible()){
            hideKeyboard();
            emotionVisible = true;
            setContentHeight(rootView.getHeight());
            hideEmotionPanel();

        }
    }

    /**
     * Keyboard up switches to the panel; panel visible switches back to the keyboard; with neither
     * showing, the panel is opened.
     */
    private void toggleEmotion(){
        if (isKeyboardVisible()){
            showKeyboard();
        }
        else if (isEmotionShown()){
            showEmotionPanel();
        }
        else{
            showKeyboard();
        }
    }

    protected boolean isKeyboardVisible(){
        return ViewUtils.isKeyboardShown(getActivity());
    }

    /**
     * Under ADJUST_RESIZE, a smaller height means the keyboard appeared, so the content gets its
     * weight back and fills the space left. oldh == 0 is the first layout pass.
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        emotionLayout.updateKeyboardHeight(rootView);
        // Records the first reported height; a first value of 0 leaves it unset until a later
        // call.
        if (baseHeight ==0){
            baseHeight = h;
        }
        if (h < oldh){
            showEmotionIcon();
            restoreContentWeight();
        }else if (oldh == 0){
            showEmotionIcon();
        }
    }

    /**
     * Weight must drop to 0 or the LinearLayout ignores the fixed height. This assumes
     * contentLayout sits in a LinearLayout; other params would throw ClassCastException.
     */
    private void setContentHeight(int height){
        contentLayout.getLayoutParams().height = height;
        ((LinearLayout.LayoutParams)contentLayout.getLayoutParams()).weight = 0;
    }

    /**
     * Height is left as last pinned; weight 1 makes the parent size the content from the remaining
     * space.
     */
    private void restoreContentWeight(){
        ((LinearLayout.LayoutParams)contentLayout.getLayoutParams()).weight = 1;
    }

    /**
     * Before onCreateView, editText is null and the base class handles hiding; afterwards the edit
     * text's window token is used.
     */
    @Override
    public void hideKeyboard(){
        if (editText!=null){
            InputMethodManager imm = (InputMethodManager) AppContext.getContext()
                    .getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
        else{
            super.hideKeyboard();
        }
    }
    /**
     * Sets the keyboard drawable, offering a switch back to typing.
     */
    protected void showEmotionIcon() {
        emotionButton.setImageResource(R.drawable.icon_keyboard);
    }

    /**
     * Sets the smile drawable, offering the emoji panel.
     */
    protected void showKeyboardIcon() {
        emotionButton.setImageResource(R.drawable.icon_smile);
    }

    /**
     * Makes the emoji layout visible when it exists.
     */
    private void hideEmotionPanel(){
        if (emotionLayout!=null){
            emotionLayout.show();
        }
    }

    /**
     * The argument is not read; the layout is hidden whenever it exists.
     */
    protected void setEmotionVisible(boolean visible){
        if (emotionLayout!=null){
            emotionLayout.hide();
        }
    }

    /**
     * Null-safe, so it returns false before the views are inflated.
     */
    protected boolean isEmotionShown(){
        return emotionLayout!=null && emotionLayout.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onAtInput() {
        // Request code 1 tells this selection apart from the toolbar button's code 0.
        SelectMentionsFragment.startSelect(this,editText, 1);
    }
}
