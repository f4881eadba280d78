package com.brinoto.fragment;

import android.content.Context;
import android.support.v4.app.LoaderManager;
import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.brinoto.AppContext;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.request.SimpleIntDBQuery;
import com.brinoto.db.DatabaseManager;
import com.brinoto.model.PrivateMsgInfo;
import com.brinoto.service.CustomObjectMapper;

import java.util.Collections;

/**
 * Loader task that stores info together with its JSON form.
 */
class MessageThreadFragment$16$2 extends SimpleIntDBQuery {
    final MessageThreadFragment$16 parent;
    final PrivateMsgInfo info;

    MessageThreadFragment$16$2(MessageThreadFragment$16 parent, Context context, LoaderManager manager, AbstractApiCallbacks callbacks, PrivateMsgInfo info) {
        super(context, manager, callbacks);
        this.parent = parent;
        this.info = info;
    }

    @Override
    public Object runQuery() {
        return queryInt();
    }

    @Override
    public Integer queryInt() {
        CustomObjectMapper mapper = CustomObjectMapper.from(AppContext.getContext());
        String json = null;
        try {
            json = mapper.writeValueAsString(this.info);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        // If serialization fails, json stays null and nothing is saved, but the base result is
        // still returned. The JSON is set on info itself before saving.
        if (!TextUtils.isEmpty(json)) {
            this.info.setJson(json);
            DatabaseManager.getInstance(AppContext.getContext()).saveMessages(Collections.singletonList(this.info), false, false);
        }
        return super.queryInt();
    }
}
