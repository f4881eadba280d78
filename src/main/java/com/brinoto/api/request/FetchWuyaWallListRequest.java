/*
 * Fetches a page of walls with a GET and streams the "walls" object into a shared BaseResponse.
 * Whenever a parse sets a new item list, groupItemsByTime reorders it into active, upcoming and
 * ended groups, each sorted and optionally headed by a header item. The reference time is the
 * callbacks' timestamp when positive, otherwise the device clock. The path carries a fixed count
 * of 20 and the list fragment's paging cursor, and when not streaming the response can be cached
 * in a file named by the fragment.
 */
package com.brinoto.api.request;

import android.net.Uri;
import java.io.IOException;
import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.brinoto.R;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.AbstractStreamingRequest;
import com.brinoto.api.HttpMethod;
import com.brinoto.api.StreamingApiResponse;
import com.brinoto.fragment.base.JiemoListFragment;
import com.brinoto.model.BaseResponse;
import com.brinoto.model.WuyaWallInfo;
import com.brinoto.utils.CollectionUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FetchWuyaWallListRequest extends AbstractStreamingRequest<BaseResponse<WuyaWallInfo>>{
    
    /**
     * The list fragment must be non-null: it supplies the activity and loader manager here, and
     * later the cache filename, the paging cursor and the header strings.
     */
    public FetchWuyaWallListRequest(JiemoListFragment listFragment, int method, AbstractApiCallbacks<BaseResponse<WuyaWallInfo>> callbacks)
    {
        super(listFragment.getActivity(), listFragment.getLoaderManager(), method, callbacks);
        this.listFragment = listFragment;
    }
    
    @Override
    public File getCacheFile() {
        // While streaming, no cache file is offered, even if one was built earlier.
        if (streaming) {
            return null;
        }

        // The file is built once and reused; an empty filename leaves it null, so the next call
        // tries again.
        if (cacheFile == null && !TextUtils.isEmpty(listFragment.getCacheFilename())) {
            cacheFile = new File(getContext().getCacheDir(), listFragment.getCacheFilename());
        }

        return cacheFile;
    }
        
    @Override
    public void parseStreamItem(String name, JsonParser jp,
            StreamingApiResponse<BaseResponse<WuyaWallInfo>> response)
            throws IOException {
        BaseResponse<WuyaWallInfo> successObject = response.getSuccessObject();
        if (successObject == null) {
            successObject = new BaseResponse<WuyaWallInfo>();
            response.setSuccessObject(successObject);
        }
        // Compared by reference below: grouping runs only when parseBody stored a different list
        // object, not when contents changed in place.
        List<WuyaWallInfo> previousItems = successObject.getItems();
        parseBody(jp, successObject);
        
        // Runs only when a streamed item brought a new wall list, over that whole list.
        if (successObject.getItems() != previousItems) {
            groupItemsByTime(successObject);
        }
    }
    
    /**
     * Empties the response's current list and sets a new one in its place. Example with now 1000:
     * a wall from 500 to 1500 is active, one from 1200 to 2000 is upcoming, and one ending at 900
     * is over, giving the order active, upcoming, over.
     */
    private void groupItemsByTime(BaseResponse<WuyaWallInfo> response) {
        if (! CollectionUtils.isEmpty(response.getItems())) {
        	long now;
        	// A positive timestamp from the callbacks wins over the device clock; zero, a negative
        	// value or absent callbacks fall back to currentTimeMillis.
        	if (callbacks != null && callbacks.getTimestamp() > 0) {
        		now = callbacks.getTimestamp();
        	} else {
        		now = System.currentTimeMillis();
        	}
            List<WuyaWallInfo> activings = new ArrayList<WuyaWallInfo>();
            List<WuyaWallInfo> comings = new ArrayList<WuyaWallInfo>();
            List<WuyaWallInfo> yetOvers = new ArrayList<WuyaWallInfo>();
            List<WuyaWallInfo> all = new ArrayList<WuyaWallInfo>(response.getItems().size());
            // Iterates from the end so each remove(i) never shifts an index still to be visited;
            // afterwards the original list is empty.
            for (int i = response.getItems().size() - 1; i >= 0; --i) {
                WuyaWallInfo activity = response.getItems().remove(i);
                if (isActive(activity, now)) {
                    activings.add(activity);
                } else if (activity.getEnd() < now) {
                    yetOvers.add(activity);
                } else {
                    comings.add(activity);
                }
            }
            if (! CollectionUtils.isEmpty(activings)) {
                // Sorts by WuyaWallInfo's natural order; the header is inserted after sorting so
                // it stays first in its group.
                Collections.sort(activings);
                if(isNeedbar()){
                    // A header item is built with the flag true and a localized label read through
                    // the list fragment.
                    activings.add(0, new WuyaWallInfo(true, listFragment.getString(R.string.wuya_wall_num)));
                }
                all.addAll(activings);
            }
            // Empty groups are skipped entirely, so they get no header.
            if (! CollectionUtils.isEmpty(comings)) {
                Collections.sort(comings);
                if(isNeedbar())
                    comings.add(0, new WuyaWallInfo(true, listFragment.getString(R.string.wuya_wall_coming)));
                all.addAll(comings);
            }
            if (! CollectionUtils.isEmpty(yetOvers)) {
                Collections.sort(yetOvers);
                if(isNeedbar())
                    yetOvers.add(0, new WuyaWallInfo(true, listFragment.getString(R.string.wuya_wall_over)));
                all.addAll(yetOvers);
            }
            // The new list holds the same walls as before plus up to three headers, in group
            // order.
            response.setItems(all);
        }
    }
    
    /**
     * Both bounds are exclusive: a wall whose start or end equals now is not active.
     */
    private boolean isActive(WuyaWallInfo activity, long now) {
        // now in (start, end)
        return activity.getStart() < now && activity.getEnd() > now;
    }

    private void parseBody(JsonParser jp, BaseResponse<WuyaWallInfo> response)
            throws IOException {

        if (jp.getCurrentToken() == JsonToken.VALUE_NULL) {
            return;
        }
        jp.nextToken();
        while (jp.nextToken() != JsonToken.END_OBJECT) {
            String fieldName = jp.getCurrentName();

            if (fieldName != null) {
                // Matched on the name token; a null "walls" value is caught by parseWallList's
                // null check after the advance.
                if (getWallsKey().equals(fieldName)
                        && (jp.getCurrentToken() != JsonToken.VALUE_NULL)) {
                    jp.nextToken();
                    parseWallList(jp, response);
                }else {
                    jp.skipChildren();
                }
            }
        }
    }

    /**
     * Same field loop as the other list parsers: it returns on the END_OBJECT closing the walls
     * object and skips unknown values whole.
     */
    private void parseWallList(JsonParser jp, BaseResponse<WuyaWallInfo> response)
            throws IOException {
        if (jp.getCurrentToken() == JsonToken.VALUE_NULL) {
            return;
        }

        List<WuyaWallInfo> items;

        while (true) {
            String fieldName;
            do {
                if (jp.nextToken() == JsonToken.END_OBJECT) {
                    return;
                }
                fieldName = jp.getCurrentName();
            } while (fieldName == null);

            if ("list".equals(fieldName)) {
                jp.nextToken();
                items = new ArrayList<WuyaWallInfo>();
                while (jp.nextToken() != JsonToken.END_ARRAY) {
                    WuyaWallInfo wall = WuyaWallInfo.parse(jp);
                    // Null results from WuyaWallInfo.parse are left out of the list.
                    if(wall != null)
                        items.add(wall);
                }
                // Replacing the list with a new object here is what makes parseStreamItem run the
                // grouping.
                response.setItems(items);

            } else if ("nextCursor".equals(fieldName)) {
                if (jp.nextToken() != JsonToken.VALUE_NULL)
                    response.setNextCursor(jp.getText());

            } else if ("hasNext".equals(fieldName)) {
                jp.nextToken();
                // hasNext must be a JSON boolean or getBooleanValue throws.
                response.setIsHasNext(jp.getBooleanValue());

            } else {
                jp.skipChildren();
            }
        }
    }

    protected String getWallsKey() {
        return "walls";
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    /**
     * Adds the university parameter and starts a load straight away, so each call sends a new
     * request.
     */
    public void setUniversity(String universityName){
        this.getParams().put("university", universityName);
        super.load();
    }
    
    @Override
    protected String getPath() {
        // With cursor "c1", this gives "act/wall/list?count=20&cursor=c1"; without a cursor,
        // "act/wall/list?count=20".
        return String.format("%s%s%s" , getBasePath() , getCountParam() , getNextCursorIdString());
    }
    
    protected String getBasePath(){
        return "act/wall/list";
    }
    
    protected String getCountParam(){
        return String.format("?%s=%s", "count", 20);
    }
    
    /**
     * A missing fragment, a missing paging state or an empty cursor gives an empty string, so no
     * cursor parameter is sent.
     */
    public String getNextCursorIdString() {
        if(listFragment != null && listFragment.getPagingState() != null && !TextUtils.isEmpty(listFragment.getPagingState().getNextCursor()))
            return String.format("&%s=%s", "cursor", Uri.encode(listFragment.getPagingState().getNextCursor()));
        else
            return "";
    }

    private JiemoListFragment listFragment;
    /**
     * False by default, so no group headers are added unless setNeedbar(true) runs before the
     * response is parsed.
     */
    private boolean needbar;
    /**
     * Lazily built by getCacheFile and kept for later calls.
     */
    private File cacheFile;

    public boolean isNeedbar()
    {
        return needbar;
    }

    /**
     * Read only during grouping, so a change affects only responses parsed afterwards.
     */
    public void setNeedbar(boolean needbar)
    {
        this.needbar = needbar;
    }
    

}
