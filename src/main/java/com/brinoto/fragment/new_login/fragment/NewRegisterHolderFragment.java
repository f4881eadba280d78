/*
 * Hosts a seven-step registration flow in a HolderViewPager with touch disabled. Each step is a
 * nested subclass that reads and writes the one RegisterInfo owned by the holder, reached through
 * the static instance field. Each step picks the next page in onSubmitStart and the previous page
 * in clearState. Going back undoes forward jumps: page 3 returns to 0, and user info returns to 3
 * when the school-card page was skipped. The last step calls submitRegister, which validates the
 * collected data and sends the request whose results RegisterCallbacks handles.
 */
package com.brinoto.fragment.new_login.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.fragment.base.JiemoFragment;
import com.brinoto.listener.OnBackListener;
import com.brinoto.model.Gender;
import com.brinoto.model.RegisterInfo;
import com.brinoto.utils.Toaster;
import com.brinoto.utils.Utils;
import com.brinoto.widget.HolderViewPager;

public class NewRegisterHolderFragment
        extends JiemoFragment
        implements OnBackListener
{
    HolderViewPager viewPager;
    /**
     * Shared by every step through instance, so a value entered on any page is visible to all
     * later pages and to RegisterCallbacks.
     */
    RegisterInfo registerInfo;
    public HolderPagerAdapter adapter;
    /**
     * Page order is fixed by index: 0 entry, 1 phone, 2 code, 3 school information, 4 school card,
     * 5 user info, 6 avatar. The navigation code and PageChangeListener use these numbers
     * directly, so reordering the array breaks them.
     */
    public static NewRegisterBaseFragment[] fragments;
    /**
     * Step callbacks dereference this without checking it, so they must only run while a holder
     * exists. The one exception is FragmentInputCode.getCurrentPosition.
     */
    static NewRegisterHolderFragment instance;
    /**
     * Static, so once set this keeps firstPhoneTime at the first phone submission, even across
     * holder instances.
     */
    static boolean phoneTimeRecorded;
    static long firstPhoneTime;
    /**
     * Time of the latest verification failure on either the phone step or the code step.
     */
    static long verifyFailTime;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.registerInfo = new RegisterInfo();
        if (getArguments() != null) {
            String phone = getArguments().getString("phone_nub");
            // A phone passed in the arguments is kept only when it is non-empty and passes the
            // mobile-number check.
            if (!TextUtils.isEmpty(phone) && Utils.isMobileNumber(phone))
                this.registerInfo.setMobile(phone);
        }
        instance = this;
        // Every onCreate builds new step fragments and replaces the static array.
        fragments = new NewRegisterBaseFragment[]{FragmentEnterJiemo.getIntence(), FragmentInputPhoneNum.getIntence(), FragmentInputCode.getIntence(), FragmentInputSchoolInformation.getIntence(), FragmentInputSchoolCardNum.getIntence(), FragmentUserInfo.getIntence(), FragmentInputAvatar.getIntence()};
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putSerializable("register_info", this.registerInfo);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState)
    {
        super.onViewStateRestored(savedInstanceState);
        // Runs after onCreate, so a saved RegisterInfo replaces the new one built there, including
        // any phone taken from the arguments. A missing key or a null value keeps the new one.
        if ((savedInstanceState != null) && (savedInstanceState.containsKey("register_info")))
        {
            RegisterInfo savedInfo = (RegisterInfo)savedInstanceState.getSerializable("register_info");
            if (savedInfo != null)
                this.registerInfo = savedInfo;
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Compares before clearing, so destroying an older holder does not clear a newer holder
        // that already replaced it.
        if (instance == this)
            instance = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.new_register_holder_layout, null);
        viewPager = ((HolderViewPager)view.findViewById(R.id.view_pager_3));
        viewPager.setAdapter(getAdapter());
        viewPager.setDisableTouch(true);
        // PageChangeListener drives the code step each time page 2 is selected.
        viewPager.setOnPageChangeListener(new PageChangeListener(this));
        return view;
    }

    /**
     * Built lazily on the first call with the fragments array current at that time. Later calls
     * return the same adapter.
     */
    public HolderPagerAdapter getAdapter() {
        if (this.adapter == null)
            this.adapter = new HolderPagerAdapter(this, getFragmentManager(), fragments);
        return this.adapter;
    }

    /**
     * Moves one page back, except where a forward move jumped ahead. Worked cases: page 2 goes to
     * 1, page 3 goes to 0, page 5 with a card goes to 4, and page 5 without a card goes to 3. On
     * page 0 the back press goes to the activity instead.
     */
    final void onBackStep() {
        if (viewPager.getCurrentItem() > 0){
            // True for any page except 3, and true for page 5 only when a school card exists. So
            // page 5 without a card takes the else branch.
            if ((viewPager.getCurrentItem() != 3)&&(viewPager.getCurrentItem() != 5 || registerInfo.isHaveSchoolCard())) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, false);
            }else{
                if(viewPager.getCurrentItem() == 3){
                    viewPager.setCurrentItem(0,false);
                }else if (viewPager.getCurrentItem() == 5 && !registerInfo.isHaveSchoolCard()){
                    viewPager.setCurrentItem(3,false);
                }
            }
        }else{
            // An IllegalStateException from the activity's back press is caught and only printed.
            try {
                getActivity().onBackPressed();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Used by the user-info step when there is no school card: from page 5 it lands on 3, passing
     * over page 4. On pages 0 and 1 it leaves through the activity's back press.
     */
    final void onBackTwoSteps(){
        if (viewPager.getCurrentItem()>1){
            viewPager.setCurrentItem(viewPager.getCurrentItem()-2,false);
        }else {
            try {
                getActivity().onBackPressed();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Consumes back only past page 0, moving as onBackStep decides. On page 0 it returns false, so
     * the activity handles back itself.
     */
    @Override
    public boolean isInterceptBack(){
        boolean intercepted = false;
        if(viewPager.getCurrentItem() > 0){
            onBackStep();
            intercepted = true;
        }
        return intercepted;
    }

    /**
     * Sends nothing when validation fails, because the failing check has already shown its toast.
     * Each valid call builds a new request and a new callbacks object.
     */
    final void submitRegister(){
        if(validateRegisterInfo(registerInfo)){
            HolderRegisterRequest holderRegisterRequest = new HolderRegisterRequest(this,getActivity(),getLoaderManager(),new RegisterCallbacks(this));
            holderRegisterRequest.addRegisterParams(registerInfo);
        }
    }

    /**
     * Checks fields in a fixed order: name, mobile, code, academy, gender, then avatar. Only the
     * first missing one is toasted; for example, a missing name and a missing code show only the
     * name prompt. A null info fails without any toast.
     */
    private boolean validateRegisterInfo(RegisterInfo info){
        boolean valid = false;
        if(info == null){
        }else if(TextUtils.isEmpty(info.getName())){
            Toaster.show(AppContext.getContext(), R.string.input_your_name);
        }else if(TextUtils.isEmpty(info.getMobile())){
            Toaster.show(AppContext.getContext(), R.string.input_your_phone);
        }else if(TextUtils.isEmpty(info.getCode())){
            Toaster.show(AppContext.getContext(), R.string.input_your_code);
        }else if(TextUtils.isEmpty(info.getAcademyUuid())){
            Toaster.show(AppContext.getContext(), R.string.pick_college);
        }else if(info.getGender() == Gender.Female.getValue()||info.getGender() == Gender.Male.getValue()){
            if(TextUtils.isEmpty(info.getImageUuid())){
                Toaster.show(AppContext.getContext(), R.string.select_your_avatar);
            }else{
                valid = true;
            }
        }else{
            Toaster.show(AppContext.getContext(), R.string.select_your_gender);
        }
        return valid;
    }

    /**
     * Step 0. It jumps straight to school information (page 3) when both mobile and code are
     * already set. Otherwise it goes to the phone page with the default smooth scroll, the only
     * animated page change here.
     */
    public static class FragmentEnterJiemo extends NewLoginFragment {
        public static FragmentEnterJiemo getIntence() {
            return new FragmentEnterJiemo();
        }

        @Override
        protected void onSubmitStart() {
            if ((!TextUtils.isEmpty(getRegisterInfo().getMobile())) && (!TextUtils.isEmpty(getRegisterInfo().getCode()))) {
                NewRegisterHolderFragment.instance.viewPager.setCurrentItem(3, false);
            } else {
                NewRegisterHolderFragment.instance.viewPager.setCurrentItem(1);
            }
        }

        @Override
        void clearState() {
            // On page 0, onBackStep falls through to the activity's back press.
            NewRegisterHolderFragment.instance.onBackStep();
        }

        @Override
        public RegisterInfo getRegisterInfo() {
            return NewRegisterHolderFragment.instance.registerInfo;
        }
    }

    /**
     * Step 6, the last one: submitting sends the registration instead of changing pages.
     */
    public static class FragmentInputAvatar extends RegisterRealAvatarFragment {
        public static FragmentInputAvatar getIntence() {
            return new FragmentInputAvatar();
        }

        @Override
        protected void onSubmitStart() {
            NewRegisterHolderFragment.instance.submitRegister();
        }

        @Override
        void clearState() {
            NewRegisterHolderFragment.instance.onBackStep();
        }

        @Override
        public RegisterInfo getRegisterInfo() {
            return NewRegisterHolderFragment.instance.registerInfo;
        }
    }

    /**
     * Step 2. After the superclass handles onLoginFinished or onLoginDelayed, the whole activity
     * is finished and the remaining pages are skipped.
     */
    public static class FragmentInputCode extends RegisterCodeFragment {

        @Override
        protected void onLoginFinished() {
            super.onLoginFinished();
            NewRegisterHolderFragment.instance.getActivity().finish();
        }

        public static FragmentInputCode getIntence() {
            return new FragmentInputCode();
        }

        @Override
        public void onVerifyFailed() {
            super.onVerifyFailed();
            NewRegisterHolderFragment.verifyFailTime = System.currentTimeMillis();
        }

        @Override
        protected void onSubmitStart() {
            // Continues to school information (page 3).
            NewRegisterHolderFragment.instance.viewPager.setCurrentItem(3, false);
        }

        @Override
        protected void onLoginDelayed() {
            super.onLoginDelayed();
            NewRegisterHolderFragment.instance.getActivity().finish();
        }

        @Override
        void clearState() {
            NewRegisterHolderFragment.instance.onBackStep();
        }

        @Override
        public RegisterInfo getRegisterInfo() {
            return NewRegisterHolderFragment.instance.registerInfo;
        }

        /**
         * Returns the pager's current page when a holder and its pager exist. Otherwise it returns
         * the superclass value.
         */
        @Override
        public int getCurrentPosition() {
            if ((NewRegisterHolderFragment.instance != null) && (NewRegisterHolderFragment.instance.viewPager != null)) {
                return NewRegisterHolderFragment.instance.viewPager.getCurrentItem();
            }
            return super.getCurrentPosition();
        }
    }

    /**
     * Step 1, where the phone number is entered.
     */
    public static class FragmentInputPhoneNum extends RegisterPhoneNumFragment {
        public static FragmentInputPhoneNum getIntence() {
            return new FragmentInputPhoneNum();
        }

        @Override
        public boolean getChangeMobile() {
            return true;
        }

        @Override
        public void onVerifyFailed() {
            super.onVerifyFailed();
            NewRegisterHolderFragment.verifyFailTime = System.currentTimeMillis();
        }

        @Override
        protected void onSubmitStart() {
            // Moves to the code page. The static flag records the submission time only once, so
            // later submissions keep the first time.
            NewRegisterHolderFragment.instance.viewPager.setCurrentItem(2, false);
            if (!NewRegisterHolderFragment.phoneTimeRecorded) {
                NewRegisterHolderFragment.firstPhoneTime = System.currentTimeMillis();
                NewRegisterHolderFragment.phoneTimeRecorded = true;
            }
        }

        @Override
        void clearState() {
            NewRegisterHolderFragment.instance.onBackStep();
        }

        @Override
        public RegisterInfo getRegisterInfo() {
            return NewRegisterHolderFragment.instance.registerInfo;
        }
    }

    /**
     * Step 4. School information selects this page only when isHaveSchoolCard is true. Submitting
     * continues to user info (page 5).
     */
    public static class FragmentInputSchoolCardNum extends RegisterSchoolCardNumFragment {
        public static FragmentInputSchoolCardNum getIntence() {
            return new FragmentInputSchoolCardNum();
        }

        @Override
        protected void onSubmitStart() {
            NewRegisterHolderFragment.instance.viewPager.setCurrentItem(5, false);
        }

        @Override
        void clearState() {
            NewRegisterHolderFragment.instance.onBackStep();
        }

        @Override
        public RegisterInfo getRegisterInfo() {
            return NewRegisterHolderFragment.instance.registerInfo;
        }
    }

    /**
     * Step 3. It goes to the school-card page when isHaveSchoolCard is true, otherwise straight to
     * user info.
     */
    public static class FragmentInputSchoolInformation extends RegisterSchoolInformationFragment {
        public static FragmentInputSchoolInformation getIntence() {
            return new FragmentInputSchoolInformation();
        }

        @Override
        protected void onSubmitStart() {
            if (NewRegisterHolderFragment.instance.registerInfo.isHaveSchoolCard())
                NewRegisterHolderFragment.instance.viewPager.setCurrentItem(4, false);
            else
                NewRegisterHolderFragment.instance.viewPager.setCurrentItem(5, false);
        }

        @Override
        void clearState() {
            // Goes directly to page 0, matching onBackStep's rule for page 3.
            NewRegisterHolderFragment.instance.viewPager.setCurrentItem(0, false);
        }

        @Override
        public RegisterInfo getRegisterInfo() {
            return NewRegisterHolderFragment.instance.registerInfo;
        }
    }

    /**
     * Step 5. Submitting continues to the avatar page.
     */
    public static class FragmentUserInfo extends RegisteruserInfoFragment {
        public static FragmentUserInfo getIntence(){
            return new FragmentUserInfo();
        }

        @Override
        protected void onSubmitStart(){
            NewRegisterHolderFragment.instance.viewPager.setCurrentItem(6,false);
        }

        @Override
        void clearState() {
            // Gives the same result as onBackStep on page 5: page 4 with a card, page 3 without
            // one.
            if(NewRegisterHolderFragment.instance.registerInfo.isHaveSchoolCard()){
                NewRegisterHolderFragment.instance.onBackStep();
            }else{
                NewRegisterHolderFragment.instance.onBackTwoSteps();
            }
        }

        @Override
        public RegisterInfo getRegisterInfo() {
            return NewRegisterHolderFragment.instance.registerInfo;
        }
    }
}
