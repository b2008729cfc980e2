/*
 * Shows one row per completed poll, with the question text above a nested RecyclerView of its
 * options. Each bind gives the row's inner list a new CompleteOptionAdapter and
 * LinearLayoutManager built from that poll's options. As a result, a recycled row drops the
 * options of the poll it showed before.
 */
package com.brarorex.indiansocietyforspices.polling.completed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brarorex.indiansocietyforspices.R;

import java.util.List;

public class PollingCompleteAdapter extends RecyclerView.Adapter<PollingCompleteAdapter.MyViewHolder> {

    Context con;
    private List<CompletedModel> pollingList;
    /**
     * Holds only the adapter from the most recent bind, while each row keeps its own through its
     * RecyclerView.
     */
    CompleteOptionAdapter optionAdapter;

    public PollingCompleteAdapter(Context con, List<CompletedModel> pollingList) {
        this.con = con;
        this.pollingList = pollingList;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_question;
        RecyclerView recyclerView;

        public MyViewHolder(View view) {
            super(view);
            tv_question = view.findViewById(R.id.txt_question);
            recyclerView = view.findViewById(R.id.recyclerview);


        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_poll, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        CompletedModel pm = pollingList.get(position);
        holder.tv_question.setText(pm.getQuestion());

        optionAdapter = new CompleteOptionAdapter(con, pm.getOptionList());
        // Not fixed size, so the inner list may resize to fit polls with different option counts.
        holder.recyclerView.setHasFixedSize(false);
        // A layout manager cannot be attached to two RecyclerViews, so each bind makes a new one
        // from the adapter's context.
        LinearLayoutManager layoutManager = new LinearLayoutManager(con);
        holder.recyclerView.setLayoutManager(layoutManager);
        holder.recyclerView.setAdapter(optionAdapter);
    }

    @Override
    public int getItemCount() {
        return pollingList.size();
    }
}
