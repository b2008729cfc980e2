/*
 * Lists the polls, one row per PollingModel, with the question above a nested vertical
 * RecyclerView of that poll's options, each list driven by its own OptionAdapter.
 */
package com.brarorex.indiansocietyforspices.polling.upcoming;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brarorex.indiansocietyforspices.R;

import java.util.List;

public class PollingHeaderAdapter extends RecyclerView.Adapter<PollingHeaderAdapter.MyViewHolder> {

    /**
     * Passed on to each OptionAdapter and to the inner layout managers.
     */
    Context con;
    OptionAdapter optionAdapter;
    /**
     * Kept by reference; the fragment builds this adapter after filling the list and builds a new
     * one on each reload.
     */
    private List<PollingModel> pollingList;

    public PollingHeaderAdapter(Context con, List<PollingModel> pollingList) {
        this.con = con;
        this.pollingList = pollingList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_poll, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        PollingModel model = pollingList.get(position);
        holder.tv_question.setText(model.getQuestion());

        // A new OptionAdapter is built on every bind, so the field only refers to the last row
        // bound. It wraps the model's own option list, so the marks set by a vote survive the
        // row being rebound.
        optionAdapter = new OptionAdapter(con, model.getOptionList());
        // Set to false because the inner list's height depends on the number of options, which
        // differs from poll to poll.
        holder.recyclerView.setHasFixedSize(false);
        holder.recyclerView.setLayoutManager(new LinearLayoutManager(con));
        holder.recyclerView.setAdapter(optionAdapter);
    }

    @Override
    public int getItemCount() {
        return pollingList.size();
    }

    /**
     * Holds the question text and the inner list that shows the poll's options.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_question;
        RecyclerView recyclerView;

        public MyViewHolder(View view) {
            super(view);
            tv_question = view.findViewById(R.id.txt_question);
            recyclerView = view.findViewById(R.id.recyclerview);
        }
    }
}
