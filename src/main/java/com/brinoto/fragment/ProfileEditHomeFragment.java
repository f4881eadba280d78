/*
 * Edits the user's hometown. onCreate reads the current user, parses the province list once and
 * maps the stored hometown to a province and a city index, and onCreateView shows the stored
 * names. Tapping the area row opens a wheel picker, whose changes flow back through
 * onCountryWheelChanged into the selection fields and the two labels. The action bar's save
 * listener compares selectedCity with the stored hometown, while back and cancel go through
 * checkBeforeExit, which compares the labels with the stored names and asks before a change is
 * discarded.
 */
package com.brinoto.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinoto.R;
import com.brinoto.fragment.base.JiemoFragment;
import com.brinoto.listener.OnBackListener;
import com.brinoto.model.UserInfo;
import com.brinoto.service.AuthHelper;
import com.brinoto.utils.CollectionUtils;
import com.brinoto.utils.Toaster;
import com.brinoto.utils.country.City;
import com.brinoto.utils.country.CountryUtils;
import com.brinoto.utils.country.Province;
import com.brinoto.widget.ActionbarButton;
import com.brinoto.widget.BaseDialog;
import com.brinoto.widget.JiemoDialogBuilder;
import com.brinoto.widget.wheelview.WheelViewCountry;

import java.util.List;

/**
 * 家乡编辑页面
 *
 */
public class ProfileEditHomeFragment extends JiemoFragment implements View.OnClickListener, OnBackListener, WheelViewCountry.OnCountryWheelChangedListener {

    private View areaRow;
    private TextView provinceText;
    private TextView cityText;

    /**
     * Parsed once and cached by loadProvinces; stays null if parsing throws.
     */
    private List<Province> provinces;
    private Province selectedProvince;
    /**
     * Position within selectedProvince's cities; onCountryWheelChanged clamps it to the last city.
     */
    private int selectedCityIndex;

    /**
     * Created on first use and reused, so one unsaved-changes dialog serves every exit attempt.
     */
    private BaseDialog dialog;

    View actionBarView;
    ActionbarButton actionButton;
    /**
     * Last city picked on the wheel; null until a pick, and null again when the picked province
     * has no cities.
     */
    City selectedCity;

