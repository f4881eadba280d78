package com.brinoto.fragment;

import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.brinoto.AppContext;
import com.brinoto.cache.JiemoAsyncTask;
import com.brinoto.prefs.Preferences;
import com.brinoto.service.AuthHelper;

/**
 * Queries phone contacts in the background and uses the result to pick the feed's guide type.
 */
class NewFeedFragment$38 extends JiemoAsyncTask<String, Integer, Integer>
{
  final NewFeedFragment fragment;

  NewFeedFragment$38(NewFeedFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  protected void onPreExecute()
  {
    super.onPreExecute();
  }

  @Override
  protected Integer doInBackground(String... projection)
  {
    int i = 0;
    try
    {
      Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
      // Uses the projection passed to execute, sorted by sort_key.
      Cursor cursor = AppContext.getContext().getContentResolver().query(uri, projection, null, null, "sort_key COLLATE LOCALIZED asc");
      if ((cursor != null) && (cursor.getCount() > 0))
      {
        cursor.moveToFirst();
        // Only the first column of the last row survives the loop.
        for (int j = 0; j < cursor.getCount(); j++)
        {
          cursor.moveToPosition(j);
          i = cursor.getInt(0);
        }
        cursor.close();
        // Returns null when there are no rows or the query throws.
        return i;
      }
      if (cursor != null)
        cursor.close();
    }
    catch (Exception e)
    {
      e.fillInStackTrace();
    }
    return null;
  }

  @Override
  protected void onPostExecute(Integer result)
  {
    super.onPostExecute(result);
    // A null or non-positive result selects guide type 3.
    if ((result != null) && (result.intValue() > 0))
    {
      // The contacts-found time is saved only once, while still zero.
      if (Preferences.getInstance(AppContext.getContext()).getContactsFoundTime(AuthHelper.getInstance().getUserUid()) == 0L)
        Preferences.getInstance(AppContext.getContext()).saveContactsFoundTime(AuthHelper.getInstance().getUserUid());
      if (AuthHelper.getInstance().isSomeNoEdit())
        this.fragment.getAdapter().setGuideType(1);
      else
        this.fragment.getAdapter().setGuideType(2);
      this.fragment.getAdapter().notifyDataSetChanged();
    }
    else
    {
      this.fragment.getAdapter().setGuideType(3);
    }
  }
}
