/*
 * Shows a non-refreshable list of moods and lets the user post one with optional text through a
 * single reusable dialog. Each loaded page is scanned for a custom ("diy") mood, which the list
 * header opens, while tapping a row opens the same dialog for that mood. showPostDialog builds the
 * dialog once and rebinds it per mood, and its send button calls publishMood, which POSTs the mood
 * id and newline-free text. On success the history screen is opened and the hosting activity
 * finished; pausing cancels any pending post and closes the dialog.
 */
package com.brinoto.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.Variables;
import com.brinoto.adapter.AbstractAdapter;
import com.brinoto.adapter.MoodListAdapter;
import com.brinoto.analytics.AnalyticsManager;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.api.HttpMethod;
import com.brinoto.api.request.AbstractRequest;
import com.brinoto.api.request.MoodListRequest;
import com.brinoto.api.request.SimpleRequest;
import com.brinoto.fragment.base.BaseListFragment;
import com.brinoto.fragment.base.JiemoFragment.StandardActionBar;
import com.brinoto.listener.OnRowAdapterClickListener;
import com.brinoto.model.BaseResponse;
import com.brinoto.model.ImageSize;
import com.brinoto.model.Meta;
import com.brinoto.model.MoodInfo;
import com.brinoto.utils.FragmentUtils;
import com.brinoto.utils.MaxLengthTextWatcher;
import com.brinoto.utils.ResponseMessage;
import com.brinoto.utils.Toaster;
import com.brinoto.utils.ViewUtils;
import com.brinoto.widget.ActionbarButton;
import com.brinoto.widget.BaseDialog;
import com.brinoto.widget.JiemoDialogBuilder;
import com.brinoto.widget.JiemoImageView;
import com.brinoto.widget.pulltorefresh.PullToRefreshBase;

