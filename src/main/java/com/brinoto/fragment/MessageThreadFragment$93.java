package com.brinoto.fragment;

import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.model.BaseResponse;
import com.brinoto.model.PostCountInfo;
import com.brinoto.utils.CollectionUtils;
import com.brinoto.utils.StringUtils;

import java.util.Iterator;

/**
 * Applies fresh favourite and comment counts from the server to the posts shown in the thread.
 */
class MessageThreadFragment$93 extends AbstractApiCallbacks<BaseResponse<PostCountInfo>>
{
    final MessageThreadFragment fragment;

    MessageThreadFragment$93(MessageThreadFragment fragment)
    {
        super();
        this.fragment = fragment;
    }

    @Override
    protected void onSuccess2(BaseResponse<PostCountInfo> response)
    {
        // A null response or an empty item list leaves the adapter untouched and sends no change
        // notification.
        if ((response != null) && (!CollectionUtils.isEmpty(response.getItems())))
        {
            Iterator<PostCountInfo> iterator = response.getItems().iterator();
            while (iterator.hasNext())
            {
                PostCountInfo info = iterator.next();
                // Each item scans every adapter row, so cost is items times rows. Several rows
                // holding the same post are all updated.
                int count = this.fragment.getAdapter().getCount();
                // Type 16 items carry a post whose counters are refreshed here
                for (int i = 0; i < count; i++)
                    if ((this.fragment.getAdapter().getMessage(i).getType() == 16) && (this.fragment.getAdapter().getMessage(i).getPost() != null) && (StringUtils.equalsNullSafe(info.getId(), this.fragment.getAdapter().getMessage(i).getPost().getId())))
                    {
                        this.fragment.getAdapter().getMessage(i).getPost().setFavCount(info.getFavCount());
                        this.fragment.getAdapter().getMessage(i).getPost().setCommentCount(info.getCommentCount());
                    }
            }
            // One notification is sent after all counters are set, not once per row.
            this.fragment.getAdapter().notifyDataSetChanged();
        }
    }
}
