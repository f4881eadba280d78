/*
 * Shows a school's academies in a list with a header of gender and grade filters. Whenever the
 * school, academy, grade or gender changes, the current values are reported through the
 * onFilterChanged hook. Nothing loads until setSchoolInfo supplies a school id, because canLoad
 * stays false before that; setSchoolInfo also resets every filter. Header taps go through one
 * shared click listener, which updates the gender or grade field, repaints the selection and calls
 * reloadList. getGrades fetches the grade numbers from the server and builds one tappable view per
 * grade, so grade buttons exist only after it succeeds.
 */
package com.brinoto.fragment;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinoto.R;
import com.brinoto.adapter.AcaemyListAdapter;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.request.AbstractRequest;
import com.brinoto.api.request.FetchGradesRequest;
import com.brinoto.api.request.FetchSchoolListRequest;
import com.brinoto.fragment.base.BaseListFragment;
import com.brinoto.listener.OnRowAdapterClickListener;
import com.brinoto.model.BaseResponse;
import com.brinoto.model.Gender;
import com.brinoto.model.SchoolInfo;
import com.brinoto.utils.CollectionUtils;
import com.brinoto.utils.StringUtils;
import com.brinoto.utils.ViewUtils;
import com.brinoto.widget.pulltorefresh.PullToRefreshBase;

import java.util.List;

public class FilterAcademyFragment extends BaseListFragment<SchoolInfo> implements OnRowAdapterClickListener {
    /**
     * Stays null until setSchoolInfo runs; canLoad and the school request parameter both read it.
     */
    private String schoolId = null;
    /**
     * Academy picked from the list, or null when the row at position 0 was tapped or the school
     * changed.
     */
    private String academyId =null;
    private AcaemyListAdapter adapter;

    private View anyGenderView;

    private View femaleView;

    private View maleView;

    private View anyGradeView;

