/*
 * Turns failed API responses into messages for the user: toasts for general errors and, for friend
 * requests, dialogs chosen by the response's meta code. showResponseError picks between the
 * server's text, a system text for the code and a no-network text. handle routes code 40054 to it.
 * showForUser builds a JiemoDialogBuilder dialog whose buttons can open the avatar upload screen
 * or send an unblock request.
 */
package com.brinoto.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.api.ApiResponse;
import com.brinoto.api.ApiResponseCode;
import com.brinoto.api.SystemMessageHelper;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.request.BlockRequest;
import com.brinoto.fragment.GuideUploadImageFragment;
import com.brinoto.model.Meta;
import com.brinoto.widget.JiemoDialogBuilder;

public class ResponseMessage {
    public static void showResponseError(Context context, ApiResponse<?> response) {
        // When connected with a response, the server's text is used only if SystemMessageHelper
        // has nothing for the code. A null response while connected falls through to the
        // no-network text, because the middle branch also needs a response.
        if (NetworkUtil.checkConnection() && null != response) {
            if (!SystemMessageHelper.hasMessage(response.getMetaCode()) && !TextUtils.isEmpty(response.getErrorMessage())) {
                Toaster.show(AppContext.getContext(), response.getErrorMessage());
            } else {
                Toaster.show(AppContext.getContext(), SystemMessageHelper.getMessage(response.getMetaCode()));
            }
        } else if (null != response && !TextUtils.isEmpty(response.getErrorMessage())) {
            Toaster.show(AppContext.getContext(), response.getErrorMessage());
        } else {
            Toaster.show(AppContext.getContext(), AppContext.getContext().getString(R.string.note_netconnect_off));
        }
    }

    /**
     * Answers the codes every screen answers alike and returns true for them: 40054, the account
     * may not post for now (the server's text is shown). Other codes are left to the caller.
     */
    public static boolean handle(Context context, ApiResponse<?> response) {
        // A null response counts as not handled.
        if (response == null || response.getMetaCode() != 40054) {
            return false;
        }
        showResponseError(context, response);
        return true;
    }

    /**
     * Explains in a dialog why adding the user (userId, name) as a friend failed: a star user is
     * needed, the user is in the own block list (offers to unblock), an avatar is needed, the
     * request expired, the friend limit is reached; else the server's text or a generic failure.
     */
    public static void showForUser(final Fragment fragment, ApiResponse<?> response, final String userId, String name) {
        // Without an attached activity no dialog can be built, so nothing is shown.
        if (fragment.getActivity() == null) {
            return;
        }
        JiemoDialogBuilder builder = new JiemoDialogBuilder(fragment.getActivity());
        // A null response gets code 0, which none of the numeric literals below equal.
        int code = response == null ? 0 : response.getMetaCode();
        // The network check comes first, so while offline the code is ignored.
        if (!NetworkUtil.checkConnection()) {
            builder.setMessage(R.string.note_netconnect_off).setPositiveButton(R.string.ok, null);
        } else if (code == 40039) {
            builder.setMessage("TA们都是星级用户，想要你也是星级用户").setPositiveButton(R.string.join_group, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    FragmentUtils.startFragmentActivityFromView(fragment.getActivity(), GuideUploadImageFragment.class, null, null);
                }
            }).setNegativeButton(R.string.same_interest_alike_life, null);
        } else if (code == 40059) {
            builder.setMessage(R.string.txt_add_friend_is_in_blocklist).setNegativeButton(R.string.Cancel, null)
                    .setPositiveButton(R.string.txt_btn_move_out_blocklist, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // getPath is overridden to the unblock path, so blockUser(userId) here
                            // removes the user from the block list. Only success is reported, with
                            // a toast.
                            new BlockRequest(fragment.getActivity(), fragment.getLoaderManager(), new AbstractApiCallbacks<Meta>() {
                                @Override
                                protected void onSuccessResult(Meta meta) {
                                    Toaster.show(AppContext.getContext(), R.string.add_friend_item_unblock_success);
                                }
                            }) {
                                @Override
                                protected String getPath() {
                                    return "user/info/unblock";
                                }
                            }.blockUser(userId);
                        }
                    });
        } else if (code == 40038 || code == ApiResponseCode.REQUEST_DENIED) {
            builder.setMessage(R.string.post_avatar).setPositiveButton(R.string.ok, null);
        } else if (code == 40050) {
            builder.setMessage(R.string.friend_request_expired).setPositiveButton(R.string.ok, null);
        } else if (code == ApiResponseCode.FRIEND_LIMIT_REACHED) {
            builder.setMessage("你的好友数已达上限，需要删除部分好友方可继续添加好友").setPositiveButton(R.string.ok, null);
        } else if (code == ApiResponseCode.INVITE_REQUIRED && !TextUtils.isEmpty(response.getErrorMessage())) {
            builder.setMessage(response.getErrorMessage()).setPositiveButton(R.string.ok, null);
        } else if (!TextUtils.isEmpty(name)) {
            builder.setMessage("添加" + name + "为好友的请求发送失败").setPositiveButton(R.string.ok, null);
        } else {
            return;
        }
        builder.show().show();
    }
}
