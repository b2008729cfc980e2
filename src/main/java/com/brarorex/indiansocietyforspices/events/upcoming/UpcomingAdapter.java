/*
 * Binds one month's EventModels to row cards. Each row shows the event name, the raw start_time,
 * the start_date reformatted from yyyy-MM-dd to dd MMMM yyyy, and the first event image loaded
 * with Picasso. Tapping a row opens EventDetailActivity with the event's fields passed as string
 * extras.
 */
package com.brarorex.indiansocietyforspices.events.upcoming;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brarorex.indiansocietyforspices.R;
import com.brarorex.indiansocietyforspices.events.EventDetailActivity;
import com.brarorex.indiansocietyforspices.events.EventModel;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class UpcomingAdapter extends RecyclerView.Adapter<UpcomingAdapter.MyViewHolder> {
    private List<EventModel> eventList;
    Context con;
    /**
     * This holds the image URL of the row being bound. It is overwritten on every bind and read
     * only within that same call.
     */
    String images;

    public UpcomingAdapter(Context con, List<EventModel> list) {
        this.con = con;
        this.eventList = list;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvEventName, tvDate, tvTime;
        ImageView img;
        LinearLayout lin;

        public MyViewHolder(View view) {
            super(view);
            tvEventName = view.findViewById(R.id.txt_eventName);
            tvDate = view.findViewById(R.id.txt_date);
            tvTime = view.findViewById(R.id.txt_time);
            img = view.findViewById(R.id.img);
            lin = view.findViewById(R.id.lin);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_singleitem, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final EventModel model = eventList.get(position);
        final JSONArray jArray_images = model.getjArray_images();
        // getJSONObject(0) throws JSONException when event_images is empty or its first element is
        // not an object, and getString throws when ev_image is missing. In every one of these
        // cases images becomes null.
        try {
             // Only the first entry of event_images is shown in the row; without one the row shows
             // no image.
             images = jArray_images.getJSONObject(0).getString("ev_image");
        } catch (JSONException e) {
            e.printStackTrace();
            images = null;
        }
        holder.tvEventName.setText(model.getEvent_name());
        holder.tvTime.setText(model.getStart_time());

        // Picasso loads asynchronously into the recycled ImageView and replaces any earlier
        // request for that view. Both callback methods are empty, so success and error need no
        // extra handling here.
        Picasso.get().load(images).into(holder.img, new Callback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(Exception e) {

            }
        });
        // Month and day names are formatted with the device's default locale; for example, a
        // start_date with month 03 and day 05 shows as "05 March" followed by its year. On a
        // ParseException, tvDate is not set during this bind.
        SimpleDateFormat inputFormatter = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat outputFormatter = new SimpleDateFormat("dd MMMM yyyy");

        try {

            String displaydatetime = outputFormatter.format(inputFormatter.parse(model.getStart_date()));
            holder.tvDate.setText(displaydatetime);
        } catch (ParseException e) {
            e.printStackTrace();

        }

        holder.lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // con is the context passed in by UpcomingHeaderAdapter, which the fragments
                // supply as their activity. event_image carries the whole images array as JSON
                // text, not just the first URL.
                con.startActivity(new Intent(con, EventDetailActivity.class)
                        .putExtra("event_name", model.getEvent_name())
                        .putExtra("event_image", String.valueOf(model.getjArray_images()))
                        .putExtra("start_date", model.getStart_date())
                        .putExtra("start_time", model.getStart_time())
                        .putExtra("location", model.getLocation())
                        .putExtra("event_description", model.getEvent_description())
                        .putExtra("event_link", model.getEvent_link()));
            }
        });

    }

    @Override
    public int getItemCount() {
        // The count follows the list passed in at construction; the adapter keeps no copy of it.
        return eventList.size();
    }
}
