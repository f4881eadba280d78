/*
 * Full-screen photo pager over one user's posts, adding fav, comment, detail and report actions
 * and tap-to-toggle bars to GestureMultipleImageFragment. startAtPage serialises the post list
 * into arguments and opens the fragment in its own activity. The page hooks and every change to a
 * post redraw the controls through bindInfo. A fav tap flips the post locally first and
 * FavCallback keeps or rolls back the flip; fav and comment taps first pass the auth-state check
 * and confirmAction's friendship check. The small listener classes call back into this fragment's
 * package-visible fields and methods.
 */
package com.brinoto.widget.photoview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.Variables;
import com.brinoto.api.request.ReportPhotoRequest;
import com.brinoto.fragment.PostDetailFragment;
import com.brinoto.model.ImageInfo;
import com.brinoto.model.PostInfo;
import com.brinoto.model.UserInfo;
import com.brinoto.service.AuthHelper;
import com.brinoto.service.CustomObjectMapper;
import com.brinoto.utils.CollectionUtils;
import com.brinoto.utils.FragmentUtils;
import com.brinoto.utils.Toaster;
import com.brinoto.widget.BaseDialog;
import com.brinoto.widget.JiemoCommonDialogBuilder;
import com.brinoto.widget.JiemoDialogBuilder;

import java.text.SimpleDateFormat;
import java.util.List;

public class GestureMultipleUserPhotoListFragment extends GestureMultipleImageFragment implements View.OnClickListener {
    private static final String TAG = GestureMultipleUserPhotoListFragment.class.getSimpleName();
    /**
     * Package-visible so DelayedAction can pass it when opening the fav-user list.
     */
    TextView favView;
    /**
     * Package-visible: DelayedAction posts its delayed run on this view and passes it to
     * onCommentClick.
     */
    TextView commentView;
    /**
     * Only results carrying this code update the comment count in onActivityResult.
     */
    private final int requestCode = 122;
    /**
     * Package-visible for BarsHideAnimationListener; its visibility is the shown or hidden state
     * that toggleBars reads.
     */
    View bottomBar;
    private View topBar;
    private View detailView;
    private View infoLayout;
    private TextView contentText;
    /**
     * Built on the first showAuthDialog call and reused after that.
     */
    private BaseDialog promptDialog;
    /**
     * Time of the last accepted fav toggle, used to refuse taps within 500 ms.
     */
    private long lastClickTime;
    /**
     * Formats the post time in the page counter as month, day, hour and minute.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd日 HH:mm");
    /**
     * True while a hide fade runs, so hideBars won't start again; showBars clears it.
     */
    private boolean pending = false;
    /**
     * When false, a delayed jump to page 1 does nothing.
     */
    boolean showFavUsers;

    public static void start(Context context, String userId, List<PostInfo> dataList, PostInfo begin, List<ImageInfo> imageList, boolean showPositon, int defPosition, View v, Bundle extra, boolean isFriended) {
        startAtPage(context, userId, dataList, begin, imageList, showPositon, defPosition, v, 0, extra, isFriended);
    }

