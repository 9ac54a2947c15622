/*
 * Turns plain text into styled text: LinkUtil first rewrites URLs in the text as HTML, then MyHtml
 * parses that HTML with an HtmlTagHandler. Null or empty input returns an empty SpannableString
 * without parsing.
 */
package com.apps.voicechat.client.activity.mention.parser;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;

import com.apps.voicechat.client.activity.mention.utils.LinkUtil;
import com.bobomee.android.mentions.edit.text.listener.ParserConverter;

public class Parser implements ParserConverter {

    @Override
    public Spanned convert(CharSequence charSequence) {
        if (TextUtils.isEmpty(charSequence)) return new SpannableString("");

        String htmlString = LinkUtil.replaceUrl(charSequence.toString());

        return MyHtml.fromHtml(htmlString, null, new HtmlTagHandler(), -1);

    }
}
