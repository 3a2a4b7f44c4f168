/*
 * One opening-hours entry: a day with start and end times, all Strings, read-only and filled by
 * parsing.
 */
package com.eltedex.coalfood.Login.dto;

public class WorkingDays {

    private String day;
    private String timeStart;
    private String timeEnd;

    public String getDay() {
        return day;
    }

    public String getTimeStart() {
        return timeStart;
    }

    public String getTimeEnd() {
        return timeEnd;
    }
}
