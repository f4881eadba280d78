/*
 * Shows the user's super-liked interests in a header list above a list of recommended interest
 * categories, fetches both from the server, and lets the user add, remove, search and share
 * interests. onCreate reads the saved super-list JSON. onCreateView builds the views, starts both
 * network requests and shows a cached super list at once, from memory or else from that JSON.
 * onResume registers a local network receiver and reloads. onPause unregisters it and writes the
 * adapter's super list back to memory and preferences. Both request callbacks share the spinner
 * flags and the loaded flags that decide when the first-use guide popups appear.
 */
package com.brinoto.fragment;

import android.annotation.TargetApi;
import android.os.Build;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.JsonToken;
import com.brinoto.AppContext;
import com.brinoto.JiemoApplication;
import com.brinoto.R;
import com.brinoto.Variables;
import com.brinoto.adapter.InterestCategoryAdapter;
import com.brinoto.adapter.SuperLikeInterestListAdapter;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.api.request.AddInterestRequest;
import com.brinoto.api.request.DeleteInterestRequest;
import com.brinoto.api.request.FetchInterestRequest;
import com.brinoto.api.request.FetchSuperInterestRequest;
import com.brinoto.cache.JiemoAsyncTask;
import com.brinoto.fragment.base.JiemoFragment;
import com.brinoto.listener.OnAddOrDeleteClickListener;
import com.brinoto.listener.onShareAddSuperClickListener;
import com.brinoto.model.InterestClassificationInfo;
import com.brinoto.model.InterestDataInfo;
import com.brinoto.model.InterestInfo;
import com.brinoto.model.Meta;
import com.brinoto.model.SuperInfo;
import com.brinoto.model.SuperInterestInfoResponse;
import com.brinoto.prefs.Preferences;
import com.brinoto.service.AuthHelper;
import com.brinoto.service.CustomObjectMapper;
import com.brinoto.share.ShareFragment;
import com.brinoto.utils.CollectionUtils;
import com.brinoto.utils.FragmentUtils;
import com.brinoto.utils.Log;
import com.brinoto.utils.LoadingDialogFragment;
import com.brinoto.utils.NetworkUtil;
import com.brinoto.utils.ResponseMessage;
import com.brinoto.utils.StringUtils;
import com.brinoto.utils.ThreadPoolUtil;
import com.brinoto.utils.ViewUtils;
import com.brinoto.widget.AddInterestButton;
import com.brinoto.widget.JiemoDialogBuilder;
import com.brinoto.widget.NoScrollListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Listens for clicks on its own header and title views. Its adapters get the fragment at
 * construction, and add/delete and share callbacks come back through the two listener interfaces.
 */
