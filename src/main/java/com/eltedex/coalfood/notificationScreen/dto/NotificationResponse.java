/*
 * Notification reply: a status and a list of Notifications, which stays null when the reply omits
 * it.
 */
package com.eltedex.coalfood.notificationScreen.dto;

import java.util.ArrayList;

public class NotificationResponse {

    private String status;
    private ArrayList<Notifications> notifications;

    public String getStatus() {
        return status;
    }

    public ArrayList<Notifications> getNotifications() {
        return notifications;
    }
}
