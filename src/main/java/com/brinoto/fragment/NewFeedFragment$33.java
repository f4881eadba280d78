package com.brinoto.fragment;

import android.content.DialogInterface;
import android.support.v7.widget.LinearLayoutManager;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.brinoto.AppContext;
import com.brinoto.Variables;
import com.brinoto.model.PostInfo;
import com.brinoto.service.AuthHelper;
import com.brinoto.service.CustomObjectMapper;
import com.brinoto.service.PublishNewsfeedService;
import com.brinoto.service.UploadPhotoService;

/**
 * Confirms publishing. It saves the draft post to preferences, refreshes the feed, then starts the
 * upload or the text save.
 */
class NewFeedFragment$33
  implements DialogInterface.OnClickListener
{
  final NewFeedFragment fragment;

  NewFeedFragment$33(NewFeedFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    // Set first, so the refresh below already treats a publish as in progress.
    Variables.setIsPublishing(true);
    PostInfo post = NewFeedFragment.buildPostInfo(NewFeedFragment.getPublishDraft(this.fragment));
    // Stamps the local post with the current time.
    post.setCreateTime(System.currentTimeMillis());
    CustomObjectMapper mapper = CustomObjectMapper.getInstance(AppContext.getContext());
    String json = "";
    try
    {
      json = mapper.writeValueAsString(post);
      String userId = "";
      if (AuthHelper.getInstance().getCurrentUser() != null)
        userId = AuthHelper.getInstance().getCurrentUser().getId();
      // The keys are suffixed with the user id, so each account keeps its own draft and failure
      // flag.
      this.fragment.sharedPreferences.edit().putString("sharedpreferences_param_postinfostring" + userId, json).commit();
      this.fragment.sharedPreferences.edit().putBoolean("sharedpreferences_param_postfail" + userId, false).commit();
      this.fragment.refreshPublishingState();
      Variables.setIsRetryPost(false);
      this.fragment.getAdapter().notifyDataSetChanged();
    }
    catch (JsonProcessingException e)
    {
      e.printStackTrace();
    }
    ((LinearLayoutManager) this.fragment.getRecyclerView().getLayoutManager()).scrollToPositionWithOffset(0, 0);
    // Type 1 uploads photos, while types 2 and 3 both save the text with stored mentions. With any
    // other type, nothing is sent.
    if (NewFeedFragment.getPublishType(this.fragment) == 1)
      UploadPhotoService.startUpload();
    else if (NewFeedFragment.getPublishType(this.fragment) == 2)
      PublishNewsfeedService.saveText(json, this.fragment.sharedPreferences.getString("sharedpreferences_param_mentions", ""));
    else if (NewFeedFragment.getPublishType(this.fragment) == 3)
      PublishNewsfeedService.saveText(json, this.fragment.sharedPreferences.getString("sharedpreferences_param_mentions", ""));
  }
}
