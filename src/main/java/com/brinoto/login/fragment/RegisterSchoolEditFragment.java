/*
 * Collects the school, academy, graduation year and degree for registration, and enables the next
 * button once enough of them are chosen. Tapping the school field opens a school picker for a
 * result. The returned school id starts a college list request whose items fill the academy list.
 * Grade years are fetched when the views are created and are shown with a degree list in a
 * two-wheel dialog that is built once. Each selection path ends in validateInput. onNextClicked
 * copies the grade, the academy id and the degree into the shared register info.
 */
package com.brinoto.login.fragment;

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
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.AbstractStreamingApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.api.request.FetchCollegeListRequest;
import com.brinoto.api.request.FetchGradesRequest;
import com.brinoto.fragment.SelectSchoolFragment;
import com.brinoto.model.BaseResponse;
import com.brinoto.model.SchoolInfo;
import com.brinoto.utils.CollectionUtils;
import com.brinoto.utils.FragmentUtils;
import com.brinoto.utils.ResponseMessage;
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

/**
 * Registration page for school, academy, graduation year and degree.
 */
public class RegisterSchoolEditFragment extends RegisterBaseFragment {

    TextView schoolView;

    TextView academyView;

    TextView gradeView;

    /**
     * Graduation years from the server. Wheel indices map straight to positions in this list, and
     * it is null until a grade fetch succeeds.
     */
    List<Integer> grades;

    private BaseDialog gradeDialog;

    /**
     * Year last chosen on the grade wheel. It is 0 until the picker first opens, which makes
     * validateInput fail while grades are loaded.
     */
    int selectedGrade;

    List<SchoolInfo> academies = new ArrayList<>();

    /**
     * Position in academies of the chosen academy, or -1 when none is chosen.
     */
    int academyIndex;

    private String schoolId;

    private String schoolName;

    private WheelView degreeWheel;

    /**
     * Trimmed degree label from the degree wheel. It is appended after the year in the grade text
     * and stored as is on next.
     */
    String degree;

