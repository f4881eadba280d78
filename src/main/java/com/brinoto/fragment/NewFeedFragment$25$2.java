package com.brinoto.fragment;

import android.content.Context;
import android.support.v4.app.LoaderManager;

import com.brinoto.AppContext;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.HttpMethod;
import com.brinoto.api.request.SimpleRequest;
import com.brinoto.push.PushType;
import com.brinoto.service.AuthHelper;

/**
 * POST that sends a single media message to the user chosen in the dialog, linking back to the
 * sender's profile.
 */
class NewFeedFragment$25$2
  extends SimpleRequest
{
  final NewFeedFragment$25 clickListener;

  NewFeedFragment$25$2(NewFeedFragment$25 clickListener, Context context, LoaderManager loaderManager, AbstractApiCallbacks callbacks)
  {
    super(context, loaderManager, callbacks);
    this.clickListener = clickListener;
  }

  @Override
  public HttpMethod getMethod()
  {
    return HttpMethod.POST;
  }

  @Override
  protected String getPath()
  {
    return "chat/singleMediaMsg";
  }

  @Override
  public void load()
  {
    // Requires a signed-in user, because the title is formatted with the current user's name.
    getParams().put("title", AppContext.getContext().getString(2131166000, new Object[] { AuthHelper.getInstance().getCurrentUser().getName() }));
    getParams().put("content", AppContext.getContext().getString(2131165999));
    getParams().put("user", this.clickListener.name);
    getParams().put("tip", AppContext.getContext().getString(2131165568));
    // The profile push type and "i=<own uid>" in params make the message open the sender's
    // profile.
    getParams().put("gotoPage", Integer.valueOf(PushType.Profile.getValue()));
    getParams().put("params", "i=" + AuthHelper.getInstance().getUserUid());
    super.load();
  }
}
