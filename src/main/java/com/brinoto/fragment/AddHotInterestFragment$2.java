package com.brinoto.fragment;

import android.view.View;

import com.brinoto.R;
import com.brinoto.widget.JiemoDialogBuilder;

class AddHotInterestFragment$2 implements View.OnClickListener {
    final AddHotInterestFragment fragment;

    AddHotInterestFragment$2(AddHotInterestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // The dialog is built and shown on the first tap. Later taps show it again only when it is
        // not already showing.
        if (this.fragment.dialog == null) {
            this.fragment.dialog = new JiemoDialogBuilder(this.fragment.getActivity()).setMessage(R.string.InsufficientNumberOfAdZodiacSelected).setPositiveButton(R.string.ok, true, null).show();

        }
        if (!this.fragment.dialog.isShowing()) {
            this.fragment.dialog.show();
        }
    }
}
