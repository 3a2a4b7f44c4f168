/*
 * Wraps a list of WorkingDays from the Login package behind a getter and setter.
 */
package com.eltedex.coalfood.selectTiming.ui;

import com.eltedex.coalfood.Login.dto.WorkingDays;

import java.util.ArrayList;

public class DaysString {

    private ArrayList<WorkingDays> days;

    public ArrayList<WorkingDays> getDays() {
        return days;
    }

    public void setDays(ArrayList<WorkingDays> days) {
        this.days = days;
    }
}
