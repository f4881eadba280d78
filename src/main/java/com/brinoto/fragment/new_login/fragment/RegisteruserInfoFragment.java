/*
 * Registration step that asks for a name and a gender. The next button is enabled only while the
 * trimmed name is non-empty. onSubmitClick checks both fields again and stops with a toast on the
 * first failure. Only after both checks pass does it write the trimmed name and the Gender value
 * into RegisterInfo, hide the keyboard and call onSubmitStart.
 */
package com.brinoto.fragment.new_login.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.model.Gender;
import com.brinoto.utils.Toaster;

/**
 * Registration step 5: name and gender, kept in the shared RegisterInfo before the avatar step.
 */
public class RegisteruserInfoFragment extends NewRegisterBaseFragment {

    EditText nameEdit;
    RadioGroup genderGroup;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_register_user_info;
    }

    @Override
    protected void initViews(View rootView) {
        nameEdit = (EditText) rootView.findViewById(R.id.et_user_name);
        genderGroup = (RadioGroup) rootView.findViewById(R.id.rg_gender);
        // A tap on this button calls clearState, not onSubmitClick.
        rootView.findViewById(R.id.next_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearState();
            }
        });
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The name is trimmed before the check, so an input of only spaces, such as "  ",
                // keeps the button disabled.
                setButtonEnabled(!TextUtils.isEmpty(s.toString().trim()));
            }
        });
        // The watcher fires only when the text changes, so this sets the starting state for any
        // text that is already there.
        setButtonEnabled(!TextUtils.isEmpty(nameEdit.getText().toString().trim()));
    }

    @Override
    protected void onSubmitClick() {
        String name = nameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            Toaster.show(AppContext.getContext(), R.string.toast_empty_name);
            return;
        }
        int checked = genderGroup.getCheckedRadioButtonId();
        // A group with no choice returns -1, which falls into this branch just like any id other
        // than male or female.
        if (checked != R.id.male && checked != R.id.female) {
            Toaster.show(AppContext.getContext(), R.string.toast_empty_gender);
            return;
        }
        // Both fields are written only after both checks pass, so RegisterInfo is never left half
        // updated.
        getRegisterInfo().setName(name);
        getRegisterInfo().setGender(checked == R.id.male ? Gender.Male.getValue() : Gender.Female.getValue());
        hideKeyboard();
        onSubmitStart();
    }
}
