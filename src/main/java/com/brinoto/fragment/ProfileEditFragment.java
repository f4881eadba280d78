/*
 * Edits one part of the signed-in user's profile, picked by the edit-type argument: name, account
 * identification, birthday, signature, the read-only birthday view of the Home type, high school,
 * club, graduate school, or university school and class. onCreate reads the type and a server
 * time. initData shows only the matching section and fills it from the cached user. Row clicks
 * open wheel pickers or selection fragments, whose results come back through onActivityResult into
 * this fragment's fields. Those fields hold the pending edit: submit compares them with the cached
 * user, then shows a toast, asks for confirmation or sends the matching update request. The cancel
 * icon and the back key both run checkBeforeExit, which closes at once when nothing differs from
 * the saved profile and otherwise asks before discarding.
 */
package com.brinoto.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.Variables;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.request.FetchCollegeListRequest;
import com.brinoto.api.request.FetchYearRequest;
import com.brinoto.api.request.UpdateClubRequest;
import com.brinoto.api.request.UpdateGraduateSchoolRequest;
import com.brinoto.api.request.UpdateIdentificationRequest;
import com.brinoto.api.request.UpdateSchoolRequest;
import com.brinoto.api.request.UpdateSeniorSchoolRequest;
import com.brinoto.api.request.UpdateUserInfoRequest;
import com.brinoto.fragment.base.JiemoFragment;
import com.brinoto.utils.LoadingDialogFragment.LoadingBackListener;
import com.brinoto.listener.OnBackListener;
import com.brinoto.model.Constellation;
import com.brinoto.model.ProfileEditType;
import com.brinoto.model.SchoolInfo;
import com.brinoto.model.UserConfigInfo;
import com.brinoto.model.UserInfo;
import com.brinoto.prefs.Preferences;
import com.brinoto.service.AuthHelper;
import com.brinoto.utils.CollectionUtils;
import com.brinoto.utils.FileUtils;
import com.brinoto.utils.FragmentUtils;
import com.brinoto.utils.LoadingDialogFragment;
import com.brinoto.utils.MaxLengthTextWatcher;
import com.brinoto.utils.StringUtils;
import com.brinoto.utils.Toaster;
import com.brinoto.utils.Utils;
import com.brinoto.utils.ViewUtils;
import com.brinoto.widget.ActionbarButton;
import com.brinoto.widget.BaseDialog;
import com.brinoto.widget.JiemoDialogBuilder;
import com.brinoto.widget.wheelview.ListWheelAdapter;
import com.brinoto.widget.wheelview.OnWheelChangedListener;
import com.brinoto.widget.wheelview.OnWheelDatePickChangedListener;
import com.brinoto.widget.wheelview.WheelView;
import com.brinoto.widget.wheelview.WheelViewDatePicker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * The fragment is the click listener for every row and clear button it wires up. It is also a back
 * listener, so the system back key runs the same unsaved-change check as the cancel icon in the
 * action bar.
 */
public class ProfileEditFragment extends JiemoFragment implements View.OnClickListener, OnBackListener {
    /**
     * Request codes for the selection fragments started from onClick. Each value is distinct, so
     * onActivityResult can tell which selection screen returned.
     */
    private static final int REQUEST_SCHOOL = 256;
    private static final int REQUEST_SENIOR_SCHOOL = 512;
    private static final int REQUEST_CLUB = 768;
    private static final int REQUEST_CLUB_POSITION = 1024;
    private static final int REQUEST_GRADUATE_SCHOOL = 1280;

    private TextView schoolNameText;
    private TextView seniorSchoolNameText;
    private TextView graduateSchoolNameText;
    private TextView undergradYearText;
    private View schoolRow;
    private View undergradSection;
    private View graduateSchoolRow;
    private View undergradYearRow;
    private View seniorSchoolRow;
    private View clubSection;
    private TextView clubNameText;
    private TextView clubPositionText;
    private View clubRow;
    private TextView homeLabelText;
    private View birthdayLabelRow;
    private TextView homeTitleText;
    private View birthdayPickRow;
    private View accountRow;
    private View clubPositionRow;
    private View seniorYearPickRow;
    private View seniorClassRow1;
    private View seniorClassRow2;
    private View seniorClassRow3;
    /**
     * Bound to the same view id as seniorYearSectionCopy, so both fields refer to one view that
     * wraps the senior year and class rows.
     */
    View seniorYearSection;
    private View seniorYearSectionCopy;
    private View universityClassRow;
    /**
     * Reference "now" from the arguments, falling back to the device clock. It is passed to the
     * age calculation and to the birthday wheel, and it gives currentYear.
     */
    private long serverTimeMillis;
    private BaseDialog loadingDialog;
    private BaseDialog confirmDialog;
    /**
     * Set by updateBirthday whenever the shown birthday differs from the saved one.
     * checkBeforeExit reads it to decide whether leaving the Birthday type needs a discard prompt.
     */
    private boolean birthdayChanged;
    private BaseDialog discardDialog;
    private ImageView clearClubButton;
    private ImageView clearClubPositionButton;
    /**
     * Filled only when loadEnrollYears succeeds and null before that. The picker and the validity
     * checks therefore test for an empty list before they use it.
     */
    List<Integer> enrollYearOptions;
    /**
     * Degree label appended to the enrolment-year text and sent with the school update. It starts
     * as the user's saved degree and is then set by the degree wheel.
     */
    String degree;
    /**
     * Fixed choices 1 to 100 built by initUniversityClassOptions. The wheel reports positions, and
     * getUniversityClassAt maps them back to values.
     */
    private List<Integer> universityClassOptions;
    List<Integer> undergradYearOptions;
    List<Integer> seniorYearOptions;
    private List<Integer> seniorClassOptions;
    /**
     * Display names of the class type for the three high-school class slots. They are kept in step
     * with the even bytes of seniorClassFlags.
     */
    String seniorClassName1;
    String seniorClassName2;
    String seniorClassName3;
    private TextView requiredHintText;
    View actionButtonView;
    ActionbarButton actionButton;
    private String[] titles;
    private int currentYear;
    private String schoolId;
    private String graduateSchoolId;
    private String schoolName;
    private String graduateSchoolName;
    String seniorSchoolId;
    String seniorSchoolName;
    private String clubName;
    private String clubId;
    String clubPosition;
    /**
     * Academies of the selected school, refilled by loadAcademies. When the list is empty,
     * submission sends the school id instead of an academy id.
     */
    List<SchoolInfo> academies;
    private UserInfo currentUser;
    long birthdayMillis;
    /**
     * Position in academies of the chosen academy, or -1 when none is chosen or the saved academy
     * was not found in the loaded list.
     */
    int selectedAcademyIndex;
    int enrollYear;
    int seniorClassGrade1;
    int seniorClassGrade2;
    int seniorClassGrade3;
    int undergradYear;
    private View editRow;
    EditText nameInput;
    View clearInputButton;
    private View schoolSection;
    private View seniorSection;
    private LinearLayout birthdayRow;
    private View signatureRow;
    TextView academyText;
    private TextView enrollYearText;
    private TextView seniorYearText;
    private TextView universityClassText;
    private TextView seniorClassText1;
    private TextView seniorClassText2;
    private TextView seniorClassText3;
    View academyRow;
    private View enrollYearRow;
    private TextView birthdayAgeText;
    private View birthdayGroup;
    private EditText signatureInput;
    private ImageView birthdayArrowImage;
    private TextView constellationText;
    private ImageView constellationImage;
    private TextView signatureCountText;
    /**
     * Integer value of a ProfileEditType. Besides choosing the section, it is used directly as an
     * index into the title array in getEditTypeTitle.
     */
    protected int profileEditType = ProfileEditType.Name.getValue();
    int seniorYear = 0;
    int universityClass = 0;
    /**
     * Set false by the Home setup, so a click on the birthday row there does nothing instead of
     * opening the picker.
     */
    private boolean birthdayClickable = true;
    /**
     * Set by loadAcademies from whether the school has academies. true selects the academy-based
     * branch of submit; false sends the school id on its own.
     */
    boolean isAcademyRequired = true;
    /**
     * Each wheel listener posts its work to the handler, so the field and its label change on a
     * later turn of the message loop rather than inside the wheel's callback. newValue is a wheel
     * position and is mapped back to the option list, e.g. position 2 of [2012, 2013, 2014] gives
     * 2014.
     */
    private OnWheelChangedListener enrollYearListener = new OnWheelChangedListener() {
        public void onChanged(final WheelView wheel, final int oldValue, final int newValue) {
            handler.post(new Runnable() {
                public void run() {
                    enrollYear = getEnrollYearAt(newValue);
                    refreshEnrollYearText();
                }
            });
        }
    };
    /**
     * Tracks only the class number of the first slot. The class type comes from the separate type
     * wheel that showSeniorClassPicker attaches.
     */
    private OnWheelChangedListener seniorClass1Listener = new OnWheelChangedListener() {
        public void onChanged(final WheelView wheel, final int oldValue, final int newValue) {
            handler.post(new Runnable() {
                public void run() {
                    seniorClassGrade1 = getSeniorClassAt(newValue);
                    refreshSeniorClassText1();
                }
            });
        }
    };
    private OnWheelChangedListener seniorClass2Listener = new OnWheelChangedListener() {
        public void onChanged(final WheelView wheel, final int oldValue, final int newValue) {
            handler.post(new Runnable() {
                public void run() {
                    seniorClassGrade2 = getSeniorClassAt(newValue);
                    refreshSeniorClassText2();
                }
            });
        }
    };
    private OnWheelChangedListener seniorClass3Listener = new OnWheelChangedListener() {
        public void onChanged(final WheelView wheel, final int oldValue, final int newValue) {
            handler.post(new Runnable() {
                public void run() {
                    seniorClassGrade3 = getSeniorClassAt(newValue);
                    refreshSeniorClassText3();
                }
            });
        }
    };
    private OnWheelChangedListener seniorYearListener = new OnWheelChangedListener() {
        public void onChanged(final WheelView wheel, final int oldValue, final int newValue) {
            handler.post(new Runnable() {
                public void run() {
                    seniorYear = getSeniorYearAt(newValue);
                    refreshSeniorYearText();
                }
            });
        }
    };
    private OnWheelChangedListener undergradYearListener = new OnWheelChangedListener() {
        public void onChanged(final WheelView wheel, final int oldValue, final int newValue) {
            handler.post(new Runnable() {
                public void run() {
                    undergradYear = getUndergradYearAt(newValue);
                    refreshUndergradYearText();
                }
            });
        }
    };
    private OnWheelChangedListener universityClassListener = new OnWheelChangedListener() {
        public void onChanged(final WheelView wheel, final int oldValue, final int newValue) {
            handler.post(new Runnable() {
                public void run() {
                    universityClass = getUniversityClassAt(newValue);
                    refreshUniversityClassText();
                }
            });
        }
    };
    /**
     * Rebuilds the birthday from the picked fields at local midnight. Calendar months are
     * zero-based, so newMonth 4 with newDay 10 in 1995 gives 10 May 1995 00:00:00.000. The result
     * is stored in birthdayMillis and the age and zodiac views are refreshed.
     */
    private OnWheelDatePickChangedListener birthdayListener = new OnWheelDatePickChangedListener() {
        public void onChanged(final WheelViewDatePicker picker, final int newYear, final int oldMonth, final int newMonth, final int newMonthMax, final int oldDay,
                final int newDay) {
            handler.post(new Runnable() {
                public void run() {
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(newYear, newMonth, newDay, 0, 0, 0);
                    // Calendar.set does not touch milliseconds, so they are cleared here.
                    // Otherwise the same date picked twice could differ from the saved value by a
                    // few milliseconds.
                    calendar.set(Calendar.MILLISECOND, 0);
                    birthdayMillis = calendar.getTimeInMillis();
                    updateBirthday(birthdayMillis);
                }
            });
        }
    };
    /**
     * Class-type names shown on the type wheel. The byte at each even position of seniorClassFlags
     * is an index into this list.
     */
    List<String> classGradeNames = Arrays.asList(AppContext.getContext().getResources().getStringArray(R.array.class_grade2));
    // Up to three senior classes, each stored as a (class type index, class number) pair
    byte[] seniorClassFlags = {0, 0, 0, 0, 0, 0};

