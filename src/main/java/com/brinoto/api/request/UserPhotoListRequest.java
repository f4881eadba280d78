/*
 * Sends a GET to photo/author and builds a BaseResponse of PhotoInfo from data.photos: its "list"
 * array, "hasNext" flag and "nextCursor" string. Each list element passes through
 * PhotoInfo.fromNode and then processPhoto. A subclass can override processPhoto to change or drop
 * a photo. The result is stored as the success object and returned.
 */
package com.brinoto.api.request;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.brinoto.AppContext;
import com.brinoto.api.ApiResponse;
import com.brinoto.api.HttpMethod;
import com.brinoto.model.BaseResponse;
import com.brinoto.model.PhotoInfo;
import com.brinoto.service.CustomObjectMapper;

import java.util.ArrayList;
import java.util.List;

public class UserPhotoListRequest extends AbstractRequest {
    protected UserPhotoListRequest() {
        super(null, null, 0, null);
    }

    @Override
    public Object parse(ApiResponse response) {
        return parsePhotos(response);
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    protected String getPath() {
        return "photo/author";
    }

    /**
     * Hook applied to each parsed photo; returning null drops that photo from the list.
     */
    public PhotoInfo processPhoto(PhotoInfo photoInfo) {
        return photoInfo;
    }

    public BaseResponse<PhotoInfo> parsePhotos(ApiResponse<BaseResponse<PhotoInfo>> response) {
        ObjectMapper mapper = CustomObjectMapper.from(AppContext.getContext());
        BaseResponse<PhotoInfo> baseResponse = new BaseResponse<PhotoInfo>();
        JsonNode listNode =null;
        try {
            // Only JsonProcessingException is caught here; a missing data or photos key makes get
            // return null, and the chained call throws instead.
            JsonNode photoNode = mapper.treeToValue(response.getRootNode().get("data").get("photos"), JsonNode.class);
            listNode = photoNode.get("list");
            // Keys absent from the photos node leave the BaseResponse defaults unchanged.
            if (photoNode.has("hasNext"))
                baseResponse.setIsHasNext(photoNode.get("hasNext").asBoolean());
            if (photoNode.has("nextCursor"))
                baseResponse.setNextCursor(photoNode.get("nextCursor").asText());

        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }

        List<PhotoInfo> photoInfoList = new ArrayList<PhotoInfo>();
        // The items list is always set and never null; if "list" is missing or not an array, the
        // list is empty.
        if ((listNode != null) && (listNode.isArray()))
            for (JsonNode node:listNode) {
                PhotoInfo photo = PhotoInfo.fromNode(node);
                if (photo != null) {
                    photo = processPhoto(photo);
                    // For example, with three nodes where fromNode returns null for one, two
                    // photos are kept, or fewer if processPhoto returns null.
                    if (photo != null)
                        photoInfoList.add(photo);
                }
            }
        baseResponse.setItems(photoInfoList);
        response.setSuccessObject(baseResponse);
        return response.getSuccessObject();
    }
}
