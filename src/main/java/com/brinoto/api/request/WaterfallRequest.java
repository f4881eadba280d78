/*
 * Sends a GET to explore and builds a WaterfallBaseResponse from the streamed reply. For each
 * item, an anonymous AbstractBaseResponseUtils reads the "userPreviews" list and parses each
 * element with WaterfallInfo.parse followed by processInfo. It handles matchCount, pageCards and
 * superstar itself, and matchCount is also saved to preferences under "pre_match_friend". Every
 * other field goes to the base parseField, and the filled response becomes the success object.
 */
package com.brinoto.api.request;

import android.content.Context;
import android.support.v4.app.LoaderManager;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.brinoto.AppContext;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.AbstractStreamingRequest;
import com.brinoto.api.HttpMethod;
import com.brinoto.api.StreamingApiResponse;
import com.brinoto.model.PageCardInfo;
import com.brinoto.model.WaterfallBaseResponse;
import com.brinoto.model.WaterfallInfo;
import com.brinoto.prefs.Preferences;
import com.brinoto.utils.AbstractBaseResponseUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class WaterfallRequest extends AbstractStreamingRequest<WaterfallBaseResponse> {
    public WaterfallRequest(Context context, LoaderManager loaderManager, int loaderId, AbstractApiCallbacks<WaterfallBaseResponse> callbacks)
    {
        super(context, loaderManager, loaderId, callbacks);
    }

    @Override
    public HttpMethod getMethod()
    {
        return HttpMethod.GET;
    }

    @Override
    protected String getPath()
    {
        return "explore";
    }

    /**
     * Hook applied to every parsed preview; here it returns its input unchanged, and a subclass
     * override can return a different value or null.
     */
    public WaterfallInfo processInfo(WaterfallInfo waterfallInfo)
    {
        return waterfallInfo;
    }

    @Override
    public void parseStreamItem(String name, JsonParser parser, StreamingApiResponse<WaterfallBaseResponse> response)
            throws JsonParseException
    {
        response.setSuccessObject(new AbstractBaseResponseUtils<WaterfallBaseResponse, WaterfallInfo>(parser, new WaterfallBaseResponse())
        {
            @Override
            public String getJsonFildName()
            {
                return "userPreviews";
            }

            public WaterfallInfo parseInfo(JsonParser itemParser)
            {
                try
                {
                    // An IOException from one preview is printed and null is returned for that
                    // item only.
                    WaterfallInfo info = WaterfallRequest.this.processInfo(WaterfallInfo.parse(itemParser));
                    return info;
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public WaterfallInfo parseItem(JsonParser itemParser)
            {
                return parseInfo(itemParser);
            }

            @Override
            public boolean parseField(JsonParser fieldParser, String fieldName)
                    throws IOException
            {
                // Each branch that handles a field reads the value itself with nextToken and
                // reports true; unknown names are left to the base class.
                boolean handled;
                if ("matchCount".equals(fieldName))
                {
                    // A JSON null leaves matchCount unset and skips the preference write, but the
                    // field still counts as handled.
                    if (fieldParser.nextToken() != JsonToken.VALUE_NULL)
                    {
                        this.getResponse().setMatchCount(fieldParser.getIntValue());
                        // Stores the count just parsed, so a matchCount of 7 writes 7 under
                        // pre_match_friend, where it can be read outside this response.
                        Preferences.get(AppContext.getContext()).setInt("pre_match_friend", this.getResponse().getMatchCount());
                    }
                    handled = true;
                }
                else if ("pageCards".equals(fieldName))
                {
                    // pageCards is always set, and it is empty when the value is not an array.
                    List<PageCardInfo> pageCards = new ArrayList<PageCardInfo>();
                    if (fieldParser.nextToken() == JsonToken.START_ARRAY)
                    while (fieldParser.nextToken() != JsonToken.END_ARRAY)
                    {
                        // Each element is parsed from its first token, and a null result is
                        // dropped.
                        PageCardInfo pageCard = PageCardInfo.parse(fieldParser);
                        if (pageCard != null)
                            pageCards.add(pageCard);
                    }
                    this.getResponse().setPageCards(pageCards);
                    handled = true;
                }
                else if ("superstar".equals(fieldName))
                {
                    // A null value leaves superstar at whatever default the response holds.
                    if (fieldParser.nextToken() != JsonToken.VALUE_NULL)
                        this.getResponse().setSuperstar(fieldParser.getBooleanValue());
                    handled = true;
                }
                else
                {
                    handled = super.parseField(fieldParser, fieldName);
                }
                return handled;
            }
        }
        .getResponse());
    }
}
