package com.brarorex.indiansocietyforspices.events;

import java.util.List;

/**
 * One month section of the event lists: its MM-yyyy key and the events in it.
 */
public class HeaderModel {

    String event_dates;
    List<EventModel> allItemsInSection;

    public HeaderModel(String event_dates, List<EventModel> allItemsInSection) {

        this.event_dates = event_dates;
        this.allItemsInSection = allItemsInSection;

    }

    public String getEvent_dates() {
        return event_dates;
    }

    public List<EventModel> getAllItemsInSection() {
        return allItemsInSection;
    }

}
