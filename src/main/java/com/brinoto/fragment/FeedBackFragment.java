/*
 * Shows a text box and a send button. A tap trims the text and ignores it if it is blank;
 * otherwise it hides the keyboard and submits the text through FeedbackRequest, with
 * FeedBackCallbacks bound to this fragment. The views are looked up in onCreateView and kept in
 * package-private fields.
 */
package com.brinoto.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.api.request.FeedbackRequest;
import com.brinoto.fragment.base.JiemoFragment;

/**
 * Settings → feedback: the typed text goes to "feedback/android"; FeedBackCallbacks thanks the user
 * and closes the screen, or reports the failure.
 */
public class FeedBackFragment extends JiemoFragment implements View.OnClickListener {

    EditText contentInput;
    View sendButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_feedback, container, false);
        contentInput = (EditText) view.findViewById(R.id.feedback_content);
        sendButton = view.findViewById(R.id.feedback_button);
        // The fragment itself is the listener, and onClick does not check which view was clicked.
        sendButton.setOnClickListener(this);
        return view;
    }

    @Override
    public String getTitle() {
        return AppContext.getContext().getString(R.string.feedback_title);
    }

    @Override
    public ActionBarConfigurer getActionBarConfigurer() {
        return new StandardActionBar(this);
    }

    @Override
    public void onClick(View v) {
        String content = contentInput.getText().toString().trim();
        // Whitespace-only input is dropped with nothing sent and no message shown.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        hideSoftInput();
        // A fresh request and callbacks object are created on each tap, using the fragment's
        // loader manager.
        new FeedbackRequest(getActivity(), getLoaderManager(), new FeedBackCallbacks(this)).submitFeedback(content);
    }
}
