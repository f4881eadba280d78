/*
 * Shows the user's progress toward a superstar application and lets them submit it. On view
 * creation and on every resume it loads a SuperstarStatusInfo through SuperstarApplyRequest;
 * StatusCallbacks stores it in statusInfo and calls updateViews, which picks one of three layouts
 * from the state code. Each of four requirement rows is bound by bindRequirement, and its action
 * link opens the screen for that requirement through onRequirementClick. The apply button sends
 * the same request as a POST through SubmitApplyRequest, and SubmitApplyCallbacks then turns the
 * button into a disabled waiting label.
 */
package com.brinoto.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinoto.R;
import com.brinoto.activity.MainTabActivity;
import com.brinoto.api.request.SuperstarApplyRequest;
import com.brinoto.fragment.base.JiemoFragment;
import com.brinoto.model.ImageSize;
import com.brinoto.model.SuperstarStatusInfo;
import com.brinoto.service.AuthHelper;
import com.brinoto.utils.FragmentUtils;
import com.brinoto.widget.CircleImageView;
import android.content.Context;
import android.support.v4.app.LoaderManager;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.api.HttpMethod;
import com.brinoto.fragment.base.JiemoFragment.StandardActionBar;
import com.brinoto.utils.ResponseMessage;
import com.brinoto.utils.Toaster;

public class ApplySuperStarFragment extends JiemoFragment {

    /**
     * The four requirement rows. bindRequirement expects each row to hold a title, an action link
     * and a finish marker as children 0, 1 and 2.
     */
    private ViewGroup starGroup;
    private ViewGroup infoGroup;
    private ViewGroup postGroup;
    private ViewGroup footprintGroup;
    private View contentContainer;
    private View stateView;
    /**
     * Latest status from the server. It stays null until the first StatusCallbacks success, and
     * submitApply and updateViews do nothing while it is null.
     */
    SuperstarStatusInfo statusInfo;
    private View approvedView;
    private CircleImageView avatarView;
    /**
     * Written both by updateViews and by SubmitApplyCallbacks after a successful submit.
     */
    TextView applyButton;

    // Lets the requirement click listener reach the private handler.
    static void onRequirementClick(ApplySuperStarFragment fragment, int position) {
        fragment.onRequirementClick(position);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout_ attributes are not resolved against
        // container.
        View view = inflater.inflate(R.layout.fragment_apply_superstar, null);
        initViews(view);
        requestStatus();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the status when the fragment resumes, so a requirement met on a screen opened by
        // onRequirementClick shows up on return.
        requestStatus();
    }

    private void initViews(View view) {
        stateView = view.findViewById(R.id.state_view);
        starGroup = (ViewGroup) view.findViewById(R.id.status_group_star);
        infoGroup = (ViewGroup) view.findViewById(R.id.status_group_info);
        postGroup = (ViewGroup) view.findViewById(R.id.status_group_post);
        footprintGroup = (ViewGroup) view.findViewById(R.id.status_group_footprint);
        contentContainer = view.findViewById(R.id.container);
        approvedView = view.findViewById(R.id.sid_view_approved);

        avatarView = (CircleImageView) view.findViewById(R.id.civ_avatar);

        applyButton = (TextView) view.findViewById(R.id.tv_apply);
        applyButton.setOnClickListener(new ApplyClickListener(this));
    }

    /**
     * This cannot submit before a status has been loaded. Otherwise it POSTs the application, and
     * SubmitApplyCallbacks handles the reply.
     */
    final void submitApply() {
        if (statusInfo != null) {
            new SubmitApplyRequest(this, getActivity(), getLoaderManager(), new SubmitApplyCallbacks(this)).load();
        }
    }

    private void requestStatus() {
        new SuperstarApplyRequest(getActivity(), getLoaderManager(), new StatusCallbacks(this)).load();
    }

