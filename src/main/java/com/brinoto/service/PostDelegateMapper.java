/*
 * Jackson delegate mapper that turns each delegated JSON tree into a PostInfo and, when conversion
 * yields one, stores it in the shared PostStore under its id before returning it. The value type
 * and delegate mapper go to the superclass, and the owning mapper is kept in a field.
 */
package com.brinoto.service;

import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonNode;
import com.brinoto.model.PostInfo;
import com.brinoto.utils.Log;

class PostDelegateMapper extends DelegateValueMapper {
    final CustomObjectMapper ownerMapper;
    private PostStore postStore;

    public PostDelegateMapper(CustomObjectMapper mapper, CustomObjectMapper ignoredMapper, CustomObjectMapper delegateMapper,
                              Class valueType, PostStore postStore) {
        super(valueType, delegateMapper);
        this.ownerMapper = mapper;
        this.postStore = postStore;
    }

    @Override
    public Object createUsingDelegate(DeserializationContext context, Object delegate) {
        // The delegate is cast to a JsonNode, so the superclass must deliver a tree node here.
        JsonNode jsonNode = (JsonNode) delegate;
        if (Log.debugEnabled) {
            Log.debug("PostDelegateMapper", "createUsingDelegate(), jsonNode.toString()=" + jsonNode.toString());
        }

        PostInfo info = PostInfo.fromNode(jsonNode);
        // A null result from fromNode is returned as is and never touches the store.
        if (info != null) {
            this.postStore.putPost(info.getId(), info);
        }
        return info;
    }
}
