/*
 * Shows the user's friends as a list with sticky letter headers. Above the rows sit a search entry
 * and a recommendation entry, and a side scroller picks rows by letter. The base class sends the
 * contacts request built in createRequest and passes each reply to handleResponse. That method
 * rebuilds the distinct first-letter list and hands it to both the adapter and the scroller. The
 * scroller jumps by asking the adapter for a section's position. The recommendation badge shows
 * the sum of two Variables counters; it is updated in onResume and by a local broadcast that is
 * registered only between onResume and onPause. clearNewRecommendFlag adds flag 32, and onResume
 * refreshes the list when consumeFlag(32) returns true.
 */
package com.brinoto.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.Variables;
import com.brinoto.adapter.AbstractStickyListAdapter;
import com.brinoto.adapter.FriendStickyAdapter;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.request.AbstractRequest;
import com.brinoto.api.request.FetchContactsListRequest;
import com.brinoto.fragment.base.JiemoFragment.StandardActionBar;
import com.brinoto.fragment.base.StickyListHeadersFragment;
import com.brinoto.model.BaseResponse;
import com.brinoto.model.UserInfo;
import com.brinoto.utils.CollectionUtils;
import com.brinoto.utils.FragmentUtils;
import com.brinoto.utils.LetterUtil;
import com.brinoto.utils.LoadingDialogFragment;
import com.brinoto.utils.ViewUtils;
import com.brinoto.widget.SectionIndexerScrollerBar;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

import java.util.ArrayList;
import java.util.List;

