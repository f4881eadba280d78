/*
 * Static helpers build and fill the rows of a recommended-user chat list and run the greeting
 * requests behind a row's action label. inflateRow creates a row and stores a UserCardViewHolder
 * in its tag. bindRow then fills avatar, name, badge, last message and an action label chosen by
 * the ChatInfo status, and wires the click listeners. Tapping the label in status 6 calls
 * sendGreet, which posts to friend/success/greet and, depending on the error code, routes to
 * showNotifyDialog or showGreetDialog for a follow-up request. Results reach the caller through
 * OnAlohaClickListener.
 */
package com.brinoto.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.api.ApiResponseCode;
import com.brinoto.api.HttpMethod;
import com.brinoto.api.request.SimpleRequest;
import com.brinoto.fragment.JiemoUserFragment;
import com.brinoto.fragment.RecommendUserListFragment;
import com.brinoto.listener.OnGreetRowClickListeer;
import com.brinoto.model.ChatInfo;
import com.brinoto.model.ImageSize;
import com.brinoto.model.Meta;
import com.brinoto.model.UserInfo;
import com.brinoto.push.PushType;
import com.brinoto.service.AuthHelper;
import com.brinoto.utils.FragmentUtils;
import com.brinoto.utils.ResponseMessage;
import com.brinoto.utils.Toaster;
import com.brinoto.widget.CircleImageView;
import com.brinoto.widget.JiemoDialogBuilder;

public class GreetRowAdapter {

