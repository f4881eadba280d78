/*
 * Shows university majors in a list with sticky letter headers and a side letter bar, loaded
 * through UniversityMajorListRequest and cached under a fixed file name. Each response replaces
 * the items and rebuilds the list of distinct first sort letters, and the adapter and the index
 * bar both use that list. Touching a letter on the bar scrolls the list to that section. A major
 * picked from a row or from the search screen is handed back to the calling activity when the
 * "bundle_findSchoolmate" argument is "findSchoolmate". Otherwise it is posted to the server and
 * stored on the current user, and then the activity finishes.
 */
package com.brinoto.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.adapter.AbstractStickyListAdapter;
import com.brinoto.adapter.UniversityMajorStickyAdapter;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.HttpMethod;
import com.brinoto.api.request.AbstractRequest;
import com.brinoto.api.request.SimpleRequest;
import com.brinoto.api.request.UniversityMajorListRequest;
import com.brinoto.fragment.base.StickyListHeadersFragment;
import com.brinoto.listener.OnRowAdapterClickListener;
import com.brinoto.model.BaseResponse;
import com.brinoto.model.Meta;
import com.brinoto.model.UniversityMajorInfo;
import com.brinoto.model.UserInfo;
import com.brinoto.service.AuthHelper;
import com.brinoto.utils.CollectionUtils;
import com.brinoto.utils.FragmentUtils;
import com.brinoto.utils.LetterUtil;
import com.brinoto.utils.Log;
import com.brinoto.utils.LoadingDialogFragment;
import com.brinoto.widget.SectionIndexerScrollerBar;

import java.util.ArrayList;
import java.util.List;

public class UniversityMajorStickyListFragment extends StickyListHeadersFragment<UniversityMajorInfo> implements OnRowAdapterClickListener<UniversityMajorInfo> {
    static final String TAG = UniversityMajorStickyListFragment.class.getSimpleName();

    private UniversityMajorStickyAdapter adapter;
    private List<UniversityMajorInfo> items;
    /**
     * Holds the distinct first sort letters, in the order each first appears among the items. It
     * is created in onCreate, cleared and refilled on each non-empty response, and the same list
     * object is given to both the adapter and the index bar.
     */
    private List<String> letters;
    private SectionIndexerScrollerBar indexerScrollerBar;
    private TextView letterHintView;
    /**
     * Holds the "bundle_findSchoolmate" argument, or null when there are no arguments. Only the
     * value "findSchoolmate" makes a selection return to the caller; any other value, or null,
     * saves the selection to the server.
     */
    private String sourceFrom;

    @Override
    protected AbstractStickyListAdapter getAdapter() {
        return getMajorAdapter();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        items = new ArrayList<UniversityMajorInfo>();
        letters = new ArrayList<String>();
        if (getArguments() != null) {
            sourceFrom = getArguments().getString("bundle_findSchoolmate");
        }
    }

    @Override
    protected AbstractRequest<BaseResponse<UniversityMajorInfo>> createRequest(AbstractApiCallbacks<BaseResponse<UniversityMajorInfo>> callBack) {
        return new UniversityMajorListRequest(getActivity(), getLoaderManager(), callBack);
    }

    @Override
    protected int getLayoutResId() {
        return super.getLayoutResId();
    }

    @Override
    public String getCacheFilename() {
        // The base class caches the list response under this file name.
        return "UniversityMajor.json";
    }

    protected UniversityMajorStickyAdapter getMajorAdapter() {
        if (adapter == null) {
            // Created lazily with this fragment as the row listener, so getAdapter and getMajorAdapter
            // always return the same instance.
            adapter = new UniversityMajorStickyAdapter(getActivity(), this);
        }
        return adapter;
    }

