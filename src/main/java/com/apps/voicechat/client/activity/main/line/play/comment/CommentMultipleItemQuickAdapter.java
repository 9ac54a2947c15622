/*
 * Binds a list of UserCommentInfo rows into a RecyclerView and picks one of five layouts for each
 * row by its item type. Comment rows get an avatar, name, time, reply and like counts, content
 * text and a delete button, while the four ad types only look up their ad container. A plain-text
 * comment that has a parent reply is shown as the comment followed by "//@name:parent text", with
 * the "@name" range colored. An HTML comment with a parent goes through RichTextManager without
 * that coloring.
 */
package com.apps.voicechat.client.activity.main.line.play.comment;

import android.app.Activity;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apps.voicechat.client.R;
import com.apps.voicechat.client.app.AppAcountCache;
import com.apps.voicechat.client.bean.UserCommentInfo;
import com.apps.voicechat.client.manager.JsonParserManager;
import com.apps.voicechat.client.manager.RichTextManager;
import com.apps.voicechat.client.util.CMStringFormat;
import com.apps.voicechat.client.util.LogUtils;
import com.apps.voicechat.client.util.glide.GlideUtils;
import com.apps.voicechat.client.view.emotionkeyboard.SpanStringUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * The multi-item base class chooses a row's layout from the item's type, which is matched against
 * the types registered in the constructor.
 */
public class CommentMultipleItemQuickAdapter extends BaseMultiItemQuickAdapter<UserCommentInfo, BaseViewHolder> {
    public final static String TAG = "CommentMultipleItemQuickAdapter";

    public final static int ITEM_VIEW_COMMENT = 1;

    public final static int ITEM_VIEW_AD_BANNER = 101;//广告位 大banner
    public final static int ITEM_VIEW_AD_TU_TOP = 102; //广告位 图在上 广告类型
    public final static int ITEM_VIEW_AD_TU_TWO = 103;
    public final static int ITEM_VIEW_AD_TU_THREE = 104;


    private Activity mActivity;

    /**
     * Each addItemType pairs a view-type constant with its layout, and this registration is what
     * lets convert switch on helper.getItemViewType(). The activity is kept for the rich-text and
     * emotion helpers used in convert.
     */
    public CommentMultipleItemQuickAdapter(Activity activity, List<UserCommentInfo> data) {
        super(data);
        mActivity = activity;
        addItemType(ITEM_VIEW_COMMENT, R.layout.activity_new_reading_item_commnet);
        addItemType(ITEM_VIEW_AD_BANNER, R.layout.activity_new_reading_item_commnet_banner);
        addItemType(ITEM_VIEW_AD_TU_TOP, R.layout.activity_new_reading_item_commnet_tu_top);
        addItemType(ITEM_VIEW_AD_TU_TWO, R.layout.activity_new_reading_item_commnet_tu_two);
        addItemType(ITEM_VIEW_AD_TU_THREE, R.layout.activity_new_reading_item_commnet_tu_three);
    }

