/*
 * Runs the login screen: it checks the typed phone number or email and the password, then posts
 * them through Api.getLogin if a network is available. A response whose status reads "true"
 * supplies the username, auth token, member id and image. Each one is saved to shared preferences
 * through BaseClass before the app subscribes to a messaging topic and opens DashboardActivity on
 * a fresh task. Any other outcome shows a toast, logs the error, or shows a no-network dialog, and
 * the screen stays open.
 */
package com.brarorex.indiansocietyforspices.user;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.messaging.FirebaseMessaging;
import dev.shreyaspatil.MaterialDialog.MaterialDialog;
import com.brarorex.indiansocietyforspices.R;
import com.brarorex.indiansocietyforspices.home.DashboardActivity;
import com.brarorex.indiansocietyforspices.retrofit.RetrofitClient;
import com.brarorex.indiansocietyforspices.utils.Analytics;
import com.brarorex.indiansocietyforspices.utils.BaseClass;
import com.brarorex.indiansocietyforspices.utils.InternetConnection;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The view fields are null until onCreate has run setContentView and findViewById, so click
 * handlers rely on that order.
 */
public class LoginActivity extends AppCompatActivity {
    Button btn_login;
    EditText ed_password, ed_username;
    TextView tv_signup, tv_forgot, tv_skip;
    Typeface typeface;
    /**
     * Used only to write the four login values into shared preferences.
     */
    BaseClass baseClass = new BaseClass();
    String username, password;
    Analytics application;
    Tracker mTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /**
         * this code lets the layout extend beyond the screen bounds (behind the status bar)
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The window flag is set before setContentView, so the layout draws behind the status
            // bar from its first frame.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        setContentView(R.layout.activity_login);
        getSupportActionBar().hide();

        // assign the variable
        btn_login = findViewById(R.id.btn_login);
        ed_password = findViewById(R.id.ed_password);
        ed_username = findViewById(R.id.ed_username);
        tv_signup = findViewById(R.id.tv_signup);
        tv_forgot = findViewById(R.id.tv_forgot);
        tv_skip = findViewById(R.id.tv_skip);

        /**
         * this font is include from the assets folder
         */
        typeface = Typeface.createFromAsset(getAssets(), "fonts/Lato-Regular.ttf");
        btn_login.setTypeface(typeface);
        ed_password.setTypeface(typeface);
        ed_username.setTypeface(typeface);
        tv_signup.setTypeface(typeface);
        tv_forgot.setTypeface(typeface);
        tv_skip.setTypeface(typeface);
        /**
         * this is for the analytics screen view tracking
         */
        application = (Analytics) getApplication();
        mTracker = application.getDefaultTracker();
        mTracker.setScreenName("ScreenNameLogin");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
    /**
     * this method use for created login button and after click validate process
     */
    public void Loginclick(View view) {
        username = ed_username.getText().toString();
        password = ed_password.getText().toString();
        if (username.length() < 10) {
            ed_username.setError("Please enter a valid phone number");
            ed_username.requestFocus();
        } else if (!isValidUsername(username)) {
            ed_username.setError("Please enter a valid phone number");
            ed_username.requestFocus();
        } else if (password.length() < 6) {
            ed_password.setError("Please enter password of 6 character ");
            ed_password.requestFocus();
        } else {
            getData(username, password);
        }
    }

    public void RegisterClick(View view) {

        startActivity(new Intent(LoginActivity.this,RegisterActivity.class));

    }

    private boolean isValidUsername(String target) {
        if (target.contains("@"))
            return android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
        else
            return Patterns.PHONE.matcher(target).matches();
    }

    /**
     * this code is use for call the api to login
     */

    private void getData(String username, String password) {
        // Without a connection no request is made, and only the animated dialog appears.
        if (InternetConnection.checkConnection(LoginActivity.this)) {
            // The dialog stays up until one of the two callbacks cancels it, which is the first
            // thing each callback does.
            final ProgressDialog progressDialog = new ProgressDialog(LoginActivity.this, R.style.MyTheme);
            progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
            progressDialog.show();

            // The request runs off the main thread, and Retrofit on Android delivers the callbacks
            // on the main thread, so they can show toasts and start activities.
            RetrofitClient.getApi().getLogin(username, password).

                    enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            progressDialog.cancel();

                            // A 2xx code only means the server answered, and a rejected login
                            // still arrives here with status other than "true".
                            if (response.isSuccessful()) {
                                try {
                                    // The body can be read only once, so its text is kept in s for
                                    // parsing.
                                    String s = response.body().string();
                                    JSONObject jsonObj = new JSONObject(s);
                                    String status = jsonObj.getString("status");
                                    String message = jsonObj.getString("message");
                                    if (status.equals("true")) {
                                        // All four values are read before any is saved, so a
                                        // missing key throws JSONException and leaves preferences
                                        // unchanged.
                                        JSONObject dataObject = jsonObj.getJSONObject("data");
                                        String memberid = dataObject.getString("member_id");
                                        String Useername = dataObject.getString("username");
                                        String profile_image = dataObject.getString("image");
                                        String auth = dataObject.getString("auth");

                                        baseClass.setSharedPreferance(LoginActivity.this, "username", Useername);
                                        baseClass.setSharedPreferance(LoginActivity.this, "auth", auth);
                                        baseClass.setSharedPreferance(LoginActivity.this, "member_id", memberid);
                                        baseClass.setSharedPreferance(LoginActivity.this, "image", profile_image);
                                        Toast.makeText(LoginActivity.this, message, Toast.LENGTH_SHORT).show();
                                        // The subscription runs on its own and is not awaited, so
                                        // the dashboard opens whether or not it succeeds.
                                        FirebaseMessaging.getInstance().subscribeToTopic("FCM-ISS-chat2019").addOnSuccessListener(new OnSuccessListener<Void>() {
                                            @Override
                                            public void onSuccess(Void aVoid) {
                                            }
                                        });

                                        // The flags clear the task, so Back from the dashboard
                                        // does not return to this screen.
                                        startActivity(new Intent(LoginActivity.this, DashboardActivity.class)
                                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                                        finish();
                                    } else {
                                        Toast.makeText(LoginActivity.this, message, Toast.LENGTH_LONG).show();
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            } else {
                                // On a non-2xx reply the HTTP reason phrase is shown, and the code
                                // and error body go to standard output.
                                Toast.makeText(LoginActivity.this, response.message(), Toast.LENGTH_LONG).show();
                                System.out.println("error code.....  " + response.errorBody() + "code......  " + response.code());
                            }

                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            // Reached when the server cannot be contacted or the call fails before
                            // any response is read.
                            progressDialog.cancel();
                            Toast.makeText(LoginActivity.this, "Connection Failed " + t.getMessage(), Toast.LENGTH_LONG).show();


                        }
                    });

        } else {
            // The dialog can be dismissed, which leaves the user on the login screen to retry.
            MaterialDialog mDialog = new MaterialDialog.Builder(this)
                    .setAnimation("nonetwork.json")
                    .setCancelable(true)
                    .build();
            mDialog.show();
        }
    }


}
