/*
 * Runs registration as four pages in a pager with touch paging turned off: account, verification
 * code, school and avatar, at indexes 0 to 3. All pages read and write one RegisterInfo held here
 * and reach it through the static instance field. Each page's goNext moves the pager to the next
 * index, and the avatar page submits instead. Back steps one page left and, from the first page,
 * goes to the activity's own back handling. The info survives recreation through the
 * saved-instance bundle, and submission validates every field before sending the register request.
 */
package com.brinoto.login.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.api.request.RegisterRequest;
import com.brinoto.fragment.base.JiemoFragment;
import com.brinoto.listener.OnBackListener;
import com.brinoto.login.callback.RegisterCallback;
import com.brinoto.model.Gender;
import com.brinoto.model.RegisterInfo;
import com.brinoto.utils.Toaster;
import com.brinoto.utils.Utils;
import com.brinoto.widget.HolderViewPager;

public class RegisterHolderFragment extends JiemoFragment implements OnBackListener{

    HolderViewPager pager;
    RegisterInfo info;
    /**
     * Static handle the nested page classes use to reach the pager, the info and navigation; it is
     * set in onCreate and cleared in onDestroy, and the pages assume it points to the live holder.
     */
    static RegisterHolderFragment instance;
    /**
     * Array order is the page order: index 1 is the verify page that gets onPageShown, and the
     * indexes used in each goNext follow it.
     */
    RegisterBaseFragment[] pages;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh info is created each time; a mobile from the phone_nub argument is kept only if
        // it is non-empty and passes the mobile-number check.
        info = new RegisterInfo();
        if( null!= getArguments()){
            String phoneNub =  getArguments().getString("phone_nub");
            if (!TextUtils.isEmpty(phoneNub) && Utils.isMobileNumber(phoneNub)) {
                info.setMobile(phoneNub);
            }
        }

