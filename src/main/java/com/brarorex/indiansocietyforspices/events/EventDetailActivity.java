/*
 * Fills the detail screen from the Intent extras alone, making no request of its own. onCreate
 * binds the views and copies each string extra into its TextView and the title. It then parses
 * event_image as JSON and hands the first entry's ev_image URL to Picasso, which loads it into the
 * image view asynchronously.
 */
package com.brarorex.indiansocietyforspices.events;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.brarorex.indiansocietyforspices.R;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Shows one event with the values that UpcomingAdapter sends as extras. event_image holds the
 * event_images array as text; its first ev_image is shown.
 */
public class EventDetailActivity extends AppCompatActivity {

    ImageView imgEvent;
    TextView tvEventName, tvDate, tvTime, tvLocation, tvDescription, tvLink;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_detail);

        imgEvent = findViewById(R.id.img_event);
        tvEventName = findViewById(R.id.txt_eventName);
        tvDate = findViewById(R.id.txt_date);
        tvTime = findViewById(R.id.txt_time);
        tvLocation = findViewById(R.id.txt_location);
        tvDescription = findViewById(R.id.txt_description);
        tvLink = findViewById(R.id.txt_link);

        // An absent extra comes back as null, which setText shows as empty text.
        Intent intent = getIntent();
        String eventName = intent.getStringExtra("event_name");
        setTitle(eventName);
        tvEventName.setText(eventName);
        tvDate.setText(intent.getStringExtra("start_date"));
        tvTime.setText(intent.getStringExtra("start_time"));
        tvLocation.setText(intent.getStringExtra("location"));
        tvDescription.setText(intent.getStringExtra("event_description"));
        tvLink.setText(intent.getStringExtra("event_link"));

        try {
            // An empty array makes getJSONObject(0) throw JSONException, and so does a missing
            // ev_image key; either way the catch below only logs it and the image view stays
            // empty.
            String image = new JSONArray(intent.getStringExtra("event_image")).getJSONObject(0).getString("ev_image");
            Picasso.get().load(image).into(imgEvent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
