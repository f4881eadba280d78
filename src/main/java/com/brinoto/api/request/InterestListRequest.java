/*
 * GETs interest/list and turns data.interests.list into a BaseResponse whose items pair a parent
 * InterestInfo with its list of child InterestInfo. parse delegates to parseInterestList, which
 * walks the tree with InterestInfo.parseNode and stores the built BaseResponse as the response's
 * success object before returning it. Each instance gets a fresh loader id from
 * ViewUtils.generateId().
 */
package com.brinoto.api.request;

import android.content.Context;
import android.support.v4.app.LoaderManager;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.brinoto.AppContext;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.api.HttpMethod;
import com.brinoto.model.BaseResponse;
import com.brinoto.model.InterestInfo;
import com.brinoto.model.TwoTuple;
import com.brinoto.service.CustomObjectMapper;
import com.brinoto.utils.CollectionUtils;
import com.brinoto.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class InterestListRequest
  extends AbstractRequest
{
  @Override
  public Object parse(ApiResponse response)
  {
    return parseInterestList(response);
  }
  
  public InterestListRequest(Context context, LoaderManager loaderManager, AbstractApiCallbacks<BaseResponse<TwoTuple<InterestInfo, List<InterestInfo>>>> callbacks)
  {
    super(context, loaderManager, ViewUtils.generateId(), callbacks);
  }
  
  @Override
  public HttpMethod getMethod()
  {
    return HttpMethod.GET;
  }
  
  @Override
  protected String getPath()
  {
    return "interest/list";
  }
  
  public BaseResponse<TwoTuple<InterestInfo, List<InterestInfo>>> parseInterestList(ApiResponse<BaseResponse<TwoTuple<InterestInfo, List<InterestInfo>>>> response)
  {
    ObjectMapper mapper = CustomObjectMapper.from(AppContext.getContext());
    BaseResponse<TwoTuple<InterestInfo, List<InterestInfo>>> result = new BaseResponse<>();
    JsonNode listNode;
    try
    {
      // treeToValue with JsonNode.class hands back the data node as a tree; a
      // JsonProcessingException is logged and leaves listNode null, which ends in an empty item
      // list.
      listNode = mapper.treeToValue(response.getRootNode().get("data"), JsonNode.class).get("interests").get("list");
    }
    catch (JsonProcessingException e)
    {
      e.printStackTrace();
      listNode = null;
    }
    List<TwoTuple<InterestInfo, List<InterestInfo>>> items = new ArrayList<>();
    // A missing or non-array list also produces an empty, non-null item list.
    if (listNode != null && listNode.isArray())
    {
      for (JsonNode groupNode : listNode)
      {
        List<InterestInfo> children = null;
        if (groupNode.has("items"))
        {
          children = new ArrayList<>();
          for (JsonNode itemNode : groupNode.get("items"))
          {
            // Items that parseNode returns as null are dropped; for example, three items with one
            // rejected leave two children.
            InterestInfo child = InterestInfo.parseNode(itemNode);
            if (child != null) {
              children.add(child);
            }
          }
        }
        InterestInfo parent = null;
        if (groupNode.has("parent")) {
          parent = InterestInfo.parseNode(groupNode.get("parent"));
        }
        // only groups with a parent and at least one child are kept
        if (parent != null && !CollectionUtils.isEmpty(children)) {
          items.add(new TwoTuple<>(parent, children));
        }
      }
    }
    // The result is set as the success object even when no group was kept.
    result.setItems(items);
    response.setSuccessObject(result);
    return response.getSuccessObject();
  }
}
