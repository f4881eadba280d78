/*
 * Lets the user pick a relationship status from a wheel dialog and save it to the server. onCreate
 * seeds a saved label and a working label from the signed-in user, the wheel listener rewrites the
 * working label, and isTextChanged compares the two. That comparison decides whether Done sends an
 * UpdateAffectionRequest and whether Cancel or back asks before discarding. While the request runs
 * a loading dialog is shown; on success the returned user is stored, a local refresh broadcast
 * goes out and the activity closes. Labels are matched against localized strings, so the option
 * list and the code mapping depend on the same resources.
 */
package com.brinoto.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.api.ApiResponse;
import com.brinoto.api.request.UpdateAffectionRequest;
import com.brinoto.fragment.base.JiemoFragment;
import com.brinoto.listener.OnBackListener;
import com.brinoto.model.UserInfo;
import com.brinoto.service.AuthHelper;
import com.brinoto.utils.LoadingDialogFragment;
import com.brinoto.utils.StringUtils;
import com.brinoto.utils.Toaster;
import com.brinoto.utils.ViewUtils;
import com.brinoto.widget.ActionbarButton;
import com.brinoto.widget.JiemoDialogBuilder;
import com.brinoto.widget.wheelview.ListWheelAdapter;
import com.brinoto.widget.wheelview.OnWheelChangedListener;
import com.brinoto.widget.wheelview.WheelView;

import java.util.ArrayList;
import java.util.List;

public class ProfileEditStateLoveFragment extends JiemoFragment implements View.OnClickListener, OnBackListener{
    static final String TAG = ProfileEditStateLoveFragment.class.getSimpleName();
    private LinearLayout affectionLayout;
    private UserInfo currentUser;
    /**
     * Working label shown in textView; an empty string means either no choice yet or that "not
     * sure" was picked on the wheel.
     */
    String affectionValue = "";
    /**
     * Wheel entries, in wheel position order; built in initOptions, so it is only set once the
     * view exists.
     */
    List<String> affectionOptions;
    TextView textView;
    /**
     * Kept in a field so the loading dialog's back handler can cancel the request in flight.
     */
    UpdateAffectionRequest updateRequest;