    /**
     * State 0 shows each requirement's real status and enables the button only if all four are
     * met. For example, star, info and post true with footprint false leaves the button disabled
     * and the footprint link visible. State 1 marks all four as done and shows the disabled
     * waiting label. State 2 hides the rows and the button and shows approvedView with the avatar.
     * Any other code leaves the views untouched.
     */
    final void updateViews() {
        if (statusInfo != null) {
            switch (statusInfo.getSuperstarState()) {
                case 0:
                    stateView.setVisibility(View.VISIBLE);
                    approvedView.setVisibility(View.GONE);
                    bindRequirement(statusInfo.isStar(), starGroup, 0);
                    bindRequirement(statusInfo.isInfo(), infoGroup, 1);
                    bindRequirement(statusInfo.isPost(), postGroup, 2);
                    bindRequirement(statusInfo.isFootprint(), footprintGroup, 3);
                    applyButton.setVisibility(View.VISIBLE);
                    applyButton.setText(R.string.apply_tobe_superstar);
                    contentContainer.setVisibility(View.VISIBLE);
                    applyButton.setEnabled(statusInfo.isStar() && statusInfo.isInfo() && statusInfo.isPost() && statusInfo.isFootprint());
                    break;
                case 1:
                    contentContainer.setVisibility(View.VISIBLE);
                    stateView.setVisibility(View.VISIBLE);
                    approvedView.setVisibility(View.GONE);
                    applyButton.setVisibility(View.VISIBLE);
                    applyButton.setEnabled(false);
                    applyButton.setText(R.string.waiting_for_pass);
                    bindRequirement(true, starGroup, 0);
                    bindRequirement(true, infoGroup, 1);
                    bindRequirement(true, postGroup, 2);
                    bindRequirement(true, footprintGroup, 3);
                    break;
                case 2:
                    contentContainer.setVisibility(View.GONE);
                    stateView.setVisibility(View.GONE);
                    approvedView.setVisibility(View.VISIBLE);
                    // Needs AuthHelper to have a current user with an avatar. It loads that
                    // avatar's Image_290 URL into avatarView.
                    avatarView.setUrl(AuthHelper.getInstance().getCurrentUser().getAvatar().getUrl(ImageSize.Image_290));
                    applyButton.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * If the group or any of its first three children is missing, the row is left as it is. A met
     * requirement greys the title with line_grey, hides the action link and shows the finish
     * marker. An unmet one uses text_grey and shows the link. The click listener is replaced on
     * every bind, and position tells onRequirementClick which screen to open.
     */
    private void bindRequirement(boolean state, ViewGroup viewGroup, int position) {
        if (viewGroup != null) {
            TextView titleView = (TextView) viewGroup.getChildAt(0);
            TextView actionView = (TextView) viewGroup.getChildAt(1);
            View finishView = viewGroup.getChildAt(2);

            if (titleView != null && actionView != null && finishView != null) {
                titleView.setTextColor(state ? getResources().getColor(R.color.line_grey) : getResources().getColor(R.color.text_grey));
                actionView.setVisibility(state ? View.GONE : View.VISIBLE);
                finishView.setVisibility(state ? View.VISIBLE : View.GONE);
                actionView.setOnClickListener(new RequirementClickListener(this, position));
            }
        }
    }

    /**
     * Positions follow the order used in updateViews: 0 star, 1 info, 2 post, 3 footprint. Any
     * other value is ignored.
     */
    private void onRequirementClick(int position) {
        switch (position) {
            case 0:
                FragmentUtils.startFragmentActivityFromView(getActivity(), GuideUploadImageFragment.class, null, null);
                break;
            case 1:
                FragmentUtils.startFragmentActivityFromView(getActivity(), ProfileEditInfoFragment.class, null, null);
                break;
            case 2:
                Bundle bundle = new Bundle();
                // Opens the profile tab with pager_position set to 1 instead of starting a
                // fragment activity.
                bundle.putInt("pager_position", 1);
                MainTabActivity.startProfileTab(getActivity(), bundle);
                break;
            case 3:
                FragmentUtils.startFragmentActivityFromView(getActivity(), FootprintFragment.class, null, null);
                break;
            default:
                break;
        }
    }

    @Override
    public ActionBarConfigurer getActionBarConfigurer() {
        return new ApplySuperStarActionBar(this);
    }

/**
 * Forwards apply-button clicks to submitApply.
 */
private static final class ApplyClickListener
  implements View.OnClickListener
{
  final ApplySuperStarFragment fragment;

  ApplyClickListener(ApplySuperStarFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view)
  {
    this.fragment.submitApply();
  }
}

/**
 * Handles the reply to the POST. onResponse passes the response to
 * ResponseMessage.showResponseError. On success only the button changes. The returned status is
 * not stored, so the rest of the screen changes only on the next requestStatus.
 */
private static final class SubmitApplyCallbacks extends AbstractApiCallbacks<SuperstarStatusInfo>
{
  final ApplySuperStarFragment fragment;

  SubmitApplyCallbacks(ApplySuperStarFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  protected void onResponse(ApiResponse<SuperstarStatusInfo> response)
  {
    super.onResponse(response);
    ResponseMessage.showResponseError(this.fragment.getActivity(), response);
  }

  @Override
  protected void onSuccessResult(SuperstarStatusInfo statusInfo)
  {
    this.fragment.applyButton.setText(this.fragment.getString(R.string.waiting_for_pass));
    Toaster.show(this.fragment.getActivity(), R.string.applyed);
    this.fragment.applyButton.setEnabled(false);
  }
}

// The status request sent as POST, which submits the application.
private static final class SubmitApplyRequest extends SuperstarApplyRequest
{
  final ApplySuperStarFragment fragment;

  SubmitApplyRequest(ApplySuperStarFragment fragment, Context context, LoaderManager loaderManager, AbstractApiCallbacks callbacks)
  {
    super(context, loaderManager, callbacks);
    this.fragment = fragment;
  }

  /**
   * Overrides only the HTTP method, and everything else comes from SuperstarApplyRequest.
   */
  @Override
  public HttpMethod getMethod()
  {
    return HttpMethod.POST;
  }
}

/**
 * Handles the status request made by requestStatus. Responses go to
 * ResponseMessage.showResponseError, and a successful result replaces statusInfo and redraws
 * through updateViews.
 */
private static final class StatusCallbacks extends AbstractApiCallbacks<SuperstarStatusInfo>
{
  final ApplySuperStarFragment fragment;

  StatusCallbacks(ApplySuperStarFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  protected void onResponse(ApiResponse<SuperstarStatusInfo> response)
  {
    super.onResponse(response);
    ResponseMessage.showResponseError(this.fragment.getActivity(), response);
  }

  @Override
  protected void onSuccessResult(SuperstarStatusInfo statusInfo)
  {
    this.fragment.statusInfo = statusInfo;
    this.fragment.updateViews();
  }
}

/**
 * Keeps the row position fixed when bindRequirement creates the listener.
 */
private static final class RequirementClickListener
  implements View.OnClickListener
{
  final ApplySuperStarFragment fragment;
  final int position;

  RequirementClickListener(ApplySuperStarFragment fragment, int position)
  {
    this.fragment = fragment;
    this.position = position;
  }

  @Override
  public void onClick(View view)
  {
    this.fragment.onRequirementClick(this.position);
  }
}

/**
 * Standard action bar that is always visible and titled with apply_superstar.
 */
private static final class ApplySuperStarActionBar extends JiemoFragment.StandardActionBar
{
  final ApplySuperStarFragment fragment;

  ApplySuperStarActionBar(ApplySuperStarFragment fragment)
  {
    super(fragment);
    this.fragment = fragment;
  }

  @Override
  public String getTitle()
  {
    return this.fragment.getString(R.string.apply_superstar);
  }

  @Override
  public boolean isActionBarVisible()
  {
    return true;
  }
}
}
