package com.brarorex.indiansocietyforspices;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brarorex.indiansocietyforspices.polling.PollingActivity;
import com.brarorex.indiansocietyforspices.user.LoginActivity;
import com.brarorex.indiansocietyforspices.utils.BaseClass;
import com.google.android.material.tabs.TabLayout;

import java.util.List;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class PollingTest extends AppTest {

    private static final String OPEN = "{\"status\":\"true\",\"message\":\"ok\",\"user\":\"true\",\"data\":[{\"poll_id\":\"4\","
            + "\"question\":\"Which spice?\",\"polled_option\":\"false\",\"options\":[{\"opt_id\":\"8\",\"option_name\":\"Pepper\"},"
            + "{\"opt_id\":\"9\",\"option_name\":\"Cardamom\"}]}]}";
    private static final String CLOSED = "{\"status\":\"true\",\"message\":\"ok\",\"user\":\"true\",\"data\":[{\"poll_id\":\"2\","
            + "\"question\":\"Which month?\",\"options\":[{\"opt_id\":\"3\",\"option_name\":\"May\",\"percent\":\"66.67\"},"
            + "{\"opt_id\":\"4\",\"option_name\":\"June\",\"percent\":\"33.33\"}]}]}";

    private PollingActivity open() {
        new BaseClass().setSharedPreferance(RuntimeEnvironment.getApplication(), "auth", "tok7");
        replies.put("polls/upcoming", OPEN);
        replies.put("polls/completed", CLOSED);
        return Robolectric.buildActivity(PollingActivity.class).setup().get();
    }

    /** The rows of the polls list with this id, once the upcoming polls came twice and the completed ones once. */
    private List<View> polls(PollingActivity activity, int list) throws InterruptedException {
        RecyclerView polls = activity.findViewById(list);
        await(() -> server.getRequestCount() == 3 && polls.getAdapter() != null);
        shadowOf(activity.getMainLooper()).idle();
        return rows(polls);
    }

    @Test
    public void tabsMoveThePagerAndBackFinishes() {
        PollingActivity activity = open();
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        ViewPager pager = activity.findViewById(R.id.viewpager);

        assertEquals(2, tabs.getTabCount());
        assertEquals("Upcoming", ((TextView) tabs.getTabAt(0).getCustomView().findViewById(R.id.custom_text)).getText().toString());
        assertEquals("Completed", ((TextView) tabs.getTabAt(1).getCustomView().findViewById(R.id.custom_text)).getText().toString());
        assertEquals(0, pager.getCurrentItem());
        tabs.getTabAt(1).select();
        assertEquals(1, pager.getCurrentItem());

        activity.findViewById(R.id.back_img).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aMemberVotesOnce() throws Exception {
        PollingActivity activity = open();
        replies.put("polls/addPoll", "{\"status\":\"true\",\"message\":\"Thank you for voting\"}");
        View poll = polls(activity, R.id.rv_polling).get(0);
        assertEquals("Which spice?", ((TextView) poll.findViewById(R.id.txt_question)).getText().toString());
        View cardamom = rows(poll.findViewById(R.id.recyclerview)).get(1).findViewById(R.id.radioButton);

        cardamom.performClick();
        await(() -> server.getRequestCount() == 4);
        RecordedRequest vote = null;
        for (int i = 0; i < 4; i++) {
            vote = server.takeRequest(1, SECONDS);
        }
        assertEquals("/API/polls/addPoll", vote.getPath());
        assertEquals("auth=tok7&poll_id=4&opt_id=9", vote.getBody().readUtf8());
        List<View> options = rows(poll.findViewById(R.id.recyclerview));
        assertEquals(Color.BLACK, ((TextView) options.get(0).findViewById(R.id.radioButton)).getCurrentTextColor());
        assertEquals(Color.parseColor("#006600"), ((TextView) options.get(1).findViewById(R.id.radioButton)).getCurrentTextColor());

        cardamom.performClick();
        assertEquals(" You have Already Polled for this question", ShadowToast.getTextOfLatestToast());
        Thread.sleep(200);
        assertEquals(4, server.getRequestCount());
    }

    @Test
    public void completedPollsShowPercentBars() throws Exception {
        PollingActivity activity = open();
        View poll = polls(activity, R.id.rv_completedpolling).get(0);
        assertEquals("Which month?", ((TextView) poll.findViewById(R.id.txt_question)).getText().toString());

        List<View> options = rows(poll.findViewById(R.id.recyclerview));
        assertEquals("May", ((TextView) options.get(0).findViewById(R.id.txt_optname)).getText().toString());
        assertEquals("66.67%", ((TextView) options.get(0).findViewById(R.id.txt_percent)).getText().toString());
        assertEquals(67, ((ProgressBar) options.get(0).findViewById(R.id.ProgressBar)).getProgress());
        assertEquals(33, ((ProgressBar) options.get(1).findViewById(R.id.ProgressBar)).getProgress());
    }

    @Test
    public void signedOutReplyOpensLogin() throws Exception {
        replies.put("polls/upcoming", SIGNED_OUT);
        PollingActivity activity = Robolectric.buildActivity(PollingActivity.class).setup().get();

        await(activity::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRefusedVoteCanBeCastAgain() throws Exception {
        PollingActivity activity = open();
        replies.put("polls/addPoll", "{\"status\":\"false\",\"message\":\"Voting has closed\"}");
        View pepper = rows(polls(activity, R.id.rv_polling).get(0).findViewById(R.id.recyclerview)).get(0).findViewById(R.id.radioButton);

        pepper.performClick();
        await(() -> "Voting has closed".equals(ShadowToast.getTextOfLatestToast()));
        pepper.performClick();
        await(() -> server.getRequestCount() == 5);
    }

    @Test
    public void repliesAfterTheScreenWasLeftAreDropped() throws Exception {
        delay = 1000;
        replies.put("polls/upcoming", SIGNED_OUT);
        replies.put("polls/completed", SIGNED_OUT);
        ActivityController<PollingActivity> screen = Robolectric.buildActivity(PollingActivity.class).setup();
        screen.pause().stop().destroy();

        await(() -> server.getRequestCount() == 3);
        Thread.sleep(delay + 500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(screen.get()).getNextStartedActivity());
    }
}
