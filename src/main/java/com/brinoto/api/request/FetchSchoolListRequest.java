/*
 * Loads a list of schools with a GET to a path chosen by the subclass, streaming the body into a
 * shared BaseResponse. parseBody finds the "groups" object and parseGroupList reads its items,
 * cursor and has-next flag from it. While the list is read, entries that parse to null or whose
 * name matches getFilterGroupName() are left out. Unlike the paged list requests, the path carries
 * no count or cursor, and load clears the streaming flag before delegating.
 */
package com.brinoto.api.request;

import java.io.IOException;
import android.support.v4.app.Fragment;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.AbstractStreamingApiCallbacks;
import com.brinoto.api.AbstractStreamingRequest;
import com.brinoto.api.HttpMethod;
import com.brinoto.api.StreamingApiResponse;
import com.brinoto.fragment.base.JiemoFragment;
import com.brinoto.model.BaseResponse;
import com.brinoto.model.SchoolInfo;
import com.brinoto.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class FetchSchoolListRequest extends AbstractStreamingRequest<BaseResponse<SchoolInfo>>{
    
    /**
     * Keeps the JiemoFragment in the fragment field; the other constructor leaves that field null.
     */
    public FetchSchoolListRequest(JiemoFragment fragment, int method, AbstractApiCallbacks<BaseResponse<SchoolInfo>> callbacks)
    {
        super(fragment.getActivity(), fragment.getLoaderManager(), method, callbacks);
        this.fragment = fragment;
    }
    
    /**
     * Takes any support Fragment and streaming callbacks; activity and loader manager both come
     * from the fragment, which must be non-null.
     */
    public FetchSchoolListRequest(Fragment fragment, int method, AbstractStreamingApiCallbacks<BaseResponse<SchoolInfo>> callbacks)
    {
        super(fragment.getActivity(), fragment.getLoaderManager(), method, callbacks);
    }
    
    /**
     * Intentionally empty: nothing extra runs when streaming finishes, and results stay in the
     * success object.
     */
    @Override
    public void onStreamingComplete(
            StreamingApiResponse<BaseResponse<SchoolInfo>> parentResponse) {
    }
    
    @Override
    public void parseStreamItem(String name, JsonParser jp,
            StreamingApiResponse<BaseResponse<SchoolInfo>> response)
            throws IOException {
        // Reuses one success object across stream items so all of them fill the same response.
        BaseResponse<SchoolInfo> successObject = response.getSuccessObject();
        if (successObject == null) {
            successObject = new BaseResponse<SchoolInfo>();
            response.setSuccessObject(successObject);
        }
        parseBody(jp, successObject);
    }

    /**
     * Subclasses may override this to read a different top-level field.
     */
    protected String getGroupsKey() {
        return "groups";
    }

    private void parseBody(JsonParser jp, BaseResponse<SchoolInfo> response)
            throws IOException {

        if (jp.getCurrentToken() == JsonToken.VALUE_NULL) {
            return;
        }
        jp.nextToken();
        while (jp.nextToken() != JsonToken.END_OBJECT) {
            String fieldName = jp.getCurrentName();

            if (fieldName != null) {
                // Matched on the field's name token; a null value reaches parseGroupList, whose
                // null check returns at once.
                if (getGroupsKey().equals(fieldName)
                        && (jp.getCurrentToken() != JsonToken.VALUE_NULL)) {
                    jp.nextToken();
                    parseGroupList(jp, response);
                }else {
                    jp.skipChildren();
                }
            }
        }
    }

    private void parseGroupList(JsonParser jp, BaseResponse<SchoolInfo> response)
            throws IOException {
        if (jp.getCurrentToken() == JsonToken.VALUE_NULL) {
            return;
        }

        List<SchoolInfo> items;

        // Each pass reads one field of the groups object; the inner do-while skips tokens that
        // have no name and returns at the object's closing brace.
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
                items = new ArrayList<SchoolInfo>();
                while (jp.nextToken() != JsonToken.END_ARRAY) {
                    // Null results from SchoolInfo.parse are dropped along with the filtered
                    // school.
                    SchoolInfo group = SchoolInfo.parse(jp);
                    //如果不是当前选中的学校.（该学校在其它学校里面选择）
                    if (group != null 
                            && !StringUtils.equalsNullSafe((CharSequence) getFilterGroupName(), (CharSequence) group.getName())) {
                        items.add(group);
                    }
                }
                // Replaces rather than appends, so a later "list" field wins.
                response.setItems(items);

            } else if ("nextCursor".equals(fieldName)) {
                if (jp.nextToken() != JsonToken.VALUE_NULL)
                    response.setNextCursor(jp.getText());

            } else if ("hasNext".equals(fieldName)) {
                jp.nextToken();
                // A non-boolean hasNext value makes getBooleanValue throw.
                response.setIsHasNext(jp.getBooleanValue());

            } else {
                jp.skipChildren();
            }
        }
    }
    /**
     * Default returns null; a subclass overrides it to name the school to exclude from the list.
     */
    public String getFilterGroupName(){
        return null;
    };


    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    /**
     * Final, so every subclass's URL is exactly its base path with no query string added here.
     */
    @Override
    protected final String getPath() {
        return getBasePath();
    }

    @Override
    public void load() {
        // Clears the inherited streaming flag on every load, before the superclass starts the
        // request.
        streaming = false;
        super.load();
    }
    
    /**
     * Relative path of the school list endpoint, supplied by each subclass.
     */
    protected abstract String getBasePath();
    protected JiemoFragment fragment;

}
