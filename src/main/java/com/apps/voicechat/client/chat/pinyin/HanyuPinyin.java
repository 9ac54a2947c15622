/*
 * Converts Chinese characters into the first letter of their toneless pinyin through pinyin4j, and
 * leaves every other character unchanged. getStringPinYin walks a string and calls
 * getCharacterPinYin for each char. Both methods share the one output format set up in the
 * constructor.
 */
package com.apps.voicechat.client.chat.pinyin;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Describe:拼音工具类
 */
public class HanyuPinyin {
    private static HanyuPinyin mInstance=new HanyuPinyin();
    private HanyuPinyinOutputFormat format = null;
    /**
     * Holds the readings from the latest getCharacterPinYin call, so one instance's state is
     * shared by every caller of that instance.
     */
    private String[] pinyin;

    public HanyuPinyin() {
        format = new HanyuPinyinOutputFormat();
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        pinyin = null;
    }

    /**
     * Returns the instance built when the class loads; the public constructor can still make
     * separate ones with their own state.
     */
    public static HanyuPinyin getInstance(){
        return mInstance;
    }


    public String getCharacterPinYin(char c) {
        try {
            pinyin = PinyinHelper.toHanyuPinyinStringArray(c, format);
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            e.printStackTrace();
        }
        // 如果c不是汉字，toHanyuPinyinStringArray会返回null
        if (pinyin == null) return null;
        // 只取一个发音，如果是多音字，仅取第一个发音，且只返回首字母
        return pinyin[0].substring(0, 1);
    }

    /**
     * 将字符串中的中文转化为拼音首字母,其他字符不变
     * @param inputString 汉字字符串
     * @return 拼音字符串
     */
    public String getStringPinYin(String inputString) {

        StringBuilder str = new StringBuilder();
        String pinyin;
        // Works one UTF-16 char at a time; for "中a" the first char gives "z" from zhong and 'a' is
        // kept, so the result is "za". A null input throws here, and an empty one returns "".
        for (int i = 0, len = inputString.length(); i < len; i++) {
            pinyin = getCharacterPinYin(inputString.charAt(i));
            if (pinyin == null) {
                // 如果str.charAt(i)不是汉字，则保持不变
                str.append(inputString.charAt(i));
            } else {
                str.append(pinyin);
            }
        }
        return str.toString();
    }
}
