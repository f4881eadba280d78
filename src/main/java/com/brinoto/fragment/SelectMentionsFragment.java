/*
 * Lets the user pick friends to mention and hands the picks back as JSON. startSelect puts the
 * users already mentioned in the edit text into the arguments as JSON, and onCreate reads them
 * back into both selectedUsers and a horizontal strip of chosen users. Picks arrive in three ways:
 * taps in the friend list (onSelectMention), removals from the strip (onMentionToggled), and
 * results from the contact search (onActivityResult, request 15). Every path updates selectedUsers
 * and the strip's list together, then refreshes the action bar so the Done label can show the new
 * count. finishWithResult sends the chosen users and atType back to the caller.
 */
package com.brinoto.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.adapter.FriendStickyAdapter;
import com.brinoto.adapter.SelectMentionsAdapter;
import com.brinoto.listener.OnSelectMentionListener;
import com.brinoto.model.UserInfo;
import com.brinoto.service.ActionBarService;
import com.brinoto.service.CustomObjectMapper;
import com.brinoto.utils.CollectionUtils;
import com.brinoto.utils.FragmentUtils;
import com.brinoto.utils.StringUtils;
import com.brinoto.utils.Toaster;
import com.brinoto.widget.JiemoRecyclerView;
import com.brinoto.widget.emojicon.SpannableEmojiconEditText;
import com.brinoto.widget.pulltorefresh.PullToRefreshBase;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SelectMentionsFragment extends FriendStickyListFragment implements OnSelectMentionListener<UserInfo> {
    /**
     * Shown when the friend list has no entries; distinct from the strip of chosen users.
     */
    private View emptyView;
    private JiemoRecyclerView recyclerView;
    /**
     * Kept in step with the strip adapter's list; this copy is what finishWithResult serializes
     * and what the 20-user limit counts.
     */
    private List<UserInfo> selectedUsers;
    private SelectMentionsAdapter adapter;
    private SelectedUsersAdapter selectedUsersAdapter;
    /**
     * Passed through unchanged from the arguments to the result so the caller knows which kind of
     * mention it asked for.
     */
    private int atType;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        selectedUsers = new ArrayList<>();
        if (getArguments() != null) {
            String json = getArguments().getString("extra_original_users");
            // Falls back to 1 when the caller gave no at type.
            atType=getArguments().getInt("extra_at_type", 1);
            if (!TextUtils.isEmpty(json)) {
                CustomObjectMapper mapper = CustomObjectMapper.from(AppContext.getContext());
                try {
                    List<UserInfo> array = mapper.readValue(json, new TypeReference<List<UserInfo>>() {
                    });
                    if (!CollectionUtils.isEmpty(array)) {
                        selectedUsers.addAll(array);
                        // The strip adapter is created here, ahead of the views, so the strip
                        // already holds the earlier picks when onContentViewCreated attaches it.
                        getSelectedUsersAdapter().addAll(array);
                        getSelectedUsersAdapter().notifyItemRangeChanged(0, getSelectedUsersAdapter().getItemCount());
                    }
                } catch (IOException e) {
                    // On a parse failure the screen opens with nothing preselected instead of
                    // failing.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Builds the arguments and opens this screen for result code 17, so the result comes back to
     * the given fragment. Previous picks travel only if the edit text has mentions and they
     * serialize to a non-empty string.
     */
    public static void startSelect(Fragment fragment, SpannableEmojiconEditText editText,int atType) {
        Bundle args = new Bundle();
        args.putInt("extra_at_type",atType);
        args.putBoolean("ANIMATION_UP", true);
        List<UserInfo> mUserInfoList = editText.getMentionedUserList();
        if (!CollectionUtils.isEmpty(mUserInfoList)) {
            CustomObjectMapper mapper = CustomObjectMapper.from(AppContext.getContext());
            try {
                String json = mapper.writeValueAsString(mUserInfoList);
                if (!TextUtils.isEmpty(json)) {
                    args.putString("extra_original_users", json);
                }
            } catch (JsonProcessingException e) {
                e.printStackTrace();
            }
        }
        FragmentUtils.startFragmentForResultFromView(fragment, SelectMentionsFragment.class, args, 17, null);
    }

    @Override
    protected void onContentViewCreated(LayoutInflater inflater, View view) {
        super.onContentViewCreated(inflater, view);
        // Pull-to-refresh is turned off because this list is not meant to reload on a pull.
        getRecyclerViewRefreshListView().setMode(PullToRefreshBase.Mode.DISABLED);
        recyclerView= (JiemoRecyclerView) view.findViewById(R.id.recycler);
        // The chosen users scroll sideways in a single row above the friend list.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(getSelectedUsersAdapter());
        emptyView = view.findViewById(R.id.empty);
        view.findViewById(R.id.search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSearchContacts();
            }
        });
        // This needs recyclerView to be set, so it can only run once the views exist; it hides the
        // strip when onCreate found no earlier picks.
        updateRecyclerVisibility();
    }

    /**
     * Marks an item as selected when the strip already holds it, matched with UserInfo equality,
     * so preselected users show as checked. It never clears the flag, so the item's own state
     * stays as it is otherwise.
     */
    public UserInfo markSelected(UserInfo item) {
        if (getSelectedUsersAdapter().getList().contains(item)) {
            item.setSelected(true);
        }
        return item;
    }

    private void updateRecyclerVisibility() {
        // Collapses the strip with GONE, not INVISIBLE, so it takes no space while nothing is
        // chosen.
        recyclerView.setVisibility(CollectionUtils.isEmpty(selectedUsers) ? View.GONE : View.VISIBLE);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_select_mentions;
    }

    protected void onLoadEmpty() {
    }

    @Override
    protected void updateEmptyView() {
        super.updateEmptyView();
        // Uses the friend list's count, so the empty view depends only on the friends, never on
        // the picks.
        emptyView.setVisibility(getAdapter().getCount() > 0 ? View.GONE : View.VISIBLE);
    }

    protected void onInflateContent(LayoutInflater inflater) {
    }

    @Override
    public FriendStickyAdapter getAdapter() {
        if (adapter == null) {
            // The fragment is passed as the listener, so taps in the list come back to
            // onSelectMention.
            adapter = new SelectMentionsAdapter(getActivity(), this);
        }
        return adapter;
    }

    final SelectedUsersAdapter getSelectedUsersAdapter() {
        if (selectedUsersAdapter == null) {
            // The fragment is passed as both fragment and listener, so removals from the strip
            // come back to onMentionToggled.
            selectedUsersAdapter = new SelectedUsersAdapter(this,getActivity(), this);
        }
        return selectedUsersAdapter;
    }

    @Override
    public void onSelectMention(View v, UserInfo info, int position) {
        // Branches on the item's selected flag: selected means add to the strip, cleared means
        // remove from it.
        if (info.isSelected()) {
            // The contains check keeps a user from showing up twice in the strip if the callback
            // fires again for a user already chosen.
            if (!getSelectedUsersAdapter().getList().contains(info)) {
                getSelectedUsersAdapter().add(info);
                selectedUsers.add(info);
                // The new user goes at the end; with 3 already in the strip the count becomes 4,
                // so position 3 is announced as inserted and scrolled into view.
                getSelectedUsersAdapter().notifyItemInserted(getSelectedUsersAdapter().getItemCount() - 1);
                getSelectedUsersAdapter().notifyItemRangeChanged(getSelectedUsersAdapter().getItemCount() - 1, getSelectedUsersAdapter().getItemCount());
                recyclerView.smoothScrollToPosition(getSelectedUsersAdapter().getItemCount() - 1);
            }
        } else {
            if (getSelectedUsersAdapter().getList().contains(info)) {
                // The index is read before removal, because notifyItemRemoved must point at where
                // the row used to be.
                int index=getSelectedUsersAdapter().getList().indexOf(info);
                selectedUsers.remove(info);
                getSelectedUsersAdapter().remove(info);
                getSelectedUsersAdapter().notifyItemRemoved(index);
                getSelectedUsersAdapter().notifyItemRangeChanged(index, getSelectedUsersAdapter().getItemCount());
            }
        }
        // Refreshing the action bar lets the Done label follow the pick count.
        ActionBarService.from(AppContext.getContext()).refresh();
        updateRecyclerVisibility();
    }

    @Override
    public int getSelectCount() {
        return getSelectedUsersAdapter().getItemCount();
    }


    @Override
    public void onMentionToggled(UserInfo info, int position) {
        selectedUsers.remove(info);
        int num = getAdapter().getCount();
        for (int i = 0; i < num; i++) {
            // Matches by id and not by object, because the strip's copy and the list's entry may
            // be different instances. Only the first match is cleared.
            if (StringUtils.equalsNullSafe(getAdapter().getList().get(i).getId(), info.getId())) {
                getAdapter().getList().get(i).setSelected(false);
                getAdapter().notifyDataSetChanged();
                break;
            }
        }
        ActionBarService.from(AppContext.getContext()).refresh();
        updateRecyclerVisibility();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // Only request 15, the contact search opened by openSearchContacts, is handled here.
            if (requestCode == 15) {
                // at most 20 users can be mentioned
                if(selectedUsers.size()>=20 && (data == null || !getSelectedUsersAdapter().getList().contains((UserInfo) data.getSerializableExtra("result_data")))){
                    Toaster.show(AppContext.getContext(), AppContext.getContext().getString(R.string.selected_users_max_warn, 20));
                }else if (data != null) {
                    UserInfo userInfo = (UserInfo) data.getSerializableExtra("result_data");
                    // Search acts as a toggle: a user not yet chosen is added and checked in the
                    // list, one already chosen is removed and unchecked.
                    if (!getSelectedUsersAdapter().getList().contains(userInfo)) {
                        getSelectedUsersAdapter().add(userInfo);
                        selectedUsers.add(userInfo);
                        getSelectedUsersAdapter().notifyItemInserted(getSelectedUsersAdapter().getItemCount() - 1);
                        int num = getAdapter().getCount();
                        for (int i = 0; i < num; i++) {
                            if (StringUtils.equalsNullSafe(getAdapter().getList().get(i).getId(), userInfo.getId())) {
                                getAdapter().getList().get(i).setSelected(true);
                                getAdapter().notifyDataSetChanged();
                                break;
                            }
                        }
                    } else {
                        int index=getSelectedUsersAdapter().getList().indexOf(userInfo);
                        // The index is checked against the strip's count before rows are
                        // announced, so a lookup that fails (-1) notifies nothing.
                        if(index>=0&&index<getSelectedUsersAdapter().getItemCount()) {
                            getSelectedUsersAdapter().getList().remove(userInfo);
                            getSelectedUsersAdapter().notifyItemRemoved(index);
                            // The whole strip is rebound because every position after the removed
                            // one shifts down by one.
                            getSelectedUsersAdapter().notifyItemRangeChanged(0, getSelectedUsersAdapter().getItemCount());
                        }
                        selectedUsers.remove(userInfo);
                        int num = getAdapter().getCount();
                        for (int i = 0; i < num; i++) {
                            if (StringUtils.equalsNullSafe(getAdapter().getList().get(i).getId(), userInfo.getId())) {
                                getAdapter().getList().get(i).setSelected(false);
                                getAdapter().notifyDataSetChanged();
                                break;
                            }
                        }
                    }
                    ActionBarService.from(AppContext.getContext()).refresh();
                    updateRecyclerVisibility();
                }
            }
        }
    }

    protected boolean isPullToRefreshEnabled() {
        return false;
    }

    @Override
    public ActionBarConfigurer getActionBarConfigurer() {
        return new StandardActionBar() {
            @Override
            public boolean isActionBarVisible() {
                return true;
            }

            @Override
            public String getTitle() {
                return AppContext.getContext().getString(R.string.at_someone);
            }

            @Override
            public View createRightView(LayoutInflater inflater, ViewGroup container) {
                View view = inflater.inflate(R.layout.view_text_action_right, container);
                TextView btnNext = (TextView) view.findViewById(R.id.next);
                int count=getSelectedUsersAdapter().getItemCount();
                // The label reads the count when the view is built, for example "Done(3)" for
                // three picks and a plain label for none.
                btnNext.setText(AppContext.getContext().getString(R.string.done) + ( count>0?"("+count+")":""));
                btnNext.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                // With no picks the button is greyed out and has no click listener, so Done cannot
                // finish an empty selection.
                if(count<=0) {
                    btnNext.setTextColor(AppContext.getContext().getResources().getColor(R.color.navigation_item_darker_text_color));
                    btnNext.setOnClickListener(null);
                }else{
                    btnNext.setTextColor(AppContext.getContext().getResources().getColor(R.color.navigation_item_text_color));
                    btnNext.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finishWithResult();
                        }
                    });
                }

                return view;
            }
        };
    }


    final void finishWithResult() {
        // With no picks, or if serialization fails, no result is set and the activity just
        // finishes, so the caller receives Android's default canceled result.
        if (!CollectionUtils.isEmpty(selectedUsers)) {
            CustomObjectMapper mapper = CustomObjectMapper.from(AppContext.getContext());
            try {
                String json = mapper.writeValueAsString(selectedUsers);
                Intent intent = new Intent();
                intent.putExtra("extra_at_type", atType);
                intent.putExtra("extra_select_users", json);
                getActivity().setResult(Activity.RESULT_OK, intent);
            } catch (JsonProcessingException e) {
                e.printStackTrace();
            }
        }
        getActivity().finish();
    }


    @Override
    protected void openSearchContacts() {
        // Request code 15 is the one onActivityResult checks to add or remove the returned user.
        FragmentUtils.startFragmentForResultFromView(this, SearchTransFragment.class, null, 15,null);
    }
}