    /**
     * Shows the like count, or the placeholder word "赞" when the count is zero; a count of 5 shows
     * "5". The view's selected state carries isPraise, so any selected-state styling on the view
     * marks a liked comment. A null view is ignored.
     */
    public void showPraiseTextView(boolean isPraise, TextView praiseTextView, int count) {
        if (praiseTextView != null) {
            if (count == 0) {
                praiseTextView.setText("赞");
            } else {
                praiseTextView.setText(count + "");
            }
            praiseTextView.setSelected(isPraise);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, UserCommentInfo item) {
        switch (helper.getItemViewType()) {
            case ITEM_VIEW_COMMENT: {
                if (item == null) {
                    return;
                }
                // Registering these child ids sends taps on them to the item-child-click listener
                // that the caller sets on the adapter. The clicked view's id tells the caller
                // whether like, reply, avatar, delete, row or name was tapped.
                helper.addOnClickListener(R.id.tv_like_count)
                        .addOnClickListener(R.id.tv_reply)
                        .addOnClickListener(R.id.iv_avatar)
                        .addOnClickListener(R.id.tv_delete)
                        .addOnClickListener(R.id.layout_item)
                        .addOnClickListener(R.id.tv_name)
                ;

                String imageUrl = item.getUserHeadImage();

                LogUtils.e(TAG, "imageUrl=" + imageUrl);


                // Glide is asked to load only when there is a URL; with none, the avatar view is
                // not touched here.
                if (!TextUtils.isEmpty(imageUrl)) {
                    GlideUtils.loadRound(mContext, imageUrl, ((ImageView) helper.getView(R.id.iv_avatar)));
                }

                int commentReplayTimes = item.getCommentReplayTimes();

                // Zero replies shows just "回复"; 3 replies shows "3回复".
                helper.setText(R.id.tv_reply, (commentReplayTimes == 0 ? "" : commentReplayTimes) + "回复");

                helper.setText(R.id.tv_name, item.getUserName());

                if (item.getCommentData() != null) {
                    helper.setText(R.id.tv_time, CMStringFormat.getShortTime(item.getCommentData()) + "·");

                }


                LogUtils.d(TAG, "html =" + item.getCommentContentHtml());

                // The item's checked flag serves as the liked state and its praise count as the
                // number.
                showPraiseTextView(item.isChecked(), (TextView) helper.getView(R.id.tv_like_count), item.getCommentPraiseTimes());

                final TextView tvContent = helper.getView(R.id.tv_content);


                // HTML content takes priority over plain content; if both are empty, no content
                // text is set here.
                if (!TextUtils.isEmpty(item.getCommentContentHtml())) {

                    StringBuilder htmlContentBuilder = new StringBuilder();

                    htmlContentBuilder.append(item.getCommentContentHtml());


                    int diff = 1 + 1; // "//" 占2个字符

                    int tmpIndex = item.getCommentContentHtml().length() + diff; //回复用户
                    if (!TextUtils.isEmpty(item.getCommentFatherContent())) {
                        try {
                            // The parent is stored as a JSON string and parsed back into a
                            // UserCommentInfo. An exception from parsing or from a null parent is
                            // caught and logged, and if it is thrown before the append, the
                            // comment is shown without the parent suffix.
                            UserCommentInfo parent = JsonParserManager.parserUserCommentInfoo(item.getCommentFatherContentHtml());
                            String parentContent = parent.getUserName() + ":" + parent.getCommentContentHtml();
                            htmlContentBuilder.append("//" + "@" + parentContent); //父回复
                            diff = +1;//回复用户
                            tmpIndex += (parent.getUserName().length() + diff);


                            LogUtils.e(TAG, "fatherNameLength=" + tmpIndex);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    // The combined HTML string is rendered into tvContent by RichTextManager; no
                    // color span is applied on this path.
                    RichTextManager.getInstance().setText(mActivity, tvContent, htmlContentBuilder.toString());
                } else if (!TextUtils.isEmpty(item.getCommentContent())) {

                    StringBuilder htmlContentBuilder = new StringBuilder();

                    htmlContentBuilder.append(item.getCommentContent());


                    int diff = 1 + 1; // "//" 占2个字符

                    int tmpIndex = item.getCommentContent().length() + diff; //回复用户
                    // start of the highlighted "@name" part
                    final int nameStart = tmpIndex;
                    if (!TextUtils.isEmpty(item.getCommentFatherContent())) {
                        try {
                            UserCommentInfo parent = JsonParserManager.parserUserCommentInfoo(item.getCommentFatherContent());
                            String parentContent = parent.getUserName() + ":" + parent.getCommentContent();
                            htmlContentBuilder.append("//" + "@" + parentContent); //父回复
                            diff = +1;//回复用户
                            // Moves tmpIndex past the "@" and the name. With comment "hi" and
                            // parent name "bob", nameStart is 4 (the "@" in "hi//@bob:..."), and
                            // tmpIndex becomes 4 + 3 + 1 = 8, so the range [4, 8) covers "@bob".
                            tmpIndex += (parent.getUserName().length() + diff);

                            LogUtils.e(TAG, "fatherNameLength=" + tmpIndex);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }


                    if (!TextUtils.isEmpty(item.getCommentFatherContent())) {
                        // The span offsets assume emotion conversion keeps the text length and
                        // positions unchanged.
                        SpannableString spannableStringBuilder = SpanStringUtils.getEmotionContent(
                                1, mActivity, (TextView) helper.getView(R.id.tv_content), htmlContentBuilder.toString());
                        // If the parent could not be parsed, tmpIndex never moved past nameStart,
                        // so no span is set rather than an empty one.
                        if (tmpIndex > nameStart) {
                            // SPAN_INCLUSIVE_INCLUSIVE lets the color extend to text inserted at
                            // either end of the range.
                            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#575d8f")),
                                    nameStart, tmpIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        }


                        helper.setText(R.id.tv_content, spannableStringBuilder);
                    } else {
                        // Without a parent, the text is only run through the emotion conversion
                        // and gets no color span.
                        helper.setText(R.id.tv_content, SpanStringUtils.getEmotionContent(
                                1, mActivity, (TextView) helper.getView(R.id.tv_content), htmlContentBuilder.toString()));
                    }


                }


                // Ownership is judged by comparing avatar URLs, not user ids.
                if (AppAcountCache.getLoginHeadUrl() != null && AppAcountCache.getLoginHeadUrl().equals(item.getUserHeadImage())) {
                    helper.setVisible(R.id.tv_delete, true);
                } else {
                    // Delete is shown only when the logged-in avatar URL is non-null and equal to
                    // this comment's. Setting it in both branches matters because recycled rows
                    // may have shown it before.
                    helper.setVisible(R.id.tv_delete, false);
                }


            }
            break;
            case ITEM_VIEW_AD_BANNER: {
                RelativeLayout mAdView = (RelativeLayout) helper.getView(R.id.adcontainer);
            }
            break;
            case ITEM_VIEW_AD_TU_TWO: {
                RelativeLayout mAdView = (RelativeLayout) helper.getView(R.id.adcontainer);
                final int count = mAdView.getChildCount();
            }
            // falls through to the ITEM_VIEW_AD_TU_THREE handling
            case ITEM_VIEW_AD_TU_THREE: {
                LogUtils.e(TAG, "show ad ITEM_VIEW_AD_TU_THREE");

                RelativeLayout mAdView = (RelativeLayout) helper.getView(R.id.adcontainer);
                final int count = mAdView.getChildCount();
            }
            break;
            case ITEM_VIEW_AD_TU_TOP: {
                RelativeLayout mAdView = (RelativeLayout) helper.getView(R.id.adcontainer);
                final int count = mAdView.getChildCount();

            }
            break;
            default:
        }
    }


}