    /**
     * Runs before the views exist. It builds the loading dialog, resolves the edit type and server
     * time from the arguments, and caches the signed-in user and the saved birthday, which the
     * later setup and comparisons read.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLoadingDialog();
        Bundle arg = getArguments();
        if (arg != null) {
            profileEditType = arg.getInt("argument_profile_edit_type", ProfileEditType.Name.getValue());
            serverTimeMillis = arg.getLong("argument_profile_edit_servertime", System.currentTimeMillis());
            // A zero or negative time from the arguments counts as missing and is replaced by the
            // device clock.
            if (serverTimeMillis <= 0) {
                serverTimeMillis = System.currentTimeMillis();
            }
        } else {
            serverTimeMillis = System.currentTimeMillis();
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(serverTimeMillis);
        currentYear = calendar.get(Calendar.YEAR);
        titles = getResources().getStringArray(R.array.profile_edit_title);
        currentUser = AuthHelper.getInstance().getCurrentUser();
        // A stored birth of 0 means no birthday is saved, so birthdayMillis stays 0. The picker
        // and submit treat 0 as unset.
        if ((currentUser != null) && (currentUser.getBirth() != 0)) {
            birthdayMillis = currentUser.getBirth();
        }
    }

    /**
     * Only looks the views up. Showing sections and attaching listeners happens later in initData
     * for the one edit type in use.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile_edit, container, false);
        editRow = view.findViewById(R.id.edit_row);
        nameInput = (EditText) view.findViewById(R.id.name_input);
        clearClubButton = (ImageView) view.findViewById(R.id.clear_club_button);
        clearClubPositionButton = (ImageView) view.findViewById(R.id.clear_club_position_button);
        clearInputButton = view.findViewById(R.id.clear_input_button);
        schoolSection = view.findViewById(R.id.school_section);
        seniorSection = view.findViewById(R.id.senior_section);
        seniorYearSection = view.findViewById(R.id.senior_year_section_copy);
        birthdayRow = (LinearLayout) view.findViewById(R.id.birthday_row);
        signatureRow = view.findViewById(R.id.personal_row);
        academyText = (TextView) view.findViewById(R.id.academy_name);
        enrollYearText = (TextView) view.findViewById(R.id.enroll_year);
        seniorYearText = (TextView) view.findViewById(R.id.senior_year);
        universityClassText = (TextView) view.findViewById(R.id.university_class);
        seniorClassText1 = (TextView) view.findViewById(R.id.senior_class_text1);
        seniorClassText2 = (TextView) view.findViewById(R.id.senior_class_text2);
        seniorClassText3 = (TextView) view.findViewById(R.id.senior_class_text3);
        signatureInput = (EditText) view.findViewById(R.id.personal_input);
        signatureCountText = (TextView) view.findViewById(R.id.personal_count);
        academyRow = view.findViewById(R.id.academy_row);
        clubNameText = (TextView) view.findViewById(R.id.edit_club_row);
        clubPositionText = (TextView) view.findViewById(R.id.club_position_text);
        clubSection = view.findViewById(R.id.club_section);
        clubRow = view.findViewById(R.id.club_row);
        enrollYearRow = view.findViewById(R.id.enroll_year_row);
        birthdayAgeText = (TextView) view.findViewById(R.id.birthday_age_text);
        birthdayGroup = view.findViewById(R.id.birthday_group);
        birthdayArrowImage = (ImageView) view.findViewById(R.id.birthday_arrow_image);
        constellationText = (TextView) view.findViewById(R.id.constellation_text);
        constellationImage = (ImageView) view.findViewById(R.id.constellation_image);
        schoolNameText = (TextView) view.findViewById(R.id.click_school_row);
        seniorSchoolNameText = (TextView) view.findViewById(R.id.click_senior_school_row);
        graduateSchoolNameText = (TextView) view.findViewById(R.id.click_graduate_school_row);
        undergradYearText = (TextView) view.findViewById(R.id.click_undergrad_year_row);
        schoolRow = view.findViewById(R.id.school_row);
        undergradSection = view.findViewById(R.id.undergrad_section);
        graduateSchoolRow = view.findViewById(R.id.graduate_row);
        undergradYearRow = view.findViewById(R.id.undergrad_year_row);
        seniorSchoolRow = view.findViewById(R.id.senior_school_row);
        homeLabelText = (TextView) view.findViewById(R.id.home_label_text);
        birthdayLabelRow = view.findViewById(R.id.birthday_label_row);
        homeTitleText = (TextView) view.findViewById(R.id.home_title_text);
        birthdayPickRow = view.findViewById(R.id.birthday_pick_row);
        accountRow = view.findViewById(R.id.account_row);
        requiredHintText = (TextView) view.findViewById(R.id.edit_hint_text);
        clubPositionRow = view.findViewById(R.id.club_position_row);
        seniorYearPickRow = view.findViewById(R.id.senior_year_pick_row);
        seniorClassRow1 = view.findViewById(R.id.senior_class_row1);
        seniorClassRow2 = view.findViewById(R.id.senior_class_row2);
        seniorClassRow3 = view.findViewById(R.id.senior_class_row3);
        seniorYearSectionCopy = view.findViewById(R.id.senior_year_section_copy);
        universityClassRow = view.findViewById(R.id.university_class_row);
        return view;
    }

    /**
     * Blocking progress dialog showing the update message. It is made non-cancelable, so only
     * hideLoading closes it, as the identification callback does when it succeeds.
     */
    private void initLoadingDialog() {
        loadingDialog = new BaseDialog(getActivity(), R.style.LightDialog);
        loadingDialog.setContentView(R.layout.dialog_loading);
        TextView tv = (TextView) loadingDialog.findViewById(R.id.progress_dialog_text);
        tv.setVisibility(View.VISIBLE);
        tv.setText(R.string.profile_update_block_ui_message);
        loadingDialog.setCancelable(false);
    }

    protected void showLoading() {
        if (loadingDialog != null) {
            loadingDialog.show();
        }
    }

    final void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Sets up exactly one section from the edit type. The Gender type gets nothing here, and
     * SchoolClass reuses the school-info setup.
     */
    @Override
    protected void initData() {
        super.initData();
        if (profileEditType == ProfileEditType.Name.getValue()) {
            setupTextEdit(ProfileEditType.Name);
            // Only the Name and JiemoAccount types make the hint text below the input visible. The
            // account type keeps the layout's own hint text.
            requiredHintText.setText(R.string.edit_name_hint_message);
            requiredHintText.setVisibility(View.VISIBLE);
        } else if (profileEditType == ProfileEditType.JiemoAccount.getValue()) {
            setupTextEdit(ProfileEditType.JiemoAccount);
            nameInput.setHint(R.string.jiemo_account_hint);
            accountRow.setVisibility(View.VISIBLE);
            requiredHintText.setVisibility(View.VISIBLE);
        } else if (profileEditType == ProfileEditType.Birthday.getValue()) {
            setupBirthdayEdit();
        } else if (profileEditType == ProfileEditType.SchoolInfo.getValue()) {
            setupSchoolInfo();
        } else if (profileEditType == ProfileEditType.PersonalSignal.getValue()) {
            setupSignatureEdit();
        } else if (profileEditType == ProfileEditType.Home.getValue()) {
            setupHomeEdit();
        } else if (profileEditType != ProfileEditType.Gender.getValue()) {
            if (profileEditType == ProfileEditType.SeniorSchoolInfo.getValue()) {
                setupSeniorSchool();
            } else if (profileEditType == ProfileEditType.Club.getValue()) {
                setupClub();
            } else if (profileEditType == ProfileEditType.UnderGraduate.getValue()) {
                setupUndergraduate();
            } else if (profileEditType == ProfileEditType.SchoolClass.getValue()) {
                setupSchoolInfo();
            }
        }
    }

    /**
     * Hook called by isSchoolInfoValid with every result. It is empty here, so the check acts only
     * through its return value unless a subclass overrides it.
     */
    protected void onValidityChanged(boolean isValid) {
    }

