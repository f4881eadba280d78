/*
 * Shows the signed-in user's profile as a list of rows and routes taps on them to an editor, a
 * read-only notice, or the Sina Weibo bind and unbind dialogs. The user and config start as
 * AuthHelper's cached copies from onCreate. requestProfile reloads them from the server when the
 * view is created, and again on resume when Variables.consumeFlag(4) returns true. A successful
 * response is stored in AuthHelper and in the two fields before populateList rebuilds the adapter.
 * Adapter row clicks reach handleEditClick through onRowClick, and unbindSina clears the global
 * Sina binding and then redraws the list.
 */
package com.brinoto.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.Variables;
import com.brinoto.activity.SinaShowProfileActivity;
import com.brinoto.adapter.ProfileAdapter;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.api.HttpMethod;
import com.brinoto.api.request.ProfileMyUserInfoRequest;
import com.brinoto.api.request.SimpleRequest;
import com.brinoto.fragment.base.JiemoListFragment;
import com.brinoto.listener.OnRowAdapterClickListener;
import com.brinoto.model.Constellation;
import com.brinoto.model.Gender;
import com.brinoto.model.Meta;
import com.brinoto.model.ProfileEditType;
import com.brinoto.model.ProfileModeInfo;
import com.brinoto.model.SchoolInfo;
import com.brinoto.model.UserConfigInfo;
import com.brinoto.model.UserInfo;
import com.brinoto.service.AuthHelper;
import com.brinoto.utils.BuildUtils;
import com.brinoto.utils.FragmentUtils;
import com.brinoto.utils.ResponseMessage;
import com.brinoto.utils.Toaster;
import com.brinoto.utils.Utils;
import com.brinoto.widget.JiemoCommonDialogBuilder;
import com.brinoto.widget.JiemoDialogBuilder;
import com.brinoto.widget.pulltorefresh.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

