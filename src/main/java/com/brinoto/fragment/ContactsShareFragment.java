/*
 * Shows the phone's contacts for sharing and inviting, merged with a contact list fetched from the
 * server. onCreate starts a background query of the device phone book, and the request built by
 * createRequest fetches the remote list. Each completion sets its own loaded flag and calls
 * mergeContacts, which fills the adapter only once both flags are true. Tapping a row runs an
 * action chosen by the contact's numeric status: a friend-agree request, an SMS carrying the share
 * URL, or a greeting post. Some server error codes lead instead to invite or add-friend dialogs,
 * and successful actions update the row's status in place and redraw the list.
 */
package com.brinoto.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.adapter.AbstractStickyListAdapter;
import com.brinoto.adapter.ContactShareAdapter;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.api.ApiResponseCode;
import com.brinoto.api.HttpMethod;
import com.brinoto.api.request.AbstractRequest;
import com.brinoto.api.request.AddFriendRequest;
import com.brinoto.api.request.AgreeFriendRequest;
import com.brinoto.api.request.ContactListRequest;
import com.brinoto.api.request.SimpleRequest;
import com.brinoto.cache.JiemoAsyncTask;
import com.brinoto.fragment.base.StickyListHeadersFragment;
import com.brinoto.listener.OnRowAdapterClickListener;
import com.brinoto.model.BaseResponse;
import com.brinoto.model.ContactsInfo;
import com.brinoto.model.Meta;
import com.brinoto.model.UserInfo;
import com.brinoto.push.PushType;
import com.brinoto.service.AuthHelper;
import com.brinoto.utils.CollectionUtils;
import com.brinoto.utils.FragmentUtils;
import com.brinoto.utils.ResponseMessage;
import com.brinoto.utils.StringUtils;
import com.brinoto.utils.Toaster;
import com.brinoto.utils.Utils;
import com.brinoto.widget.JiemoDialogBuilder;

import java.util.ArrayList;
import java.util.List;

public class ContactsShareFragment extends StickyListHeadersFragment<ContactsInfo> implements OnRowAdapterClickListener {

    private final String tag = "ContactsShareFragment";
    private ContactShareAdapter adapter;
    /**
     * Read from the "short_url" argument and used as the SMS body; it stays null when no arguments
     * were passed, and getShareText then turns it into an empty string.
     */
    private String shortUrl;
    /**
     * Built lazily by createRequest and reused, so its callbacks stay bound to this fragment's
     * fields.
     */
    private ContactListRequest contactListRequest;
    /**
     * Local phone-book entries. mergeContacts removes each entry that matched a server contact, so
     * after a merge this holds only unmatched local contacts until the next local load replaces
     * it.
     */
    List<ContactsInfo> contacts;
    List<ContactsInfo> remoteContacts;
    /**
     * Gates mergeContacts: the list is filled only when both the local query and the remote
     * request have finished.
     */
    boolean localLoaded,remoteLoaded;
    /**
     * True from onCreate until the first onResume, so that resume does not start a second local
     * query while the one from onCreate is still running.
     */
    private boolean initializing;
    /**
     * Row clicks run the status-dependent action in onContactAction, while long clicks go to
     * onContactRowClick, which does nothing.
     */
    @Override
    public void onRowClick(View v, Object item, int type) {
        onContactAction(v, (ContactsInfo) item,type);
    }

    @Override
    public void onRowLongClick(View v, Object item, int type) {
        onContactRowClick(v, (ContactsInfo) item,type);
    }

    @Override
    protected AbstractStickyListAdapter getAdapter() {
        return getContactShareAdapter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contacts = new ArrayList<ContactsInfo>();
        remoteContacts = new ArrayList<ContactsInfo>();
        if(getArguments()!=null)
        {
            shortUrl = getArguments().getString("short_url");
        }
        // Must be set before the first onResume, otherwise refresh would start a duplicate local
        // load.
        initializing = true;
        loadLocalContacts();
    }

    @Override
    public void onResume() {
        super.onResume();
        // After the first resume, refresh also reloads the phone book, so later resumes pick up
        // edited contacts.
        refresh();
        initializing = false;
    }

