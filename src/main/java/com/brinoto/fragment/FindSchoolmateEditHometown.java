/*
 * Lets the signed-in user pick a home province and city on a wheel dialog and saves the city as
 * their hometown. onCreate loads the province list and preselects the province and city of the
 * user's current hometown; these seed the wheel. Every wheel change comes back through
 * onCountryWheelChanged, which updates the texts and selectedCity. The done button sends the city
 * id to the server. On success the returned user replaces the current user, the recommended user
 * list opens and this activity finishes. Cancel and the back key both go through tryExit, which
 * asks for confirmation once a province has been shown.
 */
package com.brinoto.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinoto.R;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.api.request.UpdateUserInfoRequest;
import com.brinoto.fragment.base.JiemoFragment;
import com.brinoto.listener.OnBackListener;
import com.brinoto.model.UserInfo;
import com.brinoto.service.AuthHelper;
import com.brinoto.utils.CollectionUtils;
import com.brinoto.utils.FragmentUtils;
import com.brinoto.utils.ResponseMessage;
import com.brinoto.utils.Toaster;
import com.brinoto.utils.country.City;
import com.brinoto.utils.country.CountryUtils;
import com.brinoto.utils.country.Province;
import com.brinoto.widget.ActionbarButton;
import com.brinoto.widget.BaseDialog;
import com.brinoto.widget.JiemoDialogBuilder;
import com.brinoto.widget.wheelview.WheelViewCountry;

import java.util.List;

