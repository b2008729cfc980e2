/*
 * Supplies the two polling pages and their tab titles to the ViewPager. tabTitles drives the page
 * count, the pager titles and the custom tab views, so its order must match the fragments that
 * getItem returns.
 */
package com.brarorex.indiansocietyforspices.polling;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.brarorex.indiansocietyforspices.R;
import com.brarorex.indiansocietyforspices.polling.completed.CompletedPoll;
import com.brarorex.indiansocietyforspices.polling.upcoming.UpcomingPoll;

public class PollingPagerAdapter extends FragmentPagerAdapter {

    Context context;

    String[] tabTitles = {"Upcoming", "Completed"};

    public PollingPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    @Override
    public int getCount() {
        return tabTitles.length;
    }

    @Override
    public Fragment getItem(int position) {
        // The pager calls this only for a page it has no fragment for yet, giving the upcoming
        // list at 0 and the completed list at 1.
        switch (position) {
            case 0:
                return new UpcomingPoll();
            case 1:
                return new CompletedPoll();

        }

        return null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles[position];
    }

    public View getTabView(int position) {
        // The view is inflated without a parent, and the caller attaches it with setCustomView.
        // Position must be 0 or 1, or the array lookup throws.
        View v = LayoutInflater.from(context).inflate(R.layout.custom_tab, null);
        TextView tv = v.findViewById(R.id.custom_text);
        tv.setText(tabTitles[position]);
        return v;
    }
}
