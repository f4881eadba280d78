/*
 * Base for registration and login step fragments. onCreateView inflates the subclass's layout,
 * routes taps on the tv_submit view to the abstract onSubmitClick, then lets the subclass bind its
 * own views through initViews. The step and failure hooks are empty defaults that subclasses may
 * override.
 */
package com.brinoto.fragment.new_login.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brinoto.R;
import com.brinoto.fragment.ActionBarConfigurer;
import com.brinoto.fragment.base.JiemoFragment;
import com.brinoto.model.RegisterInfo;

public abstract class NewRegisterBaseFragment extends JiemoFragment{

    protected View submitButton;

    @Deprecated
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so layout parameters on the layout's root element are not
        // applied.
        View v = View.inflate(getActivity(),getLayoutId(),null);
        // Every subclass layout needs a view with id tv_submit; if it has none, the next line
        // throws a NullPointerException.
        submitButton = v.findViewById(R.id.tv_submit);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSubmitClick();
            }
        });
        // Called after submitButton is set, so initViews can already use it.
        initViews(v);
        return v;
    }




    void clearState(){

    }
    public RegisterInfo getRegisterInfo(){

        return null;
    }

    @Override
    public final ActionBarConfigurer getActionBarConfigurer() {
        return null;
    }

    public void onNextStep(){
    }

    public void onPrevStep(){

    }

    protected void onSubmitStart(){

    }

    public void onVerifyFailed(){

    }

    public void onRegisterFailed(){

    }

    /**
     * Valid only after onCreateView has run; before that submitButton is null.
     */
    protected void setButtonEnabled(boolean isEnable){
        submitButton.setEnabled(isEnable);
    }

    public void onSkip(){

    }

    protected void setupFragment(){
    }
    protected abstract void initViews(View v);

    protected abstract int getLayoutId();

    protected abstract void onSubmitClick();
}
