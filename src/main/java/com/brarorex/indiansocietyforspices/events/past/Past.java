/*
 * Shows the past-events screen. When the view is created it reads the stored auth value and, if
 * the device is online, fetches past events with it, covering the screen with a progress dialog
 * until a reply or failure arrives. The reply's data object maps month keys in MM-yyyy form to
 * arrays of events. Each key becomes a HeaderModel holding its EventModels, with events ordered
 * latest start time first and sections ordered newest month first. The shared headerList is then
 * shown through UpcomingHeaderAdapter, which nests one UpcomingAdapter per month. A reply whose
 * user value is "false" opens LoginActivity and closes the host activity instead.
 */
package com.brarorex.indiansocietyforspices.events.past;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import dev.shreyaspatil.MaterialDialog.MaterialDialog;
import com.brarorex.indiansocietyforspices.R;
import com.brarorex.indiansocietyforspices.events.EventModel;
import com.brarorex.indiansocietyforspices.events.HeaderModel;
import com.brarorex.indiansocietyforspices.events.upcoming.UpcomingHeaderAdapter;
import com.brarorex.indiansocietyforspices.retrofit.RetrofitClient;
import com.brarorex.indiansocietyforspices.user.LoginActivity;
import com.brarorex.indiansocietyforspices.utils.BaseClass;
import com.brarorex.indiansocietyforspices.utils.InternetConnection;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Past extends Fragment {
    RecyclerView recyclerView;
    TextView tvTitle;
    LinearLayout lin_events, lin_noevents;
    BaseClass baseClass = new BaseClass();
    String auth;
    UpcomingHeaderAdapter upcomingHeaderAdapter;
    /**
     * The list is cleared before each parse, so a second load replaces sections rather than
     * appending to them. The header adapter is built over this same list object.
     */
    List<HeaderModel> headerList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Upcoming inflates the same fragment_upcoming layout; only the title text set below tells
        // the two screens apart.
        View view = inflater.inflate(R.layout.fragment_upcoming, container, false);
        tvTitle = view.findViewById(R.id.fragment_title);
        lin_events = view.findViewById(R.id.lin_events);
        lin_noevents = view.findViewById(R.id.lin_noevents);

        recyclerView = view.findViewById(R.id.recyclerview);
        // No path in this class makes the no-events panel visible again, including a reply with no
        // sections.
        lin_noevents.setVisibility(View.GONE);

        tvTitle.setText("Past events");
        // The fetch runs on every view creation, so each time this fragment's view is rebuilt the
        // list is requested again.
        auth = baseClass.getSharedPreferance(getActivity(), "auth", "");
        getPast(auth);
        return view;
    }

    private void getPast(String auth) {
        if (InternetConnection.checkConnection(getActivity())) {
            // The dialog is shown before the call is enqueued and cancelled first thing in both
            // callbacks. It therefore closes on every reply or failure, even one that arrives
            // after the fragment is detached.
            final ProgressDialog progressDialog = new ProgressDialog(getActivity(), R.style.MyTheme);
            progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
            progressDialog.show();

            // Retrofit runs the call off the main thread and, on Android, delivers these callbacks
            // on the main thread, so they can touch views directly.
            RetrofitClient.getApi().getPast(auth).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    progressDialog.cancel();
                    // A reply that comes after the user left this list is dropped.
                    if (!isAdded()) {
                        return;
                    }
                    // isSuccessful is true only for HTTP 2xx codes; any other code goes to the
                    // else branch.
                    if (response.isSuccessful()) {
                        try {
                            // An IOException while reading the body, or any missing key or
                            // malformed JSON, lands in the catches at the end, which only print
                            // the stack trace and show the user nothing.
                            JSONObject jObjres = new JSONObject(response.body().string());
                            System.out.println("json ......." + jObjres);
                            // All three keys are required, because getString throws JSONException
                            // when a key is absent. getString also turns a JSON boolean into its
                            // text, so false and "false" both match below.
                            String status = jObjres.getString("status");
                            String msg = jObjres.getString("message");
                            String user = jObjres.getString("user");
                            // The user check comes before status, so a logged-out reply never
                            // parses events, whatever its status.
                            if (user.equals("false")) {
                                startActivity(new Intent(getActivity(), LoginActivity.class));
                                // finish() removes the host activity from the back stack, so Back
                                // from LoginActivity does not return to it.
                                getActivity().finish();
                            } else {
                                if (status.equals("true")) {
                                    JSONObject jObj_months = jObjres.getJSONObject("data");
                                    // Each key of data is one section. names() gives the keys in
                                    // the JSONObject's own order, which the sort below replaces.
                                    JSONArray jArray_names = jObj_months.names();
                                    Log.e("namearray", String.valueOf(jArray_names));
                                    headerList.clear();
                                    // names() is null for an empty data object, which
                                    // leaves no sections.
                                    for (int i = 0; jArray_names != null && i < jArray_names.length(); i++) {
                                        String name = jArray_names.getString(i);
                                        // If a key's value is not an array, getJSONArray throws
                                        // and the whole parse stops in the JSONException catch.
                                        JSONArray jsonArray = jObj_months.getJSONArray(name);

                                        List<EventModel> eventList = new ArrayList<>();

                                        for (int j = 0; j < jsonArray.length(); j++) {
                                            JSONObject jObj = jsonArray.getJSONObject(j);
                                            String eventid = jObj.getString("ev_id");
                                            String eventname = jObj.getString("ev_name");
                                            String location = jObj.getString("location");
                                            String eventlink = jObj.getString("event_link");
                                            String eventdescripn = jObj.getString("ev_description");
                                            String startdate = jObj.getString("start_date");
                                            String enddate = jObj.getString("end_date");
                                            String starttime = jObj.getString("start_time");
                                            // event_images stays a raw JSONArray. UpcomingAdapter
                                            // reads its first element for the row image and passes
                                            // the whole array as text to the detail screen.
                                            JSONArray jArray_images = jObj.getJSONArray("event_images");

                                            EventModel eventModel = new EventModel(eventid, eventname, eventdescripn, startdate, enddate, starttime, jArray_images, location, eventlink);

                                            eventList.add(eventModel);
                                            // Start times are parsed as hh:mm a and compared o2
                                            // against o1, so later times come first; for example,
                                            // 09:30 PM sorts ahead of 10:00 AM. A time that fails
                                            // to parse compares as equal. The sort runs after
                                            // every add, so the finished list is fully ordered.
                                            Collections.sort(eventList, new Comparator<EventModel>() {
                                                @Override
                                                public int compare(EventModel o1, EventModel o2) {
                                                    try {
                                                        SimpleDateFormat f = new SimpleDateFormat("hh:mm a");

                                                        return f.parse(o2.getStart_time()).compareTo(f.parse(o1.getStart_time()));
                                                    } catch (ParseException e) {
                                                        return 0;
                                                    }
                                                }
                                            });
                                        }
                                        Log.e("eventListCount", String.valueOf(eventList.size()));
                                        // The month key itself becomes the header value. It is
                                        // later parsed as MM-yyyy both for sorting and for the
                                        // header label.
                                        HeaderModel headerModel = new HeaderModel(name, eventList);
                                        headerList.add(headerModel);

                                        // Sections are ordered newest month first because o2 is
                                        // compared to o1: within one year, key 11 comes before key
                                        // 03. A key that does not parse as MM-yyyy compares as
                                        // equal to every other key.
                                        Collections.sort(headerList, new Comparator<HeaderModel>() {
                                            @Override
                                            public int compare(HeaderModel o1, HeaderModel o2) {
                                                Log.e("date2", o2.getEvent_dates());
                                                Log.e("date1", o1.getEvent_dates());
                                                try {
                                                    SimpleDateFormat f = new SimpleDateFormat("MM-yyyy");
                                                    return f.parse(o2.getEvent_dates()).compareTo(f.parse(o1.getEvent_dates()));
                                                } catch (ParseException e) {
                                                    return 0;
                                                }
                                            }
                                        });
                                        // The adapter, layout manager and animator are set again
                                        // after each section is added, always over the same
                                        // headerList, so the last pass shows every section. When
                                        // data has no keys, none of these is set.
                                        upcomingHeaderAdapter = new UpcomingHeaderAdapter(getActivity(), headerList);
                                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                                        recyclerView.setLayoutManager(linearLayoutManager);
                                        recyclerView.setItemAnimator(new DefaultItemAnimator());
                                        recyclerView.setAdapter(upcomingHeaderAdapter);
                                    }
                                } else {
                                    // When status is anything other than "true", the server's
                                    // message is shown as a long toast.
                                    Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
                                }

                            }

                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // message() is the HTTP status line's reason phrase, which can be empty.
                        String msg = response.message();
                        Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();

                        System.out.println("error code.....  " + response.errorBody() + "code......  " + response.code());

                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    progressDialog.cancel();
                    // The dialog is already cancelled at this point, and a detached fragment skips
                    // the toast, the same as in onResponse.
                    if (!isAdded()) {
                        return;
                    }

                    // The throwable's message, such as one for a timeout or an unreachable host,
                    // is shown after the "Connection Failed" prefix.
                    Toast.makeText(getActivity(), "Connection Failed " + t.getMessage(), Toast.LENGTH_LONG).show();
                }
            });
        } else {
            // Offline, no request is made. This cancelable dialog with the nonetwork.json
            // animation is the only feedback.
            new MaterialDialog.Builder(getActivity())
                    .setAnimation("nonetwork.json")
                    .setCancelable(true)
                    .build()
                    .show();
        }
    }
}
