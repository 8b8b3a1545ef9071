package com.galvinix.home.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Event history of a door or motion sensor (data of cmd 522).
 */
public class TriggerSensorHistoryDataBean {

    private List<EventBean> event = new ArrayList<>();

    public List<EventBean> getEvent() {
        return event;
    }

    /**
     * An event: its time in Unix seconds and the state (0 closed, else open).
     */
    public static class EventBean extends Entity {

        private int time;
        private int state;

        public int getTime() {
            return time;
        }

        public int getState() {
            return state;
        }
    }
}
