/*
 * Builds and binds a chat-thread row that shows a shared mood entry and lets the viewer favourite
 * or unfavourite it. The entry's parts are its title, image, text, time and favourite count.
 * createView inflates the row and keeps its child views in a TransLoadingRowHolder tag, which
 * bindView reads back. bindView also stores its fragment in the static field, and
 * showPermissionDialog, openUploadImage and toggleFav read that field later. These helpers
 * therefore work only after a bind, and they use whichever fragment was bound last. toggleFav
 * posts to mood/fav or mood/unfav, and on success updateFavState moves the count by one and
 * restyles the counter.
 */
package com.brinoto.adapter.row;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.api.HttpMethod;
import com.brinoto.api.request.SimpleRequest;
import com.brinoto.fragment.GuideUploadImageFragment;
import com.brinoto.fragment.MessageThreadFragment;
import com.brinoto.model.ImageSize;
import com.brinoto.model.Meta;
import com.brinoto.model.MoodHistoryInfo;
import com.brinoto.model.MoodInfo;
import com.brinoto.model.PrivateMsgInfo;
import com.brinoto.model.UserInfo;
import com.brinoto.service.AuthHelper;
import com.brinoto.utils.FragmentUtils;
import com.brinoto.utils.ResponseMessage;
import com.brinoto.utils.Utils;
import com.brinoto.widget.JiemoDialogBuilder;
import com.brinoto.widget.JiemoTransLoadingImageView;

public class MessageThreadMoodRowAdapter{
    /**
     * This single static value is shared by every row. It is overwritten on each bindView call and
     * is never cleared.
     */
    static MessageThreadFragment fragment;

