package com.dorsalin.saloonshop.Activity;

import android.app.TimePickerDialog;
import android.content.Context;

/**
 * The booking-time dialog: a time picker that reports the chosen hour (0 to 23) and minute to
 * the listener.
 */
public class CustomTimePickerDialog extends TimePickerDialog {

    public CustomTimePickerDialog(Context context, OnTimeSetListener listener, int hourOfDay, int minute, boolean is24HourView) {
        super(context, listener, hourOfDay, minute, is24HourView);
    }
}
