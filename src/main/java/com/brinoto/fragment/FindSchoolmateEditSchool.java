/*
 * Lets the current user fill in whichever of university major, class number and club are still
 * missing from their profile, then sends the chosen values to the server. Rows whose value the
 * cached user already has are hidden in initData. The other rows open a wheel picker or a
 * selection fragment that returns a result, and each choice is written into a text view. The
 * submit button sends a field whenever its text view is non-empty: the club at once, then the
 * class after 300 ms and the major after 600 ms. The pending flags, the shared loading flag and
 * submitCancelled coordinate one loading dialog and the final move to the recommended-user list.
 */
package com.brinoto.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.HttpMethod;
import com.brinoto.api.request.SimpleRequest;
import com.brinoto.api.request.UpdateClubRequest;
import com.brinoto.api.request.UpdateSchoolRequest;
import com.brinoto.fragment.base.JiemoFragment;
import com.brinoto.model.Meta;
import com.brinoto.model.UniversityMajorInfo;
import com.brinoto.model.UserInfo;
import com.brinoto.prefs.Preferences;
import com.brinoto.service.AuthHelper;
import com.brinoto.utils.FragmentUtils;
import com.brinoto.utils.LoadingDialogFragment;
import com.brinoto.utils.Log;
import com.brinoto.utils.Toaster;
import com.brinoto.utils.ViewUtils;
import com.brinoto.widget.ActionbarButton;
import com.brinoto.widget.BaseDialog;
import com.brinoto.widget.JiemoDialogBuilder;
import com.brinoto.widget.wheelview.ListWheelAdapter;
import com.brinoto.widget.wheelview.OnWheelChangedListener;
import com.brinoto.widget.wheelview.WheelView;

import java.util.ArrayList;
import java.util.List;

