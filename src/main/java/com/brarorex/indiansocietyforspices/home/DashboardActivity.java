package com.brarorex.indiansocietyforspices.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.brarorex.indiansocietyforspices.R;
import com.brarorex.indiansocietyforspices.events.past.Past;
import com.brarorex.indiansocietyforspices.events.upcoming.Upcoming;
import com.brarorex.indiansocietyforspices.polling.PollingActivity;

/**
 * The home that a good login opens: shows the upcoming events first, and switches to the past
 * events, back to the upcoming ones, or opens polling.
 */
public class DashboardActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        if (savedInstanceState == null) {
            showFragment(new Upcoming());
        }
    }

    public void UpcomingClick(View view) {
        showFragment(new Upcoming());
    }

    public void PastClick(View view) {
        showFragment(new Past());
    }

    public void PollingClick(View view) {
        startActivity(new Intent(DashboardActivity.this, PollingActivity.class));
    }

    private void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }
}
