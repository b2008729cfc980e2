/*
 * Holds one event's fields as the list adapters and the detail screen read them; it is a plain
 * value object with no behaviour beyond its getters.
 */
package com.brarorex.indiansocietyforspices.events;

import org.json.JSONArray;

/**
 * One event as parsed from the server reply. All values are kept as strings, except the
 * event_images array, whose first ev_image the list shows.
 */
public class EventModel {

    /**
     * event_id and end_date are stored but have no getter here.
     */
    String event_id, event_name, event_description, start_date, end_date, start_time, location, event_link;
    JSONArray jArray_images;

    /**
     * Note the argument order: the images array comes between start_time and location, unlike the
     * field declarations, so callers must pass it in that slot. Swapping two String arguments
     * would still compile but would store the values under the wrong fields.
     */
    public EventModel(String event_id, String event_name, String event_description, String start_date,
                      String end_date, String start_time, JSONArray jArray_images, String location,
                      String event_link) {

        this.event_id = event_id;
        this.event_name = event_name;
        this.event_description = event_description;
        this.start_date = start_date;
        this.end_date = end_date;
        this.start_time = start_time;
        this.jArray_images = jArray_images;
        this.location = location;
        this.event_link = event_link;

    }

    public String getEvent_name() {
        return event_name;
    }

    public String getEvent_description() {
        return event_description;
    }

    public String getStart_date() {
        return start_date;
    }

    public String getStart_time() {
        return start_time;
    }

    public JSONArray getjArray_images() {
        return jArray_images;
    }

    public String getLocation() {
        return location;
    }

    public String getEvent_link() {
        return event_link;
    }

}
