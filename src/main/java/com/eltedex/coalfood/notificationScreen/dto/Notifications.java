/*
 * One notification's text and date, both Strings, shown as they are by NotificationAdaptor.
 */
package com.eltedex.coalfood.notificationScreen.dto;

public class Notifications {

    private String notificationText, notificationDate;

    public String getNotificationText() {
        return notificationText;
    }

    public String getNotificationDate() {
        return notificationDate;
    }
}