    /**
     * Null means any gender, and refreshGenderSelection then highlights the any-gender view.
     */
    Gender gender;
    /**
     * Text of the picked grade view, or null for any grade; it is compared to each grade view's
     * text ignoring case.
     */
    String grade;
    LinearLayout gradeContainer;
    TextView[] gradeViews;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_list_filter;
    }

    @Override
    protected AbstractRequest<BaseResponse<SchoolInfo>> createRequest(AbstractApiCallbacks<BaseResponse<SchoolInfo>> callbacks) {
        // The request is built once and returned on later calls, so addCursorParam keeps filling
        // the parameters of this same object.
        if (request == null) {
            request = new FetchSchoolListRequest(this, ViewUtils.generateId(), callbacks){

                @Override
                protected String getBasePath() {
                    return "school/academy/hot";
                }

                @Override
                protected String getGroupsKey() {
                    return "schools";
                }
            };
        }

        return request;
    }

    @Override
    public String getCacheFilename() {
        return null;
    }

    @Override
    protected void initHeaderView(LayoutInflater inflater) {
        View header = View.inflate(getActivity(), R.layout.filter_header, null);


        anyGenderView = header.findViewById(R.id.anyGender);
        anyGenderView.setOnClickListener(clickListener);

        femaleView = header.findViewById(R.id.female);
        femaleView.setOnClickListener(clickListener);

        maleView = header.findViewById(R.id.male);
        maleView.setOnClickListener(clickListener);

        anyGradeView = header.findViewById(R.id.anyGrade);
        anyGradeView.setOnClickListener(clickListener);

        gradeContainer = (LinearLayout) header.findViewById(R.id.grades);
        gradeContainer.removeAllViews();
        // Starts with no grade views so that refreshGradeSelection can loop safely before getGrades
        // fills the container.
        gradeViews = new TextView[0];


        // Added as a list header so the filters scroll together with the academy rows.
        getRefreshListView().getRefreshableView().addHeaderView(header);

        // Paints the starting state: with both fields still null, the any-gender and any-grade
        // views end up selected.
        refreshGenderSelection();
        refreshGradeSelection();
    }



    @Override
    protected boolean canLoad() {
        // A null or empty school id blocks loading, so the list stays empty until setSchoolInfo is
        // called.
        return !TextUtils.isEmpty(schoolId);
    }

    @Override
    public void addCursorParam() {
        // The cursor is sent only while the paging state reports more pages; the first page goes
        // out with just count and school.
        if(getPagingState() != null && getPagingState().isHasNext()) {
            request.getParams().put("nextCursor", getPagingState().getNextCursor());
        }
        request.getParams().put("count", 20);
        request.getParams().put("school",schoolId);
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onRowClick(View v, Object object, int position) {
        onAcademySelected(v, (SchoolInfo) object, position);
    }

    public void onAcademySelected(View v, SchoolInfo schoolInfo, int position){
        // Position 0 clears the academy filter and any later row selects that row's academy; in
        // both cases the new filter is reported through reloadList.
        if (position >= 1){
            academyId = schoolInfo.getId();
        }else{
            academyId = null;
        }
        reloadList();
    }

    @Override
    public void onRowLongClick(View v, Object object, int position) {
        onAcademyClick(v, (SchoolInfo) object, position);

    }

    public void onAcademyClick(View view, SchoolInfo schoolInfo, int position){

    }


    @Override
    protected void onViewInflated(View view) {
        super.onViewInflated(view);
        // Pull-to-refresh is turned off for this list; new data comes through setSchoolInfo
        // calling refresh.
        getRefreshListView().setMode(PullToRefreshBase.Mode.DISABLED);
    }

    public void setSchoolInfo(SchoolInfo requestInfo) {
        // The new school is stored before refresh so that addCursorParam sends it with the fresh
        // request.
        schoolId = requestInfo.getId();
        getAdapter().setSchoolInfo(requestInfo);
        refresh();
        // Academy, gender and grade are cleared and their highlights repainted so no filter
        // carries over from the previous school.
        academyId = null;
        gender = null;
        grade = null;
        refreshGenderSelection();
        refreshGradeSelection();
        scrollToTop();
    }

    @Override
    public AcaemyListAdapter getAdapter() {
        if (adapter == null) {
            adapter = new AcaemyListAdapter(getActivity(), this);
        }
        return adapter;
    }

    final void refreshGenderSelection(){
        // All three views are cleared first so that exactly one of them ends up selected.
        anyGenderView.setSelected(false);
        femaleView.setSelected(false);
        maleView.setSelected(false);
        if (gender == Gender.Male) {
            maleView.setSelected(true);
        } else if (gender == Gender.Female) {
            femaleView.setSelected(true);
        } else {
            anyGenderView.setSelected(true);
        }
    }

    final void refreshGradeSelection() {

        // A null grade and an empty grade both count as any grade.
        anyGradeView.setSelected(TextUtils.isEmpty(grade));


        // While gradeViews is still the empty array, only the any-grade view is updated.
        for (TextView view : gradeViews) {
            view.setSelected(StringUtils.equalsIgnoreCaseNullSafe(view
                    .getText().toString(), grade));

        }


    }

    /**
     * Shared by the gender views, the any-grade view and every grade view; each branch sets one
     * field and repaints its group, and every branch then reaches reloadList.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.anyGender:
                    gender = null;
                    refreshGenderSelection();
                    break;
                case R.id.male:
                    gender = Gender.Male;
                    refreshGenderSelection();
                    break;
                case R.id.female:
                    gender = Gender.Female;
                    refreshGenderSelection();
                    break;
                case R.id.anyGrade:
                    grade = null;
                    refreshGradeSelection();
                    break;
                // Any other id belongs to a grade view built in getGrades, whose id was set to its
                // grade number; the view's visible text becomes the grade.
                default:
                    TextView textView = (TextView) v;
                    grade = textView.getText().toString();
                    refreshGradeSelection();
                    break;
            }

            // Runs after every tap, even when the tapped option was already selected.
            reloadList();

        }
    };

    final void reloadList() {
        onFilterChanged(schoolId,academyId,grade,gender);
    }

    /**
     * Empty hook that receives the current filters, with null meaning no filter for that field.
     */
    public void onFilterChanged(String schoolId, String academyId, String grade,Gender gender) {
    }

    public void getGrades() {
        new FetchGradesRequest(getActivity(), getLoaderManager(),
                new AbstractApiCallbacks<List<Integer>>() {

                    @Override
                    protected void onSuccessResult(List<Integer> response) {

                        // A null or empty reply leaves the grade views already shown in place.
                        if (CollectionUtils.isEmpty(response)) {
                            return;
                        }
                        gradeContainer.removeAllViews();
                        gradeViews = new TextView[response.size()];
                        // Grades are laid out two per row; an unused last cell stays hidden
                        for (int i = 0; i < response.size() / 2
                                + response.size() % 2; i++) {
                            ViewGroup group = (ViewGroup) View.inflate(
                                    getActivity(), R.layout.list_filter_item,
                                    null);

                            TextView left = (TextView) group.getChildAt(0);
                            // Appending an empty string turns the Integer into its decimal text,
                            // and the same number becomes the view id that clickListener's default
                            // branch relies on.
                            left.setText(response.get(i * 2) + "");
                            left.setId(response.get(i * 2));
                            left.setOnClickListener(clickListener);
                            gradeViews[i * 2] = left;

                            TextView right = (TextView) group.getChildAt(1);
                            if (i * 2 + 1 >= response.size()) {
                                right.setVisibility(View.INVISIBLE);
                            } else {
                                right.setText(response.get(i * 2 + 1) + "");
                                right.setId(response.get(i * 2 + 1));
                                right.setOnClickListener(clickListener);
                                gradeViews[i * 2 + 1] = right;
                            }

                            gradeContainer.addView(group);

                        }

                        // Reapplies the current grade so that a grade picked before the reload
                        // stays highlighted.
                        refreshGradeSelection();
                    }
                }) {

            @Override
            protected String getPath() {
                return "school/filter/grades";
            }

        }.load();
    }
}
