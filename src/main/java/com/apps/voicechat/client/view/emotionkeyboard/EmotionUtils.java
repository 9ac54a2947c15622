/*
 * Maps bracketed emoticon tokens such as "[赞]" to drawable resource ids for the one emotion type
 * it knows, EMOTION_CLASSIC_TYPE. The table is filled once in a static block when the class loads.
 * getImgByName resolves a single token and getEmojiMap hands out a whole map. Any other type
 * yields no table: -1 from the lookup, and the shared empty map from getEmojiMap.
 */
package com.apps.voicechat.client.view.emotionkeyboard;

import android.util.ArrayMap;

import com.apps.voicechat.client.R;
import com.apps.voicechat.client.util.LogUtils;

public class EmotionUtils {

    /**
     * The only type code either lookup handles; its value is 1.
     */
    public static final int EMOTION_CLASSIC_TYPE = 0x0001;

    /**
     * 对象的复用
     */
    public static ArrayMap<String, Integer> EMPTY_MAP = new ArrayMap<>();
    /**
     * Public and mutable, so a put from anywhere changes what both lookups return. Keys must match
     * the typed token exactly, brackets included. ArrayMap keeps them ordered by hash code, so
     * iterating it does not follow the order of the put calls below.
     */
    public static ArrayMap<String, Integer> EMOTION_CLASSIC_MAP;

    static {
    	// Every key below is distinct, so no put replaces an earlier one; a new token added under
    	// an existing key would silently overwrite that entry.
    	EMOTION_CLASSIC_MAP = new ArrayMap<>();
    	EMOTION_CLASSIC_MAP.put("[赞]", R.drawable.d_dianzan);
    	EMOTION_CLASSIC_MAP.put("[祈祷]", R.drawable.d_qidao);
    	EMOTION_CLASSIC_MAP.put("[玫瑰]", R.drawable.d_meigui);
    	EMOTION_CLASSIC_MAP.put("[给力]", R.drawable.d_geili);
    	EMOTION_CLASSIC_MAP.put("[心]", R.drawable.d_xin);
    	EMOTION_CLASSIC_MAP.put("[666]", R.drawable.d_666);
    	EMOTION_CLASSIC_MAP.put("[握手]", R.drawable.d_woshou);
    	EMOTION_CLASSIC_MAP.put("[伤心]", R.drawable.azg);
    	EMOTION_CLASSIC_MAP.put("[看呆]", R.drawable.d_kandai);
    	EMOTION_CLASSIC_MAP.put("[刀]", R.drawable.d_dao);
    	EMOTION_CLASSIC_MAP.put("[kiss]", R.drawable.d_kiss);
    	EMOTION_CLASSIC_MAP.put("[加油]", R.drawable.d_jiayou);
    	EMOTION_CLASSIC_MAP.put("[waht]", R.drawable.d_what);
    	EMOTION_CLASSIC_MAP.put("[碰拳]", R.drawable.b2_);
    	EMOTION_CLASSIC_MAP.put("[呵呵]", R.drawable.d_hehe);
    	EMOTION_CLASSIC_MAP.put("[嘻嘻]", R.drawable.d_xixi);
    	EMOTION_CLASSIC_MAP.put("[哈哈]", R.drawable.d_haha);
    	EMOTION_CLASSIC_MAP.put("[爱你]", R.drawable.d_aini);
    	EMOTION_CLASSIC_MAP.put("[挖鼻屎]", R.drawable.d_wabishi);
    	EMOTION_CLASSIC_MAP.put("[吃惊]", R.drawable.d_chijing);
    	EMOTION_CLASSIC_MAP.put("[晕]", R.drawable.d_yun);
    	EMOTION_CLASSIC_MAP.put("[泪]", R.drawable.d_lei);
    	EMOTION_CLASSIC_MAP.put("[馋嘴]", R.drawable.d_chanzui);
    	EMOTION_CLASSIC_MAP.put("[抓狂]", R.drawable.d_zhuakuang);
    	EMOTION_CLASSIC_MAP.put("[哼]", R.drawable.d_heng);
    	EMOTION_CLASSIC_MAP.put("[可爱]", R.drawable.d_keai);
    	EMOTION_CLASSIC_MAP.put("[怒]", R.drawable.d_nu);
    	EMOTION_CLASSIC_MAP.put("[汗]", R.drawable.d_han);
    	EMOTION_CLASSIC_MAP.put("[害羞]", R.drawable.d_haixiu);
    	EMOTION_CLASSIC_MAP.put("[睡觉]", R.drawable.d_shuijiao);
    	EMOTION_CLASSIC_MAP.put("[钱]", R.drawable.d_qian);
    	EMOTION_CLASSIC_MAP.put("[偷笑]", R.drawable.d_touxiao);
    	EMOTION_CLASSIC_MAP.put("[笑cry]", R.drawable.d_xiaoku);
    	EMOTION_CLASSIC_MAP.put("[doge]", R.drawable.d_doge);
    	EMOTION_CLASSIC_MAP.put("[喵喵]", R.drawable.d_miao);
    	EMOTION_CLASSIC_MAP.put("[酷]", R.drawable.d_ku);
    	EMOTION_CLASSIC_MAP.put("[衰]", R.drawable.d_shuai);
    	EMOTION_CLASSIC_MAP.put("[闭嘴]", R.drawable.d_bizui);
    	EMOTION_CLASSIC_MAP.put("[鄙视]", R.drawable.d_bishi);
    	EMOTION_CLASSIC_MAP.put("[花心]", R.drawable.d_huaxin);
    	EMOTION_CLASSIC_MAP.put("[鼓掌]", R.drawable.d_guzhang);
    	EMOTION_CLASSIC_MAP.put("[悲伤]", R.drawable.d_beishang);
    	EMOTION_CLASSIC_MAP.put("[思考]", R.drawable.d_sikao);
    	EMOTION_CLASSIC_MAP.put("[生病]", R.drawable.d_shengbing);
    	EMOTION_CLASSIC_MAP.put("[亲亲]", R.drawable.d_qinqin);
    	EMOTION_CLASSIC_MAP.put("[怒骂]", R.drawable.d_numa);
    	EMOTION_CLASSIC_MAP.put("[太开心]", R.drawable.d_taikaixin);
    	EMOTION_CLASSIC_MAP.put("[懒得理你]", R.drawable.d_landelini);
    	EMOTION_CLASSIC_MAP.put("[右哼哼]", R.drawable.d_youhengheng);
    	EMOTION_CLASSIC_MAP.put("[左哼哼]", R.drawable.d_zuohengheng);
    	EMOTION_CLASSIC_MAP.put("[嘘]", R.drawable.d_xu);
    	EMOTION_CLASSIC_MAP.put("[委屈]", R.drawable.d_weiqu);
    	EMOTION_CLASSIC_MAP.put("[吐]", R.drawable.d_tu);
    	EMOTION_CLASSIC_MAP.put("[可怜]", R.drawable.d_kelian);
    	EMOTION_CLASSIC_MAP.put("[打哈气]", R.drawable.d_dahaqi);
    	EMOTION_CLASSIC_MAP.put("[挤眼]", R.drawable.d_jiyan);
    	EMOTION_CLASSIC_MAP.put("[失望]", R.drawable.d_shiwang);
    	EMOTION_CLASSIC_MAP.put("[顶]", R.drawable.d_ding);
    	EMOTION_CLASSIC_MAP.put("[疑问]", R.drawable.d_yiwen);
    	EMOTION_CLASSIC_MAP.put("[困]", R.drawable.d_kun);
    	EMOTION_CLASSIC_MAP.put("[感冒]", R.drawable.d_ganmao);
    	EMOTION_CLASSIC_MAP.put("[拜拜]", R.drawable.d_baibai);
    	EMOTION_CLASSIC_MAP.put("[黑线]", R.drawable.d_heixian);
    	EMOTION_CLASSIC_MAP.put("[阴险]", R.drawable.d_yinxian);
    	EMOTION_CLASSIC_MAP.put("[打脸]", R.drawable.d_dalian);
    	EMOTION_CLASSIC_MAP.put("[傻眼]", R.drawable.d_shayan);
    	EMOTION_CLASSIC_MAP.put("[猪头]", R.drawable.d_zhutou);
    	EMOTION_CLASSIC_MAP.put("[熊猫]", R.drawable.d_xiongmao);
    	EMOTION_CLASSIC_MAP.put("[兔子]", R.drawable.d_tuzi);
    }

