/*
 * Variant of the all-walls list that loads from the act/wall/me path, with its own loader id,
 * cache file and refresh flag. requestRefresh and deleteCacheFile are static so other screens can
 * mark this list stale; the wall detail calls them after a join or quit.
 */
package com.brinoto.fragment;

import android.os.Bundle;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.Variables;
import com.brinoto.api.AbstractStreamingApiCallbacks;
import com.brinoto.api.request.FetchWuyaWallListRequest;
import com.brinoto.model.BaseResponse;
import com.brinoto.model.WuyaWallInfo;
import com.brinoto.utils.ViewUtils;

import java.io.File;

public class WuyaWallMineFragment extends WuyaWallAllFragment
{
  public static void requestRefresh()
  {
    Variables.addFlag(1024);
  }

  /**
   * The file name must match getCacheFilename, or the cached list would not be removed.
   */
  public static void deleteCacheFile() {
    File file = new File(AppContext.getContext().getCacheDir(), "wuyawallmine.json");
    if ((file != null) && (file.exists()))
      file.delete();
  }

  @Override
  protected FetchWuyaWallListRequest createRequest(AbstractStreamingApiCallbacks<BaseResponse<WuyaWallInfo>> callbacks, boolean forceRefresh)
  {
    // A forced refresh uses a newly generated loader id instead of the fixed one, so it is not
    // matched to the loader already held under that id.
    return new FetchWuyaWallListRequest(this, forceRefresh ? ViewUtils.generateId() : R.id.loader_wuya_wall_mine_list, callbacks)
    {
      @Override
      protected String getPath() {
        return "act/wall/me";
      }
    };
  }
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The same value that requestRefresh raises, which ties this list to that flag.
    requestFlag = 1024;
  }
  @Override
  public String getCacheFilename() {
    return "wuyawallmine.json";
  }
}
