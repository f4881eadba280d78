package com.brinoto.fragment;

import com.brinoto.Variables;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.model.Meta;
import com.brinoto.service.AuthHelper;
import com.brinoto.utils.ResponseMessage;

    /**
     * Callback for the delete request. position is the one-based value from the long-press, so the
     * removed row is position-1.
     */
    class ProfileInterestFragment$2$1
            extends AbstractApiCallbacks<Meta>
    {
        ProfileInterestFragment$2$1(ProfileInterestFragment$2 listener, int i)
        {
            clickListener = listener;
            position = i;
        }

        @Override
        protected void onSuccess(Meta meta)
        {
            // Checks the index against the current adapter count again, because rows can change
            // while the request is running. An index out of range removes nothing.
            if (position - 1 < 0 || position - 1 >= clickListener.adapter.getItemCount())
            {
                return;
            } else
            {
                clickListener.adapter.removeAt(position - 1);
                // 0x1000 equals the 4096 that ProfileInterestFragment.onResume checks, so the list
                // reloads on the next resume.
                Variables.addFlag(0x1000);
                // With fewer than 20 rows left, loadMore is asked to fill the page.
                if (clickListener.adapter.getItemCount() < 20)
                {
                    clickListener.fragment.loadMore();
                }
                // Decrements the stored interest count only while it is positive, so it never goes
                // below zero.
                if (AuthHelper.getInstance().getCurrentUserConfig().getInterestCount() > 0)
                {
                    AuthHelper.getInstance().getCurrentUserConfig().setInterestCount(-1 + AuthHelper.getInstance().getCurrentUserConfig().getInterestCount());
                    return;
                }
            }
        }

        @Override
        protected void onResponse(ApiResponse<Meta> apiResponse)
        {
            // Does not call super. It passes the response to ResponseMessage to show an error.
            ResponseMessage.showResponseError(clickListener.fragment.getActivity(), apiResponse);
        }

        final ProfileInterestFragment$2 clickListener;
        final int position;
    }