    /**
     * Baseline label from the stored user; isTextChanged measures edits against it.
     */
    private String originalAffection = "";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentUser = AuthHelper.getInstance().getCurrentUser();
        if(currentUser != null) {
            // Both labels start equal, so isTextChanged is false until the wheel moves; with no
            // user both stay "".
            originalAffection = affectionValue = currentUser.getAffectionName(currentUser.getAffection());
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_state_love, container, false);
        affectionLayout = (LinearLayout) view.findViewById(R.id.affection_layout);
        affectionLayout.setOnClickListener(this);
        textView = (TextView)view.findViewById(R.id.profile_affection_value);
        // Must run after textView is looked up, because initOptions writes the saved label into
        // it.
        initOptions();
        return view;
    }

    private void initOptions() {
        if(!TextUtils.isEmpty(affectionValue)) {
            textView.setText(affectionValue);
        }
        // Positions are 0 single, 1 in love, 2 not sure; these positions are not the codes sent to
        // the server, which indexOfAffection assigns.
        affectionOptions = new ArrayList<>();
        affectionOptions.add(getString(R.string.profile_edit_affection_sigle));
        affectionOptions.add(getString(R.string.profile_edit_affection_in_love));
        affectionOptions.add(getString(R.string.profile_edit_affection_not_sure));
    }

    final void saveAffection(){
        // The code is computed once here and captured as a final value, so the request sends the
        // choice made at the moment Done was pressed.
        final int affection = indexOfAffection(affectionValue);
        updateRequest = new UpdateAffectionRequest(getActivity(), getLoaderManager(),
                ViewUtils.generateId(), new FragmentApiCallbacks(this) {
            @Override
            public void onRequestStart() {
                super.onRequestStart();
                showLoading();
            }

            @Override
            public void onRequestFinish() {
                super.onRequestFinish();
                dismissLoading();
            }

            @Override
            protected void onSuccess(UserInfo result) {
                super.onSuccess(result);
                Toaster.show(AppContext.getContext(), getString(R.string.profile_succ_modify_other));
                // The returned user replaces the cached one before the broadcast, so any receiver
                // that rereads AuthHelper sees the new status.
                AuthHelper.getInstance().setCurrentUser(result);

                Intent intent = new Intent("action_profile_broadcast");
                intent.putExtra("action_profile_intent", "action_profile_refresh_local");
                LocalBroadcastManager.getInstance(AppContext.getContext()).sendBroadcast(intent);

                // Closing the activity ends the edit; this only happens on success, so after a
                // failure the user stays on the screen and can retry.
                getActivity().finish();
            }

            @Override
            protected void onFailure(ApiResponse<UserInfo> result) {
                super.onFailure(result);
                Toaster.show(AppContext.getContext(), getString(R.string.profile_fail_modify_other));
            }


        }) {
            @Override
            public void load() {
                // The parameter is added inside load, before super.load, so it is part of the
                // request when it is sent.
                getParams().put("affection", affection);
                super.load();
            }
        };
        updateRequest.load();
    }

    /**
     * Maps a label to the server code: not sure gives 0, single 1, in love 3. Any other text falls
     * through to 0, so the empty string stored for "not sure" on the wheel also sends 0.
     */
    private int indexOfAffection(String idx){
        int index = 0;
        if(StringUtils.equalsNullSafe(getString(R.string.profile_edit_affection_not_sure), idx)){
            index = 0;
        }
        else if(StringUtils.equalsNullSafe(getString(R.string.profile_edit_affection_sigle), idx)) {
            index = 1;
        }
        else if(StringUtils.equalsNullSafe(getString(R.string.profile_edit_affection_in_love), idx)) {
            index = 3;
        }
        return index;
    }

    @Override
    public void onClick(View view) {
        LayoutInflater inflater =  LayoutInflater.from(getActivity());
        final View diaLayout = inflater.inflate(R.layout.fragment_edit_state_dialog, null);
        final WheelView wheelView = (WheelView)diaLayout.findViewById(R.id.edit_state_love_dia_wheel);
        wheelView.addChangingListener(wheelChangedListener);
        ListWheelAdapter<String> adapter = new ListWheelAdapter<>(affectionOptions);
        wheelView.setAdapter(adapter);
        // With no label yet, opening the dialog already selects single and shows it, which makes
        // isTextChanged true when the saved label was empty.
        if(StringUtils.equalsNullSafe("", affectionValue)) {
            wheelView.setCurrentItem(0);
            affectionValue = getString(R.string.profile_edit_affection_sigle);
            textView.setText(affectionValue);
        }
        else {
            // Otherwise the wheel opens on the position of the current label in affectionOptions.
            wheelView.setCurrentItem(affectionOptions.indexOf(affectionValue));
        }
        wheelView.setTextSize(ViewUtils.getDimension(getActivity(), R.dimen.profile_affection_value));
        wheelView.setCyclic(false);

        final JiemoDialogBuilder builder = new JiemoDialogBuilder(getActivity());
        builder.addView(diaLayout);
        builder.setTitle(R.string.profile_edit_affection_tip);
        // The OK button has no listener, because the choice is already applied by the wheel
        // listener as the wheel turns.
        builder.setPositiveButton(R.string.ok, null);
        builder.show().show();

    }

    private OnWheelChangedListener wheelChangedListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            // newValue is a wheel position and indexes affectionOptions directly.
            affectionValue = affectionOptions.get(newValue);
            if(StringUtils.equalsNullSafe(getString(R.string.profile_edit_affection_not_sure), affectionValue)) {
                // "not sure" is stored as an empty label, so the field shows the hint instead of
                // text and indexOfAffection maps it to 0.
                affectionValue = "";
                textView.setText("");
                textView.setHint(getString(R.string.profile_edit_affection_tip));
            }
            else {
                textView.setText(affectionValue);
            }
        }
    };

    @Override
    public ActionBarConfigurer getActionBarConfigurer() {
        return new StandardActionBar(this) {
            @Override
            public String getTitle() {
                return AppContext.getContext().getString(R.string.profile_edit_affection_title);
            }

            @Override
            public View createRightView(LayoutInflater inflater, ViewGroup contanier) {
                View button = inflater.inflate(R.layout.actionbar_button, contanier);
                ActionbarButton actionbarButton = (ActionbarButton)button.findViewById(R.id.actionbar__button);
                actionbarButton.setText(R.string.done);
                button.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        // Done sends a request only when the label differs from the baseline;
                        // otherwise it just shows a "no change" toast.
                        if(isTextChanged()) {
                            saveAffection();
                        } else {
                            Toaster.show(AppContext.getContext(), getString(R.string.no_change));
                        }
                    }
                });
                return button;
            }

            @Override
            public View createLeftView(LayoutInflater inflater, ViewGroup contanier) {
                View button = inflater.inflate(R.layout.actionbar_button, contanier);
                ActionbarButton actionbarButton = (ActionbarButton)button.findViewById(R.id.actionbar__button);
                actionbarButton.setText(R.string.cancel);
                button.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        // Cancel closes right away only when nothing changed; when there is an
                        // edit, isInterceptBack shows the discard dialog instead.
                        if(!isInterceptBack()) {
                            getActivity().finish();
                        }
                    }
                });
                return button;
            }
        };
    }

    @Override
    public boolean isInterceptBack() {
        // Returning true consumes the back action, because the discard dialog now decides whether
        // to leave.
        boolean isIntercept = false;
        if(isTextChanged()) {
            showDiscardDialog();
            isIntercept = true;
        }
        return isIntercept;
    }

    public boolean isTextChanged(){
        // Compares the baseline and working labels with equalsNullSafe, so picking the original
        // option again counts as unchanged.
        return !StringUtils.equalsNullSafe(originalAffection, affectionValue);
    }

    private void showDiscardDialog() {
        final JiemoDialogBuilder builder = new JiemoDialogBuilder(getActivity());
        builder.setMessage(R.string.profile_edit_cancel_prompter)
                .setPositiveButton(R.string.profile_edit_cancel, new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Discarding closes the activity without saving; the dialog's cancel
                        // button only dismisses it.
                        getActivity().finish();
                    }
                })
                .setNegativeButton(R.string.cancel, null);
        builder.show().show();
    }

    final void showLoading() {
        // Posted through the handler, so the dialog is shown on the thread that handler runs on;
        // it is registered under TAG so dismissLoading can find it.
        handler.post(new Runnable() {
            @Override
            public void run() {
                LoadingDialogFragment.newInstanceFromResIdDefault(R.string.saving).setLoadingBackListener(
                        new LoadingDialogFragment.LoadingBackListener() {
                            @Override
                            public void onLoadingBack() {
                                // cancel the pending request off the main thread
                                new Thread(new Runnable() {
                                    public void run() {
                                        // The request is cancelled only if it exists and holds an
                                        // underlying request, so backing out before one was
                                        // created does nothing.
                                        if (updateRequest != null && updateRequest.getRequest() != null) {
                                            updateRequest.cancel();
                                        }
                                    }
                                }).start();
                            }
                        }).showByTag(getFragmentManager(), TAG);

            }
        });
    }

    final void dismissLoading() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Looks the dialog up by the same TAG that showLoading used; it is also posted
                // through the handler, so it runs after any pending show.
                LoadingDialogFragment.dismissByTag(getFragmentManager(), TAG);
            }
        });
    }

}
