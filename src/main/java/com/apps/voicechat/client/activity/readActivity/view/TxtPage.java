/*
 * Holds one page of text and tracks read-aloud progress through it. setLines joins the page's
 * lines and re-splits them on newlines into readList, which readPosition indexes. The isReading
 * flag gates getCurrentReadString and lineIsInReading. Callers move forward with addPostionToNext,
 * typically after checkHasNextReadString, and go back to the first entry with resetReadPosition.
 */
package com.apps.voicechat.client.activity.readActivity.view;

import android.text.TextUtils;

import com.apps.voicechat.client.util.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TxtPage {
    private static final String TAG = "TxtPage";
    /**
     * 当前页的首字在文章中的位置
     */
    int position;
    /**
     * 当前页显示的内容
     */
    private List<String> lines;
    String title;
    int titleLines;

    public List<String> getLines() {
        return lines;
    }

    /**
     * 设置行数据，并按换行拆分为需要read的String List
     */
    public void setLines(List<String> lines) {
        this.lines = lines;
        // A null or empty list leaves readList as it was from any earlier call.
        if (lines != null && lines.size() > 0) {
            StringBuilder builder = new StringBuilder();
            for (String s : lines
            ) {
                builder.append(s);
            }
            String line = builder.toString();
            readList = new ArrayList<>();
            if (line.contains("\n")) {
                // String.split drops trailing empty strings, so "a\nb\n" yields [a, b].
                String[] lines1 = line.split("\n");
                readList.addAll(Arrays.asList(lines1));
            } else {
                LogUtils.e(TAG, "lines zise=1");
                readList.add(line);
            }
        }
    }

    /**
     * 需要read的String List
     */
    List<String> readList;

    /**
     * read的位置
     */
    int readPosition;

    /**
     * 获取当前正在read的String
     */
    public String getCurrentReadString() {
        // Returns an empty string when not reading or when readPosition has run past the last
        // entry.
        if (isReading && readList != null && readPosition < readList.size()) {
            return readList.get(readPosition) + "\n";
        }
        LogUtils.e(TAG, "getCurrentReadString() null");
        return "";
    }

    /**
     * 获取当前页的String
     */
    public String getCurrentPageString() {
        StringBuilder builder = new StringBuilder();
        if (readList != null && readList.size() > 0) {
            for (String s : readList
            ) {
                builder.append(s + "\n");
            }
        }
        return builder.toString();
    }

    /**
     * 当前line 是否包含在内
     */
    public boolean lineIsInReading(String line) {
        LogUtils.e(TAG, "isReading=" + isReading + " line=" + line);
        String currentReadString = getCurrentReadString();
        if (isReading && !TextUtils.isEmpty(line)
                && !TextUtils.isEmpty(currentReadString) //有字符串
                && currentReadString.contains(line)) {
            return true;
        }
        return false;
    }

    private boolean isReading;

    public void addPostionToNext() {
        // There is no bounds check here; getCurrentReadString guards against overrun.
        readPosition++;
    }

    public void resetReadPosition() {
        readPosition = 0;
    }

    public void setReading(boolean isReading) {
        this.isReading = isReading;
    }

    public boolean checkHasNextReadString() {
        // With three entries, position 1 gives 2 < 3, which is true; position 2 gives false.
        if (readList != null && readPosition + 1 < readList.size())
            return true;
        else {
            return false;
        }
    }
}
