/*
 * Provides a request button whose request posts to a given path. The AbstractRequestButton base
 * gets its request from createRequest, which passes the work to createSimpleRequest; subclasses
 * can override that method to return another SimpleRequest.
 */
package com.brinoto.widget;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.util.AttributeSet;

import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.request.AbstractRequest;
import com.brinoto.api.request.SimpleRequest;
import com.brinoto.api.HttpMethod;

public class SimpleRequestButton extends AbstractRequestButton
{
  public SimpleRequestButton(Context context)
  {
    super(context);
  }

  public SimpleRequestButton(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }

  public SimpleRequestButton(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
  }

  public SimpleRequestButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
  {
    super(context, attrs, defStyleAttr, defStyleRes);
  }

  @Override
  protected AbstractRequest createRequest(FragmentActivity activity, String path, LoaderManager loaderManager, AbstractApiCallbacks callbacks)
  {
    return createSimpleRequest(activity, path, loaderManager, callbacks);
  }

  protected SimpleRequest createSimpleRequest(FragmentActivity activity, String path, LoaderManager loaderManager, AbstractApiCallbacks callbacks)
  {
    // The activity is passed to the request as its Context.
    return new PostPathRequest(this, activity, loaderManager, callbacks, path);
  }

/**
 * The HTTP method is always POST, and the path is the one given to the constructor.
 */
private static final class PostPathRequest extends SimpleRequest
{
  final SimpleRequestButton button;
  final String path;

  PostPathRequest(SimpleRequestButton button, Context context, LoaderManager loaderManager, AbstractApiCallbacks callbacks, String path)
  {
    super(context, loaderManager, callbacks);
    this.button = button;
    this.path = path;
  }

  @Override
  public HttpMethod getMethod()
  {
    return HttpMethod.POST;
  }

  @Override
  protected String getPath()
  {
    return this.path;
  }
}
}
