/*
 * Validates the sign-up form when the button is tapped and, only if every field passes and a
 * network is present, posts it through the Retrofit API. A progress dialog covers the call, and
 * the callback cancels it before reading the JSON reply's status and message. A "true" status
 * closes the screen, and the message is toasted either way.
 */
package com.brarorex.indiansocietyforspices.user;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.brarorex.indiansocietyforspices.R;
import com.brarorex.indiansocietyforspices.retrofit.RetrofitClient;
import com.brarorex.indiansocietyforspices.utils.InternetConnection;

import dev.shreyaspatil.MaterialDialog.MaterialDialog;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Signs a new member up. There is no payment flow here, so payment_id and fee are sent empty.
 */
public class RegisterActivity extends AppCompatActivity {
    EditText ed_name, ed_email, ed_mobile, ed_password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        ed_name = findViewById(R.id.ed_name);
        ed_email = findViewById(R.id.ed_email);
        ed_mobile = findViewById(R.id.ed_mobile);
        ed_password = findViewById(R.id.ed_password);
    }

    /**
     * Checks the fields as LoginActivity checks its own, then registers.
     */
    public void RegisterClick(View view) {
        // Name and email are trimmed, but mobile and password are taken as typed, so spaces count
        // toward their length checks.
        String name = ed_name.getText().toString().trim();
        String email = ed_email.getText().toString().trim();
        String mobile = ed_mobile.getText().toString();
        String password = ed_password.getText().toString();
        // Checks run in form order and stop at the first failure, which gets the error and the
        // focus; only one field is flagged per tap.
        if (name.isEmpty()) {
            ed_name.setError("Please enter your name");
            ed_name.requestFocus();
        } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            ed_email.setError("Please enter a valid email");
            ed_email.requestFocus();
        } else if (mobile.length() < 10 || !Patterns.PHONE.matcher(mobile).matches()) {
            ed_mobile.setError("Please enter a valid phone number");
            ed_mobile.requestFocus();
        } else if (password.length() < 6) {
            ed_password.setError("Please enter password of 6 character ");
            ed_password.requestFocus();
        } else {
            register(name, email, mobile, password);
        }
    }

    private void register(String name, String email, String mobile, String password) {
        if (InternetConnection.checkConnection(RegisterActivity.this)) {
            final ProgressDialog progressDialog = new ProgressDialog(RegisterActivity.this, R.style.MyTheme);
            progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
            progressDialog.show();

            RetrofitClient.getApi().getRegister(name, email, mobile, password, "", "").enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // Cancelled first on every path so the dialog never outlives the call.
                    progressDialog.cancel();
                    if (response.isSuccessful()) {
                        try {
                            JSONObject jsonObj = new JSONObject(response.body().string());
                            String message = jsonObj.getString("message");
                            // status is compared as the text "true", not as a JSON boolean.
                            if (jsonObj.getString("status").equals("true")) {
                                Toast.makeText(RegisterActivity.this, message, Toast.LENGTH_SHORT).show();
                                // back to the login screen that opened this one
                                finish();
                            } else {
                                Toast.makeText(RegisterActivity.this, message, Toast.LENGTH_LONG).show();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // A non-2xx reply is not parsed; its HTTP reason phrase is shown instead.
                        Toast.makeText(RegisterActivity.this, response.message(), Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    progressDialog.cancel();
                    // Network errors and timeouts land here, with the throwable's message
                    // appended.
                    Toast.makeText(RegisterActivity.this, "Connection Failed " + t.getMessage(), Toast.LENGTH_LONG).show();
                }
            });
        } else {
            // Shown instead of any request when there is no connected network; nonetwork.json is
            // an animation asset that the dialog plays.
            new MaterialDialog.Builder(this)
                    .setAnimation("nonetwork.json")
                    .setCancelable(true)
                    .build()
                    .show();
        }
    }
}
