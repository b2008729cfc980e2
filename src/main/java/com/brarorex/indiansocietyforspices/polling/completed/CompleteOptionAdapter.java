/*
 * Lists the options of one completed poll as rows, each with the option name, its percentage text
 * and a progress bar. PollingCompleteAdapter creates one of these per poll row and hands it that
 * poll's option list.
 */
package com.brarorex.indiansocietyforspices.polling.completed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brarorex.indiansocietyforspices.R;

import java.util.List;

public class CompleteOptionAdapter  extends RecyclerView.Adapter<CompleteOptionAdapter.MyViewHolder>{

    Context con;
    private List<CompletedOptionModel> optionList;

    public CompleteOptionAdapter(Context con, List<CompletedOptionModel> optionList) {
        this.con = con;
        this.optionList = optionList;
    }

    /**
     * Finds the row's three views once at creation so that each later bind reuses them without
     * searching the layout again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_optionname,tv_percent;
        ProgressBar progressBar;


        public MyViewHolder(View view) {
            super(view);
            tv_optionname = view.findViewById(R.id.txt_optname);
            tv_percent = view.findViewById(R.id.txt_percent);
            progressBar = view.findViewById(R.id.ProgressBar);



        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_completed_poll, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        CompletedOptionModel op = optionList.get(position);
        holder.tv_optionname.setText(op.getOption_name());
        // The text keeps the server string as it is, but the bar needs an int. For "66.67", the
        // row reads 66.67% and the bar is set to 67.
        holder.tv_percent.setText(op.getPercent()+"%");

        // A percent string that is not a number makes parseFloat throw NumberFormatException here,
        // during binding.
        int percent = Math.round(Float.parseFloat(op.getPercent()));
        holder.progressBar.setProgress(percent);

    }



    @Override
    public int getItemCount() {
        return optionList.size();
    }
}