public class ProfileEditListFragment extends JiemoListFragment implements
        View.OnClickListener, OnRowAdapterClickListener {
    /**
     * Read once from BuildUtils when the class is initialized.
     */
    public static final String SINA_WEIBO_APP_KEY = BuildUtils.getSinaWeiboAppkey();

    private ProfileAdapter profileAdapter;
    /**
     * Set in onCreate to the negation of AuthHelper.isCompletedData(), so it is true when the
     * profile data is not complete.
     */
    private boolean profileIncomplete = false;

    /**
     * Snapshots of the logged-in user and config. onCreate and onResume read them from AuthHelper,
     * and requestProfile replaces them with the server response; populateList draws nothing while
     * currentUser is null.
     */
    UserInfo currentUser;
    UserConfigInfo currentUserConfig;

    /**
     * Optional and may be null; it is told about a Weibo row tap before that row's dialog is
     * chosen.
     */
    private OnWeiboClickListener weiboClickListener;
    /**
     * Fixed once in onCreate and used as "now" for the age row, so rebuilding the list in the same
     * fragment instance does not change the computed age.
     */
    private long startTime;

    @Override
    public void onRowClick(View view, Object item, int position) {
        // The cast relies on every adapter item being a ProfileModeInfo, which holds for the list
        // built in populateList.
        handleEditClick(view, (ProfileModeInfo) item, position);
    }

    @Override
    public void onRowLongClick(View view, Object item, int position) {
        // With item cast to ProfileModeInfo, this call resolves to the public onRowClick(View,
        // ProfileModeInfo, int) overload, whose body is empty, so long presses do not reach
        // handleEditClick.
        onRowClick(view, (ProfileModeInfo) item, position);
    }

    @Override
    protected BaseAdapter getAdapter() {
        return getProfileAdapter();
    }

    public interface OnWeiboClickListener {
        void onWeiboClick();
    }

    public void setOnWeiboClickListener(OnWeiboClickListener listener) {
        weiboClickListener = listener;
    }

    @Override
    public void onResume() {
        super.onResume();

        // While the base class reports a load in flight, no second request is made and the list is
        // not rebuilt from cache.
        if (!isLoading) {
            // A true flag triggers a fresh server fetch; otherwise the list is rebuilt from the
            // config and user AuthHelper currently holds.
            if (Variables.consumeFlag(4)) {
                requestProfile();
            } else {
                currentUser = AuthHelper.getInstance().getCurrentUser();
                currentUserConfig = AuthHelper.getInstance().getCurrentUserConfig();
                populateList();
            }
        }
        // Runs on every resume, even during a load, so the adapter always holds the current
        // activity.
        getProfileAdapter().setContext(getActivity());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentUser = AuthHelper.getInstance().getCurrentUser();
        currentUserConfig = AuthHelper.getInstance().getCurrentUserConfig();
        startTime = System.currentTimeMillis();
        // Captured once per fragment instance; later profile edits do not update it.
        profileIncomplete = !AuthHelper.getInstance().isCompletedData();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Pull-to-refresh and load-more are both turned off, so requestProfile is the only load;
        // its onLoadEnd ends the refreshing state.
        setRefreshing(false);
        setShowLoadMore(false);
        getPullToRefreshListView().setMode(
                PullToRefreshBase.Mode.DISABLED);
        requestProfile();
    }

    @Override
    public void onClick(View v) {
    }

    public void scrollToTop() {
        getPullToRefreshListView().getRefreshableView().setSelection(0);
    }

    /**
     * Created lazily so getAdapter and the lifecycle methods share one instance; the first call
     * needs an attached activity for the adapter's context.
     */
    protected ProfileAdapter getProfileAdapter() {
        if (profileAdapter == null) {
            profileAdapter = new ProfileAdapter(getActivity(), this);
        }
        return profileAdapter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_profileedit_list;
    }

    @Override
    protected void onRefresh() {
    }

    @Override
    protected void refresh() {
        // A refresh only redraws from the in-memory fields and makes no network call.
        populateList();
    }

    /**
     * Builds every row from currentUser and currentUserConfig and replaces the adapter contents.
     * It does nothing when currentUser is null, and the ProfileModeInfo(true) entries sit between
     * groups of rows.
     */
    protected void populateList() {
        if (currentUser != null) {
            List<ProfileModeInfo> list = new ArrayList();
            ProfileModeInfo modeInfo = new ProfileModeInfo(AppContext.getContext().
                    getString(R.string.personal_signal), ProfileEditType.PersonalSignal,
                    currentUser.getSignature(), R.string.personal_signal_hint);
            modeInfo.setSimpleLine(false);
            modeInfo.setNeedBgLine(false);
            list.add(modeInfo);
            // The hometown shows "parent name" plus a space plus the name only when both parts are
            // non-empty; for example, "A" and "B" give "A B", and a missing part gives "".
            list.add(new ProfileModeInfo(AppContext.getContext().
                    getString(R.string.home_place), ProfileEditType.Home,
                    currentUser.getHomeTown() != null &&
                            !TextUtils.isEmpty(currentUser.getHomeTown().getParentName())
                            && !TextUtils.isEmpty(currentUser.getHomeTown().getName()) ?
                            currentUser.getHomeTown().getParentName() + " " +
                                    currentUser.getHomeTown().getName() : "",
                    R.string.profile_home_hint));
            // With no club the value is "". A club with a position shows "name/position", for
            // example "Chess/Captain", and otherwise just the club name.
            list.add(new ProfileModeInfo(AppContext.getContext().
                    getString(R.string.club_to_join), ProfileEditType.Club,
                    currentUser.getClub() == null ? "" :
                            (!TextUtils.isEmpty(currentUser.getClubPosition()) ?
                                    currentUser.getClub().getName() + "/" +
                                            currentUser.getClubPosition() : currentUser.getClub().
                                    getName()), R.string.profile_club_hint));
            // Without a senior school, the row is still added, with an empty value.
            SchoolInfo seniorSchool = currentUser.getSeniorSchool();
            if (seniorSchool != null) {
                list.add(new ProfileModeInfo(AppContext.getContext().
                        getString(R.string.senior_school_info), ProfileEditType.SeniorSchoolInfo,
                        seniorSchool.getName(), R.string.search_senior_school_hint));
            } else {
                list.add(new ProfileModeInfo(AppContext.getContext().
                        getString(R.string.senior_school_info), ProfileEditType.SeniorSchoolInfo,
                        "", R.string.search_senior_school_hint));
            }

            list.add(new ProfileModeInfo(true));

            list.add(new ProfileModeInfo(AppContext.getContext().getString(R.string.input_openid),
                    AppContext.getContext().getString(R.string.input_openid),
                    ProfileEditType.SinaWeiBo, R.string.input_openid));

            list.add(new ProfileModeInfo(true));

            list.add(new ProfileModeInfo(AppContext.getContext().getString(R.string.nickname),
                    currentUser.getName(), ProfileEditType.Name, R.string.edit_name_hint));
            ProfileModeInfo accountInfo = new ProfileModeInfo(AppContext.getContext().
                    getString(R.string.profile_account),
                    currentUser.getIdentification(), ProfileEditType.JiemoAccount,
                    R.string.edit_jiemo_account_hint);
            // The arrow shows when the config is missing or the identification is empty.
            // handleEditClick only opens the editor in the empty-identification case, and it also
            // requires a non-null config.
            if (currentUserConfig == null || currentUserConfig.isEmptyIdentification()) {
                accountInfo.setNoNeedArrow(false);
            } else {
                accountInfo.setNoNeedArrow(true);
            }
            list.add(accountInfo);
            // A null gender or Gender.None gives "", Male gives the man string, and any other
            // value gives the female string.
            String gender = currentUser.getGender() == null ? "" :
                    (currentUser.getGender() == Gender.None ? "" :
                            (currentUser.getGender() == Gender.Male ?
                                    getString(R.string.gender_man) : getString(R.string.gender_female)));

            list.add(new ProfileModeInfo(AppContext.getContext().getString(R.string.gender), gender,
                    ProfileEditType.Gender, R.string.gender_hint));

            // A birth value of 0 is treated as unset, and both the birth and constellation rows
            // are then left empty.
            if (currentUser.getBirth() != 0) {
                // The age is measured against startTime. A result of 0 or less is passed as "" to
                // the age_value format, so for example a birth date later in the same year gives
                // an empty age.
                int age = Utils.getAge(currentUser.getBirth(), startTime);
                list.add(new ProfileModeInfo(AppContext.getContext().getString(R.string.birth),
                        AppContext.getContext().getString(R.string.age_value,
                                age > 0 ? age : ""),
                        ProfileEditType.Birthday, R.string.birthday_hint));

                // The constellation row also uses the Birthday type, and handleEditClick has no
                // Birthday branch, so neither row reacts to taps.
                Constellation constellation = Constellation.fromTimeMillis(AppContext.getContext(),
                        currentUser.getBirth());
                ProfileModeInfo constellationInfo = new ProfileModeInfo(
                        AppContext.getContext().getString(R.string.constellation),
                        constellation.getName(), ProfileEditType.Birthday,
                        R.string.constellation_hint);
                constellationInfo.setPrefixImage(constellation.getImageRes());
                list.add(constellationInfo);

            } else {
                list.add(new ProfileModeInfo(AppContext.getContext().getString(R.string.birth),
                        "", ProfileEditType.Birthday, R.string.birthday_hint));

                list.add(new ProfileModeInfo(AppContext.getContext().getString(R.string.constellation),
                        "", ProfileEditType.Birthday, R.string.constellation_hint));
            }
            list.add(new ProfileModeInfo(true));

            // The school and academy rows both use SchoolInfo and appear only when the user has
            // each one.
            SchoolInfo school = currentUser.getSchool();
            if (school != null) {
                list.add(new ProfileModeInfo(AppContext.getContext().getString(R.string.school),
                        school.getName(), ProfileEditType.SchoolInfo, R.string.hint_school_name));
            }
            SchoolInfo academy = currentUser.getAcademy();
            if (academy != null) {
                list.add(new ProfileModeInfo(AppContext.getContext().getString(R.string.school_info),
                        academy.getName(), ProfileEditType.SchoolInfo, R.string.hint_input_colleges));
            }

            // Unlike the other rows, a missing major gives a null value, not "".
            list.add(new ProfileModeInfo(AppContext.getContext().getString(R.string.major),
                    currentUser.getUniversityMajor() == null ? null :
                            currentUser.getUniversityMajor().getName(),
                    ProfileEditType.UniversityMajor, R.string.find_same_universitymajor_friend));

            // The value joins the enroll year, the year_desc string and the degree with no checks.
            ProfileModeInfo yearInfo = new ProfileModeInfo(AppContext.getContext().
                    getString(R.string.enroll_year),
                    currentUser.getYear() + getString(R.string.year_desc)
                            + currentUser.getDegree(), ProfileEditType.SchoolInfo,
                    R.string.grade_hint);
            yearInfo.setNeedBgLine(false);
            list.add(yearInfo);

            // Class 0 is treated as unset and shows ""; for example, class 3 shows "3" followed by
            // the grade_unit string.
            list.add(new ProfileModeInfo(AppContext.getContext().getString(R.string.classes),
                    currentUser.getUniversityClass() == 0 ? "" :
                            currentUser.getUniversityClass() + getString(R.string.grade_unit),
                            ProfileEditType.SchoolClass,
                    R.string.school_same_clasroom));
            // The undergraduate row exists only when isHasUndergraduate() is true; its value is ""
            // when the graduate school is null.
            if (currentUser.isHasUndergraduate()) {
                list.add(new ProfileModeInfo(AppContext.getContext().getString(R.string.undergraduate_school),
                        currentUser.getGraduateSchool() == null ? "" :
                                currentUser.getGraduateSchool().getSchoolName(),
                        ProfileEditType.UnderGraduate,
                        R.string.undergraduate_school_name));
            }

            list.add(new ProfileModeInfo(true));

            // Clearing before addAll makes each rebuild replace the rows instead of appending
            // duplicates.
            getProfileAdapter().clear();
            getProfileAdapter().addAll(list);
            getProfileAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public ActionBarConfigurer getActionBarConfigurer() {
        return new StandardActionBar(this) {

            @Override
            public boolean isActionBarVisible() {
                return true;
            }

            @Override
            public String getTitle() {
                return getString(R.string.title_fragment_profile_edit_list);
            }

        };
    }


    public void onRowClick(View view, ProfileModeInfo info, int position) {
    }


    /**
     * Only three row types act here; taps on any other type, or on a row with a null type, do
     * nothing.
     */
    public void handleEditClick(View view, ProfileModeInfo info, int position) {
        if(info.getProfileEditType() != null) {
            if(info.getProfileEditType() == ProfileEditType.JiemoAccount) {
                // An account row with an empty value ignores the tap. Otherwise the editor opens
                // only when the config exists and its identification is empty; in every other case
                // a toast says the account cannot be changed.
                if(!TextUtils.isEmpty(info.getValue())) {
                    if(currentUserConfig!= null && currentUserConfig.isEmptyIdentification()) {
                        Bundle bundle = new Bundle();
                        // ProfileEditFragment receives the edit type's int value and a
                        // soft-input-mode flag under these keys.
                        bundle.putInt("argument_profile_edit_type",
                                info.getProfileEditType().getValue());
                        bundle.putBoolean("arguments_key_window_softinputmode",
                                true);

                        FragmentUtils.startFragmentActivityFromView(getActivity(),
                                ProfileEditFragment.class, bundle, view);
                    } else {
                        Toaster.show(getActivity(), R.string.profile_account_can_not_modify);
                    }

                }
            } else if(info.getProfileEditType() == ProfileEditType.Gender) {
                // Gender cannot be edited from this screen, so the tap only shows a notice with an
                // OK button.
                new JiemoDialogBuilder(getActivity()).setMessage(R.string.gender_readonly)
                        .setPositiveButton(R.string.ok, null).show().show();
            } else if(info.getProfileEditType() == ProfileEditType.SinaWeiBo) {
                // The listener is notified before either dialog is shown.
                if(weiboClickListener != null) {
                    weiboClickListener.onWeiboClick();
                }
                // This reads the global config, not the field. A missing config or a null Sina
                // binding leads to the bind prompt, and an existing binding leads to the options
                // menu.
                if(AuthHelper.getInstance().getCurrentUserConfig() == null
                        || AuthHelper.getInstance().getCurrentUserConfig().getSina() == null) {
                    new JiemoDialogBuilder(getActivity())
                            .setTitle(R.string.input_openid_title)
                            .setMessage(R.string.input_openidview_detail)
                        .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                openSinaProfile();
                            }
                        })
                            .setNegativeButton(R.string.cancel, null).show().show();
                } else {
                    showSinaOptionsDialog();
                }
            }
        }
    }

    /**
     * Offers three options: index 0 opens the Sina page URL in a web view, and index 1 asks for
     * confirmation and then unbinds. Index 2 (cancel) has no case, so choosing it only closes the
     * dialog.
     */
    private void showSinaOptionsDialog() {
        String[] items = {
                AppContext.getContext().getString(R.string.interpretation),
                AppContext.getContext().getString(R.string.release_bind),
                AppContext.getContext().getString(R.string.cancel),
        };
        JiemoCommonDialogBuilder builder = new JiemoCommonDialogBuilder(getActivity())
                .setItems(items,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                switch (which) {
                                    case 0: {
                                        Bundle bundle = new Bundle();
                                        // Reads the Sina URL from the currentUserConfig field,
                                        // while handleEditClick checked the binding on
                                        // AuthHelper's config.
                                        bundle.putString("web_url", currentUserConfig.getSina().getUrl());
                                        FragmentUtils.startFragmentActivityFromView(getActivity(),
                                                CommonWebViewFragment.class, bundle, null);
                                        break;
                                    }
                                    case 1:
                                        new JiemoDialogBuilder(getActivity()).setMessage(R.string.release_bind_tip)
                                            .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    unbindSina();
                                                }
                                            })
                                            .setNegativeButton(R.string.cancel, null).show().show();
                                        break;
                                }

                            }
                        });
        builder.show().show();
    }

    /**
     * Sends a POST to platform/unbind/sina through a SimpleRequest on this fragment's loader
     * manager.
     */
    final void unbindSina() {
        SimpleRequest unbindSinaRequest = new SimpleRequest(getActivity(),
                getLoaderManager(),
                new AbstractApiCallbacks<Meta>() {

                    @Override
                    protected void onSuccessResult(Meta response) {
                        // Clearing Sina on the global config makes the next Weibo row tap show the
                        // bind prompt instead of the options menu.
                        AuthHelper.getInstance().getCurrentUserConfig().setSina(null);

                        getProfileAdapter().notifyDataSetChanged();

                        Toaster.show(AppContext.getContext(),
                                R.string.sina_login_unbind_tips);
                    }

                    @Override
                    protected void onResponse(ApiResponse<Meta> response) {
                        // Runs the base handling first, then passes the response to
                        // ResponseMessage.showResponseError.
                        super.onResponse(response);
                        ResponseMessage.showResponseError(AppContext.getContext(),
                                response);
                    }
                }) {
            @Override
            public HttpMethod getMethod() {
                return HttpMethod.POST;
            }

            @Override
            protected String getPath() {
                return "platform/unbind/sina";
            }
        };

        unbindSinaRequest.load();
    }

    /**
     * Starts SinaShowProfileActivity with an explicit intent and no extras; it is reached only
     * from the bind prompt's confirm button.
     */
    final void openSinaProfile() {
        Intent intent = new Intent();
        intent.setClass(getActivity(),
                SinaShowProfileActivity.class);
        startActivity(intent);
    }

    /**
     * Fetches the user's config and profile. On a non-null success it updates the unread counters,
     * stores the config in AuthHelper and the fields, and then rebuilds the list.
     */
    public void requestProfile() {
        ProfileMyUserInfoRequest request =
                new ProfileMyUserInfoRequest(getActivity(), getLoaderManager(),
                        new AbstractApiCallbacks<UserConfigInfo>() {
                            @Override
                            protected void onSuccessResult(UserConfigInfo response) {
                                if (response != null) {
                                    // The message badge takes the new-message count, while the Me
                                    // tab badge adds new footprints to it; for example, 3 messages
                                    // and 2 footprints give 3 and 5.
                                    Variables.setNewMsgUnreadCount(
                                            response.getNewMessage());
                                    Variables.setTabMeUnreadCount(
                                            response.getNewMessage() + response.getNewFootprint());
                                    AuthHelper.getInstance().setCurrentUserConfig(
                                            response);

                                    currentUserConfig = response;
                                    // The user object comes from the config response, so both
                                    // fields stay in step after a reload.
                                    currentUser = response.getUser();
                                    populateList();
                                }
                            }

                            @Override
                            protected void onResponse(ApiResponse<UserConfigInfo> response) {
                                ResponseMessage.showResponseError(
                                        AppContext.getContext(),
                                        response);
                            }

                            @Override
                            public void onLoadEnd() {
                                super.onLoadEnd();
                                completeRefresh();
                            }
                        });
        request.load();
    }

}
