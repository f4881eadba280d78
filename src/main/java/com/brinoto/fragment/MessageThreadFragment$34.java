package com.brinoto.fragment;

import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.utils.CollectionUtils;

/**
 * Callback after a delete: pendingDeleteIds is cleared only when clearExisting was set and it has
 * entries. The count is ignored.
 */
class MessageThreadFragment$34
extends AbstractApiCallbacks<Integer> {
    final MessageThreadFragment fragment;
    final boolean clearExisting;

    MessageThreadFragment$34(MessageThreadFragment messageThreadFragment, boolean bl) {
        this.fragment = messageThreadFragment;
        this.clearExisting = bl;
    }

    @Override
    protected void onSuccess2(Integer n) {
        if (this.clearExisting && !CollectionUtils.isEmpty(((MessageThreadFragment)this.fragment).pendingDeleteIds)) {
            ((MessageThreadFragment)this.fragment).pendingDeleteIds.clear();
        }
    }
}
