/*
 * A full-screen agreement page whose close button finishes the whole hosting activity.
 */
package com.brinoto.fragment.new_login.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brinoto.R;
import com.brinoto.fragment.base.JiemoFragment;

public class UserAgreementFragment extends JiemoFragment {

    private ImageView closeButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with a null parent, so attributes on the root that depend on a
        // parent layout are not applied.
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_agreement_view, null);
        initViews(rootView);
        return rootView;
    }

    protected void initViews(View rootView) {
        super.initViews();
        closeButton = (ImageView) rootView.findViewById(R.id.return_button);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // It finishes the activity rather than popping this fragment, so the caller's
                // screen closes with it.
                getActivity().finish();
            }
        });
    }
}
