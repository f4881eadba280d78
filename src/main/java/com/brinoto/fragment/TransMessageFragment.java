/*
 * Lets the user pick a person to forward to, either from the users of the current chat sessions or
 * from any user the search screen returns. The list is built once in onCreate from
 * SessionListController, and performRequest puts it into the adapter without any network call. A
 * row tap or a search result opens a confirmation dialog. Confirming sets RESULT_OK with the
 * chosen user's id on the host activity and finishes it. The action bar's close button finishes
 * the activity without setting a result.
 */
package com.brinoto.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.util.TypedValue;
import android.widget.TextView;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.adapter.TransMessageAdapter;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.request.AbstractRequest;
import com.brinoto.fragment.base.BaseListFragment;
import com.brinoto.listener.OnRowAdapterClickListener;
import com.brinoto.model.BaseResponse;
import com.brinoto.model.SessionInfo;
import com.brinoto.model.UserInfo;
import com.brinoto.service.SessionListController;
import com.brinoto.utils.CollectionUtils;
import com.brinoto.widget.JiemoDialogBuilder;
import com.brinoto.widget.pulltorefresh.PullToRefreshBase;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import android.content.DialogInterface;
import android.view.ViewGroup;
import com.brinoto.fragment.base.JiemoFragment;
import com.brinoto.utils.FragmentUtils;

public class TransMessageFragment extends BaseListFragment<UserInfo> implements OnRowAdapterClickListener
{
  private TransMessageAdapter adapter;
  /**
   * Snapshot of session users taken in onCreate, so later session changes do not reach this list.
   */
  private List<UserInfo> userList;

  public void onUserItemAction(View view, UserInfo userInfo, int position)
  {
    // Nothing happens on this action.
  }

  public void onUserItemClick(View view, UserInfo userInfo, int position)
  {
    // Nothing is returned before confirmation, and showConfirmDialog ignores a null user.
    showConfirmDialog(userInfo);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    // Request code 15: a user picked in SearchTransFragment.
    if ((resultCode == Activity.RESULT_OK) && (requestCode == 15) && (data != null))
    {
      // The extra under result_data is cast directly to UserInfo; a missing extra gives null and
      // no dialog.
      UserInfo userInfo = (UserInfo)data.getSerializableExtra("result_data");
      showConfirmDialog(userInfo);
    }
  }

  @Override
  protected AbstractRequest<BaseResponse<UserInfo>> createRequest(AbstractApiCallbacks<BaseResponse<UserInfo>> callbacks)
  {
    // No request object is built, because performRequest is overridden to work from local data
    // instead.
    return null;
  }

  @Override
  public ActionBarConfigurer getActionBarConfigurer()
  {
    return new CloseActionBar(this);
  }

  @Override
  public String getCacheFilename()
  {
    // Returns no cache file name for this locally built list.
    return null;
  }

  @Override
  public TransMessageAdapter getAdapter()
  {
    // Created lazily on first use and then reused, with this fragment as its row click listener so
    // row taps reach onRowClick.
    if (this.adapter == null)
      this.adapter = new TransMessageAdapter(getActivity(), this);
    return this.adapter;
  }

  @Override
  protected void initHeaderView(LayoutInflater inflater)
  {
    super.initHeaderView(inflater);
    View header = inflater.inflate(R.layout.search_tip_header, null);
    ((TextView)header.findViewById(R.id.text_view_3)).setText(R.string.recent_chat);
    // The header's action button opens SearchTransFragment with request code 15, and its result
    // arrives in onActivityResult.
    header.findViewById(R.id.header_action_button).setOnClickListener(new SearchHeaderClickListener(this));
    getRefreshListView().getRefreshableView().addHeaderView(header);
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    this.userList = new ArrayList();
    // Null sessions and sessions without a user are skipped, and duplicates are kept. For example,
    // sessions [s1 with user u1, null, s2 with no user] give the list [u1].
    if (!CollectionUtils.isEmpty(SessionListController.getInstance().getSessionList()))
    {
      Iterator iterator = SessionListController.getInstance().getSessionList().iterator();
      while (iterator.hasNext())
      {
        SessionInfo sessionInfo = (SessionInfo)iterator.next();
        if ((sessionInfo != null) && (sessionInfo.getUser() != null))
          this.userList.add(sessionInfo.getUser());
      }
    }
  }

