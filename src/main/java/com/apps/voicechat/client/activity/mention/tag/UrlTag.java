/*
 * Describes a link mention: the editor shows urlName as-is, and formatData renders an anchor whose
 * href is the URL content, with the id, type '8' and '@' plus the name as its text. Content, id
 * and name all take part in equals and hashCode. urlId is set only through setUrlId, so a tag
 * built by the constructor alone carries a null id.
 */
package com.apps.voicechat.client.activity.mention.tag;

import android.text.TextUtils;

import com.apps.voicechat.client.R;
import com.apps.voicechat.client.util.CMAndroidViewUtil;
import com.bobomee.android.mentions.edit.listener.InsertData;
import com.bobomee.android.mentions.model.FormatRange;

import java.io.Serializable;

public class UrlTag implements Serializable, InsertData {

    public static final String TAG_TYPE = "8";


    private CharSequence urlContent;
    private CharSequence urlId;
    private CharSequence urlName;

    public UrlTag(CharSequence urlContent, CharSequence urlName) {
        this.urlContent = urlContent;

        this.urlName = urlName;

    }

    public void setUrlId(CharSequence urlId) {
        this.urlId = urlId;
    }

    public CharSequence getUrlContent() {
        return urlContent;
    }

    public CharSequence getUrlId() {
        return urlId;
    }

    public CharSequence getUrlName() {
        return urlName;
    }

    public void setUrlContent(CharSequence urlContent) {
        this.urlContent = urlContent;
    }

    public void setUrlName(CharSequence urlName) {
        this.urlName = urlName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        UrlTag userTag = (UrlTag) o;

        if (urlId != null ? !urlId.equals(userTag.urlId) : userTag.urlId != null) return false;
        if (urlName != null ? !urlName.equals(userTag.urlName) : userTag.urlName != null)
            return false;
        return urlContent != null ? urlContent.equals(userTag.urlContent) : userTag.urlContent == null;

    }

    @Override
    public int hashCode() {
        // Standard 31-based combination over the same three fields that equals compares, so equal
        // tags get equal hashes.
        int result = urlId != null ? urlId.hashCode() : 0;
        result = 31 * result + (urlName != null ? urlName.hashCode() : 0);
        result = 31 * result + (urlContent != null ? urlContent.hashCode() : 0);
        return result;
    }

    @Override
    public int getColor() {
        return CMAndroidViewUtil.getColor(R.color.blue_link);
    }

    @Override
    public CharSequence charSequence() {
        // Unlike the user and topic tags, no prefix is added here, although the HTML form puts '@'
        // before the name.
        return urlName;
    }

    private class UserConvert implements FormatRange.FormatData {

        public static final String USER_FORMART = "<a href='%s'" +
                " id='%s'" +     //urlId
                " type='%s'"     //TAG_TYPE
                + ">@%s</a>";


        private final UrlTag urlTag;

        public UserConvert(UrlTag user) {
            this.urlTag = user;
        }

        @Override
        public CharSequence formatCharSequence() {

            // Every value, href included, is HTML-encoded, and an unset id prints as "null"; for
            // example, content "a?x=1&y=2" and name "Doc" give <a href='a?x=1&amp;y=2' id='null'
            // type='8'>@Doc</a>.
            return String.format(USER_FORMART, encode(urlTag.getUrlContent()), encode(urlTag.getUrlId()), TAG_TYPE,
                    encode(urlTag.getUrlName())
            );
        }
    }

    private static String encode(CharSequence value) {
        return TextUtils.htmlEncode(String.valueOf(value));
    }

    @Override
    public FormatRange.FormatData formatData() {
        return new UserConvert(this);
    }
}