public class AddSuperLikeInterestFragment extends JiemoFragment implements
    View.OnClickListener,OnAddOrDeleteClickListener,onShareAddSuperClickListener{
    /**
     * Tags log lines and is the fragment-manager tag for the loading dialog, so showLoadingDialog
     * and hideLoadingDialog act on the same dialog.
     */
    static final String TAG=AddSuperLikeInterestFragment.class.getSimpleName();

    private InterestCategoryAdapter interestCategoryAdapter;

    private SuperLikeInterestListAdapter superLikeInterestListAdapter;

    private ListView listView;
    private NoScrollListView superListView;

    private ImageView titleIcon;
    private TextView titleHot;
    private TextView titleRecommend;
    private ImageView backButton;

    private TextView editInterestButton;

    private TextView popupTitleText;
    private TextView popupSubtitleText;
    PopupWindow guidePopup;
    private View popupMaskView;

    private TextView interestSearchButton;

    TextView superAddHint;

    ImageView superAddArrow;
    ImageView interestAddArrow;

    View loadingView;
    private View headerContainer;

    private TextView popupCloseButton;
    private int popupHeight;
    /**
     * Raw JSON of the last saved super list for this user, or empty. It is parsed only when no
     * in-memory cache exists.
     */
    String superListJson;
    AddInterestRequest addInterestRequest;
    private DeleteInterestRequest deleteInterestRequest;

    /**
     * The number of super interests the user may hold. It comes from the per-user
     * "super_interest_count" preference (default 3), or from the server list size when that is
     * larger, and the adapter and the super_add_hint click both use it.
     */
    int superInterestCount;

    List<SuperInfo> superList;
    List<InterestClassificationInfo> recommendList;
    List<InterestInfo> hotInterestList;
    InterestDataInfo interestData;

    /**
     * Shared by both request callbacks. Only the onLoadStart that runs first sees true and shows
     * the spinner, so later reloads run without it.
     */
    boolean firstLoad=true;
    boolean superLoading=false;
    /**
     * Lets onResume skip reloading on the first resume, because onCreateView has just started both
     * requests.
     */
    private boolean isFirstResume = true;
    boolean interestLoading=false;
    /**
     * Each is set in its own onSuccessResult. The guide check runs in whichever success comes
     * second, once both are true.
     */
    boolean superInterestLoaded;
    boolean interestLoaded;


    /**
     * Registered only between onResume and onPause. When the connection comes back it refetches
     * both lists, and nothing happens if the check says the network is still down.
     */
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (StringUtils.equalsNullSafe("network_connection_change", intent.getAction())) {
                if (NetworkUtil.checkConnection()) {
                    loadInterests();
                    loadSuperInterests();
                }
            }
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the cache in onCreate, before onCreateView. This way loadSuperCache's background
        // parse has the string ready. The key is "super_lists" plus the user uid, and onPause
        // writes to the same key.
        superListJson = Preferences.get(AppContext.getContext()).getString("super_lists" + AuthHelper.getInstance().getUserUid(), "");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_super_like_interest,null);
        listView = (ListView)view.findViewById(R.id.list_view);
        loadingView=view.findViewById(R.id.loading);
        titleIcon=(ImageView)view.findViewById(R.id.title_text);
        backButton=(ImageView)view.findViewById(R.id.back_button);
        editInterestButton=(TextView)view.findViewById(R.id.btn_edit);

        backButton.setOnClickListener(this);
        editInterestButton.setOnClickListener(this);
        // This must run after listView is found, because initHeaderView adds the header to it and
        // sets both adapters.
        initHeaderView();
        // Both requests start before the cache is applied. The cache fills the super list at once,
        // and the network result replaces it when it arrives.
        loadSuperInterests();
        loadInterests();
        // This needs superAddHint from initHeaderView, so it has to follow that call.
        loadSuperCache();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        IntentFilter intentFilter = new IntentFilter("network_connection_change");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(networkReceiver, intentFilter);
        // Each flag check runs only on later resumes. Reloads and refreshes depend on the
        // Variables flags set elsewhere.
        if (!isFirstResume && Variables.hasFlag(64)) {
            loadSuperInterests();
        }
        if (!isFirstResume && Variables.hasFlag(512)) {
            getInterestCategoryAdapter().notifyDataSetChanged();
        }
        // The interest categories are refetched on every resume after the first, whatever the
        // flags are.
        if (!isFirstResume){
            loadInterests();
        }
        if (!isFirstResume && Variables.hasFlag(262144)){
            // Rereads the per-user quota (default 3) and pushes it into the adapter without
            // refetching the list.
            superInterestCount=Preferences.get(AppContext.getContext()).getInt("super_interest_count"+ AuthHelper.getInstance().getCurrentUser().getId(), 3);
            getSuperLikeInterestListAdapter().setSuperInterestCount(superInterestCount);
            getSuperLikeInterestListAdapter().notifyDataSetChanged();
        }
        isFirstResume = false;
    }

    /**
     * Created lazily on first use. initHeaderView and the request callbacks all share one
     * instance.
     */
    public InterestCategoryAdapter getInterestCategoryAdapter(){
        if (interestCategoryAdapter==null){
            interestCategoryAdapter=new InterestCategoryAdapter(getActivity(),this);
        }
        return interestCategoryAdapter;
    }

    public SuperLikeInterestListAdapter getSuperLikeInterestListAdapter(){
        if (superLikeInterestListAdapter==null){
            superLikeInterestListAdapter=new SuperLikeInterestListAdapter(getActivity(),this);
        }
        return superLikeInterestListAdapter;
    }

    /**
     * Inflates the header that holds the super-interest list, the add hint, the search button and
     * the two guide arrows. It wires their clicks to onClick and attaches the header and both
     * adapters.
     */
    public void initHeaderView(){
        View headerView= LayoutInflater.from(getActivity()).inflate(R.layout.view_inflater_interest_header,null);
        headerContainer=headerView.findViewById(R.id.header_container);
        superListView=(NoScrollListView)headerView.findViewById(R.id.super_list_view);
        superAddHint=(TextView)headerView.findViewById(R.id.super_add_hint);
        interestSearchButton=(TextView)headerView.findViewById(R.id.interst_serach_button);
        superAddArrow=(ImageView)headerView.findViewById(R.id.super_interest_arrow);
        interestAddArrow=(ImageView)headerView.findViewById(R.id.interest_arrow);
        titleHot=(TextView)headerView.findViewById(R.id.interview_hot_hint);
        // Fake bold makes the section titles look bold without a bold typeface.
        titleHot.getPaint().setFakeBoldText(true);
        titleRecommend=(TextView)headerView.findViewById(R.id.interst_recommend);
        titleRecommend.getPaint().setFakeBoldText(true);

        interestSearchButton.setOnClickListener(this);
        superAddHint.setOnClickListener(this);
        superAddArrow.setOnClickListener(this);
        interestAddArrow.setOnClickListener(this);

        // The header is added before setAdapter, an order that older ListView versions require.
        listView.addHeaderView(headerView,null,true);
        listView.setAdapter(getInterestCategoryAdapter());
        superListView.setAdapter(getSuperLikeInterestListAdapter());
    }



    /**
     * Fetches the super list when attached to an activity and skips silently otherwise, for
     * example when the receiver fires after detach. Success refreshes the header list and the
     * quota and may show the first-use guide.
     */
    final void  loadSuperInterests() {
        if(getActivity()!=null) {
            FetchSuperInterestRequest request = new FetchSuperInterestRequest(getActivity(), getLoaderManager(), ViewUtils.generateId(), new AbstractApiCallbacks<SuperInterestInfoResponse>() {
                @Override
                public void onLoadStart() {
                    super.onLoadStart();
                    // If the interest request started first, this stays false and no spinner is
                    // tied to this request.
                    if (firstLoad) {
                        firstLoad = false;
                        superLoading=true;
                        loadingView.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                protected void onResponse(ApiResponse<SuperInterestInfoResponse> apiResponse) {
                    super.onResponse(apiResponse);
                }

                @Override
                public void onLoadEnd() {
                    super.onLoadEnd();
                    // The spinner hides only when neither flag is set. onLoadEnd also clears the
                    // flag on failure, so the spinner is not left showing.
                    superLoading = false;
                    if (!superLoading && !interestLoading) {
                        loadingView.setVisibility(View.GONE);
                    }
                }

                @Override
                protected void onSuccessResult(SuperInterestInfoResponse response) {
                    // With a null response nothing changes and superInterestLoaded stays false, so
                    // the guide check is not reached from this side.
                    if (response != null) {
                        superList = response.getItems();
                        // Keeps the larger of the stored quota and the list size. With the stored
                        // value 3 and 2 items, the count is 3. With 4 items, the count becomes 4
                        // and 4 is saved as the new stored value.
                        if (Preferences.get(AppContext.getContext()).getInt("super_interest_count"+AuthHelper.getInstance().getCurrentUser().getId(), 3) > superList.size()) {
                            superInterestCount = Preferences.get(AppContext.getContext()).getInt("super_interest_count"+AuthHelper.getInstance().getCurrentUser().getId(), 3);
                        } else {
                            superInterestCount = superList.size();
                            Preferences.get(AppContext.getContext()).setInt("super_interest_count"+AuthHelper.getInstance().getCurrentUser().getId(), superList.size());
                        }
                        // The add hint is hidden once five or more super interests exist, whatever
                        // the quota is.
                        superAddHint.setVisibility(superList.size() >= 5 ? View.GONE : View.VISIBLE);
                        // Clearing before adding replaces any cached items shown by
                        // loadSuperCache, so they are not duplicated.
                        getSuperLikeInterestListAdapter().clear();
                        getSuperLikeInterestListAdapter().addItems(superList);
                        getSuperLikeInterestListAdapter().setSuperInterestCount(superInterestCount);
                        getSuperLikeInterestListAdapter().notifyDataSetChanged();
                        superLoading = false;
                        // Only the request whose onLoadStart ran first (while firstLoad was
                        // still true) ever sets its loading flag; the other flag stays false. So
                        // the spinner is hidden when that first-started request succeeds,
                        // whichever list finishes last.
                        if (!superLoading && !interestLoading) {
                            loadingView.setVisibility(View.GONE);
                        }
                        superInterestLoaded = true;
                        // once both lists are loaded, show the first-use guide if the user has no super interests
                        if (superInterestLoaded && interestLoaded) {
                            // The guide shows only while the per-user "add_interest_guide" flag is
                            // still true (default true) and the super list is empty. Otherwise the
                            // flag is set to false, so later loads skip it.
                            if (Preferences.get(getActivity()).getBoolean("add_interest_guide"+AuthHelper.getInstance().getCurrentUser().getId(), true) && CollectionUtils.isEmpty(superList)) {
                                showAddGuidePopup();
                                if (!guidePopup.isShowing()) {
                                    // The popup is anchored under superAddArrow and moved up by 5
                                    // dp. At density 3 that is -15 px.
                                    guidePopup.showAsDropDown(superAddArrow, 0, (int) (-5 * ViewUtils.density));
                                }
                            } else {
                                Preferences.get(getActivity()).setBoolean("add_interest_guide"+AuthHelper.getInstance().getCurrentUser().getId(), false);
                            }
                        }
                    }

                }
            });
            request.load();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering here pairs with the registration in onResume, so no reload runs while the
        // fragment is paused.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(networkReceiver);
        // An empty list is never saved, so the previous cache stays as it was when the adapter has
        // nothing.
        if(!CollectionUtils.isEmpty(getSuperLikeInterestListAdapter().getSuperInterestList())){
            // The list is copied on the UI thread, before the worker thread uses it.
            final List<SuperInfo> superInterestList= new ArrayList<>(getSuperLikeInterestListAdapter().getSuperInterestList());
            ThreadPoolUtil.execute(new Runnable() {
                @Override
                public void run() {
                    SuperInterestInfoResponse response=new SuperInterestInfoResponse();
                    response.setItems(superInterestList);
                    // The in-memory cache lets the next loadSuperCache skip JSON parsing.
                    Variables.setsSuperCache(response);
                    CustomObjectMapper cmo = CustomObjectMapper.from(AppContext.getContext());
                    try {
                        String json = cmo.writeValueAsString(response);
                        if (!TextUtils.isEmpty(json)) {
                            // Saved under the same uid key that onCreate reads. Blank output is
                            // not written.
                            Preferences.get(AppContext.getContext()).setString("super_lists" + AuthHelper.getInstance().getUserUid(), json);
                        }
                    } catch (JsonProcessingException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Shows the last known super list before the network answers. It uses the in-memory response
     * if there is one, and otherwise parses superListJson off the UI thread.
     */
    private void loadSuperCache(){
        if(Variables.getsSuperCache()!=null){
            superList = Variables.getsSuperCache().getItems();
            // The quota comes from the preference (default 3), not from the cached response.
            superInterestCount = Preferences.get(AppContext.getContext()).getInt("super_interest_count"+ AuthHelper.getInstance().getCurrentUser().getId(), 3);
            superAddHint.setVisibility(superList.size() >= 5 ? View.GONE : View.VISIBLE);
            getSuperLikeInterestListAdapter().clear();
            getSuperLikeInterestListAdapter().addItems(superList);
            getSuperLikeInterestListAdapter().setSuperInterestCount(superInterestCount);
            getSuperLikeInterestListAdapter().notifyDataSetChanged();
        }else {
            // fall back to the JSON saved in preferences
            new JiemoAsyncTask<Void, Void, SuperInterestInfoResponse>() {
                @Override
                protected SuperInterestInfoResponse doInBackground(Void... voids) {
                    SuperInterestInfoResponse response = new SuperInterestInfoResponse();
                    // An empty string skips parsing, and doInBackground returns null, so
                    // onPostExecute changes nothing.
                    if (!TextUtils.isEmpty(superListJson)) {
                        try {
                            JsonFactory  jf = new JsonFactory();
                            JsonParser jp=jf.createJsonParser(superListJson);
                            if (jp.getCurrentToken() == JsonToken.VALUE_NULL) {
                            } else {
                                // Steps onto the opening object token. The loop then walks
                                // field-name tokens until the matching END_OBJECT.
                                jp.nextToken();
                                while (jp.nextToken() != JsonToken.END_OBJECT) {
                                    String fieldName = jp.getCurrentName();
                                    if (fieldName != null) {
                                        if ("superInterestQuota".equals(fieldName)) {
                                            jp.nextToken();
                                            // Moves to the value token and reads the quota as an
                                            // int.
                                            response.setSuperInterestQuota(jp.getIntValue());
                                        } else if ("items".equals(fieldName)) {
                                            List<SuperInfo> items = new ArrayList<>();
                                            jp.nextToken();
                                            // Reads elements until the array closes.
                                            // SuperInfo.parse reads each element from the parser,
                                            // and null results are dropped.
                                            while (jp.nextToken() != JsonToken.END_ARRAY) {
                                                SuperInfo info = SuperInfo.parse(jp);
                                                if (info != null)
                                                    items.add(info);
                                            }
                                            response.setItems(items);
                                        } else {
                                            // Skips the value of any unknown field, including a
                                            // whole nested object or array, so the loop stays on
                                            // field names.
                                            jp.skipChildren();
                                        }
                                    }
                                }
                            }
                            return response;
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // This is reached on empty input or after an IOException was logged, and both
                    // leave the list as it is.
                    return null;
                }

                @Override
                protected void onPostExecute(SuperInterestInfoResponse superInterestInfoResponse) {
                    super.onPostExecute(superInterestInfoResponse);
                    // Runs on the UI thread. It uses superInterestCount as it stands, because the
                    // quota is not read here.
                    if(superInterestInfoResponse!=null) {
                        superList = superInterestInfoResponse.getItems();
                        superAddHint.setVisibility(superList.size() >= 5 ? View.GONE : View.VISIBLE);
                        getSuperLikeInterestListAdapter().clear();
                        getSuperLikeInterestListAdapter().addItems(superList);
                        getSuperLikeInterestListAdapter().setSuperInterestCount(superInterestCount);
                        getSuperLikeInterestListAdapter().notifyDataSetChanged();
                    }
                }
            }.execute();
        }
    }

    /**
     * Fetches the recommended categories and the hot interests for the main list. It shares
     * firstLoad and the spinner flags with loadSuperInterests, and on success runs the same guide
     * check from its side.
     */
    final void  loadInterests(){
        if(getActivity()!=null) {
            FetchInterestRequest request = new FetchInterestRequest(getActivity(), getLoaderManager(), ViewUtils.generateId(), new AbstractApiCallbacks<InterestDataInfo>() {
                @Override
                public void onLoadStart() {
                    super.onLoadStart();
                    // Whichever request's onLoadStart runs first claims the spinner. The other
                    // never sets its flag.
                    if (firstLoad) {
                        firstLoad = false;
                        interestLoading=true;
                        loadingView.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                protected void onResponse(ApiResponse<InterestDataInfo> apiResponse) {
                    super.onResponse(apiResponse);
                }

                @Override
                public void onLoadEnd() {
                    super.onLoadEnd();
                    interestLoading = false;
                    if (!superLoading && !interestLoading) {
                        loadingView.setVisibility(View.GONE);
                    }
                }

                @Override
                protected void onSuccessResult(final InterestDataInfo interestDataInfo) {
                    interestData = interestDataInfo;
                    if (interestData != null) {
                        recommendList = interestData.getmRecommend();
                        hotInterestList = interestData.getmHot();
                        // Hot interests are set separately from the category items. clear and
                        // addItems act only on the recommended categories.
                        getInterestCategoryAdapter().setHotInterestList(hotInterestList);
                        getInterestCategoryAdapter().clear();
                        getInterestCategoryAdapter().addItems(recommendList);
                        getInterestCategoryAdapter().notifyDataSetChanged();
                        interestLoading=false;
                        if (!superLoading && !interestLoading) {
                            loadingView.setVisibility(View.GONE);
                        }
                        interestLoaded = true;
                        // Repeats the check in loadSuperInterests so the guide appears after
                        // whichever list arrives second.
                        if (superInterestLoaded && interestLoaded) {
                            if (Preferences.get(getActivity()).getBoolean("add_interest_guide"+AuthHelper.getInstance().getCurrentUser().getId(), true) && CollectionUtils.isEmpty(superList)) {
                                showAddGuidePopup();
                                if (!guidePopup.isShowing()) {
                                    guidePopup.showAsDropDown(superAddArrow, 0, (int) (-5 * ViewUtils.density));
                                }
                            } else {
                                Preferences.get(getActivity()).setBoolean("add_interest_guide"+AuthHelper.getInstance().getCurrentUser().getId(), false);
                            }
                        }
                    }
                }
            });
            request.load();
        }

    }

    /**
     * Sends an add request for id. Only on success does it flip the button with a reveal animation
     * from location, mark the InterestInfo as contained and raise the user's cached interest count
     * by one.
     */
    private void addInterest(final InterestInfo interestInfo, String id, final AddInterestButton button, final boolean isChecked, final int[] location){
        addInterestRequest = new AddInterestRequest(getActivity(), getLoaderManager(), new AbstractApiCallbacks<Meta>() {
            @Override
            public void onLoadStart() {
                super.onLoadStart();
                // The dialog appears at request start and hides in onLoadEnd. Both are posted
                // through the handler.
                showLoadingDialog("");
            }

            @Override
            public void onLoadEnd() {
                super.onLoadEnd();
                hideLoadingDialog();
            }


            @Override
            protected void onSuccessResult(Meta meta) {
                Log.debug(TAG,"---添加成功");
                button.setCheckedWithReveal(isChecked,location);
                interestInfo.setContain(isChecked);
                // The count is changed only when a user config is loaded. Otherwise the cached
                // count is left as it is.
                if(AuthHelper.getInstance().getCurrentUserConfig()!=null){
                    AuthHelper.getInstance().getCurrentUserConfig().setInterestCount(AuthHelper.getInstance().getCurrentUserConfig().getInterestCount()+1);
                }
            }

            @Override
            protected void onResponse(ApiResponse<Meta> apiResponse) {
                super.onResponse(apiResponse);
                // Hands the raw response to ResponseMessage.showResponseError after the base
                // handling.
                ResponseMessage.showResponseError(AppContext.getContext(),apiResponse);
            }
        });
        addInterestRequest.addInterest(id);
    }

    /**
     * Mirrors addInterest for removal. On success the button and the InterestInfo take isChecked,
     * and the cached interest count goes down by one.
     */
    private void deleteInterest(final InterestInfo interestInfo,String id,final AddInterestButton button, final boolean isChecked, final int[] location){
        deleteInterestRequest = new DeleteInterestRequest(getActivity(), getLoaderManager(), new AbstractApiCallbacks<Meta>() {
            @Override
            public void onLoadStart() {
                super.onLoadStart();
                showLoadingDialog("");
            }

            @Override
            public void onLoadEnd() {
                super.onLoadEnd();
                hideLoadingDialog();
            }


            @Override
            protected void onSuccessResult(Meta meta) {
                Log.debug(TAG,"---删除成功");
                button.setCheckedWithReveal(isChecked,location);
                interestInfo.setContain(isChecked);
                if(AuthHelper.getInstance().getCurrentUserConfig()!=null){
                    AuthHelper.getInstance().getCurrentUserConfig().setInterestCount(AuthHelper.getInstance().getCurrentUserConfig().getInterestCount()-1);
                }
            }

            @Override
            protected void onResponse(ApiResponse<Meta> apiResponse) {
                super.onResponse(apiResponse);
                ResponseMessage.showResponseError(AppContext.getContext(), apiResponse);
            }
        });
        deleteInterestRequest.deleteInterests(id);
    }


    /**
     * Posted to the handler so the dialog is shown from the main thread whatever thread calls
     * this. The dialog is tagged with TAG.
     */
    final void showLoadingDialog(final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                LoadingDialogFragment.newInstance(msg, false, true).setLoadingBackListener(new LoadingDialogFragment.LoadingBackListener() {
                    @Override
                    public void onLoadingBack() {
                        // When the user backs out of the dialog, the last add request, if any, is
                        // cancelled on a new thread.
                        new Thread(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        if(addInterestRequest!=null) {
                                            addInterestRequest.cancel();
                                        }
                                    }
                                }
                        ).start();
                    }
                }).showByTag(getFragmentManager(), TAG);
            }
        });
    }

    /**
     * Dismisses by the same TAG used in showLoadingDialog, also through the handler, so it runs
     * after a pending show.
     */
    final void hideLoadingDialog() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                LoadingDialogFragment.dismissByTag(getFragmentManager(), TAG);
            }
        });
    }

    /**
     * Builds, but does not show, the full-screen guide for the super list and stores it in
     * guidePopup. Callers show it with showAsDropDown. Tapping the mask or the close button
     * dismisses it.
     */
    final void showAddGuidePopup(){
        View contentView=LayoutInflater.from(getActivity()).inflate(R.layout.popup_add_interest_guide_layer, null);
        popupCloseButton=(TextView)contentView.findViewById(R.id.popup_close_button);
        popupTitleText=(TextView)contentView.findViewById(R.id.popup_title_text);
        popupSubtitleText=(TextView)contentView.findViewById(R.id.popup_subtitle_text);
        popupTitleText.setText(R.string.ininterest_like_title);
        popupSubtitleText.setText(R.string.ininterest_like_subtitle);

        popupMaskView=contentView.findViewById(R.id.popup_mask_view);
        // The popup is focusable and fills the parent. Outside touch is set together with a
        // background drawable.
        guidePopup=new PopupWindow(contentView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT,true);
        guidePopup.setOutsideTouchable(true);
        guidePopup.setBackgroundDrawable(new BitmapDrawable());
        popupMaskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guidePopup.dismiss();
            }
        });
        popupCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guidePopup.dismiss();
            }
        });
        // after the first guide is dismissed, chain to the interest guide once
        guidePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                                            @Override
                                            public void onDismiss() {
                                                // Chains once to the interest guide. The preference
                                                // flag is cleared before the second popup is built,
                                                // so its dismissal does not start the chain again,
                                                // and showInterestGuidePopup sets no dismiss
                                                // listener.
                                                if (Preferences.get(getActivity()).getBoolean("add_interest_guide"+AuthHelper.getInstance().getCurrentUser().getId(), true) && CollectionUtils.isEmpty(superList)) {
                                                    Preferences.get(getActivity()).setBoolean("add_interest_guide"+AuthHelper.getInstance().getCurrentUser().getId(), false);
                                                    guidePopup.dismiss();
                                                    showInterestGuidePopup();
                                                    // guidePopup now refers to the new interest guide,
                                                    // so this anchors that popup under interestAddArrow.
                                                    guidePopup.showAsDropDown(interestAddArrow, 0, (int) (-5 * ViewUtils.density));
                                                }
                                            }
                                        }
        );
    }

    /**
     * Builds the guide for the main interest list in the same layout with different text and
     * replaces guidePopup. Callers show it. Both close paths dismiss it, and no dismiss listener
     * is set.
     */
    final void showInterestGuidePopup(){
        View contentView=LayoutInflater.from(getActivity()).inflate(R.layout.popup_add_interest_guide_layer, null);
        popupCloseButton=(TextView)contentView.findViewById(R.id.popup_close_button);
        popupTitleText=(TextView)contentView.findViewById(R.id.popup_title_text);
        popupSubtitleText=(TextView)contentView.findViewById(R.id.popup_subtitle_text);
        popupTitleText.setText(R.string.interest_like_title);
        popupSubtitleText.setText(R.string.interest_like_subtitle);
        popupMaskView=contentView.findViewById(R.id.popup_mask_view);
        guidePopup=new PopupWindow(contentView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT,true);
        popupHeight=guidePopup.getHeight();
        guidePopup.setOutsideTouchable(true);
        guidePopup.setBackgroundDrawable(new BitmapDrawable());
        popupMaskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guidePopup.dismiss();
            }
        });
        popupCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guidePopup.dismiss();
            }
        });
    }
    /**
     * KITKAT is marked because of the ListView.scrollListBy call in the interest_arrow case.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.interst_serach_button:
                FragmentUtils.startFragmentActivityFromView(getActivity(), SearchInterestFragment.class,null,null);
                break;
            case R.id.super_add_hint:
                // Opens the search screen in super-interest mode while the list is unknown or
                // below the quota. For example, with 2 of 3 it opens search, and with 3 of 3 it
                // offers to share instead.
                if(superList==null || superList.size()<superInterestCount){
                    Bundle args = new Bundle();
                    args.putBoolean("super_interest",true);
                    FragmentUtils.startFragmentActivityFromView(getActivity(), SearchInterestFragment.class,args,null);
                }else {
                    // Reads the user's saved share method, default 0. The share dialog then passes
                    // it XORed with 13, so the default becomes 13.
                    final int sharedMethod = Preferences.get(AppContext.getContext()).getInt("preference_shared_method" + AuthHelper.getInstance().getUserUid(), 0);
                    new JiemoDialogBuilder(getActivity()).setTitle("您已添加" + superInterestCount + "个超级喜欢").setMessage(AppContext.getContext().getString(R.string.share_super_interest)).setPositiveButton(R.string.string_share_btn_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Bundle args = new Bundle();
                            args.putInt("ARGUMENTS_KEY_SHARE_TYPE", 1);
                            args.putBoolean("noAnimation",true);
                            args.putInt("ARGUMENTS_KEY_SHARE_SHAREPLATFORM",sharedMethod^13);
                            args.putBoolean("arguments_key_is_super_interest",true);
                            FragmentUtils.startFragmentActivity(getActivity(),new ShareFragment(),args);
                        }
                    })
                        .setNegativeButton(R.string.str_cancel, null).create().show();
                }
                break;
            case R.id.super_interest_arrow:
                // Unlike the automatic path, this shows the guide on every tap and leaves the
                // preference flag unchanged. The dismiss listener may still chain to the interest
                // guide.
                showAddGuidePopup();
                guidePopup.showAsDropDown(superAddArrow, 0, (int) (-5 * ViewUtils.density));
                break;
            case R.id.interest_arrow:
                showInterestGuidePopup();
                int [] location=new int[2];
                interestAddArrow.getLocationInWindow(location);
                // scroll the list up when there is not enough room below the arrow for the popup
                if(JiemoApplication.getScreenHeight()-location[1]-5*ViewUtils.density*4<228*ViewUtils.density){
                    // Scrolls by the amount the room falls short. With density 2, screen height
                    // 1920 and arrow y 1600, the room is 1920-1600-40 = 280 px, which is below
                    // 456. The list scrolls 376+80-280 = 176 px.
                    listView.scrollListBy((int)(188*ViewUtils.density+10*ViewUtils.density*4-(JiemoApplication.getScreenHeight()-location[1]-5*ViewUtils.density*4)));
                }
                // The arrow's location was read before the scroll, and the popup is anchored
                // afterwards.
                guidePopup.showAsDropDown(interestAddArrow, 0, (int) (-5 * ViewUtils.density));
                break;
            case R.id.back_button:
                // Finishes the host activity, which leaves this screen.
                getActivity().finish();
                break;
            case R.id.btn_edit:
                // Opens the interest editor. Returning here triggers onResume, which reloads the
                // categories.
                FragmentUtils.startFragmentActivity(getActivity(),new MyInterestEditFragment(),new Bundle());
                break;
            default:
                break;
        }
    }

    /**
     * Called through onShareAddSuperClickListener. It shows the same dialog as the super_add_hint
     * branch when the quota is full, titled with superInterestCount. Confirming opens
     * ShareFragment with the super-interest share arguments.
     */
    @Override
    public void showShareDialog() {
         // Read on each call, so a share method changed elsewhere takes effect the next time the
         // dialog opens.
         final int sharedMethod = Preferences.get(AppContext.getContext()).getInt("preference_shared_method" + AuthHelper.getInstance().getUserUid(), 0);
        new JiemoDialogBuilder(getActivity()).setTitle("您已添加"+superInterestCount+"个超级喜欢").setMessage(AppContext.getContext().getString(R.string.share_super_interest)).setPositiveButton(R.string.string_share_btn_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Bundle args = new Bundle();
                args.putInt("ARGUMENTS_KEY_SHARE_TYPE", 1);
                args.putBoolean("noAnimation",true);
                args.putInt("ARGUMENTS_KEY_SHARE_SHAREPLATFORM",sharedMethod^13);
                args.putBoolean("arguments_key_is_super_interest",true);
                FragmentUtils.startFragmentActivity(getActivity(),new ShareFragment(),args);
            }
        })
            .setNegativeButton(R.string.str_cancel, null).create().show();
    }

    @Override
    public void onAddInterest(InterestInfo interestInfo, String id, AddInterestButton button, boolean isChecked, int[] location) {
         // Adapter callback. It forwards everything to addInterest, which updates the button only
         // after the server confirms.
         addInterest(interestInfo,id,button,isChecked, location);
    }

    @Override
    public void onDeleteInterest(InterestInfo interestInfo, String id, AddInterestButton button, boolean isChecked, int[] location) {
        // Adapter callback for removal. It forwards to deleteInterest, whose success leaves the
        // button in the state given by isChecked.
        deleteInterest(interestInfo,id,button,isChecked, location);
    }
}