        instance = this;
        pages = new RegisterBaseFragment[]{
                FragmentRegisterAccount.getInstance(),
                FragmentRegisterVerify.getInstance(),
                FragmentRegisterSchool.getInstance(),
                FragmentRegisterGuideUploadAvatar.getInstance(),
        };
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("register_info",info);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // A saved info replaces the one made in onCreate, including any mobile filled in from the
        // arguments.
        if (savedInstanceState!=null&&savedInstanceState.containsKey("register_info")){
            RegisterInfo registerInfo = (RegisterInfo) savedInstanceState.getSerializable("register_info");
            if (registerInfo!=null){
                info = registerInfo;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared only if it still points here, so a newer holder created in the meantime keeps
        // its reference.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_register_holder, null);
        pager = (HolderViewPager) v.findViewById(R.id.view_pager);
        pager.setAdapter(new RegisterPagerAdapter(this,getChildFragmentManager(), pages));
        // With touch paging off, pages change only through the setCurrentItem calls in goNext and
        // goBack.
        pager.setDisableTouch(true);
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only the verify page is told that it became visible.
                if (position == 1) {
                    pages[1].onPageShown();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        return v;
    }

    final void submitRegistration() {
        if (validateInfo(info)) {
            // The mobile and password are passed on so the callback can log in once the account is
            // created.
            RegisterCallback callback = new RegisterCallback(this,info.getMobile(),info.getPassword());
            new RegisterRequest(getActivity(), getLoaderManager(), callback).register(info);
        }
    }

    @Override
    public boolean isInterceptBack() {
        boolean intercept = false;
        // Back is consumed whenever the pager is past the first page, and then it steps one page
        // back; on page 0 it is left to the caller.
        if (pager.getCurrentItem()>0){
            intercept = true;
            goBack();
        }
        return intercept;
    }

    final void goBack(){
        if (pager.getCurrentItem() > 0) {
            pager.setCurrentItem(pager.getCurrentItem() - 1);
        } else {
            // On the first page the activity's back handling runs; an IllegalStateException from
            // it is printed and ignored.
            try {
                getActivity().onBackPressed();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    private boolean validateInfo(RegisterInfo info){
        // Fields are checked in a fixed order, and the first missing one is toasted and ends the
        // check; e.g. with a name but no mobile, only the empty-phone toast shows and no request
        // is sent. Gender must equal the Female or Male value, and an avatar image id is checked
        // last.
        if (info == null) {
            return false;
        }
        if (TextUtils.isEmpty(info.getName())) {
            Toaster.show(AppContext.getContext(), R.string.toast_empty_name);
            return false;
        }
        if (TextUtils.isEmpty(info.getMobile())) {
            Toaster.show(AppContext.getContext(), R.string.toast_empty_phone);
            return false;
        }
        if (TextUtils.isEmpty(info.getPassword())) {
            Toaster.show(AppContext.getContext(), R.string.toast_empty_password);
            return false;
        }
        if (TextUtils.isEmpty(info.getCode())) {
            Toaster.show(AppContext.getContext(), R.string.login_enter_verify_code);
            return false;
        }
        if (TextUtils.isEmpty(info.getAcademyUuid())) {
            Toaster.show(AppContext.getContext(), R.string.toast_empty_school);
            return false;
        }
        if (!(info.getGender() == Gender.Female.getValue() || info.getGender() == Gender.Male.getValue())) {
            Toaster.show(AppContext.getContext(), R.string.toast_empty_gender);
            return false;
        }
        if (TextUtils.isEmpty(info.getImageUuid())) {
            Toaster.show(AppContext.getContext(), R.string.register_step_3_tips);
            return false;
        }
        return true;
    }
    /**
     * 注册账号fragment
     */
    public static class FragmentRegisterAccount extends RegisterAccountEditFragment{

        public static FragmentRegisterAccount getInstance(){
            return new FragmentRegisterAccount();
        }

        @Override
        protected void goNext() {
            // Page 0 moves to the verify page at index 1.
            instance.pager.setCurrentItem(1);
        }

        @Override
        void onBackClicked() {
            instance.goBack();
        }

        @Override
        public RegisterInfo getRegisterInfo() {
            return instance.info;
        }
    }

    /**
     * 选择大学
     */
    public static class FragmentRegisterSchool extends RegisterSchoolEditFragment{

        public static FragmentRegisterSchool getInstance(){
            return new FragmentRegisterSchool();
        }

        @Override
        protected void goNext() {
            // The school page jumps to index 3, the avatar page.
            instance.pager.setCurrentItem(3);
        }

        @Override
        void onBackClicked() {
            instance.goBack();
        }

        @Override
        public RegisterInfo getRegisterInfo() {
            return instance.info;
        }
    }

    /**
     * 填写验证码
     */
    public static class FragmentRegisterVerify extends RegisterVerifyFragment{

        public static FragmentRegisterVerify getInstance(){
            return new FragmentRegisterVerify();
        }

        @Override
        protected void goNext() {
            // Moves to the school page first, then runs the parent's goNext.
            instance.pager.setCurrentItem(2);
            super.goNext();
        }

        @Override
        void onBackClicked() {
            instance.goBack();
        }

        @Override
        public RegisterInfo getRegisterInfo() {
            return instance.info;
        }

        @Override
        public int getCurrentPosition() {
            // Reports the pager's real position when the holder and pager exist, and otherwise
            // falls back to the parent's value.
            return (instance != null && instance.pager != null) ? instance.pager.getCurrentItem() : super.getCurrentPosition();
        }
    }

    /**
     * 绑定头像
     */
    public static class FragmentRegisterGuideUploadAvatar extends RegisterGuideUploadAvatarFragment{

        public static FragmentRegisterGuideUploadAvatar getInstance(){
            return new FragmentRegisterGuideUploadAvatar();
        }

        @Override
        protected void goNext() {
            // The last page does not move the pager; it validates and submits the whole info.
            instance.submitRegistration();
        }

        @Override
        void onBackClicked() {
            instance.goBack();
        }

        @Override
        public RegisterInfo getRegisterInfo() {
            return instance.info;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


}
