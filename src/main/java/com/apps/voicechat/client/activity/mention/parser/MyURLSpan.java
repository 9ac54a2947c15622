/*
 * A clickable text span that draws its link bold, without underline and in a settable colour, and
 * on tap opens its URL in WebViewActivity. It writes only the URL string to a Parcel and reports
 * URLSpan's span type id, so parceled text tags it with that id.
 */
package com.apps.voicechat.client.activity.mention.parser;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.os.Parcel;
import android.text.ParcelableSpan;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.apps.voicechat.client.R;
import com.apps.voicechat.client.activity.main.webview.WebViewActivity;
import com.apps.voicechat.client.util.CMAndroidViewUtil;

public class MyURLSpan extends ClickableSpan implements ParcelableSpan {

    private static final String TAG = "MyURLSpan";

    private String mURL;

    private int mTextColor = CMAndroidViewUtil.getColor(R.color.blue_link);

    public MyURLSpan(String url) {
        mURL = url;
    }

    /**
     * Reads back the single string that writeToParcelInternal writes, so the read and write order
     * must stay in step.
     */
    public MyURLSpan(Parcel in) {
        mURL = in.readString();
    }

    public void setTextColor(int color) {
        // Black and white are both fully opaque and negative as signed ints, so only opaque
        // colours pass; 0xFF00FF00 is kept, while 0x8000FF00 falls below Color.BLACK and is
        // ignored, leaving the default link colour.
        if (color >= Color.BLACK && color <= Color.WHITE) {
            mTextColor = color;
        }
    }

    @Override
    public int getSpanTypeId() {
        return getSpanTypeIdInternal();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeToParcelInternal(dest, flags);
    }

    @Override
    public int getSpanTypeIdInternal() {
        // same span type id as URLSpan
        return 11;
    }

    @Override
    public void writeToParcelInternal(Parcel dest, int flags) {
        dest.writeString(mURL);
    }

    public String getURL() {
        return mURL;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        // The superclass sets the link colour and turns underline on, and the lines below override
        // both, so this call must come first.
        super.updateDrawState(paint);

        if (paint != null) {
            paint.setFakeBoldText(true);
            paint.setColor(mTextColor);
            paint.setUnderlineText(false);

        }
    }

    @Override
    public void onClick(View widget) {

        Uri uri = Uri.parse(getURL());

        // The cast needs the widget's context to be an Activity.
        WebViewActivity.startActivity((Activity) widget.getContext(), getURL());
    }

}
