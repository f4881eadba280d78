/*
 * Builds an invite-friends screen: a header with share, scan and add-contact buttons sits on top
 * of a paged list of recommended users. On creation it sets up a WeChat client and records whether
 * setup succeeded. Building the header starts an asynchronous load of the share link into
 * shareUrl, and WeChat and QQ sharing do nothing until that load has succeeded. Each resume
 * refreshes the list, redraws the identification line and may reload the link. Page results come
 * back through one lazily created callback that clears, appends and keeps loading until ten rows
 * are shown or pages run out.
 */
package com.brinoto.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.Variables;
import com.brinoto.adapter.MultiShareListviewAdapter;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.api.request.AbstractRequest;
import com.brinoto.api.request.MatchFriendRecommendListNewRequest;
import com.brinoto.api.request.ShareTextRequest;
import com.brinoto.fragment.base.BaseListFragment;
import com.brinoto.listener.OnRowAdapterClickListener;
import com.brinoto.model.BaseResponse;
import com.brinoto.model.ProfileEditType;
import com.brinoto.model.RecommendUserInfo;
import com.brinoto.qrscan.fragment.QrScanFragment;
import com.brinoto.service.AuthHelper;
import com.brinoto.utils.BuildUtils;
import com.brinoto.utils.CollectionUtils;
import com.brinoto.utils.FragmentUtils;
import com.brinoto.utils.ResponseMessage;
import com.brinoto.utils.Toaster;
import com.brinoto.utils.ViewUtils;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;