    private OnWheelChangedListener wheelListener = new OnWheelChangedListener() {


        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            // newValue is the new wheel index. getGradeAt throws if it falls outside grades.
            selectedGrade = getGradeAt(newValue);
            updateGradeText();
        }
    };

    View academyLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void goNext() {

    }

    @Override
    protected void onNextClicked() {
        // The grade is stored as the decimal string of selectedGrade, so 2018 becomes "2018".
        getRegisterInfo().setGrade(getGradeString());
        // getAcademyId falls back to the school id, so the academy uuid holds the school id when
        // no academy is selected.
        getRegisterInfo().setAcademyUuid(getAcademyId());
        getRegisterInfo().setDegree(degree);
        goNext();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.f_register_page_two;
    }

    @Override
    protected void initViews(View view) {
        this.schoolView = (TextView) view.findViewById(R.id.college_name);
        this.academyView = (TextView) view.findViewById(R.id.academy_name);
        this.academyLayout = view.findViewById(R.id.academy_layout);
        this.gradeView = (TextView) view.findViewById(R.id.grade_value);


        this.academyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAcademyDialog();
            }
        });

        this.gradeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showGradePicker();
            }
        });

        this.schoolView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSchoolSelect();
            }
        });

        // Grades are requested as soon as the views exist, so the picker usually has data by the
        // first tap. showGradePicker retries the fetch when it does not.
        loadGrades();
    }

    public void showSchoolSelect(){
        Bundle bundle = new Bundle();
        bundle.putBoolean("ANIMATION_UP", true);
        // Request code 256 must match the check in onActivityResult.
        FragmentUtils.startFragmentForResultDirect(this, new SelectSchoolFragment(), bundle, 256);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);

        // Results other than RESULT_OK leave the current selection untouched.
        if(resultCode == Activity.RESULT_OK){
            // The keyboard is hidden after 500 ms on the handler rather than at once.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideSoftInput();
                }
            }, 500L);
            if(requestCode == 256){
                // Old academies and ids are cleared before the new school is applied, so the
                // previous school's academies cannot be picked while the new list loads.
                clearSchoolSelection();
                this.schoolId = data.getStringExtra("bundle_id");
                this.schoolName = data.getStringExtra("bundle_name");
                this.schoolView.setText(this.schoolName);
                // A null target skips the matching loop, so the new academy list starts with
                // nothing selected and the user must pick one.
                loadAcademies(this.schoolId, null);
            }
        }
    }

    final void showAcademyDialog()
    {
        // Does nothing when there are no academies, for example before any school is chosen.
        if (!CollectionUtils.isEmpty(this.academies))
        {
            String[] names = new String[this.academies.size()];

            for (int i = 0; i < this.academies.size(); i++) {
                names[i] = this.academies.get(i).getName();
            }

            JiemoCommonDialogBuilder builder = new JiemoCommonDialogBuilder(this.getActivity());
            builder.setItemsWithMaxHeight(names, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface di, int position) {
                    // The tapped position indexes academies directly because names was built in
                    // the same order.
                    academyIndex = position;
                    academyView.setText(academies.get(position).getName());
                    validateInput();
                    di.dismiss();
                }
            });
            builder.setTitle(R.string.select_department);
            // builder.show() returns the dialog, which is then shown again.
            builder.show().show();
            return;
        }
    }

    final void clearSchoolSelection()
    {
        // Empty strings are used here, and TextUtils.isEmpty in validateInput treats them like
        // null, so the school counts as unset.
        this.academies.clear();
        this.schoolId = "";
        this.schoolName = "";
    }

    private void loadAcademies(String schoolId, final String targetAcademyId) {
        new FetchCollegeListRequest(this, R.id.register_fetch_college_list, new AbstractStreamingApiCallbacks<BaseResponse<SchoolInfo>>() {
            @Override
            protected void onSuccessResult(BaseResponse<SchoolInfo> response) {
                if (response != null) {
                    academies = response.getItems();
                    if (!CollectionUtils.isEmpty(academies)) {
                        academyLayout.setVisibility(View.VISIBLE);
                        // Starts at -1 so a missing or unmatched target leaves no academy
                        // selected. For example, target "a2" among items with ids a1, a2 gives
                        // index 1.
                        academyIndex = -1;
                        if (!TextUtils.isEmpty(targetAcademyId)){
                            for(int i = 0; i < academies.size(); i++){
                                if(academies.get(i).getId().equals(targetAcademyId)){
                                    academyIndex = i;
                                    break;
                                }
                            }
                        }
                        updateAcademyText(academyIndex);
                    } else {
                        // A school with no academies hides the academy row, and validateInput then
                        // stays false because academies is empty.
                        academyLayout.setVisibility(View.GONE);
                        academyIndex = -1;
                        academyView.setText("");
                    }
                }
                // Runs even when response is null, keeping the next button in step with the
                // current fields.
                validateInput();
            }

            @Override
            protected void onResponse(ApiResponse<BaseResponse<SchoolInfo>> response) {
                super.onResponse(response);
                // Clears the school, academy and grade state and text, hides the academy row, and
                // then reports the error carried by the response.
                clearSchoolSelection();
                academyLayout.setVisibility(View.GONE);
                academyIndex = -1;
                academyView.setText(null);
                gradeView.setText(null);
                schoolView.setText(null);
                validateInput();
                ResponseMessage.showResponseError(AppContext.getContext(), response);
            }
        }).filterBySchool(schoolId);
    }

    private int getGradeAt(int index)
    {
        // Unboxes the year at index. It throws IndexOutOfBoundsException for an index outside
        // grades, and NullPointerException if grades is null.
        return this.grades.get(index).intValue();
    }

    final void updateGradeText()
    {
        // Text is the year, then the graduated label, then the degree, for example 2018 followed
        // by the label and the first degree label.
        this.gradeView.setText(new StringBuilder().append(this.selectedGrade).append(getString(R.string.register_grade_year_graduated)).append(this.degree).toString());
    }

    private void loadGrades() {
        new FetchGradesRequest(this.getActivity(), this.getLoaderManager(), new AbstractApiCallbacks<List<Integer>>() {
            @Override
            protected void onSuccessResult(List<Integer> list) {
                // Stores the server list as is, and the picker reads this reference.
                grades = list;
            }
            @Override
            protected void onResponse(ApiResponse<List<Integer>> response) {
                super.onResponse(response);
                // Empties the current list in place when it holds items.
                if(!CollectionUtils.isEmpty(grades)){
                    grades.clear();
                }
            }
        }){
            @Override
            protected String getPath() {
                return "school/grades";
            }
        }.load();
    }

    final void showGradePicker()
    {
        // The dialog is built once, and later taps show the same dialog with its existing wheels.
        if (this.gradeDialog != null) {
            this.gradeDialog.show();
            return;
        }

        // With no years yet, the user gets a network error toast and the fetch is retried. The tap
        // must be repeated after it succeeds.
        if (CollectionUtils.isEmpty(this.grades)) {
            Toaster.show(AppContext.getContext(), R.string.error_internet_error);
            loadGrades();
            return;
        }

        // Defaults to the first year, so the wheel opens at index 0 and the grade check in
        // validateInput passes even if the wheel is never moved.
        this.selectedGrade = this.grades.get(0).intValue();
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.inner_round_wheelview_list, null);
        final WheelView gradeWheel = (WheelView)view.findViewById(R.id.grade_wheel);

        // wheelListener writes selectedGrade on each index change and refreshes the grade text.
        gradeWheel.addChangingListener(this.wheelListener);
        gradeWheel.setAdapter(new ListWheelAdapter(this.grades));
        gradeWheel.setCurrentItem(indexOfGrade(this.selectedGrade));
        gradeWheel.setTextSize(ViewUtils.getDimensionPixelSize(this.getActivity(), R.dimen.dimen_18));
        gradeWheel.setVisibleItems(3);
        gradeWheel.setCyclic(false);

        degreeWheel = (WheelView)view.findViewById(R.id.degree_wheel);
        // Degree labels come from a string array resource, and the first label, trimmed, is the
        // default.
        final List<String> list = Arrays.asList(AppContext.getContext().getResources().getStringArray(R.array.register_degree));
        degree = list.get(0).trim();
        degreeWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Out-of-range indices are ignored, so degree keeps its last value.
                if((newValue < 0)||(newValue > (list.size()-1))){
                    return;
                }
                degree = list.get(newValue).trim();
                updateGradeText();
            }
        });

        degreeWheel.setAdapter(new ListWheelAdapter(list));
        degreeWheel.setCurrentItem(0);
        degreeWheel.setTextSize(ViewUtils.getDimensionPixelSize(this.getActivity(), R.dimen.dimen_18));
        degreeWheel.setVisibleItems(3);
        degreeWheel.setCyclic(false);

        JiemoCommonDialogBuilder builder = new JiemoCommonDialogBuilder(getActivity());
        builder.addView(view);
        builder.setTitle(R.string.grade_title);
        // No click listener is given, so validation happens in the dismiss listener instead.
        builder.setPositiveButton( R.string.select, null);

        this.gradeDialog = builder.show();
        this.gradeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                gradeWheel.addChangingListener(new OnWheelChangedListener() {
                    @Override
                    public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    }
                });
                ((InputMethodManager) AppContext.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(gradeWheel.getWindowToken(), 0);
                // Validating on dismiss is what enables the next button after a year and degree
                // are picked.
                validateInput();
            }
        });
        this.gradeDialog.show();
        // Fills the grade text at once with the default year and degree, before any wheel moves.
        updateGradeText();
    }

    private int indexOfGrade(int grade)
    {
        // Returns -1 when the grade is not in the list.
        return this.grades.indexOf(Integer.valueOf(grade));
    }

    // Enables the next button only when grade, school and academy are all chosen
    protected boolean validateInput() {
        boolean valid;
        // The grade check only applies when years are loaded, so with grades null or empty a
        // school and an academy are enough. For example, grades [2017, 2018] with selectedGrade 0
        // fails here.
        if (!CollectionUtils.isEmpty(this.grades) && !this.grades.contains(this.selectedGrade)) {
            valid = false;
        } else if (TextUtils.isEmpty(this.schoolId)) {
            valid = false;
        } else if (CollectionUtils.isEmpty(this.academies)) {
            valid = false;
        } else {
            valid = this.academyIndex >= 0;
        }
        setNextEnabled(valid);
        return valid;
    }

    final void updateAcademyText(int position)
    {
        // Any of these conditions resets the selection to -1 with empty text.
        if ((position < 0) || (CollectionUtils.isEmpty(this.academies)) || (this.academyIndex >= this.academies.size())) {
            this.academyIndex = -1;
            academyView.setText("");
            return;
        }
        this.academyView.setText(this.academies.get(position).getName());
    }

    private String getGradeString(){
        // Gives the same text as getSelectYear, and the empty-string prefix only forces a String.
        return "" + getSelectYear();
    }

    public String getSelectYear(){
        return this.selectedGrade+"";
    }

    public String getSchoolId(){
        return schoolId;
    }

    public String getAcademyId() {
        // Returns the chosen academy's id, otherwise the school id. That id is empty after
        // clearSchoolSelection and null if no school was ever chosen.
        if((academyIndex >= 0)&&(!CollectionUtils.isEmpty(academies))){
            return academies.get(academyIndex).getId();
        }
        return getSchoolId();
    }
}
