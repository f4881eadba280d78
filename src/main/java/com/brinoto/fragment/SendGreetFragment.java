/*
 * show packs the user id and source into arguments and opens this fragment in its own activity;
 * onCreate reads them back. The body button and the action bar's send button both lead to
 * onGreetClick. The sending flag blocks a second send from starting until the first load ends. A
 * successful send shows a toast, hides the keyboard and finishes the activity.
 */
package com.brinoto.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.api.HttpMethod;
import com.brinoto.api.request.SimpleRequest;
import com.brinoto.fragment.base.JiemoFragment;
import com.brinoto.model.Meta;
import com.brinoto.service.AuthHelper;
import com.brinoto.utils.FragmentUtils;
import com.brinoto.utils.ResponseMessage;
import com.brinoto.utils.Toaster;
import com.brinoto.widget.ActionbarButton;

/**
 * Writes and sends a greeting (greet/text) to one user. Arguments: "user_id", and "send_from",
 * which goes to the server as "from".
 */
public class SendGreetFragment extends JiemoFragment {
    private String userId;
    /**
     * Falls back to 0 when the argument is absent, since getInt's default is 0.
     */
    private int sendFrom;
    private EditText greetText;
    /**
     * True from the start of a send until its load ends.
     */
    private boolean sending;

    public static void show(Context context, String userId, View v, int sendFrom) {
        Bundle args = new Bundle();
        args.putString("user_id", userId);
        args.putInt("send_from", sendFrom);
        FragmentUtils.startFragmentActivityFromView(context, SendGreetFragment.class, args, v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            userId = getArguments().getString("user_id");
            sendFrom = getArguments().getInt("send_from");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_send_greet, container, false);
        greetText = (EditText) view.findViewById(R.id.greet_text);
        view.findViewById(R.id.send_greet).setOnClickListener(SendGreetClickListener.create(this));
        // Posted so that it runs after the view has been returned and attached.
        handler.post(SendGreetRunnable.create(this));
        return view;
    }

    @Override
    public String getTitle() {
        return getString(R.string.send_greet);
    }

    @Override
    public ActionBarConfigurer getActionBarConfigurer() {
        return new SendActionBar(this);
    }

    /**
     * Puts the cursor in the text box and opens the keyboard.
     */
    final void refresh() {
        if (greetText != null) {
            greetText.requestFocus();
            showSoftInput();
        }
    }

    final void onGreetClick(View view) {
        // Returns quietly during a send, when there is no target user, or when the fragment is
        // detached.
        if (sending || TextUtils.isEmpty(userId) || getActivity() == null) {
            return;
        }
        String text = greetText.getText().toString().trim();
        // Blank or whitespace-only input, such as "   ", trims to empty and is replaced by the
        // default greeting.
        if (TextUtils.isEmpty(text)) {
            text = getString(R.string.default_greet_text);
        }
        sending = true;
        SimpleRequest request = new SimpleRequest(getActivity(), getLoaderManager(), new AbstractApiCallbacks<Meta>() {
            @Override
            protected void onSuccessResult(Meta result) {
                Toaster.show(AppContext.getContext(), R.string.greet_success);
                hideSoftInput();
                // The activity may already be gone by the time the response arrives.
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }

            @Override
            protected void onResponse(ApiResponse<Meta> response) {
                // The base handling runs first, then any error is shown with the application
                // context.
                super.onResponse(response);
                ResponseMessage.showResponseError(AppContext.getContext(), response);
            }

            @Override
            public void onLoadEnd() {
                // Clearing sending in onLoadEnd rather than in onSuccessResult lets a later tap
                // send again once the load has ended.
                sending = false;
            }
        }) {
            @Override
            public HttpMethod getMethod() {
                return HttpMethod.POST;
            }

            @Override
            protected String getPath() {
                return "greet/text";
            }
        };
        // The session is the current user's uid and the target's id joined by a dot, for example
        // "12.34".
        request.getParams().put("session", AuthHelper.getInstance().getUserUid() + "." + userId);
        request.getParams().put("text", text);
        request.getParams().put("from", sendFrom);
        request.load();
    }

    /**
     * Action bar with a send button on the right.
     */
    static final class SendActionBar extends JiemoFragment.StandardActionBar {
        final SendGreetFragment fragment;

        SendActionBar(SendGreetFragment fragment) {
            super(fragment);
            this.fragment = fragment;
        }

        @Override
        public View createRightView(LayoutInflater inflater, ViewGroup container) {
            ActionbarButton sendButton = new ActionbarButton(inflater.getContext());
            sendButton.setText(R.string.dialog_send);
            // This button goes through onInnerClick to the same onGreetClick as the button in the
            // body.
            sendButton.setOnClickListener(SendGreetInnerClickListener.create(this));
            container.addView(sendButton);
            return sendButton;
        }

        void onInnerClick(View view) {
            fragment.onGreetClick(view);
        }
    }
}
