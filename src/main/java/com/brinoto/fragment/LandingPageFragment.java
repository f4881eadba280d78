/*
 * Both buttons share one onClick: login swaps LoginFragment into fragment_holder under its class
 * name as a back-stack transaction, while register starts NewRegisterHolderFragment in its own
 * activity from the tapped view.
 */
package com.brinoto.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brinoto.R;
import com.brinoto.fragment.base.JiemoFragment;
import com.brinoto.fragment.new_login.fragment.NewRegisterHolderFragment;
import com.brinoto.login.fragment.LoginFragment;
import com.brinoto.utils.FragmentUtils;

/**
 * LoginActivity's first page: log in with phone and password (LoginFragment in the same holder,
 * back returns here) or register with phone and SMS code (NewRegisterHolderFragment).
 */
public class LandingPageFragment extends JiemoFragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_landing_page, container, false);
        view.findViewById(R.id.landing_login).setOnClickListener(this);
        view.findViewById(R.id.landing_register).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.landing_login:
                // The replace uses this fragment's own manager, so it acts on the holder of the
                // activity hosting this page.
                getFragmentManager().beginTransaction()
                        .replace(R.id.fragment_holder, new LoginFragment(), LoginFragment.class.getName())
                        .addToBackStack(null).commit();
                break;
            case R.id.landing_register:
                // Registration opens in a separate activity, leaving this page's holder as it is.
                FragmentUtils.startFragmentActivityFromView(getActivity(), NewRegisterHolderFragment.class, null, v);
                break;
            default:
                break;
        }
    }
}