public class FriendStickyListFragment extends StickyListHeadersFragment<UserInfo> {
    static final String TAG = FriendStickyListFragment.class.getSimpleName();
    private FriendStickyAdapter adapter;
    protected View headerView;
    /**
     * Starts empty in onCreate and is replaced by the reply's item list on each response.
     */
    private List<UserInfo> users;
    /**
     * Created once in onCreate, then cleared and refilled on every non-empty response; the same
     * list object is handed to both the adapter and the scroller.
     */
    private List<String> letters;
    /**
     * Only written by setLatest and read by getmLatest; nothing else in this class uses it.
     */
    private long latest;
    TextView badgeView;
    private View searchEntry;
    private View recommendEntry;
    private SectionIndexerScrollerBar sectionIndexer;
    private TextView letterOverlay;
    private FetchContactsListRequest contactsRequest;
    /**
     * Shows the badge when the summed counters are positive; on zero it leaves the badge as it is,
     * because hiding happens only in updateBadgeCount.
     */
    private BroadcastReceiver recommendReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            int count = Variables.getRecommend() + Variables.getFriendRequest();
            if (count > 0) {
                badgeView.setText(count + "");
                badgeView.setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    protected AbstractStickyListAdapter getAdapter() {
        // Routes through the lazy getter, so the base class and this class work on the same
        // adapter instance.
        return getStickyAdapter();
    }

    @Override
    protected void onContentViewCreated(LayoutInflater inflater, View v) {
        super.onContentViewCreated(inflater, v);
        // The plain scrollbar is turned off; letter navigation goes through the indexer set up
        // below.
        getListView().setVerticalScrollBarEnabled(false);
        sectionIndexer = (SectionIndexerScrollerBar) v.findViewById(R.id.sectionindexer_view);
        letterOverlay = (TextView) v.findViewById(R.id.id_vcindex_overlay);
        sectionIndexer.setTextView(letterOverlay);
        sectionIndexer.setOnTouchingLetterChangedListener(new SectionIndexerScrollerBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // offset by one for the list header
                int position = getStickyAdapter().getPositionForSection(s.charAt(0));
                // -1 means no section starts with that letter, and the selection is left
                // unchanged. For example, a section starting at adapter row 0 is selected at list
                // position 1.
                if (position != -1) {
                    getListView().setSelection(position + 1);
                }
            }
        });

    }

    @Override
    protected AbstractRequest<BaseResponse<UserInfo>> createRequest(AbstractApiCallbacks<BaseResponse<UserInfo>> callBack) {
        // Keeps the request in a field as well as returning it to the base class.
        contactsRequest = new FetchContactsListRequest(this, R.id.request_id_fetch_contacts_list, callBack);
        return contactsRequest;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        users = new ArrayList<>();
        letters = new ArrayList<>();
    }

    @Override
    public String getCacheFilename() {
        return null;
    }

    @Override
    protected void setLoading(final boolean isLoading) {
        super.setLoading(isLoading);
        if (isLoading) {
            // Show and dismiss are both posted to the handler and share TAG, so a later dismiss
            // finds the dialog that the earlier show added.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    LoadingDialogFragment.newInstanceFromResIdDefault(R.string.loading_back).setLoadingBackListener(new LoadingDialogFragment.LoadingBackListener() {
                        @Override
                        public void onLoadingBack() {
                            new Thread(new Runnable() {
                                public void run() {
                                    LoadingDialogFragment.dismissByTag(getFragmentManager(), TAG);
                                }
                            }).start();
                        }
                    }).showByTag(getFragmentManager(), TAG);
                }
            });
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    LoadingDialogFragment.dismissByTag(getFragmentManager(), TAG);
                }
            });
        }
    }

    protected FriendStickyAdapter getStickyAdapter() {
        // Created on first call with getActivity(), so the first call must come while the fragment
        // is attached.
        if (adapter == null) {
            adapter = new FriendStickyAdapter(getActivity());
        }
        return adapter;
    }

    public void setLatest(long latest) {
        this.latest = latest;
    }

    public long getmLatest() {
        return latest;
    }

    @Override
    public void onResume() {
        super.onResume();
        updateBadgeCount();
        // The list is refreshed only when flag 32 was added, for example by clearNewRecommendFlag.
        if (Variables.consumeFlag(32)) {
            refresh();
        }
        // Paired with the unregister in onPause, so the receiver is registered once per resume and
        // badge updates arrive only while the fragment is resumed.
        IntentFilter filter = new IntentFilter("action_new_recommend_friends");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(recommendReceiver, filter);
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(recommendReceiver);
    }

    @Override
    protected void updateEmptyView() {
        super.updateEmptyView();
        // Hides the letter scroller when there are no rows. handleResponse shows it again when a
        // response has friends.
        if (getStickyAdapter().getMListCount() == 0) {
            sectionIndexer.setVisibility(View.GONE);
        }
    }

    @Override
    protected void handleResponse(StickyListHeadersFragment<UserInfo>.ApiCallBack callback, BaseResponse<UserInfo> response, boolean loadMore) {
        super.handleResponse(callback, response, loadMore);
        // getSortLetters must return at least one character for every name, or substring(0, 1) throws.
        // Letters are kept distinct in response order: names starting "Z", "A", "Z" give ["Z",
        // "A"].
        users = response.getItems();
        // On this branch the letter list is left untouched, so the adapter keeps the letters from
        // the previous reply.
        if (CollectionUtils.isEmpty(users)) {
            sectionIndexer.setVisibility(View.GONE);
        } else {
            sectionIndexer.setVisibility(View.VISIBLE);
            // letters is non-null after onCreate; the check matters only if a response arrives
            // before onCreate has run.
            if (letters != null) {
                letters.clear();
                for (UserInfo item : users) {
                    // getSortLetters runs twice per user, and contains scans the list, so the cost
                    // grows with users times distinct letters.
                    if (!letters.contains(LetterUtil.getSortLetters(item.getName()).substring(0, 1))) {
                        letters.add(LetterUtil.getSortLetters(item.getName()).substring(0, 1));
                    }
                }
                // Adapter and scroller receive the same list object, so later clear/add calls in
                // this method change both.
                getStickyAdapter().setLetterList(letters);
                sectionIndexer.setLetters(letters);
            }
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_friend_list;
    }

    @Override
    public ActionBarConfigurer getActionBarConfigurer() {
        // The title comes from R.string.friend_list, the bar is always visible, and its one button
        // opens MultiShareFragment.
        return new StandardActionBar(this) {
            @Override
            public String getTitle() {
                return getActivity().getString(R.string.friend_list);
            }

            @Override
            public boolean isActionBarVisible() {
                return true;
            }


            @Override
            public View createActionBarView(LayoutInflater inflater, ViewGroup container) {
                View v = inflater.inflate(R.layout.actionbar_pub, container);

                final ImageButton button = (ImageButton) v.findViewById(R.id.actionbar_pub);
                button.setImageResource(R.drawable.bt_map_btn_notice_selector);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The keyboard is hidden before the new screen starts; the argument sets
                        // the soft-input flag on the launched screen.
                        hideSoftInput();
                        Bundle shareArgs = new Bundle();
                        shareArgs.putBoolean("arguments_key_window_softinputmode", true);
                        FragmentUtils.startFragmentActivityFromView(getActivity(), MultiShareFragment.class, shareArgs, button);
                    }
                });
                return v;
            }

        };
    }

    @Override
    protected void onLayoutInflated(LayoutInflater inflater) {
        super.onLayoutInflated(inflater);
        // The header is inflated without a parent and added as non-selectable; it takes list
        // position 0, which is why the letter jump adds one.
        headerView = inflater.inflate(getHeaderLayoutId(), null);
        getListView().addHeaderView(headerView, null, false);
        initHeaderViews(headerView);
    }


    /**
     * Subclasses may override this and initHeaderViews. The layout must contain search_entry,
     * recommend_entry and id_badge_count_tv, or the listener calls below fail on a null view.
     */
    protected int getHeaderLayoutId() {
        return R.layout.header_friend_list;
    }

    protected void initHeaderViews(View headerView) {
        searchEntry = headerView.findViewById(R.id.search_entry);
        recommendEntry = headerView.findViewById(R.id.recommend_entry);
        badgeView = (TextView) headerView.findViewById(R.id.id_badge_count_tv);
        searchEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openSearchContacts();
            }
        });
        recommendEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentUtils.startFragmentActivityFromView(getActivity(), RecommendUserListFragment.class, null, view);
            }
        });
        // The search entry starts shifted right by a third of the screen height, computed in
        // integer division, and slides back to 0 over 800 ms. For example, a 1920 px screen gives
        // a start offset of 640.
        ViewHelper.setTranslationX(searchEntry, ViewUtils.getScreenHeight(AppContext.getContext()) / 3);
        ViewPropertyAnimator.animate(searchEntry).translationX(0.0f).setDuration(800L).start();
    }


    private void updateBadgeCount() {
        // Any sum of zero or below hides the badge; positive sums show the number as text.
        int count = Variables.getFriendRequest() + Variables.getRecommend();
        if (count > 0) {
            badgeView.setText(count + "");
            badgeView.setVisibility(View.VISIBLE);
        } else {
            badgeView.setVisibility(View.GONE);
        }
    }

    protected void openSearchContacts() {
        Bundle args = new Bundle();
        args.putBoolean("arguments_key_window_softinputmode", true);
        // The search screen gets the "user/search" URL, the same title string as this list, and
        // the header view as its launch anchor.
        args.putString("argument_url", "user/search");
        args.putString("argument_title", getString(R.string.friend_list));
        FragmentUtils.startFragmentActivityFromView(getActivity(), SearchContactsFragment.class, args, this.headerView);
    }

    public static void clearNewRecommendFlag() {
        // Adds flag 32, which the next onResume takes with consumeFlag and answers by refreshing
        // the list.
        Variables.addFlag(32);
    }
}
