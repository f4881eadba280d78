/*
 * Shows the signed-in user's profile as a fixed list of rows and sends row taps to edit actions.
 * onCreate caches the user and config from AuthHelper. onResume then either reloads them from the
 * server, when Variables.consumeFlag(4) returns true, or re-reads the cached copies. Both paths
 * end in buildProfileItems, which rebuilds the whole row list and replaces the adapter's contents.
 * UserConfigReloadCallbacks writes the fetched config back into AuthHelper and the fragment's
 * fields before rebuilding, and since pull-to-refresh and load-more are off, rows change only
 * through onResume, refresh or that callback.
 */
package com.brinoto.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.Variables;
import com.brinoto.adapter.ProfileAdapter;
import com.brinoto.api.request.ProfileMyUserInfoRequest;
import com.brinoto.fragment.base.JiemoListFragment;
import com.brinoto.listener.OnRowAdapterClickListener;
import com.brinoto.model.Constellation;
import com.brinoto.model.Gender;
import com.brinoto.model.ProfileEditType;
import com.brinoto.model.ProfileModeInfo;
import com.brinoto.model.SchoolInfo;
import com.brinoto.model.UserConfigInfo;
import com.brinoto.model.UserInfo;
import com.brinoto.service.AuthHelper;
import com.brinoto.utils.FragmentUtils;
import com.brinoto.utils.Toaster;
import com.brinoto.utils.Utils;
import com.brinoto.widget.JiemoDialogBuilder;
import com.brinoto.widget.pulltorefresh.PullToRefreshBase.Mode;

import java.util.ArrayList;
import java.util.List;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.fragment.base.JiemoListFragment.StandardActionBar;
import com.brinoto.utils.ResponseMessage;

public class ProfileEditInfoFragment extends JiemoListFragment implements View.OnClickListener,OnRowAdapterClickListener {

    /**
     * Created lazily by getProfileAdapter; read it through that method so it exists before use.
     */
    private ProfileAdapter profileAdapter;
    /**
     * Reference time for age, set once in onCreate, so every rebuild computes age against the
     * fragment's creation time rather than the current time.
     */
    private long initTime;
    private boolean needsProfileCompletion = false;
    /**
     * Package-visible, like userConfig, so the static callback class can replace both after a
     * reload; buildProfileItems reads both.
     */
    UserInfo user;
    UserConfigInfo userConfig;


    @Override
    public void onRowClick(View view, Object item, int pos) {
        // Short taps go to handleProfileItemClick, which acts on the row's edit type.
        handleProfileItemClick(view,(ProfileModeInfo)item, pos);
    }

    @Override
    public void onRowLongClick(View view, Object item, int pos) {
        // Long presses go to onProfileItemClick, whose body is empty here, so they have no effect
        // unless a subclass overrides it.
        onProfileItemClick(view,(ProfileModeInfo)item, pos);
    }

    @Override
    protected BaseAdapter getAdapter() {
        return getProfileAdapter();
    }

