/*
 * Shows a list dialog of per-user actions chosen by bit flags, then sends the tapped item to a
 * profile screen, to block or unblock, to a report menu, or to subclass hooks for hide and the
 * extra action. show builds the labels together with a parallel actionCodes list, so a tapped
 * index maps back to one flag. Blocking goes through BlockRequest, whose path depends on the
 * current blocked field. Only its success callback flips that field and tells the subclass through
 * onBlockStateChanged. Reporting opens a second list and posts the chosen type with the user id.
 */
package com.brinoto.widget;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.Variables;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.api.HttpMethod;
import com.brinoto.api.request.BlockRequest;
import com.brinoto.api.request.SimpleRequest;
import com.brinoto.fragment.JiemoUserFragment;
import com.brinoto.model.Meta;
import com.brinoto.utils.FragmentUtils;
import com.brinoto.utils.ResponseMessage;
import com.brinoto.utils.Toaster;

import java.util.ArrayList;

public abstract class FeedUserReportBlackMoreDialog extends JiemoCommonDialogBuilder {
    Fragment fragment;
    String userId;
    /**
     * Current block state. It picks the block or unblock label, decides whether confirmation is
     * asked, and selects the request path.
     */
    boolean blocked;
    ArrayList<Integer> actionCodes = new ArrayList<Integer>();
    /**
     * Bit set of the actions to offer. Each set bit adds one item, always in the fixed order used
     * in show; for example 4|2|1 lists profile, report, block.
     */
    private int flags;



    public FeedUserReportBlackMoreDialog(Fragment fragment, String userId, int flags, boolean blocked) {
        super(fragment.getActivity());
        this.userId = userId;
        this.fragment = fragment;
        this.flags = flags;
        this.blocked = blocked;
    }

    @Override
    public BaseDialog show() {
        ArrayList<String> actions = new ArrayList<String>();
        // actionCodes is rebuilt on every show so its indexes line up with the item list just
        // built.
        actionCodes.clear();
        // flag bits: 4 profile, 16 extra action, 2 report, 8 hide, 1 block
        if((flags & 4) == 4){
            actions.add(fragment.getString(R.string.feedlist_more_action_userprofile));
            actionCodes.add(4);
        }
        if((flags & 16) == 16){
            actions.add(AppContext.getContext().getString(R.string.de_add_to_addressbook));
            actionCodes.add(16);
        }
        if((flags & 2) == 2){
            actions.add(fragment.getString(R.string.feedlist_more_action_report));
            actionCodes.add(2);
        }
        if((flags & 8) == 8){
            actions.add(fragment.getString(R.string.feedlist_more_action_hide));
            actionCodes.add(8);
        }
        if((flags & 1) == 1){
            actions.add(fragment.getString(blocked ? R.string.feedlist_more_action_unblock : R.string.de_title_block));
            actionCodes.add(1);
        }

        setItems(actions.toArray(new String[actions.size()]), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Each stored code has exactly one bit set, so exactly one branch below matches
                // it.
                int flag = actionCodes.get(which);
                if ((flag & 2) == 2) {
                    showReportOptions();
                } else if ((flag & 1) == 1) {
                    confirmBlock();
                } else if ((flag & 4) == 4) {
                    openUserProfile();
                } else if ((flag & 8) == 8) {
                    onHideAction();
                } else if ((flag & 16) == 16){
                    onExtraAction();
                }
            }
        });

        return super.show();
    }

    /**
     * Hook for the item added by flag 16; the base class does nothing, and subclasses override it
     * to act.
     */
    protected void onExtraAction() {
        // no action

    }

    /**
     * Hook for the item added by flag 8; the base class does nothing.
     */
    protected void onHideAction() {
        // no action

    }

    protected void openUserProfile() {
        Bundle bundle = new Bundle();
        bundle.putString("user_id", userId);
        // The profile screen gets the user id under the user_id key.
        FragmentUtils.startFragmentActivityFromView(fragment.getActivity(), JiemoUserFragment.class, bundle, null);
    }

    protected void confirmBlock() {
        // Only blocking asks for confirmation; unblocking sends the request at once.
        if (!blocked) {
            new JiemoDialogBuilder(fragment.getActivity()).setTitle(R.string.de_title_block).setMessage(R.string.de_msg_block)
                    .setPositiveButton(R.string.de_block, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            toggleBlock();
                        }
                    }).setNegativeButton(R.string.de_cancel, null).show().show();
        } else {
            toggleBlock();
        }
    }

    final void toggleBlock() {
        new BlockRequest(fragment.getActivity(), fragment.getLoaderManager(), new AbstractApiCallbacks<Meta>() {

            @Override
            protected void onSuccessResult(Meta response) {
                // blocked changes only inside this success callback, and it flips before
                // onBlockStateChanged and the toast, so both see the new state.
                blocked = !blocked;
                onBlockStateChanged(blocked);
                // The action dialog closes only after the request succeeds.
                dismiss();
                Toaster.show(AppContext.getContext(), blocked ? R.string.de_block_success : R.string.de_unblock_success);
                Variables.setTimelineRefresh(true);
            }

            @Override
            protected void onResponse(ApiResponse<Meta> response) {

                ResponseMessage.showResponseError(AppContext.getContext(), response);
            }

        }) {
            @Override
            protected String getPath() {
                // Read from blocked before any success flip, so an already blocked user gets the
                // unblock path.
                return blocked ? "user/info/unblock" : "user/info/block";
            }
        }.blockUser(this.userId);
    }

    public abstract void onBlockStateChanged(boolean isBlocked);

    protected void showReportOptions() {
        Activity activity = fragment.getActivity();
        new JiemoCommonDialogBuilder(activity).setItems(activity.getResources().getStringArray(R
                .array.post_options), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {


                        // Each tap builds a new SimpleRequest that posts to report/user with the
                        // user id and a type derived from the tapped index.
                        SimpleRequest req = new SimpleRequest(fragment.getActivity(), fragment.getLoaderManager(),
                                new AbstractApiCallbacks<Meta>() {
                                    @Override
                                    protected void onSuccessResult(Meta response) {
                                        Toaster.show(AppContext.getContext(), R.string.de_report_user_succed);
                                    }

                                    @Override
                                    protected void onResponse(ApiResponse<Meta> response) {
                                        ResponseMessage.showResponseError(AppContext.getContext(), response);
                                    }

                                }) {

                            @Override
                            protected String getPath() {
                                return "report/user";
                            }

                            @Override
                            public HttpMethod getMethod() {
                                return HttpMethod.POST;
                            }
                        };

                        // Indexes above 3 send the request with no type parameter.
                        req.getParams().put("user", userId);
                        // options 0..3 map to report types 1, 2, 4 and 6
                        if(which == 0 || which == 1) {
                            req.getParams().put("type", String.valueOf(which + 1));
                        }
                        if(which == 2) {
                            req.getParams().put("type", String.valueOf( which + 2));
                        }
                        if(which == 3) {
                            req.getParams().put("type", String.valueOf(which + 3));
                        }
                        req.load();
                    }
                }).show().show();
    }


}