    /**
     * Limits the signature to 40 characters and keeps the counter at the number of characters
     * left, e.g. 12 typed characters show 28.
     */
    private void setupSignatureEdit() {
        showSoftInput();
        signatureRow.setVisibility(View.VISIBLE);
        signatureInput.addTextChangedListener(new MaxLengthTextWatcher(signatureInput, 40) {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                updateSignatureCount(40 - s.length());
            }
        });
        // Shows the full budget of 40 first. Setting the saved signature below fires the watcher,
        // which then corrects the count.
        updateSignatureCount(40);
        if (currentUser != null) {
            signatureInput.setText(currentUser.getSignature());
            if (!TextUtils.isEmpty(currentUser.getSignature())) {
                // Moves the cursor after the saved text so that typing appends to it.
                signatureInput.setSelection(signatureInput.getText().toString().length());
            }
        }
    }

    /**
     * Checks in order. A loaded year list that lacks enrollYear makes it invalid, e.g. enrollYear
     * 0 against [2010, 2011]. An empty school id makes it invalid. A school without academies is
     * valid. Otherwise an academy must be chosen (index 0 or more).
     */
    protected boolean isSchoolInfoValid() {
        boolean isValid;
        if (!CollectionUtils.isEmpty(enrollYearOptions) && !enrollYearOptions.contains(enrollYear)) {
            isValid = false;
        } else if (TextUtils.isEmpty(schoolId)) {
            isValid = false;
        } else if (CollectionUtils.isEmpty(academies)) {
            isValid = true;
        } else if (selectedAcademyIndex >= 0) {
            isValid = true;
        } else {
            isValid = false;
        }
        onValidityChanged(isValid);
        return isValid;
    }

    /**
     * The Home type reuses the birthday row as a read-only summary. It has no arrow, no label row
     * and no picker, the title and label texts are replaced, and the age field shows an "unknown"
     * hint until a birthday is set.
     */
    private void setupHomeEdit() {
        birthdayClickable = false;
        homeTitleText.setText(R.string.home);
        homeLabelText.setText(R.string.birthday);
        birthdayAgeText.setHint(R.string.birthday_unknown);
        constellationText.setHint("");
        birthdayRow.setVisibility(View.VISIBLE);
        birthdayArrowImage.setVisibility(View.GONE);
        birthdayLabelRow.setVisibility(View.GONE);
        birthdayRow.setOnClickListener(this);
    }

    /**
     * Editable birthday row. When a birthday is saved, updateBirthday fills in the age and zodiac
     * at once; since the value equals the saved one, birthdayChanged stays false.
     */
    private void setupBirthdayEdit() {
        birthdayClickable = true;
        birthdayRow.setVisibility(View.VISIBLE);
        birthdayArrowImage.setVisibility(View.VISIBLE);
        birthdayLabelRow.setVisibility(View.VISIBLE);
        birthdayRow.setOnClickListener(this);
        if (birthdayMillis != 0) {
            updateBirthday(birthdayMillis);
        }
    }

    /**
     * Sets up the single-line input for Name or JiemoAccount; any other type gets only a
     * 20-character limit. The Name limit is 8 characters, the account limit 20.
     */
    private void setupTextEdit(ProfileEditType profileEditType) {
        // Same limit as the Name watcher below. It caps the cursor position when the saved name is
        // put into the field.
        int maxNameLength = 8;
        showSoftInput();
        editRow.setVisibility(View.VISIBLE);
        clearInputButton.setOnClickListener(this);
        if (profileEditType == ProfileEditType.JiemoAccount) {
            // For the account type, every change re-evaluates the Complete button. The clear
            // button is shown only while the field has text.
            nameInput.addTextChangedListener(new MaxLengthTextWatcher(nameInput, 20) {
                public void afterTextChanged(Editable s) {
                    super.afterTextChanged(s);
                    refreshActionButton();
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    super.onTextChanged(s, start, before, count);
                    clearInputButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
                }
            });
            // The watcher reacts only to later changes, so the clear button's visibility is set
            // here for the current content.
            clearInputButton.setVisibility(nameInput.length() > 0 ? View.VISIBLE : View.GONE);
        } else if (profileEditType == ProfileEditType.Name) {
            nameInput.addTextChangedListener(new MaxLengthTextWatcher(nameInput, 8) {
                public void afterTextChanged(Editable s) {
                    super.afterTextChanged(s);
                    refreshActionButton();
                }
            });
        } else {
            nameInput.addTextChangedListener(new MaxLengthTextWatcher(nameInput, 20));
        }
        if (currentUser != null) {
            if (profileEditType == ProfileEditType.Name) {
                nameInput.setText(currentUser.getName());
                if (!TextUtils.isEmpty(currentUser.getName())) {
                    int nameLength = currentUser.getName().length();
                    // The cursor goes to the end of the saved name but no further than 8. A
                    // 10-character saved name puts it at 8.
                    nameInput.setSelection(nameLength <= 8 ? nameLength : maxNameLength);
                }
            } else if (profileEditType == ProfileEditType.JiemoAccount) {
                UserConfigInfo currentUserConfig = AuthHelper.getInstance().getCurrentUserConfig();
                // The identification can be set only once. When the user config already holds one,
                // the screen closes straight away with a toast, and the soft keyboard is dismissed
                // through the input-method service.
                if ((currentUserConfig != null) && !currentUserConfig.isEmptyIdentification()) {
                    getActivity().finish();
                    Toaster.show(getActivity(), R.string.can_not_set_duplicately);
                    if (nameInput != null) {
                        ((InputMethodManager) AppContext.getContext().getSystemService("input_method")).hideSoftInputFromWindow(nameInput.getWindowToken(), 0);
                    }
                } else {
                    // Keeps Complete disabled until text is typed; refreshActionButton enables it
                    // later.
                    setActionEnabled(0);
                }
            }
        } else if (profileEditType == ProfileEditType.JiemoAccount) {
            setActionEnabled(0);
        }
    }

    /**
     * Wires the senior-school rows and restores the saved school, year and up to three class slots
     * from the cached user. It then starts loading the year options and builds the class numbers 1
     * to 100.
     */
    private void setupSeniorSchool() {
        seniorSchoolRow.setOnClickListener(this);
        seniorYearPickRow.setOnClickListener(this);
        seniorClassRow1.setOnClickListener(this);
        seniorClassRow2.setOnClickListener(this);
        seniorClassRow3.setOnClickListener(this);
        seniorSection.setVisibility(View.VISIBLE);
        // With no saved year, the year and class rows stay hidden until a year exists, see
        // onActivityResult.
        if (currentUser.getSeniorYear() == 0) {
            seniorYearSection.setVisibility(View.GONE);
        }
        if ((currentUser != null) && (currentUser.getSeniorSchool() != null) && !TextUtils.isEmpty(currentUser.getSeniorSchool().getId())) {
            seniorSchoolId = currentUser.getSeniorSchool().getId();
            seniorSchoolName = currentUser.getSeniorSchool().getName();
            seniorSchoolNameText.setText(seniorSchoolName);
        }
        if ((currentUser != null) && (currentUser.getSeniorYear() != 0)) {
            seniorYear = currentUser.getSeniorYear();
            refreshSeniorYearText();
        }
        if ((currentUser != null) && !TextUtils.isEmpty(currentUser.getSeniorClass())) {
            // The saved classes are a Base64 string (flag 2 is NO_WRAP) of the six-byte slot
            // array. For example, bytes {1, 3, 0, 0, 0, 0} restore slot 1 as class 3 with type
            // index 1 and leave slots 2 and 3 empty.
            seniorClassFlags = Base64.decode(currentUser.getSeniorClass(), 2);
            List<String> seniorClassGrade = Arrays.asList(AppContext.getContext().getResources().getStringArray(R.array.class_grade2));
            // A slot is shown only when its class number is non-zero. Type indexes other than 0, 1
            // and 2 leave the slot's name unset.
            if (seniorClassFlags[1] != 0) {
                seniorClassGrade1 = seniorClassFlags[1];
                if (seniorClassFlags[0] == 0) {
                    seniorClassName1 = seniorClassGrade.get(0).trim();
                } else if (seniorClassFlags[0] == 1) {
                    seniorClassName1 = seniorClassGrade.get(1).trim();
                } else if (seniorClassFlags[0] == 2) {
                    seniorClassName1 = seniorClassGrade.get(2).trim();
                }
                refreshSeniorClassText1();
            }
            if (seniorClassFlags[3] != 0) {
                seniorClassGrade2 = seniorClassFlags[3];
                if (seniorClassFlags[2] == 0) {
                    seniorClassName2 = seniorClassGrade.get(0).trim();
                } else if (seniorClassFlags[2] == 1) {
                    seniorClassName2 = seniorClassGrade.get(1).trim();
                } else if (seniorClassFlags[2] == 2) {
                    seniorClassName2 = seniorClassGrade.get(2).trim();
                }
                refreshSeniorClassText2();
            }
            if (seniorClassFlags[5] != 0) {
                seniorClassGrade3 = seniorClassFlags[5];
                if (seniorClassFlags[4] == 0) {
                    seniorClassName3 = seniorClassGrade.get(0).trim();
                } else if (seniorClassFlags[4] == 1) {
                    seniorClassName3 = seniorClassGrade.get(1).trim();
                } else if (seniorClassFlags[4] == 2) {
                    seniorClassName3 = seniorClassGrade.get(2).trim();
                }
                refreshSeniorClassText3();
            }
        }
        loadSeniorYears();
        initSeniorClassOptions();
        // Stores a per-user boolean keyed by the user id once the user has opened this section.
        // The club and graduate setups store similar keys.
        Preferences.get(AppContext.getContext()).setBoolean("profile_seniorSchool_showRedDot" + AuthHelper.getInstance().getCurrentUser().getId(), true);
    }

    /**
     * Wires the graduate-school and year rows and restores the saved values. It also starts
     * loading the year options that the year picker needs.
     */
    private void setupUndergraduate() {
        undergradSection.setVisibility(View.VISIBLE);
        undergradYearRow.setOnClickListener(this);
        graduateSchoolRow.setOnClickListener(this);
        // The year row is only offered once a graduate school exists; onActivityResult shows it
        // after one is picked.
        if (currentUser.getGraduateSchool() == null) {
            undergradYearRow.setVisibility(View.GONE);
        }
        if ((currentUser != null) && (currentUser.getGraduateSchool() != null) && !TextUtils.isEmpty(currentUser.getGraduateSchool().getSchoolId())) {
            graduateSchoolId = currentUser.getGraduateSchool().getSchoolId();
            graduateSchoolName = currentUser.getGraduateSchool().getSchoolName();
            graduateSchoolNameText.setText(graduateSchoolName);
        }
        // A saved year is restored only together with a saved graduate school.
        if ((currentUser != null) && (currentUser.getUndergraduateYear() != 0) && (currentUser.getGraduateSchool() != null)) {
            undergradYear = currentUser.getUndergraduateYear();
            refreshUndergradYearText();
        }
        loadUndergradYears();
        Preferences.get(AppContext.getContext()).setBoolean("profile_graduate_showRedDot" + AuthHelper.getInstance().getCurrentUser().getId(), true);
    }

    /**
     * Wires the school, academy, enrolment-year and class rows and restores the saved values. When
     * a school is saved, it starts fetching that school's academies so the saved academy can be
     * matched to a list position.
     */
    private void setupSchoolInfo() {
        schoolRow.setOnClickListener(this);
        schoolSection.setVisibility(View.VISIBLE);
        universityClassRow.setOnClickListener(this);
        academyRow.setOnClickListener(this);
        enrollYearRow.setOnClickListener(this);
        // A fresh list for every setup; loadAcademies clears and refills this same instance.
        academies = new ArrayList<>();
        if ((currentUser != null) && (currentUser.getSchool() != null) && !TextUtils.isEmpty(currentUser.getSchool().getId())) {
            schoolId = currentUser.getSchool().getId();
            schoolName = currentUser.getSchool().getName();
            schoolNameText.setText(schoolName);
            String academyId = null;
            degree = currentUser.getDegree();
            if (currentUser.getAcademy() != null) {
                academyRow.setVisibility(View.VISIBLE);
                academyText.setText(currentUser.getAcademy().getName());
                academyId = currentUser.getAcademy().getId();
            } else {
                academyRow.setVisibility(View.GONE);
            }
            // Stays -1 until loadAcademies finds the saved academy id in the fetched list.
            selectedAcademyIndex = -1;
            loadAcademies(schoolId, academyId);
        } else {
            selectedAcademyIndex = -1;
        }
        // The year is stored as a string. If it does not parse, enrollYear keeps its previous
        // value (0 on first setup), and the label is refreshed anyway.
        if ((currentUser != null) && !TextUtils.isEmpty(currentUser.getYear())) {
            try {
                enrollYear = Integer.parseInt(currentUser.getYear());
            } catch (Exception e) {
                e.printStackTrace();
            }
            refreshEnrollYearText();
        }
        if ((currentUser != null) && (currentUser.getUniversityClass() != 0)) {
            universityClass = currentUser.getUniversityClass();
            refreshUniversityClassText();
        }
        loadEnrollYears();
        initUniversityClassOptions();
    }

    /**
     * Wires the club rows and clear buttons and restores the saved club and position. Clear
     * buttons appear only next to non-empty values.
     */
    private void setupClub() {
        clubRow.setOnClickListener(this);
        clubPositionRow.setOnClickListener(this);
        clubSection.setVisibility(View.VISIBLE);
        clearClubButton.setOnClickListener(this);
        clearClubPositionButton.setOnClickListener(this);
        // Without a saved club there is nothing to hold a position, so the position row stays
        // hidden until a club is picked.
        if (currentUser.getClub() == null) {
            clubPositionRow.setVisibility(View.GONE);
        }
        if ((currentUser != null) && (currentUser.getClub() != null)) {
            clubId = currentUser.getClub().getId();
            clubName = currentUser.getClub().getName();
            clubPosition = currentUser.getClubPosition();
            if (!TextUtils.isEmpty(clubName)) {
                clearClubButton.setVisibility(View.VISIBLE);
                clubNameText.setText(clubName);
            }
            if (!TextUtils.isEmpty(clubPosition)) {
                clearClubPositionButton.setVisibility(View.VISIBLE);
                clubPositionText.setText(clubPosition);
            }
        }
        Preferences.get(AppContext.getContext()).setBoolean("profile_club_showRedDot" + AuthHelper.getInstance().getCurrentUser().getId(), true);
    }

    /**
     * Label is the year, the year suffix, then the degree. With enrollYear 2015 it starts with
     * "2015", which checkBeforeExit matches with startsWith against the saved year.
     */
    final void refreshEnrollYearText() {
        enrollYearText.setText(enrollYear + getString(R.string.year_text) + degree);
    }

    /**
     * Each slot label is its class number followed by the class suffix string, e.g. 3 followed by
     * the suffix.
     */
    final void refreshSeniorClassText1() {
        seniorClassText1.setText(seniorClassGrade1 + getString(R.string.identification_text));
    }

    final void refreshSeniorClassText2() {
        seniorClassText2.setText(seniorClassGrade2 + getString(R.string.identification_text));
    }

    final void refreshSeniorClassText3() {
        seniorClassText3.setText(seniorClassGrade3 + getString(R.string.identification_text));
    }

    final void refreshSeniorYearText() {
        seniorYearText.setText(seniorYear + getString(R.string.year_text));
    }

    final void refreshUniversityClassText() {
        universityClassText.setText(universityClass + getString(R.string.identification_text));
    }

    final void refreshUndergradYearText() {
        undergradYearText.setText(undergradYear + getString(R.string.year_text));
    }

    /**
     * Decides whether leaving needs a discard prompt by comparing what is shown or pending with
     * the cached user, per edit type. Home and Gender always fall through without finishing or
     * prompting.
     */
    final void checkBeforeExit() {
        if (profileEditType == ProfileEditType.Name.getValue()) {
            // Finishes only when the field is non-empty and equals the saved name. Both an edited
            // name and an emptied field bring up the prompt.
            if (!TextUtils.isEmpty(nameInput.getText().toString())
                    && (TextUtils.isEmpty(nameInput.getText().toString()) || nameInput.getText().toString().equals(currentUser.getName()))) {
                getActivity().finish();
            } else {
                showDiscardDialog();
            }
        } else if (profileEditType == ProfileEditType.PersonalSignal.getValue()) {
            // Prompts when the field was emptied while a signature is saved, or when the field
            // holds text that differs from the saved signature.
            if ((TextUtils.isEmpty(signatureInput.getText().toString()) && !TextUtils.isEmpty(currentUser.getSignature())) || (!TextUtils.isEmpty(signatureInput.getText().toString()) && !signatureInput.getText().toString().equals(currentUser.getSignature()))) {
                showDiscardDialog();
            } else {
                getActivity().finish();
            }
        } else if (profileEditType != ProfileEditType.Home.getValue()) {
            if (profileEditType == ProfileEditType.Club.getValue()) {
                // With a saved club, a different club name or position prompts. Without one, any
                // picked club name prompts.
                if ((currentUser.getClub() != null) && (!TextUtils.equals(clubName, currentUser.getClub().getName()) || !TextUtils.equals(clubPosition, currentUser.getClubPosition()))) {
                    showDiscardDialog();
                } else if ((currentUser.getClub() == null) && !TextUtils.isEmpty(clubName)) {
                    showDiscardDialog();
                } else {
                    getActivity().finish();
                }
            } else if (profileEditType == ProfileEditType.SeniorSchoolInfo.getValue()) {
                // The pending slots are encoded the same way as the stored value (Base64,
                // NO_WRAP), so the two can be compared as strings.
                String classText = Base64.encodeToString(seniorClassFlags, 2);
                if (currentUser.getSeniorSchool() != null) {
                    // With a saved school, an unset saved year depends only on whether a year
                    // label is shown. With a saved year, an empty saved class string counts as
                    // unchanged only while all three class-number bytes are still 0.
                    if ((currentUser.getSeniorYear() == 0) && TextUtils.isEmpty(seniorYearText.getText().toString())) {
                        getActivity().finish();
                    } else if ((currentUser.getSeniorYear() == 0) && !TextUtils.isEmpty(seniorYearText.getText().toString())) {
                        showDiscardDialog();
                    } else if (currentUser.getSeniorYear() != 0) {
                        if (TextUtils.isEmpty(currentUser.getSeniorClass())) {
                            if (seniorClassFlags[1] == 0 && seniorClassFlags[3] == 0 && seniorClassFlags[5] == 0) {
                                getActivity().finish();
                            } else {
                                showDiscardDialog();
                            }
                        } else if (TextUtils.equals(currentUser.getSeniorClass(), classText)) {
                            getActivity().finish();
                        } else {
                            showDiscardDialog();
                        }
                    }
                } else if (TextUtils.isEmpty(seniorSchoolId) && TextUtils.isEmpty(seniorYearText.getText().toString())) {
                    getActivity().finish();
                } else {
                    showDiscardDialog();
                }
            } else if (profileEditType == ProfileEditType.JiemoAccount.getValue()) {
                // Prompts only for non-empty text that differs from the saved identification; an
                // empty field leaves at once.
                if (!TextUtils.isEmpty(nameInput.getText().toString()) && !nameInput.getText().toString().equals(currentUser.getIdentification())) {
                    showDiscardDialog();
                } else {
                    getActivity().finish();
                }
            } else if (profileEditType == ProfileEditType.Birthday.getValue()) {
                if (birthdayChanged) {
                    showDiscardDialog();
                } else {
                    getActivity().finish();
                }
            } else if (profileEditType != ProfileEditType.SchoolInfo.getValue() && profileEditType != ProfileEditType.SchoolClass.getValue()) {
                if (profileEditType == ProfileEditType.UnderGraduate.getValue()) {
                    // With a saved graduate school, a different school name or year prompts.
                    // Without one, any shown school or year text prompts.
                    if (currentUser.getGraduateSchool() != null && (!graduateSchoolNameText.getText().toString()
                            .equals(currentUser.getGraduateSchool().getSchoolName()) || undergradYear != currentUser.getUndergraduateYear())) {
                        showDiscardDialog();
                    } else if (currentUser.getGraduateSchool() == null && (!TextUtils.isEmpty(graduateSchoolNameText.getText().toString())
                            || !TextUtils.isEmpty(undergradYearText.getText().toString()))) {
                        showDiscardDialog();
                    } else {
                        getActivity().finish();
                    }
                }
            } else if (currentUser.getSchool() != null && schoolNameText.getText().toString().equals(currentUser.getSchool().getName())
                    && academyText.getText().toString().equals(currentUser.getAcademy() != null ? currentUser.getAcademy().getName() : "")
                    && currentUser.getYear() != null
                    && enrollYearText.getText().toString().startsWith(currentUser.getYear()) && TextUtils.equals(degree, currentUser.getDegree())
                    && universityClass == currentUser.getUniversityClass()) {
                getActivity().finish();
            } else {
                showDiscardDialog();
            }
        }
    }

    /**
     * The dialog is built once and reused. OK finishes the activity without saving, and Cancel
     * only closes the dialog.
     */
    private void showDiscardDialog() {
        if (discardDialog == null) {
            discardDialog = new JiemoDialogBuilder(getActivity()).setMessage(R.string.confirm_cancel_message).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int which) {
                    getActivity().finish();
                }
            }).setNegativeButton(R.string.cancel_text, null).show();
        }
        if (!discardDialog.isShowing()) {
            discardDialog.show();
        }
    }

    private void showNoChangeToast() {
        Toaster.show(getActivity(), R.string.no_change);
    }

    /**
     * Validates the pending edit for the current type. It then shows a toast, opens a
     * confirmation, or sends the update request; most requests run behind the blocking loading
     * fragment, whose back action cancels the request.
     */
    final void submit() {
        hideSoftInput();
        String newName;
        if (profileEditType == ProfileEditType.Name.getValue()) {
            newName = nameInput.getText().toString();
            // Checks in this order: unchanged after trimming gives the no-change toast, whitespace
            // only gives the invalid hint, fewer than 2 or more than 8 characters give length
            // toasts. For example "  " gives the invalid hint, "A" is too short, and "" is too
            // short too, because its trimmed form is empty and so is the text itself.
            if (!TextUtils.isEmpty(newName.trim()) && currentUser != null && newName.trim().equals(currentUser.getName())) {
                showNoChangeToast();
            } else if (!TextUtils.isEmpty(newName) && TextUtils.isEmpty(newName.trim())) {
                Toaster.show(getActivity(), R.string.toast_name_incorrect_hint);
            } else if (newName.length() < 2) {
                Toaster.show(getActivity(), R.string.name_length_too_short);
            } else if (newName.length() > 8) {
                Toaster.show(getActivity(), getString(R.string.name_length_too_long, Integer.valueOf(8)));
            } else if (!FileUtils.isInNameList(newName)) {
                showConfirmDialog();
            } else {
                LoadingDialogFragment.newInstanceFromResIdDefault(R.string.profile_update_block_ui_message).showByTag(getChildFragmentManager(), "ProfileEditFragment");
                // On success finishWithResult sets the refresh flags and closes the screen.
                new UpdateUserInfoRequest(getActivity(), getLoaderManager(), new AbstractApiCallbacks<UserInfo>() {
                    protected void onSuccessResult(UserInfo userInfo) {
                        finishWithResult();
                    }
                }).updateName(newName);
            }
        } else if (profileEditType == ProfileEditType.JiemoAccount.getValue()) {
            newName = nameInput.getText().toString();
            // Accepts 6 to 20 characters, then checks the allowed characters, then the reserved
            // list, and only then asks for final confirmation. For example, "abc" with 3
            // characters gets the length dialog.
            if (!TextUtils.isEmpty(newName) && newName.length() >= 6 && newName.length() <= 20) {
                if (!Utils.isIdentificationWellFormed(newName)) {
                    showInvalidCharDialog();
                } else if (!Utils.isIdentificationAvailable(newName)) {
                    showReservedNameDialog();
                } else {
                    confirmIdentification(newName);
                }
            } else if (!TextUtils.isEmpty(newName) && (newName.length() < 6 || newName.length() > 20)) {
                showLengthErrorDialog();
            }
        } else if (profileEditType == ProfileEditType.Birthday.getValue()) {
            // 0 means no birthday has been picked or saved, which counts as missing information; a
            // value equal to the saved one gives the no-change toast.
            if (birthdayMillis != 0) {
                if (birthdayMillis == currentUser.getBirth()) {
                    showNoChangeToast();
                } else {
                    final UpdateUserInfoRequest request = new UpdateUserInfoRequest(getActivity(), getLoaderManager(), new ProfileEditUpdateCallback(this, " Birthday"));
                    LoadingDialogFragment.newInstanceFromResIdDefault(R.string.profile_update_block_ui_message).setLoadingBackListener(new LoadingBackListener() {
                        public void onLoadingBack() {
                            request.cancel();
                        }
                    }).showByTag(getChildFragmentManager(), "ProfileEditFragment");
                    request.updateBirth(birthdayMillis);
                }
            } else {
                showMissingInfoToast();
            }
        } else if (profileEditType != ProfileEditType.SchoolInfo.getValue() && profileEditType != ProfileEditType.SchoolClass.getValue()) {
            if (profileEditType == ProfileEditType.PersonalSignal.getValue()) {
                newName = signatureInput.getText().toString();
                if (!TextUtils.isEmpty(newName)) {
                    // Line breaks are removed before the comparison and before sending, so text
                    // that differs only by newlines counts as unchanged.
                    newName = newName.replace("\n", "");
                    if (currentUser != null && newName.equals(currentUser.getSignature())) {
                        showNoChangeToast();
                        return;
                    }
                } else if (currentUser != null && TextUtils.isEmpty(currentUser.getSignature())) {
                    showNoChangeToast();
                    return;
                }
                final UpdateUserInfoRequest updateUserInfoRequest = new UpdateUserInfoRequest(getActivity(), getLoaderManager(), new ProfileEditUpdateCallback(this, " PersonalSignal"));
                LoadingDialogFragment.newInstanceFromResIdDefault(R.string.profile_update_block_ui_message).setLoadingBackListener(new LoadingBackListener() {
                    public void onLoadingBack() {
                        updateUserInfoRequest.cancel();
                    }
                }).showByTag(getChildFragmentManager(), "ProfileEditFragment");
                updateUserInfoRequest.updateSignature(newName);
            } else if (profileEditType == ProfileEditType.SeniorSchoolInfo.getValue()) {
                // A school must be picked. When the saved school, year and encoded classes all
                // match, the no-change toast is shown. An empty saved class string matches only
                // when no slot has a class number.
                if (!TextUtils.isEmpty(seniorSchoolId)) {
                    String classText = Base64.encodeToString(seniorClassFlags, 2);
                    if (currentUser != null && currentUser.getSeniorSchool() != null) {
                        if (!TextUtils.isEmpty(currentUser.getSeniorClass())) {
                            if (TextUtils.equals(classText, currentUser.getSeniorClass()) && seniorYear == currentUser.getSeniorYear()
                                    && TextUtils.equals(seniorSchoolId, currentUser.getSeniorSchool().getId())) {
                                showNoChangeToast();
                                return;
                            }
                        } else if (seniorClassFlags[1] == 0 && seniorClassFlags[3] == 0 && seniorClassFlags[5] == 0 && seniorYear == currentUser.getSeniorYear()
                                && TextUtils.equals(seniorSchoolId, currentUser.getSeniorSchool().getId())) {
                            showNoChangeToast();
                            return;
                        }
                    }
                    updateSeniorSchool(seniorSchoolId, seniorYear, classText, " SeniorSchoolInfo");
                } else {
                    showMissingInfoToast();
                }
            } else if (profileEditType == ProfileEditType.Club.getValue()) {
                // The club update is sent without a no-change check, including the empty id and
                // position left by the clear button.
                updateClub(clubId, clubPosition, " ClubInfo");
            } else if (profileEditType != ProfileEditType.Home.getValue() && profileEditType != ProfileEditType.Gender.getValue()
                    && profileEditType == ProfileEditType.UnderGraduate.getValue()) {
                // The graduate-school update is sent without a change check and without the
                // loading fragment.
                updateGraduateSchool(graduateSchoolId, undergradYear, "graduateEnrollment");
            }
        } else if (isAcademyRequired) {
            if (!CollectionUtils.isEmpty(academies) && selectedAcademyIndex >= 0 && !CollectionUtils.isEmpty(enrollYearOptions) && enrollYearOptions.contains(enrollYear)) {
                String newAcademyId = academies.get(selectedAcademyIndex).getId();
                // Same school, academy, year, degree and class as saved: nothing to send.
                if (currentUser != null && currentUser.getSchool() != null && currentUser.getSchool().getId().equals(schoolId) && currentUser.getAcademy() != null
                        && newAcademyId.equals(currentUser.getAcademy().getId()) && !TextUtils.isEmpty(currentUser.getYear())
                        && currentUser.getYear().equals(String.valueOf(enrollYear))
                        && StringUtils.equalsNullSafe((CharSequence) degree, (CharSequence) currentUser.getDegree())
                        && currentUser.getUniversityClass() == universityClass) {
                    showNoChangeToast();
                } else if (currentUser != null && currentUser.getSchool() != null && currentUser.getAcademy() != null && !TextUtils.isEmpty(currentUser.getYear())
                        && currentUser.getSchool().getId().equals(schoolId) && newAcademyId.equals(currentUser.getAcademy().getId())
                        && currentUser.getYear().equals(String.valueOf(enrollYear))
                        && StringUtils.equalsNullSafe((CharSequence) degree, (CharSequence) currentUser.getDegree())
                        && currentUser.getUniversityClass() != universityClass) {
                    updateSchool(newAcademyId, enrollYear, universityClass, " SchoolInfo");
                } else {
                    // Any other difference (school, academy, year or degree) asks for confirmation
                    // before updating.
                    confirmSchoolChange(newAcademyId, enrollYear, universityClass);
                }
            } else {
                showMissingInfoToast();
            }
        } else if (!TextUtils.isEmpty(schoolId) && !CollectionUtils.isEmpty(enrollYearOptions) && enrollYearOptions.contains(enrollYear)) {
            if (currentUser != null && currentUser.getSchool() != null && currentUser.getSchool().getId().equals(schoolId)
                    && !TextUtils.isEmpty(currentUser.getYear()) && currentUser.getYear().equals(String.valueOf(enrollYear))
                    && currentUser.getUniversityClass() == universityClass) {
                showNoChangeToast();
            } else {
                updateSchool(schoolId, enrollYear, universityClass, " SchoolInfo");
            }
        } else {
            showMissingInfoToast();
        }
    }

    /**
     * Left: cancel icon, and its click runs checkBeforeExit. Middle: title of the edit type.
     * Right: Complete button, which runs submit.
     */
    @Override
    public ActionBarConfigurer getActionBarConfigurer() {
        return new ProfileEditActionBar(this) {
            public ActionBarConfigurer configLeftView(View leftView) {
                ((ImageView) leftView.findViewById(R.id.icon_image)).setImageResource(R.drawable.ic_cancel);
                return this;
            }

            public ActionBarConfigurer configMiddleView(View middleView) {
                TextView titleText = (TextView) middleView.findViewById(R.id.main_title_text);
                titleText.setText(getEditTypeTitle());
                if (profileEditType == ProfileEditType.Name.getValue()) {
                    TextView subTitleText = (TextView) middleView.findViewById(R.id.sub_title_text);
                    subTitleText.setVisibility(View.VISIBLE);
                    // 85 is Gravity.BOTTOM (80) combined with Gravity.RIGHT (5), used when a
                    // subtitle is shown next to the title.
                    titleText.setGravity(85);
                    subTitleText.setText(R.string.edit_name_middle_title_sub);
                } else if (profileEditType == ProfileEditType.PersonalSignal.getValue()) {
                    TextView subTitleText = (TextView) middleView.findViewById(R.id.sub_title_text);
                    subTitleText.setVisibility(View.VISIBLE);
                    titleText.setGravity(85);
                    subTitleText.setText(R.string.edit_personal_middle_title_sub);
                }
                return this;
            }

            public ActionBarConfigurer configRightView(View rightView) {
                actionButton = (ActionbarButton) rightView.findViewById(R.id.action_button);
                actionButton.setText(R.string.complete_text);
                actionButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        submit();
                    }
                });
                // Kept so that setActionEnabled can enable or disable the whole right-hand view
                // later.
                actionButtonView = rightView;
                return this;
            }

            public ActionBarConfigurer configLeftViewClickListener(View leftViewClick) {
                leftViewClick.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        checkBeforeExit();
                    }
                });
                return this;
            }
        };
    }

    private void showMissingInfoToast() {
        Toaster.show(getActivity(), R.string.missing_information);
    }

    /**
     * Shows the blocking loading fragment, whose back action cancels the request. The result is
     * handled by ProfileEditClubCallback.
     */
    private void updateClub(String clubId, String clubPosition, String logKey) {
        final UpdateClubRequest request = new UpdateClubRequest(getActivity(), getLoaderManager(), new ProfileEditClubCallback(this));
        LoadingDialogFragment.newInstanceFromResIdDefault(R.string.profile_update_block_ui_message).setLoadingBackListener(new LoadingBackListener() {
            public void onLoadingBack() {
                request.cancel();
            }
        }).showByTag(getChildFragmentManager(), "ProfileEditFragment");
        request.updateClub(clubId, clubPosition);
    }

    private void updateGraduateSchool(String schoolId, int selectYear, String logKey) {
        new UpdateGraduateSchoolRequest(getActivity(), getLoaderManager(), new ProfileEditUpdateCallback(this, logKey)).updateGraduateSchool(schoolId, selectYear);
    }

    /**
     * The first argument is an academy id, or the school id for schools without academies. The
     * year is sent as a string together with the current degree field.
     */
    private void updateSchool(String academyId, int year, int universityClass, String logTag) {
        final UpdateSchoolRequest request = new UpdateSchoolRequest(getActivity(), getLoaderManager(), new ProfileEditUpdateCallback(this, logTag));
        LoadingDialogFragment.newInstanceFromResIdDefault(R.string.profile_update_block_ui_message).setLoadingBackListener(new LoadingBackListener() {
            public void onLoadingBack() {
                request.cancel();
            }
        }).showByTag(getChildFragmentManager(), "ProfileEditFragment");
        request.updateSchool(academyId, String.valueOf(year), degree, universityClass);
    }

    private void updateSeniorSchool(String seniorSchoolId, int seniorYear, String seniorClass, String logTag) {
        final UpdateSeniorSchoolRequest request = new UpdateSeniorSchoolRequest(getActivity(), getLoaderManager(), new ProfileEditUpdateCallback(this, logTag));
        LoadingDialogFragment.newInstanceFromResIdDefault(R.string.profile_update_block_ui_message).setLoadingBackListener(new LoadingBackListener() {
            public void onLoadingBack() {
                request.cancel();
            }
        }).showByTag(getChildFragmentManager(), "ProfileEditFragment");
        request.updateSeniorSchool(seniorSchoolId, seniorYear, seniorClass);
    }

    /**
     * Overrides the success handling so that the new identification is returned to the caller
     * under "bundle_name" with RESULT_OK before the activity closes.
     */
    final void updateIdentification(final String identification, String logTag) {
        final UpdateIdentificationRequest request = new UpdateIdentificationRequest(getActivity(), getLoaderManager(), new ProfileEditUpdateCallback(this, logTag) {
            public void onUpdated(Context context) {
                hideLoading();
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("bundle_name", identification);
                intent.putExtras(bundle);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        });
        LoadingDialogFragment.newInstanceFromResIdDefault(R.string.profile_update_block_ui_message).setLoadingBackListener(new LoadingBackListener() {
            public void onLoadingBack() {
                request.cancel();
            }
        }).showByTag(getChildFragmentManager(), "ProfileEditFragment");
        request.updateIdentification(identification);
    }

    /**
     * The edit-type value is a direct index into the profile_edit_title string array, so that
     * array's order must follow the ProfileEditType values.
     */
    final String getEditTypeTitle() {
        return titles[profileEditType];
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clear_club_button:
                // Clearing the club also clears its position and id and hides the position row, so
                // a position can never be submitted without a club.
                if (clubNameText != null) {
                    clubName = "";
                    clubNameText.setText("");
                    clubPosition = "";
                    clubPositionText.setText("");
                    clubId = "";
                    clubPositionRow.setVisibility(View.GONE);
                    clearClubButton.setVisibility(View.GONE);
                }
                break;
            case R.id.clear_input_button:
                nameInput.setText("");
                break;
            case R.id.clear_club_position_button:
                if (clubPositionText != null) {
                    clubPosition = "";
                    clubPositionText.setText("");
                }
                break;
            case R.id.academy_row:
                showAcademyPicker();
                break;
            case R.id.birthday_row:
                // For the Home type birthdayClickable is false, so the tap is ignored.
                if (birthdayClickable) {
                    showBirthdayPicker();
                    break;
                }
                doNothing();
                break;
            case R.id.club_row: {
                // Each selection screen is started for a result with ANIMATION_UP set; the request
                // code routes its answer in onActivityResult.
                Bundle b = new Bundle();
                b.putBoolean("ANIMATION_UP", true);
                FragmentUtils.startFragmentForResult(this, new SelectClubFragment(), b, REQUEST_CLUB);
                break;
            }
            case R.id.club_position_row: {
                Bundle b = new Bundle();
                b.putBoolean("ANIMATION_UP", true);
                // Passes the position currently shown under "bundle_name" to the position screen.
                b.putString("bundle_name", clubPositionText.getText().toString());
                FragmentUtils.startFragmentForResult(this, new ClubPositionSelectFragment(), b, REQUEST_CLUB_POSITION);
                break;
            }
            case R.id.birthday_pick_row:
                showBirthdayPicker();
                break;
            case R.id.enroll_year_row:
                showEnrollYearPicker();
                break;
            case R.id.undergrad_year_row:
                showUndergradYearPicker();
                break;
            case R.id.graduate_row: {
                Bundle b = new Bundle();
                b.putBoolean("ANIMATION_UP", true);
                FragmentUtils.startFragmentForResult(this, new SelectSchoolFragment(), b, REQUEST_GRADUATE_SCHOOL);
                break;
            }
            case R.id.university_class_row:
                showUniversityClassPicker();
                break;
            case R.id.school_row: {
                Bundle b = new Bundle();
                b.putBoolean("ANIMATION_UP", true);
                FragmentUtils.startFragmentForResult(this, new SelectSchoolFragment(), b, REQUEST_SCHOOL);
                break;
            }
            case R.id.senior_school_row: {
                Bundle b = new Bundle();
                b.putBoolean("ANIMATION_UP", true);
                FragmentUtils.startFragmentForResult(this, new SelectSeniorSchoolFragment(), b, REQUEST_SENIOR_SCHOOL);
                break;
            }
            case R.id.senior_class_row1:
                showSeniorClassPicker(1);
                break;
            case R.id.senior_class_row3:
                showSeniorClassPicker(3);
                break;
            case R.id.senior_class_row2:
                showSeniorClassPicker(2);
                break;
            case R.id.senior_year_pick_row:
                showSeniorYearPicker();
                break;
            default:
                break;
        }
    }

    /**
     * If the year options have not arrived, the method shows a toast, fetches them again and
     * returns; the user has to tap again. With no year set, it defaults to the seventh option, so
     * the list needs at least seven entries.
     */
    private void showUndergradYearPicker() {
        if (CollectionUtils.isEmpty(undergradYearOptions)) {
            Toaster.showLong(AppContext.getContext(), R.string.load_data_tip);
            loadUndergradYears();
            return;
        }
        if (undergradYear == 0) {
            undergradYear = undergradYearOptions.get(6).intValue();
        }
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.wheel_view, null);
        final WheelView yearWheel = (WheelView) view.findViewById(R.id.year);
        yearWheel.addChangingListener(undergradYearListener);
        yearWheel.setAdapter(new ListWheelAdapter<>(undergradYearOptions));
        yearWheel.setCurrentItem(indexOfUndergradYear(undergradYear));
        yearWheel.setTextSize(ViewUtils.getDimensionPixelSize(getActivity(), R.dimen.text_size_s33));
        yearWheel.setVisibleItems(3);
        yearWheel.setCyclic(false);
        JiemoDialogBuilder dialogBuilder = new JiemoDialogBuilder(getActivity());
        dialogBuilder.addView(view);
        dialogBuilder.setTitle(R.string.year);
        dialogBuilder.setPositiveButton(R.string.ok, null);
        BaseDialog dialog = dialogBuilder.show();
        // When the dialog closes by any route, the year is read from the wheel's final position,
        // so dismissing without OK also keeps the choice.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
                undergradYear = getUndergradYearAt(yearWheel.getCurrentItem());
                refreshUndergradYearText();
            }
        });
        dialog.show();
        // Refreshed right away so a default picked above is visible while the wheel is open.
        refreshUndergradYearText();
    }

    /**
     * The class options are always 1 to 100 here, so no loading check is needed; an unset class
     * defaults to the first option, 1.
     */
    private void showUniversityClassPicker() {
        if (universityClass == 0) {
            universityClass = universityClassOptions.get(0).intValue();
        }
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.datepicker_schoolyear, null);
        final WheelView classWheel = (WheelView) view.findViewById(R.id.year);
        classWheel.addChangingListener(universityClassListener);
        classWheel.setAdapter(new ListWheelAdapter<>(universityClassOptions));
        classWheel.setCurrentItem(indexOfUniversityClass(universityClass));
        classWheel.setTextSize(ViewUtils.getDimensionPixelSize(getActivity(), R.dimen.text_size_s33));
        classWheel.setVisibleItems(3);
        classWheel.setCyclic(false);
        JiemoDialogBuilder dialogBuilder = new JiemoDialogBuilder(getActivity());
        dialogBuilder.addView(view);
        dialogBuilder.setTitle(R.string.university_class_label);
        dialogBuilder.setPositiveButton(R.string.ok, null);
        BaseDialog dialog = dialogBuilder.show();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
                universityClass = getUniversityClassAt(classWheel.getCurrentItem());
                refreshUniversityClassText();
            }
        });
        dialog.show();
        refreshUniversityClassText();
    }

    /**
     * Replaces seniorYearOptions on success; a failed fetch leaves the list empty, and the picker
     * then retries.
     */
    private void loadSeniorYears() {
        new FetchYearRequest(getActivity(), getLoaderManager(), new AbstractApiCallbacks<List<Integer>>() {
            protected void onSuccessResult(List<Integer> years) {
                seniorYearOptions = years;
            }
        }).load();
    }

    /**
     * Same flow as the undergraduate picker; the default for an unset year is the sixth option.
     */
    private void showSeniorYearPicker() {
        if (CollectionUtils.isEmpty(seniorYearOptions)) {
            Toaster.showLong(AppContext.getContext(), R.string.load_data_tip);
            loadSeniorYears();
            return;
        }
        if (seniorYear == 0) {
            seniorYear = seniorYearOptions.get(5).intValue();
        }
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.wheel_view, null);
        final WheelView yearWheel = (WheelView) view.findViewById(R.id.year);
        yearWheel.addChangingListener(seniorYearListener);
        yearWheel.setAdapter(new ListWheelAdapter<>(seniorYearOptions));
        yearWheel.setCurrentItem(indexOfSeniorYear(seniorYear));
        yearWheel.setTextSize(ViewUtils.getDimensionPixelSize(getActivity(), R.dimen.text_size_s33));
        yearWheel.setVisibleItems(3);
        yearWheel.setCyclic(false);
        JiemoDialogBuilder dialogBuilder = new JiemoDialogBuilder(getActivity());
        dialogBuilder.addView(view);
        dialogBuilder.setTitle(R.string.year);
        dialogBuilder.setPositiveButton(R.string.ok, null);
        BaseDialog dialog = dialogBuilder.show();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
                seniorYear = getSeniorYearAt(yearWheel.getCurrentItem());
                refreshSeniorYearText();
            }
        });
        dialog.show();
        refreshSeniorYearText();
    }

    /**
     * Values 1 to 100 (i < 101), so every class number fits in a signed byte (at most 127) when
     * stored in seniorClassFlags.
     */
    private void initSeniorClassOptions() {
        seniorClassOptions = new ArrayList<>();
        for (int i = 1; i < 101; i++) {
            seniorClassOptions.add(Integer.valueOf(i));
        }
    }

    private void initUniversityClassOptions() {
        universityClassOptions = new ArrayList<>();
        for (int i = 1; i < 101; i++) {
            universityClassOptions.add(Integer.valueOf(i));
        }
    }

    /**
     * Opens a two-wheel picker for slot 1, 2 or 3: a class number wheel and a class-type wheel.
     * Numbers go to the odd bytes of seniorClassFlags, type indexes to the even ones.
     */
    private void showSeniorClassPicker(final int labelIndex) {
        if (labelIndex == 1) {
            // An empty slot is marked as used with number 1 before the wheel opens, so its label
            // and encoding show a value straight away.
            if (seniorClassFlags[1] == 0) {
                seniorClassFlags[1] = 1;
                seniorClassGrade1 = seniorClassOptions.get(0).intValue();
            }
        } else if (labelIndex == 2) {
            if (seniorClassFlags[3] == 0) {
                seniorClassFlags[3] = 1;
                seniorClassGrade2 = seniorClassOptions.get(0).intValue();
            }
        } else if (labelIndex == 3 && seniorClassFlags[5] == 0) {
            seniorClassFlags[5] = 1;
            seniorClassGrade3 = seniorClassOptions.get(0).intValue();
        }
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.datepicker_schooltype, null);
        final WheelView gradeWheel = (WheelView) view.findViewById(R.id.classgrade);
        if (labelIndex == 1) {
            gradeWheel.addChangingListener(seniorClass1Listener);
        } else if (labelIndex == 2) {
            gradeWheel.addChangingListener(seniorClass2Listener);
        } else if (labelIndex == 3) {
            gradeWheel.addChangingListener(seniorClass3Listener);
        }
        gradeWheel.setAdapter(new ListWheelAdapter<>(seniorClassOptions));
        if (labelIndex == 1) {
            gradeWheel.setCurrentItem(indexOfSeniorClass(seniorClassGrade1));
        } else if (labelIndex == 2) {
            gradeWheel.setCurrentItem(indexOfSeniorClass(seniorClassGrade2));
        } else if (labelIndex == 3) {
            gradeWheel.setCurrentItem(indexOfSeniorClass(seniorClassGrade3));
        }
        gradeWheel.setTextSize(ViewUtils.getDimensionPixelSize(getActivity(), R.dimen.text_size_s33));
        gradeWheel.setVisibleItems(3);
        gradeWheel.setCyclic(false);
        WheelView nameWheel = (WheelView) view.findViewById(R.id.classtype);
        // Resets the type byte and name of the first slot, in order 1, 2, 3, whose number byte is
        // still 0. A slot marked above is no longer 0, so this touches an earlier empty slot if
        // there is one.
        if (seniorClassFlags[1] == 0) {
            seniorClassFlags[0] = 0;
            seniorClassName1 = classGradeNames.get(0).trim();
        } else if (seniorClassFlags[3] == 0) {
            seniorClassFlags[2] = 0;
            seniorClassName2 = classGradeNames.get(0).trim();
        } else if (seniorClassFlags[5] == 0) {
            seniorClassFlags[4] = 0;
            seniorClassName3 = classGradeNames.get(0).trim();
        }
        // Stores the chosen type position as the slot's even byte, e.g. position 2 on slot 3 sets
        // byte 4 to 2.
        nameWheel.addChangingListener(new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, final int newValue) {
                handler.post(new Runnable() {
                    public void run() {
                        if (labelIndex == 1) {
                            seniorClassFlags[0] = (byte) newValue;
                            seniorClassName1 = classGradeNames.get(newValue);
                        } else if (labelIndex == 2) {
                            seniorClassFlags[2] = (byte) newValue;
                            seniorClassName2 = classGradeNames.get(newValue);
                        } else if (labelIndex == 3) {
                            seniorClassFlags[4] = (byte) newValue;
                            seniorClassName3 = classGradeNames.get(newValue);
                        }
                    }
                });
            }
        });
        nameWheel.setAdapter(new ListWheelAdapter<>(classGradeNames));
        // The type wheel starts at the type index already stored for this slot.
        if (labelIndex == 1) {
            nameWheel.setCurrentItem(seniorClassFlags[0]);
        } else if (labelIndex == 2) {
            nameWheel.setCurrentItem(seniorClassFlags[2]);
        } else if (labelIndex == 3) {
            nameWheel.setCurrentItem(seniorClassFlags[4]);
        }
        nameWheel.setTextSize(ViewUtils.getDimensionPixelSize(getActivity(), R.dimen.text_size_s33));
        nameWheel.setVisibleItems(3);
        nameWheel.setCyclic(false);
        JiemoDialogBuilder dialogBuilder = new JiemoDialogBuilder(getActivity());
        dialogBuilder.addView(view);
        dialogBuilder.setTitle(R.string.senior_class_type);
        dialogBuilder.setPositiveButton(R.string.ok, null);
        BaseDialog dialog = dialogBuilder.show();
        // When the dialog closes, the number wheel's position becomes the slot's class number,
        // both in its field and in its odd byte. Position 4 gives class 5.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
                int newValue = gradeWheel.getCurrentItem();
                if (labelIndex == 1) {
                    seniorClassGrade1 = getSeniorClassAt(newValue);
                    seniorClassFlags[1] = (byte) seniorClassGrade1;
                } else if (labelIndex == 2) {
                    seniorClassGrade2 = getSeniorClassAt(newValue);
                    seniorClassFlags[3] = (byte) seniorClassGrade2;
                } else if (labelIndex == 3) {
                    seniorClassGrade3 = getSeniorClassAt(newValue);
                    seniorClassFlags[5] = (byte) seniorClassGrade3;
                }
            }
        });
        dialog.show();
        // Shows the slot's current number at once; later changes come through the number-wheel
        // listeners.
        if (labelIndex == 1) {
            refreshSeniorClassText1();
        } else if (labelIndex == 2) {
            refreshSeniorClassText2();
        } else if (labelIndex == 3) {
            refreshSeniorClassText3();
        }
    }

    private void loadEnrollYears() {
        new FetchYearRequest(getActivity(), getLoaderManager(), new AbstractApiCallbacks<List<Integer>>() {
            protected void onSuccessResult(List<Integer> years) {
                enrollYearOptions = years;
            }
        }).load();
    }

    private void loadUndergradYears() {
        new FetchYearRequest(getActivity(), getLoaderManager(), new AbstractApiCallbacks<List<Integer>>() {
            protected void onSuccessResult(List<Integer> years) {
                undergradYearOptions = years;
            }
        }).load();
    }

    /**
     * Same loading guard as the other year pickers. An unset year defaults to the first option,
     * and an unset saved degree defaults to the first degree name.
     */
    private void showEnrollYearPicker() {
        if (CollectionUtils.isEmpty(enrollYearOptions)) {
            Toaster.showLong(AppContext.getContext(), R.string.load_data_tip);
            loadEnrollYears();
            return;
        }
        if (enrollYear == 0) {
            enrollYear = enrollYearOptions.get(0).intValue();
        }
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.datepicker_schooltype, null);
        final WheelView yearWheel = (WheelView) view.findViewById(R.id.classgrade);
        yearWheel.addChangingListener(enrollYearListener);
        yearWheel.setAdapter(new ListWheelAdapter<>(enrollYearOptions));
        yearWheel.setCurrentItem(indexOfEnrollYear(enrollYear));
        yearWheel.setTextSize(ViewUtils.getDimensionPixelSize(getActivity(), R.dimen.text_size_s33));
        yearWheel.setVisibleItems(3);
        yearWheel.setCyclic(false);
        WheelView degreeWheel = (WheelView) view.findViewById(R.id.classtype);
        // Degree names come from op_school_degree2; the wheel position picks one, and it is
        // trimmed before being stored in degree.
        final List<String> degreeNames = Arrays.asList(AppContext.getContext().getResources().getStringArray(R.array.op_school_degree2));
        if (TextUtils.isEmpty(currentUser.getDegree())) {
            degree = degreeNames.get(0).trim();
        }
        degreeWheel.addChangingListener(new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, final int newValue) {
                handler.post(new Runnable() {
                    public void run() {
                        degree = degreeNames.get(newValue).trim();
                    }
                });
            }
        });
        degreeWheel.setAdapter(new ListWheelAdapter<>(degreeNames));
        // The degree wheel opens at the position of the current degree in this list.
        degreeWheel.setCurrentItem(degreeNames.indexOf(degree));
        degreeWheel.setTextSize(ViewUtils.getDimensionPixelSize(getActivity(), R.dimen.text_size_s33));
        degreeWheel.setVisibleItems(3);
        degreeWheel.setCyclic(false);
        JiemoDialogBuilder dialogBuilder = new JiemoDialogBuilder(getActivity());
        dialogBuilder.addView(view);
        dialogBuilder.setTitle(R.string.year);
        dialogBuilder.setPositiveButton(R.string.ok, null);
        BaseDialog dialog = dialogBuilder.show();
        // On close, the year wheel's position is committed; the degree has already been set by its
        // listener.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
                enrollYear = getEnrollYearAt(yearWheel.getCurrentItem());
                refreshEnrollYearText();
            }
        });
        dialog.show();
        refreshEnrollYearText();
    }

    /**
     * Map wheel positions to option values. A position outside the list throws
     * IndexOutOfBoundsException.
     */
    final int getEnrollYearAt(int index) {
        return enrollYearOptions.get(index).intValue();
    }

    final int getSeniorClassAt(int index) {
        return seniorClassOptions.get(index).intValue();
    }

    final int getSeniorYearAt(int index) {
        return seniorYearOptions.get(index).intValue();
    }

    final int getUndergradYearAt(int index) {
        return undergradYearOptions.get(index).intValue();
    }

    final int getUniversityClassAt(int index) {
        return universityClassOptions.get(index).intValue();
    }

    /**
     * Reverse lookups for setCurrentItem; List.indexOf returns -1 for a value not in the options.
     */
    private int indexOfUniversityClass(int classValue) {
        return universityClassOptions.indexOf(classValue);
    }

    private int indexOfUndergradYear(int year) {
        return undergradYearOptions.indexOf(year);
    }

    private int indexOfEnrollYear(int year) {
        return enrollYearOptions.indexOf(year);
    }

    private int indexOfSeniorYear(int year) {
        return seniorYearOptions.indexOf(year);
    }

    private int indexOfSeniorClass(int classValue) {
        return seniorClassOptions.indexOf(classValue);
    }

    private void doNothing() {
    }

    /**
     * Opens the wheel at the current birthday, or at 1 January 1991 (month 0) when none is set.
     * That default is stored in birthdayMillis at once, so confirming without scrolling submits
     * it.
     */
    private void showBirthdayPicker() {
        WheelViewDatePicker dialogContent;
        if (birthdayMillis != 0) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(birthdayMillis);
            dialogContent = new WheelViewDatePicker(getActivity(), calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), serverTimeMillis);
        } else {
            Calendar calendar = Calendar.getInstance();
            calendar.set(1991, 0, 1, 0, 0, 0);
            birthdayMillis = calendar.getTimeInMillis();
            dialogContent = new WheelViewDatePicker(getActivity(), calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), serverTimeMillis);
        }
        dialogContent.setOnWheelDatePickChangedListener(birthdayListener);
        // The keyboard is hidden 200 ms later, after the dialog has started to show.
        handler.postDelayed(new Runnable() {
            public void run() {
                hideSoftInput();
            }
        }, 200L);
        JiemoDialogBuilder dialogBuilder = new JiemoDialogBuilder(getActivity());
        dialogBuilder.addView(dialogContent);
        dialogBuilder.setTitle(R.string.title_choose_birthday);
        dialogBuilder.setPositiveButton(R.string.ok, null);
        dialogBuilder.show().show();
    }

    /**
     * Lists the academy names in list order, so the tapped position is also the position in
     * academies. With no academies loaded, nothing opens.
     */
    private void showAcademyPicker() {
        if (!CollectionUtils.isEmpty(academies)) {
            String[] academyNames = new String[academies.size()];
            for (int i = 0; i < academies.size(); i++) {
                academyNames[i] = academies.get(i).getName();
            }
            JiemoDialogBuilder dialogBuilder = new JiemoDialogBuilder(getActivity());
            dialogBuilder.setItems(academyNames, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    selectedAcademyIndex = which;
                    updateAcademyText(selectedAcademyIndex);
                }
            });
            dialogBuilder.setTitle(R.string.title_choose_academy);
            dialogBuilder.show().show();
        }
    }

    /**
     * Confirmation for changing school, academy, year or degree; only OK sends the update with the
     * captured values.
     */
    private void confirmSchoolChange(final String academyId, final int selectYear, final int selectClass) {
        new JiemoDialogBuilder(getActivity()).setMessage(R.string.school_change_message).setTitle(R.string.duplicate_name).setNegativeButton(R.string.cancel_text, null)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        updateSchool(academyId, selectYear, selectClass, " SchoolInfo");
                    }
                }).show().show();
    }

    /**
     * Resets everything that depends on the previous school. isAcademyRequired goes back to true
     * until loadAcademies reports whether the new school has academies.
     */
    private void clearSchoolFields() {
        academies.clear();
        isAcademyRequired = true;
        selectedAcademyIndex = -1;
        academyText.setText("");
        schoolId = "";
        schoolName = "";
        enrollYear = 0;
        degree = "";
        universityClassText.setText("");
        universityClass = 0;
    }

    /**
     * Clears the senior year and all three slots and hides their section, so the next school
     * starts empty.
     */
    private void clearSeniorSchoolFields() {
        seniorYear = 0;
        seniorYearText.setText("");
        seniorClassFlags = new byte[]{0, 0, 0, 0, 0, 0};
        seniorYearSection.setVisibility(View.GONE);
        seniorClassText1.setText("");
        seniorClassText2.setText("");
        seniorClassText3.setText("");
    }

    /**
     * Sets the shared refresh flags before closing; SchoolInfo adds two more on top of the one set
     * for every type.
     */
    final void finishWithResult() {
        if (profileEditType == ProfileEditType.SchoolInfo.getValue()) {
            Variables.addFlag(1);
            Variables.addFlag(16384);
        }
        Variables.addFlag(4);
        getActivity().finish();
    }

    final void updateSignatureCount(int length) {
        signatureCountText.setText(String.valueOf(length));
    }

    /**
     * Handles only RESULT_OK with data. Each request code writes the returned "bundle_id" and
     * "bundle_name" into the matching pending fields and resets fields that belonged to the
     * previous choice.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == REQUEST_SCHOOL) {
                // A newly picked school drops the academy, year, degree and class, then fetches
                // the new school's academies with no academy to preselect.
                clearSchoolFields();
                schoolId = data.getStringExtra("bundle_id");
                schoolName = data.getStringExtra("bundle_name");
                loadAcademies(schoolId, null);
                schoolNameText.setText(schoolName);
                enrollYearText.setText("");
            } else if (requestCode == REQUEST_SENIOR_SCHOOL) {
                seniorSchoolId = data.getStringExtra("bundle_id");
                seniorSchoolName = data.getStringExtra("bundle_name");
                seniorSchoolNameText.setText(seniorSchoolName);
                // Pending year and classes are cleared only when the picked school differs from
                // the saved one; picking the saved school again keeps them.
                if ((currentUser.getSeniorSchool() != null) && !TextUtils.equals(seniorSchoolId, currentUser.getSeniorSchool().getId())) {
                    clearSeniorSchoolFields();
                }
                // Shows the year and class rows once a year exists; after clearing, seniorYear is
                // 0, so they stay hidden.
                if (seniorYear != 0) {
                    seniorYearSection.setVisibility(View.VISIBLE);
                }
            } else if (requestCode == REQUEST_CLUB) {
                clubId = data.getStringExtra("bundle_id");
                clubName = data.getStringExtra("bundle_name");
                // The position is dropped when there was no saved club or the picked club's name
                // differs from it.
                if (currentUser.getClub() == null || !TextUtils.equals(clubName, currentUser.getClub().getName())) {
                    clubPositionText.setText("");
                    clubPosition = "";
                }
                clubNameText.setText(clubName);
                clearClubButton.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(clubName)) {
                    clubPositionRow.setVisibility(View.VISIBLE);
                }
            } else if (requestCode == REQUEST_CLUB_POSITION) {
                clubPosition = data.getStringExtra("bundle_name");
                clubPositionText.setText(clubPosition);
                clearClubPositionButton.setVisibility(View.VISIBLE);
            } else if (requestCode == REQUEST_GRADUATE_SCHOOL) {
                graduateSchoolName = data.getStringExtra("bundle_name");
                graduateSchoolId = data.getStringExtra("bundle_id");
                graduateSchoolNameText.setText(graduateSchoolName);
                // The year row follows whether a school name is now shown.
                if (!TextUtils.isEmpty(graduateSchoolNameText.getText().toString())) {
                    undergradYearRow.setVisibility(View.VISIBLE);
                } else {
                    undergradYearRow.setVisibility(View.GONE);
                }
                // A different graduate school from the saved one resets the pending year to 0 and
                // clears its label.
                if ((currentUser.getGraduateSchool() != null) && !graduateSchoolName.equals(currentUser.getGraduateSchool().getSchoolName())) {
                    undergradYearText.setText("");
                    undergradYear = 0;
                }
            }
        }
    }

    public String getSchoolId() {
        return schoolId;
    }

    /**
     * Returns the chosen academy's id, or the school id when no academy is chosen or the school
     * has none.
     */
    public String getAcademyId() {
        if (selectedAcademyIndex < 0 || CollectionUtils.isEmpty(academies)) {
            return getSchoolId();
        }
        return academies.get(selectedAcademyIndex).getId();
    }

    public int getSelectYear() {
        return enrollYear;
    }

    /**
     * Fetches the academies of schoolId and, if academyId is given, selects the one with that id.
     * The list and isAcademyRequired are updated only when the fetch succeeds.
     */
    private void loadAcademies(String schoolId, final String academyId) {
        com.brinoto.api.AbstractStreamingApiCallbacks<com.brinoto.model.BaseResponse<SchoolInfo>> callbacks = new com.brinoto.api.AbstractStreamingApiCallbacks<com.brinoto.model.BaseResponse<SchoolInfo>>() {
            protected void onSuccessResult(com.brinoto.model.BaseResponse<SchoolInfo> response) {
                List<SchoolInfo> result = response.getItems();
                academies.clear();
                // An empty result means the school has no academies: the list stays empty and
                // submit takes the school-only branch.
                isAcademyRequired = !CollectionUtils.isEmpty(result);
                if (!CollectionUtils.isEmpty(result)) {
                    // With no academy id to look for, the search counts as done, so nothing is
                    // selected and selectedAcademyIndex keeps the value the caller set.
                    boolean academyFound = TextUtils.isEmpty(academyId);
                    for (int i = 0; i < result.size(); i++) {
                        // Example: result [A id "7", B id "9"] with academyId "9" selects index 1
                        // and shows B.
                        if (!academyFound && result.get(i).getId().equals(academyId)) {
                            academyText.setText(result.get(i).getName());
                            selectedAcademyIndex = i;
                            academyFound = true;
                        }
                        academies.add(result.get(i));
                    }
                    academyRow.setVisibility(View.VISIBLE);
                    // A saved academy that is not in the list clears the selection.
                    if (!academyFound) {
                        selectedAcademyIndex = -1;
                        academyText.setText("");
                    }
                }
            }
        };
        // Runs under the fixed loader id loader_college_list.
        new FetchCollegeListRequest(this, R.id.loader_college_list, callbacks).filterBySchool(schoolId);
    }

    /**
     * Shows the academy at position, or clears the selection when position is negative, the list
     * is empty, or selectedAcademyIndex is not below the list size.
     */
    final void updateAcademyText(int position) {
        if (position >= 0 && !CollectionUtils.isEmpty(academies) && selectedAcademyIndex < academies.size()) {
            academyText.setText(academies.get(position).getName());
        } else {
            selectedAcademyIndex = -1;
            academyText.setText("");
        }
    }

    /**
     * Marks whether the shown birthday differs from the saved one, and shows the age against
     * serverTimeMillis and the zodiac name and image for the date.
     */
    void updateBirthday(long millis) {
        birthdayChanged = millis != currentUser.getBirth();
        int age = Utils.getAge(millis, serverTimeMillis);
        birthdayAgeText.setText(AppContext.getContext().getString(R.string.birthday_format, Integer.valueOf(age)));
        Constellation constellation = Constellation.fromTimeMillis(getActivity(), millis);
        constellationText.setText(constellation.getName());
        constellationImage.setImageResource(constellation.getImageRes());
    }

    /**
     * The three account-rule dialogs each return focus to the input when they close, so the user
     * can correct the text.
     */
    private void showInvalidCharDialog() {
        BaseDialog dialog = new JiemoDialogBuilder(getActivity()).setTitle(R.string.use_wrong_character).setMessage(R.string.confirm_jiemo_account_rules).setPositiveButton(R.string.ok, null).show();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
                nameInput.requestFocus();
            }
        });
        dialog.show();
    }

    private void showLengthErrorDialog() {
        BaseDialog dialog = new JiemoDialogBuilder(getActivity()).setTitle(R.string.jiemo_account_length_error).setMessage(R.string.confirm_jiemo_account_rules).setPositiveButton(R.string.ok, null).show();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
                nameInput.requestFocus();
            }
        });
        dialog.show();
    }

    private void showReservedNameDialog() {
        BaseDialog dialog = new JiemoDialogBuilder(getActivity()).setTitle(R.string.duplicate_name).setMessage(R.string.confirm_jiemo_account_reserve_name).setPositiveButton(R.string.ok, null).show();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
                nameInput.requestFocus();
            }
        });
        dialog.show();
    }

    /**
     * Last step before an identification is sent. OK starts the update; Cancel returns focus to
     * the input.
     */
    private void confirmIdentification(final String identification) {
        new JiemoDialogBuilder(getActivity()).setTitle(R.string.identification_not_changable).setMessage(R.string.jiemo_account_reminder).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                updateIdentification(identification, " JiemoAccount");
            }
        }).setNegativeButton(R.string.cancel_text, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                nameInput.requestFocus();
            }
        }).show().show();
    }

    private void enableActionButton() {
        if (actionButtonView != null) {
            actionButtonView.setEnabled(true);
        }
    }

    private void disableActionButton() {
        if (actionButtonView != null) {
            actionButtonView.setEnabled(false);
        }
    }

    /**
     * Enables the Complete view for a length of 1 or more and disables it for 0. Both calls do
     * nothing until the action bar has stored actionButtonView.
     */
    final void setActionEnabled(int length) {
        if (length >= 1) {
            enableActionButton();
        } else {
            disableActionButton();
        }
    }

    /**
     * For the account type, keeps the cursor at the end and enables Complete only while there is
     * text. Every other type just enables it.
     */
    final void refreshActionButton() {
        if (profileEditType == ProfileEditType.JiemoAccount.getValue()) {
            String fieldText = nameInput.getText().toString();
            if (!TextUtils.isEmpty(fieldText)) {
                nameInput.setSelection(fieldText.length());
                setActionEnabled(fieldText.length());
            } else {
                setActionEnabled(0);
            }
        } else {
            enableActionButton();
        }
    }

    /**
     * Built once and reused; its single button has no listener, so it only informs and sends
     * nothing.
     */
    private void showConfirmDialog() {
        if (confirmDialog == null) {
            confirmDialog = new JiemoDialogBuilder(getActivity()).setMessage(R.string.confirm_name_message).setPositiveButton(R.string.confirm, null).show();
        }
        if (!confirmDialog.isShowing()) {
            confirmDialog.show();
        }
    }

    /**
     * Back presses run the same unsaved-change check as the cancel icon; returning true reports
     * the press as handled here.
     */
    @Override
    public boolean isInterceptBack() {
        checkBeforeExit();
        return true;
    }
}
