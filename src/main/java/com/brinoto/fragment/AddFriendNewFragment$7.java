package com.brinoto.fragment;

import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.model.Meta;

/**
 * On success, resets only the badge named by the typeName it was created with. Failure leaves the
 * badge as is.
 */
class AddFriendNewFragment$7 extends AbstractApiCallbacks<Meta> {
    final AddFriendNewFragment fragment;
    final String typeName;

    AddFriendNewFragment$7(AddFriendNewFragment addFriendNewFragment, String typeNames) {
        fragment = addFriendNewFragment;
        typeName = typeNames;
    }

    @Override
    protected void a(Meta meta) {
        AddFriendNewFragment.access$5600(fragment, typeName);
    }
}