    /**
     * Must run before bindRow for any row, because bindRow casts the tag set here. The row is
     * inflated with no parent, so layout params from the XML root are dropped.
     */
    public static View inflateRow(Context context) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.list_item_greet, null);
        UserCardViewHolder viewHolder = new UserCardViewHolder();
        viewHolder.avatar = (CircleImageView) convertView.findViewById(R.id.avatar);
        viewHolder.container = (LinearLayout) convertView.findViewById(R.id.container);
        viewHolder.nameView = (TextView) convertView.findViewById(R.id.name);
        viewHolder.subView = (TextView) convertView.findViewById(R.id.message);
        viewHolder.divider = convertView.findViewById(R.id.divider);
        viewHolder.timeView = (TextView) convertView.findViewById(R.id.time);
        viewHolder.headerLayout = (RelativeLayout) convertView.findViewById(R.id.list_header_layout);
        viewHolder.countView = (TextView) convertView.findViewById(R.id.list_header_title);

        convertView.setTag(viewHolder);
        return convertView;
    }

    /**
     * count is the number of rows, and normalRelationCount is the index below which rows get the
     * white background. position drives both headers and is also handed to clickListeer.
     */
    public static void bindRow(final RecommendUserListFragment fragment, final View convertView,
                               final ChatInfo info, final int position, int count, int normalRelationCount,
                               final OnAlohaClickListener listener, final OnGreetRowClickListeer clickListeer) {

        if(info != null) {
            final UserCardViewHolder viewHolder = (UserCardViewHolder) convertView.getTag();

            // The target user and its avatar must be non-null, since they are dereferenced without
            // a check, unlike the latest message below.
            final UserInfo userInfo = info.getToUser();

            viewHolder.avatar.setUrl(userInfo.getAvatar().getUrl(ImageSize.Image_200));
            viewHolder.nameView.setText(userInfo.getName());
            // Superstar takes precedence over star. Passing 0 removes any right-hand drawable left
            // on a recycled row.
            viewHolder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    userInfo.isSuperstar() ? R.drawable.badge_superstar : userInfo.isStar() ? R.drawable.badge_star : 0, 0);

            if (info.getLatestChatMsg() != null) {
                UserInfo user = info.getLatestChatMsg().getFromUser();
                String latestMessage = "";
                // Adds the "you: " prefix only when the latest message came from the signed-in
                // user. When a sender is present, its id must be non-null because equals is called
                // on it.
                if (user != null && user.getId().equals(AuthHelper.getInstance().getUserUid())) {
                    latestMessage = fragment.getString(R.string.you) + ": ";
                }
                latestMessage += info.getLatestChatMsg().getText();
                viewHolder.subView.setText(latestMessage);
            } else {
                viewHolder.subView.setText("");
            }

            // Status drives the action label. 6 shows a round greet button wired to sendGreet, 1
            // shows "have been greeted" with the divider visible, and 2 shows "sent" with the
            // divider hidden. Other values leave the label as the reused row had it.
            if(info.getStatus() == 6){
                viewHolder.timeView.setBackgroundResource(R.drawable.aloha_cirle_button);
                viewHolder.timeView.setText(fragment.getString(R.string.add_to_aloha));
                viewHolder.timeView.setTextColor(0xFFFFFFFF);
                viewHolder.timeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

                viewHolder.timeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (info.getToUser() != null) {
                            // Re-checks the target at click time and passes the label view so that
                            // sendGreet can disable and restyle it.
                            GreetRowAdapter.sendGreet(fragment, info, info.getToUser().getId(), viewHolder.timeView, listener);
                        }
                    }
                });
            }else if(info.getStatus() == 1){
                viewHolder.timeView.setBackgroundResource(R.color.gray_rectangle);
                viewHolder.timeView.setText(fragment.getString(R.string.have_been_greeted));
                viewHolder.timeView.setTextColor(fragment.getResources().getColor(R.color.cyan));
                viewHolder.timeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                // Clearing the listener stops a reused row from keeping the greet click set during
                // a status-6 bind.
                viewHolder.timeView.setOnClickListener(null);
                viewHolder.divider.setVisibility(View.VISIBLE);
            }else if(info.getStatus() == 2){
                viewHolder.timeView.setBackgroundResource(R.color.gray_rectangle);
                viewHolder.timeView.setText(fragment.getString(R.string.sent));
                viewHolder.timeView.setTextColor(fragment.getResources().getColor(R.color.cyan));
                viewHolder.timeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                viewHolder.timeView.setOnClickListener(null);
                viewHolder.divider.setVisibility(View.GONE);
            }

            // These listeners are attached only when a row listener is given. The long click
            // returns true, which consumes the event so no normal click follows it.
            if(clickListeer != null) {
                viewHolder.avatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickListeer.onGreetRowClick(convertView, info, position);
                    }
                });

                convertView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        clickListeer.onGreetRowLongClick(convertView, info, position);
                        return true;
                    }
                });
            }

            // The count header appears on the first row only, and only while a paging state
            // exists.
            if(position == 0 && fragment.getmRequestPagingState() != null) {
                viewHolder.countView.setVisibility(View.VISIBLE);
            }else{
                viewHolder.countView.setVisibility(View.GONE);
            }

            // The load-more header appears on the last row only when paging reports another page,
            // and tapping it asks the fragment for that page. Example: with count 20, position 19
            // and hasNext true, the header shows.
            if(position == count-1 && fragment.getmRequestPagingState() != null && fragment.getmRequestPagingState().isHasNext()) {
                viewHolder.headerLayout.setVisibility(View.VISIBLE);
                viewHolder.headerLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fragment.loadMore();
                    }
                });
            }else{
                viewHolder.headerLayout.setVisibility(View.GONE);
            }

            // A tap elsewhere on the row opens the chat through the listener.
            if(listener != null) {
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onChatClick(info);
                    }
                });
            }

            // Example: with normalRelationCount 3, rows 0 to 2 get the white selector and rows
            // from 3 on get the gray one.
            convertView.setBackgroundResource(position < normalRelationCount ? R.color.white_bg_selector : R.color.gray_bg_selector);
        }
    }

    /**
     * Does nothing for null or empty text. On confirm, it posts to greet/text with a session built
     * from the current uid, a dot and text, plus a greeting string. Success shows a toast and
     * calls onDone.
     */
    static void showGreetDialog(final Fragment fragment, String text, final OnAlohaClickListener listener) {
        if (!TextUtils.isEmpty(text)) {
            JiemoDialogBuilder dialog = new JiemoDialogBuilder(fragment.getActivity());
            final String sgreetText = text;
            dialog
                    .setMessage(R.string.sure_to_greet_again)
                    .setNegativeButton(R.string.cancel, null)
                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            sendGreetText();
                        }
                        private void sendGreetText() {
                            // Example: uid "u1" and text "abc" give the session "u1.abc".
                            String session = AuthHelper.getInstance().getUserUid() + "." + sgreetText;
                            SimpleRequest request = new SimpleRequest(fragment.getActivity(),
                                    fragment.getLoaderManager(), new AbstractApiCallbacks<Meta>() {
                                @Override
                                protected void onSuccessResult(Meta meta) {
                                    Toaster.show(AppContext.getContext(), R.string.aloha_success);
                                    if(listener != null){
                                        listener.onDone();
                                    }
                                }

                                @Override
                                protected void onResponse(ApiResponse<Meta> response) {
                                    // Runs the base handling first, then shows the error text
                                    // carried by the response.
                                    super.onResponse(response);
                                    ResponseMessage.showResponseError(AppContext.getContext(), response);
                                }
                            }) {
                                @Override
                                public HttpMethod getMethod() {
                                    return HttpMethod.POST;
                                }

                                @Override
                                protected String getPath() {
                                    return "greet/text";
                                }
                            };
                            request.getParams().put("session", session);
                            request.getParams().put("text", fragment.getString(R.string.gretting));
                            request.load();
                        }

                    }).create().show();
        }
    }

    /**
     * Posts a greet carrying userId as the user param. The label is made unclickable when the load
     * starts, and onResponse makes it clickable again after handling any error code.
     */
    static void sendGreet(final Fragment fragment, final ChatInfo info, final String userId, final TextView view, final OnAlohaClickListener listener) {
        new SimpleRequest(fragment.getActivity(), fragment.getLoaderManager(), new AbstractApiCallbacks<Meta>() {
            @Override
            public void onLoadStart() {
                super.onLoadStart();
                view.setClickable(false);
            }

            @Override
            protected void onSuccessResult(Meta meta) {
                // On success the label becomes a green "sent" tag with no click handler. The
                // listener is then told of the greet, and the target's profile opens with
                // animation turned off.
                view.setBackgroundResource(R.color.green_rectangle);
                view.setText(fragment.getString(R.string.sent));
                view.setTextColor(fragment.getResources().getColor(R.color.cyan));
                view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                view.setOnClickListener(null);
                Toaster.show(fragment.getActivity(), R.string.greeted);
                if (listener != null) {
                    listener.onGreetClick(info);
                }
                Bundle bundle = new Bundle();
                bundle.putString("user_id", userId);
                bundle.putBoolean("noAnimation", true);
                FragmentUtils.startFragmentActivityFromView(fragment.getActivity(), JiemoUserFragment.class, bundle, null);
            }

            @Override
            protected void onResponse(ApiResponse<Meta> response) {
                super.onResponse(response);
                // Error routing: 40044 with a message shows that message in a dialog, 40049 offers
                // to notify the user, 40048 asks whether to greet again, and anything else goes to
                // the generic error display. A 40044 with an empty message also takes the generic
                // branch.
                if(response.getMetaCode() == ApiResponseCode.ERROR_40044 && !TextUtils.isEmpty(response.getErrorMessage())){
                    JiemoDialogBuilder dialog = new JiemoDialogBuilder(fragment.getActivity());
                    dialog
                            .setMessage(response.getErrorMessage())
                            .setPositiveButton(R.string.i_know, null)
                            .create().show();
                }else if(response.getMetaCode() == ApiResponseCode.ERROR_40049){
                    showNotifyDialog(fragment, userId);
                }else if(response.getMetaCode() == ApiResponseCode.ERROR_40048){
                    // userId is passed in the text slot, so it becomes the part after the dot in
                    // the session of the repeat request.
                    showGreetDialog(fragment, userId, listener);
                }else{
                    ResponseMessage.showResponseError(AppContext.getContext(), response);
                }

                view.setClickable(true);
            }
        }){
            @Override
            public HttpMethod getMethod() {
                return HttpMethod.POST;
            }

            @Override
            protected String getPath() {
                return "friend/success/greet";
            }

            // Puts the user param in place before load so that it is sent with the POST. The
            // anonymous request is started through this method.
            public void sendToUser(String userId){
                getParams().put("user", userId);
                super.load();
            }
        }.sendToUser(userId);
    }

    /**
     * On confirm, posts a chat/singleMediaMsg push to userId. Its title names the current user,
     * and tapping it opens the current user's profile. The success callback does nothing.
     */
    static void showNotifyDialog(final Fragment fragment, final String userId) {
        JiemoDialogBuilder dialog = new JiemoDialogBuilder(fragment.getActivity());
        dialog
                .setMessage(R.string.aloha_confirm)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.tell_ta, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        new SimpleRequest(fragment.getActivity(),
                                fragment.getLoaderManager(), new AbstractApiCallbacks<Meta>() {
                            @Override
                            protected void onSuccessResult(Meta meta) {

                            }
                        }) {
                            @Override
                            public HttpMethod getMethod() {
                                return HttpMethod.POST;
                            }

                            @Override
                            protected String getPath() {
                                return "chat/singleMediaMsg";
                            }

                            @Override
                            public void load() {
                                // Params are filled inside load, so their values are taken when
                                // the request starts. getCurrentUser must return a non-null user
                                // here.
                                getParams().put("title", AppContext.getContext().getString(R.string.title_aloha_push_msg,
                                        AuthHelper.getInstance().getCurrentUser().getName()));
                                getParams().put("content", AppContext.getContext().getString(R.string.content_aloha_push_msg));
                                getParams().put("user", userId);
                                getParams().put("tip", AppContext.getContext().getString(R.string.open));
                                // gotoPage holds the profile push type's value, which pairs with
                                // the "i=" plus uid string in params.
                                getParams().put("gotoPage", PushType.Profile.getValue());
                                getParams().put("params", "i=" + AuthHelper.getInstance().getUserUid());//点击此通知后查看我的详细信息
                                super.load();
                            }
                        }.load();
                    }
                }).create().show();
    }


    /**
     * onGreetClick fires after a successful greet, onChatClick on a row tap, and onDone after a
     * confirmed repeat greet succeeds.
     */
    public interface OnAlohaClickListener {
        void onGreetClick(ChatInfo info);

        void onChatClick(ChatInfo info);

        void onDone();
    }
}
