/*
 * Runs a local database query that loads private messages for one user through
 * DatabaseManager.getMessagesByCursor, passing the user, latestOrder and limit fields as
 * arguments. These fields must be set before query() runs. reset() puts limit back to 0 and
 * latestOrder back to -1 but keeps the user.
 */
package com.brinoto.api.request;

import android.content.Context;
import android.support.v4.app.LoaderManager;

import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.db.DatabaseManager;
import com.brinoto.model.BaseDBResponse;
import com.brinoto.model.PrivateMsgInfo;

public class MessageThreadQuery
  extends AbstractDBQuery
{
  /**
   * -1 is the starting cursor value and the one that reset() restores.
   */
  private long latestOrder = -1L;
  private int limit;
  private String user;
  
  public MessageThreadQuery(Context context, LoaderManager loaderManager, int loaderId, AbstractApiCallbacks callbacks)
  {
    super(context, loaderManager, loaderId, callbacks);
  }
  
  public BaseDBResponse<PrivateMsgInfo> queryMessages()
  {
    // latestOrder is boxed to a Long for the database call, and the manager comes from
    // DatabaseManager.getInstance with this query's context.
    return DatabaseManager.getInstance(this.context).getMessagesByCursor(this.user, Long.valueOf(this.latestOrder), this.limit);
  }
  
  @Override
  public Object query()
  {
    return queryMessages();
  }
  
  public int getLimit()
  {
    return this.limit;
  }
  
  public long getLatestOrder()
  {
    return this.latestOrder;
  }
  
  public String getUser()
  {
    return this.user;
  }
  
  public void setLimit(int limit)
  {
    this.limit = limit;
  }
  
  public void setLatestOrder(long latestOrder)
  {
    this.latestOrder = latestOrder;
  }
  
  public void setUser(String user)
  {
    this.user = user;
  }
  
  public void reset()
  {
    this.limit = 0;
    this.latestOrder = -1L;
  }
}
