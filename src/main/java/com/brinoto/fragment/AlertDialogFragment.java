/*
 * Builds a one-button alert from its arguments. The message comes from "message", an optional
 * title from "title", and an optional string resource id under "button" replaces the default
 * confirm label. Arguments must be set before the dialog is created, because getArguments is used
 * without a null check.
 */
package com.brinoto.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.brinoto.R;
import com.brinoto.widget.JiemoCommonDialogBuilder;

public class AlertDialogFragment extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        String message = bundle.getString("message");
        String title = null;
        int button = R.string.confirm;
        if (bundle.containsKey("title")) {
            title = bundle.getString("title");
        }
        if (bundle.containsKey("button")) {
            button = bundle.getInt("button");
        }
        JiemoCommonDialogBuilder builder = new JiemoCommonDialogBuilder(getActivity()).setMessage(message);
        if (title != null) {
            builder.setTitle(title);
        }
        // show() is called on the builder and the dialog it shows is returned. The button does
        // nothing but dismiss it.
        return builder.setPositiveButton(button, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int id) {
                dialogInterface.dismiss();
            }
        }).show();
    }
}
