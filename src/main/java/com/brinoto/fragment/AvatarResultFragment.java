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

/**
 * Shows the review state of the user's avatar submission and lets the user pick and upload a new
 * image. The status request decides which views are visible.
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
	 * Set only by onImageSelected when it gets a non-null uri. The upload listener refuses to
	 * upload while this is null.
	 */
	Uri imageUri;
	private PublisherHelper publisher = null;

	private UserInfo currentUser;
	/**
	 * Holds the last status from a successful status request. It stays null if the request fails.
	 */
	UpdateStarStatusInfo starStatus;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		currentUser = AuthHelper.getInstance().getCurrentUser();
		// Built from the saved state so an image pick in progress can survive recreation. This
		// fragment is the callback owner.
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
	 * Show and hide both post to the handler and use the same tag and child fragment manager, so
	 * hideLoading finds the dialog that showLoading added.
	 */
	final void showLoading() {
		handler.post(new AvatarResultFragment$1(this));
	}

	final void hideLoading() {
		handler.post(new AvatarResultFragment$2(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId())
		{
			case R.id.message:
			{
				Bundle args = new Bundle();
				args.putBoolean("argument_isFromPost", true);
				args.putString("argument_send_to_user_id", ApiConstants.getApiConstants().getPm());
				FragmentUtils.startFragment(getActivity(), new MessageThreadFragment(), args);
				break;
			}
			case R.id.avatar:
			{
				// The picked image comes back through onActivityResult, which forwards to the
				// publisher, which then calls onImageSelected.
				publisher.selectImage(this);
				break;
			}
		}
	}

	@Override
	protected void loadStatus() {
		super.loadStatus();
		new AvatarResultFragment$4(this, getActivity(), getLoaderManager(), new AvatarResultFragment$3(this)).perform();
	}

	/**
	 * Status codes: 2 is accepted, 3 is denied and 1 is pending. A null status or any other value
	 * leaves every view unchanged. Each branch touches actionBarView, so the action bar must be
	 * created before a status arrives.
	 */
	final void showStatus(UpdateStarStatusInfo status) {
		if (status != null && status.getmAvatarStatus() == 2) {
			pendingView.setVisibility(View.GONE);
			resultView.setVisibility(View.VISIBLE);
			avatarImage.setUrl(status.getImage().getUrl(ImageSize.Image_200));
			badgeView.setVisibility(View.VISIBLE);
			// The accepted state shows the logged-in user's name. The denied branch sets the name
			// from the status but hides it.
			nameText.setText(currentUser.getName());
			nameText.setVisibility(View.VISIBLE);
			statusText.setText(R.string.recent_post_status_accepted);
			messageButton.setVisibility(View.GONE);
			footerView.setVisibility(View.GONE);
			actionBarView.setVisibility(View.GONE);
		}
		else if (status != null && status.getmAvatarStatus() == 3) {
			pendingView.setVisibility(View.GONE);
			resultView.setVisibility(View.VISIBLE);
			badgeView.setVisibility(View.GONE);
			nameText.setText(status.getName());
			nameText.setVisibility(View.GONE);
			statusText.setText(R.string.recent_post_status_denied);
			// Only the denied branch sets a text color. The accepted branch does not reset it.
			statusText.setTextColor(getResources().getColor(R.color.color_self_description));
			messageButton.setVisibility(View.VISIBLE);
			footerView.setVisibility(View.VISIBLE);
			actionBarView.setVisibility(View.VISIBLE);
		}
		else if (status != null && status.getmAvatarStatus() == 1) {
			pendingView.setVisibility(View.VISIBLE);
			resultView.setVisibility(View.GONE);
			actionBarView.setVisibility(View.GONE);
		}
	}

	@Override
	public ActionBarConfigurer getActionBarConfigurer() {
		return new AvatarResultFragment$5(this);
	}

	@Override
	public boolean isSwipeEnabled() {
		return false;
	}

	@Override
	public void onImageSelected(Bitmap bitmap, Uri uri) {
		// A null uri is ignored, so the earlier selection and its preview stay in place.
		if (uri != null) {
			imageUri = uri;
			String filePath = FileUtils.getPath(imageUri);
			avatarImage.setLocalFile(filePath);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarding every result lets the publisher pick out its own request codes.
		publisher.onActivityResult(requestCode, resultCode, data, this);
	}

}
