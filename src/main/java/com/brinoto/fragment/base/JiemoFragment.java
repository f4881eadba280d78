package com.brinoto.fragment.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.brinoto.R;
import com.brinoto.activity.BaseFragmentActivity;
import com.brinoto.fragment.ActionBarConfigurer;
import com.brinoto.fragment.ActionBarConfigurer.ActionBarConfigurerFactory;
import com.brinoto.widget.ActionbarButton;

/**
 * Base of every screen. The hosting BaseFragmentActivity asks it for its action bar through
 * getActionBarConfigurer (none unless the screen gives one). Once the activity is created,
 * initViews wires the views made in onCreateView and initData fills them.
 */
public abstract class JiemoFragment extends Fragment implements ActionBarConfigurerFactory {

    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set by screens that page other screens while this one is the current page.
     */
    public boolean active;
    public boolean visibleToUser = true;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.visibleToUser = isVisibleToUser;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        initData();
    }

    protected void initViews() {
    }

    protected void initData() {
    }

    /**
     * No app bar: a screen that wants it returns its StandardActionBar; the others draw their own top.
     */
    @Override
    public ActionBarConfigurer getActionBarConfigurer() {
        return null;
    }

    /**
     * Title the standard action bar shows.
     */
    public String getTitle() {
        return null;
    }

    /**
     * For screens that pick images: whether a picked image is decoded here before use.
     */
    public boolean needsLocalDecode() {
        return true;
    }

    public void showSoftInput() {
        View view = getView();
        if (view != null) {
            view.requestFocus();
            ((InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(view.findFocus(), 0);
        }
    }

    public void hideSoftInput() {
        Activity activity = getActivity();
        if (activity != null && activity.getCurrentFocus() != null)
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
    }

    public void hideKeyboard() {
        hideSoftInput();
    }

    /**
     * Action bar with the screen's title, a back button on the left and nothing on the right.
     * createContentView fills the left area and createActionBarView the right one; subclasses
     * override createLeftView/createRightView or those two directly.
     */
    public static class StandardActionBar implements ActionBarConfigurer {

        protected JiemoFragment fragment;

        public StandardActionBar() {
        }

        public StandardActionBar(JiemoFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public CharSequence getTitle() {
            return fragment == null ? null : fragment.getTitle();
        }

        @Override
        public int getTitlePadding() {
            return 0;
        }

        @Override
        public boolean isActionBarVisible() {
            return true;
        }

        @Override
        public View createContentView(LayoutInflater inflater, ViewGroup container) {
            return createLeftView(inflater, container);
        }

        @Override
        public View createActionBarView(LayoutInflater inflater, ViewGroup container) {
            return createRightView(inflater, container);
        }

        public View createLeftView(LayoutInflater inflater, ViewGroup container) {
            return createDefaultView(inflater, container);
        }

        public View createRightView(LayoutInflater inflater, ViewGroup container) {
            return null;
        }

        /**
         * The back button; a tap goes back through the hosting activity.
         */
        public View createDefaultView(LayoutInflater inflater, ViewGroup container) {
            ActionbarButton backButton = new ActionbarButton(inflater.getContext());
            backButton.setId(R.id.action_bar_back);
            backButton.setLeftIcon(R.drawable.ic_actionbar_back);
            backButton.hideText();
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Context context = v.getContext();
                    if (context instanceof BaseFragmentActivity)
                        ((BaseFragmentActivity) context).onActionbarClick(v);
                    else if (context instanceof Activity)
                        ((Activity) context).finish();
                }
            });
            container.addView(backButton);
            return backButton;
        }
    }
}
