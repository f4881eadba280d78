/*
 * Lets the user change their display name on a screen that shows one of three panels, chosen from
 * a fetched status and an audit code passed in the arguments. initData posts a status request, and
 * bindStatus then shows the status, audit or edit panel and links the name field to the save
 * button in the action bar. Saving checks the name against the 2–8 length range, verifies it
 * unless FileUtils.isInNameList accepts it, and POSTs it to the update-name path. When the user
 * has no stored credentials, a photo must be uploaded first, and its returned image id travels
 * with the name. All loading dialogs share one tag, so any callback's dismiss closes whichever one
 * is open.
 */
package com.brinoto.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.api.HttpMethod;
import com.brinoto.api.request.ProfileUserRequest;
import com.brinoto.api.request.RegisterUploadImageRequest;
import com.brinoto.api.request.SimpleRequest;
import com.brinoto.api.request.UpdateStarStatusRequest;
import com.brinoto.api.request.VerifyNameRequest;
import com.brinoto.fragment.base.JiemoFragment;
import com.brinoto.fragment.base.JiemoFragment.StandardActionBar;
import com.brinoto.model.ApiConstants;
import com.brinoto.model.ImageInfo;
import com.brinoto.model.ImageSize;
import com.brinoto.model.Meta;
import com.brinoto.model.ProfileReporse;
import com.brinoto.model.UpdateStarStatusInfo;
import com.brinoto.model.UserInfo;
import com.brinoto.service.AuthHelper;
import com.brinoto.utils.FileUtils;
import com.brinoto.utils.FragmentUtils;
import com.brinoto.utils.LoadingDialogFragment;
import com.brinoto.utils.MaxLengthTextWatcher;
import com.brinoto.utils.OnSelectImageResultCallback;
import com.brinoto.utils.PublisherHelper;
import com.brinoto.utils.ResponseMessage;
import com.brinoto.utils.Toaster;
import com.brinoto.widget.ActionbarButton;
import com.brinoto.widget.BaseDialog;
import com.brinoto.widget.CircleImageView;
import com.brinoto.widget.JiemoDialogBuilder;
import com.brinoto.widget.JiemoImageView;

import java.util.Locale;

/**
 * Registered as the click listener for the upload prompt, the uploaded image and the contact link.
 * It also serves as the OnSelectImageResultCallback handed to PublisherHelper, but captured photos
 * are processed in onActivityResult.
 */
public class ModifyNameFragment extends JiemoFragment implements View.OnClickListener, OnSelectImageResultCallback {
    /**
     * editPanel, statusPanel and auditPanel are alternatives: every branch of bindStatus makes
     * exactly one of them visible and hides the other two.
     */
    private View editPanel;
    View statusPanel;
    private View auditPanel;
    private View tipPanel;
    TextView studentNameLabel;
    EditText nameInput;
    private View studentInfoPanel;
    TextView studentIdLabel;
    /**
     * uploadPrompt and uploadedImage swap visibility: a successful upload hides the prompt and
     * shows the image, and tapping either one reopens the camera.
     */
    View uploadPrompt;
    TextView contactLink;
    JiemoImageView uploadedImage;
    /**
     * verifyPanel is hidden when the user already has credentials. It is shown again after a
     * profile reload that follows a 40057 response on save.
     */
    View verifyPanel;
    private View hintPanel;
    /**
     * Set from the status request's success result, and null until that request succeeds.
     */
    UpdateStarStatusInfo starStatus;
    /**
     * The root of the right action-bar view, assigned only in createRightView. enableSave and
     * disableSave guard against null, but bindStatus and the request callbacks dereference it
     * directly, so the action bar must be built before any of them runs.
     */
    View saveButton;
    /**
     * Label inside saveButton. Its color is switched between the empty and enabled colors whenever
     * the name field goes empty or non-empty.
     */
    ActionbarButton saveText;
    /**
     * Taken from AuthHelper in onCreate. It is replaced by the user from a ProfileUserRequest when
     * the save flow reloads the profile, which changes which save branch the next tap takes.
     */
    UserInfo currentUser;
    /**
     * Built in onCreate from the saved state. It opens the camera and holds the temp file that
     * onActivityResult uploads.
     */
    private PublisherHelper publisher;
    /**
     * Image id returned by RegisterUploadImageRequest, and null until an upload succeeds. In the
     * save branch for users without credentials it must be non-empty before anything is sent, and
     * it is added as the "studentCredentials" parameter.
     */
    String studentCredentials;
    /**
     * Created on first use and then reused by showDiscardDialog and showErrorDialog, so repeated
     * triggers do not build new dialogs.
     */
    private BaseDialog discardDialog;
    private BaseDialog errorDialog;
    private CircleImageView avatarView;
    private TextView nameView;
    /**
     * Read from the "nameAuditResult" argument. The value 2 selects the audit panel and the value
     * 3 shows tipPanel in the edit panel; any other value, including the default 0, leads to the
     * plain edit panel.
     */
    int auditResult;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentUser = AuthHelper.getInstance().getCurrentUser();
        publisher = new PublisherHelper(savedInstanceState, this);
        // With no arguments bundle, auditResult keeps its field default of 0. getInt also returns
        // 0 when the key is absent, so both cases reach the edit branch of bindStatus.
        if (getArguments() != null){
            auditResult = getArguments().getInt("nameAuditResult");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout_ attributes are not resolved against a
        // container; the framework attaches the returned view itself.
        View view = inflater.inflate(R.layout.modify_name, null);

        editPanel = view.findViewById(R.id.edit_panel);
        statusPanel = view.findViewById(R.id.status_panel);
        auditPanel = view.findViewById(R.id.audit_panel);
        tipPanel = view.findViewById(R.id.tip_panel);
        studentNameLabel = (TextView)view.findViewById(R.id.label_student_name);
        nameInput = (EditText)view.findViewById(R.id.input);
        studentInfoPanel = view.findViewById(R.id.student_info_panel);
        studentIdLabel = (TextView)view.findViewById(R.id.label_student_id);
        uploadPrompt = view.findViewById(R.id.image_upload_prompt);
        contactLink = (TextView)view.findViewById(R.id.link_contact);
        uploadedImage = (JiemoImageView)view.findViewById(R.id.uploaded_image);
        verifyPanel = view.findViewById(R.id.verify_panel);
        hintPanel = view.findViewById(R.id.hint_panel);

        avatarView = (CircleImageView)view.findViewById(R.id.avatar);
        nameView = (TextView)view.findViewById(R.id.name);

        // Only these three views route to this fragment's onClick from here. Each click is
        // dispatched by view id.
        uploadPrompt.setOnClickListener(this);
        contactLink.setOnClickListener(this);
        uploadedImage.setOnClickListener(this);

        return view;
    }

