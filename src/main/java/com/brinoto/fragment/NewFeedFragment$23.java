package com.brinoto.fragment;

import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.brinoto.cache.JiemoAsyncTask;
import com.brinoto.model.PostInfo;
import com.brinoto.model.PostInfoBaseResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Parses the cached feed JSON off the main thread and hands the result to the fragment's API
 * callbacks, so the feed can be shown before any network response arrives.
 */
class NewFeedFragment$23
  extends JiemoAsyncTask<Void, Void, PostInfoBaseResponse>
{
  final NewFeedFragment fragment;

  NewFeedFragment$23(NewFeedFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  protected PostInfoBaseResponse doInBackground(Void... params)
  {
    PostInfoBaseResponse response = new PostInfoBaseResponse();
    // With no cached JSON, or when parsing throws an IOException, the task returns null and
    // onPostExecute never calls the callbacks.
    if (!TextUtils.isEmpty(this.fragment.cachedFeedJson))
    {
      try
      {
        JsonFactory jsonFactory = new JsonFactory();
        JsonParser parser = jsonFactory.createJsonParser(this.fragment.cachedFeedJson);
        if (parser.getCurrentToken() != JsonToken.VALUE_NULL)
        {
          // Moves onto the root START_OBJECT, so each loop step below lands on a field name.
          parser.nextToken();
          while (parser.nextToken() != JsonToken.END_OBJECT)
          {
            String name = parser.getCurrentName();
            if (name != null)
            {
              // "items" is matched exactly, but "pagingState" below is matched ignoring case.
              if ("items".equals(name))
              {
                List<PostInfo> list = new ArrayList<PostInfo>();
                // Steps onto START_ARRAY; each inner nextToken then lands on the start of one
                // post, and null parse results are dropped.
                parser.nextToken();
                while (parser.nextToken() != JsonToken.END_ARRAY)
                {
                  PostInfo info = PostInfo.parse(parser);
                  if (info != null)
                    list.add(info);
                }
                response.setItems(list);
                continue;
              }
              if ("pagingState".equalsIgnoreCase(name))
              {
                parser.nextToken();
                while (parser.nextToken() != JsonToken.END_OBJECT)
                {
                  String pagingName = parser.getCurrentName();
                  if (pagingName != null)
                  {
                    if ("nextCursor".equals(pagingName))
                    {
                      // A JSON null cursor leaves the response's next cursor unset.
                      if (parser.nextToken() != JsonToken.VALUE_NULL)
                        response.setNextCursor(parser.getText());
                      continue;
                    }
                    if ("hasNext".equals(pagingName))
                    {
                      parser.nextToken();
                      response.setIsHasNext(parser.getBooleanValue());
                      continue;
                    }
                    parser.skipChildren();
                  }
                }
              }
              // Skips unknown fields; on a closing token this does nothing, so it is harmless
              // after pagingState.
              parser.skipChildren();
            }
          }
        }
        return response;
      }
      catch (IOException e)
      {
        e.printStackTrace();
      }
    }
    return null;
  }

  @Override
  protected void onPostExecute(PostInfoBaseResponse response)
  {
    super.onPostExecute(response);
    if (response != null)
      this.fragment.getApiCallbacks().onSuccess(response);
  }
}
