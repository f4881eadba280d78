/*
 * Lets a user submit an avatar and display name for a star review, and shows how that review
 * stands. onCreate loads the current user and logs out if there is none. onCreateView binds the
 * views and asks the server for the star status. The status, or the user's own fields while it is
 * absent, is mapped to one of three screen states: star, pending or editable. Each state sets the
 * shared fields stage, the two upload flags, showResultOnSave and pendingReload, which the action
 * bar, the Save listener and the result dialog read later. Picking an image uploads it to obtain
 * avatarId, and Save posts the flagged parts.
 */
package com.brinoto.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.api.HttpMethod;
import com.brinoto.api.request.RegisterUploadImageRequest;
import com.brinoto.api.request.SimpleRequest;
import com.brinoto.api.request.UpdateStarStatusRequest;
import com.brinoto.fragment.base.JiemoFragment;
import com.brinoto.listener.OnBackListener;
import com.brinoto.model.ImageInfo;
import com.brinoto.model.ImageSize;
import com.brinoto.model.Meta;
import com.brinoto.model.UpdateStarStatusInfo;
import com.brinoto.model.UserInfo;
import com.brinoto.service.ActionBarService;
import com.brinoto.service.AuthHelper;
import com.brinoto.task.LogoutTask;
import com.brinoto.utils.FileUtils;
import com.brinoto.utils.LoadingDialogFragment;
import com.brinoto.utils.OnSelectImageResultCallback;
import com.brinoto.utils.PublisherHelper;
import com.brinoto.utils.ResponseMessage;
import com.brinoto.utils.Toaster;
import com.brinoto.widget.ActionbarButton;
import com.brinoto.widget.BaseDialog;
import com.brinoto.widget.CircleImageView;
import com.brinoto.widget.JiemoDialogBuilder;
import com.brinoto.widget.JiemoTransDialogBuilder;

/**
 * Back handling is answered by isInterceptBack, and picked images arrive in onImageSelected
 * through imagePublisher.
 */
public class GuideUploadImageFragment extends JiemoFragment implements OnBackListener,OnSelectImageResultCallback {
    ActionbarButton actionButton;
    private BaseDialog resultDialog;
    private BaseDialog errorDialog;
    CircleImageView avatarView;
    EditText nameEdit;
    private View nameHint;
    private TextView titleText;
    /**
     * Set true by a Save that passes its checks and false by one that fails, so onPause writes the
     * user back only after an accepted Save.
     */
    boolean needsSave;
    private UserInfo currentUser;
    private ImageView nameStatusIcon;
    private View bottomBar;
    private View statusLayer;
    private TextView statusText;
    private TextView tipText;
    private ImageView statusIcon;

    @Override
    public void onPause() {
        super.onPause();
        //对用户信息做修改之后，刷新用户信息
        if (needsSave && currentUser != null) {
            // Writes back the user object held here, which onResume last read from AuthHelper.
            AuthHelper.getInstance().setCurrentUser(currentUser);
        }
    }

