/*
 * Lets the user attach a short description to an interest and post it to the server, either adding
 * a new super interest or updating an existing one's description, depending on the "change_desc"
 * argument. Arguments read in onCreate feed initViews, which fills the title and the
 * length-limited input. The action bar's right button calls submit, which may show a one-time,
 * per-user confirmation dialog before sendRequest builds a POST request. The request callbacks
 * show and dismiss a loading dialog through the handler and finish the activity on success. When
 * adding, tapping the title opens an interest search for a result, and onActivityResult swaps in
 * the chosen interest.
 */
package com.brinoto.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.Variables;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.api.HttpMethod;
import com.brinoto.api.request.SimpleRequest;
import com.brinoto.fragment.base.JiemoFragment;
import com.brinoto.model.Meta;
import com.brinoto.prefs.Preferences;
import com.brinoto.service.AuthHelper;
import com.brinoto.utils.FragmentUtils;
import com.brinoto.utils.LoadingDialogFragment;
import com.brinoto.utils.MaxLengthEmojiTextWatcher;
import com.brinoto.utils.NetworkUtil;
import com.brinoto.utils.StringUtils;
import com.brinoto.utils.Toaster;
import com.brinoto.widget.ActionbarButton;
import com.brinoto.widget.JiemoDialogBuilder;

