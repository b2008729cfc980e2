package com.brarorex.indiansocietyforspices;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import com.brarorex.indiansocietyforspices.user.RegisterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class RegisterTest extends AppTest {

    private RegisterActivity signUp(String name, String email, String mobile, String password) {
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.ed_name)).setText(name);
        ((EditText) activity.findViewById(R.id.ed_email)).setText(email);
        ((EditText) activity.findViewById(R.id.ed_mobile)).setText(mobile);
        ((EditText) activity.findViewById(R.id.ed_password)).setText(password);
        activity.findViewById(R.id.btn_register).performClick();
        return activity;
    }

    private static String error(RegisterActivity activity, int field) {
        CharSequence error = ((EditText) activity.findViewById(field)).getError();
        return error == null ? null : error.toString();
    }

    @Test
    public void signUpPostsTheMemberAndReturnsToLogin() throws Exception {
        replies.put("reg/register", "{\"status\":\"true\",\"message\":\"Registration successful\"}");
        RegisterActivity activity = signUp("Asha Rao", "asha@example.org", "9876500000", "secret1");

        assertEquals("name=Asha%20Rao&email=asha%40example.org&mobile=9876500000&password=secret1&payment_id=&fee=",
                server.takeRequest(5, SECONDS).getBody().readUtf8());
        await(activity::isFinishing);
        assertEquals("Registration successful", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void badInputIsRefusedWithoutARequest() {
        assertEquals("Please enter your name", error(signUp(" ", "asha@example.org", "9876500000", "secret1"), R.id.ed_name));
        assertEquals("Please enter a valid email", error(signUp("Asha", "asha@", "9876500000", "secret1"), R.id.ed_email));
        assertEquals("Please enter a valid phone number", error(signUp("Asha", "asha@example.org", "98765", "secret1"), R.id.ed_mobile));
        assertEquals("Please enter a valid phone number", error(signUp("Asha", "asha@example.org", "ninefour12", "secret1"), R.id.ed_mobile));
        assertEquals("Please enter password of 6 character ", error(signUp("Asha", "asha@example.org", "9876500000", "12345"), R.id.ed_password));
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void refusedSignUpToastsTheServersMessageAndStays() throws Exception {
        replies.put("reg/register", "{\"status\":\"false\",\"message\":\"Mobile number already registered\"}");
        RegisterActivity activity = signUp("Asha Rao", "asha@example.org", "9876543210", "secret1");

        await(() -> "Mobile number already registered".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void serverErrorToastsItsReason() throws Exception {
        RegisterActivity activity = signUp("Asha Rao", "asha@example.org", "9876500000", "secret1");

        await(() -> "Client Error".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
    }
}
