/*
 * Shows the options of one poll as radio buttons and posts a vote when one is tapped. Every option
 * in the list carries the same polled_option value, and onBindViewHolder colours each row from it:
 * black once it is non-empty, and green where it equals the row's opt_id. A tap on a poll still
 * marked "false" first marks all options with the chosen id through setPolledOption. addPolling
 * then sends the vote asynchronously through Retrofit. A refused vote, an HTTP error, a network
 * failure or no connection all call setPolledOption("false"), and the rebind this triggers turns
 * the rows black again.
 */
package com.brarorex.indiansocietyforspices.polling.upcoming;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brarorex.indiansocietyforspices.R;
import com.brarorex.indiansocietyforspices.retrofit.RetrofitClient;
import com.brarorex.indiansocietyforspices.utils.BaseClass;
import com.brarorex.indiansocietyforspices.utils.InternetConnection;

import java.io.IOException;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OptionAdapter extends RecyclerView.Adapter<OptionAdapter.MyViewHolder> {

    Context con;
    /**
     * Supplies the value stored under "auth" that is sent with each vote.
     */
    BaseClass baseClass = new BaseClass();
    /**
     * Overwritten on every tap, just before the vote is posted.
     */
    String auth;
    /**
     * Kept by reference, so setPolledOption changes the same OptionModel objects the caller passed
     * in.
     */
    private List<OptionModel> optionList;

    public OptionAdapter(Context con, List<OptionModel> optionList) {
        this.con = con;
        this.optionList = optionList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_childpolling, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        final OptionModel model = optionList.get(position);

        final String option_name = model.getOption_name();
        String opt_id = model.getOpt_id();
        String polled_option = model.getPolled_option();

        holder.radioButton.setText(option_name);

        // Any non-empty mark, including "false", turns the text black.
        if (!polled_option.equals("")) {
            holder.radioButton.setTextColor(Color.BLACK);
        }
        // Example: with polled_option "12", the row with opt_id "12" turns green over the black
        // set above, and the row with "13" stays black.
        if (opt_id.equals(polled_option)) {
            holder.radioButton.setTextColor(Color.parseColor("#006600")); // green
        }

        holder.radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Turns green at once, before the server answers; if the vote is later unmarked,
                // the rebind paints it black again.
                holder.radioButton.setTextColor(Color.parseColor("#006600")); // green

                // Only the value "false" lets a vote be sent. Marking every option of this poll
                // with the chosen option's id keeps it green on rebind and makes later taps on any
                // of them take the else branch, until a vote that did not go through unmarks them.
                if (model.getPolled_option().equals("false")) {
                    // Marking happens before the request is queued, so a second tap while the vote
                    // is in flight already finds the poll marked and is refused.
                    setPolledOption(model.getOpt_id());
                    auth = baseClass.getSharedPreferance(con, "auth", "");
                    addPolling(auth, model.getPoll_id(), model.getOpt_id());

                } else {
                    // Disables only this row's button; the other rows of the poll still take taps,
                    // and each shows the same toast.
                    holder.radioButton.setClickable(false);
                    Toast.makeText(con, " You have Already Polled for this question", Toast.LENGTH_SHORT).show();
                }

            }
        });

    }

    @Override
    public int getItemCount() {
        return optionList.size();
    }

    /**
     * Posts the vote. Without a connection nothing is sent and nothing is shown; then, as when the
     * request fails or the server refuses the vote, the poll is unmarked so that it can be voted
     * on again.
     */
    private void addPolling(String auth, String poll_id, String opt_id) {
        if (InternetConnection.checkConnection(con)) {

            Call<ResponseBody> call = RetrofitClient.getApi().addPolling(auth, poll_id, opt_id);
            // On Android, Retrofit runs the call off the main thread and delivers onResponse or
            // onFailure back on the main thread, where the toasts and notifyDataSetChanged can
            // run.
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        try {
                            // If reading or parsing the body throws, or status or message is
                            // missing, the exception is only printed: no toast is shown and the
                            // poll stays marked with the chosen id.
                            String result = response.body().string();
                            JSONObject json = new JSONObject(result);
                            System.out.println("json ......." + json);

                            String status = json.getString("status");
                            String message = json.getString("message");

                            // Only the exact text "true" counts as accepted.
                            if (status.equals("true")) {
                                Toast.makeText(con, message, Toast.LENGTH_SHORT).show();

                            } else {
                                Toast.makeText(con, message, Toast.LENGTH_LONG).show();
                                setPolledOption("false");
                            }

                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // A non-2xx reply shows the HTTP reason phrase and unmarks the poll in the
                        // same way as a refusal.
                        Toast.makeText(con, response.message(), Toast.LENGTH_LONG).show();
                        System.out.println("error code.....  " + response.errorBody() + "code......  " + response.code());
                        setPolledOption("false");
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Toast.makeText(con, "Connection Failed " + t.getMessage(), Toast.LENGTH_LONG).show();
                    setPolledOption("false");
                }
            });
        } else {
            setPolledOption("false");
        }
    }

    /**
     * Marks every option of this poll with the chosen opt_id, or with "false" to let the poll be
     * voted on again.
     */
    private void setPolledOption(String polled_option) {
        // All entries belong to one poll, so writing the same value into each keeps them in step;
        // notifyDataSetChanged then rebinds every row so that the colour rules in onBindViewHolder
        // apply to the new value.
        for (int i = 0; i < optionList.size(); i++) {
            optionList.get(i).setPolled_option(polled_option);
        }
        notifyDataSetChanged();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        RadioButton radioButton;
        LinearLayout lin;

        public MyViewHolder(View view) {
            super(view);
            radioButton = view.findViewById(R.id.radioButton);
            lin = view.findViewById(R.id.lin_polling);
        }
    }
}
