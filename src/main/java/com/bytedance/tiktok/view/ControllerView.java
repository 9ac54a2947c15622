/*
 * Builds its whole view tree in code in the constructor, sized through dp(), and keeps references
 * to the parts that later calls update. setVideoData binds a ProductUserInfo; like() changes that
 * object's praise count and liked flag in place; showLike redraws the heart and both counts from
 * mLiked and the object. onClick maps each tapped view to one listener method by identity, and
 * finds the like box through the heart's tag.
 */
package com.bytedance.tiktok.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apps.voicechat.client.bean.ProductUserInfo;
import com.apps.voicechat.client.manager.net.PraiseNetController;
import com.apps.voicechat.client.util.glide.GlideUtils;
import com.bytedance.tiktok.util.OnVideoControllerListener;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * The player's overlay controls: a right-hand column holds the author's avatar with a follow button, the like
 * heart with its count, the comment and share buttons and an optional record button; the author name and the
 * work's text sit at the bottom left and a back arrow at the top left. Taps go to the OnVideoControllerListener.
 * like() changes the like state, count and the stored praise (sent through PraiseNetController).
 */
public class ControllerView extends RelativeLayout implements View.OnClickListener {

    /**
     * Red of a liked heart, the follow badge and the record button background.
     */
    private static final int LIKE_COLOR = 0xFFFC2C55;
    private static final int WHITE = 0xFFFFFFFF;

    /**
     * Read once in the constructor; dp() turns dp sizes into pixels with it.
     */
    private final float mDensity;
    private OnVideoControllerListener mListener;
    /**
     * The bound work; like() writes its praise fields directly, so every holder of this object
     * sees the change.
     */
    private ProductUserInfo mVideoData;
    /**
     * The heart's shown state, which setIsLiked can make differ from mVideoData.isLiked.
     */
    private boolean mLiked;

    private TextView mBackView;
    private CircleImageView mAvatarView;
    private GradientDrawable mAvatarPlaceholder;
    private TextView mFollowView;
    private ImageView mLikeIcon;
    private TextView mLikeCount;
    private TextView mCommentCount;
    private View mCommentButton;
    private View mShareButton;
    private TextView mRecordButton;
    private TextView mNameView;
    private TextView mContentView;

    public ControllerView(Context context) {
        this(context, null);
    }

