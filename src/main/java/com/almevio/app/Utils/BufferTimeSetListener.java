/*
 * Passes each time set in the buffer time picker on to Utils.onBufferTimeSet, putting the five
 * values stored at construction ahead of the picker's own arguments. The listener adds no logic of
 * its own.
 */
package com.almevio.app.Utils;

import android.content.Context;
import android.view.View;

import com.almevio.app.Models.CheckAvailabilityModel;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import takeaway.com.serviceframework.servicehandler.TakeAWayServerRequest;

/**
 * Time picker callback carrying the view, model, date, context and request captured when the
 * buffer time picker was opened.
 */
public final class BufferTimeSetListener  implements TimePickerDialog.OnTimeSetListener {
    /**
     * All five fields are public and final, so one instance always reports the same values. A
     * different date or model needs a new listener.
     */
    public final View view;
    public final CheckAvailabilityModel model;
    public final String date;
    public final Context context;
    public final TakeAWayServerRequest request;

    public BufferTimeSetListener(View view, CheckAvailabilityModel model, String date, Context context, TakeAWayServerRequest request) {
        this.view = view;
        this.model = model;
        this.date = date;
        this.context = context;
        this.request = request;
    }

    @Override
    public final void onTimeSet(TimePickerDialog dialog, int hourOfDay, int minute, int second) {
        // Arguments keep a fixed order: the captured values, then the dialog, then the chosen hour
        // (0 to 23), minute and second.
        Utils.onBufferTimeSet(this.view, this.model, this.date, this.context, this.request, dialog, hourOfDay, minute, second);
    }
}