    /**
     * Packs the launch state into arguments and opens this fragment in a new activity; start calls
     * this with gotoPage 0. An empty dataList only logs and launches nothing.
     */
    public static void startAtPage(Context context, String userId, List<PostInfo> dataList, PostInfo begin, List<ImageInfo> imageList, boolean showPositon, int defPosition, View v, int gotoPage, Bundle extra, boolean isFriended) {
        if (CollectionUtils.isEmpty(dataList)) {
            Log.e(TAG, "==get data list is  null  return==");
            return;
        }
        Bundle args = new Bundle();
        CustomObjectMapper mapper = CustomObjectMapper.from(context);
        // If serialising fails, the trace is printed and the launch goes on without extra_data.
        try {
            args.putString("extra_data", mapper.writeValueAsString(dataList));
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }

        int postIndex = dataList.indexOf(begin);
        com.brinoto.utils.Log.debug(TAG,"=========postIndex = "+postIndex);
        // def_position is stored only when it points past the first image, e.g. 2 with 5 images; 0
        // or an out-of-range value leaves it unset.
        if (defPosition > 0 && defPosition < imageList.size()) args.putInt("def_position", defPosition);
        args.putBoolean("isMide", showPositon);
        args.putString("userid", userId);
        args.putInt("goto_page", gotoPage);
        args.putBundle("extra_bundle", extra);
        args.putBoolean("extra_is_friended", isFriended);
        args.putBoolean("ANIMATION_UP", true);
        Variables.removeFlag(2);
        FragmentUtils.startFragmentActivityFromView(context, GestureMultipleUserPhotoListFragment.class, args, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Looks up the bar and info views and routes the three top buttons to onClick before the base
     * setup runs.
     */
    @Override
    protected void initViews(View view) {
        bottomBar = view.findViewById(R.id.root_view_bottom);
        topBar = view.findViewById(R.id.rl_top_bounder);
        topBar.setVisibility(View.VISIBLE);
        favView = (TextView) view.findViewById(R.id.top_fav_view);
        commentView = (TextView) view.findViewById(R.id.top_comment_view);
        detailView = view.findViewById(R.id.top_detail_view);
        infoLayout = view.findViewById(R.id.info_layout);
        contentText = (TextView) view.findViewById(R.id.info_content);

        favView.setOnClickListener(this);
        commentView.setOnClickListener(this);
        detailView.setOnClickListener(this);

        super.initViews(view);
    }

    /**
     * Defers the page action by 600 ms through a DelayedAction posted on commentView; nothing is
     * scheduled before the views exist.
     */
    @Override
    protected void onGotoPage(int page, PostInfo post) {
        if (commentView != null) {
            commentView.postDelayed(new DelayedAction(this, page, post), 600L);
        }
    }

    /**
     * Writes the current post's time into the counter and, for posts with several images, adds the
     * image's 1-based position on a new line, e.g. "3/5" for the third of five. With no current
     * post the activity finishes.
     */
    @Override
    protected void refreshPageCount() {
        PostInfo current = adapter.getCurrentPost();
        if (current == null) {
            getActivity().finish();
        } else {
            if (current != null)
                pageCountView.setText(dateFormat.format(current.getCreateTime()));

            if (!CollectionUtils.isEmpty(current.getImages())) {
                int size = current.getImages().size();
                if (size > 1) {
                    ImageInfo iamge = adapter.getImage(viewPager.getCurrentItem());
                    // indexOf is 0-based, hence +1; an image missing from the post gives 0.
                    int poistion = current.getImages().indexOf(iamge) + 1;
                    pageCountView.append("\n" + poistion + "/" + size);
                }
            }
        }

    }


    /**
     * Handles the three top buttons for the post on the pager's current item.
     */
    @Override
    public void onClick(View v) {
        PostInfo post = adapter.getPost(viewPager.getCurrentItem());

        switch (v.getId()) {
            case R.id.top_fav_view:
                onFavClick(v, post);
                break;
            case R.id.top_comment_view:
                onCommentClick(v, post);
                break;
            case R.id.top_detail_view:
                PostDetailFragment.start(getActivity(), getCurrentPost(), false, true);
                break;
        }

    }

    // Returns true when the action may go on; otherwise offers to send a greeting first.
    private boolean confirmAction(PostInfo post, int type) {
        if (friended)
            return true;

        String text = "";
        // Type 0 is fav and 1 is comment; unfaving a post that is already faved needs no greeting.
        if (type == 0) {
            if (post.isFaved())
                return true;
            text = getString(R.string.toggle_faved_hint);
        } else if (type == 1) {
            text = getString(R.string.write_comment);
        }

        // The positive button opens the greet screen through GreetClickListener.
        new JiemoDialogBuilder(getActivity())
                .setMessage(getString(R.string.greet_accept_dialog_message, post.getUser().getName(), text))
                .setPositiveButton(R.string.dialog_positive_button_send_greet_message_text, new GreetClickListener(this, post))
                .setNegativeButton(R.string.cancel, null)
                .show()
                .show();
        // The caller drops the action while the greeting dialog is up.
        return false;
    }

    /**
     * Shows a report menu built from the report_reasons array; ReportOptionClickListener turns the
     * tapped index into a reason code for reportPhoto.
     */
    @Override
    protected void onPostSelected(PostInfo postInfo) {
        Context context = getActivity();
        String[] items = context.getResources().getStringArray(R.array.report_reasons);
        new JiemoCommonDialogBuilder(context).setTitle(R.string.private_letter_report)
                .setItems(items, new ReportOptionClickListener(this, postInfo))
                .show()
                .show();
    }

    /**
     * ReportCallback shows the success toast or the server's error.
     */
    protected void reportPhoto(PostInfo postInfo, int reason) {
        new ReportPhotoRequest(getActivity(), getLoaderManager(), new ReportCallback(this))
                .report(postInfo.getId(), reason);
    }


    /**
     * Applies the comment count returned under requestCode and redraws only when it differs from
     * the current post's count; non-OK results are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) return;
        if (requestCode == this.requestCode) {
            // A missing extra reads as 0, which resets the label to the write-comment prompt.
            int count = data.getIntExtra("count", 0);
            com.brinoto.utils.Log.error(TAG, "  count=" + count);
            PostInfo current = getCurrentPost();
            if (current != null && (current.getCommentCount() != count)) {
                current.setCommentCount(count);
                bindInfo(current);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Redraws the per-post controls: a zero count shows a prompt label instead of a number, the
     * fav icon and colour follow isFaved, the detail button shows only for friends, and empty
     * content hides the text. A null post is ignored.
     */
    final void bindInfo(PostInfo post) {
        if (post == null)
            return;
        detailView.setVisibility(this.friended ? View.VISIBLE : View.GONE);
        commentView.setText(post.getCommentCount() > 0 ? post.getCommentCount() + "" : AppContext.getContext().getString(R.string.write_comment));
        favView.setText(post.getFavCount() > 0 ? post.getFavCount() + "" : AppContext.getContext().getString(R.string.toggle_fav));

        favView.setCompoundDrawablesWithIntrinsicBounds(post.isFaved() ? R.drawable.ic_faved : R.drawable.ic_fav, 0, 0, 0);
        favView.setTextColor(post.isFaved() ? AppContext.getContext().getResources().getColor(R.color.base_1) : Color.WHITE);

        if (TextUtils.isEmpty(post.getContent())) {
            contentText.setText("");
            contentText.setVisibility(View.GONE);
        } else {
            contentText.setVisibility(View.VISIBLE);
            contentText.setText(post.getContent());
        }
    }

    @Override
    protected void onPostChanged(PostInfo current) {
        bindInfo(current);
    }

    /**
     * Package-visible so DelayedAction can run it. A user whose avatar or name state is 3 gets the
     * auth dialog; otherwise confirmAction decides whether the post detail opens with comments.
     */
    void onCommentClick(View v, PostInfo post) {
        UserInfo user = AuthHelper.getInstance().getCurrentUser();
        if (user != null && (user.getAvatarState() == 3 || user.getNameState() == 3)) {
            showAuthDialog();
        } else {
            if (confirmAction(post, 1)) {
                PostDetailFragment.start(getActivity(), post, true, true);
            }
        }
    }

    /**
     * Same gating as onCommentClick, ending in toggleFav.
     */
    private void onFavClick(View v, PostInfo post) {
        UserInfo user = AuthHelper.getInstance().getCurrentUser();
        if (user != null && (user.getAvatarState() == 3 || user.getNameState() == 3)) {
            showAuthDialog();
        } else {
            if (confirmAction(post, 0)) {
                toggleFav(v, post);
            }
        }
    }


    /**
     * Flips fav state and count locally and redraws before sending the request, so the UI responds
     * at once and FavCallback reverts it on failure.
     */
    public void toggleFav(View v, PostInfo post) {
        long timestamp = System.currentTimeMillis();
        // A toggle within 500 ms of the last accepted one is refused without moving lastClickTime,
        // e.g. taps at 1000 and 1300 ms drop the second.
        if (timestamp - lastClickTime < 500L) {
            Toaster.show(getActivity(), R.string.error_message_submit_too_frequently);
            return;
        }
        lastClickTime = timestamp;
        final boolean faved = post.isFaved();
        post.setFavCount(post.getFavCount() + (faved ? -1 : 1));
        post.setFaved(!faved);
        bindInfo(post);

        // faved still holds the state before the flip, which is what selects fav or unfav.
        new FavPostRequest(this, getActivity(), getLoaderManager(), new FavCallback(this, post), faved)
                .favorPost(post.getId());
    }

    void showError(PostInfo post, int type) {
        Toaster.show(AppContext.getContext(), R.string.error_linked_post_dead);
    }

    /**
     * Builds the upload-guide prompt once and only reshows it when it isn't already showing, so
     * repeated calls reuse one dialog.
     */
    final void showAuthDialog() {
        if (promptDialog == null) {
            promptDialog = new JiemoDialogBuilder(getActivity())
                    .setTitle(R.string.upload_photo_guide_tip)
                    .setMessage(R.string.upload_photo_guide_content)
                    .setPositiveButton(R.string.upload_new_avatar, new UploadGuideClickListener(this))
                    .setNegativeButton(R.string.phone_auth_warning_dialog_negative_button, new CancelClickListener(this))
                    .show();
        }
        if (!promptDialog.isShowing()) {
            promptDialog.show();
        }
    }

    @Override
    protected void onPageActivated() {
        PostInfo post = adapter.getPost(viewPager.getCurrentItem());
        bindInfo(post);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * During a hide fade the bar still reads VISIBLE, so a tap then goes to hideBars, which
     * ignores it.
     */
    private void toggleBars() {
        if (bottomBar.getVisibility() == View.VISIBLE)
            hideBars();
        else
            showBars();
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        toggleBars();
    }

    /**
     * Fades the bottom bar in over 200 ms and slides the info layout up by the top bar's height,
     * undoing hideBars' shift; clearing pending lets a later hide run.
     */
    private void showBars() {
        if (bottomBar.getVisibility() != View.VISIBLE) {
            pending = false;
            bottomBar.setVisibility(View.VISIBLE);
            topBar.setVisibility(View.VISIBLE);

            AlphaAnimation animation = new AlphaAnimation(0.0F, 1.0F);
            animation.setDuration(200L);
            bottomBar.clearAnimation();
            bottomBar.startAnimation(animation);
            infoLayout.clearAnimation();
            com.nineoldandroids.view.ViewPropertyAnimator.animate(infoLayout).translationYBy(-topBar.getMeasuredHeight()).setDuration(300L).start();
        }
    }

    private void hideBars() {
        // The bottom bar turns GONE only when the 300 ms fade ends. A tap during the fade still
        // sees VISIBLE but does not restart the hide.
        if (bottomBar.getVisibility() == View.VISIBLE && !pending) {
            pending = true;
            AlphaAnimation animation = new AlphaAnimation(1.0F, 0.0F);
            animation.setDuration(300L);
            bottomBar.clearAnimation();
            bottomBar.startAnimation(animation);
            infoLayout.clearAnimation();
            // Moves the info layout down by the same height that showBars moves it up, so each
            // hide pairs with one show.
            com.nineoldandroids.view.ViewPropertyAnimator.animate(infoLayout).translationYBy(topBar.getMeasuredHeight()).setDuration(300L).start();
            animation.setAnimationListener(new BarsHideAnimationListener(this));
        }
    }

    @Override
    public boolean isNeedShowBottom() {
        return true;
    }


}
