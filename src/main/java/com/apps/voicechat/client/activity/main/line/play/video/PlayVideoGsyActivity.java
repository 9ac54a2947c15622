/*
 * Full-screen player for a shared work, built on GSYVideoPlayer with an overlay for like, comment,
 * follow and share. The activity starts from either a plain URL or a ProductUserInfo whose JSON
 * array of file URLs supplies the video. When info is present and the network is up, it records a
 * play on the server and copies back follow and like state. When there is no info and the network
 * is up, it hides the controller and the comment entry. Follow, like-button and comment actions
 * first pass checkNetEnableLogined, and likes from the gesture view and sent comments are also
 * posted to chat through ProductManager. Lifecycle methods pause, resume and release the GSY
 * player, and back first leaves landscape.
 */
package com.apps.voicechat.client.activity.main.line.play.video;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.apps.voicechat.client.R;
import com.apps.voicechat.client.activity.account.login.LoginActivity;
import com.apps.voicechat.client.activity.main.line.play.comment.CommentDialogFragment;
import com.apps.voicechat.client.activity.main.line.play.comment.CommentListDialog;
import com.apps.voicechat.client.activity.main.line.play.share.ShareDialog;
import com.apps.voicechat.client.activity.main.my.detail.UserDetailActivity;
import com.apps.voicechat.client.app.AppAcountCache;
import com.apps.voicechat.client.app.ad.AdsMangers;
import com.apps.voicechat.client.base.swipe.BaseSwipeBackActivity;
import com.apps.voicechat.client.bean.OpenProductDetailInfo;
import com.apps.voicechat.client.bean.ProductUserInfo;
import com.apps.voicechat.client.manager.ProductManager;
import com.apps.voicechat.client.manager.StatusBarUtil;
import com.apps.voicechat.client.manager.net.FansNetController;
import com.apps.voicechat.client.manager.net.PlayNetController;
import com.apps.voicechat.client.util.LogUtils;
import com.apps.voicechat.client.util.PhoneManager;
import com.apps.voicechat.client.util.ToastUtil;
import com.bobomee.android.mentions.edit.MentionEditText;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bytedance.tiktok.util.OnVideoControllerListener;
import com.bytedance.tiktok.view.ControllerView;
import com.bytedance.tiktok.view.LikeView;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.player.IjkPlayerManager;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.List;

public class PlayVideoGsyActivity extends BaseSwipeBackActivity implements View.OnClickListener, OnVideoControllerListener, ShareDialog.ShareDialogListener {

    private static final String PARAM_URL = "PARAM_URL";
    private static final String PARAM_INFO = "PARAM_INFO";

    // bound by PlayVideoGsyActivity$$ViewBinder
    public LikeView likeView;
    public ControllerView controllerView;
    public ProgressBar mProgressBar;

    private OrientationUtils orientationUtils;
    private StandardGSYVideoPlayer videoPlayer;
    private String mUrl;
    private ProductUserInfo mProductUserInfo;

    public static void startActivity(Activity activity, String url) {
        Intent intent = new Intent(activity, PlayVideoGsyActivity.class);
        intent.putExtra(PARAM_URL, url);
        activity.startActivity(intent);
    }

    /**
     * With this starter onCreate takes the video URL from the info's file list, and PARAM_URL is
     * absent.
     */
    public static void startActivity(Activity activity, ProductUserInfo info) {
        Intent intent = new Intent(activity, PlayVideoGsyActivity.class);
        intent.putExtra(PARAM_INFO, info);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_video_gsy);
        StatusBarUtil.setDarkMode(this);
        // Binding must follow setContentView and precede any use of controllerView or likeView,
        // which stay null until the binder runs.
        ButterKnife.bind(this);
        findViewById(R.id.textview_comment).setOnClickListener(this);
        findViewById(R.id.tv_back).setOnClickListener(this);
        controllerView.setListener(this);

        likeView.setOnLikeListener(new LikeView.OnLikeListener() {
            @Override
            public void onLikeListener() {
                // The gesture path calls like(false) and also posts a like message to chat when
                // info exists, while onLikeClick calls like(true) and posts nothing.
                controllerView.like(false);
                if (mProductUserInfo != null) {
                    //点赞
                    ProductManager.getInstance().sendProductContentToChat(mProductUserInfo, "点赞：我点赞了你的作品");
                }
            }

            @Override
            public void onScrollTopListener() {
                // Scrolling toward the top on the like view opens the same comment dialog as the
                // controller's comment action.
                onCommentClick();
            }
        });
        likeView.setOnPlayPauseListener(new LikeView.OnPlayPauseListener() {
            @Override
            public void onPlayOrPause() {
                // Taps caught by the like view are handed to the player so it handles them as its
                // own single tap.
                videoPlayer.singleTapConfirmed();
            }
        });