    public ControllerView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        mDensity = context.getResources().getDisplayMetrics().density;
        build(context);
    }

    private int dp(float value) {
        // Rounds to the nearest pixel: 48 dp at density 3 gives 144 px, and 1.5 dp at density 2.75
        // gives 4.125 + 0.5, truncated to 4 px.
        return (int) (value * mDensity + 0.5f);
    }

    private TextView label(Context context, float sp) {
        TextView text = new TextView(context);
        text.setTextColor(WHITE);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        // A soft dark shadow keeps the white text readable over bright frames.
        text.setShadowLayer(2f, 0f, 1f, 0x66000000);
        text.setGravity(Gravity.CENTER);
        return text;
    }

    private void build(Context context) {
        mBackView = label(context, 24);
        mBackView.setText("\u2190");
        LayoutParams backLp = new LayoutParams(dp(44), dp(44));
        backLp.addRule(ALIGN_PARENT_TOP);
        backLp.addRule(ALIGN_PARENT_START);
        backLp.topMargin = dp(24);
        addView(mBackView, backLp);
        mBackView.setOnClickListener(this);

        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER_HORIZONTAL);
        // The generated id lets the bottom text block be placed START_OF this column.
        column.setId(View.generateViewId());

        FrameLayout avatarBox = new FrameLayout(context);
        mAvatarView = new CircleImageView(context);
        mAvatarView.setBorderColor(WHITE);
        mAvatarView.setBorderWidth(dp(1.5f));
        GradientDrawable placeholder = new GradientDrawable();
        placeholder.setShape(GradientDrawable.OVAL);
        placeholder.setColor(0xFF888888);
        // A grey oval shows until an avatar is loaded, and again whenever there is none.
        mAvatarView.setImageDrawable(placeholder);
        mAvatarPlaceholder = placeholder;
        FrameLayout.LayoutParams avatarLp = new FrameLayout.LayoutParams(dp(48), dp(48));
        avatarLp.gravity = Gravity.CENTER_HORIZONTAL;
        avatarBox.addView(mAvatarView, avatarLp);
        mFollowView = label(context, 14);
        mFollowView.setText("+");
        GradientDrawable followBg = new GradientDrawable();
        followBg.setShape(GradientDrawable.OVAL);
        followBg.setColor(LIKE_COLOR);
        mFollowView.setBackground(followBg);
        FrameLayout.LayoutParams followLp = new FrameLayout.LayoutParams(dp(20), dp(20));
        followLp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        // The 20 dp badge starts 38 dp down, so it covers the lowest 10 dp of the 48 dp avatar and
        // reaches 10 dp below it, still inside the 60 dp box.
        followLp.topMargin = dp(38);
        avatarBox.addView(mFollowView, followLp);
        column.addView(avatarBox, new LinearLayout.LayoutParams(dp(56), dp(60)));
        mAvatarView.setOnClickListener(this);
        mFollowView.setOnClickListener(this);

        LinearLayout likeBox = new LinearLayout(context);
        likeBox.setOrientation(LinearLayout.VERTICAL);
        likeBox.setGravity(Gravity.CENTER_HORIZONTAL);
        mLikeIcon = new ImageView(context);
        // showLike swaps in a new HeartDrawable of the other colour each time instead of tinting
        // this one.
        mLikeIcon.setImageDrawable(new LikeView.HeartDrawable(WHITE));
        likeBox.addView(mLikeIcon, new LinearLayout.LayoutParams(dp(36), dp(36)));
        mLikeCount = label(context, 12);
        likeBox.addView(mLikeCount);
        LinearLayout.LayoutParams itemLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        itemLp.topMargin = dp(16);
        column.addView(likeBox, itemLp);
        // The click listener is on the whole box, not on the heart.
        likeBox.setOnClickListener(this);
        // Storing the box in the heart's tag is how onClick recognises a tap on the like box
        // without another field.
        mLikeIcon.setTag(likeBox);

        LinearLayout commentBox = new LinearLayout(context);
        commentBox.setOrientation(LinearLayout.VERTICAL);
        commentBox.setGravity(Gravity.CENTER_HORIZONTAL);
        TextView commentIcon = label(context, 26);
        commentIcon.setText("\u2709");
        commentBox.addView(commentIcon);
        mCommentCount = label(context, 12);
        commentBox.addView(mCommentCount);
        // Each child gets its own copy of itemLp, so changing one child's margins cannot move its
        // siblings.
        column.addView(commentBox, new LinearLayout.LayoutParams(itemLp));
        commentBox.setOnClickListener(this);
        mCommentButton = commentBox;

        LinearLayout shareBox = new LinearLayout(context);
        shareBox.setOrientation(LinearLayout.VERTICAL);
        shareBox.setGravity(Gravity.CENTER_HORIZONTAL);
        TextView shareIcon = label(context, 26);
        shareIcon.setText("\u27A6");
        shareBox.addView(shareIcon);
        TextView shareText = label(context, 12);
        shareText.setText("分享");
        shareBox.addView(shareText);
        column.addView(shareBox, new LinearLayout.LayoutParams(itemLp));
        shareBox.setOnClickListener(this);
        mShareButton = shareBox;

        mRecordButton = label(context, 13);
        mRecordButton.setText("录同款");
        mRecordButton.setPadding(dp(8), dp(4), dp(8), dp(4));
        GradientDrawable recordBg = new GradientDrawable();
        recordBg.setColor(LIKE_COLOR);
        recordBg.setCornerRadius(dp(12));
        mRecordButton.setBackground(recordBg);
        // Hidden until setRecordButtonVisibilite(true).
        mRecordButton.setVisibility(GONE);
        column.addView(mRecordButton, new LinearLayout.LayoutParams(itemLp));
        mRecordButton.setOnClickListener(this);

        LayoutParams columnLp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        columnLp.addRule(ALIGN_PARENT_END);
        columnLp.addRule(ALIGN_PARENT_BOTTOM);
        columnLp.rightMargin = dp(10);
        columnLp.bottomMargin = dp(80);
        addView(column, columnLp);

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        mNameView = label(context, 16);
        mNameView.setGravity(Gravity.START);
        texts.addView(mNameView);
        mContentView = label(context, 14);
        mContentView.setGravity(Gravity.START);
        // At most three lines, cut with an ellipsis at the end.
        mContentView.setMaxLines(3);
        mContentView.setEllipsize(TextUtils.TruncateAt.END);
        LinearLayout.LayoutParams contentLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        contentLp.topMargin = dp(6);
        texts.addView(mContentView, contentLp);
        LayoutParams textsLp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textsLp.addRule(ALIGN_PARENT_BOTTOM);
        // START_OF the column keeps long text from running under the buttons; with MATCH_PARENT
        // width the block takes all the space left of the column.
        textsLp.addRule(START_OF, column.getId());
        textsLp.leftMargin = dp(12);
        textsLp.bottomMargin = dp(60);
        addView(texts, textsLp);

        // First draw without data: a white heart and both counts at "0".
        showLike();
    }

    public void setListener(OnVideoControllerListener listener) {
        mListener = listener;
    }

    /** Shows the work's author, text, like and comment counts; null clears them. */
    public void setVideoData(ProductUserInfo videoData) {
        mVideoData = videoData;
        // Clearing resets the texts, avatar and heart, but leaves the follow badge and the content
        // line's visibility as they were.
        if (videoData == null) {
            mNameView.setText("");
            mAvatarView.setImageDrawable(mAvatarPlaceholder);
            mContentView.setText("");
            mLiked = false;
            showLike();
            return;
        }
        String name = videoData.getProductUserName();
        // Shown with an @ prefix, e.g. "xyz" becomes "@xyz"; null or empty shows nothing.
        mNameView.setText(TextUtils.isEmpty(name) ? "" : "@" + name);
        String content = videoData.getProductContentText();
        mContentView.setText(content == null ? "" : content);
        // Empty or null text hides the line, so the name sits directly above the bottom margin.
        mContentView.setVisibility(TextUtils.isEmpty(content) ? GONE : VISIBLE);
        mLiked = videoData.isLiked();
        String head = videoData.getUserHeadImage();
        if (!TextUtils.isEmpty(head)) {
            GlideUtils.loadRound(getContext(), head, mAvatarView);
        } else {
            mAvatarView.setImageDrawable(mAvatarPlaceholder);
        }
        showLike();
    }

    /** The follow button shows only while the author is not followed. */
    public void setIsFollow(boolean isFollow) {
        mFollowView.setVisibility(isFollow ? GONE : VISIBLE);
    }

    /** Sets the heart without changing the count (state read back from the server). */
    public void setIsLiked(boolean isLiked) {
        mLiked = isLiked;
        showLike();
    }

    /**
     * isClick true (the heart was tapped): toggles the like. false (a double tap on the video): likes, or does
     * nothing when already liked. A change updates the count and the stored and server-side praise.
     */
    public void like(boolean isClick) {
        // A tap toggles; a double tap only ever sets liked. E.g. already liked and double tapped:
        // newLiked is true, equal to mLiked, so nothing changes and no request is sent.
        boolean newLiked = isClick ? !mLiked : true;
        if (newLiked == mLiked) {
            return;
        }
        mLiked = newLiked;
        if (mVideoData != null) {
            int times = mVideoData.getProductPraiseTimes() + (newLiked ? 1 : -1);
            // The count is clamped at 0, so unliking at 0 stays 0 instead of -1.
            mVideoData.setProductPraiseTimes(Math.max(0, times));
            mVideoData.setLiked(newLiked);
            // The server call happens only when data is bound; without data only the heart
            // changes.
            PraiseNetController.getInstance().excuteProductPraise(mVideoData.getProductId(), newLiked,
                    mVideoData.getProductUserId());
        }
        showLike();
        // The heart pops to 130 % and shrinks back to full size over 200 ms.
        mLikeIcon.setScaleX(1.3f);
        mLikeIcon.setScaleY(1.3f);
        mLikeIcon.animate().scaleX(1f).scaleY(1f).setDuration(200).start();
    }

    public void setRecordButtonVisibilite(boolean visible) {
        mRecordButton.setVisibility(visible ? VISIBLE : GONE);
    }

    private void showLike() {
        mLikeIcon.setImageDrawable(new LikeView.HeartDrawable(mLiked ? LIKE_COLOR : WHITE));
        // The counts are read from mVideoData on every call, so the count shows the value like()
        // just wrote.
        mLikeCount.setText(mVideoData == null ? "0" : String.valueOf(mVideoData.getProductPraiseTimes()));
        mCommentCount.setText(mVideoData == null ? "0" : String.valueOf(mVideoData.getProductCommentTimes()));
    }

    @Override
    public void onClick(View v) {
        // Without a listener, taps do nothing.
        if (mListener == null) {
            return;
        }
        if (v == mBackView) {
            mListener.onBackClick();
        } else if (v == mAvatarView) {
            mListener.onHeadClick();
        } else if (v == mFollowView) {
            mListener.onFollowClick();
        } else if (v == mLikeIcon.getTag()) {
            mListener.onLikeClick();
        } else if (v == mCommentButton) {
            mListener.onCommentClick();
        } else if (v == mShareButton) {
            mListener.onShareClick();
        } else if (v == mRecordButton) {
            mListener.onRecordClick();
        }
    }
}