    private TextWatcher nameWatcher = new TextWatcher() {
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }
        // Reads the whole field rather than s. The setText calls in refreshStatus and
        // refreshFromUser also pass through here and refresh the icon.
        public void afterTextChanged(Editable s) {
            String text = nameEdit.getText().toString();
            updateNameIcon(text);
        }
    };

    private View editArea;
    private View viewArea;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Defaults to false when the argument is absent, so back is not intercepted unless the
            // caller asks.
            interceptBack = bundle.getBoolean("argument_intercept_back",false);
        }
        // Built here, before onCreateView's avatar click and onActivityResult use it.
        imagePublisher = new PublisherHelper(savedInstanceState, this);
        currentUser = AuthHelper.getInstance().getCurrentUser();
        // Without a user the fragment still goes on to build its view. It shows an account error
        // under the shared tag and runs a logout task, which removes that dialog when it finishes.
        if (currentUser == null) {
            LoadingDialogFragment.newInstanceFromResIdDefault(R.string.there_is_err_with_account).showByTag(getFragmentManager(), "GuideUploadImageFragment");
            new LogoutTask() {
                @Override
                public void onLogoutFinished() {
                    LoadingDialogFragment.dismissByTag(getFragmentManager(), "GuideUploadImageFragment");
                }
            }.execute(new Boolean[] { Boolean.FALSE });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,@Nullable ViewGroup container,@Nullable Bundle savedInstanceState) {
        // Inflated with a null root, so layout params from the container are not applied.
        View view = inflater.inflate(R.layout.fragment_guide_upload_image,null);
        avatarView = (CircleImageView) view.findViewById(R.id.image);
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imagePublisher.show(GuideUploadImageFragment.this);
            }
        });
        nameHint = view.findViewById(R.id.name_hint);
        tipText = (TextView) view.findViewById(R.id.tv_tip);

        nameEdit = (EditText) view.findViewById(R.id.input);
        nameEdit.addTextChangedListener(nameWatcher);

        titleText = (TextView) view.findViewById(R.id.title);

        nameStatusIcon = (ImageView) view.findViewById(R.id.name_status_icon);
        statusIcon = (ImageView) view.findViewById(R.id.iv_status);

        bottomBar = view.findViewById(R.id.bottom_bar);
        statusLayer = view.findViewById(R.id.ll_status);
        statusText = (TextView) view.findViewById(R.id.tv_status);
        editArea = view.findViewById(R.id.bottom_edit);
        viewArea = view.findViewById(R.id.bottom_view);
        // Called last because refreshStatus and its helpers touch every view bound above.
        requestStarStatus();
        return view;
    }

    /**
     * Null until a request returns non-null data, and refreshStatus falls back to currentUser
     * while it is null.
     */
    UpdateStarStatusInfo starStatus;
    final void requestStarStatus() {
        UpdateStarStatusRequest request = new UpdateStarStatusRequest(getActivity(), getLoaderManager(), new AbstractApiCallbacks<UpdateStarStatusInfo>() {
            @Override
            protected void onSuccessResult(UpdateStarStatusInfo data) {
                if (data != null) {
                    starStatus = data;
                    refreshStatus();
                }
            }

            @Override
            protected void onResponse(ApiResponse<UpdateStarStatusInfo> response) {
                super.onResponse(response);
                ResponseMessage.showResponseError(getActivity(), response);
                // Also redraws after reporting any error. With starStatus still null the screen is
                // then drawn from currentUser, otherwise from the last stored status.
                refreshStatus();
            }
        });
        request.load();
    }

    /**
     * Both are set true by showEditableState and cleared part by part by lockNameInput and
     * lockAvatar. Save checks and sends only the parts whose flag is still true.
     */
    boolean needAvatarUpload;
    boolean needNameUpload;
    /**
     * Maps auditResult to a screen state. 0 defers to the user's fields, 1 is pending and 4 is
     * star. 2, 3 and 5 reopen editing: 2 and 3 lock the name, 5 locks neither.
     * Other values leave the views as they are.
     */
    final void refreshStatus() {
        if (starStatus != null) {
            // Worked case: auditResult 3 shows the icon only if isAuditPassed is true, which needs
            // a result of 4, so it stays hidden. A later lockAvatar call can still make it
            // visible.
            statusIcon.setVisibility (isAuditPassed() ? View.VISIBLE : View.GONE);
            switch (starStatus.getAuditResult()) {
                case 0:
                    // Zero takes the same path as a missing status.
                    refreshFromUser();
                    break;
                case 1:
                    showPendingState();
                    avatarView.setUrl(starStatus.getImage().getUrl(ImageSize.Image_200));
                    nameEdit.setText(starStatus.getName());
                    break;
                case 2:
                    showEditableState();
                    // This must follow showEditableState, which sets both upload flags to true.
                    // Locking afterwards clears only the name flag.
                    lockNameInput();
                    nameEdit.setText(starStatus.getName());
                    avatarView.setUrl(starStatus.getImage().getUrl(ImageSize.Image_200));
                    statusLayer.setVisibility(View.VISIBLE);
                    statusText.setVisibility(View.VISIBLE);
                    statusText.setText(getString(R.string.guide_upload_avatar_not_pass_tip));
                    viewArea.setVisibility(View.VISIBLE);
                    editArea.setVisibility(View.GONE);
                    break;
                case 3:
                    showEditableState();
                    // For 3 the avatar stays open: needAvatarUpload remains true while
                    // needNameUpload is cleared, so Save checks and sends only the avatar.
                    lockNameInput();
                    nameEdit.setText(starStatus.getName());
                    statusLayer.setVisibility(View.VISIBLE);
                    statusText.setVisibility(View.VISIBLE);
                    statusText.setText(getString(R.string.guide_upload_image_not_pass_tip));
                    editArea.setVisibility(View.VISIBLE);
                    viewArea.setVisibility(View.GONE);
                    break;
                case 4: //审核成功
                    showStarState();
                    avatarView.setUrl(starStatus.getImage().getUrl(ImageSize.Image_200));
                    nameEdit.setText(starStatus.getName());
                    break;
                case 5:
                    showEditableState();
                    statusLayer.setVisibility(View.VISIBLE);
                    statusText.setVisibility(View.VISIBLE);
                    statusText.setText(getString(R.string.guide_upload_image_not_pass_tip));
                    editArea.setVisibility(View.VISIBLE);
                    // Neither part is locked here, so both flags stay true and Save validates the
                    // name and the avatar.
                    viewArea.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        } else {
            refreshFromUser();
        }
    }

    /**
     * Leaves the screen untouched when there is no user or no avatar. A star user gets the star
     * state. If either field is Denied the screen becomes editable, and each part already in
     * Success is locked; NotShow also locks the avatar. Every other user gets the pending state.
     * Example: name Success and avatar Denied locks the name, so needNameUpload is false and
     * needAvatarUpload is true.
     */
    private void refreshFromUser() {
        if (currentUser == null || currentUser.getAvatar() == null) {
            return;
        }
        statusIcon.setVisibility(UserInfo.isCurrentUserStar() ? View.VISIBLE : View.GONE);
        if (currentUser.isStar()) {
            showStarState();
            avatarView.setUrl(currentUser.getAvatar().getUrl(ImageSize.Image_200));
            nameEdit.setText(currentUser.getName());
        } else if (currentUser.getNameState() == UserInfo.State.Denied.getValue()
                || currentUser.getAvatarState() == UserInfo.State.Denied.getValue()) {
            showEditableState();
            if (currentUser.getNameState() == UserInfo.State.Success.getValue()) {
                lockNameInput();
                nameEdit.setText(currentUser.getName());
            }
            if (currentUser.getAvatarState() == UserInfo.State.Success.getValue()
                    || currentUser.getAvatarState() == UserInfo.State.NotShow.getValue()) {
                lockAvatar();
                avatarView.setUrl(currentUser.getAvatar().getUrl(ImageSize.Image_200));
            }
        } else {
            showPendingState();
            avatarView.setUrl(currentUser.getAvatar().getUrl(ImageSize.Image_200));
            nameEdit.setText(currentUser.getName());
        }
    }

    /**
     * A nonzero auditResult passes only when it is 4. A zero result passes when the name state is
     * Success and the avatar state is Success or NotShow. The second branch reads starStatus, so
     * it relies on refreshStatus calling this only with a status set.
     */
    private boolean isAuditPassed() {
        if (starStatus != null && starStatus.getAuditResult() != 0) {
            return starStatus.getAuditResult() == 4;
        } else {
            return !((starStatus.getAvatarState() != UserInfo.State.Success.getValue() && starStatus.getAvatarState() != UserInfo.State.NotShow.getValue())
                            ||
                            starStatus.getNameState() != UserInfo.State.Success.getValue());
        }
    }

    /**
     * Clears needNameUpload, so it must run after showEditableState sets that flag, or the flag is
     * set again.
     */
    private void lockNameInput() {
        needNameUpload = false;
        nameHint.setVisibility(View.GONE);
        nameEdit.setEnabled(false);
        nameEdit.setBackgroundResource(R.color.bg_non_editable);
        nameStatusIcon.setImageResource(R.drawable.icon_accept);
    }

    /**
     * Clears needAvatarUpload and disables tapping. It forces statusIcon visible with the accept
     * image, overriding the visibility set just before in refreshFromUser.
     */
    private void lockAvatar() {
        needAvatarUpload = false;
        avatarView.setEnabled(false);
        statusIcon.setVisibility(View.VISIBLE);
        statusIcon.setImageResource(R.drawable.icon_accept);
        tipText.setVisibility(View.GONE);
    }

    /**
     * -1 before any state is drawn, 0 editable, 1 pending, 2 star. Only 0 makes
     * createActionBarView show Save.
     */
    int stage = -1;
    /**
     * Disables both inputs and hides the bottom bar, the hint, the name icon and the tip, leaving
     * nothing to edit.
     */
    public void showStarState() {
        statusLayer.setVisibility(View.GONE);
        stage = 2;
        nameHint.setVisibility(View.GONE);
        avatarView.setEnabled(false);
        bottomBar.setVisibility(View.GONE);
        titleText.setTextColor(AppContext.getContext().getResources().getColor(R.color.primary));
        titleText.setText(R.string.jiemo_star);
        nameEdit.setEnabled(false);
        nameEdit.setBackgroundResource(R.color.bg_non_editable);
        nameStatusIcon.setVisibility(View.GONE);
        tipText.setVisibility(View.GONE);
    }

    /**
     * Set by the pending and editable states. The first Save afterwards shows the result dialog
     * and clears it, and any later Save finishes the activity.
     */
    boolean showResultOnSave;
    public void showPendingState() {
        statusLayer.setVisibility(View.GONE);
        showResultOnSave = true;
        stage = 1;
        avatarView.setEnabled(false);
        // Refreshes the action bar once stage is 1, since Save is offered only at stage 0.
        ActionBarService.from(getActivity()).refresh();
        nameHint.setVisibility(View.GONE);
        bottomBar.setVisibility(View.GONE);
        titleText.setTextColor(AppContext.getContext().getResources().getColor(R.color.primary));
        titleText.setText(R.string.guide_upload_resource);
        nameEdit.setEnabled(false);
        nameEdit.setBackgroundResource(R.color.bg_non_editable);
        nameStatusIcon.setVisibility(View.GONE);
        tipText.setVisibility(View.GONE);
    }

    /**
     * Set by showEditableState so that the result dialog's OK button requests the status again,
     * once.
     */
    boolean pendingReload;
    /**
     * Turns both upload flags on and leaves the name field, the bottom bar and the tip as earlier
     * calls set them. Callers lock individual parts afterwards.
     */
    public void showEditableState() {
        needAvatarUpload = true;
        needNameUpload = true;
        showResultOnSave = true;
        pendingReload = true;
        stage = 0;
        ActionBarService.from(getActivity()).refresh();
        avatarView.setEnabled(true);
        titleText.setText(R.string.guide_complete_information);
    }

    @Override
    public ActionBarConfigurer getActionBarConfigurer() {
        return new StandardActionBar(this) {

            @Override
            public boolean isActionBarVisible() {
                return true;
            }

            @Override
            public View createActionBarView(LayoutInflater inflater, ViewGroup root) {
                View view = inflater.inflate(R.layout.actionbar_ab, root);
                actionButton = (ActionbarButton) view.findViewById(R.id.btn_ab_right);
                // stage is read when the bar is built, so the button reflects the state at the
                // last refresh.
                if (stage == 0) {
                    actionButton.setVisibility(View.VISIBLE);
                    actionButton.setTextColor(getResources().getColor(R.color.primary));
                    actionButton.setText(R.string.save);
                    actionButton.setOnClickListener(saveListener);
                } else {
                    actionButton.setVisibility(View.GONE);
                }
                return view;
            }
        };
    }

    View.OnClickListener saveListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Checks run in order: the name first, only if it is to be sent, then the avatar. Any
            // failure clears needsSave and stops before a request is made.
            if (needNameUpload && !validateInput()) {
                needsSave = false;
                return;
            }
            if (needAvatarUpload && (TextUtils.isEmpty(avatarId) || TextUtils.isEmpty(avatarView.getUrl()) || !avatarView.getUrl().startsWith("http://"))) {
                showNameError();
                needsSave = false;
                return;
            }
            hideSoftInput();
            // The post is sent without waiting, and the dialog or finish below follows at once. If
            // both parts are locked nothing is posted, yet needsSave is still set.
            if (needAvatarUpload || needNameUpload) {
                requestSaveInfo();
            }
            needsSave = true;
            if (showResultOnSave) {
                showResultOnSave = false;
                showResultDialog();
            } else {
                getActivity().finish();
            }
        }
    };

    private void updateNameIcon(String inputName) {
        // Hides the icon when the trimmed text has one character or fewer. For example " a " trims
        // to "a" and is hidden, while "ab" shows accept or remind depending on the name list.
        if (TextUtils.isEmpty(inputName) || inputName.trim().length() <= 1) {
            nameStatusIcon.setVisibility(View.GONE);
            return;
        }
        nameStatusIcon.setVisibility(View.VISIBLE);
        if (isValidName(inputName)) {
            nameStatusIcon.setImageResource(R.drawable.icon_accept);
        } else {
            nameStatusIcon.setImageResource(R.drawable.icon_remind);
        }
    }

    private boolean isValidName(String inputName) {
        // The same list check validateInput applies on Save, so the icon previews the Save result
        // for that rule.
        return FileUtils.isInNameList(inputName);
    }

    @Override
    public boolean needsLocalDecode() {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes this fragment as the callback that receives the chosen image.
        imagePublisher.handleActivityResult(requestCode, resultCode, data, this);
    }

    PublisherHelper imagePublisher = null;

    /**
     * Returns true only for 2 to 8 characters found in the name list; the last two branches both
     * return true, changed or not. An empty field opens the error dialog. Lengths below 2 or above
     * 8 show a toast, a name outside the list opens the dialog, and all of these fall through to
     * false. Length counts raw characters, unlike the trimmed count in updateNameIcon, so a
     * 9-character entry gets the toast naming 8.
     */
    final boolean validateInput() {
        String inputName = nameEdit.getText().toString();
        if (TextUtils.isEmpty(inputName)) {
            showNameError();
            return false;
        } else if (inputName.length() < 2) {
            Toaster.show(getActivity(), R.string.at_least_two_chinese_characters);
        } else if (inputName.length() > 8) {
            String errorMsg = getString(R.string.at_most_n_chinese_characters, 8);
            Toaster.show(getActivity(), errorMsg);
        } else if (!FileUtils.isInNameList(inputName)) {
            showNameError();
        } else if (!inputName.equals(currentUser.getName())) {
            return true;
        } else {
            // an unchanged name is accepted as well
            return true;
        }
        return false;
    }

    final void showNameError() {
        // Built once. The builder's show() displays it the first time, and later calls only show
        // it again when it is not already visible.
        if (errorDialog == null) {
            errorDialog = new JiemoDialogBuilder(getActivity())
                    .setMessage(R.string.name_err_tip_msg)
                    .setPositiveButton(R.string.contact_us, null).show();
        }
        if (!errorDialog.isShowing()) {
            errorDialog.show();
        }
    }

    @Override
    public boolean isInterceptBack() {
        // Holds the value read from the fragment arguments in onCreate.
        return interceptBack;
    }

    private boolean interceptBack; //是否拦截返回键

    final void showResultDialog() {
        // Built once, so its title and items come from starStatus at the first call, and later
        // calls reuse them even if the status changed.
        if (resultDialog == null) {
            resultDialog = new JiemoTransDialogBuilder(getActivity())
                    .setTitle(getResultTitleRes())
                    .setListItems(getResultButtonRes())
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cleared before the request, so pressing OK on a reused dialog
                            // reloads only after showEditableState sets the flag again.
                            if (pendingReload) {
                                pendingReload = false;
                                requestStarStatus();
                            }
                        }
                    }).show();
        }
        if (!resultDialog.isShowing()) {
            resultDialog.show();
        }
    }

    /**
     * auditResult 2, 3 and 5 each get their own title; anything else, including a null status,
     * gets the generic one.
     */
    private int getResultTitleRes() {
        if (starStatus != null) {
            if (starStatus.getAuditResult() == 2) {
                return R.string.guide_image_reason_avatar;
            } else if (starStatus.getAuditResult() == 3) {
                return R.string.guide_image_reason_name;
            } else if (starStatus.getAuditResult() == 5) {
                return R.string.guide_image_reason_avatar_and_name;
            }
        }
        return R.string.guide_image_reason;
    }

    /**
     * Worked case: auditResult 5 gives four item strings, while 0, 1, 4 or a null status give the
     * single validation message.
     */
    private int [] getResultButtonRes() {
        if (starStatus != null) {
            if (starStatus.getAuditResult() == 2) {
                return new int[] {R.string.guide_image_avatar_reason1,
                        R.string.guide_image_avatar_reason2,
                        R.string.guide_image_avatar_reason3,
                        R.string.guide_image_avatar_reason4};
            } else if (starStatus.getAuditResult() == 3) {
                return new int[] {R.string.guide_image_name_reason1,
                        R.string.guide_image_name_reason2,
                        R.string.guide_image_name_reason3,
                        R.string.guide_image_name_reason4};
            } else if (starStatus.getAuditResult() == 5) {
                return new int[]  {R.string.guide_image_avatar_and_name_reason1,
                        R.string.guide_image_avatar_and_name_reason2,
                        R.string.guide_image_avatar_and_name_reason3,
                        R.string.guide_image_avatar_and_name_reason4};
            }
        }
        return new int[] {R.string.guide_image_validation_err};
    }

    @Override
    public void onResume() {
        super.onResume();
        // Replaces the user read in onCreate, so onPause writes back whatever AuthHelper held at
        // the last resume.
        currentUser = AuthHelper.getInstance().getCurrentUser();
    }

    @Override
    public void onImageSelected(Bitmap image, Uri imageUri) {
        // A null Uri is ignored and the Bitmap argument is not used. The local file is shown at
        // once, and the upload that follows replaces it with the remote image.
        if (imageUri == null) {
            return;
        }
        String path = FileUtils.getPathFromUri(imageUri);
        avatarView.setLocalFile(path);
        tipText.setVisibility(View.GONE);
        uploadImage(imageUri);
    }

    private void uploadImage(Uri uri) {
        // Uses the same tag as onCreate's dialog, and onLoadEnd removes it by that tag.
        LoadingDialogFragment.newInstanceFromResIdDefault(R.string.uploading).showByTag(getFragmentManager(), "GuideUploadImageFragment");
        RegisterUploadImageRequest request = new RegisterUploadImageRequest(getActivity(), getLoaderManager(), new AbstractApiCallbacks<ImageInfo>() {
            @Override
            public void onLoadEnd() {
                super.onLoadEnd();
                LoadingDialogFragment.dismissByTag(getFragmentManager(), "GuideUploadImageFragment");
            }

            @Override
            protected void onSuccessResult(ImageInfo data) {
                if (data != null) {
                    // Sets the id and the remote 200-size URL that the Save check requires. Until
                    // this succeeds, Save refuses while the avatar is flagged.
                    avatarId = data.getId();
                    avatarView.setUrl(data.getUrl(ImageSize.Image_200));
                }
            }

            @Override
            protected void onResponse(ApiResponse<ImageInfo> response) {
                super.onResponse(response);
                // Errors are shown with the application context instead of the activity.
                ResponseMessage.showResponseError(AppContext.getContext(), response);
            }
        });
        request.startUpload(uri);
    }
    /**
     * Null until an upload succeeds, and replaced by each later successful upload.
     */
    String avatarId;

    private void requestSaveInfo() {
        // Posts to "user/info/updateStar". The success callback ignores the returned Meta, and
        // only errors are reported.
        SimpleRequest request = new SimpleRequest(getActivity(),getLoaderManager(), new AbstractApiCallbacks<Meta>() {
            @Override
            public void onLoadEnd() {
                super.onLoadEnd();
                LoadingDialogFragment.dismissByTag(getChildFragmentManager(), "GuideUploadImageFragment");
            }

            @Override
            protected void onSuccessResult(Meta data) {
            }

            @Override
            protected void onResponse(ApiResponse<Meta> response) {
                super.onResponse(response);
                ResponseMessage.showResponseError(AppContext.getContext(), response);
            }
        }){
            @Override
            public HttpMethod getMethod() {
                return HttpMethod.POST;
            }

            @Override
            protected String getPath() {
                return "user/info/updateStar";
            }
            @Override
            public void load() {
                // Parameters are added here, just before sending, so they carry the field text and
                // avatarId at send time and only the parts whose flags are still set.
                if (needNameUpload) {
                    getParams().put("name", nameEdit.getText().toString());
                }
                if (needAvatarUpload) {
                    getParams().put("avatar", avatarId);
                }
                super.load();
            }

        };
        request.load();
    }
}
