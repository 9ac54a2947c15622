/*
 * Describes a user mention: the editor shows '@' plus the name, and formatData renders an anchor
 * carrying the user id and type '2' around the same '@name' text, HTML-encoded. Id and name are
 * fixed at construction, and only the sex can change afterwards. The sex still counts in equals
 * and hashCode, so the same id and name with a different sex value make a different tag.
 */
package com.apps.voicechat.client.activity.mention.tag;

import android.text.TextUtils;

import com.apps.voicechat.client.R;
import com.apps.voicechat.client.util.CMAndroidViewUtil;
import com.bobomee.android.mentions.edit.listener.InsertData;
import com.bobomee.android.mentions.model.FormatRange;

import java.io.Serializable;

public class UserTag implements Serializable, InsertData {

    public static final String TAG_TYPE = "2";

    private final CharSequence userId;

    private final CharSequence userName;

    /**
     * Left null by the constructor and not used in the display text or the HTML.
     */
    private CharSequence userSex;

    public UserTag(CharSequence userId, CharSequence userName) {
        this.userId = userId;
        this.userName = userName;
    }

    public CharSequence getUserId() {
        return userId;
    }

    public CharSequence getUserName() {
        return userName;
    }

    public CharSequence getUserSex() {
        return userSex;
    }

    public void setUserSex(CharSequence sex) {
        this.userSex = sex;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        UserTag userTag = (UserTag) o;

        if (userId != null ? !userId.equals(userTag.userId) : userTag.userId != null) return false;
        if (userName != null ? !userName.equals(userTag.userName) : userTag.userName != null)
            return false;
        return userSex != null ? userSex.equals(userTag.userSex) : userTag.userSex == null;

    }

    @Override
    public int hashCode() {
        // Combines the same three fields that equals compares, so tags that are equal also hash
        // equal.
        int result = userId != null ? userId.hashCode() : 0;
        result = 31 * result + (userName != null ? userName.hashCode() : 0);
        result = 31 * result + (userSex != null ? userSex.hashCode() : 0);
        return result;
    }

    @Override
    public int getColor() {
        return CMAndroidViewUtil.getColor(R.color.blue_link);
    }

    @Override
    public CharSequence charSequence() {
        // A null name is concatenated as text, giving "@null".
        return "@" + userName;
    }

    private class UserConvert implements FormatRange.FormatData {

        /**
         * Example: id "12" and name "<Bo>" give <a href='#' id='12' type='2'>@&lt;Bo&gt;</a>.
         */
        public static final String USER_FORMART = "<a href='#'" +
                " id='%s'" +     //userId
                " type='%s'"     //TAG_TYPE
                + ">@%s</a>";

        private final UserTag user;

        public UserConvert(UserTag user) {
            this.user = user;
        }

        @Override
        public CharSequence formatCharSequence() {
            // Both id and name are encoded, so quotes or angle brackets in them are escaped and do
            // not break the attribute or the tag.
            return String.format(USER_FORMART, encode(user.getUserId()), TAG_TYPE,
                    encode(user.getUserName()));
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
