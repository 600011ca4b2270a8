package picker;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;

/**
 * A date picker under a title with an OK button. Months are counted from 1 both ways: in the
 * builder's date and in what the listener gets; years run from minYear to maxYear.
 */
public class DatePickerDialog extends Dialog {

    public interface OnDateSetListener {
        void onDateSet(DatePickerDialog dialog, int year, int month, int dayOfMonth);
    }

    public final DatePicker picker;

    public DatePickerDialog(Context context) {
        super(context);
        picker = new DatePicker(context);
    }

    public static class Builder<T extends DatePickerDialog> {
        public final Context context;
        public String title;
        public int minYear;
        public int maxYear;
        public int year;
        public int month = 1;
        public int day = 1;
        /** Whether the year column is shown (the platform picker always shows it). */
        public boolean addYear;
        public OnDateSetListener onDateSetListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder<T> setDate(int year, int month, int day) {
            this.year = year;
            this.month = month;
            this.day = day;
            return this;
        }

        public DatePickerDialog build() {
            DatePickerDialog dialog = new DatePickerDialog(context);
            LinearLayout content = new LinearLayout(context);
            content.setOrientation(LinearLayout.VERTICAL);
            TextView titleView = new TextView(context);
            titleView.setText(title);
            content.addView(titleView);
            DatePicker picker = dialog.picker;
            picker.setMinDate(millis(minYear, 1, 1));
            picker.setMaxDate(millis(maxYear, 12, 31));
            picker.updateDate(year, month - 1, day);
            content.addView(picker);
            Button ok = new Button(context);
            ok.setText(android.R.string.ok);
            ok.setOnClickListener(v -> {
                if (onDateSetListener != null) {
                    onDateSetListener.onDateSet(dialog, picker.getYear(), picker.getMonth() + 1, picker.getDayOfMonth());
                } else {
                    dialog.dismiss();
                }
            });
            content.addView(ok);
            dialog.setContentView(content);
            return dialog;
        }

        private static long millis(int year, int month, int day) {
            Calendar calendar = Calendar.getInstance();
            calendar.clear();
            calendar.set(year, month - 1, day);
            return calendar.getTimeInMillis();
        }
    }
}
