package com.brinoto.fragment;

import com.brinoto.AppContext;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.api.SystemMessageHelper;
import com.brinoto.model.Meta;
import com.brinoto.model.PrivateMsgInfo;
import com.brinoto.utils.NetworkUtil;
import com.brinoto.utils.ResponseMessage;
import com.brinoto.utils.Toaster;

/**
 * Callbacks for the request that prepares a message to disappear.
 */
class MessageThreadFragment$88 extends AbstractApiCallbacks<Meta>
{
    final MessageThreadFragment fragment;
    final PrivateMsgInfo msgInfo;

    MessageThreadFragment$88(MessageThreadFragment fragment, PrivateMsgInfo msgInfo)
    {
        super();
        this.fragment = fragment;
        this.msgInfo = msgInfo;
    }

    @Override
    protected void onResponse(ApiResponse<Meta> response)
    {
        // Here the response error is shown and the flag update is started directly.
        // super.onResponse is not called.
        ResponseMessage.showResponseError(AppContext.getContext(), response);
        new MessageThreadFragment$88$2(this, this.fragment.getActivity(), this.fragment.getLoaderManager(), new MessageThreadFragment$88$1(this))
        .restart();
    }

    @Override
    protected void onSuccess2(Meta meta)
    {
        // With no connection or no meta, only the fixed toast is shown and the list is not
        // refreshed.
        if ((NetworkUtil.checkConnection()) && (meta != null))
        {
            // Codes 0 and 1 show no text. Any larger code shows its server message before the
            // refresh.
            if (meta.getCode() > 1)
                Toaster.showText(AppContext.getContext(), SystemMessageHelper.getMessage(meta.getCode()));
            this.fragment.refreshList();
            return;
        }
        Toaster.showToast(AppContext.getContext(), 2131165348);
    }
}
