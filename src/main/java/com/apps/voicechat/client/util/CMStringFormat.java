/*
 * Validates, converts and formats strings, numbers, timestamps and user profiles for display,
 * using only static methods and constants with no mutable shared state. The relative-time helpers
 * getShortTime and getLangTime call calculateDayStatus to compare local calendar days, and
 * getShortTime also calls isSameYear. formatNum and formatNumYuan must get the same input so that
 * the scaled number and its 元/万元/亿元 unit agree. Both getUserLabels overloads join profile fields
 * with " | " and take the age from getBirthdayAge. Date patterns are applied in the device's
 * default time zone and locale.
 */
package com.apps.voicechat.client.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.style.ForegroundColorSpan;
import android.util.Patterns;

import com.apps.voicechat.client.R;
import com.apps.voicechat.client.bean.ProductUserInfo;
import com.apps.voicechat.client.bean.UserInfo;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CMStringFormat {

    //判断一个字符串是否是有效的中国手机号
    public static boolean isChinaPhoneNo(String tel) {
        // Anchored at both ends, so only exactly eleven digits starting with 1 pass; "13812345678"
        // is accepted, "+8613812345678" is not.
        Pattern pattern = Pattern.compile("^(1)\\d{10}$");
        Matcher mc = pattern.matcher(tel);
        return mc.find();
    }


    /**
     * Group 1 captures the scheme prefix and group 2 the rest; the first four schemes need "://",
     * while the other alternatives need only a colon.
     */
    private static final Pattern ACCEPTED_URI_SCHEMA = Pattern.compile(
            "(?i)" + // switch on case insensitive matching
                    "(" + // begin group for schema
                    "(?:http|https|file):\\/\\/" +
                    "|(?:inline|data|about|javascript):" +
                    ")" +
                    "(.*)");
    /**
     * 是否包含 http 或 https
     */
    public static boolean isContainHttps(String url) {
        if (!TextUtils.isEmpty(url)) {
            Matcher matcher = ACCEPTED_URI_SCHEMA.matcher(url);
            return matcher.find();
        }
        return false;
    }

    /**
     * 取地址
     */
    public static String getUrlByString(String str) {
        // Returns only the first URL-looking span found by the platform WEB_URL pattern, or null
        // when there is none.
        Matcher matcher = Patterns.WEB_URL.matcher(str);
        if (matcher.find()) {
            return matcher.group();
        }
        return null;
    }

    /**
     * 判断是否为空串
     */
    public static boolean isEmpty(String str) {
        // Null, "" and whitespace-only strings such as "   " all count as empty.
        return TextUtils.isEmpty(str) || TextUtils.isEmpty(str.trim());
    }

    /**
     * 判断字符串是否包含汉字
     */
    public static boolean isContainChinese(String str) {
        // The range covers the common CJK unified ideographs block; one such character anywhere is
        // enough.
        String regex = "[\\u4e00-\\u9fa5]";
        Pattern pat = Pattern.compile(regex);
        Matcher mat = pat.matcher(str);
        if (mat.find()) {
            return true;
        }
        return false;
    }
    public static final long ONE_MINUTE_MILLIONS = 1 * 60 * 1000;
    public static final long ONE_HOUR_MILLIONS = 1 * 60 * 60 * 1000;
    /**
     * Used by calculateDayStatus to turn a local millisecond time into a day number.
     */
    private static final long ONE_DAY_MILLIS = 1 * 24 * 60 * 60 * 1000;
    //判断是否包含英文
    public static boolean isContainEnglish(String str) {
        Pattern pat = Pattern.compile("[a-zA-Z]");
        Matcher m = pat.matcher(str);
        return m.find();
    }

    //判断是否全是英文
    public static boolean isEnglish(String charaString) {
        // The * quantifier means an empty string also returns true.
        return charaString.matches("^[a-zA-Z]*");
    }


    /**
     * 格式化存储单位
     */
    public static String byteSizeFormatter(long byteSize) {
        // Zero is handled first because log10(0) is negative infinity.
        if (byteSize==0) return "0b";
        String[] units = new String[]{"b", "kb", "mb", "gb"};
        double k = Math.log10(1024);
        // dividend is the power of 1024 that fits, which also indexes units; for 1536,
        // log10(1536)/log10(1024) is about 1.06, giving 1, so the result is 1536/1024 = "1.5kb",
        // while 500 gives 0 and "500b".
        int dividend = (int) (Math.log10((double) byteSize) / k);
        double divisor = Math.pow(1024, dividend);
        // Prints at most two decimals and drops trailing zeros, so 2048 bytes shows as "2kb".
        DecimalFormat df = new DecimalFormat("#.##");
        return df.format((double) byteSize / divisor) + units[dividend];
    }

    //将获取到的时间戳换为成指定格式的时间
    public static String getProductTimeLength(long timestamp) {
        Date date = new Date();
        date.setTime(timestamp);
        // Only the minute-of-hour and second fields are printed, so a duration of an hour or more
        // loses its hours.
        SimpleDateFormat sdf = new SimpleDateFormat("mm′ss″");
        String time = sdf.format(date);
        return time;
    }

    public static boolean hasDigit(String content) {
        boolean flag = false;
        Pattern p = Pattern.compile(".*\\d+.*");
        Matcher m = p.matcher(content);
        if (m.matches())
            flag = true;

        return flag;
    }

    //去掉字符串中的 "null"
    public static String deleteNull(String userInfo) {
        if (TextUtils.isEmpty(userInfo)) {
            return userInfo;
        } else {
            // Removes every occurrence of the literal text "null", including inside longer words.
            return userInfo.replaceAll("null", "");
        }
    }

    /**
     * 密码校验 规则6-18位，限大小写英文和数字，必须包含数字和英文
     */
    public static boolean isCorrectPWD(String content) {
        if (TextUtils.isEmpty(content)) {
            return false;
        }
        // The two negative lookaheads reject all-digit and all-letter input, and the class allows
        // only ASCII letters and digits; "abc123" passes, "abcdef" and "123456" fail.
        String regex = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,18}$";
        return content.matches(regex);


    }

    //判断是否为全是数字
    public static boolean isAllNumber(String content) {
        // With matches() and *, an empty string counts as all digits.
        Pattern pattern = Pattern.compile("[0-9]*"); //正则表达式
        Matcher isNum = pattern.matcher(content);
        if (isNum.matches()) {
            return true;
        } else {
            return false;
        }
    }


    public static String getNowTime() {
        // The output has two spaces between the date and the time.
        return new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss").format(System.currentTimeMillis());

    }

    public static boolean is_alpha(String str) {
        Pattern pattern = Pattern.compile("(?i)[a-z]");
        Matcher matcher = pattern.matcher(str);
        return matcher.find();
    }


    public static String getPhonePointToShow(String phoneNember) {
        if (!TextUtils.isEmpty(phoneNember)) {
            if (phoneNember.length() > 10) {
                // Keeps the first three characters and everything from index 7, so "13812345678"
                // becomes "138****5678".
                return phoneNember.substring(0, 3) + "****" + phoneNember.substring(7);
            }
        }
        return phoneNember;
    }

    public static boolean isEmailAddress(String s) {
        Pattern p = Pattern
                .compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");
        Matcher m = p.matcher(s);
        return m.find();
    }


    /**
     * Only cardNum is read; the result always ends with the fixed savings-card label.
     */
    public static String formatCardNum(String cardNum, int type) {
        String str;
        if (TextUtils.isEmpty(cardNum)) {
            str = "空";
        } else {
            int len = cardNum.length();

            // Cards of four or more characters show their last four digits, so "6222021234" gives
            // "尾号1234  储蓄卡"; shorter ones are shown whole.
            if (len >= 4) {
                //取出后四位
                str = cardNum.substring(len - 4, len);
            } else {
                str = cardNum;
            }
        }
        return String.format("尾号%s  储蓄卡", str);
    }

    public static String formatMoney(double money) {
        // Uses the default locale's currency symbol and fraction digits.
        NumberFormat formatter = NumberFormat.getCurrencyInstance();
        return formatter.format(money);
    }

    public static String formatMoney(String money) {
        if (TextUtils.isEmpty(money)) {
            // An empty input returns this literal, while unparsable text falls through with 0 and
            // formats as "0".
            return "0.00";
        }
        double dmoney = 0.00;
        try {
            dmoney = Double.parseDouble(money);
        } catch (Exception e) {
            e.printStackTrace();
        }
        NumberFormat format = NumberFormat.getNumberInstance();
        // NumberFormat also applies the locale's grouping, so "1234.567" becomes "1,234.57" in
        // locales that group by thousands.
        format.setMaximumFractionDigits(2);//最多保留两位小数
        return format.format(dmoney);
    }

    /**
     * 按万、亿换算数值，单位见 formatNumYuan
     */
    public static String formatNum(String num) {
        if (TextUtils.isEmpty(num)) {
            return "0";
        }
        BigDecimal zero = new BigDecimal("0");
        BigDecimal wan = new BigDecimal("10000");
        BigDecimal minusWan = new BigDecimal("-10000");
        BigDecimal yi = new BigDecimal("100000000");
        BigDecimal minusYi = new BigDecimal("-100000000");
        BigDecimal value = new BigDecimal(num);
        // Values from -10000 up to 9999 are left unscaled; larger magnitudes divide by 10,000 or
        // 100,000,000. For example, "123456" becomes 12.3456 and formats as "12.35", and "-20000"
        // becomes "-2".
        if (value.compareTo(zero) < 0) {
            if (value.compareTo(minusWan) <= 0) {
                if (value.compareTo(minusYi) > 0) {
                    value = value.divide(wan);
                } else if (value.compareTo(minusYi) <= 0) {
                    value = value.divide(yi);
                } else {
                    value = null;
                }
            }
        } else if (value.compareTo(wan) >= 0) {
            if (value.compareTo(yi) < 0) {
                value = value.divide(wan);
            } else if (value.compareTo(yi) >= 0) {
                value = value.divide(yi);
            } else {
                value = null;
            }
        }
        // Formatting goes through formatMoney(String), so the scaled value is shown with at most
        // two decimals.
        return formatMoney(value.toString());
    }

    /**
     * 与 formatNum 对应的单位：元、万元或亿元
     */
    public static String formatNumYuan(String num) {
        String yuan = "元";
        if (TextUtils.isEmpty(num)) {
            return yuan;
        }
        BigDecimal zero = new BigDecimal("0");
        BigDecimal wan = new BigDecimal("10000");
        BigDecimal minusWan = new BigDecimal("-10000");
        BigDecimal yi = new BigDecimal("100000000");
        BigDecimal minusYi = new BigDecimal("-100000000");
        BigDecimal value = new BigDecimal(num);
        if (value.compareTo(zero) < 0) {
            // The thresholds mirror formatNum: -10000 itself is scaled there and labeled 万元 here,
            // and anything at or below -100,000,000 falls through to 亿元.
            if (value.compareTo(minusWan) > 0) {
                return yuan;
            }
            if (value.compareTo(minusYi) > 0) {
                return "万元";
            }
        } else {
            if (value.compareTo(wan) < 0) {
                return yuan;
            }
            if (value.compareTo(yi) < 0) {
                return "万元";
            }
        }
        return "亿元";
    }

    /**
     * 将 text 中第一次出现的 mark 标红
     */
    public static SpannableStringBuilder setGoToStoreTextColors(String text, String mark) {
        if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(mark)) {
            SpannableStringBuilder builder = new SpannableStringBuilder(text);
            // Only the color value of this span is used; a new span with the same color is
            // attached below.
            ForegroundColorSpan span = new ForegroundColorSpan(CMAndroidViewUtil.getColor(R.color.red_mark));
            int start = text.indexOf(mark);
            int end = mark.length() + start;
            // indexOf returns -1 when mark is absent, and then no span is set and the text comes
            // back unstyled.
            if (start > -1 && end > -1) {
                builder.setSpan(new ForegroundColorSpan(span.getForegroundColor()), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            return builder;
        }
        // When either argument is empty the text is returned without color; string concatenation
        // turns a null text into "null".
        return new SpannableStringBuilder("" + text);
    }

    private static final int ONE_WAN = 10000;
    private static final int ONE_YI = 100000000;

    /**
     * 超过一万或一亿时换算为 0.0万 / 0.0亿
     */
    public static String formatWan(final int times) {
        String rate = "" + times;
        // The comparisons are strict, so exactly 10000 stays "10000"; 123456 gives 12.3456, which
        // rounds half-up to "12.3万", and 150000000 gives "1.5亿".
        if (times > ONE_YI) {
            // Dividing by a power of ten always terminates, so BigDecimal.divide without a scale
            // does not throw here.
            BigDecimal value = new BigDecimal(times).divide(new BigDecimal(ONE_YI));
            DecimalFormat format = new DecimalFormat("0.0");
            format.setRoundingMode(RoundingMode.HALF_UP);
            rate = format.format(value)+"亿";

        } else if (times > ONE_WAN) {
            BigDecimal value = new BigDecimal(times).divide(new BigDecimal(ONE_WAN));
            DecimalFormat format = new DecimalFormat("0.0");
            format.setRoundingMode(RoundingMode.HALF_UP);
            rate = format.format(value)+"万";
        }
        return rate;
    }

    //    时间戳格式化
    public static String formatTime(long cTime) {
        Date date = new Date(cTime);
        SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
        String time = sdf.format(date);
        return time;
    }

    public static String getVoiceSignTime(long time) {
        // Same mm:ss output as formatTime, but built with the Android DateFormat helper.
        String date = DateFormat.format("mm:ss", new Date(time)).toString();
        return date;
    }


    public static String getShortTime(long itemTime) {
        Date msgTime = new Date(itemTime);
        Date now = new Date();
        long todayTodayTime = now.getTime() - msgTime.getTime();
        // Local calendar days are compared, so -1 means the day before today and 0 means the same
        // day.
        int dayStatus = calculateDayStatus(msgTime, new Date());
        String shortTime = null;
        if (todayTodayTime <= 1000 * 60 * 10) {
            shortTime = "刚刚";
        } else if (todayTodayTime < 1000 * 60 * 60) {
            // Integer division truncates, so 59 minutes 59 seconds shows "59分钟前".
            shortTime = (todayTodayTime / (1000 * 60)) + "分钟前";
        } else if (dayStatus == 0) {
            // Same local day but an hour or more ago, e.g. 90 minutes gives "1小时前".
            shortTime = (todayTodayTime / (1000 * 60 * 60)) + "小时前";
        } else if (dayStatus == -1) {
            shortTime = "昨天" + DateFormat.format("HH:mm", msgTime);
        } else if (isSameYear(msgTime, now) && dayStatus < -1) {
            shortTime = DateFormat.format("MM-dd HH:mm", msgTime).toString();
        } else {
            shortTime = DateFormat.format("yyyy-MM-dd", msgTime).toString();
        }
        return shortTime;
    }

    public static int calculateDayStatus(Date msgTime, Date now) {
        Calendar calMsg = Calendar.getInstance();
        calMsg.setTime(msgTime);
        // Adding the zone and DST offsets turns epoch millis into local wall-clock millis, so
        // integer division by a day gives a local day number; at UTC+8, 23:00 one evening and
        // 01:00 the next morning differ by one, giving -1.
        long todayMsgDay = (msgTime.getTime() + calMsg.get(Calendar.ZONE_OFFSET) + calMsg.get(Calendar.DST_OFFSET)) / ONE_DAY_MILLIS;

        Calendar calNow = Calendar.getInstance();
        calNow.setTime(now);
        long dayNow = (now.getTime() + calNow.get(Calendar.ZONE_OFFSET) + calNow.get(Calendar.DST_OFFSET)) / ONE_DAY_MILLIS;
        // Negative means msgTime is on an earlier local day than now; 0 means the same day.
        return (int) (todayMsgDay - dayNow);
    }

    public static boolean isSameYear(Date msgTime, Date now) {
        Calendar calMsg = Calendar.getInstance();
        calMsg.setTime(msgTime);
        int msgYear = calMsg.get(Calendar.YEAR);

        Calendar calNow = Calendar.getInstance();
        calNow.setTime(now);
        int yearNow = calNow.get(Calendar.YEAR);

        // Years are compared in the default time zone, so the result can differ across zones near
        // New Year.
        if (msgYear == yearNow) {
            return true;
        } else {
            return false;
        }

    }

    public static String getShowTimes(int times) {
        String str = "" + times;
        if (times > 10000) {
            // Scales by 10,000 and rounds to one decimal half-up, so 12345 gives "1.2w"; 10000
            // itself is returned as "10000".
            return new BigDecimal(times).divide(new BigDecimal(10000)).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue() + "w";
        }

        return str;
    }

    public static String getMusicTimeLength(long timestamp) {
        Date date = new Date();
        date.setTime(timestamp);
        SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
        String time = sdf.format(date);
        return time;
    }

    public static String getBirthday(long timestamp) {
        Date date = new Date();
        date.setTime(timestamp);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String time = sdf.format(date);
        return time;
    }

    public static int getBirthdayAge(long time) {
        Calendar c1 = Calendar.getInstance();
        Calendar c2 = Calendar.getInstance();
        c1.setTimeInMillis(time);
        c2.setTimeInMillis(System.currentTimeMillis());
        // Only calendar years are subtracted, so month and day of birth are ignored.
        int age = c2.get(Calendar.YEAR) - c1.get(Calendar.YEAR);
        // Any result under 18, including future birth dates, is raised to 18.
        if (age < 18) {
            age = 18;
        }
        return age;
    }

    /**
     * Same thresholds as getShortTime, except that anything older than yesterday always shows the
     * full yyyy-MM-dd date.
     */
    public static String getLangTime(long itemTime) {
        Date msgTime = new Date(itemTime);
        long todayTodayTime = new Date().getTime() - msgTime.getTime();
        int dayStatus = calculateDayStatus(msgTime, new Date());
        String shortTime = null;
        if (todayTodayTime <= 1000 * 60 * 10) {
            shortTime = "刚刚";
        } else if (todayTodayTime < 1000 * 60 * 60) {
            shortTime = (todayTodayTime / (1000 * 60)) + "分钟前";
        } else if (dayStatus == 0) {
            shortTime = (todayTodayTime / (1000 * 60 * 60)) + "小时前";
        } else if (dayStatus == -1) {
            shortTime = "昨天" + DateFormat.format("HH:mm", msgTime);
        } else {
            shortTime = DateFormat.format("yyyy-MM-dd", msgTime).toString();
        }
        return shortTime;
    }

    /**
     * 个人标签，拼接成：地区 | 年龄 | 身高 | 职业 | 学历
     */
    public static String getUserLabels(UserInfo userInfo) {
        StringBuilder sb = new StringBuilder();
        if (userInfo != null) {
            // Fields are added in a fixed order, and " | " is written only when something already
            // precedes, so missing fields leave no empty separators.
            if (!TextUtils.isEmpty(userInfo.getUserLocation())) {
                sb.append(userInfo.getUserLocation());
            }

            if (userInfo.getUserBirthday() > 0) {
                int age = getBirthdayAge(userInfo.getUserBirthday());


                // getBirthdayAge already keeps the age at 18 or above.
                if (age < 18) {
                    age = 18;
                }
                if (sb.length() > 0) {
                    sb.append(" | ");
                }
                sb.append(age + "岁");
            }
            if (!TextUtils.isEmpty(userInfo.getUserMyHeight())) {
                if (sb.length() > 0) {
                    sb.append(" | ");
                }
                sb.append(userInfo.getUserMyHeight());
            }
            if (!TextUtils.isEmpty(userInfo.getUserMyJob())) {
                if (sb.length() > 0) {
                    sb.append(" | ");
                }
                sb.append(userInfo.getUserMyJob());
            }
            if (!TextUtils.isEmpty(userInfo.getUserMyEducational())) {
                if (sb.length() > 0) {
                    sb.append(" | ");
                }
                sb.append(userInfo.getUserMyEducational());
            }
        }
        return sb.toString();
    }

    /**
     * 产品动态用户显示属性
     */
    public static String getUserLabels(ProductUserInfo userInfo) {
        StringBuilder sb = new StringBuilder();

        if (userInfo != null) {
            // Sex code 1 shows as male and any other positive code as female; zero or negative
            // codes leave sex out.
            if (userInfo.getUserSex() > 0) {
                boolean isMan;
                if (userInfo.getUserSex() == 1) {
                    isMan = true;
                } else {
                    isMan = false;
                }
                // sb is still empty here, so no separator is written before the first field.
                if (sb.length() > 0) {
                    sb.append(" | ");
                }
                sb.append(isMan ? "男" : "女");
            }
            if (userInfo.getUserBirthday() > 0) {
                int age = getBirthdayAge(userInfo.getUserBirthday());
                if (sb.length() > 0) {
                    sb.append(" | ");
                }
                sb.append(age + "岁");
            }
            if (!TextUtils.isEmpty(userInfo.getUserLocation())) {
                if (sb.length() > 0) {
                    sb.append(" | ");
                }
                sb.append(userInfo.getUserLocation());
            }
        }
        return sb.toString();
    }

    public static boolean isSetAllLebels(UserInfo info) {
        if (info == null) {
            // A null profile is reported as complete.
            return true;
        }
        if (TextUtils.isEmpty(info.getUserLocation())) {
            return false;
        }

        // Height is not required here, although getUserLabels(UserInfo) shows it; sex is required,
        // although that overload does not show it.
        if (info.getUserSex() == 0) {
            return false;
        }

        if (info.getUserBirthday() == 0) {
            return false;
        }

        if (TextUtils.isEmpty(info.getUserMyJob())) {
            return false;
        }

        if (TextUtils.isEmpty(info.getUserMyEducational())) {
            return false;
        }
        return true;
    }

    //是否为单个标点、符号或空白字符
    public static boolean isAllP(String str) {
        // matches() needs the whole string to be exactly one punctuation, symbol or separator
        // character, so "" and "!!" both return false.
        Pattern pattern = Pattern.compile("[\\p{P}|\\p{S}|\\p{Z}]"); //正则表达式
        Matcher isAllP = pattern.matcher(str);
        return isAllP.matches();
    }

    //去掉所有标点、符号、换行和空白
    public static String deleteAllP(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        // Strips every punctuation, symbol and Unicode separator character plus newlines, leaving
        // letters, digits and other characters.
        return str.replaceAll("[\\p{P}|\\p{S}|\\n" + "|\\p{Z}]", "");

    }


    //百分比换算为实际倍速
    public static float persentSpeedToCurrentSpeed(float persent) {
        // Out-of-range and midpoint inputs both map to normal speed 1.0.
        if (persent > 100 || persent < 0) {
            return 1.0f;
        }
        if (persent == 50) {
            return 1.0f;
        }
        if (persent < 50) {
            // Below 50 the speed rises linearly from 1.0 toward 4.0 at 0; for example, 25 gives 4
            // - 25/16.67 = 2.5.
            return 4.0f - persent / (50 / 3.0f);
        } else {
            // Above 50 the speed falls linearly toward 0.25 at 100; for example, 75 gives 1 -
            // 25/66.67 = 0.625.
            return 1.0f - (persent - 50) / (200 / 3f);
        }

    }
}