    @Override
    public void onResume(){
        super.onResume();
        // visible comes from the base class; the reload or rebuild runs only while it is false.
        if(!visible){
            // When consumeFlag(4) returns true the data is fetched and the rows are rebuilt later,
            // in UserConfigReloadCallbacks.onSuccessResult; otherwise they are rebuilt right away
            // from cached data.
            if(Variables.consumeFlag(4)){
                (new ProfileMyUserInfoRequest(getActivity(),getLoaderManager(),new UserConfigReloadCallbacks(this))).load();
            }else{
                //just update view
                user = AuthHelper.getInstance().getCurrentUser();
                // Re-reading from AuthHelper picks up any user or config stored there since
                // onCreate before the rows are rebuilt.
                userConfig = AuthHelper.getInstance().getCurrentUserConfig();
                buildProfileItems();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        user = AuthHelper.getInstance().getCurrentUser();
        userConfig = AuthHelper.getInstance().getCurrentUserConfig();
        initTime = System.currentTimeMillis();
        needsProfileCompletion = !AuthHelper.getInstance().isCompletedData();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view,savedInstanceState);
        // Pull and load-more are switched off, so the list never triggers onRefresh, which is
        // empty.
        getPullToRefreshListView().setMode(Mode.DISABLED);
        setRefreshing(false);
        setShowLoadMore(false);
    }

    @Override
    public void onClick(View v) {
    }


    protected ProfileAdapter getProfileAdapter() {
        if (profileAdapter == null) {
            // The fragment passes itself as the row listener, so taps arrive in onRowClick and
            // onRowLongClick.
            profileAdapter = new ProfileAdapter(getActivity(), this, true);
        }
        return profileAdapter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_pulltorefresh_listview;
    }

    @Override
    protected void onRefresh() {

    }

    @Override
    protected void refresh() {
        // Rebuilds from the cached fields only; no network request is made.
        buildProfileItems();
    }





    /**
     * Builds rows in a fixed order: account, nickname, gender, age, constellation, then signature,
     * location, club, then school details, then senior and graduate school, with
     * boolean-constructor rows between groups and at the end. Returns early when user is null,
     * leaving the adapter unchanged. Each call replaces the adapter's whole content, so repeated
     * calls never duplicate rows.
     */
    protected void buildProfileItems() {

        if (user == null) return;
        List<ProfileModeInfo> infos = new ArrayList<ProfileModeInfo>();
        String name;

        ProfileModeInfo account = new ProfileModeInfo(AppContext.getContext().getString(R.string.account),
                user.getIdentification(), ProfileEditType.JiemoAccount,R.string.edit_jiemo_account_hint);
        // The arrow shows when no config is loaded or the identification is empty, while
        // handleProfileItemClick opens the editor only when a config exists and its identification
        // is empty.
        if(userConfig !=null && !userConfig.isEmptyIdentification()) {
            account.setNoNeedArrow(true);
        }else{
            account.setNoNeedArrow(false);
        }
        infos.add(account);

        //nick name
        infos.add(new ProfileModeInfo(AppContext.getContext().getString(R.string.nickname),
                user.getName(), ProfileEditType.Name,R.string.edit_name_hint));

        //gender
        name = "";
        // A null gender and Gender.None both give an empty value; any other non-Male value shows
        // the female string.
        if(user.getGender() != null && user.getGender() != Gender.None) {
            name = user.getGender() == Gender.Male ? getString(R.string.male) : getString(R.string.female);
        }
        infos.add(new ProfileModeInfo(AppContext.getContext().getString(R.string.gender),
                name, ProfileEditType.Gender,R.string.gender_hint));


        // A birth of 0 counts as unset: age and constellation rows are still added, with empty
        // values and the Birthday type.
        if(user.getBirth() != 0){
            //birth
            int age = Utils.getAge(user.getBirth(),initTime);
            // When getAge returns 0 or less, an empty string fills the age_highlight format
            // instead of the number.
            infos.add(new ProfileModeInfo(AppContext.getContext().getString(R.string.age),
                    AppContext.getContext().getString(R.string.age_highlight,age>0?age:""),
                    ProfileEditType.Birthday,R.string.birthday_hint));

            Constellation constellation = Constellation.fromTimeMillis(AppContext.getContext(),user.getBirth());
            ProfileModeInfo constellationItem = new ProfileModeInfo(AppContext.getContext().getString(R.string.constellation),
                    constellation.getName(),
                    ProfileEditType.Birthday,R.string.constellation_hint);
            constellationItem.setPrefixImage(constellation.getImageRes());
            infos.add(constellationItem);
        }else{
            infos.add(new ProfileModeInfo(AppContext.getContext().getString(R.string.age),
                    "",
                    ProfileEditType.Birthday,R.string.birthday_hint));

            infos.add(new ProfileModeInfo(AppContext.getContext().getString(R.string.constellation),
                    "",
                    ProfileEditType.Birthday,R.string.constellation_hint));
        }


        infos.add(new ProfileModeInfo(true));
        //signature
        ProfileModeInfo signatureItem  = new ProfileModeInfo(AppContext.getContext().getString(R.string.signature),
                user.getSignature(), ProfileEditType.PersonalSignal,R.string.personal_signal_hint);
        signatureItem.setSimpleLine(false);
        signatureItem.setNeedBgLine(false);
        infos.add(signatureItem);

        // Hometown shows as parent name, a space, then name; it is empty when no hometown is set.
        infos.add(new ProfileModeInfo(AppContext.getContext().getString(R.string.location),
                user.getHomeTown()!=null?user.getHomeTown().getParentName()+" "+user.getHomeTown().getName():"",
                ProfileEditType.Home, R.string.home_hint));

        // For club "Chess" with position "Captain" this gives "Chess/Captain"; an empty or null
        // position gives just "Chess"; no club gives an empty string.
        name = user.getClub()!=null?(!TextUtils.isEmpty(user.getClubPosition())?user.getClub().getName()+"/"+user.getClubPosition():user.getClub().getName()):"";
        infos.add(new ProfileModeInfo(AppContext.getContext().getString(R.string.iclub),
                name,
                ProfileEditType.Club,R.string.profile_club_hint));

        infos.add(new ProfileModeInfo(true));

        SchoolInfo schoolInfo = user.getSchool();
        // School and academy rows appear only when set, whereas senior school always gets a row.
        if(schoolInfo != null) {
            infos.add(new ProfileModeInfo(AppContext.getContext().getString(R.string.school), schoolInfo.getName(),
                    ProfileEditType.SchoolInfo, R.string.hint_school_name));
        }

        schoolInfo = user.getAcademy();
        if (schoolInfo != null) {
            infos.add(new ProfileModeInfo(AppContext.getContext().getString(R.string.academy),schoolInfo.getName(),
                    ProfileEditType.SchoolInfo,R.string.hint_input_colleges));
        }

        // The value here may be null, where most other rows use an empty string for an unset
        // field.
        infos.add(new ProfileModeInfo(AppContext.getContext().getString(R.string.major),
                user.getUniversityMajor() != null ? user.getUniversityMajor().getName() : null,
                ProfileEditType.UniversityMajor,R.string.find_same_universitymajor_friend));
        // The int year, the year_enter string and the degree are concatenated directly with no
        // separators.
        ProfileModeInfo jiemoOfficial = new ProfileModeInfo(AppContext.getContext().getString(R.string.enter_year),
                user.getYear()+getString(R.string.year_enter)+user.getDegree(),ProfileEditType.SchoolInfo, R.string.grade_hint);
        infos.add(jiemoOfficial);
        // Class 0 counts as unset and shows empty; otherwise the number is followed by 班, so 3
        // shows as 3班.
        ProfileModeInfo grade = new ProfileModeInfo(AppContext.getContext().getString(R.string.classes),
                user.getUniversityClass()==0?"":user.getUniversityClass()+"班",
                ProfileEditType.SchoolClass, R.string.classroom_hint);
        jiemoOfficial.setNeedBgLine(false);
        infos.add(grade);

        infos.add(new ProfileModeInfo(true));

        schoolInfo = user.getSeniorSchool();
        if (schoolInfo != null) {
            infos.add(new ProfileModeInfo(AppContext.getContext().getString(R.string.senior_schooling), schoolInfo.getName(),
                    ProfileEditType.SeniorSchoolInfo, R.string.search_senior_school_hint));
        }else{
            infos.add(new ProfileModeInfo(AppContext.getContext().getString(R.string.senior_schooling), "",
                    ProfileEditType.SeniorSchoolInfo, R.string.search_senior_school_hint));
        }

        // The graduate school row appears only when isHasUndergraduate is true; its value is empty
        // if no graduate school is set.
        if(user.isHasUndergraduate()) {
            infos.add(new ProfileModeInfo(AppContext.getContext().getString(R.string.graduate_school_title),
                    user.getGraduateSchool()!=null ? user.getGraduateSchool().getSchoolName() : "",
                    ProfileEditType.UnderGraduate, R.string.undergraduate_school_name));
        }

        ProfileModeInfo bottomItem = new ProfileModeInfo(true);
        bottomItem.setNeedBgLine(false);
        infos.add(bottomItem);

        // Clearing before addAll keeps only this build's rows; notifyDataSetChanged then redraws
        // the list.
        getProfileAdapter().clear();
        getProfileAdapter().addAll(infos);
        getProfileAdapter().notifyDataSetChanged();
    }

    @Override
    public ActionBarConfigurer getActionBarConfigurer() {
        return new EditInfoActionBar(this);
    }

    public void onProfileItemClick(View v, ProfileModeInfo item, int pos) {

    }

    public void handleProfileItemClick(View v, ProfileModeInfo item, int pos) {
        // Rows without an edit type ignore taps.
        if(item.getProfileEditType() == null) {
            return;
        }
        if(item.getProfileEditType() == ProfileEditType.JiemoAccount){
            // A null config falls through to the toast, as does a non-empty identification.
            if(userConfig != null && userConfig.isEmptyIdentification()) {
                Bundle args = new Bundle();
                // The edit type is passed as its int value, together with a soft-input flag.
                args.putInt("argument_profile_edit_type", item.getProfileEditType().getValue());
                args.putBoolean("arguments_key_window_softinputmode",true);
                FragmentUtils.startFragmentActivityFromView(getActivity(), ProfileEditFragment.class, args, v);
            }else{
                Toaster.show(getActivity(),R.string.account_noempty_msg);
            }
        }else if(item.getProfileEditType() == ProfileEditType.Gender){
            // A gender tap only shows the gender hint with an OK button and opens no editor; edit
            // types other than account and gender do nothing here.
            new JiemoDialogBuilder(getActivity())
                    .setMessage(R.string.gender_hint)
                    .setPositiveButton(R.string.ok, null)
                    .show()
                    .show();

        }
    }

/**
 * Being static, the class has no outer instance and keeps an explicit fragment reference to update
 * its fields.
 */
private static final class UserConfigReloadCallbacks
  extends AbstractApiCallbacks<UserConfigInfo>
{
  final ProfileEditInfoFragment fragment;

  UserConfigReloadCallbacks(ProfileEditInfoFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  protected void onResponse(ApiResponse<UserConfigInfo> response)
  {
    // Every response is handed to ResponseMessage.showResponseError, which decides whether
    // anything is shown.
    ResponseMessage.showResponseError(AppContext.getContext(), response);
  }
  
  @Override
  protected void onSuccessResult(UserConfigInfo info)
  {
    // A null result is ignored and the fragment keeps its previous data.
    if (info != null)
    {
      Variables.setNewMsgUnreadCount(info.getNewMessage());
      // The tab count sums messages and footprints, so 2 new messages and 3 footprints give 5.
      Variables.setTabMeUnreadCount(info.getNewMessage() + info.getNewFootprint());
      // Storing the config in AuthHelper lets a later local rebuild in onResume see this copy.
      AuthHelper.getInstance().setCurrentUserConfig(info);
      this.fragment.userConfig = info;
      // The user comes from the fetched config; if it is null, buildProfileItems returns without
      // touching the rows.
      this.fragment.user = info.getUser();
      this.fragment.buildProfileItems();
    }
  }
}

private static final class EditInfoActionBar
  extends JiemoListFragment.StandardActionBar
{
  final ProfileEditInfoFragment fragment;

  EditInfoActionBar(ProfileEditInfoFragment fragment)
  {
    super(fragment);
    this.fragment = fragment;
  }
  
  @Override
  public boolean isActionBarVisible()
  {
    // The action bar for this screen is always shown.
    return true;
  }
  
  @Override
  public String getTitle()
  {
    return this.fragment.getString(R.string.personal_dating_info);
  }
}
}