public class SuperInterestEditFragment extends JiemoFragment implements View.OnClickListener
{
    /**
     * Its trimmed text is sent as the "desc" parameter, and only when it is not blank.
     */
    EditText descInput;
    ActionbarButton saveButton;
    /**
     * Kept in a field so the loading dialog's back listener can cancel it; each sendRequest call
     * replaces it.
     */
    SimpleRequest request;
    View actionBarView;
    /**
     * Sent as the "interest" parameter; when null or empty, submit sends nothing. onActivityResult
     * can replace it.
     */
    String interestId;
    private String interestName;
    /**
     * When true, the request goes to the update path, different toasts are shown and the title is
     * not clickable.
     */
    boolean changeDesc;
    private String originDesc;
    private TextView titleView;
    private TextView countView;
    /**
     * Limit handed to the text watcher; the count view shows maxLength minus the current length,
     * so six counted characters leave 15 - 6 = 9.
     */
    private final int maxLength = 15;
    /**
     * Used as the tag both to show and to dismiss the loading dialog, so both calls reach the same
     * dialog instance.
     */
    final static String TAG = SuperInterestEditFragment.class.getSimpleName();

    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Without arguments, all four fields keep their defaults (null strings and changeDesc
        // false), so submit returns at once because interestId is empty.
        if(getArguments() != null)
        {
            interestId = getArguments().getString("interest_id");
            interestName = getArguments().getString("interest_name");
            changeDesc = getArguments().getBoolean("change_desc");
            originDesc = getArguments().getString("origin_desc");
        }
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
    {
        // The views looked up here are used later by initViews, updateCount and onActivityResult,
        // which rely on these references being set.
        final View root = inflater.inflate(R.layout.fragment_match_no_result, null);
        titleView = (TextView)root.findViewById(R.id.title);
        descInput = (EditText)root.findViewById(R.id.super_interest_desc);
        countView = (TextView)root.findViewById(R.id.count);
        return root;
    }

    @Override
    protected void initViews()
    {
        super.initViews();
        titleView.setText(interestName);
        // The title is clickable only when adding, so the interest cannot be swapped while editing
        // a description.
        if(!changeDesc)
        {
            titleView.setOnClickListener(this);
        }
        descInput.addTextChangedListener(new MaxLengthEmojiTextWatcher(descInput, maxLength, getActivity()){
            @Override
            public void afterTextChanged(final Editable s)
            {
                // The base handling runs first, so the inherited currentLength is up to date
                // before the remaining count is computed from it.
                super.afterTextChanged(s);
                updateCount(maxLength - currentLength);
            }

            @Override
            protected void onMaxLengthExceeded()
            {
                super.onMaxLengthExceeded();
                Toaster.show(AppContext.getContext(), R.string.super_interest_too_long);
            }
        });
        // The prefilled text is set after the watcher is attached, so the count already reflects
        // it; the cursor is then moved to the end.
        descInput.setText(originDesc);
        descInput.setSelection(descInput.getText().length());
    }

    private void updateCount(final int value)
    {
        countView.setText(String.valueOf(value));
    }

    @Override
    public ActionBarConfigurer getActionBarConfigurer()
    {
        // The right button calls submit. The left button sets flag 64, the same flag a successful
        // request sets, and finishes without sending anything.
        return new StandardActionBar(this)
        {
            @Override
            public String getTitle()
            {
                return AppContext.getContext().getString(R.string.format_year);
            }

            @Override
            public View createRightView(final LayoutInflater inflater, final ViewGroup container)
            {
                actionBarView = inflater.inflate(R.layout.add_hot_interest_header, container);
                saveButton = (ActionbarButton)actionBarView.findViewById(R.id.actionbar_item);
                saveButton.setText(AppContext.getContext().getString(R.string.fine));
                saveButton.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(final View v)
                    {
                        submit();
                    }
                });
                return actionBarView;
            }

            @Override
            public View createLeftView(LayoutInflater inflater, final ViewGroup container)
            {
                final View view = inflater.inflate(R.layout.add_hot_interest_header, container);
                ActionbarButton cancel = (ActionbarButton)view.findViewById(R.id.actionbar_item);
                cancel.setText(R.string.chat_update);
                cancel.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(final View v)
                    {
                        Variables.addFlag(64);
                        getActivity().finish();
                    }
                });
                return view;
            }
        };
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Hides the keyboard whenever the fragment pauses, including when the activity finishes
        // after a submit.
        hideSoftInput();
    }

    final void submit()
    {
        if(TextUtils.isEmpty(interestId))
        {
            return;
        }
        // Editing a description skips the first-time confirmation and sends at once.
        if(changeDesc)
        {
            sendRequest();
        }
        else if(!Preferences.get(AppContext.getContext()).getBoolean("preference_add_first_super_interest"
                + AuthHelper.getInstance().getUserUid(), false))
        {
            // the first time a super interest is added, ask for confirmation and remember it per user
            new JiemoDialogBuilder(getActivity()).setMessage(R.string.hobby).setPositiveButton(R.string.super_interest_confirm_add, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(final DialogInterface dialog, final int which)
                {
                    // The flag is stored only when the positive button is pressed. The negative
                    // button has no listener, so it sends nothing and leaves the flag unset, and
                    // the dialog appears again on the next add.
                    Preferences.get(AppContext.getContext()).setBoolean("preference_add_first_super_interest"
                            + AuthHelper.getInstance().getUserUid(), true);
                    sendRequest();
                }
            }).setNegativeButton(R.string.meta_code_userblock, null).show().show();
        }
        else
        {
            sendRequest();
        }
    }

    /**
     * 发起请求
     */
    final void sendRequest()
    {
        // The callbacks own the loading dialog: it is shown on load start and hidden on load end.
        request = new SimpleRequest(getActivity(), getLoaderManager(), new AbstractApiCallbacks<Meta>()
        {

            @Override
            public void onLoadStart()
            {
                super.onLoadStart();
                showLoading("");
            }

            @Override
            public void onLoadEnd()
            {
                super.onLoadEnd();
                hideLoading();
            }

            @Override
            protected void onSuccessResult(final Meta meta)
            {
                // Flag 64 is set for both modes. An add also sets flag 16 and, if a user config is
                // loaded, raises its cached interest count by one, for example from 3 to 4.
                Variables.addFlag(64);
                if(changeDesc)
                {
                    Toaster.show(getActivity(), AppContext.getContext().getString(R.string.format_same_interest_count));
                }
                else
                {
                    Toaster.show(getActivity(), AppContext.getContext().getString(R.string.add_success));
                    Variables.addFlag(16);
                    if(AuthHelper.getInstance().getCurrentUserConfig() != null)
                    {
                        AuthHelper.getInstance().getCurrentUserConfig().setInterestCount(AuthHelper.getInstance().getCurrentUserConfig()
                                .getInterestCount() + 1);
                    }
                }
                getActivity().finish();
            }

            @Override
            protected void onResponse(final ApiResponse<Meta> response)
            {
                super.onResponse(response);
                // After the base handling, a missing connection gets its own toast and returns
                // early; otherwise the failure toast depends on changeDesc.
                if(!NetworkUtil.checkConnection())
                {
                    Toaster.show(AppContext.getContext(), R.string.friend_request);
                    return;
                }
                if(changeDesc)
                {
                    Toaster.show(getActivity(), AppContext.getContext().getString(R.string.profile_fail_modify_other));
                }
                else
                {
                    Toaster.show(getActivity(), AppContext.getContext().getString(R.string.operation_error));
                }

            }
        })
        {
            @Override
            public HttpMethod getMethod()
            {
                return HttpMethod.POST;
            }

            @Override
            protected String getPath()
            {
                // The path is chosen from changeDesc at request time.
                return changeDesc ? "superInterest/update" : "superInterest/add";
            }

            @Override
            public void load()
            {
                // The parameters are filled in load, so they reflect the input when the request
                // runs. A blank description such as "   " is trimmed to empty and omitted, so only
                // "interest" is sent.
                getParams().put("interest", interestId);
                if(!TextUtils.isEmpty(descInput.getText().toString().trim()))
                {
                    getParams().put("desc", descInput.getText().toString().trim());
                }
                super.load();
            }
        };
        request.load();
    }

    private void showLoading(final String tip)
    {
        // The dialog is shown through the handler rather than directly. Its back listener cancels
        // the current request on a new thread.
        handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                LoadingDialogFragment.newInstance(tip).setLoadingBackListener(new LoadingDialogFragment.LoadingBackListener()
                {
                    @Override
                    public void onLoadingBack()
                    {
                        new Thread(new Runnable(){

                            @Override
                            public void run()
                            {
                                if(request != null)
                                {
                                    request.cancel();
                                }
                            }
                        }).start();
                    }
                }).showByTag(getFragmentManager(), TAG);
            }
        });
    }

    final void hideLoading()
    {
        // Dismissal is also posted through the handler and finds the dialog by the same TAG used
        // in showLoading.
        handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                LoadingDialogFragment.dismissByTag(getFragmentManager(), TAG);
            }
        });
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // 21 is the request code passed in onClick, and data is expected to be present with
        // RESULT_OK. Picking a different interest clears the description; the name is refreshed
        // on every accepted result.
        if(requestCode == 21 && resultCode == Activity.RESULT_OK)
        {
            // This local shadows the field. The comparison is null-safe, so re-picking the same
            // interest, or null against null, keeps the typed description.
            final String interestId = data.getStringExtra("interest_id");
            if(!StringUtils.equalsNullSafe(interestId, this.interestId))
            {
                this.interestId = interestId;
                descInput.setText(null);
            }
            interestName = data.getStringExtra("interest_name");
            titleView.setText(interestName);
        }
    }

    @Override
    public void onClick(final View v)
    {
        switch(v.getId())
        {
            case R.id.title:
                Bundle params = new Bundle();
                // These flags go to the search fragment, and request code 21 matches the check in
                // onActivityResult.
                params.putBoolean("for_result", true);
                params.putBoolean("super_interest", true);
                FragmentUtils.startFragmentForResultFromView(this, SearchInterestFragment.class, params, 21, null);
                break;
            default:
                break;
        }
    }
}
