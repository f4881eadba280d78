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

/**
 * Report/block menu for the chat partner.
 */
class ReportBlackDialog extends FeedUserReportBlackMoreDialog
{
  final MessageThreadFragment fragment;

  ReportBlackDialog(MessageThreadFragment paramMessageThreadFragment, Fragment paramFragment, String paramString, int paramInt, boolean paramBoolean)
  {
    super(paramFragment, paramString, paramInt, paramBoolean);
    this.fragment = paramMessageThreadFragment;
  }

  @Override
  public void onBlockStateChanged(boolean paramBoolean)
  {
    // Any block-state change records whether a refresh is needed, sets a flag and closes the chat.
    this.fragment.friendInfoFlag = paramBoolean;
    Variables.addFlag(4101);
    this.fragment.getActivity().finish();
  }

  @Override
  protected void onExtraAction()
  {
    super.onExtraAction();
    // Asks for confirmation before clearing; the negative button does nothing.
    new JiemoDialogBuilder(this.fragment.getActivity()).setMessage(R.string.clear_chat_history_tip).setNegativeButton(R.string.cancel, null).setPositiveButton(R.string.sure, new DialogInterface.OnClickListener()
    {
      @Override
      public void onClick(DialogInterface paramDialogInterface, int paramInt)
      {
        // Load this conversation's message ids, then clear the session on the server
        new SimpleStringDBQuery(ReportBlackDialog.this.fragment.getActivity(), ReportBlackDialog.this.fragment.getLoaderManager(), new AbstractApiCallbacks<String>()
        {
          @Override
          protected void onSuccess2(String paramString)
          {
            // An empty id string means there is nothing to clear, so no server request is sent.
            if (!TextUtils.isEmpty(paramString))
              MessageThreadFragment.access$24000(ReportBlackDialog.this.fragment, paramString);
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
            // Runs on the database query, so the id lookup stays off the click handler.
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
    Bundle localBundle = new Bundle();
    localBundle.putString("user_id", this.fragment.sendToUserId);
    // from_post is added only when true; otherwise the key is absent.
    if (this.fragment.fromPost)
      localBundle.putBoolean("from_post", true);
    FragmentUtils.startFragmentActivityFromView(this.fragment.getActivity(), JiemoUserFragment.class, localBundle, null);
  }
}
