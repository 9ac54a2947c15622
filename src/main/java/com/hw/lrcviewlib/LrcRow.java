/*
 * Rows are ordered by start time alone, which the sort in Build relies on; equal times compare as
 * 0, and Collections.sort is stable, so such rows keep their input order. TimeText is set only in
 * the two-argument constructor, so later changes to CurrentRowTime do not reach it.
 */
package com.hw.lrcviewlib;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A lyric row's start time, the time as text ("mm:ss") shown while seeking, the text, and the
 * pieces it wraps into on screen (filled by LrcView once the view has its size).
 */
public class LrcRow implements Comparable<LrcRow> {

    /** 该行开始的时间(毫秒) */
    public long CurrentRowTime;
    /** 时间文本 mm:ss */
    public String TimeText;
    /** 歌词文本 */
    public String RowData;
    /** 折行后所有段的总高度(px)，由LrcView计算 */
    public int ContentHeight;

    private final List<LrcShowRow> mShowRows = new ArrayList<LrcShowRow>();

    public LrcRow() {
    }

    public LrcRow(long time, String data) {
        this.CurrentRowTime = time;
        this.RowData = data == null ? "" : data;
        this.TimeText = formatTime(time);
    }

    public String getRowData() {
        return RowData == null ? "" : RowData;
    }

    /**
     * Returns the list itself, so callers fill and clear it in place.
     */
    public List<LrcShowRow> getShowRows() {
        return mShowRows;
    }

    /**
     * True when the row has text to show (a blank row only keeps a gap between verses).
     */
    public boolean hasData() {
        // "   " and null both give false.
        return !TextUtils.isEmpty(RowData) && RowData.trim().length() > 0;
    }

    /**
     * 把毫秒格式化为 mm:ss
     */
    public static String formatTime(long time) {
        if (time < 0) {
            time = 0;
        }
        long seconds = time / 1000;
        long minutes = seconds / 60;
        seconds = seconds % 60;
        // 62500 ms gives "01:02"; 100 minutes give "100:00" because minutes are not capped;
        // negative times give "00:00".
        return (minutes < 10 ? "0" : "") + minutes + ":" + (seconds < 10 ? "0" : "") + seconds;
    }

    @Override
    public int compareTo(LrcRow another) {
        // Compares instead of subtracting, since the difference of two long times need not fit in
        // an int.
        return CurrentRowTime < another.CurrentRowTime ? -1 : (CurrentRowTime == another.CurrentRowTime ? 0 : 1);
    }

    @Override
    public String toString() {
        return "LrcRow{" + TimeText + " " + RowData + "}";
    }
}
