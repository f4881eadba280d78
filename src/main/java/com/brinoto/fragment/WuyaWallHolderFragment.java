/*
 * Builds the pager in onCreateView with an adapter that is created once and reused. initData then
 * attaches custom tab views through the tab strip. The strip's page-change listener recolours the
 * titles so the selected tab uses the selected colour. initData uses pager and tabStrip, so it
 * needs onCreateView to have run first.
 */
package com.brinoto.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.fragment.base.JiemoFragment;
import com.brinoto.widget.HolderViewPager;
import com.brinoto.widget.PagerSlidingTabStrip;

/**
 * A two-tab container where tab 0 is all walls and tab 1 is my walls. The pages come from
 * WuyaWallPagerAdapter on the child fragment manager.
 */
public class WuyaWallHolderFragment extends JiemoFragment
{
  private HolderViewPager pager;
  private PagerSlidingTabStrip tabStrip;
  private WuyaWallPagerAdapter pagerAdapter;
  private View[] tabViews;
  private TextView[] tabTitles;
  WuyaWallAllFragment allFragment;
  WuyaWallMineFragment mineFragment;
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
  {
    View v = inflater.inflate(R.layout.fragment_wuyawall_holder, null);
    pager = ((HolderViewPager)v.findViewById(R.id.view_pager));
    // getPagerAdapter keeps the first adapter it creates, so a recreated view gets the same one.
    pager.setAdapter(getPagerAdapter());
    tabStrip = ((PagerSlidingTabStrip)v.findViewById(R.id.tab_strip));
    super.onCreateView(inflater, container, savedInstanceState);
    return v;
  }

  @Override
  protected void initData()
  {
    // A limit of 1 keeps one page on each side of the current one, so with only two pages both
    // stay loaded while switching.
    pager.setOffscreenPageLimit(1);
    setupTabs(LayoutInflater.from(getActivity()));
  }

  private void setupTabs(LayoutInflater inflater) {
    // Index 0 is the all-walls tab and index 1 the my-walls tab, matching the page positions that
    // updateTabColors handles.
    tabViews = new View[2];
    tabTitles = new TextView[2];
    View view1 = inflater.inflate(R.layout.terabyte_tab, null);
    View view2 = inflater.inflate(R.layout.terabyte_tab, null);
    TextView title1 = (TextView)view1.findViewById(R.id.title);
    title1.setText(AppContext.getContext().getResources().getString(R.string.all_wuyawall));
    TextView title2 = (TextView)view2.findViewById(R.id.title);
    title2.setText(AppContext.getContext().getResources().getString(R.string.my_wuyawall));
    tabViews[0] = view1;
    tabViews[1] = view2;
    tabTitles[0] = title1;
    tabTitles[1] = title2;
    // Colours the titles for page 0 before any page change has been reported.
    updateTabColors(0);
    tabStrip.setViewPager(this.pager, this.tabViews);
    // Only onPageSelected acts; scroll and state callbacks are ignored.
    tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrollStateChanged(int position) {
      }

      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      }

      @Override
      public void onPageSelected(int position) {
        updateTabColors(position);
      }
    });
  }

  private void updateTabColors(int position) {
    // Positions other than 0 and 1 leave the colours unchanged.
    if (position == 0) {
      tabTitles[0].setTextColor(AppContext.getContext().getResources().getColor(R.color.terabyte_tab_text_selected));
      tabTitles[1].setTextColor(AppContext.getContext().getResources().getColor(R.color.terabyte_tab_text));
    } else if (position == 1) {
      tabTitles[0].setTextColor(AppContext.getContext().getResources().getColor(R.color.terabyte_tab_text));
      tabTitles[1].setTextColor(AppContext.getContext().getResources().getColor(R.color.terabyte_tab_text_selected));
    }
  }

  private WuyaWallPagerAdapter getPagerAdapter()
  {
    if (pagerAdapter == null) {
      // Uses the child fragment manager so the page fragments belong to this fragment.
      pagerAdapter = new WuyaWallPagerAdapter(this, getChildFragmentManager());
    }
    return pagerAdapter;
  }

  @Override
  public ActionBarConfigurer getActionBarConfigurer()
  {
    // Fixed title from resources, and the action bar is always shown.
    return new JiemoFragment.StandardActionBar(this) {
      @Override
      public String getTitle() {
        return AppContext.getContext().getString(R.string.wuyawall_title);
      }
      @Override
      public boolean isActionBarVisible() {
        return true;
      }
    };
  }
}