    /**
     * Current user at creation; HomeSaveCallbacks replaces it after a successful save.
     */
    UserInfo userInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the index lookups, which read the stored hometown.
        userInfo = AuthHelper.getInstance().getCurrentUser();
        loadProvinces();
        // The picker starts at the stored hometown, or at the first province and first city when
        // none is stored.
        selectedProvince = loadProvinces().get(findProvinceIndex());
        selectedCityIndex = findCityIndex();
    }

    /**
     * Parses on the first call and returns the cached list after that; on failure the exception is
     * printed and null is returned.
     */
    private List<Province> loadProvinces() {
        if (provinces == null) {
            try {
                provinces = CountryUtils.parser(getActivity());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return provinces;
    }

    /**
     * Returns the position of the province whose id equals the hometown's parent id, with later
     * matches overwriting earlier ones; no hometown or no match gives 0. E.g. a parent id matching
     * the third province gives 2.
     */
    private int findProvinceIndex(){
        int index = 0;
        if(userInfo.getHomeTown() != null){
            for(int i=0;i<provinces.size();i++) {
                if (TextUtils.equals(userInfo.getHomeTown().getParentId(), provinces.get(i).getId())) {
                    index = i;
                }
            }
        }
        return index;
    }

    /**
     * Same search among the cities of the province found by findProvinceIndex, matching the
     * hometown's own id; gives 0 when nothing matches.
     */
    private int findCityIndex(){
        int index = 0;
        if(userInfo.getHomeTown() != null) {
            for (int i = 0; i < loadProvinces().get(findProvinceIndex()).getSubAreas().size(); i++) {
                if(TextUtils.equals(userInfo.getHomeTown().getId(), loadProvinces().get(findProvinceIndex()).getSubAreas().get(i).getId())){
                    index = i;
                }
            }
        }
        return index;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.profile_edit_home_fragment, viewGroup, false);
        areaRow = view.findViewById(R.id.profile_edit_area_row);
        areaRow.setOnClickListener(this);

        provinceText = (TextView)view.findViewById(R.id.province);
        cityText = (TextView)view.findViewById(R.id.city);

        // The labels start with the stored names, so checkBeforeExit can tell whether they were
        // changed.
        City city = userInfo.getHomeTown();
        if (city != null) {
            provinceText.setText(city.getParentName());
            cityText.setText(city.getName());
        }

        return view;
    }

    private void showUnsavedDialog(){
        if(dialog == null){
            dialog = new JiemoDialogBuilder(getActivity()).setMessage(R.string.profile_home_exit_without_save)
                    .setPositiveButton(R.string.confirm, new ExitConfirmListener(this))
                    .setNegativeButton(R.string.cancel, null).show();
        }
        // The reused dialog is shown again if an earlier exit attempt dismissed it.
        if (!dialog.isShowing())
            dialog.show();
    }

    /**
     * An empty province label means nothing was stored or picked, so the screen closes at once.
     * E.g. with stored Province A / City B, labels still showing those names close the screen,
     * while labels changed to City C ask first.
     */
    final void checkBeforeExit(){
        if(TextUtils.isEmpty(provinceText.getText().toString())){
            getActivity().finish();
        } else if(userInfo.getHomeTown() == null){
            showUnsavedDialog();
        } else if(provinceText.getText().toString().equals(userInfo.getHomeTown().getParentName()) && cityText.getText().toString().equals(userInfo.getHomeTown().getName())){
            getActivity().finish();
        } else {
            showUnsavedDialog();
        }
    }

    @Override
    public ActionBarConfigurer getActionBarConfigurer(){
        return new HomeActionBar(this);
    }

    final void showNoChangeToast(){
        Toaster.show(getActivity(), R.string.profile_home_no_change);
    }

    final void showSelectCityToast(){
        Toaster.show(getActivity(), R.string.profile_home_select_city);
    }

    @Override
    public boolean isInterceptBack(){
        checkBeforeExit();
        return true;
    }



    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.profile_edit_area_row:
                showCountryPicker();
                break;
            default:
                break;
        }
    }

    private void showCountryPicker(){
        // The wheel opens at the current selection: the stored or last-picked province and city
        // index.
        WheelViewCountry wheelViewCountry = new WheelViewCountry(this.getActivity(), provinces,selectedProvince,selectedCityIndex);
        wheelViewCountry.setCountryWheelChangedListener(this);
        JiemoDialogBuilder builder = new JiemoDialogBuilder(this.getActivity());
        builder.addView(wheelViewCountry);
        builder.setTitle(R.string.please_choose_hometown);
        // Confirm has no listener because every wheel change is already applied as it happens.
        builder.setPositiveButton(R.string.confirm, null);
        builder.show().show();

        //未选择过省份时，默认选中第一个省份的第一个城市
        if(provinceText.getText().toString().isEmpty() == true)
            onCountryWheelChanged(provinces.get(0),0);
    }

    @Override
    public void onCountryWheelChanged(Province country, int cityIndex) {

        selectedProvince = country;
        selectedCityIndex = cityIndex;
        provinceText.setText(country.getName());

        //取所有城市
        if(!CollectionUtils.isEmpty(country.getSubAreas()) ){
            List<City> cities = country.getSubAreas();
            // E.g. a province with 5 cities and cityIndex 7 selects index 4.
            if(cityIndex < cities.size()){
                selectedCity = cities.get(cityIndex);
                cityText.setText(selectedCity.getName());
            } else {
                //cityIndex越界取最后一个
                selectedCityIndex = cities.size()-1;
                selectedCity = cities.get(selectedCityIndex);
                cityText.setText(selectedCity.getName());
            }
        } else {
            // A province without cities clears the city label and selectedCity, so a save then
            // gets the no-change or select-city toast.
            cityText.setText("");
            selectedCity = null;
        }
    }
}
