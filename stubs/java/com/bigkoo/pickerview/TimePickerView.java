// Stand-in for Android-PickerView's TimePickerView (com.bigkoo.pickerview), written from its callers.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;

/**
 * A dialog to choose a date and time, with a date picker and/or a time picker as setType asks,
 * within the range of setRangDate. "确定" closes it and reports the chosen time; the parts not
 * shown (and the seconds) keep the start date's values.
 */
public class TimePickerView {
    private final Dialog dialog;

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private TimePickerView(final Builder builder) {
        final Calendar start = builder.date != null ? (Calendar) builder.date.clone()
                : Calendar.getInstance();
        dialog = new Dialog(builder.context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(builder.context);
        layout.setOrientation(LinearLayout.VERTICAL);
        final DatePicker datePicker = new DatePicker(builder.context);
        datePicker.init(start.get(Calendar.YEAR), start.get(Calendar.MONTH),
                start.get(Calendar.DAY_OF_MONTH), null);
        if (builder.rangeEnd != null) {
            datePicker.setMaxDate(builder.rangeEnd.getTimeInMillis());
        }
        if (builder.rangeStart != null) {
            datePicker.setMinDate(builder.rangeStart.getTimeInMillis());
        }
        final TimePicker timePicker = new TimePicker(builder.context);
        timePicker.setIs24HourView(true);
        timePicker.setCurrentHour(start.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(start.get(Calendar.MINUTE));
        final boolean[] type = builder.type;
        if (type[0] || type[1] || type[2]) {
            layout.addView(datePicker);
        }
        if (type[3] || type[4]) {
            layout.addView(timePicker);
        }
        Button ok = new Button(builder.context);
        ok.setText("确定");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar chosen = (Calendar) start.clone();
                if (type[0]) {
                    chosen.set(Calendar.YEAR, datePicker.getYear());
                }
                if (type[1]) {
                    chosen.set(Calendar.MONTH, datePicker.getMonth());
                }
                if (type[2]) {
                    chosen.set(Calendar.DAY_OF_MONTH, datePicker.getDayOfMonth());
                }
                if (type[3]) {
                    chosen.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
                }
                if (type[4]) {
                    chosen.set(Calendar.MINUTE, timePicker.getCurrentMinute());
                }
                dialog.dismiss();
                builder.listener.onTimeSelect(chosen.getTime(), v);
            }
        });
        layout.addView(ok);
        dialog.setContentView(layout);
    }

    public void show() {
        dialog.show();
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private boolean[] type = {true, true, true, true, true, true};
        private Calendar date;
        private Calendar rangeStart;
        private Calendar rangeEnd;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        /** Which of year, month, day, hour, minute, second can be chosen. */
        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        /** The time the pickers start at. */
        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        /** The earliest and latest day that can be chosen. */
        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            this.rangeStart = startDate;
            this.rangeEnd = endDate;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
