package com.brinoto.fragment;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;

import com.brinoto.AppContext;
import com.brinoto.Variables;
import com.brinoto.activity.MainTabActivity;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.api.HttpMethod;
import com.brinoto.api.request.AbstractRequest;
import com.brinoto.model.Meta;
import com.brinoto.model.UnreadInfo;
import com.brinoto.prefs.FollowerPreferences;
import com.brinoto.service.AuthHelper;
import com.brinoto.utils.ImportContantUtil;
import com.brinoto.utils.ViewUtils;

import java.io.FileInputStream;
import java.io.FileNotFoundException;

/**
 * Home helpers: opening home after login or registration, the unread counts behind the tab
 * badges, the address-book upload (HomeActivityPagerAdapter, the intro pager, takes it too).
 */
public class HomeActivityUtils {

    public static final String ACTION_FINISH_OTHERS = "com.brinoto.HomeActivityUtils.finish.others";

    /**
     * Told the total unread count after each unread request.
     */
    public interface OnMessageCountChangedListener {
        void onMessageCountChanged(int count);
    }

    final FragmentActivity activity;
    boolean contactsLoading;
    ImportContantUtil contactUtil;
    public OnMessageCountChangedListener messageCountListener;
    private UnreadCountCallbacks unreadCallbacks;

    public HomeActivityUtils(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * Opens home on the match tab with the follower badge dismissed up to timestamp, and closes the
     * login screens still open under it.
     */
    public static void startHome(Context context, long timestamp) {
        FollowerPreferences.getInstance(context).setLatestFollower(timestamp);
        MainTabActivity.startMatchTab(context);
        finishOthers(context);
    }

    /**
     * Login's way home: followers up to timestamp count as seen, then home opens.
     */
    public static void dismissFollowerBadge(Context context, long timestamp) {
        startHome(context, timestamp);
    }

    public static void finishOthers(Context context) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ACTION_FINISH_OTHERS));
    }

    /**
     * Asks for the unread counts; UnreadCountCallbacks stores them and calls back here.
     */
    public void loadUnreadCount() {
        if (!AuthHelper.getInstance().isLogined() || (unreadCallbacks != null && unreadCallbacks.getLoading())) {
            return;
        }
        unreadCallbacks = new UnreadCountCallbacks(this);
        new AbstractRequest<UnreadInfo>(activity, activity.getSupportLoaderManager(), ViewUtils.generateId(), unreadCallbacks) {
            @Override
            public UnreadInfo parse(ApiResponse<UnreadInfo> response) {
                return response.readRootValue("data", UnreadInfo.class);
            }

            @Override
            public HttpMethod getMethod() {
                return HttpMethod.GET;
            }

            @Override
            protected String getPath() {
                return "user/unread";
            }
        }.load();
    }

    void onUnreadRequestDone(boolean failed) {
        if (failed && messageCountListener != null) {
            messageCountListener.onMessageCountChanged(Variables.getMessageUnreadCount());
        }
    }

    /**
     * Finds the address book export in the background; ImportContactsTask asks before the first
     * upload.
     */
    public void startImportContacts() {
        if (!contactsLoading && AuthHelper.getInstance().isLogined()) {
            new ImportContactsTask(this, activity).execute();
        }
    }

    void uploadContacts(String fileName) {
        final FileInputStream stream;
        try {
            stream = AppContext.getContext().openFileInput(fileName);
        } catch (FileNotFoundException e) {
            return;
        }
        AbstractRequest<Meta> request = new AbstractRequest<Meta>(activity, activity.getSupportLoaderManager(), ViewUtils.generateId(), new AbstractApiCallbacks<Meta>() {
            @Override
            public void onLoadStart() {
                contactsLoading = true;
                super.onLoadStart();
            }

            @Override
            public void onLoadEnd() {
                contactsLoading = false;
                super.onLoadEnd();
            }

            @Override
            protected void onSuccessResult(Meta meta) {
            }
        }) {
            @Override
            public Meta parse(ApiResponse<Meta> response) {
                return response.readRootValue("meta", Meta.class);
            }

            @Override
            public HttpMethod getMethod() {
                return HttpMethod.POST;
            }

            @Override
            protected String getPath() {
                return "contacts/upload";
            }
        };
        request.getParams().put("contacts", stream);
        request.load();
    }
}
