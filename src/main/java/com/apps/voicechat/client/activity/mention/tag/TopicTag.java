/*
 * Describes a topic mention for the mentions editor: charSequence gives the "#name#" text shown
 * while editing, and formatData wraps the tag in a converter that builds the HTML anchor carrying
 * the topic id and type '4'. Equality and hashing rest only on tagUrl, which the constructor
 * leaves null, so two topics without a URL compare equal whatever their id or name.
 */
package com.apps.voicechat.client.activity.mention.tag;

import android.text.TextUtils;

import com.apps.voicechat.client.R;
import com.apps.voicechat.client.util.CMAndroidViewUtil;
import com.bobomee.android.mentions.edit.listener.InsertData;
import com.bobomee.android.mentions.model.FormatRange;

import java.io.Serializable;

public class TopicTag implements Serializable, InsertData {
    public static final String TAG_TYPE = "4";

    private CharSequence topicName;
    private int topicId;

    private CharSequence tagUrl;

    public TopicTag(CharSequence tagName, int tagId) {
        this.topicName = tagName;
        this.topicId = tagId;
    }

    public void setTopicName(CharSequence topicName) {
        this.topicName = topicName;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public CharSequence getTagUrl() {
        return tagUrl;
    }

    public void setTagUrl(CharSequence tagUrl) {
        this.tagUrl = tagUrl;
    }

    public CharSequence getTopicName() {
        return topicName;
    }

    public int getTopicId() {
        return topicId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TopicTag userTag = (TopicTag) o;

        return tagUrl != null ? tagUrl.equals(userTag.tagUrl) : userTag.tagUrl == null;

    }

    @Override
    public int hashCode() {
        int result = tagUrl != null ? tagUrl.hashCode() : 0;
        // Adds 31 rather than multiplying, so a null tagUrl hashes to 31.
        result = result + 31;
        return result;
    }

    @Override
    public int getColor() {
        return CMAndroidViewUtil.getColor(R.color.blue_link);
    }

    @Override
    public CharSequence charSequence() {
        // A null name is concatenated as text, giving "#null#".
        return "#" + topicName + "#";
    }

    private class TagConvert implements FormatRange.FormatData {
        /**
         * Example: id 7 and name "a&b" give <a href='#' id='7' type='4'>&nbsp;#a&amp;b#&nbsp;</a>.
         */
        public static final String TAG_FORMAT = "<a href='#'" +
                " id='%s'" +     //topicId
                " type='%s'"     //TAG_TYPE
                + ">&nbsp;#%s#&nbsp;</a>";  //topicName

        private final TopicTag tag;

        public TagConvert(TopicTag user) {
            this.tag = user;

        }

        @Override
        public CharSequence formatCharSequence() {
            // Only the name is HTML-encoded; the id is an int and is formatted as digits.
            return String.format(TAG_FORMAT, tag.getTopicId(), TAG_TYPE,
                    encode(tag.getTopicName()));
        }
    }

    /**
     * String.valueOf turns a null value into the text "null" before encoding, so this never fails
     * on null.
     */
    private static String encode(CharSequence value) {
        return TextUtils.htmlEncode(String.valueOf(value));
    }

    @Override
    public FormatRange.FormatData formatData() {
        return new TagConvert(this);
    }
}
