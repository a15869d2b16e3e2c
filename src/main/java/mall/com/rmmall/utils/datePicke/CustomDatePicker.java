/*
 * Shows a dialog with year, month and day number pickers whose ranges are narrowed to stay within
 * the start and end bounds parsed in the constructor. selected holds the current choice. show
 * parses the initial day, and every wheel change calls select, which rebuilds a valid date, clamps
 * it and resets all three ranges. Submit passes selected to the handler, formatted with the same
 * pattern as the bounds.
 */
package mall.com.rmmall.utils.datePicke;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import mall.com.rmmall.R;

/**
 * 年、月、日选择框，可选范围为 [startDate, endDate]（yyyy-MM-dd HH:mm）；确定后以 yyyy-MM-dd HH:mm 交回。
 */
public class CustomDatePicker {

    public interface ResultHandler {
        void handle(String time);
    }

    /**
     * Used both to parse the bounds and to format the result, so both bounds must include hours
     * and minutes.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
    private Calendar start = Calendar.getInstance();
    private Calendar end = Calendar.getInstance();
    /**
     * Keeps the hours and minutes from the last time it was set: a day parsed in show has 00:00,
     * and clamping copies the bound's time.
     */
    private Calendar selected = Calendar.getInstance();
    private Dialog dialog;
    private NumberPicker year, month, day;

    public CustomDatePicker(Context context, String title, final ResultHandler handler, String startDate, String endDate) {
        try {
            // A bound that does not match the pattern makes construction fail with
            // IllegalArgumentException.
            start.setTime(format.parse(startDate));
            end.setTime(format.parse(endDate));
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_date_picker);
        ((TextView) dialog.findViewById(R.id.txt_title)).setText(title);
        year = (NumberPicker) dialog.findViewById(R.id.year);
        month = (NumberPicker) dialog.findViewById(R.id.month);
        day = (NumberPicker) dialog.findViewById(R.id.day);
        NumberPicker.OnValueChangeListener listener = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Reads all three wheels, not only the one that changed. The month wheel is
                // 1-based while Calendar months are 0-based.
                select(year.getValue(), month.getValue() - 1, day.getValue());
            }
        };
        year.setOnValueChangedListener(listener);
        month.setOnValueChangedListener(listener);
        day.setOnValueChangedListener(listener);
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.handle(format.format(selected.getTime()));
                dialog.dismiss();
            }
        });
    }

    /**
     * @param date yyyy-MM-dd，范围外的日期取最近的边界
     */
    public void show(String date) {
        try {
            selected.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date));
        } catch (ParseException e) {
            // An unparsable date starts at the lower bound.
            selected.setTime(start.getTime());
        }
        select(selected.get(Calendar.YEAR), selected.get(Calendar.MONTH), selected.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }

    private void select(int y, int m, int d) {
        // Sets the day to 1 first so that moving to a shorter month cannot roll over. Going from
        // day 31 to a 30-day month by setting 31 directly would land on the 1st of the next month.
        selected.set(y, m, 1);
        // Then caps the wanted day at the month's length, e.g. 31 in a 28-day February becomes 28.
        selected.set(Calendar.DAY_OF_MONTH, Math.min(d, selected.getActualMaximum(Calendar.DAY_OF_MONTH)));
        // Compares full instants, including the time. A day equal to start's day but at 00:00 is
        // before a start later that day, so it snaps to start itself.
        if (selected.before(start)) {
            selected.setTime(start.getTime());
        } else if (selected.after(end)) {
            selected.setTime(end.getTime());
        }
        y = selected.get(Calendar.YEAR);
        m = selected.get(Calendar.MONTH);
        // The month wheel is limited only in the boundary years, and the day wheel only in the
        // boundary months of those years.
        boolean first = y == start.get(Calendar.YEAR);
        boolean last = y == end.get(Calendar.YEAR);
        // Ranges are set before values, and NumberPicker.setValue does not call the change
        // listener, so select is not entered again.
        setRange(year, start.get(Calendar.YEAR), end.get(Calendar.YEAR), y);
        setRange(month, first ? start.get(Calendar.MONTH) + 1 : 1, last ? end.get(Calendar.MONTH) + 1 : 12, m + 1);
        first = first && m == start.get(Calendar.MONTH);
        last = last && m == end.get(Calendar.MONTH);
        setRange(day, first ? start.get(Calendar.DAY_OF_MONTH) : 1,
                last ? end.get(Calendar.DAY_OF_MONTH) : selected.getActualMaximum(Calendar.DAY_OF_MONTH),
                selected.get(Calendar.DAY_OF_MONTH));
    }

    private void setRange(NumberPicker picker, int min, int max, int value) {
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
    }

    /**
     * 只选年月日，时分取范围内的值；目前调用方都传 false。
     */
    public void showSpecificTime(boolean show) {

    }

    public void setIsLoop(boolean isLoop) {
        year.setWrapSelectorWheel(isLoop);
        month.setWrapSelectorWheel(isLoop);
        day.setWrapSelectorWheel(isLoop);
    }

    public void setDayIsLoop(boolean isLoop) {
        day.setWrapSelectorWheel(isLoop);
    }

    public void setMonIsLoop(boolean isLoop) {
        month.setWrapSelectorWheel(isLoop);
    }
}
