package com.brinoto.adapter.row;

import com.brinoto.api.AbstractStreamingApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.model.BaseResponse;
import com.brinoto.model.UserInfo;
import com.brinoto.utils.CollectionUtils;
import com.brinoto.utils.ResponseMessage;
import com.brinoto.utils.Utils;
import com.brinoto.widget.JiemoDialogBuilder;

/**
 * Callbacks for the fav or unfav request started by MoodHistoryRowAdapter$4.
 */
class MoodHistoryRowAdapter$4$1 extends AbstractStreamingApiCallbacks<BaseResponse<UserInfo>>
{
    final MoodHistoryRowAdapter$4 parent;

    MoodHistoryRowAdapter$4$1(MoodHistoryRowAdapter$4 parent)
    {
        super();
        this.parent = parent;
    }

    @Override
    protected void onResponse(ApiResponse<BaseResponse<UserInfo>> response)
    {
        // Undo the toggle applied on click
        boolean faved = parent.storedPost.isFaved();
        // Flipping once more restores the state before the click. For example, a fav that raised 3
        // to 4 is set back to 3 and unfaved.
        parent.storedPost.setFavCount((faved ? -1 : 1) + parent.storedPost.getFavCount());
        parent.storedPost.setFaved(!faved);
        MoodHistoryRowAdapter.bindFavCount(parent.holder.timeView, parent.storedPost);
        if (Utils.isPostDeleted(parent.post, response.getMetaCode()))
        {
            // A deleted post is removed at the position captured at bind time, not at its current
            // position.
            parent.fragment.getAdapter().removeItem(parent.position);
            parent.fragment.getAdapter().notifyDataSetChanged();
        }
        else if (response.getMetaCode() == 40039)
        {
            new JiemoDialogBuilder(parent.fragment.getActivity()).setTitle(2131166004).setMessage(2131166001).setPositiveButton(2131166003, new MoodHistoryRowAdapter$4$1$1(this)).setNegativeButton(2131166002, null).create().show();
        }
        else
        {
            ResponseMessage.showResponseError(parent.fragment.getActivity(), response);
        }
    }

    @Override
    protected void onSuccess(BaseResponse<UserInfo> response)
    {
        // The count is replaced by the size of the returned user list, and an empty list means 0.
        // isFaved keeps the value set on click.
        if (CollectionUtils.isEmpty(response.getItems()))
            parent.storedPost.setFavCount(0);
        else
            parent.storedPost.setFavCount(response.getItems().size());
        MoodHistoryRowAdapter.bindFavCount(parent.holder.timeView, parent.storedPost);
    }
}
