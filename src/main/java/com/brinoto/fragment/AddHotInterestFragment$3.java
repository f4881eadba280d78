package com.brinoto.fragment;

import android.view.View;

import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.request.AddInterestRequest;
import com.brinoto.model.Meta;

class AddHotInterestFragment$3
    implements View.OnClickListener
{
    final AddHotInterestFragment fragment;

    AddHotInterestFragment$3(AddHotInterestFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view)
    {
        AbstractApiCallbacks<Meta> callback = new AddHotInterestFragment$3$1(this);
        // This listener is set only when at least 4 interests were selected at the last
        // updateNextButton call. The live list is sent.
        new AddInterestRequest(this.fragment.getActivity(), this.fragment.getLoaderManager(), callback).addInterestList(this.fragment.selectedInterests);
    }
}
