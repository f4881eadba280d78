/*
 * Shows the review state of the user's submitted avatar and lets them pick and upload a new one.
 * initData loads the status; its callbacks show and hide a loading dialog and pass the result to
 * showStatus, which switches between the pending and result layouts. Tapping the avatar opens the
 * publisher picker, whose result comes back through onActivityResult to onImageSelected, which
 * stores and previews the chosen URI. The action bar's upload button checks the image type,
 * uploads the file, then sends the returned image id in an avatar update and finishes the activity
 * on success. showStatus reads actionBarView, which only createActionBarView assigns, so the
 * action bar must exist before a status response arrives.
 */
package com.brinoto.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinoto.R;
import com.brinoto.fragment.base.JiemoFragment;
import com.brinoto.model.ApiConstants;
import com.brinoto.model.ImageSize;
import com.brinoto.model.UpdateStarStatusInfo;
import com.brinoto.model.UserInfo;
import com.brinoto.service.AuthHelper;
import com.brinoto.utils.FileUtils;
import com.brinoto.utils.FragmentUtils;
import com.brinoto.utils.OnSelectImageResultCallback;
import com.brinoto.utils.PublisherHelper;
import com.brinoto.widget.ActionbarButton;
import com.brinoto.widget.JiemoImageView;
import android.content.ContentResolver;
import android.content.Context;
import android.support.v4.app.LoaderManager;
import android.text.TextUtils;
import com.brinoto.AppContext;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.api.request.RegisterUploadImageRequest;
import com.brinoto.api.request.UpdateAvatarRequest;
import com.brinoto.api.request.UpdateStarStatusRequest;
import com.brinoto.model.ImageInfo;
import com.brinoto.statistics.StatisticsManager;
import com.brinoto.utils.LoadingDialogFragment;
import com.brinoto.utils.ResponseMessage;
import com.brinoto.utils.Toaster;
import java.util.Locale;

/**
 * The nested classes are static and reach this fragment through explicit back-references, chained
 * as action bar, then click listener, then upload callbacks, then update callbacks.
 */
public class AvatarResultFragment extends JiemoFragment implements View.OnClickListener,OnSelectImageResultCallback{

	private TextView statusText;
	private TextView messageButton;
	private TextView nameText;
	private JiemoImageView avatarImage;
	private ImageView badgeView;
	private View footerView;

	View actionBarView;
	ActionbarButton actionBarButton;
	private View pendingView;
	private View resultView;

	/**
	 * Null until onImageSelected receives a non-null URI; the upload listener refuses to start
	 * while it is null.
	 */
	Uri imageUri;
	/**
	 * Built in onCreate with the saved state; it opens the image picker and turns activity results
	 * into onImageSelected calls.
	 */
	private PublisherHelper publisher = null;

