/*
 * Exercises the login screen end to end: the launcher entry and its analytics hit, a good login
 * that stores the member and opens home, field checks that stop any request, a refused login, the
 * offline dialog, and the sign-up link. The login helper fills both fields, taps the button and
 * returns the activity. Each test can then watch its toasts, errors, finish and next Intent.
 */
package com.brarorex.indiansocietyforspices;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;

import com.airbnb.lottie.LottieAnimationView;
import com.brarorex.indiansocietyforspices.home.DashboardActivity;
import com.brarorex.indiansocietyforspices.user.LoginActivity;
import com.brarorex.indiansocietyforspices.user.RegisterActivity;
import com.brarorex.indiansocietyforspices.utils.BaseClass;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTest {

    /**
     * Each call builds a fresh activity, so one test can try several inputs without earlier errors
     * lingering.
     */
    private LoginActivity login(String mobile, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.ed_username)).setText(mobile);
        ((EditText) activity.findViewById(R.id.ed_password)).setText(password);
        activity.findViewById(R.id.btn_login).performClick();
        return activity;
    }

    /**
     * The manifest's launcher entry must be LoginActivity.
     */
    @Test
    public void launcherOpensLoginThatSendsItsScreenHit() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());

        Robolectric.buildActivity(LoginActivity.class, launch).setup();
        // The tracker's screen hit is detected through Robolectric's captured log under the GAv4
        // tag.
        assertTrue(ShadowLog.getLogsForTag("GAv4").stream().anyMatch(log -> log.msg.contains("ScreenNameLogin")));
    }

    @Test
    public void goodLoginStoresTheMemberAndOpensHome() throws Exception {
        replies.put("login", "{\"status\":\"true\",\"message\":\"Welcome\",\"data\":{\"member_id\":\"7\","
                + "\"username\":\"Asha\",\"image\":\"http://img/7.png\",\"auth\":\"tok7\"}}");
        LoginActivity activity = login("9876543210", "secret1");

        // The request is form-encoded with mobile before password; takeRequest waits up to five
        // seconds for it.
        assertEquals("mobile=9876543210&password=secret1", server.takeRequest(5, SECONDS).getBody().readUtf8());
        // A good login ends the login screen, so finishing shows that the reply was handled.
        await(activity::isFinishing);
        BaseClass baseClass = new BaseClass();
        // Each member value from data lands under its own key in the shared preferences.
        assertEquals("Asha", baseClass.getSharedPreferance(activity, "username", ""));
        assertEquals("tok7", baseClass.getSharedPreferance(activity, "auth", ""));
        assertEquals("7", baseClass.getSharedPreferance(activity, "member_id", ""));
        assertEquals("http://img/7.png", baseClass.getSharedPreferance(activity, "image", ""));
        assertEquals(DashboardActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void badInputIsRefusedWithoutARequest() {
        // Five digits fail the ten-character minimum.
        EditText mobile = login("98765", "secret1").findViewById(R.id.ed_username);
        assertEquals("Please enter a valid phone number", mobile.getError().toString());
        // Ten characters, but the letters fail the phone pattern.
        mobile = login("nine876543", "secret1").findViewById(R.id.ed_username);
        assertEquals("Please enter a valid phone number", mobile.getError().toString());
        // Five characters, one short of the password minimum.
        EditText password = login("9876543210", "12345").findViewById(R.id.ed_password);
        assertEquals("Please enter password of 6 character ", password.getError().toString());
        // None of the three attempts may reach the server.
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void refusedLoginToastsTheServersMessage() throws Exception {
        replies.put("login", "{\"status\":\"false\",\"message\":\"Invalid mobile number or password\"}");
        LoginActivity activity = login("9876543210", "wrong12");

        await(() -> "Invalid mobile number or password".equals(ShadowToast.getTextOfLatestToast()));
        // A refusal keeps the login screen open and starts nothing.
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void withoutNetworkTheAnimatedDialogShows() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // A null active network makes InternetConnection report offline.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        login("9876543210", "secret1");

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        LottieAnimationView animation = findAnimation(dialog.getWindow().getDecorView());
        // The dialog's animation loads asynchronously; a non-null composition shows its animation
        // asset was loaded.
        await(() -> animation.getComposition() != null);
        // No request is sent while offline.
        assertEquals(0, server.getRequestCount());
    }

    /**
     * Searches the dialog's view tree depth-first for the first LottieAnimationView, returning
     * null if there is none.
     */
    private static LottieAnimationView findAnimation(android.view.View view) {
        if (view instanceof LottieAnimationView) {
            return (LottieAnimationView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                LottieAnimationView found = findAnimation(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void signUpOpensRegister() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The tv_signup text view acts as the link to registration.
        activity.findViewById(R.id.tv_signup).performClick();
        assertEquals(RegisterActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