  @Override
  protected void onViewInflated(View view)
  {
    super.onViewInflated(view);
    // Pull to refresh is turned off because there is nothing remote to reload.
    getRefreshListView().setMode(PullToRefreshBase.Mode.DISABLED);
    getRefreshListView().getRefreshableView().setBackgroundResource(R.color.list_bg);
  }

  @Override
  public void onRowClick(View view, Object item, int position)
  {
    // Casts each row item to UserInfo, which holds because the adapter is only filled from
    // userList.
    onUserItemClick(view, (UserInfo)item, position);
  }

  @Override
  public void onRowLongClick(View view, Object item, int position)
  {
    // Long presses are routed to onUserItemAction, which does nothing.
    onUserItemAction(view, (UserInfo)item, position);
  }

  // The list is filled locally from the current sessions, no request is made.
  @Override
  protected void performRequest(boolean refresh, boolean loadMore)
  {
    // Clearing first means repeated calls show the list once instead of appending it again.
    getAdapter().clear();
    if (!CollectionUtils.isEmpty(this.userList))
      getAdapter().addAll(this.userList);
    getAdapter().notifyDataSetChanged();
  }

  /**
   * Returns only the user's id under "extra_data_user", with result code RESULT_OK. A null
   * user does nothing.
   */
  void returnSelectedUser(UserInfo userInfo)
  {
    if (userInfo == null)
      return;
    Intent intent = new Intent();
    intent.putExtra("extra_data_user", userInfo.getId());
    getActivity().setResult(Activity.RESULT_OK, intent);
    getActivity().finish();
  }

  /**
   * The positive button captures this user, so confirming returns the user the dialog was opened
   * for.
   */
  private void showConfirmDialog(UserInfo userInfo)
  {
    if (userInfo == null)
      return;
    new JiemoDialogBuilder(getActivity()).setMessage(AppContext.getContext().getString(R.string.confirm_forward_to, userInfo.getName())).setNegativeButton(R.string.cancel, null).setPositiveButton(R.string.sure, new ConfirmClickListener(this, userInfo)).show().show();
  }

/**
 * Static nested listener that holds the fragment, so the search result is delivered back to it.
 */
private static final class SearchHeaderClickListener
  implements View.OnClickListener
{
  final TransMessageFragment fragment;

  SearchHeaderClickListener(TransMessageFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view)
  {
    FragmentUtils.startFragmentForResultFromView(this.fragment, SearchTransFragment.class, null, 15, view);
  }
}

/**
 * Action bar that shows the send_to title and replaces the standard view with a close text button.
 */
private static final class CloseActionBar extends JiemoFragment.StandardActionBar
{
  final TransMessageFragment fragment;

  CloseActionBar(TransMessageFragment fragment)
  {
    super(fragment);
    this.fragment = fragment;
  }

  @Override
  public String getTitle()
  {
    return AppContext.getContext().getString(R.string.send_to);
  }

  @Override
  public View createActionBarView(LayoutInflater inflater, ViewGroup group)
  {
    // Passing group as root attaches the layout to it and returns group itself, so the lookup
    // below searches the whole group.
    View view = inflater.inflate(R.layout.actionbar_publisher_text, group);
    TextView textView = (TextView)view.findViewById(R.id.actionbar_button_2);
    textView.setText(R.string.close);
    // The text size is 18 sp.
    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0F);
    textView.setOnClickListener(new CloseClickListener(this));
    return view;
  }

/**
 * Reaches the fragment through the action bar's field and finishes the hosting activity without
 * setting a result itself.
 */
private static final class CloseClickListener
  implements View.OnClickListener
{
  final CloseActionBar actionBar;

  CloseClickListener(CloseActionBar actionBar)
  {
    this.actionBar = actionBar;
  }

  @Override
  public void onClick(View view)
  {
    this.actionBar.fragment.getActivity().finish();
  }
}
}

/**
 * Bound to one user per dialog, and the positive button passes that user to returnSelectedUser.
 */
private static final class ConfirmClickListener
  implements DialogInterface.OnClickListener
{
  final TransMessageFragment fragment;
  final UserInfo userInfo;

  ConfirmClickListener(TransMessageFragment fragment, UserInfo userInfo)
  {
    this.fragment = fragment;
    this.userInfo = userInfo;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    this.fragment.returnSelectedUser(this.userInfo);
  }
}
}