    /**
     * Returns the drawable id for imgName, or -1 when the type is not EMOTION_CLASSIC_TYPE or the
     * token is absent. For example, (EMOTION_CLASSIC_TYPE, "[赞]") gives R.drawable.d_dianzan,
     * while the same word without brackets gives -1.
     */
    public static int getImgByName(int emotionType, String imgName) {
        ArrayMap<String, Integer> emojiMap = null;
        switch (emotionType) {
            case EMOTION_CLASSIC_TYPE:
            	emojiMap = EMOTION_CLASSIC_MAP;
            	break;
            // Unknown types only log here; emojiMap stays null and the lookup below falls through
            // to -1.
            default:
                LogUtils.e("the emojiMap is null!! Handle Yourself ");
                break;
        }
        // Checking the boxed result for null keeps a missing key from throwing on unboxing.
        Integer integer = emojiMap == null ? null : emojiMap.get(imgName);
        return integer == null ? -1 : integer;
    }

    /**
     * Never returns null: unknown types get EMPTY_MAP, the same instance every time, so anything
     * one caller adds to it shows up for every unknown type.
     */
    public static ArrayMap<String, Integer> getEmojiMap(int emotionType) {
        ArrayMap<String, Integer> emojiMap = null;
        switch (emotionType) {
            case EMOTION_CLASSIC_TYPE:
            	emojiMap = EMOTION_CLASSIC_MAP;
                break;
            default:
                emojiMap = EMPTY_MAP;
                break;
        }
        return emojiMap;
    }

}
