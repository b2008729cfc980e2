/*
 * Renders one row per HeaderModel. Each row shows the month key, parsed as MM-yyyy and displayed
 * as full month name and year, above a horizontal RecyclerView. That inner list gets a fresh
 * UpcomingAdapter over the section's events on every bind. Both event fragments use this adapter,
 * so the order of sections is whatever order the caller left in the list.
 */
package com.brarorex.indiansocietyforspices.events.upcoming;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brarorex.indiansocietyforspices.R;
import com.brarorex.indiansocietyforspices.events.EventModel;
import com.brarorex.indiansocietyforspices.events.HeaderModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class UpcomingHeaderAdapter extends RecyclerView.Adapter<UpcomingHeaderAdapter.MyViewHolder> {
    private List<HeaderModel> headerList;
    Context con;
    /**
     * This field is replaced on every bind, so it refers only to the adapter of the most recently
     * bound row.
     */
    UpcomingAdapter upcomingAdapter;

    public UpcomingHeaderAdapter(Context con, List<HeaderModel> list) {
        this.con = con;
        this.headerList = list;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        RecyclerView past_childrecyclerview;
        TextView txt_date;

        public MyViewHolder(View view) {
            super(view);
            past_childrecyclerview = view.findViewById(R.id.recycler_view_pastlist);
            txt_date = view.findViewById(R.id.txt_month);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_headeritem, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final HeaderModel model = headerList.get(position);
        String eventdates = model.getEvent_dates();
        // For example, key 03 with a year displays as "March" and that year, with the month name
        // taken from the default locale. If parsing fails, txt_date is left unchanged for this
        // bind.
        SimpleDateFormat inputFormatter = new SimpleDateFormat("MM-yyyy");
        SimpleDateFormat outputFormatter = new SimpleDateFormat("MMMM yyyy");

        try {

            String displaydatetime = outputFormatter.format(inputFormatter.parse(eventdates));
            holder.txt_date.setText(displaydatetime);
        } catch (ParseException e) {
            e.printStackTrace();

        }

        List<EventModel> allItemsInSection = model.getAllItemsInSection();

        upcomingAdapter = new UpcomingAdapter(con, allItemsInSection);

        // reverseLayout is true, so position 0 sits at the end edge of the row and later positions
        // run toward the start. With the fragments' latest-first order, the earliest event appears
        // at the start edge.
        holder.past_childrecyclerview.setLayoutManager(new LinearLayoutManager(con, LinearLayoutManager.HORIZONTAL, true));

        holder.past_childrecyclerview.setItemAnimator(new DefaultItemAnimator());
        holder.past_childrecyclerview.setAdapter(upcomingAdapter);
    }

    @Override
    public int getItemCount() {
        // There is one header row per section; the events themselves are counted by each inner
        // UpcomingAdapter.
        return headerList.size();
    }
}
