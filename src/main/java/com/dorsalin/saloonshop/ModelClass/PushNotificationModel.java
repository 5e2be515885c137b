package com.dorsalin.saloonshop.ModelClass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply to pushNotification. notification_status is the stored switch, "1" on and "0" off.
 */
public class PushNotificationModel extends StatusModel {

    @SerializedName("notification_status")
    @Expose
    private String notification_status;

    public String getNotification_status() {
        return notification_status;
    }
}
