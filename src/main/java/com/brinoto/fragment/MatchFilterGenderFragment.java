/*
 * Lets the user choose which gender to be matched with from three options, showing the value
 * stored on the server and posting any change back. initViews wires the click listeners and then
 * calls loadGender, whose reply goes through applyGender, which masks the value and calls
 * updateSelection with persistent set to false. Only a tap, through onClick, calls updateSelection
 * with persistent set to true, which sends saveGender. After a successful save, applyGender
 * re-applies the same value. Because that view is already selected, the call normally returns
 * early and does not save again.
 */
package com.brinoto.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.Variables;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.api.HttpMethod;
import com.brinoto.api.request.InterestSettingRequest;
import com.brinoto.api.request.SimpleRequest;
import com.brinoto.fragment.base.JiemoFragment;
import com.brinoto.model.Meta;
import com.brinoto.utils.ResponseMessage;

public class MatchFilterGenderFragment extends JiemoFragment implements View.OnClickListener
{
    /**
     * Holds the last value received from loadGender; updateSelection declares a local of the same
     * name, so a tap never changes this field.
     */
    int gender;
    private TextView femaleOption;
    private TextView maleOption;
    private TextView anyGenderOption;
    private View closeButton;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // initViews dereferences these four fields when wiring listeners, so this lookup has to
        // have run before it.
        View v = inflater.inflate(R.layout.fragment_match_filter_gender, null);
        femaleOption = (TextView) v.findViewById(R.id.female_option);
        maleOption = (TextView) v.findViewById(R.id.male_option);
        anyGenderOption = (TextView) v.findViewById(R.id.any_gender_option);
        closeButton = v.findViewById(R.id.button_close_fragment);
        return v;
    }

    @Override
    protected void initViews()
    {
        super.initViews();
        femaleOption.setOnClickListener(this);
        maleOption.setOnClickListener(this);
        anyGenderOption.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        // Called after the listeners are set; the loaded value only changes the display and is
        // never sent back.
        loadGender();
    }

    @Override
    public void onClick(View v)
    {
        // The three option ids share one path that selects and saves; the close button finishes
        // the hosting activity.
        switch (v.getId())
        {
        case R.id.female_option:
        case R.id.male_option:
        case R.id.any_gender_option:
            updateSelection(v, true);
            break;
        case R.id.button_close_fragment:
            getActivity().finish();
            break;
        }
    }

    private void updateSelection(View v, boolean persistent)
    {
        // A tap on the option already chosen sends no request, and this check also ends the
        // re-apply that follows a successful save.
        if (v.isSelected())
        {
            return;
        }
        // Codes sent to the server are male 1, female 2 and any 3; 0 would remain only for an id
        // outside these cases.
        int gender = 0;
        switch (v.getId())
        {
        case R.id.female_option:
            gender = 2;
            break;
        case R.id.male_option:
            gender = 1;
            break;
        case R.id.any_gender_option:
            gender = 3;
            break;
        }
        // Exactly one option ends up selected and shows the check drawable at its right end; the
        // other two get resource 0, which clears the drawable.
        femaleOption.setSelected(v.getId() == femaleOption.getId());
        femaleOption.setCompoundDrawablesWithIntrinsicBounds(0, 0, v.getId() == femaleOption.getId()? R.drawable.btn_status_button_checked : 0, 0);
        maleOption.setSelected(v.getId() == maleOption.getId());
        maleOption.setCompoundDrawablesWithIntrinsicBounds(0, 0, v.getId() == maleOption.getId()? R.drawable.btn_status_button_checked : 0, 0);
        anyGenderOption.setSelected(v.getId() == anyGenderOption.getId());
        anyGenderOption.setCompoundDrawablesWithIntrinsicBounds(0, 0, v.getId() == anyGenderOption.getId()? R.drawable.btn_status_button_checked : 0, 0);

        // False when called from applyGender, so displaying a loaded or just-saved value never
        // triggers another request.
        if (persistent)
        {
            saveGender(gender);
        }
    }

    private void saveGender(final int gender)
    {
        Variables.addFlag(4112);
        SimpleRequest request = new SimpleRequest(getActivity(), getLoaderManager(), new AbstractApiCallbacks<Meta>()
        {
            @Override
            protected void onSuccessResult(Meta meta)
            {
                // Re-applies the saved code; the tapped view is already selected, so
                // updateSelection returns at its first check.
                applyGender(gender);
            }

            @Override
            protected void onResponse(ApiResponse<Meta> response)
            {
                // The selection was already changed before the request, and nothing here moves it
                // back.
                ResponseMessage.showResponseError(AppContext.getContext(), response);
            }
        })
        {
            @Override
            public HttpMethod getMethod()
            {
                return HttpMethod.POST;
            }

            @Override
            protected String getPath()
            {
                return "matchFriend/config/update";
            }
        };
        // The chosen code, 1 to 3, goes in the value parameter of the POST.
        request.getParams().put("value", gender);
        request.load();
    }

    private void loadGender()
    {
        InterestSettingRequest request = new InterestSettingRequest(getActivity(), getLoaderManager(), new AbstractApiCallbacks<Integer>()
        {
            @Override
            protected void onSuccessResult(Integer value)
            {
                // Stored in the field before the selection is updated.
                gender = value.intValue();
                applyGender(gender);
            }

            @Override
            protected void onResponse(ApiResponse<Integer> response)
            {
                ResponseMessage.showResponseError(AppContext.getContext(), response);
            }
        });
        request.load();
    }

    private void applyGender(Integer g)
    {
        // only the two low bits hold the selected option
        g = g.intValue() & 3;
        // Worked example: 7 masks to 3 and selects any gender, while 4 masks to 0, matches no case
        // and leaves the selection as it was.
        switch (g.intValue())
        {
        case 1:
            updateSelection(maleOption, false);
            break;
        case 2:
            updateSelection(femaleOption, false);
            break;
        case 3:
            updateSelection(anyGenderOption, false);

        }
    }
}
