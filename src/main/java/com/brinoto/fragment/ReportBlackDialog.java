/*
 * Report and block dialog for the conversation's user. A block-state change stores the flag on the
 * fragment, adds flag 4101 through Variables and closes the activity. The extra action asks for
 * confirmation, then loads this user's chat ids from the database and hands any it finds to the
 * fragment to clear the session on the server. The profile action opens the user's page.
 */
package com.brinoto.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.Variables;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.request.SimpleStringDBQuery;
import com.brinoto.db.DatabaseManager;
import com.brinoto.utils.FragmentUtils;
import com.brinoto.widget.FeedUserReportBlackMoreDialog;
import com.brinoto.widget.JiemoDialogBuilder;

class ReportBlackDialog extends FeedUserReportBlackMoreDialog
{
  final MessageThreadFragment fragment;

  ReportBlackDialog(MessageThreadFragment fragment, Fragment host, String userId, int flags, boolean blocked)
  {
    super(host, userId, flags, blocked);
    this.fragment = fragment;
  }

  @Override
  public void onBlockStateChanged(boolean blocked)
  {
    // The new state is stored before the activity is finished, so it is already set when finish()
    // is called.
    this.fragment.friendInfoFlag = blocked;
    Variables.addFlag(4101);
    this.fragment.getActivity().finish();
  }

  @Override
  protected void onExtraAction()
  {
    // The base class's extra action runs first, and only then is the confirmation dialog built.
    super.onExtraAction();
    // Cancel just closes the dialog; only the positive button starts the database lookup.
    new JiemoDialogBuilder(this.fragment.getActivity()).setMessage(R.string.clear_chat_history_tip).setNegativeButton(R.string.cancel, null).setPositiveButton(R.string.sure, new DialogInterface.OnClickListener()
    {
      @Override
      public void onClick(DialogInterface dialog, int which)
      {
        // Load this conversation's message ids, then clear the session on the server
        new SimpleStringDBQuery(ReportBlackDialog.this.fragment.getActivity(), ReportBlackDialog.this.fragment.getLoaderManager(), new AbstractApiCallbacks<String>()
        {
          @Override
          protected void onSuccessResult(String ids)
          {
            // A null or empty id string sends no server request, so a conversation with no stored
            // messages is left alone.
            if (!TextUtils.isEmpty(ids))
              MessageThreadFragment.loadMessagesRequest(ReportBlackDialog.this.fragment, ids);
          }
        })
        {
          @Override
          public Object query()
          {
            return queryString();
          }

          @Override
          public String queryString()
          {
            // The ids come back as one string, which is passed on unchanged to
            // loadMessagesRequest.
            return DatabaseManager.getInstance(AppContext.getContext()).getChatIdsForUser(ReportBlackDialog.this.fragment.sendToUserId);
          }
        }
        .restart();
      }
    }).show().show();
  }

  @Override
  protected void openUserProfile()
  {
    Bundle args = new Bundle();
    args.putString("user_id", this.fragment.sendToUserId);
    // The from_post key is added only when the thread came from a post; otherwise it is absent
    // from the arguments.
    if (this.fragment.fromPost)
      args.putBoolean("from_post", true);
    FragmentUtils.startFragmentActivityFromView(this.fragment.getActivity(), JiemoUserFragment.class, args, null);
  }
}