	private UserInfo currentUser;
	/**
	 * Last status delivered by a successful status request.
	 */
	UpdateStarStatusInfo starStatus;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		currentUser = AuthHelper.getInstance().getCurrentUser();
		publisher = new PublisherHelper(savedInstanceState, this);
	}

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_avatar_result, null);
		avatarImage=(JiemoImageView)rootView.findViewById(R.id.avatar);
		badgeView=(ImageView)rootView.findViewById(R.id.badge);
		nameText=(TextView)rootView.findViewById(R.id.name);
        statusText=(TextView)rootView.findViewById(R.id.status);
		messageButton=(TextView)rootView.findViewById(R.id.message);
		footerView=rootView.findViewById(R.id.tvRuleConditions);
		pendingView=rootView.findViewById(R.id.state_pending);
		resultView=rootView.findViewById(R.id.state_result);

		avatarImage.setOnClickListener(this);
		messageButton.setOnClickListener(this);

		return rootView;
	}

	/**
	 * Posted through the inherited handler, so the dialog is shown after the current callback
	 * returns rather than inside it.
	 */
	final void showLoading() {
		handler.post(new ShowLoadingRunnable(this));
	}

	final void hideLoading() {
		handler.post(new HideLoadingRunnable(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId())
		{
			case R.id.message:
			{
				Bundle args = new Bundle();
				// Opens a message thread addressed to the user id returned by
				// ApiConstants.getPm().
				args.putBoolean("argument_isFromPost", true);
				args.putString("argument_send_to_user_id", ApiConstants.getApiConstants().getPm());
				FragmentUtils.startFragmentActivity(getActivity(), new MessageThreadFragment(), args);
				break;
			}
			case R.id.avatar:
			{
				// The picker result comes back through onActivityResult, which hands this fragment
				// to the publisher as the result callback.
				publisher.show(this);
				break;
			}
		}
	}

	@Override
	protected void initData() {
		super.initData();
		// The request's callbacks drive the loading dialog and deliver the parsed status to
		// showStatus.
		new StarStatusRequest(this, getActivity(), getLoaderManager(), new StarStatusCallbacks(this)).load();
	}

	/**
	 * Only states 1, 2 and 3 change the views; a null status or any other state leaves the layout
	 * as it was. For example, state 3 shows the denied text, the message button, the footer and
	 * the upload action bar, while state 2 hides the action bar so no new upload can start.
	 */
	final void showStatus(UpdateStarStatusInfo status) {
		if (status != null && status.getAvatarState() == 2) {
			pendingView.setVisibility(View.GONE);
			resultView.setVisibility(View.VISIBLE);
			avatarImage.setUrl(status.getImage().getUrl(ImageSize.Image_200));
			badgeView.setVisibility(View.VISIBLE);
			// The accepted branch shows the signed-in user's name; the denied branch sets the
			// status's name but keeps the label hidden.
			nameText.setText(currentUser.getName());
			nameText.setVisibility(View.VISIBLE);
			statusText.setText(R.string.recent_post_status_accepted);
			messageButton.setVisibility(View.GONE);
			footerView.setVisibility(View.GONE);
			actionBarView.setVisibility(View.GONE);
		}
		else if (status != null && status.getAvatarState() == 3) {
			pendingView.setVisibility(View.GONE);
			resultView.setVisibility(View.VISIBLE);
			badgeView.setVisibility(View.GONE);
			nameText.setText(status.getName());
			nameText.setVisibility(View.GONE);
			statusText.setText(R.string.recent_post_status_denied);
			statusText.setTextColor(getResources().getColor(R.color.color_self_description));
			messageButton.setVisibility(View.VISIBLE);
			footerView.setVisibility(View.VISIBLE);
			actionBarView.setVisibility(View.VISIBLE);
		}
		else if (status != null && status.getAvatarState() == 1) {
			pendingView.setVisibility(View.VISIBLE);
			resultView.setVisibility(View.GONE);
			actionBarView.setVisibility(View.GONE);
		}
	}

	@Override
	public ActionBarConfigurer getActionBarConfigurer() {
		return new AvatarActionBar(this);
	}

	public boolean isSwipeEnabled() {
		return false;
	}

	@Override
	public void onImageSelected(Bitmap bitmap, Uri uri) {
		// A null URI is ignored, so an earlier selection and its preview stay in place.
		if (uri != null) {
			imageUri = uri;
			String filePath = FileUtils.getPathFromUri(imageUri);
			avatarImage.setLocalFile(filePath);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		publisher.handleActivityResult(requestCode, resultCode, data, this);
	}

private static final class ShowLoadingRunnable implements Runnable {
    final AvatarResultFragment fragment;

    ShowLoadingRunnable(AvatarResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Uses the child fragment manager. The upload flow uses getFragmentManager with the same
        // tag, so its dialog is tracked in a different manager from this one.
        LoadingDialogFragment.newInstanceFromResIdDefault(R.string.new_avatar).showByTag(this.fragment.getChildFragmentManager(), "AvatarResultFragment");
    }
}

private static final class HideLoadingRunnable implements Runnable {
    final AvatarResultFragment fragment;

    HideLoadingRunnable(AvatarResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        LoadingDialogFragment.dismissByTag(this.fragment.getChildFragmentManager(), "AvatarResultFragment");
    }
}

private static final class StarStatusCallbacks extends AbstractApiCallbacks<UpdateStarStatusInfo> {
    final AvatarResultFragment fragment;

    StarStatusCallbacks(AvatarResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadStart() {
        super.onLoadStart();
        this.fragment.showLoading();
    }

    @Override
    public void onLoadEnd() {
        super.onLoadEnd();
        this.fragment.hideLoading();
    }

    @Override
    protected void onResponse(ApiResponse<UpdateStarStatusInfo> response) {
        super.onResponse(response);
        // Shows the response error and also hides the loading dialog.
        ResponseMessage.showResponseError((Context) this.fragment.getActivity(), response);
        this.fragment.hideLoading();
    }

    @Override
    protected void onSuccessResult(UpdateStarStatusInfo status) {
        // Stores the status before rendering, so the fragment keeps the last successful result.
        this.fragment.starStatus = status;
        this.fragment.showStatus(this.fragment.starStatus);
    }
}

private static final class StarStatusRequest extends UpdateStarStatusRequest {
    final AvatarResultFragment fragment;

    StarStatusRequest(AvatarResultFragment fragment, Context context, LoaderManager loaderManager, AbstractApiCallbacks callbacks) {
        super(context, loaderManager, callbacks);
        this.fragment = fragment;
    }

    @Override
    protected String getPath() {
        // Overrides the request path, so this load targets the updateStar status endpoint.
        return "v2/user/info/updateStar/status";
    }
}

private static final class AvatarActionBar extends JiemoFragment.StandardActionBar {
    final AvatarResultFragment fragment;

    AvatarActionBar(AvatarResultFragment fragment) {
        super(fragment);
        this.fragment = fragment;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup parent) {
        // The whole header view is clickable and finishes the activity, and its second button is
        // relabelled.
        View view = inflater.inflate(R.layout.add_hot_interest_header, parent);
        ((ActionbarButton)view.findViewById(R.id.actionbar_button_2)).setText(R.string.chat_update);
        view.setOnClickListener(new FinishClickListener(this));
        return view;
    }

    @Override
    public View createActionBarView(LayoutInflater inflater, ViewGroup parent) {
        // Stored on the fragment so showStatus can hide or show the upload bar depending on the
        // avatar state.
        this.fragment.actionBarView = inflater.inflate(R.layout.add_hot_interest_header, parent);
        this.fragment.actionBarButton = (ActionbarButton)this.fragment.actionBarView.findViewById(R.id.actionbar_button_2);
        this.fragment.actionBarButton.setText(R.string.avatar_upload_action);
        // A click anywhere on the bar starts the upload checks in UploadClickListener.
        this.fragment.actionBarView.setOnClickListener(new UploadClickListener(this));
        return this.fragment.actionBarView;
    }

    @Override
    public String getTitle() {
        return AppContext.getContext().getString(R.string.classroom);
    }

private static final class FinishClickListener implements View.OnClickListener {
    final AvatarActionBar actionBar;

    FinishClickListener(AvatarActionBar actionBar) {
        this.actionBar = actionBar;
    }

    @Override
    public void onClick(View v) {
        this.actionBar.fragment.getActivity().finish();
    }
}

private static final class UploadClickListener implements View.OnClickListener {
    final AvatarActionBar actionBar;

    UploadClickListener(AvatarActionBar actionBar) {
        this.actionBar = actionBar;
    }

    @Override
    public void onClick(View v) {
        // No image has been chosen yet, so the user gets a toast and nothing is sent.
        if (this.actionBar.fragment.imageUri == null) {
            Toaster.show(this.actionBar.fragment.getActivity(), "请上传头像");
            return;
        }
        String path = FileUtils.getPathFromUri(this.actionBar.fragment.imageUri);
        // A URI that resolves to no file path stops silently.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        ContentResolver resolver = AppContext.getContext().getContentResolver();
        String contentType = resolver.getType(this.actionBar.fragment.imageUri);
        // Without a content type, the file extension decides whether the image is accepted
        if (contentType == null) {
            // Lowercasing with Locale.ENGLISH makes the extension test independent of the device
            // locale; for example, "PHOTO.JPG" becomes "photo.jpg" and matches ".jpg".
            path = path.toLowerCase(Locale.ENGLISH);
            if ((path.endsWith(".jpg")) || (path.endsWith(".jpeg")) || (path.endsWith(".png")) || (path.endsWith(".bmp")) || (path.endsWith(".gif"))) {
                LoadingDialogFragment.newInstanceFromResIdDefault(R.string.new_avatar).showByTag(this.actionBar.fragment.getFragmentManager(), "AvatarResultFragment");
                // The dialog is shown before the request starts; the callbacks further down
                // dismiss it by the same tag.
                new UploadImageRequest(this, this.actionBar.fragment.getActivity(), this.actionBar.fragment.getLoaderManager(), new ImageUploadCallbacks(this)).perform(this.actionBar.fragment.imageUri);
                return;
            }
            Toaster.show(AppContext.getContext(), R.string.pic_no_support);
            return;
        }
        // The MIME type must exactly equal one of the five listed strings. For example,
        // "image/webp" is rejected with a toast, and the comparison is case-sensitive.
        if ((!contentType.equals("image/jpg")) && (!contentType.equals("image/jpeg")) && (!contentType.equals("image/png")) && (!contentType.equals("image/bmp")) && (!contentType.equals("image/gif"))) {
            Toaster.show(AppContext.getContext(), R.string.pic_no_support);
            return;
        }
        LoadingDialogFragment.newInstanceFromResIdDefault(R.string.new_avatar).showByTag(this.actionBar.fragment.getFragmentManager(), "AvatarResultFragment");
        new UploadImageRequest(this, this.actionBar.fragment.getActivity(), this.actionBar.fragment.getLoaderManager(), new ImageUploadCallbacks(this)).perform(this.actionBar.fragment.imageUri);
    }

private static final class ImageUploadCallbacks extends AbstractApiCallbacks<ImageInfo> {
    final UploadClickListener clickListener;

    ImageUploadCallbacks(UploadClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    protected void onResponse(ApiResponse<ImageInfo> response) {
        super.onResponse(response);
        // Dismisses the upload dialog and shows the upload-failed toast.
        LoadingDialogFragment.dismissByTag(this.clickListener.actionBar.fragment.getFragmentManager(), "AvatarResultFragment");
        Toaster.show(this.clickListener.actionBar.fragment.getActivity(), R.string.avatar_upload_failed);
    }

    @Override
    protected void onSuccessResult(ImageInfo image) {
        if (image == null) {
            return;
        }
        // Second step of the chain: the uploaded image's id is sent as the new avatar, and the
        // dialog stays up until UpdateAvatarCallbacks ends its load.
        new UpdateAvatarRequest(this.clickListener.actionBar.fragment.getActivity(), this.clickListener.actionBar.fragment.getLoaderManager(), new UpdateAvatarCallbacks(this)).perform(image.getId());
    }

private static final class UpdateAvatarCallbacks extends AbstractApiCallbacks<ImageInfo> {
    final ImageUploadCallbacks uploadCallbacks;

    UpdateAvatarCallbacks(ImageUploadCallbacks uploadCallbacks) {
        this.uploadCallbacks = uploadCallbacks;
    }

    @Override
    public void onLoadEnd() {
        // Dismisses the dialog on load end, before the superclass runs.
        LoadingDialogFragment.dismissByTag(this.uploadCallbacks.clickListener.actionBar.fragment.getFragmentManager(), "AvatarResultFragment");
        super.onLoadEnd();
    }

    @Override
    protected void onResponse(ApiResponse<ImageInfo> response) {
        Toaster.show(this.uploadCallbacks.clickListener.actionBar.fragment.getActivity(), R.string.avatar_upload_failed);
        // Besides the toast, the response is logged to statistics under this fragment's tag.
        StatisticsManager.getIntance().addLogWithResponse("AvatarResultFragment", response, "  upload background faile");
    }

    @Override
    protected void onSuccessResult(ImageInfo image) {
        if (image == null) {
            return;
        }
        // After the update succeeds the whole activity closes; a null image leaves the screen
        // open.
        this.uploadCallbacks.clickListener.actionBar.fragment.getActivity().finish();
    }
}
}

/**
 * Adds only a back-reference to the listener, so perform behaves as in RegisterUploadImageRequest.
 */
private static final class UploadImageRequest extends RegisterUploadImageRequest {
    final UploadClickListener clickListener;

    UploadImageRequest(UploadClickListener clickListener, Context context, LoaderManager loaderManager, AbstractApiCallbacks callbacks) {
        super(context, loaderManager, callbacks);
        this.clickListener = clickListener;
    }
}
}
}
}
