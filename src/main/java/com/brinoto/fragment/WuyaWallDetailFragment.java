/*
 * Shows one wall's details and lets the user join it, chat in its group, or quit it. The start
 * methods put the serialized info (when given), the session id and a finish flag into the
 * arguments. onCreate reads these and always fetches the wall again by id. setupListeners wires
 * the buttons both from onViewCreated, when info came in the arguments, and after each successful
 * fetch; the fetch also picks join or chat/quit buttons and broadcasts an action bar update. Join
 * and quit post the wall's chat group session id to the chat group endpoints and mark the my-walls
 * list for refresh.
 */
package com.brinoto.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.Variables;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.api.request.FetchWuyaWallRequest;
import com.brinoto.api.request.JoinWuyaWallRequest;
import com.brinoto.api.request.WuyaWallRequest;
import com.brinoto.fragment.base.JiemoFragment;
import com.brinoto.model.ChatGroupSessionView;
import com.brinoto.model.ImageSize;
import com.brinoto.model.Meta;
import com.brinoto.model.WuyaWallInfo;
import com.brinoto.utils.FragmentUtils;
import com.brinoto.utils.ResponseMessage;
import com.brinoto.utils.Toaster;
import com.brinoto.utils.Utils;
import com.brinoto.utils.ViewUtils;
import com.brinoto.widget.JiemoImageView;

public class WuyaWallDetailFragment extends JiemoFragment {
    private TextView nameText;
    private TextView holderText;
    private TextView startText;
    private TextView endText;
    private TextView descText;
    private TextView addressText;
    private JiemoImageView coverImage;
    View chatButton;
    private View quitButton;
    private View joinButton;
    private View bottomBar;
    /**
     * Null until it is supplied by the arguments or by a successful fetch, and never set back to
     * null here; setupListeners does nothing while it is null.
     */
    WuyaWallInfo info;
    /**
     * Side length in pixels of the square cover image, set in onCreate.
     */
    private int imageSide;
    /**
     * When true, the chat button finishes the host activity instead of opening the group thread.
     */
    boolean needFinish;

    /**
     * The context must be an Activity because it is cast. The session id stored here is the wall's
     * own id, which fetchInfo later sends as the wall id.
     */
    public static void startWithInfo(Context context, View fromView, WuyaWallInfo detail,boolean needFinish) {
        Bundle args = new Bundle();
        args.putSerializable("argument_intent_wuyawall", detail);
        args.putString("argument_sessionid", String.valueOf(detail.getId()));
        args.putBoolean("intent_need_finish", needFinish);
        FragmentUtils.startFragmentActivityFromView((Activity) context, WuyaWallDetailFragment.class, args, fromView);
    }

    /**
     * Starts the screen with only an id, so info stays null; nothing is bound and no buttons are
     * wired until the fetch succeeds.
     */
    public static void startWithSessionId(Context context, View fromView, String sessionId,
                                          boolean needFinish) {
        Bundle args = new Bundle();
        args.putString("argument_sessionid", sessionId);
        args.putBoolean("intent_need_finish", needFinish);
        FragmentUtils.startFragmentActivityFromView((Activity) context, WuyaWallDetailFragment.class, args, fromView);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Two thirds of the screen width, computed with a left shift: a 1080 px wide screen gives
        // 2160 / 3 = 720.
        imageSide = (ViewUtils.getScreenWidth(getActivity()) << 1) / 3;
        Bundle args = getArguments();
        if (args != null) {
            info = (WuyaWallInfo) args.getSerializable("argument_intent_wuyawall");
            needFinish = args.getBoolean("intent_need_finish", false);
            // Runs even when info came in the arguments; the join state and the bottom bar are set
            // only from the fetched result.
            fetchInfo(args.getString("argument_sessionid"));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_wuyawall_detail, null);
        bottomBar = v.findViewById(R.id.bottom_bar);
        // buttons
        chatButton = v.findViewById(R.id.chat_now);
        quitButton = v.findViewById(R.id.quit_wuyawall_button);
        joinButton = v.findViewById(R.id.join_wuyawall_button);
        // setup rows
        View nameRow = v.findViewById(R.id.name_row);
        View holderRow = v.findViewById(R.id.holder_row);
        View startRow = v.findViewById(R.id.start_time_row);
        View descRow = v.findViewById(R.id.desc_row);
        View endRow = v.findViewById(R.id.end_time_row);
        ((TextView) nameRow.findViewById(R.id.label)).setText(R.string.wuya_wall_title);
        // Each row layout reuses the same label and content ids, so the label is filled here and
        // only the content view is kept for bindInfo.
        nameText = (TextView) nameRow.findViewById(R.id.content);
        ((TextView) holderRow.findViewById(R.id.label)).setText(R.string.initiator);
        holderText = (TextView) holderRow.findViewById(R.id.content);
        ((TextView) startRow.findViewById(R.id.label)).setText(R.string.wall_start_time);
        startText = (TextView) startRow.findViewById(R.id.content);
        ((TextView) endRow.findViewById(R.id.label)).setText(R.string.wall_end_time);
        endText = (TextView) endRow.findViewById(R.id.content);
        ((TextView) descRow.findViewById(R.id.label)).setText(R.string.wall_desc);
        descText = (TextView) descRow.findViewById(R.id.content);
        addressText = (TextView) v.findViewById(R.id.address);
        // cover image
        coverImage = (JiemoImageView) v.findViewById(R.id.wall_detail_image);
        // Makes the cover an imageSide square before layout; this relies on onCreate having set
        // imageSide.
        coverImage.getLayoutParams().width = imageSide;
        coverImage.getLayoutParams().height = imageSide;
        super.onCreateView(inflater, container, savedInstanceState);
        return v;
    }

