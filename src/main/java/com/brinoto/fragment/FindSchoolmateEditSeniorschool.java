/*
 * Lets the user set a senior high school, an entry year and three grade values, then saves them
 * and opens a recommended-user list. The school comes back from a picker fragment through
 * onActivityResult. The year comes from a wheel dialog fed by years fetched from the server, and
 * each grade comes from a two-wheel dialog that pairs a label with a number from 1 to 100. Picker
 * listeners write into shared fields (schoolId, seniorYear, gradeOne to gradeThree,
 * gradeSelection) and refresh the row texts, and rows are revealed step by step as earlier fields
 * are filled. The action bar's save button sends the school, the year and the Base64-encoded
 * gradeSelection, and its cancel button either leaves at once or asks for confirmation first.
 */
package com.brinoto.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.request.FetchGradesRequest;
import com.brinoto.api.request.UpdateSeniorSchoolRequest;
import com.brinoto.fragment.base.JiemoFragment;
import com.brinoto.model.UserInfo;
import com.brinoto.prefs.Preferences;
import com.brinoto.service.AuthHelper;
import com.brinoto.utils.CollectionUtils;
import com.brinoto.utils.FragmentUtils;
import com.brinoto.utils.LoadingDialogFragment;
import com.brinoto.utils.Toaster;
import com.brinoto.utils.ViewUtils;
import com.brinoto.widget.ActionbarButton;
import com.brinoto.widget.BaseDialog;
import com.brinoto.widget.JiemoDialogBuilder;
import com.brinoto.widget.wheelview.ListWheelAdapter;
import com.brinoto.widget.wheelview.OnWheelChangedListener;
import com.brinoto.widget.wheelview.WheelView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FindSchoolmateEditSeniorschool extends JiemoFragment implements View.OnClickListener {
    // Label index and grade selection for the three grade pickers; sent Base64-encoded with the update.
    byte[] gradeSelection = new byte[]{(byte)0, (byte)0, (byte)0, (byte)0, (byte)0, (byte)0};
    private View schoolRow;
    private View yearRow;
    TextView schoolNameText;
    TextView yearText;
    private String schoolName;
    UserInfo userInfo;
    TextView gradeOneText;
    TextView gradeTwoText;
    TextView gradeThreeText;
    String gradeOneLabel;
    String gradeTwoLabel;
    String gradeThreeLabel;
    View classRow;
    private View gradeOneRow;
    private View gradeTwoRow;
    private View gradeThreeRow;
    /**
     * Chosen grade numbers, each from 1 to 100 once set. Each stays 0 until its picker is first
     * opened, when showGradePicker seeds it with the first grade value.
     */
    int gradeOne;
    int gradeTwo;
    int gradeThree;
    /**
     * Loaded once when the field is initialised, from the application context, so the labels exist
     * before any view is created. Arrays.asList gives a fixed-size list.
     */
    List<String> labels = Arrays.asList(AppContext.getContext().getResources().getStringArray(R.array.pickerLabels));
    private List<Integer> gradeValues;
    /**
     * Maps the wheel index to a grade and stores newValue + 1 in slot 1. Because gradeValues holds
     * i + 1 at index i, the stored byte equals the grade itself: index 16 gives grade 17 and byte
     * 17. A byte of 0 therefore means never picked, and grades up to 100 fit in a signed byte.
     */
    private OnWheelChangedListener gradeOneListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            FindSchoolmateEditSeniorschool.this.gradeOne = FindSchoolmateEditSeniorschool.this.getGradeByIndex(newValue);
            FindSchoolmateEditSeniorschool.this.gradeSelection[1] = (byte)(newValue + 1);
            FindSchoolmateEditSeniorschool.this.updateGradeOneText();
        }
    };
    /**
     * Same mapping as the first grade listener, writing slot 3 of gradeSelection.
     */
    private OnWheelChangedListener gradeTwoListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            FindSchoolmateEditSeniorschool.this.gradeTwo = FindSchoolmateEditSeniorschool.this.getGradeByIndex(newValue);
            FindSchoolmateEditSeniorschool.this.gradeSelection[3] = (byte)(newValue + 1);
            FindSchoolmateEditSeniorschool.this.updateGradeTwoText();
        }
    };
    /**
     * Same mapping as the first grade listener, writing slot 5 of gradeSelection.
     */
    private OnWheelChangedListener gradeThreeListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            FindSchoolmateEditSeniorschool.this.gradeThree = FindSchoolmateEditSeniorschool.this.getGradeByIndex(newValue);
            FindSchoolmateEditSeniorschool.this.gradeSelection[5] = (byte)(newValue + 1);
            FindSchoolmateEditSeniorschool.this.updateGradeThreeText();
        }
    };
    /**
     * School id sent on save, taken from the profile in initData or replaced by the school picker
     * result. seniorYear uses 0 for no year chosen.
     */
    String schoolId;
    int seniorYear;
    /**
     * Years offered by the year wheel. It stays null until loadGrades succeeds, which
     * showYearPicker checks before using it.
     */
    List<Integer> yearValues;
    /**
     * Built on first use by showExitDialog and reused afterwards.
     */
    private BaseDialog editDialog;
    /**
     * Stores the year at the new wheel index. The class row is revealed only if the year text was
     * already non-empty when this runs, since the check comes before updateYearText.
     */
    private OnWheelChangedListener yearListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            FindSchoolmateEditSeniorschool.this.seniorYear = FindSchoolmateEditSeniorschool.this.getYearByIndex(newValue);
            if(!TextUtils.isEmpty(FindSchoolmateEditSeniorschool.this.yearText.getText().toString())) {
                FindSchoolmateEditSeniorschool.this.classRow.setVisibility(View.VISIBLE);
            }

            FindSchoolmateEditSeniorschool.this.updateYearText();
        }
    };

    /**
     * Binds the rows and text views and makes this fragment the click handler for all five rows.
     * initData reads yearText and the row views, so these must be bound before it runs.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_find_event_schoolmate_set_seniorschool_layout, container, false);
        this.schoolRow = root.findViewById(R.id.schoolname_row);
        this.yearRow = root.findViewById(R.id.senior_year_row);
        this.classRow = root.findViewById(R.id.class_row);
        this.gradeOneRow = root.findViewById(R.id.grade_one_row);
        this.gradeTwoRow = root.findViewById(R.id.grade_two_row);
        this.gradeThreeRow = root.findViewById(R.id.grade_three_row);
        this.schoolRow.setOnClickListener(this);
        this.yearRow.setOnClickListener(this);
        this.gradeOneRow.setOnClickListener(this);
        this.gradeTwoRow.setOnClickListener(this);
        this.gradeThreeRow.setOnClickListener(this);
        this.schoolNameText = (TextView)root.findViewById(R.id.schoolname_textview);
        this.yearText = (TextView)root.findViewById(R.id.senior_year_text);
        this.gradeOneText = (TextView)root.findViewById(R.id.grade_one_text);
        this.gradeTwoText = (TextView)root.findViewById(R.id.grade_two_text);
        this.gradeThreeText = (TextView)root.findViewById(R.id.grade_three_text);
        return root;
    }

    /**
     * Seeds the school id and year from the current user, hides the rows for steps not yet
     * reached, builds the grade list and starts fetching the years.
     */
    @Override
    protected void initData() {
        super.initData();
        this.userInfo = AuthHelper.getInstance().getCurrentUser();
        if(this.userInfo.getSeniorSchool() != null) {
            this.schoolId = this.userInfo.getSeniorSchool().getId();
        }

        // A year of 0 counts as unset, so the year text and seniorYear stay empty and 0.
        if(this.userInfo.getSeniorYear() != 0) {
            this.seniorYear = this.userInfo.getSeniorYear();
            this.yearText.setText(this.userInfo.getSeniorYear() + "级");
        }

        // These visibility rules hide steps the user has not reached yet. With no school and no
        // year, only the school row stays. With a school but no year, the class and school rows
        // are hidden. With a year but no class, the school row is hidden.
        if(this.userInfo.getSeniorSchool() == null && this.userInfo.getSeniorYear() == 0) {
            this.classRow.setVisibility(View.GONE);
            this.yearRow.setVisibility(View.GONE);
        }

        if(this.userInfo.getSeniorSchool() != null && this.userInfo.getSeniorYear() == 0) {
            this.schoolRow.setVisibility(View.GONE);
            this.classRow.setVisibility(View.GONE);
        }

        if(this.userInfo.getSeniorYear() != 0 && TextUtils.isEmpty(this.userInfo.getSeniorClass())) {
            this.schoolRow.setVisibility(View.GONE);
        }

        // gradeValues must exist before any grade picker opens, because showGradePicker reads its
        // first entry. The years load asynchronously, so yearValues may still be null for a while.
        this.initGradeValues();
        this.loadGrades();
        // Stores a per-user flag, keyed by the current user's id, that is set to true every time
        // this screen initialises.
        Preferences.get(AppContext.getContext()).setBoolean("findSchoolmate_showClasses" + AuthHelper.getInstance().getCurrentUser().getId(), true);
    }

    /**
     * The right-hand action bar view is a save button, and the view returned as content is a
     * cancel button built from the same layout.
     */
    @Override
    public ActionBarConfigurer getActionBarConfigurer() {
        return new JiemoFragment.StandardActionBar(this) {
            @Override
            public String getTitle() {
                return AppContext.getContext().getString(R.string.find_schoolmate_set_seniorschool_title);
            }

            @Override
            public View createActionBarView(LayoutInflater inflater, ViewGroup parent) {
                View saveRoot = inflater.inflate(R.layout.simple_action_bar_right_layout, parent);
                ActionbarButton save = (ActionbarButton)saveRoot.findViewById(R.id.action_bar_right);
                save.setText(R.string.common_add_info);
                save.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Runs only when all five row texts are empty, meaning nothing was picked
                        // or shown. In that case nothing is sent.
                        if(TextUtils.isEmpty(FindSchoolmateEditSeniorschool.this.schoolNameText.getText().toString()) && TextUtils.isEmpty(FindSchoolmateEditSeniorschool.this.yearText.getText().toString()) && TextUtils.isEmpty(FindSchoolmateEditSeniorschool.this.gradeOneText.getText().toString()) && TextUtils.isEmpty(FindSchoolmateEditSeniorschool.this.gradeTwoText.getText().toString()) && TextUtils.isEmpty(FindSchoolmateEditSeniorschool.this.gradeThreeText.getText().toString())) {
                            // A user with a year on file but no school gets a hint instead of the
                            // list.
                            if(FindSchoolmateEditSeniorschool.this.userInfo.getSeniorSchool() == null && FindSchoolmateEditSeniorschool.this.userInfo.getSeniorYear() != 0) {
                                FindSchoolmateEditSeniorschool.this.showCannotEditHint();
                            } else {
                                Bundle b = new Bundle();
                                b.putInt("argument_from_title", 2);
                                FragmentUtils.startFragmentActivity(FindSchoolmateEditSeniorschool.this.getActivity(), new CheckRecommendUserListFragment(), b);
                            }
                        } else {
                            // With NO_WRAP no line break ends up in the request value. The six
                            // bytes always encode to eight characters with no
                            // padding.
                            String name = Base64.encodeToString(FindSchoolmateEditSeniorschool.this.gradeSelection, Base64.NO_WRAP);
                            // The update request starts, and the list activity opens right after
                            // without waiting for the request's result.
                            FindSchoolmateEditSeniorschool.this.saveSeniorSchool(FindSchoolmateEditSeniorschool.this.schoolId, FindSchoolmateEditSeniorschool.this.seniorYear, name, "SeniorschoolInfo");
                            Bundle listArgs = new Bundle();
                            listArgs.putInt("argument_from_title", 2);
                            FragmentUtils.startFragmentActivity(FindSchoolmateEditSeniorschool.this.getActivity(), new CheckRecommendUserListFragment(), listArgs);
                        }

                    }
                });
                return saveRoot;
            }

            @Override
            public View createContentView(LayoutInflater inflater, ViewGroup parent) {
                // Cancel leaves at once when there is nothing to lose and asks for confirmation
                // otherwise.
                View saveRoot = inflater.inflate(R.layout.simple_action_bar_right_layout, parent);
                ActionbarButton save = (ActionbarButton)saveRoot.findViewById(R.id.action_bar_right);
                save.setText(R.string.common_cancel);
                save.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String name = Base64.encodeToString(FindSchoolmateEditSeniorschool.this.gradeSelection, Base64.NO_WRAP);
                        // For a user who already has a school, a zero year and an encoded
                        // selection equal to the fixed string open the recommend list and finish
                        // this activity. Any other case shows the exit dialog.
                        if(FindSchoolmateEditSeniorschool.this.userInfo.getSeniorSchool() != null) {
                            if(FindSchoolmateEditSeniorschool.this.seniorYear == 0 && TextUtils.equals(name, "AAAAAAAA")) {
                                Bundle b = new Bundle();
                                b.putInt("argument_from_title", 2);
                                FragmentUtils.startFragmentActivity(FindSchoolmateEditSeniorschool.this.getActivity(), new CheckRecommendUserListFragment(), b);
                                FindSchoolmateEditSeniorschool.this.getActivity().finish();
                            } else {
                                FindSchoolmateEditSeniorschool.this.showExitDialog();
                            }
                        } else if(TextUtils.isEmpty(FindSchoolmateEditSeniorschool.this.schoolId) && FindSchoolmateEditSeniorschool.this.seniorYear == 0) {
                            FindSchoolmateEditSeniorschool.this.getActivity().finish();
                        } else {
                            FindSchoolmateEditSeniorschool.this.showExitDialog();
                        }

                    }
                });
                return saveRoot;
            }
        };
    }

    /**
     * Sends the school, year and encoded grades while a loading dialog is shown. The tag is passed
     * on to the result callbacks.
     */
    final void saveSeniorSchool(String schoolId, int year, String gradeInfo, String tag) {
        final UpdateSeniorSchoolRequest updateSeniorSchoolRequest = new UpdateSeniorSchoolRequest(this.getActivity(), this.getLoaderManager(), new SeniorschoolUpdateCallbacks(this, tag));
        // The request is created first so that the loading dialog's back listener can cancel it.
        // Any exception from cancel is printed and ignored.
        LoadingDialogFragment.newInstanceFromResIdDefault(R.string.common_label_updating_data).setLoadingBackListener(new LoadingDialogFragment.LoadingBackListener() {
            @Override
            public void onLoadingBack() {
                try {
                    updateSeniorSchoolRequest.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }).showByTag(this.getChildFragmentManager(), "FindSchoolmateEditSeniorschoolFragment");
        // Starts the request only after the loading dialog has been shown.
        updateSeniorSchoolRequest.updateSeniorSchool(schoolId, year, gradeInfo);
    }

    /**
     * Each of the five rows opens its own picker. Any other view id is ignored.
     */
    @Override
    public void onClick(View v) {
        Bundle b;
        switch(v.getId()) {
            case R.id.schoolname_row:
                b = new Bundle();
                b.putBoolean("ANIMATION_UP", true);
                // Request code 1536 must match the check in onActivityResult, or the picked school
                // is never read.
                FragmentUtils.startFragmentForResult(this, new SelectSeniorSchoolFragment(), b, 1536);
                return;
            case R.id.grade_one_row:
                this.showGradePicker(1);
                return;
            case R.id.grade_two_row:
                this.showGradePicker(2);
                return;
            case R.id.grade_three_row:
                this.showGradePicker(3);
                return;
            case R.id.senior_year_row:
                this.showYearPicker();
                return;
            default:
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a missing intent leaves the current school unchanged.
        if(resultCode == Activity.RESULT_OK && data != null && requestCode == 1536) {
            // The id and name are replaced by whatever the extras hold, which is null if an extra
            // is absent. The year row is revealed only for a non-empty name.
            this.schoolId = data.getStringExtra("bundle_id");
            this.schoolName = data.getStringExtra("bundle_name");
            if(!TextUtils.isEmpty(this.schoolName)) {
                this.yearRow.setVisibility(View.VISIBLE);
            }

            this.schoolNameText.setText(this.schoolName);
        }

    }

    /**
     * type picks the grade: 1, 2 or 3 map to value slots 1, 3 and 5 and label slots 0, 2 and 4 of
     * gradeSelection. On the first open, the value slot is set to 1 and the grade to
     * gradeValues[0] (1), so the wheel starts at index 0.
     */
    private void showGradePicker(final int type) {
        if(type == 1) {
            if(this.gradeSelection[1] == 0) {
                this.gradeSelection[1] = 1;
                this.gradeOne = this.gradeValues.get(0).intValue();
            }
        } else if(type == 2) {
            if(this.gradeSelection[3] == 0) {
                this.gradeSelection[3] = 1;
                this.gradeTwo = this.gradeValues.get(0).intValue();
            }
        } else if(type == 3 && this.gradeSelection[5] == 0) {
            this.gradeSelection[5] = 1;
            this.gradeThree = this.gradeValues.get(0).intValue();
        }

        // The value wheel gets its listener before its adapter and starting index. The index comes
        // from getGradeIndex, so the wheel opens on the grade chosen last time.
        View pickerView = LayoutInflater.from(this.getActivity()).inflate(R.layout.view_seniorschool_grade_picker, (ViewGroup)null);
        final WheelView valueWheel = (WheelView)pickerView.findViewById(R.id.wheel_value);
        if(type == 1) {
            valueWheel.addChangingListener(this.gradeOneListener);
        } else if(type == 2) {
            valueWheel.addChangingListener(this.gradeTwoListener);
        } else if(type == 3) {
            valueWheel.addChangingListener(this.gradeThreeListener);
        }

        valueWheel.setAdapter(new ListWheelAdapter<>(this.gradeValues));
        if(type == 1) {
            valueWheel.setCurrentItem(this.getGradeIndex(this.gradeOne));
        } else if(type == 2) {
            valueWheel.setCurrentItem(this.getGradeIndex(this.gradeTwo));
        } else if(type == 3) {
            valueWheel.setCurrentItem(this.getGradeIndex(this.gradeThree));
        }

        valueWheel.setTextSize(ViewUtils.getDimension(this.getActivity(), R.dimen.picker_text_size_view_picker));
        valueWheel.setVisibleItems(3);
        valueWheel.setCyclic(false);
        WheelView labelWheel = (WheelView)pickerView.findViewById(R.id.wheel_label);
        // Resets the label index and text for the first grade, checked in order one, two, three,
        // whose value byte is still 0. The grade being opened was seeded above, so this block
        // never touches it.
        if(this.gradeSelection[1] == 0) {
            this.gradeSelection[0] = 0;
            this.gradeOneLabel = this.labels.get(0).trim();
        } else if(this.gradeSelection[3] == 0) {
            this.gradeSelection[2] = 0;
            this.gradeTwoLabel = this.labels.get(0).trim();
        } else if(this.gradeSelection[5] == 0) {
            this.gradeSelection[4] = 0;
            this.gradeThreeLabel = this.labels.get(0).trim();
        }

        // Ignores indexes outside the label list, then stores the trimmed label text and its index
        // as the label byte for this type and refreshes the row.
        labelWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if(newValue >= 0 && newValue <= FindSchoolmateEditSeniorschool.this.labels.size() - 1) {
                    if(type == 1) {
                        FindSchoolmateEditSeniorschool.this.gradeOneLabel = FindSchoolmateEditSeniorschool.this.labels.get(newValue).trim();
                        FindSchoolmateEditSeniorschool.this.gradeSelection[0] = (byte)newValue;
                        FindSchoolmateEditSeniorschool.this.updateGradeOneText();
                    } else if(type == 2) {
                        FindSchoolmateEditSeniorschool.this.gradeTwoLabel = FindSchoolmateEditSeniorschool.this.labels.get(newValue).trim();
                        FindSchoolmateEditSeniorschool.this.gradeSelection[2] = (byte)newValue;
                        FindSchoolmateEditSeniorschool.this.updateGradeTwoText();
                    } else if(type == 3) {
                        FindSchoolmateEditSeniorschool.this.gradeThreeLabel = FindSchoolmateEditSeniorschool.this.labels.get(newValue).trim();
                        FindSchoolmateEditSeniorschool.this.gradeSelection[4] = (byte)newValue;
                        FindSchoolmateEditSeniorschool.this.updateGradeThreeText();
                    }
                }

            }
        });
        // The label wheel starts at the stored label byte, which is 0 when no label has been
        // chosen.
        labelWheel.setAdapter(new ListWheelAdapter<>(this.labels));
        if(type == 1) {
            labelWheel.setCurrentItem(this.gradeSelection[0]);
        } else if(type == 2) {
            labelWheel.setCurrentItem(this.gradeSelection[2]);
        } else if(type == 3) {
            labelWheel.setCurrentItem(this.gradeSelection[4]);
        }

        labelWheel.setTextSize(ViewUtils.getDimension(this.getActivity(), R.dimen.picker_text_size_view_picker));
        labelWheel.setVisibleItems(3);
        labelWheel.setCyclic(false);
        JiemoDialogBuilder builder = new JiemoDialogBuilder(this.getActivity());
        builder.addView(pickerView);
        builder.setTitle(R.string.find_schoolmate_schoolgrades_pick_title);
        // A null handler means the positive button only closes the dialog, and the values already
        // stored by the listeners are kept.
        builder.setPositiveButton(R.string.common_sure, (DialogInterface.OnClickListener)null);
        BaseDialog dialog = builder.show();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                valueWheel.addChangingListener(new OnWheelChangedListener() {
                    @Override
                    public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    }
                });
                // The keyboard is hidden against the wheel's window when the dialog closes.
                InputMethodManager inputManager = (InputMethodManager)AppContext.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(valueWheel.getWindowToken(), 0);
            }
        });
        dialog.show();
        // Refreshes the row right away so the seeded grade shows even if the wheel is never moved.
        if(type == 1) {
            this.updateGradeOneText();
        } else if(type == 2) {
            this.updateGradeTwoText();
        } else if(type == 3) {
            this.updateGradeThreeText();
        }

    }

    /**
     * Shows the hint for a profile that cannot be edited here.
     */
    final void showCannotEditHint() {
        Toaster.show(this.getActivity(), R.string.find_schoolmate_set_seniorschool_edit_alert);
    }

    /**
     * The builder's show() already displays the dialog when it is first built, so the isShowing
     * check keeps it from being shown twice. Confirming finishes the activity, and the negative
     * button only closes it.
     */
    final void showExitDialog() {
        if(this.editDialog == null) {
            this.editDialog = (new JiemoDialogBuilder(this.getActivity())).setMessage(R.string.find_schoolmate_edit_exit_title).setPositiveButton(R.string.common_sure, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    FindSchoolmateEditSeniorschool.this.getActivity().finish();
                }
            }).setNegativeButton(R.string.common_cancel, (DialogInterface.OnClickListener)null).show();
        }

        if(!this.editDialog.isShowing()) {
            this.editDialog.show();
        }

    }

    /**
     * Opens the year wheel, or retries the fetch if the years are not loaded yet.
     */
    private void showYearPicker() {
        // A null or empty list means the fetch has not succeeded. The toast and a new loadGrades
        // call follow, and the user must tap the row again once the years arrive.
        if(CollectionUtils.isEmpty(this.yearValues)) {
            Toaster.show(AppContext.getContext(), R.string.network_unusual);
            this.loadGrades();
        } else {
            // With no year set, the default is the sixth entry of the fetched list (index 5).
            if(this.seniorYear == 0) {
                this.seniorYear = this.yearValues.get(5).intValue();
            }

            View pickerView = LayoutInflater.from(this.getActivity()).inflate(R.layout.view_seniorschool_year_picker, (ViewGroup)null);
            final WheelView valueWheel = (WheelView)pickerView.findViewById(R.id.wheel_year);
            valueWheel.addChangingListener(this.yearListener);
            valueWheel.setAdapter(new ListWheelAdapter<>(this.yearValues));
            valueWheel.setCurrentItem(this.getYearIndex(this.seniorYear));
            valueWheel.setTextSize(ViewUtils.getDimension(this.getActivity(), R.dimen.picker_text_size_view_picker));
            valueWheel.setVisibleItems(3);
            valueWheel.setCyclic(false);
            JiemoDialogBuilder builder = new JiemoDialogBuilder(this.getActivity());
            builder.addView(pickerView);
            builder.setTitle(R.string.find_schoolmate_seniorschooll_pick_title);
            builder.setPositiveButton(R.string.common_sure, (DialogInterface.OnClickListener)null);
            BaseDialog dialog = builder.show();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    valueWheel.addChangingListener(new OnWheelChangedListener() {
                        @Override
                        public void onChanged(WheelView wheel, int oldValue, int newValue) {
                        }
                    });
                    InputMethodManager inputManager = (InputMethodManager)AppContext.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(valueWheel.getWindowToken(), 0);
                }
            });
            dialog.show();
            // Writes the default or current year into the row even if the wheel is never moved,
            // then reveals the class row.
            this.updateYearText();
            if(!TextUtils.isEmpty(this.yearText.getText().toString())) {
                this.classRow.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * indexOf returns -1 when the year is not in the fetched list.
     */
    private int getYearIndex(int seniorYear) {
        return this.yearValues.indexOf(Integer.valueOf(seniorYear));
    }

    /**
     * Wheel indexes match list positions because the adapter is built on this same list.
     */
    final int getYearByIndex(int index) {
        return this.yearValues.get(index).intValue();
    }

    /**
     * indexOf returns -1 for a grade outside 1 to 100, for example the unset value 0.
     */
    private int getGradeIndex(int grade) {
        return this.gradeValues.indexOf(Integer.valueOf(grade));
    }

    final int getGradeByIndex(int index) {
        return this.gradeValues.get(index).intValue();
    }

    /**
     * Fills grades 1 through 100, which is 100 entries, so index i holds i + 1. The grade
     * listeners rely on this when they store newValue + 1.
     */
    private void initGradeValues() {
        this.gradeValues = new ArrayList<>();

        for(int i = 1; i < 101; ++i) {
            this.gradeValues.add(Integer.valueOf(i));
        }

    }

    /**
     * Fetches the selectable years from the path school/grades. Only a successful result replaces
     * yearValues, and a failure keeps the previous list or null.
     */
    private void loadGrades() {
        FetchGradesRequest request = new FetchGradesRequest(this.getActivity(), this.getLoaderManager(), new AbstractApiCallbacks<List<Integer>>() {
            @Override
            protected void onSuccessResult(List<Integer> result) {
                FindSchoolmateEditSeniorschool.this.yearValues = result;
            }
        }) {
            @Override
            protected String getPath() {
                return "school/grades";
            }
        };
        request.load();
    }

    /**
     * Builds the row text as the number followed by a resource suffix, for example 2015 plus the
     * year suffix.
     */
    final void updateYearText() {
        this.yearText.setText(this.seniorYear + this.getString(R.string.find_schoolmate_seniorschool_year_tip));
    }

    /**
     * The same number-plus-suffix format is used for all three grade rows.
     */
    final void updateGradeOneText() {
        this.gradeOneText.setText(this.gradeOne + this.getString(R.string.find_schoolmate_set_schoolgrade));
    }

    final void updateGradeTwoText() {
        this.gradeTwoText.setText(this.gradeTwo + this.getString(R.string.find_schoolmate_set_schoolgrade));
    }

    final void updateGradeThreeText() {
        this.gradeThreeText.setText(this.gradeThree + this.getString(R.string.find_schoolmate_set_schoolgrade));
    }
}