    public static View createView(Context context) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.message_thread_row_mood, null);
        TransLoadingRowHolder holder = new TransLoadingRowHolder();
        holder.contentText = (TextView) view.findViewById(R.id.accountname);
        holder.infoView = (TextView) view
                .findViewById(R.id.mood_header_suggest_loves_address_txt);
        holder.moodImage = (JiemoTransLoadingImageView) view.findViewById(R.id.mood_post_row_img);
        holder.headerText = (TextView) view.findViewById(R.id.top_timestamp);
        holder.timeText = (TextView) view.findViewById(R.id.mood_post_row_content);
        holder.moodTitle = (TextView) view.findViewById(R.id.mood_post_row_title);
        holder.suggestLovesAddressLayout = view
                .findViewById(R.id.mood_header_suggest_loves_address_layout);
        // Both suggest layouts are hidden once at creation, and bindView never shows them again.
        holder.suggestLovesAddressLayout.setVisibility(View.GONE);
        holder.suggestLovesLayout = view.findViewById(R.id.a_mood_header_suggest_loves_layout);
        holder.suggestLovesLayout.setVisibility(View.GONE);
        view.setTag(holder);
        return view;
    }

    public static void bindView(final MessageThreadFragment fragment1,
                                View view, final PrivateMsgInfo messageInfo, final int position, long id) {
        // The field is assigned before the null checks, so even a row that returns early updates
        // the shared fragment.
        fragment = fragment1;
        // Returns before the holder is read whenever the message, sender, mood history or mood is
        // missing, so the row's views are left as they were.
        if (messageInfo == null) {
            return;
        }
        UserInfo userInfo = messageInfo.getFromUser();
        MoodHistoryInfo moodHistoryInfo = messageInfo.getMoodHistory();
        if (userInfo == null || moodHistoryInfo == null) {
            return;
        }
        MoodInfo moodInfo = moodHistoryInfo.getMood();
        if (moodInfo == null) {
            return;
        }
        final TransLoadingRowHolder holder = (TransLoadingRowHolder) view.getTag();
        // DIY moods have no preset title or image, so both views are hidden. Other moods need
        // getImage to be non-null here.
        if (moodInfo.isDiy()) {
            holder.moodTitle.setVisibility(View.GONE);
            holder.moodImage.setVisibility(View.GONE);
        } else {
            holder.moodTitle.setVisibility(View.VISIBLE);
            holder.moodImage.setVisibility(View.VISIBLE);
            holder.moodTitle.setText(moodInfo.getTitle());
            holder.moodImage.setUrl(moodInfo.getImage().getUrl(ImageSize.Image_200));
        }
        // The header is a formatted string resource that takes the sender's name.
        holder.headerText.setText(fragment.getString(R.string.message_mood_top_timestamp, userInfo.getName()));
        holder.timeText.setText(Utils.formatTime(moodHistoryInfo.getCreateTime(),
                AppContext.getContext()));
        holder.contentText.setText(moodHistoryInfo.getContent());
        holder.infoView.setText(Utils.formatCount(moodHistoryInfo.getFavCount(), true));
        // The favourited state sets the icon and also, below, the text colour: red with
        // interesting_selected, black with interesting.
        if (moodHistoryInfo.isFaved()) {
            holder.infoView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.interesting_selected, 0, 0, 0);
        } else {
            holder.infoView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.interesting, 0, 0, 0);
        }
        holder.infoView.setTextColor(moodHistoryInfo.isFaved()?
                fragment.getResources().getColor(R.color.new_red): fragment.getResources().getColor(R.color.new_black));
        // Only a mood shared by someone else can be favourited. Your own rows clear the listener
        // so a handler from a recycled row cannot fire.
        if(!messageInfo.isMine()){
            holder.infoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // If the current user's name or avatar state is Denied, the permission dialog
                    // is shown instead of sending any request.
                    if ((AuthHelper.getInstance().getCurrentUser().getNameState() == UserInfo.State.Denied.getValue())
                            || (AuthHelper.getInstance().getCurrentUser().getAvatarState() == UserInfo.State.Denied.getValue())) {
                        showPermissionDialog();
                    } else {
                        // The mood history is read from the message at tap time, and the counter
                        // view is passed so the result can restyle it.
                        final MoodHistoryInfo moodHistoryInfo = messageInfo.getMoodHistory();
                        toggleFav(moodHistoryInfo, holder.infoView);
                    }
                }
            });
        } else {
            holder.infoView.setOnClickListener(null);
        }

        // A tap on the rest of the row opens the fragment's input panel.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment1.showInputPanel();
            }
        });
    }

    static void showPermissionDialog() {
        // Built from the last-bound fragment's activity. The positive button opens
        // GuideUploadImageFragment, and the negative button has no handler of its own.
        final JiemoDialogBuilder dlg = new JiemoDialogBuilder(fragment.getActivity());
        dlg.setTitle(R.string.mood_history_permission_title)
                .setMessage(R.string.mood_history_permission_msg)
                .setPositiveButton(R.string.mood_history_permission_btn_ok, (dialog, which) -> openUploadImage(dialog, which))
                .setNegativeButton(R.string.global_btn_cancel, null)
                .create()
                .show();
    }

    /**
     * Takes the dialog and the button index so it can serve as the positive-button handler. It
     * starts the upload guide with no arguments and no source view.
     */
    static void openUploadImage(DialogInterface dialog, int which) {
        FragmentUtils.startFragmentActivityFromView(fragment.getActivity(), GuideUploadImageFragment.class, null, null);
    }

    private static void toggleFav(final MoodHistoryInfo moodInfo,
                                  final TextView view) {
        // The current favourited state picks the request. Favourited sends unfav with a delta of
        // -1, and otherwise fav with +1. The local count and state change only after the server
        // reports success.
        if (moodInfo.isFaved()) {
            SimpleRequest request = new SimpleRequest(
                    fragment.getActivity(), fragment.getLoaderManager(), new AbstractApiCallbacks<Meta>() {
                @Override
                protected void onSuccessResult(Meta response) {
                    updateFavState(moodInfo, view, -1);
                    moodInfo.setFaved(false);
                    view.setClickable(true);
                }

                @Override
                public void onLoadStart() {
                    super.onLoadStart();
                    // The view is not clickable while a request is in flight, which blocks repeat
                    // taps. onSuccessResult and onResponse make it clickable again.
                    view.setClickable(false);
                }

                @Override
                protected void onResponse(
                        ApiResponse<Meta> response) {
                    super.onResponse(response);
                    view.setClickable(true);
                    // A meta code of 40039 leads back to the permission dialog. Any other failure
                    // shows the generic response error.
                    if(response.getMetaCode() == 40039){
                        showPermissionDialog();
                    } else {
                        ResponseMessage.showResponseError(fragment.getActivity(), response);
                    }
                }
            }) {

                @Override
                protected String getPath() {
                    return "mood/unfav";
                }

                @Override
                public HttpMethod getMethod() {
                    return HttpMethod.POST;
                }

                @Override
                public void load() {
                    // The mood id is added to the params inside load, just before the request
                    // runs, so each call sends the id of this mood.
                    getParams().put("mood", moodInfo.getId());
                    super.load();
                }

            };
            request.load();
        } else {
            SimpleRequest request = new SimpleRequest(
                    fragment.getActivity(), fragment.getLoaderManager(), new AbstractApiCallbacks<Meta>() {

                // Same flow as the unfav branch: on success the state becomes favourited and the
                // count goes up by one.
                @Override
                protected void onSuccessResult(Meta response) {
                    updateFavState(moodInfo, view, 1);
                    moodInfo.setFaved(true);
                    view.setClickable(true);
                }

                @Override
                public void onLoadStart() {
                    super.onLoadStart();
                    view.setClickable(false);
                }

                @Override
                protected void onResponse(
                        ApiResponse<Meta> response) {
                    super.onResponse(response);
                    view.setClickable(true);
                    // The same 40039 check applies when favouriting.
                    if(response.getMetaCode() == 40039){
                        showPermissionDialog();
                    } else {
                        ResponseMessage.showResponseError(fragment.getActivity(), response);
                    }
                }
            }) {

                @Override
                protected String getPath() {
                    return "mood/fav";
                }

                @Override
                public HttpMethod getMethod() {
                    return HttpMethod.POST;
                }

                @Override
                public void load() {
                    getParams().put("mood", moodInfo.getId());
                    super.load();
                }

            };
            request.load();
        }
    }

    static void updateFavState(final MoodHistoryInfo moodInfo,
                               final TextView view, int delta) {
        // The sign of delta sets the new state, and a delta of 0 counts as unfavourited. For
        // example, a count of 5 with a delta of -1 becomes 4, shown through formatCount, with the
        // plain icon and black text.
        if (delta > 0) {
            moodInfo.setFaved(true);
            view.setCompoundDrawablesWithIntrinsicBounds(R.drawable.interesting_selected, 0, 0, 0);
        } else {
            view.setCompoundDrawablesWithIntrinsicBounds(R.drawable.interesting, 0, 0, 0);
            moodInfo.setFaved(false);
        }
        int favCount = moodInfo.getFavCount() + delta;
        moodInfo.setFavCount(favCount);
        view.setText(Utils.formatCount(favCount, true));
        // Colours come from the application context, so this method does not depend on the static
        // fragment.
        view.setTextColor((moodInfo.isFaved() ? AppContext.getContext().getResources()
                .getColor(R.color.new_red) : AppContext.getContext()
                .getResources().getColor(R.color.new_black)));
    }
}
