package com.brinoto.fragment;

import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.brinoto.AppContext;
import com.brinoto.Variables;
import com.brinoto.model.PostInfo;
import com.brinoto.model.PostInfoBaseResponse;
import com.brinoto.prefs.Preferences;
import com.brinoto.service.AuthHelper;
import com.brinoto.service.CustomObjectMapper;
import com.brinoto.service.PostStore;
import com.brinoto.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

// Caches the current feed for the signed-in user, or clears the cached feed when the list is empty.
class NewFeedFragment$10
  implements Runnable
{
  final NewFeedFragment fragment;

  NewFeedFragment$10(NewFeedFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void run()
  {
    if (!CollectionUtils.isEmpty(this.fragment.getAdapter().getList()))
    {
      List<PostInfo> posts = this.fragment.getAdapter().getList();
      PostInfoBaseResponse response = new PostInfoBaseResponse();
      ArrayList<PostInfo> items = new ArrayList<>();
      int i = posts.size();
      // The loop ends only through the break once every post is visited, and it stores the result
      // then.
      for (int j = 0; ; j++)
      {
        if (j >= i)
        {
          response.setItems(items);
          response.setPagingState(this.fragment.getPagingState());
          // The in-memory cache is set before serialization, so it is kept even if writing JSON
          // fails.
          Variables.setFeedCache(response);
          CustomObjectMapper mapper = CustomObjectMapper.getInstance(AppContext.getContext());
          try
          {
            String json = mapper.writeValueAsString(response);
            if (!TextUtils.isEmpty(json))
            {
              Preferences preferences = Preferences.getInstance(AppContext.getContext());
              AuthHelper authHelper = AuthHelper.getInstance();
              // The cache key ends with the user id, so each account keeps its own saved feed.
              preferences.putString("last_feeds" + authHelper.getUserUid(), json);
            }
          }
          catch (JsonProcessingException e)
          {
            // On a serialization error the saved feed is left as it was.
            e.printStackTrace();
          }
          break;
        }
        // Posts that failed locally are never cached.
        if (posts.get(j).isLocalFail())
          continue;
        // Prefer the stored copy of the post over the one held by the adapter
        PostInfo postInfo = PostStore.getInstance(AppContext.getContext()).getPost(posts.get(j).getId());
        if (postInfo == null)
          postInfo = posts.get(j);
        items.add(postInfo);
      }
    }
    else
    {
      // With no posts, the saved position, offset, time and feed are all cleared for this user.
      Preferences.getInstance(AppContext.getContext()).remove("last_position" + AuthHelper.getInstance().getUserUid());
      Preferences.getInstance(AppContext.getContext()).remove("last_offset" + AuthHelper.getInstance().getUserUid());
      Preferences.getInstance(AppContext.getContext()).remove("last_time" + AuthHelper.getInstance().getUserUid());
      Preferences.getInstance(AppContext.getContext()).remove("last_feeds" + AuthHelper.getInstance().getUserUid());
    }
  }
}
