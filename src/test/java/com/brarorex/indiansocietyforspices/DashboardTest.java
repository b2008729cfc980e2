/*
 * Drives the home screen's buttons and checks which fragment fills the container and which
 * activity is started. No replies are set, so any list request gets a 404.
 */
package com.brarorex.indiansocietyforspices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brarorex.indiansocietyforspices.events.past.Past;
import com.brarorex.indiansocietyforspices.events.upcoming.Upcoming;
import com.brarorex.indiansocietyforspices.home.DashboardActivity;
import com.brarorex.indiansocietyforspices.polling.PollingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class DashboardTest extends AppTest {

    @Test
    public void homeSwitchesEventListsAndOpensPolling() {
        // setup() runs onCreate with no saved state, so Upcoming is shown first.
        DashboardActivity home = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof Upcoming);

        home.findViewById(R.id.btn_past).performClick();
        // Fragment transactions are committed asynchronously, so the main looper must run before
        // the container is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof Past);

        home.findViewById(R.id.btn_upcoming).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof Upcoming);

        home.findViewById(R.id.btn_polling).performClick();
        // Robolectric records the started Intent rather than launching PollingActivity, so only
        // its component is compared.
        assertEquals(PollingActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