public class FindSchoolmateEditSchool extends JiemoFragment implements View.OnClickListener {
    private View majorRow;
    /**
     * Alias of schoolText; saveMajor posts its loading-dialog step onto this view's message queue.
     */
    private TextView postView;
    private View classRow;
    private View clubRow;
    TextView schoolText;
    TextView classText;
    /**
     * Class numbers 1 to 100 in order, so an entry's index is its value minus one; filled in
     * onCreateView.
     */
    private List<Integer> classList;
    /**
     * Class number shown in classText; reset to 1 each time the picker opens and sent by the
     * delayed school update.
     */
    int selectedClass;
    /**
     * Built on first use by showExitDialog and kept for reuse.
     */
    private BaseDialog exitDialog;
    TextView clubText;
    /**
     * Set for each field sent by one submit tap; saveMajor's success handler clears majorPending
     * and moves on only when all three are false.
     */
    boolean clubPending = false;
    boolean majorPending = false;
    boolean classPending = false;
    /**
     * True once a loading dialog has been shown, so later submissions in the same submit reuse it
     * instead of opening another.
     */
    boolean loading;
    /**
     * Set by backing out of the loading dialog; the delayed class and major submissions check it
     * before sending.
     */
    boolean submitCancelled;
    /**
     * User read in onCreate; decides which rows are shown and supplies the degree for the school
     * update.
     */
    UserInfo user;
    private String schoolId;
    /**
     * Id returned by the club selector and sent with the club update.
     */
    String clubId;
    /**
     * Major returned by the major selector; it is set whenever schoolText holds a name, which
     * saveMajor relies on.
     */
    UniversityMajorInfo selectedMajor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData dereferences this without a null check, so the page expects a signed-in user.
        user = AuthHelper.getInstance().getCurrentUser();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.choose_degree_page, container, false);
        majorRow = view.findViewById(R.id.row_university_major);
        classRow = view.findViewById(R.id.row_university_class);
        clubRow = view.findViewById(R.id.row_club);
        majorRow.setOnClickListener(this);
        classRow.setOnClickListener(this);
        clubRow.setOnClickListener(this);
        schoolText = (TextView) view.findViewById(R.id.tv_school);
        // saveMajor posts through this view, so it is assigned as soon as the view exists.
        postView = schoolText;
        classText = (TextView) view.findViewById(R.id.tv_clsss);
        clubText = (TextView) view.findViewById(R.id.tv_club);
        fillClassList();
        return view;
    }


    @Override
    protected void initData() {
        super.initData();
        // Each row is hidden when the cached user already has that value; a class number of 0
        // means none is set.
        if(user.getUniversityMajor()!=null){
            majorRow.setVisibility(View.GONE);
        }
        if(user.getUniversityClass()!=0){
            classRow.setVisibility(View.GONE);
        }
        if(user.getClub()!=null){
            clubRow.setVisibility(View.GONE);
        }else{
            // The club row is only offered the first time the page is shown
            if(Preferences.get(AppContext.getContext()).getBoolean("findSchoolmate_showClub"+AuthHelper.getInstance().getCurrentUser().getId(),false)){
                clubRow.setVisibility(View.GONE);
            }else{
                clubRow.setVisibility(View.VISIBLE);
            }
        }
        // Written after the check on every visit, even when the user has a club, so any later
        // visit without a club keeps the row hidden.
        Preferences.get(AppContext.getContext()).setBoolean("findSchoolmate_showClub"+AuthHelper.getInstance().getCurrentUser().getId(),true);
    }

    /**
     * Asks before leaving with unsubmitted choices; confirming finishes the host activity without
     * sending anything.
     */
    final void showExitDialog() {

        if (exitDialog == null) {
            exitDialog = new JiemoDialogBuilder(getActivity()).setMessage(R.string.edit_school_edit_school_submit_hint).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog,
                                    int which) {

                    getActivity().finish();

                }

            }).setNegativeButton(R.string.cancel, null).show();
        }
        // On later calls the kept dialog is reopened only if it is not already on screen.
        if (!exitDialog.isShowing()) {
            exitDialog.show();
        }
    }

    private void fillClassList() {
        classList = new ArrayList<Integer>();
        // i < 101 gives 100 entries, classes 1 through 100.
        for (int i = 1; i < 101; ++i) {
            classList.add(i);
        }
    }

    private int findClassIndex(int cls) {
        // Returns -1 if cls is not in the list.
        return classList.indexOf(cls);
    }

    final int getClassAt(int i) {
        // Maps a wheel index to its class number, e.g. index 4 gives class 5.
        return classList.get(i).intValue();
    }
    final void showClassText() {
        // Appends 班 to the number, e.g. 12 becomes "12班".
        classText.setText(selectedClass+"班");
    }

    private void showClassPicker() {

        // Each opening starts from the first class, 1, rather than from the last choice.
        selectedClass = classList.get(0);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.single_wheelview_super_multiplewheel, null);

        final WheelView wv = (WheelView) view.findViewById(R.id.Superwheel);

        // Wheel changes update selectedClass and classText live; the confirm button gets no
        // listener of its own.
        wv.addChangingListener(wheelListener);
        wv.setAdapter(new ListWheelAdapter<Integer>(classList));
        // Index 0, since selectedClass was just set to the first entry.
        wv.setCurrentItem(findClassIndex(selectedClass));
        wv.setTextSize(ViewUtils.getDimension(getActivity(), R.dimen.default_dialog_text_size));
        wv.setVisibleItems(3);
        wv.setCyclic(false);

        JiemoDialogBuilder builder = new JiemoDialogBuilder(getActivity());
        builder.addView(view);
        builder.setTitle(R.string.choose_city);
        builder.setPositiveButton(R.string.confirm, null);
        BaseDialog dlg = builder.show();
        dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                wv.addChangingListener(new OnWheelChangedListener() {
                    @Override
                    public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    }
                });
                // Hides any soft keyboard still attached to the wheel's window once the picker
                // closes.
                InputMethodManager imm = (InputMethodManager) AppContext.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(wv.getWindowToken(), 0);
            }
        });
        dlg.show();
        // Shows "1班" straight away, so classText is non-empty as soon as the picker opens and the
        // class counts as chosen on submit even if the wheel is never moved.
        showClassText();
    }

    private OnWheelChangedListener wheelListener = new OnWheelChangedListener() {

        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            // newValue is the wheel index; scrolling to index 2 selects class 3 and shows "3班".
            selectedClass = getClassAt(newValue);
            showClassText();
        }
    };
    @Override
    public ActionBarConfigurer getActionBarConfigurer() {
        return new StandardActionBar(this) {
            @Override
            public String getTitle() {
                return getString(R.string.find_schoolmate);
            }

            @Override
            public View createContentView(LayoutInflater inflater, ViewGroup container) {
                View view = inflater.inflate(R.layout.simple_actionbar_button, container);
                ActionbarButton actionbarbutton = (ActionbarButton) view.findViewById(R.id.actionbutton);
                actionbarbutton.setText(R.string.cancel);
                actionbarbutton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Nothing chosen on this page: leave directly, first opening the
                        // recommended-user list if the user already had a major, class or club.
                        // Otherwise ask before dropping the choices.
                        if(TextUtils.isEmpty(classText.getText().toString()) && TextUtils.isEmpty(clubText.getText().toString()) && TextUtils.isEmpty(schoolText.getText().toString())){
                            if(user.getClub()!=null || user.getUniversityMajor()!=null || user.getUniversityClass()!=0){
                                Bundle arg = new Bundle();
                                arg.putInt("argument_from_title", 1);
                                FragmentUtils.startFragmentActivity(getActivity(),
                                        new CheckRecommendUserListFragment(),arg);
                            }
                            getActivity().finish();
                        }else{
                            showExitDialog();
                        }
                    }
                });
                return view;
            }

            @Override
            public View createActionBarView(LayoutInflater inflater, ViewGroup container) {
                View view =inflater.inflate(R.layout.simple_actionbar_button, container);
                ActionbarButton actionbarbutton = (ActionbarButton) view.findViewById(R.id.actionbutton);
                actionbarbutton.setText(R.string.submit);
                actionbarbutton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Academy and year for the school update come from the user cached at tap
                        // time, not from the field read in onCreate.
                        final UserInfo currentUser = AuthHelper.getInstance().getCurrentUser();
                        // Cleared so a back-out during an earlier submit does not block this
                        // submit's delayed requests.
                        submitCancelled = false;
                        // A non-empty text view means that field was chosen on this page;
                        // schoolText holds the major name.
                        if(!TextUtils.isEmpty(classText.getText().toString()) || !TextUtils.isEmpty(clubText.getText().toString()) || !TextUtils.isEmpty(schoolText.getText().toString())){
                            if(!TextUtils.isEmpty(clubText.getText().toString())){
                                clubPending = true;
                                // Sent at once and, on a first submit, opens the loading dialog.
                                submitClub(clubId, currentUser.getClubPosition(),"clubInfo");
                            }
                            // The remaining requests are staggered after the club request
                            if(!TextUtils.isEmpty(classText.getText().toString())){
                                classPending = true;
                                // With all three chosen, the club goes at 0 ms, the class at 300
                                // ms and the major at 600 ms.
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // A back-out before this runs skips the request, and
                                        // classPending then stays true.
                                        if (submitCancelled) {
                                            return;
                                        }
                                        submitSchool(currentUser.getAcademy().getId(),currentUser.getYear(),selectedClass,"schoolInfo");
                                    }
                                },3*100);

                            }
                            if(!TextUtils.isEmpty(schoolText.getText().toString())){
                                majorPending = true;
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (submitCancelled) {
                                            return;
                                        }
                                        // selectedMajor is set here, since schoolText only gets a
                                        // name together with it in onActivityResult.
                                        saveMajor(selectedMajor);
                                    }
                                },6*100);
                            }
                        }else{
                            // Nothing chosen: users who already have some school data go to the
                            // recommended list, and the rest get a hint toast. The page stays open
                            // either way.
                            if(user.getClub()!=null || user.getUniversityMajor()!=null || user.getUniversityClass()!=0){
                                Bundle arg = new Bundle();
                                arg.putInt("argument_from_title", 1);
                                FragmentUtils.startFragmentActivity(getActivity(),
                                        new CheckRecommendUserListFragment(),arg);
                            }else{
                                showHint();
                            }

                        }

                    }
                });


                return view;
            }
        };
    }
    final void showHint(){
        Toaster.show(getActivity(), R.string.find_schoolmate_hint);
    }

    @Override
    public void onClick(View v) {
        // Each row opens its chooser; the club and major choices come back through
        // onActivityResult with request codes 4096 and 8192.
        switch (v.getId()){
            case R.id.row_university_class:
                showClassPicker();
                break;
            case R.id.row_club:
                Bundle bundle = new Bundle();
                bundle.putBoolean("ANIMATION_UP", true);
                FragmentUtils.startFragmentForResult(this,new SelectClubFragment(),bundle,4096);
                break;
            case R.id.row_university_major:
                Bundle arg = new Bundle();
                arg.putBoolean("ANIMATION_UP", true);
                arg.putString("bundle_findSchoolmate", "findSchoolmate");
                FragmentUtils.startFragmentForResult(this, new UniversityMajorStickyListFragment(), arg, 8192);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or empty results leave the current choice unchanged.
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == 4096) {
                // The club selector returns the display name under bundle_name and the id under
                // bundle_id.
                String name = data.getStringExtra("bundle_name");
                clubText.setText(name);
                clubId = data.getStringExtra("bundle_id");
            } else if (requestCode == 8192) {
                // For the major, bundle_name carries the whole serialized UniversityMajorInfo, not
                // just a name.
                selectedMajor = (UniversityMajorInfo) data.getSerializableExtra("bundle_name");
                String name=selectedMajor.getName();
                schoolText.setText(name);
                schoolId=selectedMajor.getId();
            }
        }

    }

    /**
     * Sends the club id and the user's club position; SchoolmateUpdateCallbacks receives the
     * result.
     */
    final void submitClub(final String clubid, final String clubPosition,final String eventName) {

        final UpdateClubRequest request = new UpdateClubRequest(getActivity(), getLoaderManager(), new SchoolmateUpdateCallbacks(this));
        // Only the first submission of a submit opens the loading dialog, and that dialog's
        // back-out cancels only the request created in that call.
        if (!loading) {
            loading = true;
            LoadingDialogFragment.newInstanceFromResIdDefault(R.string.submitting).setLoadingBackListener(new LoadingDialogFragment.LoadingBackListener() {
                @Override
                public void onLoadingBack() {
                    submitCancelled = true;
                    if(request!=null){
                        try {
                            // Backing out of the loading dialog cancels this request and the
                            // requests not yet sent. Any exception from cancel is printed and ignored.
                            request.cancel();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }).showByTag(getChildFragmentManager(), "FindSchoolmateEditSchool");
        }
        // Sent whether or not a loading dialog was opened here.
        request.updateClub(clubid, clubPosition);
    }


    /**
     * Sends academy, year, degree and class number; SchoolmateUpdateStatsCallbacks receives the
     * result along with eventName.
     */
    final void submitSchool(final String academyId, final String year, final int classNo,final String eventName) {

        final UpdateSchoolRequest request = new UpdateSchoolRequest(getActivity(), getLoaderManager(), new SchoolmateUpdateStatsCallbacks(this,eventName));
        // Already true when a club was submitted first; the dialog opens here only if the class is
        // the first field sent.
        if (!loading) {
            loading = true;
            LoadingDialogFragment.newInstanceFromResIdDefault(R.string.submitting).setLoadingBackListener(new LoadingDialogFragment.LoadingBackListener() {
                @Override
                public void onLoadingBack() {
                    submitCancelled = true;
                    if(request!=null){
                        try {
                            request.cancel();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }).showByTag(getChildFragmentManager(), "FindSchoolmateEditSchool");
        }
        // The degree comes from the user read in onCreate, the other values from the caller.
        request.updateSchool(academyId, year, user.getDegree(),classNo);
    }


    /**
     * POSTs the chosen major; on success it updates the cached user and, if nothing else is
     * pending, closes the dialog and moves on.
     */
    private void saveMajor(final UniversityMajorInfo major) {
        if (postView != null) {
            // Showing the dialog is posted to the view's queue and wrapped in try/catch, so a
            // failure to show it is printed and does not stop the request below.
            postView.post(new Runnable() {

                @Override
                public void run() {
                    try {
                        if (!loading) {
                            loading = true;
                            // This dialog goes to getFragmentManager() with no back-out listener,
                            // and the success handler dismisses it by the same tag from that
                            // manager.
                            LoadingDialogFragment.newInstanceFromResIdDefault(R.string.submitting).showByTag(getFragmentManager(), "FindSchoolmateEditSchool");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        SimpleRequest request = new SimpleRequest(getActivity(), getLoaderManager(),
                new AbstractApiCallbacks<Meta>() {

                    @Override
                    protected void onSuccessResult(Meta response) {
                            // Writes the new major into the cached user so later screens see it
                            // without reloading.
                            UserInfo user = AuthHelper.getInstance().getCurrentUser();
                            if (user != null) {
                                user.setUniversityMajor(major);
                                AuthHelper.getInstance().setCurrentUser(user);
                            }
                        Log.info("LOL","++++++++++++major111");
                            majorPending = false;
                        Log.info("LOL","++++++++++++major"+classPending+clubPending+majorPending);
                            // Moves on only if clubPending and classPending are already false when
                            // this response arrives; otherwise nothing here finishes the page.
                            if(!classPending && !clubPending && !majorPending){
                                LoadingDialogFragment.dismissByTag(getFragmentManager(), "FindSchoolmateEditSchool");
                                Bundle arg = new Bundle();
                                arg.putInt("argument_from_title", 1);
                                FragmentUtils.startFragmentActivity(getActivity(),
                                        new CheckRecommendUserListFragment(),arg);
                                getActivity().finish();
                            }

                    }

                    @Override
                    public void onLoadStart() {
                        super.onLoadStart();
                    }

                    @Override
                    public void onLoadEnd() {
                        super.onLoadEnd();
                    }
                }) {

            @Override
            public HttpMethod getMethod() {
                return HttpMethod.POST;
            }

            @Override
            protected String getPath() {
                return "user/info/universityMajor";
            }
        };
        // Only the major's id is sent, as the id parameter of the POST.
        request.getParams().put("id", major.getId());
        request.load();
    }

}
