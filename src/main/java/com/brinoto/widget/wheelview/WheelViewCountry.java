/*
 * Two equal-width wheels sit side by side: a province wheel, and a city wheel filled from the
 * sub-areas of whichever province is shown. The constructor selects the given province and city
 * index, then adds listeners. Moving the province wheel refills the city wheel at its first entry.
 * A change on either wheel reports the current province and city index to the registered listener,
 * if there is one. The two wheels share state only through their current items.
 */
package com.brinoto.widget.wheelview;

import android.content.Context;
import android.widget.LinearLayout;

import com.brinoto.utils.country.City;
import com.brinoto.utils.country.Province;

import java.util.ArrayList;
import java.util.List;

/**
 * Province wheel beside a wheel of that province's cities; every change reports the province and
 * the city index.
 */
public class WheelViewCountry extends LinearLayout {
    private final List<Province> provinces;
    private final WheelView provinceWheel;
    private final WheelView cityWheel;
    private OnCountryWheelChangedListener countryWheelChangedListener;

    public WheelViewCountry(Context context, List<Province> provinces, Province selectedProvince, int selectedCityIndex) {
        super(context);
        this.provinces = provinces;
        setOrientation(HORIZONTAL);
        provinceWheel = new WheelView(context);
        cityWheel = new WheelView(context);
        addView(provinceWheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0F));
        addView(cityWheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0F));
        provinceWheel.setAdapter(new ListWheelAdapter<>(provinces));
        // indexOf gives -1 for a province that is not in the list, so the max below turns both
        // null and an absent province into the first entry.
        int provinceIndex = selectedProvince == null ? -1 : provinces.indexOf(selectedProvince);
        provinceWheel.setCurrentItem(Math.max(provinceIndex, 0));
        // This must run after the province wheel's item is set, because setCities reads that item
        // to choose the cities.
        setCities(Math.max(selectedCityIndex, 0));
        provinceWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // The city wheel restarts at index 0, since the previous index may not exist in
                // the new province's list.
                setCities(0);
                notifyChanged();
            }
        });
        cityWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                notifyChanged();
            }
        });
    }

    private void setCities(int cityIndex) {
        // An empty province list, or a province with null sub-areas, gives an empty city wheel
        // instead of a failing lookup.
        List<City> cities = provinces.isEmpty() ? null : provinces.get(provinceWheel.getCurrentItem()).getSubAreas();
        cityWheel.setAdapter(new ListWheelAdapter<>(cities == null ? new ArrayList<City>() : cities));
        cityWheel.setCurrentItem(cityIndex);
    }

    private void notifyChanged() {
        // Nothing is reported without provinces, because get on the wheel's current item would
        // fail on an empty list.
        if (countryWheelChangedListener != null && !provinces.isEmpty()) {
            countryWheelChangedListener.onCountryWheelChanged(provinces.get(provinceWheel.getCurrentItem()), cityWheel.getCurrentItem());
        }
    }

    public void setCountryWheelChangedListener(OnCountryWheelChangedListener listener) {
        this.countryWheelChangedListener = listener;
    }

    public interface OnCountryWheelChangedListener {
        void onCountryWheelChanged(Province province, int cityIndex);
    }
}
