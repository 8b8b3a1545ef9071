package com.galvinix.home.bean;

import java.util.List;

/**
 * History of a sensor's readings (data of cmd 521), raw values.
 */
public class TemperatureHistoryDataBean {

    private List<Integer> content;

    public List<Integer> getContent() {
        return content;
    }

    public void setContent(List<Integer> content) {
        this.content = content;
    }
}
