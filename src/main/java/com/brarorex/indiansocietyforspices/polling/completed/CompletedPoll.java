/*
 * Fetches the user's completed polls and shows each question with its option percentages.
 * onCreateView reads the stored auth token and starts getPolling, which checks connectivity and
 * sends the request through RetrofitClient. The reply is parsed into CompletedModel entries that
 * hold CompletedOptionModel lists, and these go to a PollingCompleteAdapter that nests one option
 * list per poll. Errors appear as toasts, a reply whose user is false sends the app to
 * LoginActivity, and with no connection a dialog is shown instead of a request.
 */
package com.brarorex.indiansocietyforspices.polling.completed;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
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

public class CompletedPoll extends Fragment {

    RecyclerView recyclerView;
    TextView tvTitle;
    LinearLayout lin_events;

    String auth;
    BaseClass baseClass = new BaseClass();

    /**
     * Filled by the reply callback and passed to PollingCompleteAdapter, which keeps a reference
     * to this same list.
     */
    List<CompletedModel> completeList = new ArrayList<>();

    PollingCompleteAdapter pollingCompleteAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_completed_poll, container, false);

        recyclerView = view.findViewById(R.id.rv_completedpolling);

        // When no token is stored, the empty default is what gets sent with the request.
        auth = baseClass.getSharedPreferance(getActivity(), "auth", "");

        // This runs on every view creation, so returning to the page issues a new request.
        getPolling(auth);

        return view;
    }

    private void getPolling(String auth) {

        if (InternetConnection.checkConnection(getActivity())) {
            // Retrofit delivers both callbacks on the main thread, so they can update views and
            // show toasts directly.
            RetrofitClient.getApi().getCompletedPolling(auth).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // A reply that comes after the user left the polling screen is dropped.
                    if (!isAdded()) {
                        return;
                    }
                    if (response.isSuccessful()) {

                        try {
                            // The body can be read only once, so it is kept as a string and parsed
                            // from there.
                            String respo = response.body().string();
                            JSONObject jobj = new JSONObject(respo);
                            System.out.println("json ......." + jobj);

                            // getString throws JSONException when status, message or user is
                            // missing, which jumps to the catch below, so nothing is shown.
                            String status = jobj.getString("status");

                            String message = jobj.getString("message");
                            // When user is false, the login screen opens and the host activity
                            // closes, whatever status says.
                            if (jobj.getString("user").equals("false")) {

                                startActivity(new Intent(getActivity(), LoginActivity.class));
                                getActivity().finish();

                            } else {

                                if (status.equals("true")) {

                                    // Each data entry needs poll_id, question and an options array
                                    // whose items carry opt_id, option_name and percent, all read
                                    // as strings.
                                    JSONArray jsonArray = jobj.getJSONArray("data");

                                    for (int i = 0; i < jsonArray.length(); i++) {

                                        JSONObject jobj2 = jsonArray.getJSONObject(i);

                                        String poll_id = jobj2.getString("poll_id");
                                        String question = jobj2.getString("question");

                                        JSONArray jsonOptionArray = jobj2.getJSONArray("options");

                                        List<CompletedOptionModel> optionList = new ArrayList<>();

                                        for (int j = 0; j < jsonOptionArray.length(); j++) {

                                            JSONObject optionJsonObj = jsonOptionArray.getJSONObject(j);

                                            String opt_id = optionJsonObj.getString("opt_id");
                                            String option_name = optionJsonObj.getString("option_name");
                                            String percent = optionJsonObj.getString("percent");

                                            optionList.add(new CompletedOptionModel(opt_id, option_name, percent));
                                        }

                                        CompletedModel completedModel = new CompletedModel(poll_id, question, optionList);
                                        // If a later entry fails to parse, the polls added before
                                        // it stay in completeList, but the adapter below is never
                                        // attached.
                                        completeList.add(completedModel);

                                    }

                                    // The adapter is built only after the whole array is parsed,
                                    // so the list appears in one step. An empty data array yields
                                    // an empty list.
                                    pollingCompleteAdapter = new PollingCompleteAdapter(getActivity(), completeList);
                                    recyclerView.setHasFixedSize(true);
                                    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                                    recyclerView.setLayoutManager(layoutManager);
                                    recyclerView.setAdapter(pollingCompleteAdapter);

                                } else {

                                    Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();

                                }
                            }

                        } catch (IOException e) {
                            e.printStackTrace();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } else {

                        // A non-2xx reply shows the HTTP status message and logs the code.
                        Toast.makeText(getActivity(), response.message(), Toast.LENGTH_LONG).show();
                        System.out.println("error code.....  " + response.errorBody() + "code......  " + response.code());
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // Same guard as in onResponse, since getActivity returns null once the
                    // fragment is detached.
                    if (!isAdded()) {
                        return;
                    }
                    Toast.makeText(getActivity(), "Connection Failed " + t.getMessage(), Toast.LENGTH_LONG).show();
                }
            });
        } else {
            // Without a connection no request is made, and the dialog plays the nonetwork.json
            // animation and can be dismissed.
            MaterialDialog mDialog = new MaterialDialog.Builder(getActivity())
                    .setAnimation("nonetwork.json").setCancelable(true)
                    .build();
            mDialog.show();
        }
    }


}