public class FindSchoolmateEditHometown extends JiemoFragment implements OnBackListener,
        WheelViewCountry.OnCountryWheelChangedListener {
    private TextView provinceText;
    private Province selectedProvince;
    /**
     * Index into the selected province's cities; onCountryWheelChanged clamps it to the last city
     * of that province.
     */
    private int selectedCityIndex;
    private TextView cityText;
    private List<Province> provinces;
    private View provinceContainer;

    View view;
    ActionbarButton actionButton;
    /**
     * Null until a province with cities is chosen; the done button does not save while it is null.
     */
    City selectedCity;
    private BaseDialog exitDialog;
    UserInfo user;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        user = AuthHelper.getInstance().getCurrentUser();
        // Must run first, because findProvinceIndex reads the provinces field directly and needs
        // it filled before the index lookup.
        this.getProvinces();
        selectedProvince = getProvinces().get(this.findProvinceIndex());
        selectedCityIndex = this.findCityIndex();
    }

    /**
     * Parses the list once and keeps it. If parsing throws, the error is printed and null is
     * returned, and the next call tries again.
     */
    private List<Province> getProvinces() {
        if(provinces == null) {
            try {
                provinces = CountryUtils.parser(getActivity());
            }catch(Exception e){
                e.printStackTrace();
            }
        }
        return provinces;
    }

    /**
     * Finds the province whose id equals the hometown's parent id. The loop keeps the last match,
     * and 0 is returned when the user has no hometown or nothing matches.
     */
    private int findProvinceIndex() {
        if(user.getHomeTown() != null) {
            int index = 0;
            for (int i = 0; i < provinces.size(); i++) {
                if (TextUtils.equals(user.getHomeTown().getParentId(), provinces.get(i).getId())) {
                    index = i;
                }
            }
            return index;
        }
        return 0;
    }

    /**
     * Looks up the hometown city's index among the cities of the province from findProvinceIndex,
     * which is recomputed for each comparison; no hometown or no match gives 0.
     */
    private int findCityIndex() {
        if(user.getHomeTown() != null) {
            int index = 0;
            for (int i = 0; i < getProvinces().get(this.findProvinceIndex()).getSubAreas().size(); i++) {
                if (TextUtils.equals(user.getHomeTown().getId(), getProvinces().get(this.findProvinceIndex()).getSubAreas().get(i).getId())) {
                    index = i;
                }
            }
            return index;
        }
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_hometown, container, false);
        provinceContainer = view.findViewById(R.id.provinceSection);
        provinceContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPickerDialog();
            }
        });
        provinceText = (TextView)view.findViewById(R.id.provinceText);
        cityText = (TextView)view.findViewById(R.id.cityText);
        return view;
    }

    private void showExitDialog() {
        // The dialog is built once and shown by the builder; later calls reuse it and show it only
        // when it is hidden.
        if (exitDialog == null) {
            exitDialog = new JiemoDialogBuilder(getActivity())
                    .setMessage(R.string.editor_exit_message)
                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            getActivity().finish();
                        }
                    }).setNegativeButton(R.string.cancel, null).show();
        }
        if (!exitDialog.isShowing()) {
            exitDialog.show();
        }
    }

    final void tryExit() {
        // An empty province text means nothing was chosen, so the activity closes without asking.
        if(TextUtils.isEmpty(provinceText.getText().toString())) {
            getActivity().finish();
        }
        else{
            showExitDialog();
        }
    }

    @Override
    public ActionBarConfigurer getActionBarConfigurer() {
        return new JiemoFragment.StandardActionBar(this) {
            @Override
            public String getTitle() {
                return getString(R.string.info_hometown_title);
            }

            @Override
            public View createContentView(LayoutInflater inflater, ViewGroup container) {
                View view = inflater.inflate(R.layout.actionbar_back, container);
                ActionbarButton backButton = (ActionbarButton) view.findViewById(R.id.back);
                backButton.setText(R.string.cancel);
                // The listener sits on the whole inflated view, so a tap anywhere on the cancel
                // area calls tryExit.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tryExit();
                    }
                });
                return view;
            }

            @Override
            public View createActionBarView(LayoutInflater inflater, ViewGroup container) {
                // Kept in the view field, while only the done button itself is returned as the
                // action bar view.
                view = inflater.inflate(R.layout.actionbar_back, container);

                actionButton = (ActionbarButton) view.findViewById(R.id.back);
                actionButton.setText(R.string.done);
                actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Without a city no request is sent, and a toast asks for the hometown
                        // instead.
                        if (selectedCity != null)
                        {
                            new UpdateUserInfoRequest(getActivity(), getLoaderManager(), new AbstractApiCallbacks<UserInfo>() {
                                @Override
                                protected void onSuccessResult(UserInfo response) {
                                    user = response;
                                    AuthHelper.getInstance().setCurrentUser(response);
                                    Bundle bundle = new Bundle();
                                    // The recommended user list opens with argument_from_title set
                                    // to 3, and this activity is finished so back does not return
                                    // to the editor.
                                    bundle.putInt("argument_from_title", 3);
                                    FragmentUtils.startFragmentActivity(getActivity(), new CheckRecommendUserListFragment(), bundle);
                                    getActivity().finish();
                                }

                                @Override
                                protected void onResponse(ApiResponse<UserInfo> response) {
                                    super.onResponse(response);
                                    // Runs for every response after the base handling and passes
                                    // it to ResponseMessage to show any error.
                                    ResponseMessage.showResponseError(getActivity(), response);
                                }
                            }).updateHometown(selectedCity.getId());
                        }
                        else
                            showHometownMissingToast();
                    }
                });
                return actionButton;
            }
        };
    }

    final void showHometownMissingToast(){
        Toaster.show(getActivity(), R.string.hometown_missing);
    }

    @Override
    public boolean isInterceptBack() {
        tryExit();
        return true;
    }

    final void showPickerDialog() {
        // The wheel starts at the province and city index set in onCreate or by the last wheel
        // change.
        WheelViewCountry wheelView = new WheelViewCountry(getActivity(), provinces, selectedProvince, selectedCityIndex);
        wheelView.setCountryWheelChangedListener(this);

        JiemoDialogBuilder builder = new JiemoDialogBuilder(getActivity());
        builder.addView(wheelView);
        builder.setTitle(R.string.please_choose_hometown);
        builder.setPositiveButton(R.string.confirm, null);
        builder.show().show();

        // Nothing picked yet: the province and city shown on the wheel are applied, so the text
        // fields show a value even if the wheel is never moved.
        if(TextUtils.isEmpty(provinceText.getText().toString())) {
            onCountryWheelChanged(selectedProvince, selectedCityIndex);
        }
    }

    @Override
    public void onCountryWheelChanged(Province province, int cityIndex) {
        selectedProvince = province;
        selectedCityIndex = cityIndex;
        provinceText.setText(province.getName());
        // A province without cities clears the city text and selectedCity, which makes the done
        // button show the missing-hometown toast.
        if(CollectionUtils.isEmpty(province.getSubAreas())) {
            cityText.setText("");
            selectedCity = null;
        } else {
            List<City> cities = province.getSubAreas();
            // Clamp the city index to the cities of the chosen province
            if (cityIndex < cities.size()) {
                selectedCity = cities.get(cityIndex);
            } else {
                selectedCityIndex = cities.size() - 1;
                selectedCity = cities.get(selectedCityIndex);
            }
            cityText.setText(selectedCity.getName());
        }
    }

}
