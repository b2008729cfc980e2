/*
 * Loads the polls for the stored auth token and shows them through PollingHeaderAdapter.
 * onCreateView and onStart each read the token stored under "auth" and call getPolling, so on
 * first display, where onStart follows onCreateView, two requests go out. A successful reply
 * rebuilds pollingList: each poll's polled_option is copied into every one of its OptionModels,
 * and the list is then wrapped in a new header adapter. A reply whose user is "false" opens
 * LoginActivity and closes the hosting activity instead.
 */
package com.brarorex.indiansocietyforspices.polling.upcoming;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import dev.shreyaspatil.MaterialDialog.MaterialDialog;
import com.brarorex.indiansocietyforspices.R;
import com.brarorex.indiansocietyforspices.retrofit.RetrofitClient;
import com.brarorex.indiansocietyforspices.user.LoginActivity;
import com.brarorex.indiansocietyforspices.utils.BaseClass;
import com.brarorex.indiansocietyforspices.utils.InternetConnection;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpcomingPoll extends Fragment {

    RecyclerView rv_polling;
    /**
     * One list is reused across reloads and handed to each new header adapter.
     */
    List<PollingModel> pollingList = new ArrayList<>();
    PollingHeaderAdapter pollingHeaderAdapter;

    BaseClass baseClass = new BaseClass();
    String auth;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_upcoming_poll, container, false);
        rv_polling = view.findViewById(R.id.rv_polling);

        auth = baseClass.getSharedPreferance(getActivity(), "auth", "");
        getPolling(auth);

        return view;
    }

    /**
     * Reloads every time the fragment is started again, replacing any local marks with the
     * server's values.
     */
    @Override
    public void onStart() {
        super.onStart();

        auth = baseClass.getSharedPreferance(getActivity(), "auth", "");
        getPolling(auth);
    }

    public void getPolling(String auth) {

        if (InternetConnection.checkConnection(getActivity())) {
            Call<ResponseBody> call = RetrofitClient.getApi().getPolling(auth);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // A reply that comes after the user left the polling screen is dropped.
                    if (!isAdded()) {
                        return;
                    }
                    if (response.isSuccessful()) {
                        try {
                            // Cleared before the body is read, so a reload replaces the polls
                            // rather than appending to them.
                            pollingList.clear();
                            String result = response.body().string();
                            JSONObject json = new JSONObject(result);
                            System.out.println("json ......." + json);

                            String status = json.getString("status");
                            String message = json.getString("message");
                            // All three keys must be present; a missing one throws JSONException,
                            // which is only printed, and no new adapter is set.
                            String user = json.getString("user");

                            // The user check runs before the status check, so a "false" user goes
                            // to login whatever the status says.
                            if (user.equals("false")) {

                                startActivity(new Intent(getActivity(), LoginActivity.class));
                                // finish() closes the hosting activity, so pressing Back on the
                                // login screen does not return to the polls.
                                getActivity().finish();
                            } else if (status.equals("true")) {
                                JSONArray jsonArray = json.getJSONArray("data");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject object = jsonArray.getJSONObject(i);
                                    String poll_id = object.getString("poll_id");
                                    String question = object.getString("question");
                                    // Read once per poll and copied into each of its options;
                                    // OptionAdapter treats "false" as not yet voted and any other
                                    // value as the chosen opt_id.
                                    String polled_option = object.getString("polled_option");

                                    JSONArray optionArray = object.getJSONArray("options");
                                    List<OptionModel> childList = new ArrayList<>();

                                    for (int j = 0; j < optionArray.length(); j++) {
                                        JSONObject object1 = optionArray.getJSONObject(j);
                                        String opt_id = object1.getString("opt_id");
                                        String option_name = object1.getString("option_name");

                                        // Example: a poll with poll_id "5", polled_option "false"
                                        // and options "7" and "8" yields (7, name, "5", "false")
                                        // and (8, name, "5", "false").
                                        childList.add(new OptionModel(opt_id, option_name, poll_id, polled_option));
                                    }
                                    PollingModel header = new PollingModel(poll_id, question, childList);
                                    pollingList.add(header);
                                }
                                // An empty data array still reaches here and sets an adapter with
                                // no rows.
                                pollingHeaderAdapter = new PollingHeaderAdapter(getActivity(), pollingList);
                                rv_polling.setHasFixedSize(true);
                                rv_polling.setLayoutManager(new LinearLayoutManager(getActivity()));
                                rv_polling.setAdapter(pollingHeaderAdapter);

                            } else {
                                // Any other status shows the server's message, and no adapter is
                                // set.
                                Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                            }

                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // A non-2xx reply shows the HTTP reason phrase; clear() runs only in the
                        // success branch, so pollingList is left as it was.
                        Toast.makeText(getActivity(), response.message(), Toast.LENGTH_LONG).show();
                        System.out.println("error code.....  " + response.errorBody() + "code......  " + response.code());
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // Same guard as in onResponse, since the toast needs getActivity(), which is
                    // null once the fragment is detached.
                    if (!isAdded()) {
                        return;
                    }
                    Toast.makeText(getActivity(), "Connection Failed " + t.getMessage(), Toast.LENGTH_LONG).show();
                }
            });
        } else {
            // With no connection, no request is sent; a cancelable dialog with the nonetwork.json
            // animation is shown instead.
            new MaterialDialog.Builder(getActivity())
                    .setAnimation("nonetwork.json")
                    .setCancelable(true)
                    .build().show();
        }
    }

}
