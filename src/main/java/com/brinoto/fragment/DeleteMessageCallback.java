/*
 * Callback for deleting one message: when the request starts it stops playback if this message's
 * audio is the current one, and on a result it removes the message from the adapter and updates
 * the session's latest message, or shows a toast on a server error or a failed connection check.
 */
package com.brinoto.fragment;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.SystemMessageHelper;
import com.brinoto.audio.AudioPlayerController;
import com.brinoto.model.Meta;
import com.brinoto.model.PrivateMsgInfo;
import com.brinoto.utils.NetworkUtil;
import com.brinoto.utils.Toaster;

class DeleteMessageCallback extends AbstractApiCallbacks<Meta>
{
  final MessageThreadFragment fragment;
  final PrivateMsgInfo info;

  DeleteMessageCallback(MessageThreadFragment fragment, PrivateMsgInfo info)
  {
    this.fragment = fragment;
    this.info = info;
  }

  @Override
  public void onLoadStart()
  {
    super.onLoadStart();
    // Stop playback if the audio being deleted is the one playing
    if ((this.info.getType() == 4 || this.info.getType() == 8 && (this.info.isShowWhisper() || this.info.isMine()))
        && AudioPlayerController.getIntance().isCurrentAudio(this.info.getAudio()))
      AudioPlayerController.getIntance().stopPlayer();
  }

  @Override
  protected void onSuccessResult(Meta meta)
  {
    if (NetworkUtil.checkConnection() && meta != null)
    {
      // Codes of 1 or below count as success; higher codes are turned into toast text by
      // SystemMessageHelper.
      if (meta.getCode() <= 1)
      {
        this.fragment.getAdapter().removeMessage(this.info);
        this.fragment.getAdapter().notifyDataSetChanged();
        // After removal the last remaining adapter entry becomes the session's latest message; an
        // empty list sets it to null.
        if ((this.fragment.getAdapter() != null) && (this.fragment.getAdapter().getCount() > 0))
          this.fragment.setSessionChatMsg(this.fragment.getAdapter().getMessageAt(this.fragment.getAdapter().getCount() - 1));
        else
          this.fragment.setSessionChatMsg(null);
      }
      else
      {
        Toaster.show(AppContext.getContext(), SystemMessageHelper.getMessage(meta.getCode()));
      }
      // Runs after both success and server-error codes, but not when the connection check or the
      // null-meta check fails.
      this.fragment.updateEmptyView();
    }
    else
    {
      Toaster.show(AppContext.getContext(), R.string.could_not_refresh);
    }
  }
}
