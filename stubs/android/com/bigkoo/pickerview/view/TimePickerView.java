// Stand-in for Android-PickerView 4.1 (replacement written for this build): show() opens a dialog holding the
// platform DatePicker (limited to the builder's range, starting at its date); "确定" reports the picked day
// (at 00:00 local time) to the OnTimeSelectListener, "取消" just closes.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView {

    private final Context mContext;
    private final OnTimeSelectListener mListener;
    private final boolean mOutSideCancelable;
    private final Calendar mDate;
    private final Calendar mStartDate;
    private final Calendar mEndDate;
    private AlertDialog mDialog;

    public TimePickerView(Context context, OnTimeSelectListener listener, boolean outSideCancelable,
                          Calendar date, Calendar startDate, Calendar endDate) {
        mContext = context;
        mListener = listener;
        mOutSideCancelable = outSideCancelable;
        mDate = date;
        mStartDate = startDate;
        mEndDate = endDate;
    }

    /**
     * Each call builds a new platform DatePicker inside an AlertDialog, unlike the library, which
     * draws its own wheel views and by default adds them to the activity's decor view rather than
     * a dialog.
     */
    public void show() {
        final DatePicker picker = new DatePicker(mContext);
        long min = mStartDate != null ? mStartDate.getTimeInMillis() : Long.MIN_VALUE;
        long max = mEndDate != null ? mEndDate.getTimeInMillis() : Long.MAX_VALUE;
        if (mEndDate != null) {
            picker.setMaxDate(max);
        }
        if (mStartDate != null && min <= max) {
            picker.setMinDate(min);
        }
        Calendar initial = Calendar.getInstance();
        if (mDate != null) {
            initial.setTimeInMillis(mDate.getTimeInMillis());
        }
        long initialMillis = Math.max(min, Math.min(max, initial.getTimeInMillis()));
        initial.setTimeInMillis(initialMillis);
        picker.updateDate(initial.get(Calendar.YEAR), initial.get(Calendar.MONTH), initial.get(Calendar.DAY_OF_MONTH));

        mDialog = new AlertDialog.Builder(mContext)
                .setView(picker)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        picker.clearFocus();
                        Calendar chosen = Calendar.getInstance();
                        chosen.clear();
                        chosen.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth(), 0, 0, 0);
                        if (mListener != null) {
                            mListener.onTimeSelect(chosen.getTime(), picker);
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .create();
        mDialog.setCanceledOnTouchOutside(mOutSideCancelable);
        mDialog.show();
    }
}