public class MoodListFragment extends BaseListFragment<MoodInfo>
        implements OnRowAdapterClickListener{
    /**
     * Dialog views below are null until the first showPostDialog call inflates them, so code
     * touching them outside that method checks editText or dialog first.
     */
    private View cancelButton;
    private JiemoImageView moodImage;
    private TextView moodTitle;
    private TextView countText;
    private View headerView;
    TextView sendButton;
    BaseDialog dialog;
    EditText editText;
    private View contentView;
    /**
     * Character cap passed to the text watcher and used as the starting value of the
     * remaining-count label.
     */
    private final int maxLength = 40;
    private MoodListAdapter adapter;
    /**
     * Last custom mood seen by addItems; stays null until a page contains one, and until then
     * header clicks do nothing.
     */
    MoodInfo diyMood;

    /**
     * Most recent publish request, kept so onPause can cancel it.
     */
    SimpleRequest publishRequest;
    private MoodListRequest moodListRequest;

    /**
     * A plain row tap goes through onMoodLongClick, which is the handler that opens the post
     * dialog.
     */
    @Override
    public void onRowClick(View view, Object row, int position) {
        onMoodLongClick(view, (MoodInfo)row, position);
    }

    /**
     * A long press is routed to onMoodClick, whose body is empty.
     */
    @Override
    public void onRowLongClick(View view, Object row, int position) {
        onMoodClick(view, (MoodInfo)row, position);
    }

    @Override
    protected void onViewInflated(View view) {
        super.onViewInflated(view);
        // Pull-to-refresh is switched off, so the list loads only through the base class's own
        // requests.
        getRefreshListView().setMode(PullToRefreshBase.Mode.DISABLED);
    }

    @Override
    public void addItems(ApiCallBack request, BaseResponse<MoodInfo> list, boolean refresh) {
        super.addItems(request, list, refresh);
        // Takes the first custom mood of the page just added and stops; a page without one leaves
        // the previous diyMood in place.
        for(MoodInfo moodInfo : list.getItems()){
            if(moodInfo.isDiy()){
                diyMood = moodInfo;
                break;
            }
        }
    }

    @Override
    protected AbstractRequest<BaseResponse<MoodInfo>> createRequest(AbstractApiCallbacks<BaseResponse<MoodInfo>> callbacks) {
        // Built once and reused, so the callbacks and the loader id from the first call are kept
        // for every later load.
        if(moodListRequest == null)
            moodListRequest = new MoodListRequest(this, getLoaderManager(), R.id.request_mood_list, callbacks);
        return moodListRequest;
    }

    @Override
    protected void initHeaderView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.fragment_mood_list_header, null);
        headerView = view.findViewById(R.id.mood_container);
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(diyMood!=null)
                    showPostDialog(diyMood);
            }
        });
        // The header sits inside the list and scrolls with it rather than staying fixed above it.
        getRefreshListView().getRefreshableView().addHeaderView(view);
    }

    @Override
    public ActionBarConfigurer getActionBarConfigurer() {
        return new StandardActionBar(this){
            @Override
            public String getTitle() {
                return getString(R.string.mood_title);
            }

            @Override
            public boolean isActionBarVisible() {
                return true;
            }

            @Override
            public View createActionBarView(LayoutInflater inflater, ViewGroup container) {
                View view = inflater.inflate(R.layout.action_bar_comment, container);
                ActionbarButton centerButton = (ActionbarButton) view.findViewById(R.id.center_button);
                centerButton.setText(R.string.mood_history);
                centerButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the mood history screen from the action bar's center button.
                        FragmentUtils.startFragmentActivityFromView(getActivity(), MoodHistoryListFragment.class, null, v);
                    }
                });

                return view;
            }
        };
    }

    @Override
    public String getCacheFilename() {
        // A null filename means this list has no cache file.
        return null;
    }

    @Override
    public AbstractAdapter<MoodInfo> getAdapter() {
        // Created lazily and then reused, so the base class and this fragment always share one
        // adapter instance.
        if(adapter == null)
            adapter = new MoodListAdapter(getActivity(), this);
        return adapter;
    }

    public void onMoodClick(View view, MoodInfo moodInfo, int position){

    }

    /**
     * Null rows are ignored, so no dialog opens for them.
     */
    public void onMoodLongClick(View view, final MoodInfo moodInfo, int position){
        if(moodInfo!=null) {
            showPostDialog(moodInfo);
        }
    }

    private void showPostDialog(final MoodInfo info) {
        // The dialog and its child views are built only on the first call; later calls skip to the
        // per-mood rebinding below.
        if(dialog==null) {
            View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_post_menu, null);
            editText = (EditText)dialogView.findViewById(R.id.editText);
            sendButton = (TextView)dialogView.findViewById(R.id.sendBtn);
            moodImage = (JiemoImageView)dialogView.findViewById(R.id.mood_container);
            moodTitle = (TextView)dialogView.findViewById(R.id.mood_title);
            cancelButton = dialogView.findViewById(R.id.cancelBtn);
            contentView = dialogView.findViewById(R.id.contentContainer);
            countText = (TextView)dialogView.findViewById(R.id.count_text);

            dialog = new JiemoDialogBuilder(getActivity())
                    .addView(dialogView)
                    .setBackgroundResource(R.drawable.edittext_border)
                    .setCanceledOnTouchOutside(false)
                    .showFullWidth();
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            // -1 and -2 are the platform's MATCH_PARENT and WRAP_CONTENT, making the window full
            // width and as tall as its content.
            params.width = -1;
            params.height = -2;
            dialog.getWindow().setAttributes(params);

            editText.setHint(getString(R.string.share_editText_hint, info.getTitle()));

            ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
            // Half the screen height minus 200 dp in pixels; for a 1920 px screen at density 3
            // that is 960 - 600 = 360 px.
            layoutParams.height = (ViewUtils.getScreenHeight(AppContext.getContext()))/2 - ViewUtils.dpToPx(getActivity(), 200.0F);
            contentView.setLayoutParams(layoutParams);
            editText.addTextChangedListener(new MaxLengthTextWatcher(editText, maxLength) {

                @Override
                public void afterTextChanged(Editable s) {
                    super.afterTextChanged(s);
                    // Shows how many characters are left, e.g. 12 typed characters with the cap of
                    // 40 leaves 28.
                    updateCountText(maxLength - currentLength);
                }

                @Override
                protected void onExceedLength() {
                    Toaster.show(getActivity(), R.string.location_too_many_chars);
                }
            });
            // Sets the label to the full cap before any text has been typed.
            updateCountText(maxLength);

            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(dialog!=null && dialog.isShowing())
                        dialog.dismiss();
                }
            });

            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // The keyboard is hidden 100 ms after dismissal, and the call goes to the
                    // superclass version, so this class's override that disables editText is not
                    // run here.
                    rootView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            MoodListFragment.super.hideSoftInput();
                        }
                    }, 100);
                }
            });
        }
        // Re-enabled because this class's hideSoftInput disables the field on pause.
        editText.setEnabled(true);
        // A custom mood has no picture or title, so the image is removed from the layout and the
        // title hidden while keeping its space, and a generic hint is shown.
        if(info.isDiy()){
            moodImage.setVisibility(View.GONE);
            moodTitle.setVisibility(View.INVISIBLE);
            editText.setHint(getString(R.string.mood_send_hint));
        }else{
            moodImage.setVisibility(View.VISIBLE);
            moodTitle.setVisibility(View.VISIBLE);
            moodImage.setUrl(info.getImage().getUrl(ImageSize.Image_200));
            moodTitle.setText(info.getTitle());
            editText.setHint(getString(R.string.share_editText_hint, info.getTitle()));
        }
        // The listener is replaced on every call so that it sends the mood currently shown, not
        // the one the dialog was first built for.
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A custom mood may be posted with empty text; other moods need text that is
                // non-blank after trimming. The analytics event is logged even when the empty-text
                // toast stops the post.
                if(info.isDiy()){
                    publishMood(info);
                }else if(TextUtils.isEmpty(editText.getText().toString().trim())){
                    Toaster.show(getActivity(), R.string.mood_no_content);
                }else {
                    publishMood(info);
                }
                AnalyticsManager.getAnalyticsLogger().logEvent("Chatlist_status_post");
            }
        });
        // Clearing the field drops text left over from an earlier mood and, through the watcher,
        // resets the count label.
        editText.setText(null);
        // show and showSoftInput run only when the dialog is hidden, so repeated taps while it is
        // open just rebind it.
        if(!dialog.isShowing()) {
            dialog.show();
            showSoftInput();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        hideSoftInput();
        super.onPause();

        // A pending publish request is cancelled on a background thread, and only once its
        // underlying request exists.
        if(publishRequest!=null){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if(publishRequest.getRequest()!=null)
                        publishRequest.cancel();
                }
            }).start();
        }
        if(dialog!=null && dialog.isShowing()){
            dialog.dismiss();
        }
    }

    @Override
    public void hideSoftInput(){
        if(editText!=null) {
            // Disabling the field keeps it from taking input while the fragment is paused;
            // showPostDialog re-enables it.
            editText.setEnabled(false);
            InputMethodManager input = (InputMethodManager) AppContext.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            input.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /**
     * The parameter holds the remaining count, not the cap, despite sharing the field's name.
     */
    private void updateCountText(int maxLength) {
        this.countText.setText(String.valueOf(maxLength));
    }

    private void publishMood(final MoodInfo mood) {
        if(editText!=null){
            // Read once when send is pressed, so edits made while the request runs are not sent.
            final String contentValue = getTextWithoutNewlines();
            publishRequest = new SimpleRequest(getActivity(), getLoaderManager(),
                new AbstractApiCallbacks<Meta>(){
                    @Override
                    public void onLoadStart() {
                        super.onLoadStart();
                        // The button is disabled while the request runs so it cannot send a second
                        // post.
                        sendButton.setEnabled(false);
                        sendButton.setText(getString(R.string.mood_post_start));
                    }

                    @Override
                    protected void onSuccessResult(Meta response) {
                        if(dialog!=null && dialog.isShowing())
                            dialog.dismiss();
                        Toaster.show(getActivity(), R.string.post_mood_success);
                        // Raises flag 4 in the app's shared Variables before leaving this screen.
                        Variables.addFlag(4);
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("ANIMATION_UP", true);
                        bundle.putBoolean("is_show_close", true);
                        FragmentUtils.startFragmentActivityFromView(getActivity(), MoodHistoryListFragment.class, bundle, null);
                        // Finishes the hosting activity, so returning from history does not land
                        // back on this list.
                        getActivity().finish();
                    }

                    @Override
                    protected void onResponse(ApiResponse<Meta> response) {
                        super.onResponse(response);
                        ResponseMessage.showResponseError(getActivity(), response);
                        sendButton.setEnabled(true);
                        // Restores the post label and re-enables the button so the user can try
                        // again after an error.
                        sendButton.setText(getString(R.string.mood_post));
                    }
                }
            ){
                @Override
                public HttpMethod getMethod() {
                    return HttpMethod.POST;
                }

                @Override
                protected String getPath() {
                    return "post/publish/mood";
                }

                @Override
                public void load() {
                    getParams().put("mood", mood.getId());
                    // The content parameter is sent only when text remains after newline
                    // stripping; the mood id is always sent.
                    if(!TextUtils.isEmpty(contentValue)){
                        getParams().put("content", contentValue);
                    }
                    super.load();
                }
            };
            publishRequest.load();
        }
    }

    /**
     * Returns the typed text with only '\n' removed, so "hi\nthere" becomes "hithere"; other
     * characters and surrounding spaces are kept. An empty field gives null rather than an empty
     * string.
     */
    private String getTextWithoutNewlines(){
        String contentValue = editText.getText().toString();
        if(!TextUtils.isEmpty(contentValue)) {
            // Strip newline characters from the entered text
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < contentValue.length(); i++) {
                char ch = contentValue.charAt(i);
                if(ch != '\n'){
                    sb.append(ch);
                }
            }
            return sb.toString();
        }
        return null;
    }

}
