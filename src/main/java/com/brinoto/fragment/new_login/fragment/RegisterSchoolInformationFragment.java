/*
 * Drives the school step of registration: the student picks a school, an academy of that school,
 * and an enrollment year and degree, and each pick is copied into the shared register info. On
 * creation it fetches a nearby school and the grade list; a found school, or one returned from the
 * school picker, starts a location check and an academy load. The location check's result and the
 * school's student-number regex decide which school-card hook runs. Each change to school, academy
 * or grade calls checkFormValid, which only restyles the submit button; onSubmitClick does its own
 * emptiness check before handing off to onSubmitStart.
 */
package com.brinoto.fragment.new_login.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.analytics.AnalyticsManager;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.AbstractStreamingApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.api.request.CheckSchoolLocationRequest;
import com.brinoto.api.request.FetchCollegeListRequest;
import com.brinoto.api.request.FetchGradesRequest;
import com.brinoto.api.request.NearbySchoolRequest;
import com.brinoto.fragment.SelectSchoolFragment;
import com.brinoto.model.BaseResponse;
import com.brinoto.model.SchoolInfo;
import com.brinoto.utils.CollectionUtils;
import com.brinoto.utils.FragmentUtils;
import com.brinoto.utils.LoadingDialogFragment;
import com.brinoto.utils.ResponseMessage;
import com.brinoto.utils.StringUtils;
import com.brinoto.utils.Toaster;
import com.brinoto.utils.ViewUtils;
import com.brinoto.widget.BaseDialog;
import com.brinoto.widget.JiemoCommonDialogBuilder;
import com.brinoto.widget.wheelview.ListWheelAdapter;
import com.brinoto.widget.wheelview.OnWheelChangedListener;
import com.brinoto.widget.wheelview.WheelView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RegisterSchoolInformationFragment extends NewRegisterBaseFragment implements View.OnClickListener {
    /**
     * Academies of the current school; replaced by each successful academy load and cleared when
     * the school changes.
     */
    List<SchoolInfo> academies = new ArrayList<SchoolInfo>();
    /**
     * Index into academies, or -1 when no academy is chosen; getAcademyId and checkFormValid both
     * treat a negative value as no selection.
     */
    int selectedAcademyIndex;
    /**
     * Stays 0 until the grade dialog is first built, which sets it to the first fetched grade.
     */
    int selectedYear;
    /**
     * Stays null until the grade request succeeds, so every reader guards it with
     * CollectionUtils.isEmpty first.
     */
    List<Integer> grades;
    String schoolRegex;
    String schoolId;
    String degree;
    String schoolName;

    TextView schoolNameText;
    TextView academyNameText;
    TextView gradeText;

    View academyRow;

    /**
     * Set only by the location check, and only when its answer belongs to the school still
     * selected.
     */
    boolean schoolCardRequired;

    private View schoolRow;
    private View gradeRow;
    private TextView headerView;
    private WheelView degreeWheel;
    private BaseDialog dialog;
    private boolean haveSchoolCardNum;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_register_school_information;
    }

    @Override
    protected void onSubmitClick() {
        // The three labels are the only check here, because setButtonEnabled changes just the
        // background and a tap can reach this method while the form is still invalid.
        if(TextUtils.isEmpty(schoolNameText.getText())||TextUtils.isEmpty(academyNameText.getText())||TextUtils.isEmpty(gradeText.getText())){
            return;
        }
        AnalyticsManager.getAnalyticsLogger().logEvent("Login_school_next");
        getRegisterInfo().setmCurrentRegex(schoolRegex);
        getRegisterInfo().setSchoolId(getSchoolId());
        getRegisterInfo().setmSchoolName(schoolNameText.getText().toString());
        // The grade is the selected year as text, so the degree travels separately on the next
        // lines.
        getRegisterInfo().setGrade(getGrade());
        getRegisterInfo().setAcademyUuid(getAcademyId());
        getRegisterInfo().setDegree(degree);
        hideSoftInput();
        onSubmitStart();
    }

    private String getGrade() {
        return getSelectYear();
    }

    public String getSelectYear(){
        int year = selectedYear;
        // An unpicked year gives "0".
        return year+"";
    }

    public String getSchoolId() {
        return schoolId;
    }

    public String getAcademyId() {
        // With no academy chosen it falls back to the school id, so a school without academies
        // still sends a usable academy uuid; for example an index of -1 returns schoolId.
        if (selectedAcademyIndex >= 0 && !CollectionUtils.isEmpty(academies)) {
            return academies.get(selectedAcademyIndex).getId();
        }
        return  getSchoolId();
    }

    public boolean getHaveSchoolCardNum(){
        return haveSchoolCardNum;
    }
    @Override
    protected void initViews(View rootView) {
        headerView = (TextView) rootView.findViewById(R.id.header_view);
        schoolRow = rootView.findViewById(R.id.school_layout);
        academyRow = rootView.findViewById(R.id.academy_layout);
        gradeRow = rootView.findViewById(R.id.grade_layout);
        schoolRow.setOnClickListener(this);
        academyRow.setOnClickListener(this);
        gradeRow.setOnClickListener(this);

        schoolNameText = (TextView) rootView.findViewById(R.id.school_name_text);
        academyNameText = (TextView) rootView.findViewById(R.id.academy_name_text);
        gradeText = (TextView) rootView.findViewById(R.id.grade_text);
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearState();
            }
        });

        // Both requests start together and write disjoint state: the school data and the grade
        // list.
        requestNearbySchool();
        requestGrades();
    }

    private void requestNearbySchool() {
        NearbySchoolRequest request = new NearbySchoolRequest(getActivity(), getLoaderManager(),
                new AbstractApiCallbacks<BaseResponse<SchoolInfo>>() {
                    @Override
                    protected void onSuccessResult(BaseResponse<SchoolInfo> response) {
                        if (response == null || CollectionUtils.isEmpty(response.getItems())) {
                            return;
                        }
                        // Only the first returned school is used.
                        SchoolInfo theSchool = response.getItems().get(0);
                        // A school name already in register info, from an earlier pick or a
                        // restored screen, takes priority over the nearby guess.
                        if (!TextUtils.isEmpty(getRegisterInfo().getmSchoolName())) {
                            return;
                        }
                        schoolId = theSchool.getId();
                        schoolRegex = theSchool.getStudentNumberRegex();
                        getRegisterInfo().setmCurrentRegex(schoolRegex);
                        // The check runs before schoolName is set; only schoolId is needed for its
                        // stale-answer guard, and that id is assigned just above.
                        checkSchoolLocation(schoolId);
                        schoolName = theSchool.getName();
                        getRegisterInfo().setmSchoolName(schoolName);
                        schoolNameText.setText(schoolName);
                        // A null academy id leaves no academy preselected, so the user must choose
                        // one before the form is valid.
                        loadAcademies(schoolId, null);
                    }
                });
        request.load();
    }

    private void applySchoolCardRegex(String regex) {
        // A card is required only when the location check asked for one and the school has a
        // non-empty student-number regex; otherwise register info records no card.
        if (schoolCardRequired && !TextUtils.isEmpty(regex)) {
            getRegisterInfo().setIsHaveSchoolCard(true);
            onSchoolCardRequired();
        } else {
            getRegisterInfo().setIsHaveSchoolCard(false);
            onNoSchoolCard();
        }
    }

    /**
     * Empty here; it runs whenever applySchoolCardRegex decides no card is needed.
     */
    protected void onNoSchoolCard() {

    }

    /**
     * Empty here; it runs whenever applySchoolCardRegex decides a card is needed.
     */
    protected void onSchoolCardRequired() {

    }

    /**
     * newValue is used as the index into grades, so the year always comes from the
     * fetched list.
     */
    private OnWheelChangedListener gradeWheelListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            selectedYear = getGradeAt(newValue);
            getRegisterInfo().setGrade(getSelectYear());
            updateGradeText();
        }
    };

    private int getGradeAt(int index) {
        return grades.get(index);
    }

    final void updateGradeText() {
        // The label joins year, unit string and degree; for example 2015 with degree text D
        // becomes 2015, then the unit, then D.
        gradeText.setText(selectedYear+getString(R.string.grade_unit)+degree);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.school_layout:
                Bundle arguments = new Bundle();
                arguments.putBoolean("ANIMATION_UP", true);
                // The picker's answer comes back through onActivityResult under request code
                // DIALOG_SELECT_SCHOOL.
                FragmentUtils.startFragmentForResult(this, new SelectSchoolFragment(), arguments, RegisterSchoolInformationFragment.DIALOG_SELECT_SCHOOL);
                break;
            case R.id.academy_layout:
                showAcademyDialog();
                break;
            case R.id.grade_layout:
                showGradeDialog();
                break;
        }
    }

    private void requestGrades() {
        FetchGradesRequest request = new FetchGradesRequest(getActivity(), getLoaderManager(),
                new AbstractApiCallbacks<List<Integer>>() {
                    @Override
                    protected void onSuccessResult(List<Integer> response) {
                        grades = response;
                    }

                    @Override
                    protected void onResponse(ApiResponse<List<Integer>> response) {
                        super.onResponse(response);
                        // Only clears the list when it already holds values; the null check keeps
                        // a never-fetched list from being touched.
                        if(!CollectionUtils.isEmpty(grades)){
                            grades.clear();
                        }
                    }
                }) {

            @Override
            protected String getPath() {
                return "school/grades";
            }
        };
        request.load();
    }

    @Override
    public void onResume() {
        if(!TextUtils.isEmpty(getRegisterInfo().getmSchoolName())){
            schoolNameText.setText(getRegisterInfo().getmSchoolName());
        }
        // Rebuilds the labels from register info so earlier picks show again when the screen
        // returns; each label changes only when its stored value is non-empty.
        if(!TextUtils.isEmpty(getRegisterInfo().getGrade())&&!TextUtils.isEmpty(getRegisterInfo().getDegree())){
            gradeText.setText(getRegisterInfo().getGrade()+"级"+getRegisterInfo().getDegree());
        }
        if(!TextUtils.isEmpty(getRegisterInfo().getAcademyName())){
            academyNameText.setText(getRegisterInfo().getAcademyName());
        }
        hideSoftInput();
        // Recomputes button state from the restored fields before super.onResume runs.
        checkFormValid();
        super.onResume();
    }

    private int indexOfGrade(int selectYear) {
        return grades.indexOf(selectYear);
    }

    private void showGradeDialog() {
        // After the first build the cached dialog is reopened with its wheels as left, so the year
        // and degree defaults below are set only once.
        if (dialog != null) {
            dialog.show();
            updateGradeText();
            return;
        }
        // The grade dialog cannot be built without grades, so it shows a toast and retries the
        // fetch; the user has to tap the row again.
        if (CollectionUtils.isEmpty(grades)) {
            Toaster.show(AppContext.getContext(), R.string.fail_to_get_grade);
            requestGrades();
            return;
        }
        // Starts on the first grade so the label and register info hold a real year even if the
        // wheel is never moved.
        selectedYear = grades.get(0).intValue();
        getRegisterInfo().setGrade(getSelectYear());
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.widget_year_picker, null);
        final WheelView view = (WheelView) dialogView.findViewById(R.id.year_wheel);
        view.addChangingListener(gradeWheelListener);

        view.setAdapter(new ListWheelAdapter<Integer>(grades));
        view.setCurrentItem(indexOfGrade(selectedYear));
        view.setTextSize(ViewUtils.getDimensionPixelSize(getActivity(), R.dimen.normal_text));
        view.setVisibleItems(3);
        view.setCyclic(false);
        degreeWheel = (WheelView) dialogView.findViewById(R.id.degree_wheel);
        final List<String> list = Arrays.asList(AppContext.getContext().getResources().getStringArray(R.array.degrees));
        // The degree likewise defaults to the first entry of the degrees array, trimmed the same
        // way the wheel listener trims.
        degree = list.get(0).trim();
        getRegisterInfo().setDegree(degree);
        degreeWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Ignores wheel positions outside the degree list so list.get cannot go out of
                // range.
                if (newValue < 0 || newValue > list.size() - 1) {
                    return;
                }
                degree = list.get(newValue).trim();
                getRegisterInfo().setDegree(degree);
                updateGradeText();
            }
        });

        degreeWheel.setAdapter(new ListWheelAdapter<String>(list));
        degreeWheel.setCurrentItem(0);
        degreeWheel.setTextSize(ViewUtils.getDimensionPixelSize(getActivity(), R.dimen.normal_text));
        degreeWheel.setVisibleItems(3);
        degreeWheel.setCyclic(false);

        JiemoCommonDialogBuilder builder = new JiemoCommonDialogBuilder(getActivity());
        builder.addView(dialogView);
        builder.setTitle(R.string.select_grade);
        // A null listener gives the confirm button no action of its own; the dismiss listener does
        // the follow-up.
        builder.setPositiveButton(R.string.confirm, null);
        dialog = builder.create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // On dismiss an empty changing listener is added to the year wheel.
                view.addChangingListener(new OnWheelChangedListener() {
                    @Override
                    public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    }
                });
                InputMethodManager inputManager = (InputMethodManager) AppContext.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                // Dismissing the dialog is the point where a grade choice feeds into the submit
                // button state.
                checkFormValid();
            }
        });
        dialog.show();
        updateGradeText();
    }

    private void showAcademyDialog() {
        // Nothing opens when the school has no academies, which matches the academy row being
        // hidden then.
        if (!CollectionUtils.isEmpty(academies)) {
            String[] items = new String[academies.size()];
            // Names are copied in list order, so the clicked index i maps straight to
            // academies.get(i).
            for (int i = 0; i < academies.size(); i++) {
                items[i] = academies.get(i).getName();
            }
            JiemoCommonDialogBuilder alertDialog = new JiemoCommonDialogBuilder(getActivity());
            alertDialog.setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    selectedAcademyIndex = i;
                    academyNameText.setText(academies.get(i).getName());
                    getRegisterInfo().setAcademyName(academies.get(i).getName());
                    checkFormValid();
                    dialogInterface.dismiss();
                }
            });
            alertDialog.setTitle(R.string.select_academy);
            alertDialog.create().show();
        }
    }

    /**
     * Request code shared by the school picker launch and the result check.
     */
    private static final int DIALOG_SELECT_SCHOOL = 256;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK leave all state unchanged.
        if (resultCode == Activity.RESULT_OK) {
            // The keyboard is hidden again after a 500 ms delay as well as by the other calls.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideSoftInput();
                }
            }, 500L);
            if (requestCode == DIALOG_SELECT_SCHOOL) {
                // Clears the old school's academies and identifiers before the extras from the
                // picker are read in.
                resetSchoolSelection();
                // The picker returns its choice in the bundle_id, bundle_school_regex and
                // bundle_name extras; the steps that follow repeat the nearby-school path.
                schoolId = data.getStringExtra("bundle_id");
                schoolRegex = data.getStringExtra("bundle_school_regex");
                getRegisterInfo().setmCurrentRegex(schoolRegex);
                checkSchoolLocation(schoolId);
                schoolName = data.getStringExtra("bundle_name");
                getRegisterInfo().setmSchoolName(schoolName);
                schoolNameText.setText(schoolName);
                loadAcademies(schoolId, null);
            }
        }
    }

    final void resetSchoolSelection() {
        academies.clear();
        schoolId = "";
        schoolName = "";
    }

    private void checkSchoolLocation(final String id) {
        CheckSchoolLocationRequest request = new CheckSchoolLocationRequest(getActivity(), getLoaderManager(),
                new AbstractApiCallbacks<Boolean>() {
                    @Override
                    protected void onSuccessResult(Boolean response) {
                        // Ignores a reply for a school that is no longer selected, so a slow
                        // answer cannot set the card flag for a newer pick.
                        if (StringUtils.equalsNullSafe(id, schoolId)) {
                            if (response == null) {
                                // A null answer counts as card required; a true answer means no
                                // card, and false means a card is needed.
                                schoolCardRequired = true;
                            } else {
                                schoolCardRequired = !response.booleanValue();
                            }
                            applySchoolCardRegex(schoolRegex);
                        }
                    }
                });
        request.addSchoolLocationParams(id);
    }

    /**
     * Here academyId is a preselection hint; both callers in this class pass null.
     */
    final void loadAcademies(final String schoolId, final String academyId) {
        AbstractStreamingApiCallbacks<BaseResponse<SchoolInfo>> callbacks = new AbstractStreamingApiCallbacks<BaseResponse<SchoolInfo>>() {
            @Override
            public void onLoadStart() {
                super.onLoadStart();
                // Loading feedback is bound to the load start and end hooks so each start gets its
                // matching end.
                showLoading();
            }

            @Override
            public void onLoadEnd() {
                super.onLoadEnd();
                hideLoading();
            }

            @Override
            protected void onSuccessResult(BaseResponse<SchoolInfo> response) {
                if (response != null) {
                    academies = response.getItems();
                    if (!CollectionUtils.isEmpty(academies)) {
                        academyRow.setVisibility(View.VISIBLE);
                        // Resets to -1 first so a hint with no matching id leaves nothing
                        // selected.
                        selectedAcademyIndex = -1;
                        if (!TextUtils.isEmpty(academyId)) {
                            for (int i = 0; i < academies.size(); i++) {
                                if (academies.get(i).getId().equals(academyId)) {
                                    selectedAcademyIndex = i;
                                    break;
                                }
                            }
                        }
                        updateAcademyText(selectedAcademyIndex);
                    } else {
                        // A school with no academies hides the row and blanks the label.
                        academyRow.setVisibility(View.GONE);
                        selectedAcademyIndex = -1;
                        academyNameText.setText("");
                    }
                }
                // Runs even when the response is null, so the button reflects the current state.
                checkFormValid();
            }

            @Override
            protected void onResponse(ApiResponse<BaseResponse<SchoolInfo>> response) {
                super.onResponse(response);
                // This hook wipes school, academy and grade selections and their labels, updates
                // the button, then shows the response's error message.
                resetSchoolSelection();
                academyRow.setVisibility(View.GONE);
                selectedAcademyIndex = -1;
                academyNameText.setText(null);
                gradeText.setText(null);
                schoolNameText.setText(null);
                checkFormValid();
                ResponseMessage.showResponseError(AppContext.getContext(), response);
            }
        };

        FetchCollegeListRequest request = new FetchCollegeListRequest(this, R.id.fetch_college_list, callbacks);
        request.filterBySchool(schoolId);
    }

    final void showLoading() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The fixed tag pairs this dialog with the one hideLoading dismisses; both are
                // posted to handler rather than run inline.
                LoadingDialogFragment.newInstanceFromResIdDefault(R.string.fetching_academy).showByTag(getChildFragmentManager(), "RegisterSchoolInformationFragment");
            }
        });
    }

    final void hideLoading() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                LoadingDialogFragment.dismissByTag(getChildFragmentManager(), "RegisterSchoolInformationFragment");
            }
        });
    }

    final void updateAcademyText(int selectedAcademyIndex) {
        if (selectedAcademyIndex >= 0 && !CollectionUtils.isEmpty(academies) && this.selectedAcademyIndex < academies.size()) {
            academyNameText.setText(academies.get(selectedAcademyIndex).getName());
        } else {
            // An index outside the list is normalised to -1 and the label is blanked.
            this.selectedAcademyIndex = -1;
            academyNameText.setText("");
        }
    }

    @Override
    protected void setButtonEnabled(boolean enable) {
        // Only the background changes; the button's enabled state is left alone.
        submitButton.setBackgroundResource(enable ? R.drawable.btn_blue_bg : R.color.btn_submit_gray);
    }

    // Valid only when the picked year is one of the fetched grades (or none were fetched),
    // a school is set and an academy of that school is selected.
    protected boolean checkFormValid() {
        boolean isFormValid = false;
        // For example, with grades [2015, 2016] and selectedYear still 0, the form stays invalid
        // until the grade dialog has been opened.
        if (CollectionUtils.isEmpty(grades) || grades.contains(selectedYear)) {
            if (TextUtils.isEmpty(schoolId)) {
                isFormValid = false;
            } else if (CollectionUtils.isEmpty(academies)) {
                isFormValid = false;
            } else if (selectedAcademyIndex >= 0) {
                isFormValid = true;
            } else {
                isFormValid = false;
            }
        }
        setButtonEnabled(isFormValid);
        return isFormValid;
    }
}
