/*
 * Renders tagged HTML text into a TextView with clickable custom tags, through one shared
 * instance. The two public methods differ only in colour: setText uses the link colour resolved
 * once when the instance is built, and setTextColorWhite uses white. Both reach the private
 * setText, which installs the movement method and a tag handler, then sets the parsed text.
 */
package com.apps.voicechat.client.manager;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.apps.voicechat.client.R;
import com.apps.voicechat.client.activity.mention.parser.HtmlTagHandler;
import com.apps.voicechat.client.activity.mention.parser.MyHtml;
import com.apps.voicechat.client.activity.mention.parser.MyLinkMovementMethod;
import com.apps.voicechat.client.activity.mention.tag.TagBean;
import com.apps.voicechat.client.util.CMAndroidViewUtil;

public class RichTextManager {

    private static final String TAG = "RichTextManager";

    private static RichTextManager mInstance;

    /**
     * 获取该类对象
     */
    public static RichTextManager getInstance() {
        if (mInstance == null) {
            mInstance = new RichTextManager();
        }
        return mInstance;
    }

    //textview 字体的颜色
    private int mTextColor = CMAndroidViewUtil.getColor(R.color.blue_link);

    /**
     * 设置textview 内容
     *
     * @param activity
     * @param tv
     * @param text
     */
    public void setText(Activity activity, final TextView tv, String text) {
        // mTextColor was resolved from R.color.blue_link when the singleton was created, so later
        // changes to that resource are not picked up.
        setText(activity, tv, text,mTextColor);
    }
    /**
     * 设置textview 内容
     *
     * @param activity
     * @param tv
     * @param text
     */
    public void setTextColorWhite(Activity activity, final TextView tv, String text) {
        setText(activity, tv, text, Color.WHITE);
    }

    /**
     * 设置textview 内容
     *
     * @param activity
     * @param tv
     * @param text
     */
    private void setText(Activity activity, final TextView tv, String text, int textColor) {
        // With a null activity or view, or null or empty text, nothing changes, and the view keeps
        // its current text and movement method.
        if (activity == null || tv == null || TextUtils.isEmpty(text)) {
            return;
        }
        //设置movementMethod，使标签可点击
        tv.setMovementMethod(new MyLinkMovementMethod());
        //设置HtmlTagHandler处理器及其点击回调接口
        HtmlTagHandler tagHandler = new HtmlTagHandler();
        // A new handler and click listener are created on each call, so each TextView keeps its
        // own.
        tagHandler.setmHtmlTagHandlerClickListener(new HtmlTagHandler.HtmlTagHandlerClickListener() {
            @Override
            public void onClick(View view, TagBean parseTagInfo) {
                if (parseTagInfo != null) {
                    if (!"4".equals(parseTagInfo.getType())) {
                        if (!"2".equals(parseTagInfo.getType())) {
                            if ("8".equals(parseTagInfo.getType())) {
                            }
                        }
                    }
                }
            }
        });
        // tagHandler processes the custom tags during parsing, and textColor is passed as MyHtml's
        // colour argument.
        tv.setText(MyHtml.fromHtml(text, null, tagHandler, textColor));
    }
}
