/*
 * Stand-in for AndroidPicker's DatePicker (cn.qqtheme WheelPicker, not served here): a dialog with the
 * platform date picker inside the given range; each moved field is reported to the wheel listener, and
 * OK reports the date as "yyyy", "MM", "dd" strings.
 */
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.LinearLayout;

import java.util.Calendar;
import java.util.Locale;

public class DatePicker {
    public interface OnYearMonthDayPickListener {
        void onDatePicked(String year, String month, String day);
    }

    public interface OnWheelListener {
        void onYearWheeled(int index, String year);

        void onMonthWheeled(int index, String month);

        void onDayWheeled(int index, String day);
    }

    private final Activity activity;
    private boolean canceledOnTouchOutside = true;
    private int topPadding;
    private final int[] start = {1970, 1, 1};
    private final int[] end = {2099, 12, 31};
    private int year = 1970, month = 1, day = 1;
    private OnYearMonthDayPickListener pickListener;
    private OnWheelListener wheelListener;
    private AlertDialog dialog;
    private CharSequence title;

    public DatePicker(Activity activity) {
        this.activity = activity;
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        canceledOnTouchOutside = cancel;
    }

    public void setUseWeight(boolean useWeight) {
    }

    public void setResetWhileWheel(boolean reset) {
    }

    public void setTopPadding(int px) {
        topPadding = px;
    }

    public void setRangeStart(int y, int m, int d) {
        start[0] = y;
        start[1] = m;
        start[2] = d;
    }

    public void setRangeEnd(int y, int m, int d) {
        end[0] = y;
        end[1] = m;
        end[2] = d;
    }

    public void setSelectedItem(int y, int m, int d) {
        year = y;
        month = m;
        day = d;
    }

    public void setOnDatePickListener(OnYearMonthDayPickListener listener) {
        pickListener = listener;
    }

    public void setOnWheelListener(OnWheelListener listener) {
        wheelListener = listener;
    }

    public void setTitleText(CharSequence text) {
        title = text;
        if (dialog != null) {
            dialog.setTitle(text);
        }
    }

    public String getSelectedYear() {
        return String.format(Locale.US, "%04d", year);
    }

    public String getSelectedMonth() {
        return String.format(Locale.US, "%02d", month);
    }

    public String getSelectedDay() {
        return String.format(Locale.US, "%02d", day);
    }

    private static long millis(int[] ymd) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(ymd[0], ymd[1] - 1, ymd[2]);
        return c.getTimeInMillis();
    }

    public void show() {
        android.widget.DatePicker wheel = new android.widget.DatePicker(activity);
        wheel.setMinDate(millis(start));
        wheel.setMaxDate(millis(end));
        wheel.init(year, month - 1, day, (view, y, m, d) -> {
            int oldYear = year, oldMonth = month;
            year = y;
            month = m + 1;
            day = d;
            if (wheelListener == null) {
                return;
            }
            if (y != oldYear) {
                wheelListener.onYearWheeled(y - start[0], getSelectedYear());
            } else if (month != oldMonth) {
                wheelListener.onMonthWheeled(m, getSelectedMonth());
            } else {
                wheelListener.onDayWheeled(d - 1, getSelectedDay());
            }
        });
        LinearLayout box = new LinearLayout(activity);
        box.setPadding(0, topPadding, 0, 0);
        box.addView(wheel);
        dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setView(box)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (d, which) -> {
                    if (pickListener != null) {
                        pickListener.onDatePicked(getSelectedYear(), getSelectedMonth(), getSelectedDay());
                    }
                })
                .create();
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.show();
    }
}
