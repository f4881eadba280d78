/*
 * Configures a Jackson ObjectMapper for the app's JSON. It turns off automatic discovery of
 * fields, setters and creators and ignores annotations, skips unknown properties, and accepts
 * single-quoted strings. A module adds serializers for ApiConstants, UnreadInfo and UserInfo, a
 * UserInfo deserializer, and a PostInfo value instantiator built with the PostStore from the given
 * context. The mapper is shared as a system service, and readList turns a JSON tree into a typed
 * list.
 */
package com.brinoto.service;

import android.content.Context;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.MapperFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.fasterxml.jackson.databind.type.CollectionType;
import com.brinoto.model.ApiConstants;
import com.brinoto.model.PostInfo;
import com.brinoto.model.UnreadInfo;
import com.brinoto.model.UserInfo;

import java.util.List;

public class CustomObjectMapper extends ObjectMapper {

    public CustomObjectMapper(Context c) {
        this.configure(MapperFeature.AUTO_DETECT_FIELDS, false);
        this.configure(MapperFeature.AUTO_DETECT_SETTERS, false);
        this.configure(MapperFeature.USE_ANNOTATIONS, false);
        this.configure(MapperFeature.AUTO_DETECT_CREATORS, false);
        this.configure(MapperFeature.USE_GETTERS_AS_SETTERS, false);
        this.configure(MapperFeature.CAN_OVERRIDE_ACCESS_MODIFIERS, false);
        // Extra keys in incoming JSON are skipped instead of failing the whole read.
        this.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        this.configure(JsonParser.Feature.ALLOW_SINGLE_QUOTES, true);

        SimpleModule module;
        module = new SimpleModule("JsonModule", Version.unknownVersion());

        // PostInfo values are created through PostDelegateMapper with the shared post store, so
        // the context must already provide that store or PostStore.from throws during
        // construction.
        module.addValueInstantiator(PostInfo.class,
                new PostDelegateMapper(this, this, this, PostInfo.class, PostStore.from(c)));
        module.addSerializer(ApiConstants.class, new ApiConstants.ApiConstantsJson.Serializer());
        module.addSerializer(UnreadInfo.class,new UnreadInfo.UnreadInfoJson.Serializer());
        module.addSerializer(UserInfo.class,new UserInfo.UserInfoJson.Serializer());
        module.addDeserializer(UserInfo.class,new UserInfo.UserInfoJson.Deserializer());

        this.registerModule(module);
    }

    public static CustomObjectMapper from(Context context) {
        CustomObjectMapper mapper = (CustomObjectMapper) context.getSystemService("com.brinoto.service.customObjectMapper");
        if (mapper == null) {
            mapper = (CustomObjectMapper) context.getApplicationContext().getSystemService("com.brinoto.service.customObjectMapper");
        }
        if (mapper == null) {
            throw new IllegalStateException("CustomObjectMapper not available");
        }
        return mapper;

    }

    public <T> List<T> readList(JsonNode node, Class<T> clazz) {
        // The List<T> type is built at run time because a Class alone cannot carry the element
        // type; for example, readList(node, UserInfo.class) yields a List<UserInfo> read through
        // the registered UserInfo deserializer.
        CollectionType rt = this.getTypeFactory().constructCollectionType(List.class, clazz);
        try {
            return super.readValue(super.treeAsTokens(node), rt);
        } catch (Exception e) {
            // Checked parse and mapping errors are rethrown unchecked, with the cause kept.
            throw new RuntimeException(e);
        }
    }
}
