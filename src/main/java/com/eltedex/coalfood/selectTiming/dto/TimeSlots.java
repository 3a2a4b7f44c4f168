/*
 * Describes one bookable slot: date, time and display label as strings, a booked marker and a
 * selected flag, each read and written through plain accessors.
 */
package com.eltedex.coalfood.selectTiming.dto;

public class TimeSlots {

    private String date;
    private String time;
    private String lable;
    /**
     * A String rather than a boolean, so callers compare its text; selected, unlike it, starts
     * false.
     */
    private String isBooked;
    private boolean selected;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getLable() {
        return lable;
    }

    public void setLable(String lable) {
        this.lable = lable;
    }

    public String getIsBooked() {
        return isBooked;
    }

    public void setIsBooked(String isBooked) {
        this.isBooked = isBooked;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
