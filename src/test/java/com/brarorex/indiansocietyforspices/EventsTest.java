/*
 * Feeds canned event replies through the mock server and checks what the dashboard's Upcoming and
 * Past lists, and the detail screen, make of them. Each test stores a JSON reply under an API
 * path, builds DashboardActivity and waits for an adapter or a toast. It then binds rows with
 * AppTest.rows and reads their text views.
 */
package com.brarorex.indiansocietyforspices;

import static java.nio.charset.StandardCharsets.US_ASCII;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brarorex.indiansocietyforspices.events.EventDetailActivity;
import com.brarorex.indiansocietyforspices.home.DashboardActivity;
import com.brarorex.indiansocietyforspices.user.LoginActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class EventsTest extends AppTest {

    private static String event(String id, String name, String date, String time) {
        return "{\"ev_id\":\"" + id + "\",\"ev_name\":\"" + name + "\",\"location\":\"Kochi\",\"event_link\":\"https://example.org/" + id
                + "\",\"ev_description\":\"About " + name + "\",\"start_date\":\"" + date + "\",\"end_date\":\"" + date
                + "\",\"start_time\":\"" + time + "\",\"event_images\":[{\"ev_image\":\"http://127.0.0.1:1/" + id + ".png\"}]}";
    }

    /**
     * Month keys arrive out of order (March, December, January), so the ordering assertions below
     * check sorting by month rather than reply order.
     */
    private static final String EVENTS = "{\"status\":\"true\",\"message\":\"ok\",\"user\":\"true\",\"data\":{"
            + "\"03-2027\":[" + event("5", "Expo", "2027-03-02", "09:30 AM") + "],"
            + "\"12-2026\":[" + event("2", "Workshop", "2026-12-27", "10:30 AM") + "," + event("3", "Dinner", "2026-12-27", "06:30 PM") + "],"
            + "\"01-2027\":[" + event("4", "Seminar", "2027-01-26", "11:00 AM") + "]}}";

    private static List<String> texts(List<View> rows, int id) {
        List<String> texts = new ArrayList<>();
        for (View row : rows) {
            texts.add(((TextView) row.findViewById(id)).getText().toString());
        }
        return texts;
    }

    /**
     * Waits until the fragment's reply has set an adapter, since the list has no adapter until
     * then.
     */
    private List<View> sections(DashboardActivity home) throws InterruptedException {
        RecyclerView list = home.findViewById(R.id.recyclerview);
        await(() -> list.getAdapter() != null);
        return rows(list);
    }

    private static List<View> events(View section) {
        return rows(section.findViewById(R.id.recycler_view_pastlist));
    }

    @Test
    public void upcomingShowsMonthSectionsEarliestFirst() throws Exception {
        replies.put("events/getUpcoming", EVENTS);
        DashboardActivity home = Robolectric.buildActivity(DashboardActivity.class).setup().get();

        List<View> sections = sections(home);
        // Expected: "12-2026" becomes "December 2026", and sections run earliest first.
        assertEquals(Arrays.asList("December 2026", "January 2027", "March 2027"), texts(sections, R.id.txt_month));
        // Both December events share a date, yet Dinner is expected before Workshop, the reverse
        // of reply order.
        assertEquals(Arrays.asList("Dinner", "Workshop"), texts(events(sections.get(0)), R.id.txt_eventName));
        // The list shows start_date reformatted: "2026-12-27" becomes "27 December 2026".
        assertEquals(Arrays.asList("27 December 2026", "27 December 2026"), texts(events(sections.get(0)), R.id.txt_date));
        assertEquals(Arrays.asList("Seminar"), texts(events(sections.get(1)), R.id.txt_eventName));
        assertEquals("Upcoming events", ((TextView) home.findViewById(R.id.fragment_title)).getText().toString());
    }

    @Test
    public void pastShowsMonthSectionsNewestFirst() throws Exception {
        replies.put("events/getPast", EVENTS);
        DashboardActivity home = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        home.findViewById(R.id.btn_past).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        List<View> sections = sections(home);
        // The same reply sorted the other way, newest month first.
        assertEquals(Arrays.asList("March 2027", "January 2027", "December 2026"), texts(sections, R.id.txt_month));
        assertEquals(Arrays.asList("Expo"), texts(events(sections.get(0)), R.id.txt_eventName));
        assertEquals("Past events", ((TextView) home.findViewById(R.id.fragment_title)).getText().toString());
    }

    @Test
    public void tapOnAnEventOpensItsDetails() throws Exception {
        replies.put("events/getUpcoming", EVENTS);
        DashboardActivity home = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        // Section 1 is January, whose only event is Seminar; the tap goes to the row's lin view.
        events(sections(home).get(1)).get(0).findViewById(R.id.lin).performClick();

        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(EventDetailActivity.class.getName(), intent.getComponent().getClassName());
        EventDetailActivity detail = Robolectric.buildActivity(EventDetailActivity.class, intent).setup().get();
        // The detail screen shows start_date as sent, "2027-01-26", unlike the list's formatted
        // date.
        String[] shown = {"Seminar", "2027-01-26", "11:00 AM", "Kochi", "About Seminar", "https://example.org/4"};
        int[] views = {R.id.txt_eventName, R.id.txt_date, R.id.txt_time, R.id.txt_location, R.id.txt_description, R.id.txt_link};
        for (int i = 0; i < views.length; i++) {
            assertEquals(shown[i], ((TextView) detail.findViewById(views[i])).getText().toString());
        }
    }

    @Test
    public void signedOutReplyOpensLogin() throws Exception {
        replies.put("events/getUpcoming", SIGNED_OUT);
        DashboardActivity home = Robolectric.buildActivity(DashboardActivity.class).setup().get();

        // A reply with user "false" is expected to finish the dashboard and start LoginActivity.
        await(home::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusedReplyToastsItsMessage() throws Exception {
        replies.put("events/getUpcoming", "{\"status\":\"false\",\"message\":\"No upcoming events\",\"user\":\"true\"}");
        DashboardActivity home = Robolectric.buildActivity(DashboardActivity.class).setup().get();

        await(() -> "No upcoming events".equals(ShadowToast.getTextOfLatestToast()));
        // A false status with user "true" only toasts; the dashboard stays open.
        assertFalse(home.isFinishing());
    }

    @Test
    public void anEventWithoutImagesShowsNoImage() throws Exception {
        // A 1x1 BMP, whose bytes are all ASCII, so the server can send it as text.
        replies.put("3.bmp", new String(Base64.getDecoder().decode("Qk06AAAAAAAAADYAAAAoAAAAAQAAAAEAAAABABgAAAAAAAQAAAAAAAAAAAAAAAAAAAAAAAAAAAB/AA=="), US_ASCII));
        // Workshop gets an empty images array; Dinner's image points at the served BMP so Picasso
        // can decode a real image.
        replies.put("events/getUpcoming", "{\"status\":\"true\",\"message\":\"ok\",\"user\":\"true\",\"data\":{\"12-2026\":["
                + event("2", "Workshop", "2026-12-27", "10:30 AM").replace("[{\"ev_image\":\"http://127.0.0.1:1/2.png\"}]", "[]") + ","
                + event("3", "Dinner", "2026-12-27", "06:30 PM").replace("http://127.0.0.1:1/3.png", server.url("/API/3.bmp").toString()) + "]}}");
        DashboardActivity home = Robolectric.buildActivity(DashboardActivity.class).setup().get();

        List<View> shown = events(sections(home).get(0));
        // Row 0 is Dinner, as the ordering test expects, so it should get a drawable once
        // Picasso's load completes.
        ImageView dinner = shown.get(0).findViewById(R.id.img);
        await(() -> dinner.getDrawable() != null);
        assertNull(((ImageView) shown.get(1).findViewById(R.id.img)).getDrawable());
    }

    @Test
    public void noEventsLeaveBothListsEmpty() throws Exception {
        String none = "{\"status\":\"true\",\"message\":\"ok\",\"user\":\"true\",\"data\":{}}";
        replies.put("events/getUpcoming", none);
        replies.put("events/getPast", none);
        DashboardActivity home = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        // Waits for the progress dialog of the first reply to close before switching to Past.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        home.findViewById(R.id.btn_past).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        // An empty data object leaves the list without any adapter rather than with an empty one.
        assertNull(((RecyclerView) home.findViewById(R.id.recyclerview)).getAdapter());
        assertEquals("Past events", ((TextView) home.findViewById(R.id.fragment_title)).getText().toString());
    }

    @Test
    public void repliesToListsThatWereLeftAreDropped() throws Exception {
        // Each reply body is held for a second, so both switches happen before any reply arrives.
        delay = 1000;
        replies.put("events/getUpcoming", "{\"status\":\"false\",\"message\":\"No upcoming events\",\"user\":\"true\"}");
        replies.put("events/getPast", SIGNED_OUT);
        DashboardActivity home = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        home.findViewById(R.id.btn_past).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.btn_upcoming).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        await(() -> "No upcoming events".equals(ShadowToast.getTextOfLatestToast()));
        // Only the current Upcoming's toast counts. The first Upcoming's reply and Past's
        // signed-out reply must both be ignored, so nothing finishes and no login screen opens.
        assertEquals(1, ShadowToast.shownToastCount());
        assertFalse(home.isFinishing());
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