    @Override
    protected void onContentViewCreated(LayoutInflater inflater, View view) {
        super.onContentViewCreated(inflater, view);
        getListView().setVerticalScrollBarEnabled(false);
        indexerScrollerBar = (SectionIndexerScrollerBar) view.findViewById(R.id.index_scroller_bar);
        letterHintView = (TextView) view.findViewById(R.id.letterHintView);
        indexerScrollerBar.setTextView(letterHintView);
        indexerScrollerBar.setOnTouchingLetterChangedListener(new SectionIndexerScrollerBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // Uses only the first character of the touched letter string. A result of -1 means
                // the adapter has no section for that letter, and then the list does not move.
                int position = getMajorAdapter().getPositionForSection(s.charAt(0));
                if (position != -1) {
                    // The one non-selectable header view added in onLayoutInflated takes list
                    // position 0, so each adapter position is shifted by one. For example, a
                    // section starting at adapter position 5 is selected at list position 6.
                    getListView().setSelection(position + 1);
                }
            }
        });
    }

    @Override
    protected void handleResponse(ApiCallBack apiCallBack, BaseResponse<UniversityMajorInfo> response, boolean isFullCache) {
        super.handleResponse(apiCallBack, response, isFullCache);
        // The response's item list replaces the previous one, so the letter bar always reflects
        // the latest response (cache or network).
        items = response.getItems();
        if (CollectionUtils.isEmpty(items)) {
            indexerScrollerBar.setVisibility(View.GONE);
        } else {
            indexerScrollerBar.setVisibility(View.VISIBLE);
            if (letters != null) {
                letters.clear();
                for (UniversityMajorInfo info : items) {
                    // Keeps one entry per first sort letter. For names whose sort strings begin B,
                    // A, B the list becomes [B, A], not sorted.
                    if (!letters.contains(LetterUtil.getSortLetters(info.getName()).substring(0, 1))) {
                        letters.add(LetterUtil.getSortLetters(info.getName()).substring(0, 1));
                    }
                }
                getMajorAdapter().setLetterList(letters);
                indexerScrollerBar.setLetters(letters);
            }
        }
    }


    @Override
    protected void onLayoutInflated(LayoutInflater inflater) {
        // The search header is added as non-selectable, so it is not treated as a row. Its
        // presence is why the letter-bar selection adds one to each position.
        View headerView = inflater.inflate(R.layout.header_list_search_university_major, null);
        View vSearch = headerView.findViewById(R.id.layout_search);
        // Opens the search screen for a result under request code 18, which onActivityResult
        // matches.
        vSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳至搜索
                FragmentUtils.startFragmentForResultFromView(UniversityMajorStickyListFragment.this, SearchUniversityMajorFragment.class, null, 18, v);
            }
        });
        getListView().addHeaderView(headerView, null, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from the search screen, request code 18, is handled; anything
        // else is ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 18) {
            // Mirrors onRowClick. The picked major is returned under "bundle_name" and the
            // activity finishes, or else it is saved through saveUniversityMajor.
            if (TextUtils.equals(sourceFrom, "findSchoolmate")) {
                UniversityMajorInfo result = (UniversityMajorInfo) data.getSerializableExtra("result_data");
                Intent intent = new Intent();
                intent.putExtra("bundle_name", result);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
                hideSoftInput();
            } else {
                if (data != null) {
                    UniversityMajorInfo result = (UniversityMajorInfo) data.getSerializableExtra("result_data");
                    Log.error(TAG, "onActivityResult: result=" + result);
                    saveUniversityMajor(result);
                }
            }
        }
    }

    /**
     * Posts the loading dialog onto the letter hint view's message queue, so it is shown on the UI
     * thread. Any exception raised while showing it is printed, and the request still goes ahead.
     * It then sends a POST to "user/info/universityMajor" with the major's id. On success the
     * cached current user gets the new major. The dialog is dismissed and the activity finishes in
     * onLoadEnd, not in onSuccessResult.
     */
    private void saveUniversityMajor(final UniversityMajorInfo result) {
        if(letterHintView != null) {
            letterHintView.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        LoadingDialogFragment.newInstanceFromResIdDefault(R.string.processing).showByTag(getFragmentManager(), TAG);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        SimpleRequest request = new SimpleRequest(getActivity(), getLoaderManager(), new AbstractApiCallbacks<Meta>() {
            @Override
            protected void onSuccessResult(Meta meta) {
                UserInfo userInfo = AuthHelper.getInstance().getCurrentUser();
                // The local user record is changed only when a user is signed in, and it is
                // written back through setCurrentUser so the change is stored.
                if(userInfo != null) {
                    userInfo.setUniversityMajor(result);
                    AuthHelper.getInstance().setCurrentUser(userInfo);
                }
            }

            @Override
            public void onLoadStart() {
                super.onLoadStart();
            }

            @Override
            public void onLoadEnd() {
                super.onLoadEnd();
                LoadingDialogFragment.dismissByTag(getFragmentManager(), TAG);
                getActivity().finish();
            }
        }){
            @Override
            public HttpMethod getMethod() {
                return HttpMethod.POST;
            }

            @Override
            protected String getPath() {
                return "user/info/universityMajor";
            }
        };
        request.getParams().put("id", result.getId());
        request.load();
    }

    /**
     * Long presses on a row do nothing.
     */
    @Override
    public void onRowLongClick(View view, UniversityMajorInfo item, int position) {

    }

    @Override
    public void onRowClick(View view, UniversityMajorInfo item, int position) {
        if (TextUtils.equals(sourceFrom, "findSchoolmate")) {
            Intent intent = new Intent();
            intent.putExtra("bundle_name", item);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
            hideSoftInput();
        }else {
            saveUniversityMajor(item);
        }
    }

    @Override
    public ActionBarConfigurer getActionBarConfigurer() {
        return new StandardActionBar(this) {
            @Override
            public String getTitle() {
                return AppContext.getContext().getString(R.string.hint_select_university_major);
            }

            @Override
            public boolean isActionBarVisible() {
                return true;
            }
        };
    }

}
