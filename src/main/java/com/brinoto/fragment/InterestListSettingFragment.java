/*
 * Inflates three rows that share one click handler, which picks the screen to open from the tapped
 * view's id. Each onResume sends InterestSettingRequest and writes the returned config into the
 * gender label, so a change made in the gender screen shows on return.
 */
package com.brinoto.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinoto.R;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.request.InterestSettingRequest;
import com.brinoto.fragment.base.JiemoFragment;
import com.brinoto.utils.FragmentUtils;

/**
 * Match settings: the gender filter (matchFriend/config, changed in MatchFilterGenderFragment),
 * my interests and adding interests. IS_FROM_MATCH_KEY marks an opening from a match screen.
 */
public class InterestListSettingFragment extends JiemoFragment implements View.OnClickListener {
    public static final String IS_FROM_MATCH_KEY = "is_from_match";

    private TextView genderValue;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_interest_list_setting, container, false);
        genderValue = (TextView) view.findViewById(R.id.gender_value);
        view.findViewById(R.id.gender_row).setOnClickListener(this);
        view.findViewById(R.id.my_interest_row).setOnClickListener(this);
        view.findViewById(R.id.add_interest_row).setOnClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading on every resume rather than once at view creation refreshes the label after the
        // gender screen closes.
        loadGender();
    }

    @Override
    public String getTitle() {
        return getString(R.string.match_setting);
    }

    @Override
    public ActionBarConfigurer getActionBarConfigurer() {
        return new StandardActionBar(this);
    }

    private void loadGender() {
        new InterestSettingRequest(getActivity(), getLoaderManager(), new AbstractApiCallbacks<Integer>() {
            @Override
            protected void onSuccessResult(Integer config) {
                // The answer can arrive after the view or activity is gone, so a null config,
                // label or activity returns without touching any view.
                if (config == null || genderValue == null || getActivity() == null) {
                    return;
                }
                // Codes as in MatchFilterGenderFragment: male 1, female 2, any 3.
                switch (config.intValue() & 3) {
                    // Only the low two bits count: 5 gives 1 and shows male, while 4 gives 0,
                    // which matches no case and leaves the label unchanged.
                    case 1:
                        genderValue.setText(R.string.male);
                        break;
                    case 2:
                        genderValue.setText(R.string.female);
                        break;
                    case 3:
                        genderValue.setText(R.string.no_limit);
                        break;
                }
            }
        }).load();
    }

    @Override
    public void onClick(View v) {
        // Each row passes itself as the view the new screen starts from; any other id opens
        // nothing.
        switch (v.getId()) {
            case R.id.gender_row:
                FragmentUtils.startFragmentActivityFromView(getActivity(), MatchFilterGenderFragment.class, null, v);
                break;
            case R.id.my_interest_row:
                FragmentUtils.startFragmentActivityFromView(getActivity(), ProfileInterestFragment.class, null, v);
                break;
            case R.id.add_interest_row:
                FragmentUtils.startFragmentActivityFromView(getActivity(), AddInterestGuideFragment.class, null, v);
                break;
        }
    }
}
