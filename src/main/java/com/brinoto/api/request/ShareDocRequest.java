/*
 * Fetches shared documents with a GET to shareDoc and streams the reply into a ShareDocResponse.
 * The anonymous helper in parseStreamItem reads the "t" field as an int and parses the "docs"
 * array itself in parseField, and it hands every other field to the base helper. The only
 * constructor is protected and passes a null context, a null loader manager, null callbacks and a
 * message of 0.
 */
package com.brinoto.api.request;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.brinoto.api.AbstractStreamingRequest;
import com.brinoto.api.HttpMethod;
import com.brinoto.api.StreamingApiResponse;
import com.brinoto.model.ShareDocInfo;
import com.brinoto.model.ShareDocResponse;
import com.brinoto.utils.AbstractBaseResponseUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ShareDocRequest extends AbstractStreamingRequest<ShareDocResponse> {

	@Override
	public HttpMethod getMethod() {
		return HttpMethod.GET;
	}
	
	@Override
    protected String getPath() {
        return "shareDoc";
    }

	@Override
	public void parseStreamItem(String name, JsonParser jp,
			StreamingApiResponse<ShareDocResponse> response) {
		response.setSuccessObject(new AbstractBaseResponseUtils<ShareDocResponse, ShareDocInfo>(jp,new ShareDocResponse()){

			@Override
			public String getJsonFildName() {
				return "xx";
			}

			@Override
			public ShareDocInfo parseItem(JsonParser parser) {
				try {
					return ShareDocInfo.parse(parser);
				} catch (IOException e) {
					e.printStackTrace();
					return null;
				}
			}
			
			@Override
			public boolean parseField(JsonParser parser, String filed) throws IOException {
				if("t".equals(filed)){
					// Advances from the field name to its value before reading it as an int.
					parser.nextToken();
					getResponse().setT(parser.getIntValue());
				}else if("docs".equals(filed)){
					List<ShareDocInfo> items = new ArrayList<ShareDocInfo>();
					// This first step lands on the array's start token, and each loop step then
					// moves to the next element or to END_ARRAY. For "docs": [] the loop runs zero
					// times and an empty list is stored.
					parser.nextToken();
					while (parser.nextToken() != JsonToken.END_ARRAY) {
						ShareDocInfo item = ShareDocInfo.parse(parser);
						// Null items and items rejected by acceptItem are left out of the list.
						if (item != null && acceptItem(item)) {
							items.add(item);
						}
					}
					getResponse().setItems(items);
				}
				else{
					return super.parseField(parser, filed);
				}
				// Returning true tells the caller that the field was consumed here.
				return true;
			}
			
		}.getResponse());
	}

	protected ShareDocRequest() {
		super(null, null, 0, null);
	}
}
