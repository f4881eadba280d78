/*
 * Binds each search result's thumbnail and name into item_search_interest, and picks the row's
 * behaviour from the fragment's arguments, which are read on every getView. In the two picking
 * modes the add button is hidden and the whole row is the tap target. Otherwise the button sends
 * an AddInterestRequest, and its success marks the interest as contained and redraws the list.
 */
package com.brinoto.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.api.request.AddInterestRequest;
import com.brinoto.fragment.SearchInterestFragment;
import com.brinoto.fragment.SuperInterestEditFragment;
import com.brinoto.model.ImageSize;
import com.brinoto.model.InterestInfo;
import com.brinoto.model.Meta;
import com.brinoto.utils.FragmentUtils;
import com.brinoto.utils.ResponseMessage;
import com.brinoto.utils.Toaster;
import com.brinoto.widget.CircleImageView;

/**
 * Interest search results. Opened for a result ("for_result"), a tap returns the interest; opened
 * to pick a super interest ("super_interest"), a tap opens its editor; otherwise the row's button
 * adds the interest to mine.
 */
public class InterestListAdapter extends AbstractAdapter<InterestInfo> {

    private SearchInterestFragment fragment;

    public InterestListAdapter(SearchInterestFragment fragment) {
        this.fragment = fragment;
        this.context = fragment.getActivity();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.item_search_interest, null);
        }
        final InterestInfo info = list.get(position);
        CircleImageView thumb = (CircleImageView) convertView.findViewById(R.id.thumb);
        TextView label = (TextView) convertView.findViewById(R.id.label);
        TextView button = (TextView) convertView.findViewById(R.id.button);
        if (info.getThumb() != null) {
            thumb.setUrl(info.getThumb().getUrl(ImageSize.Image_200));
        }
        label.setText(info.getName());
        final Bundle args = fragment.getArguments();
        // A missing arguments bundle counts as neither mode and shows the add button.
        if (args != null && (args.getBoolean("for_result") || args.getBoolean("super_interest"))) {
            button.setVisibility(View.GONE);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When both flags are set, for_result wins: the activity returns the id and
                    // name with RESULT_OK and finishes.
                    if (args.getBoolean("for_result")) {
                        Intent data = new Intent();
                        data.putExtra("interest_id", info.getId());
                        data.putExtra("interest_name", info.getName());
                        fragment.getActivity().setResult(Activity.RESULT_OK, data);
                        fragment.getActivity().finish();
                    } else {
                        // The super-interest editor gets the same id and name under the same keys,
                        // as Bundle strings, and is started from the tapped view.
                        Bundle bundle = new Bundle();
                        bundle.putString("interest_id", info.getId());
                        bundle.putString("interest_name", info.getName());
                        FragmentUtils.startFragmentActivityFromView(fragment.getActivity(), SuperInterestEditFragment.class, bundle, v);
                    }
                }
            });
            return convertView;
        }
        // Clearing the row's click listener leaves the button as the only tap target in this mode.
        convertView.setOnClickListener(null);
        button.setVisibility(View.VISIBLE);
        // An interest already contained shows as added with a disabled button, so this row cannot
        // request it twice.
        button.setText(info.isContain() ? R.string.added : R.string.add);
        button.setEnabled(!info.isContain());
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AddInterestRequest(fragment.getActivity(), fragment.getLoaderManager(), new AbstractApiCallbacks<Meta>() {
                    @Override
                    protected void onSuccessResult(Meta result) {
                        // Marking the item and calling notifyDataSetChanged redraws the row
                        // through the branch above, which turns its button to added and disables
                        // it.
                        info.setContain(true);
                        notifyDataSetChanged();
                        Toaster.show(AppContext.getContext(), R.string.add_success);
                    }

                    @Override
                    protected void onResponse(ApiResponse<Meta> response) {
                        // Responses handled here are reported through
                        // ResponseMessage.showResponseError with the application context.
                        ResponseMessage.showResponseError(AppContext.getContext(), response);
                    }
                }).addInterest(info.getName());
            }
        });
        return convertView;
    }
}
