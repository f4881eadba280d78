/*
 * Base for each registration step page: it inflates the subclass layout, wires the shared title,
 * back and next buttons to hooks, and leaves the step's own content to initViews. Subclasses
 * supply the layout and the next action. They may also override the title, back handling, the
 * page-shown hook and the RegisterInfo they edit.
 */
package com.brinoto.login.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brinoto.R;
import com.brinoto.fragment.ActionBarConfigurer;
import com.brinoto.fragment.base.JiemoFragment;
import com.brinoto.listener.OnDoubleClickListener;
import com.brinoto.model.RegisterInfo;
import com.brinoto.utils.Log;
import com.brinoto.widget.ClickableTextView;

public abstract class RegisterBaseFragment extends JiemoFragment{

    private View nextButton;
    @Override
    @Deprecated
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout from getLayoutId must contain a ClickableTextView with id common_title, a
        // back_button and a next_button, or the cast and listener calls below fail.
        View v = View.inflate(getActivity(), getLayoutId(), null);
        ClickableTextView title = (ClickableTextView) v.findViewById(R.id.common_title);
        title.setText(getTitleResId());
        title.setOnDoubleClickListener(new OnDoubleClickListener() {
            @Override
            public void onSingleTap() {
                // A single tap on the title enables log sending; double taps do nothing.
                Log.setSendLogEnabel(true);
            }

            @Override
            public void onDoubleTap() {
            }
        });
        v.findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClicked();
            }
        });
        nextButton = v.findViewById(R.id.next_button);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNextClicked();
            }
        });
        // initViews runs last, so subclasses can rely on nextButton and the shared listeners
        // already being set.
        initViews(v);
        return v;
    }

    /**
     * 初始化view
     *
     * @param v
     */
    protected abstract void initViews(View v);

    /**
     * 下一步按钮点击
     */
    protected abstract void onNextClicked();

    protected abstract int getLayoutId();

    protected void goNext() {
    }
    void onBackClicked() {

    }

    protected int getTitleResId() {
        return R.string.login_register;
    }

    public RegisterInfo getRegisterInfo(){
        return null;
    }
    public void onPageShown() {

    }

    @Override
    public final ActionBarConfigurer getActionBarConfigurer() {
        return null;
    }

    /**
     * Valid only after onCreateView has set nextButton; called earlier, it throws a
     * NullPointerException.
     */
    protected void setNextEnabled(boolean enabled){
        nextButton.setEnabled(enabled);
    }
}
