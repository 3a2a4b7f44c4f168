/*
 * Appointment list reply: a success flag, false when absent, and the list of Appointments entries.
 */
package com.eltedex.coalfood.dashboard.dto;

import java.util.ArrayList;

public class AppointmentListResponse {

    private boolean success;
    private ArrayList<Appointments> data;

    public boolean isSuccess() {
        return success;
    }

    public ArrayList<Appointments> getData() {
        return data;
    }
}