        videoPlayer = (StandardGSYVideoPlayer) findViewById(R.id.video_player);
        mUrl = getIntent().getStringExtra(PARAM_URL);
        mProductUserInfo = getIntent().getParcelableExtra(PARAM_INFO);
        if (mProductUserInfo != null) {
            String productFileUrl = mProductUserInfo.getProductFileUrl();
            // Only the first entry is used: a productFileUrl of ["a.mp4","b.mp4"] gives mUrl
            // "a.mp4", while an empty array or a null parse result leaves the PARAM_URL value,
            // which is null with the info starter.
            List<String> strings = JSON.parseArray(productFileUrl, String.class);
            if (strings != null && strings.size() > 0) {
                mUrl = strings.get(0);
            }
        }

        controllerView.setVideoData(mProductUserInfo);

        startVideo(mUrl);

        // When the network is off neither branch runs, so no play is counted and the controller
        // stays visible.
        if (PhoneManager.getInstance().checkNetworkEnable()) {
            if (mProductUserInfo != null) {
                PlayNetController.getInstance().excuteAdd1Play(mProductUserInfo.getProductId(), mProductUserInfo.getProductUserId(), new PlayNetController.PlayListener() {
                    @Override
                    public void onGetOpenProductDetailInfo(OpenProductDetailInfo info) {
                        if (info != null) {
                            // The server's follow and liked flags update the overlay, and the
                            // liked flag is also written back into mProductUserInfo so the local
                            // copy matches.
                            controllerView.setIsFollow(info.isFollow);
                            controllerView.setIsLiked(info.praiseIsPraised);
                            mProductUserInfo.setLiked(info.praiseIsPraised);
                        }
                    }
                });
            } else {
                controllerView.setVisibility(View.GONE);
                findViewById(R.id.textview_comment).setVisibility(View.GONE);
            }
        }
        AdsMangers.showBannerAD2(this, (RelativeLayout) findViewById(R.id.adcontainer));
    }

    private void startVideo(String url) {
        // The second argument of setUp asks GSY to cache the stream while playing; the third is
        // the title, which is hidden below.
        videoPlayer.setUp(url, true, "视频");

        // 增加封面
        PlayerFactory.setPlayManager(IjkPlayerManager.class);
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        RequestOptions options = new RequestOptions();
        options.diskCacheStrategy(DiskCacheStrategy.ALL);
        // The cover image is loaded by Glide from the video URL itself, with every variant kept in
        // the disk cache.
        Glide.with(this).load(url).apply(options).into(imageView);
        videoPlayer.setThumbImageView(imageView);

        videoPlayer.getTitleTextView().setVisibility(View.GONE);
        // The player's own bottom bar is hidden because progress is shown in mProgressBar by the
        // progress listener set below.
        videoPlayer.getBottomProgressBar().setVisibility(View.GONE);

        //设置返回键
        videoPlayer.getBackButton().setVisibility(View.GONE);

        //是否循环播放
        videoPlayer.setLooping(true);
        //设置是否有抖音效果
        videoPlayer.setIsDouyinMode(true);

        //设置全屏
        orientationUtils = new OrientationUtils(this, videoPlayer);
        videoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // orientationUtils switches between portrait and landscape, and onBackPressed
                // reads its screen type to decide whether back should only leave full screen.
                orientationUtils.resolveByClick();
            }
        });

        //视频是否接受滑动界面改变进度
        videoPlayer.setIsTouchWiget(true);

        videoPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        videoPlayer.setOnDoubleClickListener(new StandardGSYVideoPlayer.DoubleClickListener() {
            @Override
            public void onDoubleClick(MotionEvent motionEvent) {
                ToastUtil.show("DoubleClick");
            }
        });


        videoPlayer.setGSYVideoProgressListener(new GSYVideoProgressListener() {
            @Override
            public void onProgress(int progress, int secProgress, int currentPosition, int duration) {
                // The listener's progress value goes straight into the activity's bar; the other
                // values are only logged.
                mProgressBar.setProgress(progress);
                LogUtils.e(TAG, "secProgress=" + secProgress + " currentPosition=" + currentPosition + " duration=" + duration);
            }
        });

        // Playback starts only after the engine, cover, looping and listeners are all configured.
        videoPlayer.startPlayLogic();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_back) {
            finish();
        } else if (id == R.id.textview_comment) {
            if (checkNetEnableLogined()) {
                if (mProductUserInfo == null) {
                    return;
                }
                // This path reads mProductUserInfo only after a null check, like onCommentClick.
                boolean isMySpaceShare = AppAcountCache.getLoginUserId() == mProductUserInfo.getProductUserId();
                CommentListDialog.getInstance().showDialog(this, true, isMySpaceShare, mProductUserInfo.getProductCommentTimes(), mProductUserInfo.getProductId(), 0, null);
                // The 400 ms delay gives the comment list dialog time to appear before its input
                // dialog is opened on top of it.
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //然后弹出软盘
                        CommentListDialog.getInstance().showInputDialog();
                    }
                }, 400);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause and resume follow the activity lifecycle, so the video stops while the screen is
        // covered and continues when it returns.
        videoPlayer.onVideoPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        videoPlayer.onVideoResume();
    }

    @Override
    public void onBackPressed() {
        //先返回正常状态
        if (orientationUtils.getScreenType() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            // In landscape the fullscreen button is clicked to return to portrait and the back
            // press is consumed, so a second press is needed to leave.
            videoPlayer.getFullscreenButton().performClick();
            return;
        }
        // Player callbacks are cleared before the activity finishes so none arrive while it
        // closes.
        videoPlayer.setVideoAllCallBack(null);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // releaseAllVideos frees the shared GSY player state after the activity is destroyed.
        GSYVideoManager.releaseAllVideos();
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
    }


    @Override
    public void onClickItem(int index) {

    }

    @Override
    public void onBackClick() {
        finish();
    }

    @Override
    public void onHeadClick() {
        if (mProductUserInfo == null) {
            return;
        }
        // Playback is paused so the video does not keep playing behind the user detail screen.
        videoPlayer.onVideoPause();
        UserDetailActivity.startActivity(this, mProductUserInfo.getProductUserName(), mProductUserInfo.getProductUserId());
    }

    @Override
    public void onFollowClick() {
        if (checkNetEnableLogined()) {
            if (mProductUserInfo == null) {
                return;
            }
            // The cached follow state is inverted and sent, and the button updates at once without
            // waiting for the request: a followed user gets an unfollow request and the controller
            // shows not followed.
            boolean isFollow = FansNetController.getInstance().isFollowProductUserId(mProductUserInfo.getProductUserId());
            FansNetController.getInstance().excuteFollowInfo(!isFollow, AppAcountCache.getLoginUserId(), mProductUserInfo.getProductUserId());
            controllerView.setIsFollow(!isFollow);
        }
    }

    @Override
    public void onLikeClick() {
        if (checkNetEnableLogined()) {
            if (mProductUserInfo == null) {
                return;
            }
            // This path only updates the controller; no like message goes to chat, unlike the like
            // view's gesture.
            controllerView.like(true);
        }
    }

    @Override
    public void onCommentClick() {
        // The null check runs before the login check, so no login screen opens when there is no
        // work to comment on.
        if (mProductUserInfo != null) {
            if (checkNetEnableLogined()) {
                boolean isMySpaceShare = AppAcountCache.getLoginUserId() == mProductUserInfo.getProductUserId();
                CommentListDialog.getInstance().showDialog(this, true, isMySpaceShare, mProductUserInfo.getProductCommentTimes(), mProductUserInfo.getProductId(), 0, null);
                // The listener is set after the dialog is shown; each sent comment is also posted
                // to chat with a prefix, and returning true reports it as handled.
                CommentListDialog.getInstance().setSendCommentListener(new CommentDialogFragment.SendCommentListener() {
                    @Override
                    public boolean onSendComment(String content, String commentId, int commentUserId, String commentUserName, String fileId, MentionEditText mentionEditTextView) {
                        //评论
                        ProductManager.getInstance().sendProductContentToChat(mProductUserInfo, "评论：" + content);
                        return true;
                    }
                });
            }
        }
    }

    @Override
    public void onShareClick() {
        ShareDialog.getInstance().showDialog(this, mProductUserInfo, this);
    }

    @Override
    public void onRecordClick() {

    }

    /**
     * Returns true only when the network is up and a user is logged in; logged-out users are sent
     * to LoginActivity and offline users see a network error, and both cases return false.
     */
    private boolean checkNetEnableLogined() {
        if (PhoneManager.getInstance().checkNetworkEnable()) {
            if (AppAcountCache.getLoginIsLogined()) {
                return true;
            } else {
                startActivity(new Intent(PlayVideoGsyActivity.this, LoginActivity.class));
            }
        } else {
            ToastUtil.showNetError();
        }
        return false;
    }

}
