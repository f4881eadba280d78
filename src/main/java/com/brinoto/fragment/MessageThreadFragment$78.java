package com.brinoto.fragment;

import android.text.TextUtils;

import com.brinoto.AppContext;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.api.SystemMessageHelper;
import com.brinoto.db.DatabaseManager;
import com.brinoto.model.Meta;
import com.brinoto.model.PrivateMsgInfo;
import com.brinoto.utils.NetworkUtil;
import com.brinoto.utils.Toaster;

import java.util.Iterator;
import java.util.List;

/**
 * Callbacks for a request about a list of messages.
 */
class MessageThreadFragment$78
        extends AbstractApiCallbacks<Meta>
{
    final MessageThreadFragment fragment;
    final List messages;

    MessageThreadFragment$78(MessageThreadFragment paramMessageThreadFragment, List paramList)
    {
        this.fragment = paramMessageThreadFragment;
        this.messages = paramList;
    }

    /**
     * On cancel, the messages are marked read locally by their order ids joined with commas. For
     * example, ids 3, 7 and 12 give "3,7,12".
     */
    @Override
    public void onCancel()
    {
        StringBuilder localStringBuilder = new StringBuilder();
        Iterator localIterator = this.messages.iterator();
        while (localIterator.hasNext())
        {
            PrivateMsgInfo localPrivateMsgInfo = (PrivateMsgInfo)localIterator.next();
            if (localStringBuilder.length() > 0) {
                localStringBuilder.append(",");
            }
            localStringBuilder.append(localPrivateMsgInfo.getOrderId());
        }
        // An empty list builds no text and skips the database call.
        if (!TextUtils.isEmpty(localStringBuilder)) {
            DatabaseManager.getInstance(AppContext.getContext()).markChatsReadByIds(localStringBuilder.toString());
        }
        super.onCancel();
    }

    @Override
    protected void onResponse(ApiResponse<Meta> paramApiResponse)
    {
        // Base handling runs first; access$24100 then gets the same message list.
        super.onResponse(paramApiResponse);
        MessageThreadFragment.access$24100(this.fragment, this.messages);
    }

    @Override
    protected void onSuccess(Meta paramMeta)
    {
        // No connection or a null meta shows a toast and skips updateEmptyView.
        if ((!NetworkUtil.checkConnection()) || (paramMeta == null))
        {
            Toaster.show(AppContext.getContext(), 2131165348);
            return;
        }
        // Codes above 1 show their server message, and the empty view is still updated. Codes 0
        // and 1 show nothing.
        if (paramMeta.getCode() > 1) {
            Toaster.showText(AppContext.getContext(), SystemMessageHelper.getMessage(paramMeta.getCode()));
        }
        this.fragment.updateEmptyView();
    }
}