    @Override
    protected void onContentViewCreated(LayoutInflater inflater, View root) {
        super.onContentViewCreated(inflater, root);
    }

    private void loadLocalContacts(){
        String[] projectionPhone = { ContactsContract.CommonDataKinds.Phone._ID,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY
        };
        JiemoAsyncTask<String, Integer, List<ContactsInfo>> getContactsTask = new JiemoAsyncTask<String, Integer, List<ContactsInfo>>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Cleared before the query, so a merge triggered by the remote side in the
                // meantime leaves the list empty.
                localLoaded = false;
            }

            @Override
            protected List<ContactsInfo> doInBackground(String... params) {
                Cursor cursor = null;
                try {
                    // The user's own mobile is used below to leave their own entry out of the
                    // list.
                    String uid = AuthHelper.getInstance().getCurrentUserConfig().getMobile();
                    Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
                    // params is the projection passed to execute, so column 1 is DISPLAY_NAME and
                    // column 2 is NUMBER. Rows are sorted by the primary sort key with localized
                    // collation.
                    cursor = AppContext.getContext().getContentResolver().query(uri, params, null, null, ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY + " COLLATE LOCALIZED asc");
                    if (cursor != null && cursor.getCount() > 0) {
                        List<ContactsInfo> contactPurses = new ArrayList<ContactsInfo>();
                        cursor.moveToFirst();
                        String name, mobile;
                        for (int i = 0; i < cursor.getCount(); i++) {
                            cursor.moveToPosition(i);
                            name = cursor.getString(1);
                            mobile = Utils.formatPhoneNumber(cursor.getString(2));
                            // Rows with no name, no number, or a formatted number not starting
                            // with "1" are skipped; for example, a number that formats to start
                            // with "0" is dropped.
                            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(mobile) || !mobile.startsWith("1")) {
                                continue;
                            }
                            // Skips the current user's own number, as compared on formatted
                            // mobiles.
                            if (!StringUtils.equalsNullSafe(mobile, uid)) {
                                ContactsInfo purse = new ContactsInfo();
                                purse.setContactName(name);
                                purse.setMobile(mobile);
                                contactPurses.add(purse);
                            }
                        }
                        // Closed here before returning; the finally block checks isClosed, so the
                        // cursor is not closed twice.
                        cursor.close();
                        return contactPurses;
                    }
                } catch (Exception e) {
                    e.fillInStackTrace();
                } finally {
                    if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                    }
                }
                // Reached for an empty or null cursor or after an exception, and onPostExecute
                // treats null the same as an empty list.
                return null;
            }

            @Override
            protected void onPostExecute(List<ContactsInfo> contactsInfos) {
                super.onPostExecute(contactsInfos);
                // On a non-empty result the list replaces the local contacts and a merge is
                // attempted.
                if(!CollectionUtils.isEmpty(contactsInfos)) {
                    contacts = contactsInfos;
                    localLoaded = true;
                    mergeContacts();
                }
                else
                {
                    // On an empty result only this notice is shown. localLoaded stays false, so
                    // mergeContacts keeps the list empty even after the server list arrives.
                    JiemoDialogBuilder builder = new JiemoDialogBuilder(getActivity());
                    builder.setMessage(R.string.contact_share_no_contacts);
                    builder.setPositiveButton(R.string.i_known_it, null).show().show();
                }
            }
        };
        getContactsTask.execute(projectionPhone);
    }


    @Override
    protected AbstractRequest<BaseResponse<ContactsInfo>> createRequest(AbstractApiCallbacks<BaseResponse<ContactsInfo>> abstractApiCallbacks) {
        // The callbacks passed in are not used; this request carries its own callbacks that feed
        // mergeContacts.
        if (contactListRequest == null) {
            contactListRequest = new ContactListRequest(getActivity(), getLoaderManager(),new AbstractApiCallbacks<BaseResponse<ContactsInfo>>() {

                @Override
                public void onLoadStart() {
                    super.onLoadStart();
                    // Cleared at each load start, so a merge during a reload leaves the list empty
                    // until the new response arrives.
                    remoteLoaded = false;
                }

                @Override
                public void onLoadEnd() {
                    super.onLoadEnd();
                }

                @Override
                protected void onSuccessResult(BaseResponse<ContactsInfo> response) {
                    // The server's items replace the previous remote list wholesale.
                    remoteContacts = response.getItems();
                    remoteLoaded = true;
                    onRequestFinished();
                    mergeContacts();
                }

                @Override
                protected void onResponse(ApiResponse<BaseResponse<ContactsInfo>> response) {
                    super.onResponse(response);
                    ResponseMessage.showResponseError(AppContext.getContext(), response);
                    // Marks the remote side as loaded in this callback as well, after showing any
                    // error. remoteContacts then keeps its previous value, so the merge can still
                    // proceed using local contacts.
                    remoteLoaded = true;
                    onRequestFinished();
                    mergeContacts();
                }
            });
        }
        return contactListRequest;
    }

    @Override
    protected void updateEmptyView() {

    }

    @Override
    public void refresh() {
        super.refresh();
        if(!initializing)
            loadLocalContacts();
    }

    // Once both lists are loaded, shows server contacts with their local names first, then the remaining local contacts.
    final void mergeContacts(){
        // Cleared first on every call, so the list is empty whenever either side has not finished
        // loading.
        getContactShareAdapter().clear();
        if(remoteLoaded && localLoaded) {
            if(!CollectionUtils.isEmpty(remoteContacts))
            {
                for(ContactsInfo contacts:remoteContacts)
                {
                    // contains and indexOf rely on ContactsInfo.equals. Example: remote [A, B] and
                    // local [A', C] with A equal to A' gives A the local name A' had, and removes
                    // A' from the local list so it is not added twice below.
                    if(this.contacts.contains(contacts))
                    {
                        contacts.setContactName(this.contacts.get(this.contacts.indexOf(contacts)).getContactName());
                        this.contacts.remove(this.contacts.indexOf(contacts));
                    }
                }
                for(int i=0;i<remoteContacts.size();i++)
                {
                    // Remote contacts that still have no name after matching are left out of the
                    // list.
                    if(!TextUtils.isEmpty(remoteContacts.get(i).getContactName()))
                        getContactShareAdapter().addItem(remoteContacts.get(i));
                }
            }
            // The remaining local-only contacts follow all the server contacts.
            getContactShareAdapter().addAll(contacts);
            getContactShareAdapter().notifyDataSetChanged();
        }
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        // The contact list is loaded in one piece, with no paging.
        return false;
    }

    @Override
    public String getCacheFilename() {
        // A null filename means no cached copy of this list is used.
        return null;
    }

    protected ContactShareAdapter getContactShareAdapter() {
        // Created on first use by whichever caller comes first, either getAdapter or a merge, and
        // then shared by both.
        if (adapter == null) {
            adapter = new ContactShareAdapter(getActivity(),ContactsShareFragment.this);
        }
        return adapter;
    }

    @Override
    public ActionBarConfigurer getActionBarConfigurer() {
        return new StandardActionBar(this){

            @Override
            public String getTitle() {
                return AppContext.getContext().getString(R.string.dialog_nh_invite);
            }

            @Override
            public boolean isActionBarVisible() {
                return true;
            }
        };
    }

    public void onContactRowClick(View dialogueView, ContactsInfo contact,int type) {

    }

    public void onContactAction(View dialogueView, final ContactsInfo contact,int type){
        // Only statuses 6, 4 and 0 have an action; a tap on a row with any other status does
        // nothing.
        switch (contact.getStatus()) {

            case 6:
                // If the current user's avatar or name was denied, a toast is shown and no request
                // is sent.
                if (AuthHelper.getInstance().getCurrentUser().getAvatarState() == UserInfo.State.Denied.getValue()
                        || AuthHelper.getInstance().getCurrentUser().getNameState() == UserInfo.State.Denied.getValue()) {
                    Toaster.show(AppContext.getContext(), R.string.toast_need_camera_root);
                } else {
                    AgreeFriendRequest request = new AgreeFriendRequest(getActivity(), getLoaderManager(), new AbstractApiCallbacks<Meta>() {

                        @Override
                        protected void onSuccessResult(Meta data) {
                            // On success the row switches to status 2 and the user's page opens
                            // without animation.
                            contact.setStatus(2);
                            Toaster.show(getActivity(), R.string.jiemo_toast_add);
                            Bundle bundle = new Bundle();
                            bundle.putString("user_id", contact.getUser().getId());
                            bundle.putBoolean("noAnimation",true);
                            FragmentUtils.startFragmentActivityFromView(getActivity(), JiemoUserFragment.class, bundle, null);
                            getContactShareAdapter().notifyDataSetChanged();
                        }

                        @Override
                        protected void onResponse(ApiResponse<Meta> response) {
                            super.onResponse(response);
                            // Branch order matters: ERROR_40044 with a message shows that message,
                            // ERROR_40049 offers an invite, and ERROR_40044 with an empty message
                            // offers to send a friend request instead.
                            if(response.getMetaCode() == ApiResponseCode.ERROR_40044 && !TextUtils.isEmpty(response.getErrorMessage())) {
                                JiemoDialogBuilder builder = new JiemoDialogBuilder(getActivity());
                                builder.setMessage(response.getErrorMessage());
                                builder.setPositiveButton(R.string.i_known_it, null).show().show();
                            } else if (response.getMetaCode() == ApiResponseCode.ERROR_40049){
                                showInviteDialog(contact.getUser().getId());
                            } else if (response.getMetaCode() == ApiResponseCode.ERROR_40044) {
                                showAddFriendDialog(contact);
                            } else {
                                ResponseMessage.showResponseError(AppContext.getContext(), response);
                            }
                        }
                    });
                    // The request is keyed by the contact's server user id, so this branch needs
                    // getUser to be non-null.
                    request.loadForUser(contact.getUser().getId());
                }
                break;
            case 4:
                // Opens the SMS app addressed to the contact's mobile, prefilled with the share
                // text, which may be empty.
                Uri smsToUri = Uri.parse("smsto:" + contact.getMobile());
                Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
                intent.putExtra("sms_body", getShareText());
                startActivity(intent);
                break;
            case 0:
                if (AuthHelper.getInstance().getCurrentUser().getAvatarState() == UserInfo.State.Denied.getValue()
                        || AuthHelper.getInstance().getCurrentUser().getNameState() == UserInfo.State.Denied.getValue()) {
                    Toaster.show(AppContext.getContext(), R.string.toast_need_camera_root);
                } else {
                    String toUser = contact.getUser().getId();
                    String userId = AuthHelper.getInstance().getUserUid();
                    // The session key joins both ids with a dot, e.g. user "12" greeting "34"
                    // gives "12.34".
                    String sessionKey = userId + "." + toUser;
                    UserInfo currentUser = AuthHelper.getInstance().getCurrentUser();
                    // The greeting text is built from the current user's display name.
                    String content = "hi, 我是" + currentUser.getName();
                    SimpleRequest greetRequest = new SimpleRequest(getActivity(), getLoaderManager(), new AbstractApiCallbacks<Meta>() {

                        @Override
                        public void onLoadStart() {
                            super.onLoadStart();
                        }

                        @Override
                        public void onLoadEnd() {
                            super.onLoadEnd();
                        }

                        @Override
                        protected void onSuccessResult(Meta data) {
                            // A sent greeting moves the row to status 1, and the redraw shows the
                            // new state.
                            contact.setStatus(1);
                            Toaster.show(AppContext.getContext(), R.string.jiemo_toast_send_greet);
                            getContactShareAdapter().notifyDataSetChanged();
                        }

                        @Override
                        protected void onResponse(ApiResponse<Meta> response) {
                            super.onResponse(response);
                            if(response.getMetaCode() == ApiResponseCode.ERROR_40044 && !TextUtils.isEmpty(response.getErrorMessage())) {
                                JiemoDialogBuilder builder = new JiemoDialogBuilder(getActivity());
                                builder.setMessage(response.getErrorMessage());
                                builder.setPositiveButton(R.string.i_known_it, null).show().show();
                            } else if (response.getMetaCode() == ApiResponseCode.ERROR_40049){
                                showInviteDialog(contact.getUser().getId());
                            } else {
                                ResponseMessage.showResponseError(AppContext.getContext(), response);
                            }
                        }
                    }) {
                        @Override
                        public HttpMethod getMethod() {
                            return HttpMethod.POST;
                        }

                        @Override
                        protected String getPath() {
                            return "greet/text";
                        }
                    };
                    // Parameters are filled in after construction and before load, so they are
                    // part of the POST to greet/text.
                    greetRequest.getParams().put("session", sessionKey);
                    greetRequest.getParams().put("text", content);
                    greetRequest.getParams().put("from",4);
                    greetRequest.load();
                }
                break;
        }
    }

    private void showInviteDialog(final String userId) {
        JiemoDialogBuilder builder = new JiemoDialogBuilder(getActivity());
        builder.setMessage(R.string.invite_message);
        // Only the positive button sends the invite; the success callback is empty, so nothing
        // changes on screen.
        builder.setNegativeButton(R.string.cancel, null).setPositiveButton(R.string.dialog_send_invite, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SimpleRequest request = new SimpleRequest(getActivity(), getLoaderManager(), new AbstractApiCallbacks<Meta>() {
                    @Override
                    protected void onSuccessResult(Meta data) {

                    }
                }) {
                    @Override
                    public HttpMethod getMethod() {
                        return HttpMethod.POST;
                    }

                    @Override
                    protected String getPath() {
                        return "chat/singleMediaMsg";
                    }

                    // Parameters are put inside load, just before super.load sends the request, so
                    // each send carries the current user's name and uid.
                    @Override
                    public void load() {
                        getParams().put("title", AppContext.getContext().getString(R.string.someone_invite, AuthHelper.getInstance().getCurrentUser().getName()));
                        getParams().put("content", AppContext.getContext().getString(R.string.notification_app_invate));
                        getParams().put("user", userId);
                        getParams().put("tip", AppContext.getContext().getString(R.string.push_now));
                        // The push opens the profile page, and the params value passes the
                        // sender's uid as i so that page can be reached.
                        getParams().put("gotoPage", PushType.Profile.getValue());
                        getParams().put("params", "i=" + AuthHelper.getInstance().getUserUid());
                        super.load();
                    }
                };
                request.load();
            }
        }).show().show();
    }

    private String getShareText() {
        // Returns an empty string when no short URL was given, so the SMS body is blank rather
        // than null.
        return TextUtils.isEmpty(shortUrl) ? "" : shortUrl;
    }

    private void showAddFriendDialog(final ContactsInfo contactsInfo) {
        // Without a contact or its user there is no id to send to, so no dialog is shown.
        if (contactsInfo == null || contactsInfo.getUser() == null) return;
        final DialogInterface.OnClickListener addFriendListener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                addFriend();
            }

            private void addFriend() {
                AddFriendRequest request = new AddFriendRequest(getActivity(), getLoaderManager(),
                        new AbstractApiCallbacks<Meta>() {
                            @Override
                            protected void onSuccessResult(Meta data) {
                                Toaster.show(AppContext.getContext(), R.string.jiemo_toast_send_greet);
                                // A sent friend request moves the row to status 1, the same state
                                // a sent greeting sets.
                                contactsInfo.setStatus(1);
                                getContactShareAdapter().notifyDataSetChanged();
                            }

                            @Override
                            protected void onResponse(ApiResponse<Meta> response) {
                                super.onResponse(response);
                                ResponseMessage.showResponseError(AppContext.getContext(), response);
                            }
                        }
                );
                // Sent only when the user confirms the dialog, keyed by the contact's server user
                // id.
                request.loadForUser(contactsInfo.getUser().getId());
            }
        };
        JiemoDialogBuilder builder = new JiemoDialogBuilder(getActivity());
        builder.setMessage(R.string.jiemo_add_friend_message);
        builder.setNegativeButton(R.string.cancel, null).setPositiveButton(R.string.jiemo_add_friend, addFriendListener).show().show();
    }
}
