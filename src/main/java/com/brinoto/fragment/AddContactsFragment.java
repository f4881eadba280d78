/*
 * Implements an account search screen with a search edit text and an optional search button, where
 * keyword mirrors the current text. Pressing the button records submittedKeyword and searches. A
 * keyboard submit searches unless its text equals submittedKeyword ignoring case. search checks
 * that the fragment is attached, that there is a network connection and that the keyword is not
 * empty. It then starts an AddContactsRequest in accuracy mode with AddContactsCallbacks. The
 * action bar is always visible, with a fixed title.
 */
package com.brinoto.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brinoto.R;
import com.brinoto.api.request.AddContactsRequest;
import com.brinoto.fragment.base.JiemoFragment;
import com.brinoto.utils.Log;
import com.brinoto.utils.NetworkUtil;
import com.brinoto.utils.Toaster;
import com.brinoto.widget.SearchEditText;
import com.brinoto.fragment.base.JiemoFragment.StandardActionBar;
import com.brinoto.utils.StringUtils;

public class AddContactsFragment extends JiemoFragment {
	static final String TAG = AddContactsFragment.class.getSimpleName();
	String submittedKeyword;
	String keyword;

	private AddContactsRequest request;
	private SearchEditText searchEditText;
	private View searchButton;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.activity_add_contacts, null);
		initViews(rootView);
		super.onCreateView(inflater, container, savedInstanceState);
		return rootView;
	}

	private void setupSearchEditText(SearchEditText searchEditText) {
		searchEditText.setOnFilterTextListener(filterListener);
		searchEditText.setHint(R.string.search_account_hint);
		// The soft keyboard opens as soon as the views are set up.
		showSoftInput();
	}

	protected void initViews(View rootView) {
		searchEditText = (SearchEditText) rootView.findViewById(R.id.header_search_et);
		setupSearchEditText(searchEditText);
		searchButton = rootView.findViewById(R.id.search_btn);
		if (searchButton != null) {
			// The button is optional, and its click goes to onSearchButtonClick.
			searchButton.setOnClickListener(this::onSearchButtonClick);
		}
	}

    protected void onKeywordCleared(){

    }

	@Override
	public ActionBarConfigurer getActionBarConfigurer() {
		return new RegisteredFriendsActionBar(this);
	}

	private final SearchEditText.SearchEditTextListener filterListener = new KeywordListener(this);

	protected void search(String keyword) {
		if (getActivity() == null) {
			Log.debug(TAG, "Fragment not attached to Activity");
			return;
		}

		if (!NetworkUtil.checkConnection()) {
			Toaster.show(getActivity(), R.string.no_network_connection);
			return;
		}

		// The parameter shadows the keyword field, so the text passed in is what gets checked.
		if (TextUtils.isEmpty(keyword)) {
			Toaster.show(getActivity(), R.string.invalid_searchkey);
			return;
		}

		// The callbacks are built first because the request needs them. They receive the request
		// afterwards through setRequest.
		AddContactsCallbacks callbacks = new AddContactsCallbacks(this);
		request = new AddContactsRequest(getActivity(), getLoaderManager(),
				callbacks);
		callbacks.setRequest(request);
		request.loadWithAccuracy(keyword);
	}

	final void onSearchButtonClick(View v) {
		// This is recorded before searching so that a following keyboard submit of the same text,
		// in any case, is skipped.
		submittedKeyword = keyword;
		hideSoftInput();
		search(keyword);
	}

private static final class KeywordListener extends SearchEditText.SearchEditTextListener
{
    final AddContactsFragment fragment;

    KeywordListener(AddContactsFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onSearch(SearchEditText searchEditText, String text)
    {
        if (!TextUtils.isEmpty(text)){
            // Example: after the button searched "Anna", submitting "anna" from the keyboard does
            // nothing.
            if (!StringUtils.equalsIgnoreCaseNullSafe(text, this.fragment.submittedKeyword))
            {
                searchEditText.hideKeyboard();
                this.fragment.search(text);
            }
        }else{
            this.fragment.onKeywordCleared();
        }
    }

    @Override
    public void onTextChanged(SearchEditText searchEditText, CharSequence text, int start, int before, int count)
    {
        // The field is kept equal to the edit text so the search button can read it.
        this.fragment.keyword = text.toString();
        if (TextUtils.isEmpty(this.fragment.keyword))
            this.fragment.onKeywordCleared();
    }
}

private static final class RegisteredFriendsActionBar extends JiemoFragment.StandardActionBar
{
    final AddContactsFragment fragment;

    RegisteredFriendsActionBar(AddContactsFragment fragment)
    {
        super(fragment);
        this.fragment = fragment;
    }

    @Override
    public String getTitle()
    {
        return this.fragment.getString(R.string.RegisteredFriends);
    }

    @Override
    public boolean isActionBarVisible()
    {
        return true;
    }
}
}
