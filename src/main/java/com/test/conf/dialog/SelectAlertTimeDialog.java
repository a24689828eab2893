/*
 * Lets the user pick a date and a 24-hour time, checks it, and hands it to a listener. The
 * constructor inflates the layout and wires the OK button. setOnTimeSelectListener stores an
 * optional upper bound and the listener, then preloads the pickers. On OK, the picker values
 * become a MyDate with zero seconds. It is rejected with a toast if earlier than now or later than
 * the bound; otherwise the listener receives it and the dialog closes.
 */
package com.test.conf.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.test.conf.R;
import com.test.conf.data.MyDate;
import com.test.conf.interfaces.SimpleInterface;
import com.test.conf.tool.LogTool;
import com.test.conf.tool.ToolToast;

public class SelectAlertTimeDialog extends CloseableDialog
{

    DatePicker datePicker = null;
    TimePicker timePicker = null;
    Button buttonOk = null;

    /**
     * Upper limit for the chosen time; null means no upper limit.
     */
    MyDate mBaseDate = null;
    SimpleInterface<MyDate> mOnTimeSelectListener = null;

    public SelectAlertTimeDialog(Context context)
    {
        super(context);
        init();
    }

    private void init()
    {
        setContentView(R.layout.dialog_select_alert_time);
        setTitle(R.string.dialog_select_alert_time_title);

        datePicker = (DatePicker)findViewById(R.id.datePicker);
        timePicker = (TimePicker)findViewById(R.id.timePicker);

        timePicker.setIs24HourView(true);

        buttonOk = (Button)findViewById(R.id.buttonOk);
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonOK();
            }
        });
    }

    private void onButtonOK()
    {
        int year = datePicker.getYear();
        // DatePicker months are 0-based while MyDate is built 1-based here, so March is 2 in the
        // picker and 3 in selectDate; setInitDate subtracts 1 to match.
        int month = datePicker.getMonth()+1;
        int day = datePicker.getDayOfMonth();
        int hour = timePicker.getCurrentHour();
        int minute = timePicker.getCurrentMinute();

        LogTool.d("month-ok:" + month);

        MyDate selectDate = new MyDate(year, month, day, hour, minute, 0);
        long selectMS = selectDate.getTime();
        // Seconds are forced to zero, so the current minute usually fails this check: at 10:15:30,
        // picking 10:15 gives 10:15:00, which is already past.
        if(selectMS < System.currentTimeMillis())
        {
            ToolToast.ShowUIMsg(getContext(), R.string.dialog_slect_alert_time_before_now);
            // select time can not before now
            return;
        }
        // The comparison is strict, so a time exactly equal to the base date is accepted.
        if(mBaseDate != null && selectMS > mBaseDate.getTime())
        {
            // select time can not after base date
            ToolToast.ShowUIMsg(getContext(), R.string.dialog_slect_alert_time_after_session);
            return;
        }

        // The listener's boolean result is ignored, and the dialog is dismissed even when no
        // listener is set.
        if(mOnTimeSelectListener != null)
        {
            mOnTimeSelectListener.CallFunction(selectDate);
        }
        dismiss();
    }

    /**
     * Sets both the bound and the listener, replacing earlier ones, and then moves the pickers to
     * initDate when it is non-null.
     */
    public void setOnTimeSelectListener(MyDate initDate, MyDate baseDate, SimpleInterface<MyDate> listener)
    {
        mBaseDate = baseDate;
        mOnTimeSelectListener = listener;
        setInitDate(initDate);
    }

    public void setInitDate(MyDate initDate)
    {
        if(initDate != null)
        {
            int year = initDate.getYear();
            int monthOfYear = initDate.getMonth();
            int dayOfMonth = initDate.getDay();
            LogTool.d("month:" + monthOfYear);
            // Converts MyDate's 1-based month back to the picker's 0-based month.
            datePicker.updateDate(year, monthOfYear-1, dayOfMonth);
            int hour = initDate.getHours();
            int minute = initDate.getMinutes();
            timePicker.setCurrentHour(hour);
            timePicker.setCurrentMinute(minute);
        }
    }

}
