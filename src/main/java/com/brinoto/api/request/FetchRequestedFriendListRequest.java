/*
 * Fetches a page of pending friend requests with a GET and streams the JSON reply into one shared
 * BaseResponse. parseStreamItem creates that success object on the first item and passes the
 * parser to parseBody, which looks for the "requests" field and hands its object to parseUserList
 * to fill the items, cursor and has-next flag. getPath joins the base path, a count parameter and,
 * when the list fragment holds a paging cursor, an encoded cursor parameter.
 */
package com.brinoto.api.request;

import android.net.Uri;
import java.io.IOException;
import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.brinoto.api.AbstractStreamingRequest;
import com.brinoto.api.HttpMethod;
import com.brinoto.api.StreamingApiResponse;
import com.brinoto.fragment.RecommendUserListFragment;
import com.brinoto.model.BaseResponse;
import com.brinoto.model.RecommendUserInfo;

import java.util.ArrayList;
import java.util.List;

public class FetchRequestedFriendListRequest extends AbstractStreamingRequest<BaseResponse<RecommendUserInfo>>{
	
	/**
	 * Supplies the paging cursor for getNextCursorIdString; it is not assigned in this class, so
	 * while it stays null the request always asks for the first page.
	 */
	protected RecommendUserListFragment listFragment;
    @Override
    public void parseStreamItem(String name, JsonParser jp,StreamingApiResponse<BaseResponse<RecommendUserInfo>> response) 
    		throws IOException
    {
    	// The success object is reused across stream items, so each item writes into the same
    	// response rather than starting a new one.
    	BaseResponse<RecommendUserInfo> successObject = response.getSuccessObject();
        if (successObject == null) {
        	successObject = new BaseResponse<RecommendUserInfo>();
            response.setSuccessObject(successObject);
        }

        parseBody(jp, successObject);
    }
    
    private void parseBody(JsonParser jp, BaseResponse<RecommendUserInfo> response) throws IOException {
    	
    	if(jp.getCurrentToken() == JsonToken.VALUE_NULL)
        {
            return;
        }
        // Steps one token ahead so that the loop's own nextToken lands on the first field name;
        // the loop ends at the END_OBJECT closing the body.
        jp.nextToken();
        while(jp.nextToken() != JsonToken.END_OBJECT)
        {
            // The loop visits a field's name token and then its value token, and getCurrentName
            // returns the field name on both; skipChildren does nothing on a name or scalar, so an
            // unknown object or array is skipped whole when its value token is reached.
            String fieldName = jp.getCurrentName();
            if(fieldName != null){

                // The match happens on the name token, so the VALUE_NULL test passes there; a null
                // "requests" value is caught instead by parseUserList's own null check after the
                // advance.
                if(getRequestsKey().equals(fieldName) && jp.getCurrentToken() != JsonToken.VALUE_NULL){
                    jp.nextToken();
                    parseUserList(jp, response);
                } 
                else
                    jp.skipChildren();
            } 
        } 
    }
    
    /**
     * Expects the parser on the value of "requests" and returns on the END_OBJECT that closes it,
     * leaving parseBody's loop to continue from there.
     */
    private void parseUserList(JsonParser jp, BaseResponse<RecommendUserInfo> response) throws IOException {
        if(jp.getCurrentToken() == JsonToken.VALUE_NULL)
        {
            return;
        }

        List<RecommendUserInfo> items;

        while(true)
        {
            String fieldName;
            do
            {
                // The first END_OBJECT seen here closes the "requests" object, because nested
                // values are consumed by the "list" loop or by skipChildren before the next pass.
                if(jp.nextToken() == JsonToken.END_OBJECT)
                {
                    return;
                }
                fieldName = jp.getCurrentName();
            } while(fieldName == null);

            if("list".equals(fieldName))
            {
                jp.nextToken();
                // A fresh list is built and set on each "list" field, so items are replaced, not
                // appended to earlier ones.
                items = new ArrayList<RecommendUserInfo>();
                while(jp.nextToken() != JsonToken.END_ARRAY)
                {
                    // RecommendUserInfo.parse must leave the parser on the element's last token,
                    // or the END_ARRAY test stops in the wrong place.
                    RecommendUserInfo feed = RecommendUserInfo.parse(jp);
                    items.add(feed);
                }
                response.setItems(items);
                
            }else if("nextCursor".equals(fieldName))
            {
                // A null cursor leaves any cursor already stored on the response unchanged.
                if(jp.nextToken() != JsonToken.VALUE_NULL)
                    response.setNextCursor(jp.getText());
                
            }else if("hasNext".equals(fieldName))
            {
                jp.nextToken();
                // hasNext must be a JSON boolean; null or any other type makes getBooleanValue
                // throw and aborts the parse.
                response.setIsHasNext(jp.getBooleanValue());
                
            } else
            {
                jp.skipChildren();
            }
        }
    }
    
    private String getRequestsKey()
    {
        return "requests";
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }
    
    @Override
    protected String getPath() {
        // With a stored cursor "a b", this gives "friend/request/list?count=2&cursor=a%20b";
        // without one, "friend/request/list?count=2".
        return String.format("%s%s%s" , getBasePath() , getCountParam() , getNextCursorIdString());
    }
    
    protected String getBasePath(){
        return "friend/request/list";
    }
    
    protected String getCountParam(){
        return String.format("?%s=%s", "count", getCount());
    }
    
    public int getCount(){
        // Page size sent as the count parameter.
        return 2;
    }
    
    public String getNextCursorIdString() {
        // A missing fragment, a missing paging state or an empty cursor all give an empty string,
        // so no cursor parameter is sent.
        if(listFragment != null && listFragment.getPagingState() != null && !TextUtils.isEmpty(listFragment.getPagingState().getNextCursor()))
            return String.format("&%s=%s", "cursor", Uri.encode(listFragment.getPagingState().getNextCursor()));
        else
            return "";
    }
    
    @Override
    public void load()
    {
        super.load();
    }

    /**
     * Passes null context, loader manager and callbacks and id 0 to the superclass; being
     * protected, it can only be called from subclasses or from the same package.
     */
    protected FetchRequestedFriendListRequest() {
        super(null, null, 0, null);
    }
}
