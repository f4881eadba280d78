/*
 * Lets the user edit a club position in one text field and hands the edited text back to the
 * calling activity. onCreateView fills the field from the "bundle_name" argument and enforces a
 * length cap through MaxLengthTextWatcher. It also shows a clear button only while the field has
 * text. The action bar gets a cancel view and a finish view, and both compare the field with the
 * current user's club position. Cancel either finishes at once or asks for confirmation first.
 * Finish shows a toast when there is nothing to save; otherwise it returns the text under
 * "bundle_name" with RESULT_OK. Because both handlers read currentUser, onCreateView must run
 * before either can be clicked.
 */
package com.brinoto.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.fragment.base.JiemoFragment;
import com.brinoto.fragment.base.JiemoFragment.StandardActionBar;
import com.brinoto.model.UserInfo;
import com.brinoto.service.AuthHelper;
import com.brinoto.utils.MaxLengthTextWatcher;
import com.brinoto.utils.Toaster;
import com.brinoto.widget.ActionbarButton;
import com.brinoto.widget.BaseDialog;
import com.brinoto.widget.JiemoDialogBuilder;

public class ClubPositionSelectFragment extends JiemoFragment {
    /**
     * Character cap passed to the watcher; going past it triggers onExceedLength, which adds a
     * toast here.
     */
    private final int maxLength = 10;
    EditText editText;
    ImageView clearButton;
    View cancelActionView;
    View finishActionView;
    UserInfo currentUser;
    /**
     * Created lazily on the first showConfirmDialog call and reused on later calls.
     */
    private BaseDialog confirmDialog;

    public ClubPositionSelectFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // Cached as the baseline that both action bar handlers compare the edited text against.
        currentUser = AuthHelper.getInstance().getCurrentUser();
        // If the arguments bundle is missing, or has no string under "bundle_name", title.length()
        // below throws.
        String title = bundle.getString("bundle_name");
        View parent = inflater.inflate(R.layout.fragment_club_position_select, null);
        clearButton = (ImageView) parent.findViewById(R.id.edit_text_clear_btn);
        editText = (EditText) parent.findViewById(R.id.text);
        editText.setText(title);
        // Places the cursor after the prefilled text.
        editText.setSelection(title.length());
        editText.setHint(R.string.club_position_hint);
        // Sets the initial state only; from here on the watcher keeps the clear button in step
        // with the text.
        if (editText.length() == 0) {
            clearButton.setVisibility(View.GONE);
        }
        editText.addTextChangedListener(new MaxLengthTextWatcher(editText, maxLength) {
            @Override
            public void afterTextChanged(Editable s) {
                // The base watcher does its length handling before the clear button's visibility
                // is updated.
                super.afterTextChanged(s);
                clearButton.setVisibility(editText.length() > 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            protected void onExceedLength() {
                super.onExceedLength();
                Toaster.show(AppContext.getContext(), R.string.input_too_long);
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires afterTextChanged, which hides this button.
                editText.setText("");
            }
        });

        return parent;
    }

    @Override
    public ActionBarConfigurer getActionBarConfigurer() {
        return new StandardActionBar(this) {
            @Override
            public String getTitle() {
                return AppContext.getContext().getString(R.string.club_user_position_select);
            }

            @Override
            public View createContentView(LayoutInflater inflater, ViewGroup container) {
                cancelActionView = inflater.inflate(R.layout.actionbar_text_button, container);
                ActionbarButton button = (ActionbarButton) cancelActionView.findViewById(R.id.title);
                button.setText(R.string.cancel);
                cancelActionView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Leave at once when the input is unchanged, otherwise ask first
                        if ((!TextUtils.isEmpty(currentUser.getClubPosition()) &&
                            TextUtils.equals(editText.getText().toString(), currentUser.getClubPosition()))) {
                            getActivity().finish();
                        } else if(TextUtils.isEmpty(currentUser.getClubPosition()) &&
                            TextUtils.isEmpty(editText.getText().toString())) {
                            // For example, a stored position of "" and a field of "" means nothing
                            // was entered, so the screen closes without prompting.
                            getActivity().finish();
                        } else {
                            // Covers every real change, for example stored "A" with field "AB",
                            // stored "" with field "A", or stored "A" with the field cleared.
                            showConfirmDialog();
                        }
                    }
                });
                return cancelActionView;
            }

            @Override
            public View createActionBarView(LayoutInflater inflater, ViewGroup container) {
                finishActionView = inflater.inflate(R.layout.actionbar_text_button, container);
                ActionbarButton button = (ActionbarButton) finishActionView.findViewById(R.id.title);
                button.setText(R.string.finish);
                finishActionView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the same two tests as cancel, but a match here means there is
                        // nothing to save, so the user gets a toast instead of a result.
                        if ((!TextUtils.isEmpty(currentUser.getClubPosition()) &&
                            TextUtils.equals(editText.getText().toString(), currentUser.getClubPosition()))) {
                            showInvalidToast();
                        } else if(TextUtils.isEmpty(currentUser.getClubPosition()) &&
                            TextUtils.isEmpty(editText.getText().toString())) {
                            showInvalidToast();
                        } else {
                            // Reached when the text differs from a non-empty stored position or is
                            // non-empty with none stored; clearing an existing position returns an
                            // empty string.
                            Intent data = new Intent();
                            data.putExtra("bundle_name", editText.getText().toString());
                            getActivity().setResult(Activity.RESULT_OK, data);
                            getActivity().finish();
                            hideSoftInput();
                        }
                    }
                });
                return finishActionView;
            }

        };
    }

    final void showInvalidToast() {
        Toaster.show(getActivity(), R.string.club_position_invalidate);
    }

    final void showConfirmDialog() {
        // Built only once; the show() at the end of the chain displays it on this first call.
        if (confirmDialog == null) {
            confirmDialog = new JiemoDialogBuilder(getActivity())
                    .setMessage(R.string.club_position_input_change_dialog)
                    .setPositiveButton(R.string.ignore, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Choosing ignore discards the edit by finishing without setting any
                            // result.
                            getActivity().finish();
                        }
                    })
                    .setNegativeButton(R.string.continue_input, null)
                    .show();
        }
        // On later calls the cached dialog is shown again only if it is hidden, so repeated cancel
        // taps do not show it twice.
        if (!confirmDialog.isShowing()) {
            confirmDialog.show();
        }
    }
}