public class MultiShareFragment extends BaseListFragment<RecommendUserInfo> implements View.OnClickListener, OnRowAdapterClickListener{
    private View addContactsButton;
    private TextView identificationText;
    private View wechatShareButton;
    private View qqShareButton;
    private View contactsShareButton;
    private View qrScanButton;
    private com.tencent.mm.sdk.openapi.e wxApi;
    /**
     * Set only after the client's first check succeeds; onClick uses it to choose between sharing
     * to WeChat and showing the install prompt.
     */
    private boolean wxRegistered;
    private boolean wxAppRegistered;
    /**
     * Filled asynchronously by loadShareText and only with a non-empty result, so it stays null
     * until the first successful load and keeps its old value when a later load returns empty.
     */
    String shareUrl;
    private MatchFriendRecommendListNewRequest matchFriendRequest;
    private MultiShareListviewAdapter adapter;
    private BaseListFragment<RecommendUserInfo>.ApiCallBack apiCallbacks;

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Runs before the header view exists, so the WeChat flags are settled before any share
        // button can be clicked.
        registerWechat();
    }

    private void registerWechat(){
        // Returns early when a client already exists and both flags are set, so repeated calls
        // reuse that client instead of creating another.
        if (wxApi != null && ((wxRegistered && wxAppRegistered) || (wxRegistered && wxAppRegistered))) {
            return;
        }

        wxApi = com.tencent.mm.sdk.openapi.n.a(AppContext.getContext(), BuildUtils.getWechatAppkey(), true);
        // When this check fails both flags stay false, which leaves WeChat sharing disabled for
        // this fragment instance.
        if (wxApi.a()) {
            wxRegistered = true;
            wxApi.a(BuildUtils.getWechatAppkey());
            wxAppRegistered = true;
        }
    }

    @Override
    protected void initHeaderView(LayoutInflater inflater) {
        // Inflated without a parent because the view is handed to the list as a header rather than
        // attached to a container.
        View header = inflater.inflate(R.layout.share_layout, null);
        addContactsButton = header.findViewById(R.id.add_contacts);
        identificationText = (TextView) header.findViewById(R.id.identification);
        wechatShareButton = header.findViewById(R.id.wechat_share);
        qqShareButton = header.findViewById(R.id.qq_share);
        contactsShareButton = header.findViewById(R.id.contacts_share);
        qrScanButton = header.findViewById(R.id.qr_scan);

        addContactsButton.setOnClickListener(this);
        identificationText.setOnClickListener(this);
        wechatShareButton.setOnClickListener(this);
        qqShareButton.setOnClickListener(this);
        contactsShareButton.setOnClickListener(this);
        qrScanButton.setOnClickListener(this);

        getRefreshListView().getRefreshableView().addHeaderView(header);
        // Starting the link load here means it begins once per header build; onResume may start
        // another one.
        loadShareText();
    }

    @Override
    protected AbstractRequest<BaseResponse<RecommendUserInfo>> createRequest(AbstractApiCallbacks<BaseResponse<RecommendUserInfo>> apiCallbacks) {
        // Each call builds a new request with a freshly generated loader id, replacing the one
        // held in matchFriendRequest.
        matchFriendRequest = new MatchFriendRecommendListNewRequest(getActivity(),
                getLoaderManager(), ViewUtils.generateId(), apiCallbacks);
        return matchFriendRequest;
    }

    @Override
    public void addItems(BaseListFragment<RecommendUserInfo>.ApiCallBack apiCallBack, BaseResponse<RecommendUserInfo> baseResponse, boolean clearOnAdd) {
        super.addItems(apiCallBack,baseResponse, clearOnAdd);
        // A pending friend-request count is pushed into the adapter only when positive, and the
        // reset to zero means only the next page load sees it: a count of 3 reaches the adapter
        // once, and later loads pass nothing.
        if(Variables.getFriendRequest() > 0){
            getAdapter().setNewRequest(Variables.getFriendRequest());
        }
        Variables.setFriendRequest(0);
    }

    @Override
    public String getCacheFilename() {
        return null;
    }

    @Override
    public MultiShareListviewAdapter getAdapter() {
        if(adapter == null){
            // Created lazily and then reused; this fragment is passed for both constructor
            // arguments.
            adapter = new MultiShareListviewAdapter(this,this);
        }
        return adapter;
    }

    private void loadShareText(){
        ShareTextRequest request = new ShareTextRequest(getActivity(),getLoaderManager(),new AbstractApiCallbacks<String>(){
            @Override
            protected void onSuccessResult(String resp) {
                // Empty results are ignored so an earlier link is not wiped out.
                if(!TextUtils.isEmpty(resp)){
                    shareUrl = resp;
                }
            }

            @Override
            protected void onResponse(ApiResponse<String> response){
                // After the base handling, every call to this override shows the failed-load
                // toast.
                super.onResponse(response);
                Toaster.show(AppContext.getContext(), R.string.failed_load_share_url);
            }
        });
        request.load();
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return true;
    }

    @Override
    public void onResume(){
        super.onResume();
        // The list is refreshed on every resume, not only the first.
        refresh();
        // Needs the header views from initHeaderView and a current user; the text is rebuilt each
        // time so identification edits show on return.
        identificationText.setText(AppContext.getContext().getString(R.string.identification_title,AuthHelper.getInstance().getCurrentUser().getIdentification()));
        // The third argument is the right-hand drawable, so a red dot appears at the right while
        // the identification is empty and resource 0 removes it otherwise.
        identificationText.setCompoundDrawablesWithIntrinsicBounds(0, 0, AuthHelper.getInstance().getCurrentUserConfig().isEmptyIdentification() ? R.drawable.identification_red_dot:0 , 0);

        // Reloads the share link only when Variables reports flag 4; otherwise the link from the
        // earlier load is kept.
        if(Variables.hasFlag(4)){
            loadShareText();
        }
    }

    @Override
    public ActionBarConfigurer getActionBarConfigurer() {
        return new StandardActionBar() {
            @Override
            public String getTitle() {
                return AppContext.getContext().getString(R.string.profile_item_invite_friend);
            }

            @Override
            public boolean isActionBarVisible() {
                return true;
            }
        };
    }

    @Override
    public void onClick(View view) {
        Bundle bundle;
        switch (view.getId()) {
            case R.id.wechat_share:
                // Relies on the flag set during registerWechat rather than checking again at click
                // time.
                if (wxRegistered) {
                    shareToWechat();
                } else {
                    Toaster.show(AppContext.getContext(), R.string.install_wechat);
                }
                break;
            case R.id.qq_share:
                // When this check fails only the install_qq message is shown; when it passes but
                // shareUrl is still empty, the click does nothing.
                if (com.tencent.open.c.k.b(AppContext.getContext())) {
                    if(!TextUtils.isEmpty(shareUrl)){
                        Intent shareIntent = new Intent();
                        shareIntent.setAction(Intent.ACTION_SEND);
                        shareIntent.putExtra(Intent.EXTRA_TEXT,shareUrl);
                        shareIntent.setType("text/plain");
                        try {
                            // Pins the plain-text send intent to a fixed QQ activity, then wraps
                            // it in a chooser titled with share_to_qq.
                            shareIntent.setClassName("com.tencent.mobileqq","com.tencent.mobileqq.activity.JumpActivity");
                            Intent i = Intent.createChooser(shareIntent, AppContext.getContext().getString(R.string.share_to_qq));
                            if(i != null){
                                getActivity().startActivity(i);
                            }
                        } catch (Exception e) {
                            // If any step in the try block throws, the pinned intent is started
                            // directly with no chooser.
                            getActivity().startActivity(shareIntent);
                        }
                    }
                } else {
                    Toaster.show(AppContext.getContext(), R.string.install_qq);
                }
                break;
            case R.id.contacts_share:
                bundle = new Bundle();
                // shareUrl is passed as it stands under short_url, so it is null if the link has
                // not loaded yet.
                bundle.putString("short_url", shareUrl);
                FragmentUtils.startFragmentActivityFromView(getActivity(), ContactsShareFragment.class, bundle, view);
                break;
            case R.id.qr_scan:
                bundle = new Bundle();
                // Unlike the other targets, the scanner is launched from a new fragment instance
                // with an empty bundle and no originating view.
                FragmentUtils.startFragmentActivity(getActivity(), new QrScanFragment(), bundle);
                break;
            case R.id.add_contacts:
                bundle = new Bundle();
                bundle.putBoolean("arguments_key_window_softinputmode", true);
                FragmentUtils.startFragmentActivityFromView(getActivity(), AddContactsFragment.class, bundle, view);
                break;
            case R.id.identification:
                // Opens the profile editor only while the identification is empty; once it is set,
                // clicking the line does nothing.
                if(AuthHelper.getInstance().getCurrentUserConfig().isEmptyIdentification()){
                    bundle = new Bundle();
                    bundle.putInt("argument_profile_edit_type", ProfileEditType.JiemoAccount.getValue());
                    bundle.putBoolean("arguments_key_window_softinputmode", true);
                    FragmentUtils.startFragmentActivityFromView(getActivity(), ProfileEditFragment.class, bundle,view);
                }
                break;

        }
    }

    /**
     * Overridden with an empty body, so this list makes no empty-view update of its own.
     */
    @Override
    protected void updateEmptyView() {

    }

    private String getShareDescription(){
        return AppContext.getContext().getString(R.string.share_description, AuthHelper.getInstance().getCurrentUser().getIdentification());
    }

    private void shareToWechat() {
        // Does nothing until shareUrl has loaded; the message carries the link as its text, a
        // title from share_message and a description that embeds the user's identification.
        if(!TextUtils.isEmpty(shareUrl)){
            WXMediaMessage message = new WXMediaMessage();
            WXTextObject textObject = new WXTextObject();
            textObject.text = shareUrl;
            message.description = getShareDescription();
            message.mediaObject = textObject;
            message.title = AppContext.getContext().getString(R.string.share_message);

            com.tencent.mm.sdk.openapi.j resp = new com.tencent.mm.sdk.openapi.j();
            // Gets "webpage" followed by the current millisecond count, so two messages built here
            // differ unless they are made in the same millisecond.
            resp.a = appendTimestamp("webpage");
            resp.b = message;
            resp.c = 0;
            wxApi.a(resp);
        }
    }

    protected String appendTimestamp(String prefix) {
        // A null prefix yields only the digits of the millisecond count; any other prefix is
        // joined to them with no separator.
        return prefix == null ? String.valueOf(System.currentTimeMillis()) : prefix + System.currentTimeMillis();
    }

    /**
     * Rows react to neither long clicks nor clicks.
     */
    @Override
    public void onRowLongClick(View view, Object item, int position) {

    }

    @Override
    public void onRowClick(View view, Object item, int position) {

    }

    @Override
    public BaseListFragment<RecommendUserInfo>.ApiCallBack getApiCallbacks(){
        // Created once and reused for every page load, so refreshes and load-more results pass
        // through the same object.
        if (apiCallbacks == null) {
            apiCallbacks = new ApiCallBack(){
                @Override
                public void onLoadStart() {
                    super.onLoadStart();
                    // Loading is switched on at each request's start and off at its end.
                    setLoading(true);
                }

                @Override
                public void onLoadEnd() {
                    super.onLoadEnd();
                    setLoading(false);
                }

                @Override
                protected void onSuccessResult(BaseResponse<RecommendUserInfo> response) {
                    // Captured before setClearOnAdd(false) resets it, so addItems still learns
                    // this was a clearing load.
                    boolean clearOnAdd = isClearOnAdd();
                    if (isClearOnAdd()) {
                        getAdapter().clear();
                        setClearOnAdd(false);
                    }

                    // A null response skips paging and items; only a clearing load then notifies,
                    // so the emptied list is redrawn.
                    if (response != null) {
                        setPagingState(response.getPagingState());
                        addItems(this, response, clearOnAdd);
                        if(!CollectionUtils.isEmpty(response.getItems())){
                            getAdapter().appendItems(response.getItems());
                        }
                        getAdapter().notifyDataSetChanged();
                    } else if (clearOnAdd) {
                        getAdapter().notifyDataSetChanged();
                    }

                    finishLoading();

                    // Keeps chaining loads while more pages exist and fewer than ten rows are
                    // shown: a first page of 4 rows triggers loadMore, and this repeats until the
                    // count reaches 10 or no next page remains.
                    if(getPagingState().isHasNext() && getAdapter().getCount()<10){
                        loadMore();
                    }
                }

                @Override
                protected void onResponse(ApiResponse<BaseResponse<RecommendUserInfo>> response) {
                    super.onResponse(response);
                    // Shows the error for this response, then ends the loading state just as a
                    // success does.
                    ResponseMessage.showResponseError(getActivity(), response);
                    finishLoading();
                }

            };
        }
        return apiCallbacks;
    }
}
