/*
 * Hosts the polling screen, where a ViewPager shows two fragment pages from PollingPagerAdapter
 * under a TabLayout whose tabs use custom title views with a 10 px right margin. onCreate wires
 * the views and reports a screen view to the analytics tracker. It then selects the first page,
 * adjusts the tabs and installs the tab and back handlers. The custom tab views can only be set
 * after the adapter is attached, because the tabs are created from it.
 */
package com.brarorex.indiansocietyforspices.polling;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.tabs.TabLayout;
import com.brarorex.indiansocietyforspices.R;
import com.brarorex.indiansocietyforspices.utils.Analytics;

public class PollingActivity extends AppCompatActivity {

    PollingPagerAdapter pagerAdapter;
    ViewPager viewPager;
    TabLayout tabLayout;
    ImageView imgBack;

    Analytics application;
    Tracker mTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_polling);

        getSupportActionBar().hide();

        viewPager = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.tabLayout);
        imgBack = findViewById(R.id.back_img);

        // Linking before an adapter exists works because TabLayout rebuilds its tabs from
        // getPageTitle when setAdapter runs below, so the loop later finds them.
        tabLayout.setupWithViewPager(viewPager);
        pagerAdapter = new PollingPagerAdapter(getSupportFragmentManager(), this);
        viewPager.setAdapter(pagerAdapter);

        // The cast requires the application class to be Analytics, and the screen name is set
        // before send so that the hit carries it.
        application = (Analytics) getApplication();
        mTracker = application.getDefaultTracker();
        mTracker.setScreenName("ScreenNamePolling");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        chooseTab(0);

        // Add spacing to the right of each tab
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            // Each tab shows its title through the custom_tab layout.
            tabLayout.getTabAt(i).setCustomView(pagerAdapter.getTabView(i));

            // The TabLayout's first child is the strip that holds one view per tab, so index i
            // here matches tab i.
            ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
            View tab = vg.getChildAt(i);
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) tab.getLayoutParams();
            p.setMargins(0, 0, 10, 0);
            tab.requestLayout();
        }

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    /**
     * Switches the pager to page i, where 0 is Upcoming and 1 is Completed by the adapter's title
     * order.
     */
    public void chooseTab(int i) {

        viewPager.setCurrentItem(i);

    }

    /**
     * It is public and takes a View so it can serve as a layout onClick handler, and it closes the
     * screen the same way the back image does.
     */
    public void backClick(View view) {
        finish();
    }

}