    private void fetchInfo(String sessionId) {
        new FetchWuyaWallRequest(getActivity(), getLoaderManager(), ViewUtils.generateId(), new AbstractApiCallbacks<WuyaWallInfo>() {
            @Override
            protected void onSuccessResult(WuyaWallInfo result) {
                // A null result changes nothing. Otherwise the new info replaces the old one, and
                // updateJoinState and setupListeners use views assigned in onCreateView, so those
                // views must exist by then.
                if (result != null) {
                    WuyaWallDetailFragment.this.info = result;
                    updateJoinState(result);
                    setupListeners();
                    // The action bar title is read from info's school, which has just changed.
                    LocalBroadcastManager.getInstance(AppContext.getContext())
                            .sendBroadcast(new Intent("com.brinoto.service.action_bar_updated"));
                }
            }

            @Override
            protected void onResponse(ApiResponse<WuyaWallInfo> result) {
                ResponseMessage.showResponseError(getActivity(), result);
            }
        }).setWallId(sessionId);
    }

    @Override
    public ActionBarConfigurer getActionBarConfigurer() {
        return new StandardActionBar(this) {
            @Override
            public boolean isActionBarVisible() {
                return true;
            }

            @Override
            public String getTitle() {
                // The title stays empty until info has a school with a non-empty name.
                return info != null && info.getSchool() != null && !TextUtils.isEmpty(info.getSchool().getName()) ? info.getSchool().getName() : "";
            }
        };
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Wires the buttons now if info came in the arguments; otherwise this call does nothing
        // and the fetch wires them later.
        setupListeners();
    }

    /**
     * Each call replaces the earlier listeners, so running it from both onViewCreated and the
     * fetch leaves one listener per button. The handlers read the info field at click time, so
     * they use the latest fetched copy.
     */
    final void setupListeners() {
        if (info != null) {
            chatButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With needFinish set, the button closes this screen rather than opening the
                    // thread.
                    if(!needFinish){
                        MessageGroupThreadFragment.openGroupThread(getActivity(), chatButton, info);
                    }else{
                            getActivity().finish();
                    }
                }
            });
            quitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Quits by posting the current chat group session id to the quit path.
                    new WuyaWallRequest(getActivity(), getLoaderManager(), new AbstractApiCallbacks<Meta>() {
                        @Override
                        protected void onSuccessResult(Meta result) {
                            // After quitting, the my-walls list is flagged for refresh and its
                            // cached copy is deleted.
                            showJoinButton();
                            Toaster.show(getActivity(), R.string.wuyawall_quit_success);
                            WuyaWallMineFragment.requestRefresh();
                            WuyaWallMineFragment.deleteCacheFile();
                            if(info != null){
                                MessageGroupThreadFragment.currentWallId = info.getChatGroupSessionId();
                            }
                        }

                        @Override
                        protected void onResponse(ApiResponse<Meta> result) {
                            ResponseMessage.showResponseError(getActivity(), result);
                        }
                    }) {
                        @Override
                        protected String getPath() {
                            return "chat/group/quit";
                        }
                    }.updateSession(String.valueOf(info.getChatGroupSessionId()));
                }
            });
            joinButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Joins by posting the current chat group session id to the join path.
                    new JoinWuyaWallRequest(getActivity(), getLoaderManager(), new AbstractApiCallbacks<ChatGroupSessionView>() {
                        @Override
                        protected void onSuccessResult(ChatGroupSessionView result) {
                            showChatButtons();
                            // Stores the id of the joined session so that a later quit targets it.
                            info.setChatGroupSessionId(result.getId());
                            Toaster.show(getActivity(), R.string.wuyawall_join_success);
                            // Raises flag 8 here, and flag 1024 through requestRefresh below.
                            Variables.addFlag(8);
                            WuyaWallMineFragment.requestRefresh();
                        }

                        @Override
                        protected void onResponse(ApiResponse<ChatGroupSessionView> result) {
                            ResponseMessage.showResponseError(getActivity(), result);
                        }
                    }) {
                        @Override
                        protected String getPath() {
                            return "chat/group/join";
                        }
                    }.joinSession(String.valueOf(info.getChatGroupSessionId()));
                }
            });
            bindInfo(info);
        }
    }

    private void updateJoinState(WuyaWallInfo info) {
        // After this runs, either the join button or the chat and quit buttons are visible, never
        // both; the bottom bar that holds them is made visible only here.
        if (info.isJoined()) {
            showChatButtons();
        } else {
            showJoinButton();
        }
        bottomBar.setVisibility(View.VISIBLE);
    }

    /**
     * Fills the rows. Dates go through Utils.formatDate, and the cover uses the 640-size image
     * URL.
     */
    private void bindInfo(WuyaWallInfo info) {
        if (info != null) {
            nameText.setText(info.getName());
            holderText.setText(info.getHolder());
            startText.setText(Utils.formatDate(info.getStart()));
            endText.setText(Utils.formatDate(info.getEnd()));
            descText.setText(info.getDesc());
            addressText.setText(info.getAddress());
            coverImage.setUrl(this.info.getImage().getUrl(ImageSize.Image_640));
        }
    }

    /**
     * Shows only the join button; showChatButtons below does the inverse.
     */
    final void showJoinButton() {
        joinButton.setVisibility(View.VISIBLE);
        chatButton.setVisibility(View.GONE);
        quitButton.setVisibility(View.GONE);
    }

    final void showChatButtons() {
        chatButton.setVisibility(View.VISIBLE);
        quitButton.setVisibility(View.VISIBLE);
        joinButton.setVisibility(View.GONE);
    }
}
