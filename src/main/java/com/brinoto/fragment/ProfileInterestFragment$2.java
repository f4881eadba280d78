package com.brinoto.fragment;

import android.content.DialogInterface;

import com.brinoto.adapter.ProfileInterestAdapter;
import com.brinoto.api.request.SimpleRequest;
import com.brinoto.model.InterestInfo;

import java.util.List;

    /**
     * Positive-button listener of the delete dialog. items is the adapter's list as captured when
     * the dialog opened.
     */
    class ProfileInterestFragment$2
            implements DialogInterface.OnClickListener
    {
        ProfileInterestFragment$2(ProfileInterestFragment profileinterestfragment, List list, int i, ProfileInterestAdapter profileinterestadapter)
        {
            fragment = profileinterestfragment;
            items = list;
            position = i;
            adapter = profileinterestadapter;
        }

        @Override
        public void onClick(DialogInterface dialoginterface, int i)
        {
            // Runs right after the request starts, before its result arrives, so the empty view
            // reflects the list before removal.
            deleteInterest(items, position);
            fragment.onLoadMoreRequested();
        }

        private void deleteInterest(List<InterestInfo> list, int i)
        {
            // i is one-based relative to the list. The long-click guard only let through values
            // with i-1 < size.
            final InterestInfo interest = list.get(i-1);
            SimpleRequest simpleRequest = new ProfileInterestFragment$2$2(this,fragment.getActivity(), fragment.getLoaderManager(), new ProfileInterestFragment$2$1(this, i));
            simpleRequest.getParams().put("interests", interest.getId());
            simpleRequest.load();
        }

        final ProfileInterestAdapter adapter;
        final ProfileInterestFragment fragment;
        final List items;
        final int position;
    }
