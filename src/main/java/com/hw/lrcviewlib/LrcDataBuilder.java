/*
 * Build decides once for the whole text: a single time tag anywhere sends every line through
 * parseTimedLine, where lines without a time tag give no row. Only the first [offset:] tag counts.
 * getLrcText writes hundredths, so 62505 ms comes back as 62500, and it writes no offset tag
 * because the rows already hold shifted times.
 */
package com.hw.lrcviewlib;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns LRC text into rows and rows back into LRC text.
 * <p>
 * LRC lines look like "[01:02.50]text"; a line may carry several time tags, and an
 * "[offset:+/-ms]" tag shifts every time. Other tags ("[ti:...]", "[ar:...]") are skipped. Text
 * with no time tag at all (a plain article) is timed as a reading: each line starts when the
 * one before it has had time to be read, {@link #MS_PER_CHAR} per character and at least
 * {@link #MIN_LINE_MS} a line. Times are multiplied by the speed factor given (1 = as written,
 * 2 = twice as slow).
 */
public class LrcDataBuilder {

    /** Reading pace for untimed text: milliseconds per character. */
    public static final long MS_PER_CHAR = 250;
    /** Shortest time a line of untimed text stays current. */
    public static final long MIN_LINE_MS = 2000;

    /**
     * Minutes of 1 to 3 digits and seconds of 1 to 2, then an optional fraction of 1 to 3 digits
     * after '.' or ':'.
     */
    private static final Pattern TIME_TAG = Pattern.compile("\\[(\\d{1,3}):(\\d{1,2})(?:[.:](\\d{1,3}))?\\]");
    /**
     * Any bracketed tag at the very start, an empty "[]" included; parseTimedLine uses it to peel
     * tags off one at a time.
     */
    private static final Pattern ANY_TAG = Pattern.compile("^\\[([^\\]]*)\\]");
    private static final Pattern OFFSET_TAG = Pattern.compile("\\[offset:\\s*([+-]?\\d+)\\s*\\]", Pattern.CASE_INSENSITIVE);

    public List<LrcRow> Build(String lrcText) {
        return Build(lrcText, 1.0f);
    }

    /**
     * @param lrcText LRC text or plain text, lines separated by \n (\r\n accepted)
     * @param speed   time factor; values not above 0 count as 1
     * @return the rows sorted by time; empty when the text is empty
     */
    public List<LrcRow> Build(String lrcText, float speed) {
        List<LrcRow> rows = new ArrayList<LrcRow>();
        if (TextUtils.isEmpty(lrcText)) {
            return rows;
        }
        if (speed <= 0) {
            speed = 1.0f;
        }
        String[] lines = lrcText.replace("\r\n", "\n").replace('\r', '\n').split("\n");
        long offset = 0;
        Matcher offsetMatcher = OFFSET_TAG.matcher(lrcText);
        if (offsetMatcher.find()) {
            try {
                // A number too long for a long falls back to 0 instead of failing the build.
                offset = Long.parseLong(offsetMatcher.group(1));
            } catch (NumberFormatException ignored) {
                offset = 0;
            }
        }

        boolean timed = TIME_TAG.matcher(lrcText).find();
        if (timed) {
            for (String line : lines) {
                parseTimedLine(line, offset, speed, rows);
            }
            Collections.sort(rows);
        } else {
            long start = 0;
            for (String line : lines) {
                String text = line.trim();
                if (text.length() == 0) {
                    continue;
                }
                rows.add(new LrcRow((long) (start * speed), text));
                // For example "Hello" (5 characters) needs 1250 ms but holds 2000, so the next
                // line starts at 2000; a 12-character line would hold 3000.
                start += Math.max(MIN_LINE_MS, text.length() * MS_PER_CHAR);
            }
        }
        return rows;
    }

    private void parseTimedLine(String line, long offset, float speed, List<LrcRow> rows) {
        String rest = line.trim();
        List<Long> times = new ArrayList<Long>();
        // Only leading tags are taken off: tags after the text stay in it, and a '[' without a ']'
        // ends the loop with the bracket kept as text.
        while (rest.startsWith("[")) {
            Matcher tag = ANY_TAG.matcher(rest);
            if (!tag.find()) {
                break;
            }
            Matcher time = TIME_TAG.matcher(tag.group(0));
            // matches() needs the whole tag to be a time, so "[ti:...]" and "[offset:...]" tags
            // are dropped here without giving a row.
            if (time.matches()) {
                times.add(toMillis(time));
            }
            rest = rest.substring(tag.end()).trim();
        }
        // Each time tag gives its own row with the same text: "[00:12.50][01:02.50]Hi" yields rows
        // at 12500 and 62500 ms.
        for (Long t : times) {
            // A positive offset moves lines earlier: with [offset:500], 12500 ms becomes 12000,
            // and no time goes below 0. Speed is applied after the offset.
            long ms = Math.max(0, t - offset);
            rows.add(new LrcRow((long) (ms * speed), rest));
        }
    }

    private static long toMillis(Matcher time) {
        long minutes = Long.parseLong(time.group(1));
        long seconds = Long.parseLong(time.group(2));
        long millis = 0;
        String fraction = time.group(3);
        if (fraction != null) {
            millis = Long.parseLong(fraction);
            // "5" is 500 ms, "50" is 500 ms, "500" is 500 ms
            if (fraction.length() == 1) {
                millis *= 100;
            } else if (fraction.length() == 2) {
                millis *= 10;
            }
        }
        // "[01:02.5]" gives (60 + 2) * 1000 + 500 = 62500.
        return (minutes * 60 + seconds) * 1000 + millis;
    }

    /**
     * Writes the rows back as LRC text, one "[mm:ss.xx]text" line per row, in list order.
     */
    public String getLrcText(List<LrcRow> rows) {
        StringBuilder sb = new StringBuilder();
        if (rows == null) {
            return sb.toString();
        }
        for (LrcRow row : rows) {
            if (row == null) {
                continue;
            }
            long time = Math.max(0, row.CurrentRowTime);
            long minutes = time / 60000;
            long seconds = (time / 1000) % 60;
            // 62500 ms gives minutes 1, seconds 2 and hundredths 50, so "[01:02.50]"; %02d sets
            // only a minimum width, so 100 minutes print as three digits.
            long hundredths = (time % 1000) / 10;
            sb.append(String.format(Locale.US, "[%02d:%02d.%02d]", minutes, seconds, hundredths))
                    .append(row.getRowData())
                    .append('\n');
        }
        return sb.toString();
    }
}
