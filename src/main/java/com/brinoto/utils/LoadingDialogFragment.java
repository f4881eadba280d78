package com.brinoto.utils;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/**
 * Modal progress dialog with a message. When cancelable, the back key closes it and calls the
 * LoadingBackListener (callers cancel their request there). Shown and dismissed by tag.
 */
public class LoadingDialogFragment extends DialogFragment {
    private static final String ARG_MESSAGE = "message";
    private static final String ARG_MESSAGE_RES = "messageRes";
    private static final String ARG_TOUCH_OUTSIDE = "canceledOnTouchOutside";
    private static final String ARG_CANCELABLE = "cancelable";

    public interface LoadingBackListener {
        void onLoadingBack();
    }

    private LoadingBackListener loadingBackListener;

    public static LoadingDialogFragment newInstance(String message) {
        return newInstance(message, false, true);
    }

    public static LoadingDialogFragment newInstance(String message, boolean canceledOnTouchOutside, boolean cancelable) {
        Bundle args = new Bundle();
        args.putString(ARG_MESSAGE, message);
        return create(args, canceledOnTouchOutside, cancelable);
    }

    public static LoadingDialogFragment newInstanceFromResIdDefault(int messageRes) {
        return newInstanceFromResId(messageRes, true);
    }

    public static LoadingDialogFragment newInstanceFromResId(int messageRes, boolean cancelable) {
        Bundle args = new Bundle();
        args.putInt(ARG_MESSAGE_RES, messageRes);
        return create(args, false, cancelable);
    }

    private static LoadingDialogFragment create(Bundle args, boolean canceledOnTouchOutside, boolean cancelable) {
        args.putBoolean(ARG_TOUCH_OUTSIDE, canceledOnTouchOutside);
        args.putBoolean(ARG_CANCELABLE, cancelable);
        LoadingDialogFragment fragment = new LoadingDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public LoadingDialogFragment setLoadingBackListener(LoadingBackListener listener) {
        this.loadingBackListener = listener;
        return this;
    }

    /** Replaces a dialog already shown under tag; allowed after state save. */
    public void showByTag(FragmentManager manager, String tag) {
        if (manager == null) {
            return;
        }
        dismissByTag(manager, tag);
        manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
    }

    public static void dismissByTag(FragmentManager manager, String tag) {
        if (manager == null) {
            return;
        }
        Fragment fragment = manager.findFragmentByTag(tag);
        if (fragment instanceof DialogFragment) {
            ((DialogFragment) fragment).dismissAllowingStateLoss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        String message = args.getString(ARG_MESSAGE);
        if (args.containsKey(ARG_MESSAGE_RES)) {
            message = getString(args.getInt(ARG_MESSAGE_RES));
        }
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setIndeterminate(true);
        if (message != null && message.length() > 0) {
            dialog.setMessage(message);
        }
        boolean cancelable = args.getBoolean(ARG_CANCELABLE, true);
        setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable && args.getBoolean(ARG_TOUCH_OUTSIDE));
        return dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (loadingBackListener != null) {
            loadingBackListener.onLoadingBack();
        }
    }
}