    /**
     * Posted to the handler rather than run directly, so the show is queued in order with
     * hideLoading. Because the queue runs in posting order, a dismiss posted after this show
     * cannot run before it. The tag "ModifyNameFragment" is the same one that every dismissByTag
     * call in this class uses.
     */
    final void showLoading(){
        handler.post(new Runnable() {
            @Override
            public void run() {
                LoadingDialogFragment.newInstanceFromResIdDefault(R.string.loading).showByTag(ModifyNameFragment.this.getChildFragmentManager(), "ModifyNameFragment");
            }
        });
    }

    /**
     * Posting the dismiss keeps it behind any pending showLoading on the same handler. For
     * example, if onLoadStart and onLoadEnd fire back to back, the dialog still ends up closed.
     */
    final void hideLoading(){
        handler.post(new Runnable() {
            @Override
            public void run() {
                LoadingDialogFragment.dismissByTag(ModifyNameFragment.this.getChildFragmentManager(), "ModifyNameFragment");
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // Started from the queue, behind the action bar binding the activity posts in onResume, so
        // saveButton exists before bindStatus reads it.
        handler.post(new Runnable() { public void run() {
        // The loading dialog is shown in onLoadStart and hidden in both onLoadEnd and onResponse.
        // onSuccessResult stores the status and immediately binds it.
        new UpdateStarStatusRequest(getActivity(), getLoaderManager(), new AbstractApiCallbacks<UpdateStarStatusInfo>() {
            @Override
            public void onLoadStart() {
                super.onLoadStart();
                showLoading();
            }

            @Override
            public void onLoadEnd() {
                super.onLoadEnd();
                hideLoading();
            }

            @Override
            protected void onSuccessResult(UpdateStarStatusInfo result) {
                starStatus = result;
                bindStatus(starStatus);
            }

            @Override
            protected void onResponse(ApiResponse<UpdateStarStatusInfo> response) {
                super.onResponse(response);
                // Casts the activity to Context for the showResponseError overload. The loading
                // dialog is hidden here as well as in onLoadEnd.
                ResponseMessage.showResponseError((Context) getActivity(), response);
                hideLoading();
            }
        }){
            // The anonymous subclass supplies the status path, and load() starts the request once
            // the object is built.
            @Override
            protected String getPath() {
                return "v2/user/info/updateStar/status";
            }
        }.load();
        }});
    }

    /**
     * The server state takes precedence over the argument: a status with getNameState() == 1 shows
     * the status panel even if auditResult is 2. A null status, for example a success with no
     * body, skips that check and goes on to the auditResult tests.
     */
    private void bindStatus(UpdateStarStatusInfo status){
        if (status != null && status.getNameState() == 1){
            statusPanel.setVisibility(View.VISIBLE);
            auditPanel.setVisibility(View.GONE);
            editPanel.setVisibility(View.GONE);
            saveButton.setVisibility(View.GONE);
            studentInfoPanel.setVisibility(View.GONE);
        }else if (auditResult == 2){
            statusPanel.setVisibility(View.GONE);
            editPanel.setVisibility(View.GONE);
            auditPanel.setVisibility(View.VISIBLE);
            avatarView.setUrl(currentUser.getAvatar().getUrl(ImageSize.Image_200));
            nameView.setText(currentUser.getName());
            saveButton.setVisibility(View.GONE);
            studentInfoPanel.setVisibility(View.GONE);
        }else{
            statusPanel.setVisibility(View.GONE);
            auditPanel.setVisibility(View.GONE);
            editPanel.setVisibility(View.VISIBLE);
            saveButton.setVisibility(View.VISIBLE);

            // The watcher is built with 20, and its currentLength feeds updateSaveButton after the
            // empty check. Both rules agree that an empty field disables save and any non-empty
            // text enables it. The color change applies only to saveText, while enabling goes
            // through saveButton.
            nameInput.addTextChangedListener(new MaxLengthTextWatcher(nameInput, 20){
                @Override
                public void afterTextChanged(Editable s) {
                    super.afterTextChanged(s);

                    if (TextUtils.isEmpty(nameInput.getText().toString())){
                        saveText.setTextColor(getResources().getColor(R.color.text_empty));
                        saveButton.setEnabled(false);
                    }else {
                        saveText.setTextColor(getResources().getColor(R.color.actionbar_button_enable_text_color));
                        saveButton.setEnabled(true);
                    }
                    updateSaveButton(currentLength);
                }
            });
            // A user who already has credentials gets the student info panel with the upload
            // prompt, labels and verify panel hidden. This matches the first save branch, which
            // sends only the name.
            if (currentUser.ismExitStudentCredentials() == true){
                studentNameLabel.setVisibility(View.GONE);
                uploadPrompt.setVisibility(View.GONE);
                studentIdLabel.setVisibility(View.GONE);
                studentInfoPanel.setVisibility(View.VISIBLE);
                verifyPanel.setVisibility(View.GONE);
            }


            // Puts the cursor at the current name's length, capped at 8, the same cap the save
            // button enforces. For example, a 5-char name puts the cursor at 5 and a 12-char name
            // puts it at 8. The index comes from currentUser.getName(), bounded by the field's own
            // text, since setSelection needs an index no larger than the text in the field.
            if (!TextUtils.isEmpty(nameInput.getText().toString())){
                // The cap of 8 here matches the save rule that rejects names longer than 8
                // characters.
                int maxCursarLength = currentUser.getName().length();
                if (maxCursarLength > 8){
                    maxCursarLength = 8;
                }
                maxCursarLength = Math.min(maxCursarLength, nameInput.getText().length());
                nameInput.setSelection(maxCursarLength);
            }

            // tipPanel depends only on auditResult: 3 shows it, and every other value hides it.
            if (auditResult == 3){
                tipPanel.setVisibility(View.VISIBLE);
            }else{
                tipPanel.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Guards against null because saveButton exists only after the action bar's createRightView
     * has run.
     */
    private void enableSave() {
        if (saveButton != null) {
            saveButton.setEnabled(true);
        }
    }

    private void disableSave(){
        if (saveButton != null){
            saveButton.setEnabled(false);
        }
    }

    /**
     * A length of 1 or more enables save, and 0 disables it. For example, deleting the last
     * character gives 0, so save is disabled.
     */
    private void updateSaveButton(int length){
        if (length >= 1){
            enableSave();
        }else{
            disableSave();
        }
    }

    /**
     * The left view is a cancel button with a discard check, and the right view is the save button
     * that drives the whole update flow.
     */
    @Override
    public ActionBarConfigurer getActionBarConfigurer() {

        return new StandardActionBar(this) {
            @Override
            public String getTitle() {
                return AppContext.getContext().getString(R.string.account_nickname);
            }

            @Override
            public View createLeftView(LayoutInflater inflater, ViewGroup container) {
                // Reuses the save-button layout and relabels it as cancel. The local saveButton
                // here only shadows the field, and the field itself is never assigned in this
                // method.
                View left = inflater.inflate(R.layout.actionbar_save_button, container);
                ActionbarButton saveButton = (ActionbarButton)left.findViewById(R.id.btn_primary);
                saveButton.setText(R.string.cancel);
                left.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hideKeyboard();
                        // When the status panel is visible or auditResult is 2, there is nothing
                        // editable, so the activity finishes at once. Otherwise the discard dialog
                        // appears only for non-empty text that differs from currentUser.getName().
                        // For example, a name "Ann" with the field holding "Anna" shows the
                        // dialog, while an empty field or "Ann" finishes immediately.
                        if ((statusPanel.getVisibility() == View.VISIBLE) || (auditResult == 2)){
                            getActivity().finish();
                        }else{
                            if (!TextUtils.isEmpty(nameInput.getText().toString())) {
                                if (!TextUtils.isEmpty(nameInput.getText().toString()) && !TextUtils.equals(nameInput.getText().toString(), currentUser.getName())) {
                                    showDiscardDialog();
                                } else {
                                    getActivity().finish();
                                }
                            } else {
                                getActivity().finish();
                            }
                        }
                    }
                });
                return left;
            }

            @Override
            public View createRightView(LayoutInflater inflater, ViewGroup container) {
                // Assigns the saveButton and saveText fields that bindStatus and the callbacks
                // rely on. The initial enabled state and color come from whatever text the field
                // holds at this point.
                saveButton = inflater.inflate(R.layout.actionbar_save_button, container);
                saveText = (ActionbarButton)saveButton.findViewById(R.id.btn_primary);
                if (TextUtils.isEmpty(nameInput.getText().toString())){
                    saveText.setTextColor(getResources().getColor(R.color.text_empty));
                    saveButton.setEnabled(false);
                }else{
                    saveText.setTextColor(getResources().getColor(R.color.actionbar_button_enable_text_color));
                    saveButton.setEnabled(true);
                }

                saveText.setText(R.string.save);
                saveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The name is captured as final so the nested request classes can send it.
                        // The unchanged and empty checks use the trimmed text, while the 2–8
                        // length checks use the untrimmed text.
                        final String name = nameInput.getText().toString();
                        // This branch is for users who already have credentials, so the update
                        // sends only the name and no uploaded image id.
                        if (currentUser.ismExitStudentCredentials() == true){
                            // Checks run in this order: unchanged, empty, shorter than 2, longer
                            // than 8, then submit. For example, a 9-character name shows the
                            // nickname tip formatted with 8, and "A" shows the name_short toast.
                            if (!TextUtils.isEmpty(name.trim()) && currentUser != null && name.trim().equals(currentUser.getName())){
                                showUnchangedToast();
                            }else if (TextUtils.isEmpty(name.trim())){
                                Toaster.show(getActivity(), R.string.name_empty);
                            }else{
                                if (name.length() < 2){
                                    Toaster.show(getActivity(), R.string.name_short);
                                }else{
                                    if (name.length() > 8){
                                        Toaster.show(getActivity(), getString(R.string.nickname_content_tip, 8));
                                    }else{
                                        // Shown directly rather than through showLoading. It is
                                        // closed by the first dismissByTag reached in the verify
                                        // or update callbacks.
                                        LoadingDialogFragment.newInstanceFromResIdDefault(R.string.loading).showByTag(getChildFragmentManager(), "ModifyNameFragment");
                                        // A name accepted by FileUtils.isInNameList skips the
                                        // verify request and goes straight to the update. Any
                                        // other name must first get a true result from
                                        // VerifyNameRequest.
                                        if ((!FileUtils.isInNameList(name))){
                                            // The request is issued through addNameParam(name); no
                                            // separate load() call appears in this chain.
                                            new VerifyNameRequest(getActivity(), getLoaderManager(), new AbstractApiCallbacks<Boolean>() {
                                                @Override
                                                protected void onSuccessResult(Boolean result) {
                                                    // Only a non-null true result continues to the
                                                    // update. A null or false result closes the loading
                                                    // dialog and shows the invalid-name dialog.
                                                    if (result != null && result){
                                                        // Save is disabled while the update is in flight so
                                                        // a second tap cannot send a duplicate. onLoadEnd
                                                        // re-enables it and closes the loading dialog.
                                                        new SimpleRequest(getActivity(), getLoaderManager(), new AbstractApiCallbacks<Meta>() {
                                                            @Override
                                                            public void onLoadStart() {
                                                                super.onLoadStart();
                                                                saveButton.setEnabled(false);
                                                            }

                                                            @Override
                                                            public void onLoadEnd() {
                                                                super.onLoadEnd();
                                                                saveButton.setEnabled(true);
                                                                LoadingDialogFragment.dismissByTag(getChildFragmentManager(), "ModifyNameFragment");
                                                            }

                                                            @Override
                                                            protected void onSuccessResult(Meta result) {
                                                                // The activity finishes only when the success dialog
                                                                // is dismissed, so the user sees the confirmation
                                                                // before leaving.
                                                                BaseDialog saveSuccessDialog = new JiemoDialogBuilder(getActivity())
                                                                        .setMessage(AppContext.getContext().getString(R.string.name_save_success)).setPositiveButton(R.string.isee, null).show();
                                                                saveSuccessDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                                                    @Override
                                                                    public void onDismiss(DialogInterface dialog) {
                                                                        getActivity().finish();
                                                                    }
                                                                });
                                                                saveSuccessDialog.show();
                                                            }

                                                            @Override
                                                            protected void onResponse(ApiResponse<Meta> response) {
                                                                super.onResponse(response);
                                                                // The meta code 40057 gets its own dialog. Its
                                                                // positive button reloads the profile and reveals
                                                                // the upload controls, while every other code shows
                                                                // the response error plus a save-failed dialog.
                                                                if (response.getMetaCode() == 40057){
                                                                    BaseDialog noStudentCredentialsDialog = new JiemoDialogBuilder(getActivity())
                                                                            .setMessage(AppContext.getContext().getString(R.string.name_student_info)).setPositiveButton(R.string.account_school_card, new DialogInterface.OnClickListener() {
                                                                                @Override
                                                                                public void onClick(DialogInterface dialog, int which) {
                                                                                    LoadingDialogFragment.newInstanceFromResIdDefault(R.string.loading).showByTag(getChildFragmentManager(), "ModifyNameFragment");

                                                                                    // A profile with a user reveals the student name
                                                                                    // label, upload prompt, student id label and verify
                                                                                    // panel. It also replaces currentUser, so the next
                                                                                    // tap on save takes the branch chosen by the
                                                                                    // refreshed user's credentials flag.
                                                                                    new ProfileUserRequest(getActivity(), getLoaderManager(), new AbstractApiCallbacks<ProfileReporse>() {
                                                                                        @Override
                                                                                        protected void onSuccessResult(ProfileReporse result) {
                                                                                            if (result != null && result.getUser() != null){
                                                                                                studentNameLabel.setVisibility(View.VISIBLE);
                                                                                                uploadPrompt.setVisibility(View.VISIBLE);
                                                                                                studentIdLabel.setVisibility(View.VISIBLE);
                                                                                                verifyPanel.setVisibility(View.VISIBLE);
                                                                                                currentUser = result.getUser();
                                                                                            }
                                                                                        }

                                                                                        @Override
                                                                                        protected void onResponse(ApiResponse<ProfileReporse> response) {
                                                                                            super.onResponse(response);
                                                                                            // The loading dialog is dismissed here and again in
                                                                                            // onLoadEnd, so it closes whichever of the two
                                                                                            // callbacks runs.
                                                                                            LoadingDialogFragment.dismissByTag(getChildFragmentManager(), "ModifyNameFragment");
                                                                                        }

                                                                                        @Override
                                                                                        public void onLoadEnd() {
                                                                                            super.onLoadEnd();
                                                                                            LoadingDialogFragment.dismissByTag(getChildFragmentManager(), "ModifyNameFragment");
                                                                                        }

                                                                                        @Override
                                                                                        public void onLoadStart() {
                                                                                            super.onLoadStart();
                                                                                        }
                                                                                    }).load();


                                                                                }
                                                                            }).show();

                                                                    noStudentCredentialsDialog.show();
                                                                }else {
                                                                    ResponseMessage.showResponseError((Context) getActivity(), response);
                                                                    BaseDialog failedDialog = new JiemoDialogBuilder(getActivity())
                                                                            .setMessage(AppContext.getContext().getString(R.string.name_save_failed))
                                                                            .setPositiveButton(R.string.account_school_card, null).show();
                                                                    failedDialog.show();
                                                                }
                                                            }
                                                        }){
                                                            // The update is a POST to the update-name path.
                                                            @Override
                                                            public HttpMethod getMethod() {
                                                                return HttpMethod.POST;
                                                            }

                                                            @Override
                                                            protected String getPath() {
                                                                return "v2/user/info/updateName";
                                                            }

                                                            @Override
                                                            public void load() {
                                                                // The name parameter is put into getParams() before
                                                                // super.load(), so it is in place when the request
                                                                // is sent.
                                                                getParams().put("name", name);
                                                                super.load();
                                                            }
                                                        }.load();

                                                    }else{
                                                        LoadingDialogFragment.dismissByTag(getChildFragmentManager(), "ModifyNameFragment");
                                                        showErrorDialog();
                                                    }
                                                }

                                                @Override
                                                public void onLoadEnd() {
                                                    super.onLoadEnd();
                                                }

                                                // Closes the loading dialog and shows the generic
                                                // name_request_failed toast, regardless of the
                                                // server's own message.
                                                @Override
                                                protected void onResponse(ApiResponse<Boolean> response) {
                                                    super.onResponse(response);
                                                    LoadingDialogFragment.dismissByTag(getChildFragmentManager(), "ModifyNameFragment");
                                                    Toaster.show(getActivity(), AppContext.getContext().getString(R.string.name_request_failed));
                                                }
                                            }).addNameParam(name);
                                        }else{
                                            // This path is for names accepted by
                                            // FileUtils.isInNameList. It is the same update
                                            // request as the verified path, without the verify
                                            // step.
                                            new SimpleRequest(getActivity(), getLoaderManager(), new AbstractApiCallbacks<Meta>() {
                                                @Override
                                                public void onLoadStart() {
                                                    super.onLoadStart();
                                                    saveButton.setEnabled(false);
                                                }

                                                @Override
                                                public void onLoadEnd() {
                                                    super.onLoadEnd();
                                                    saveButton.setEnabled(true);
                                                    LoadingDialogFragment.dismissByTag(getChildFragmentManager(), "ModifyNameFragment");
                                                }

                                                @Override
                                                protected void onSuccessResult(Meta result) {
                                                    BaseDialog saveSuccessDialog = new JiemoDialogBuilder(getActivity())
                                                            .setMessage(AppContext.getContext().getString(R.string.name_save_success)).setPositiveButton(R.string.isee, null).show();
                                                    saveSuccessDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                                        @Override
                                                        public void onDismiss(DialogInterface dialog) {
                                                            getActivity().finish();
                                                        }
                                                    });
                                                    saveSuccessDialog.show();
                                                }

                                                @Override
                                                protected void onResponse(ApiResponse<Meta> response) {
                                                    super.onResponse(response);
                                                    // Same 40057 handling as the verified path: a dialog
                                                    // whose button reloads the profile and reveals the
                                                    // upload controls.
                                                    if (response.getMetaCode() == 40057){
                                                        BaseDialog noStudentCredentialsDialog = new JiemoDialogBuilder(getActivity())
                                                                .setMessage(AppContext.getContext().getString(R.string.name_student_info)).setPositiveButton(R.string.account_school_card, new DialogInterface.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(DialogInterface dialog, int which) {
                                                                        LoadingDialogFragment.newInstanceFromResIdDefault(R.string.loading).showByTag(getChildFragmentManager(), "ModifyNameFragment");

                                                                        new ProfileUserRequest(getActivity(), getLoaderManager(), new AbstractApiCallbacks<ProfileReporse>() {
                                                                            @Override
                                                                            protected void onSuccessResult(ProfileReporse result) {
                                                                                if (result != null && result.getUser() != null){
                                                                                    studentNameLabel.setVisibility(View.VISIBLE);
                                                                                    uploadPrompt.setVisibility(View.VISIBLE);
                                                                                    studentIdLabel.setVisibility(View.VISIBLE);
                                                                                    verifyPanel.setVisibility(View.VISIBLE);
                                                                                    currentUser = result.getUser();
                                                                                }
                                                                            }

                                                                            @Override
                                                                            protected void onResponse(ApiResponse<ProfileReporse> response) {
                                                                                super.onResponse(response);
                                                                                LoadingDialogFragment.dismissByTag(getChildFragmentManager(), "ModifyNameFragment");
                                                                            }

                                                                            @Override
                                                                            public void onLoadEnd() {
                                                                                super.onLoadEnd();
                                                                                LoadingDialogFragment.dismissByTag(getChildFragmentManager(), "ModifyNameFragment");
                                                                            }

                                                                            @Override
                                                                            public void onLoadStart() {
                                                                                super.onLoadStart();
                                                                            }
                                                                        }).load();

                                                                    }
                                                                }).show();
                                                        noStudentCredentialsDialog.show();
                                                    }else {
                                                        ResponseMessage.showResponseError((Context) getActivity(), response);
                                                        BaseDialog failedDialog = new JiemoDialogBuilder(getActivity())
                                                                .setMessage(AppContext.getContext().getString(R.string.name_save_failed))
                                                                .setPositiveButton(R.string.account_school_card, null).show();
                                                        failedDialog.show();
                                                    }
                                                }
                                            }){
                                                @Override
                                                public HttpMethod getMethod() {
                                                    return HttpMethod.POST;
                                                }

                                                @Override
                                                protected String getPath() {
                                                    return "v2/user/info/updateName";
                                                }

                                                @Override
                                                public void load() {
                                                    getParams().put("name", name);
                                                    super.load();
                                                }
                                            }.load();
                                        }
                                    }
                                }

                            }
                        }else{
                            // This branch is for users without stored credentials. Both an
                            // uploaded image id and non-empty input are required; otherwise the
                            // name_student_info_missing toast appears and nothing is sent.
                            if (!TextUtils.isEmpty(studentCredentials) && !TextUtils.isEmpty(nameInput.getText().toString())){
                                if (!TextUtils.isEmpty(name.trim()) &&currentUser != null && name.trim().equals(currentUser.getName()) && TextUtils.isEmpty(studentCredentials)){
                                    showUnchangedToast();
                                }else if (TextUtils.isEmpty(name.trim())){
                                    Toaster.show(getActivity(), R.string.name_empty);
                                }else{
                                    // Same length rules as the first branch: under 2 characters
                                    // shows name_short, over 8 shows the tip formatted with 8, and
                                    // anything in 2–8 proceeds.
                                    if (name.length() < 2){
                                        Toaster.show(getActivity(), R.string.name_short);
                                    }else{
                                        if (name.length() > 8){
                                            Toaster.show(getActivity(), getString(R.string.nickname_content_tip, 8));
                                        }else{
                                            LoadingDialogFragment.newInstanceFromResIdDefault(R.string.loading).showByTag(getChildFragmentManager(), "ModifyNameFragment");
                                            // As in the first branch, a listed name skips
                                            // verification, and any other name is verified before
                                            // the update.
                                            if (!FileUtils.isInNameList(name)){
                                                new VerifyNameRequest(getActivity(), getLoaderManager(), new AbstractApiCallbacks<Boolean>() {
                                                    @Override
                                                    protected void onSuccessResult(Boolean result) {
                                                        if (result != null && result){
                                                            new SimpleRequest(getActivity(), getLoaderManager(), new AbstractApiCallbacks<Meta>() {
                                                                @Override
                                                                public void onLoadStart() {
                                                                    super.onLoadStart();
                                                                    saveButton.setEnabled(false);
                                                                }

                                                                @Override
                                                                public void onLoadEnd() {
                                                                    super.onLoadEnd();
                                                                    saveButton.setEnabled(true);
                                                                    LoadingDialogFragment.dismissByTag(getChildFragmentManager(), "ModifyNameFragment");
                                                                }

                                                                @Override
                                                                protected void onSuccessResult(Meta result) {
                                                                    // The success message here is name_success_tip
                                                                    // formatted with the robot string, with an i_know
                                                                    // button. Dismissing it finishes the activity.
                                                                    BaseDialog saveSuccessDialog = new JiemoDialogBuilder(getActivity())
                                                                            .setMessage(getString(R.string.name_success_tip, getString(R.string.robot))).setPositiveButton(R.string.i_know, null).show();
                                                                    saveSuccessDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                                                        @Override
                                                                        public void onDismiss(DialogInterface dialog) {
                                                                            getActivity().finish();
                                                                        }
                                                                    });
                                                                    saveSuccessDialog.show();
                                                                }

                                                                @Override
                                                                protected void onResponse(ApiResponse<Meta> response) {
                                                                    // This branch has no 40057 handling: any response
                                                                    // passed here closes the loading dialog and shows
                                                                    // the server's error.
                                                                    super.onResponse(response);
                                                                    LoadingDialogFragment.dismissByTag(getChildFragmentManager(), "ModifyNameFragment");
                                                                    ResponseMessage.showResponseError((Context) getActivity(), response);
                                                                }
                                                            }){
                                                                @Override
                                                                public HttpMethod getMethod() {
                                                                    return HttpMethod.POST;
                                                                }

                                                                @Override
                                                                protected String getPath() {
                                                                    return "v2/user/info/updateName";
                                                                }

                                                                @Override
                                                                public void load() {
                                                                    getParams().put("name", name);
                                                                    // studentCredentials is added only when non-empty.
                                                                    // The outer check already requires that, so here it
                                                                    // is always sent alongside the name.
                                                                    if (!TextUtils.isEmpty(studentCredentials)){
                                                                        getParams().put("studentCredentials", studentCredentials);
                                                                    }
                                                                    super.load();
                                                                }
                                                            }.load();
                                                        }else{
                                                            // A false or null verify result shows the
                                                            // invalid-name dialog and closes the loading dialog;
                                                            // the update is not sent.
                                                            showErrorDialog();
                                                            LoadingDialogFragment.dismissByTag(getChildFragmentManager(), "ModifyNameFragment");
                                                        }
                                                    }

                                                    @Override
                                                    protected void onResponse(ApiResponse<Boolean> response) {
                                                        super.onResponse(response);
                                                        LoadingDialogFragment.dismissByTag(getChildFragmentManager(), "ModifyNameFragment");
                                                        ResponseMessage.showResponseError((Context) getActivity(), response);
                                                    }

                                                    @Override
                                                    public void onLoadEnd() {
                                                        super.onLoadEnd();
                                                    }
                                                }).addNameParam(name);
                                            }else{
                                                // Direct update for listed names in the
                                                // no-credentials branch. It carries the name and the
                                                // uploaded image id without a verify request.
                                                new SimpleRequest(getActivity(), getLoaderManager(), new AbstractApiCallbacks<Meta>() {
                                                    @Override
                                                    public void onLoadStart() {
                                                        super.onLoadStart();
                                                        saveButton.setEnabled(false);
                                                    }

                                                    @Override
                                                    public void onLoadEnd() {
                                                        super.onLoadEnd();
                                                        // The loading dialog is closed here rather than in
                                                        // onResponse, since that callback only shows the
                                                        // error.
                                                        LoadingDialogFragment.dismissByTag(getChildFragmentManager(), "ModifyNameFragment");
                                                        saveButton.setEnabled(true);
                                                    }

                                                    @Override
                                                    protected void onSuccessResult(Meta result) {
                                                        BaseDialog saveSuccessDialog = new JiemoDialogBuilder(getActivity())
                                                                .setMessage(getString(R.string.name_success_tip, getString(R.string.robot))).setPositiveButton(R.string.i_know, null).show();
                                                        saveSuccessDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                                            @Override
                                                            public void onDismiss(DialogInterface dialog) {
                                                                getActivity().finish();
                                                            }
                                                        });
                                                        saveSuccessDialog.show();
                                                    }

                                                    @Override
                                                    protected void onResponse(ApiResponse<Meta> response) {
                                                        super.onResponse(response);
                                                        ResponseMessage.showResponseError((Context) getActivity(), response);
                                                    }
                                                }){
                                                    @Override
                                                    public HttpMethod getMethod() {
                                                        return HttpMethod.POST;
                                                    }

                                                    @Override
                                                    protected String getPath() {
                                                        return "v2/user/info/updateName";
                                                    }

                                                    @Override
                                                    public void load() {
                                                        getParams().put("name", name);
                                                        if (!TextUtils.isEmpty(studentCredentials)){
                                                            getParams().put("studentCredentials", studentCredentials);
                                                        }
                                                        super.load();
                                                    }
                                                }.load();
                                            }
                                        }
                                    }
                                }
                            }else{
                                Toaster.show(getActivity(), R.string.name_student_info_missing);
                            }
                        }
                    }
                });
                return saveButton;
            }

        };
    }

    /**
     * The upload prompt, uploaded image and verify-upload ids all open the camera, so tapping the
     * uploaded image retakes the photo. The publisher check avoids a null dereference.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.image_upload_prompt:
            case R.id.uploaded_image:
            case R.id.verify_upload:
                hideKeyboard();
                if (this.publisher != null) {
                    this.publisher.openCamera(this);
                }
                break;
            // Opens a message thread marked as coming from a post and addressed to the id from
            // ApiConstants.getPm().
            case R.id.link_contact:
                Bundle arguments = new Bundle();
                arguments.putBoolean("argument_isFromPost", true);
                arguments.putString("argument_send_to_user_id", ApiConstants.getApiConstants().getPm());
                FragmentUtils.startFragmentActivity(getActivity(), new MessageThreadFragment(), arguments);
                break;
        }
    }

    /**
     * The body is empty; captured photos are uploaded from onActivityResult instead.
     */
    @Override
    public void onImageSelected(Bitmap originBitmap, Uri fileUri) {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Always returns false. Unlike the cancel button, this path never shows the discard dialog.
     */
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 11, the camera capture started by publisher.openCamera, is handled.
        // Other codes are ignored here.
        switch(requestCode){
            // photo taken with the camera
            case 11:
                // A cancelled capture or a missing temp file leaves the screen as it was, with no
                // toast shown.
                if ((resultCode == Activity.RESULT_OK) && (this.publisher.getCurrentTempFile() != null)) {
                    final String imagePath = this.publisher.getCurrentTempFile().getPath();
                    if (!TextUtils.isEmpty(imagePath)){
                        // Lower-cased with Locale.ENGLISH so the extension test does not depend on
                        // the device locale. For example, "IMG.JPEG" becomes "img.jpeg" and
                        // passes, while a ".webp" file gets the corrupted-image toast.
                        String lowercaseFilePath = imagePath.toLowerCase(Locale.ENGLISH);
                        if (lowercaseFilePath.endsWith(".jpg") || lowercaseFilePath.endsWith(".jpeg") || lowercaseFilePath.endsWith(".png")||
                                lowercaseFilePath.endsWith(".bmp") || lowercaseFilePath.endsWith(".gif")){
                            // This loading dialog is placed on getFragmentManager(), not the child
                            // manager used elsewhere. Only the dismiss calls in this callback,
                            // which use the same manager, close it.
                            LoadingDialogFragment.newInstanceFromResIdDefault(R.string.loading).showByTag(getFragmentManager(), "ModifyNameFragment");
                            // Uploads the publisher's current temp file, the same file whose path
                            // passed the extension check.
                            new RegisterUploadImageRequest(getActivity(), getLoaderManager(), new AbstractApiCallbacks<ImageInfo>(){

                                @Override
                                public void onLoadEnd() {
                                    super.onLoadEnd();
                                    LoadingDialogFragment.dismissByTag(getFragmentManager(), "ModifyNameFragment");
                                }

                                // Shows the uploaded picture at Image_480 and hides the prompt and
                                // contact link. It stores the returned id in studentCredentials,
                                // which unlocks the no-credentials save branch.
                                @Override
                                protected void onSuccessResult(ImageInfo result) {
                                    uploadedImage.setVisibility(View.VISIBLE);
                                    uploadedImage.setUrl(result.getUrl(ImageSize.Image_480));
                                    uploadPrompt.setVisibility(View.GONE);
                                    contactLink.setVisibility(View.GONE);
                                    studentCredentials = result.getId();
                                }

                                @Override
                                protected void onResponse(ApiResponse<ImageInfo> response) {
                                    super.onResponse(response);
                                    LoadingDialogFragment.dismissByTag(getFragmentManager(), "ModifyNameFragment");
                                    // Uses the application context for the error, so it does not
                                    // depend on the activity.
                                    ResponseMessage.showResponseError(AppContext.getContext(), response);
                                }
                            }).upload(this.publisher.getCurrentTempFile());
                        }else{
                            Toaster.show(AppContext.getContext(), R.string.image_selected_is_corrupted);
                        }
                    }
                }
            break;
        }
    }

    /**
     * Built on first use. "Leave" finishes the activity and "cancel" only closes the dialog. The
     * isShowing check avoids showing it a second time while it is already open.
     */
    final void showDiscardDialog() {
        if (this.discardDialog == null) {
            this.discardDialog = new JiemoDialogBuilder(getActivity())
                    .setMessage(R.string.user_info_edited).setPositiveButton(R.string.leave, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            getActivity().finish();
                        }
                    }).setNegativeButton(R.string.cancel, null).show();
        }
        if (!this.discardDialog.isShowing()) {
            this.discardDialog.show();
        }
    }

    /**
     * Built on first use with a positive button that only closes it. Both verify paths call it
     * when the name is rejected.
     */
    final void showErrorDialog(){
        if (errorDialog == null){
            errorDialog = new JiemoDialogBuilder(getActivity())
                        .setMessage(R.string.name_invalid_tip)
                        .setPositiveButton(R.string.name_invalid_action, null)
                    .show();
        }

        if (!errorDialog.isShowing()){
            errorDialog.show();
        }
    }

    /**
     * Used when the trimmed input equals the current name, so no request is sent.
     */
    final void showUnchangedToast(){
        Toaster.show(getActivity(), R.string.name_unchanged_toast);
    }
}
