/*
 * Plays one recitation: the product comes from the fragment arguments, and its target-content JSON
 * gives the article with its background, lyrics and id. initView sets up the lyric, like and
 * controller views and registers for EventBus player events. onLazyLoad and onShowView start the
 * shared ExoPlayerManager on the first URL of the product's file-URL JSON list, which goes through
 * the app's HttpProxyCacheServer. Events from the player hide or show the pause button, loop or
 * re-download at the end, and scroll the lyrics. A persisted flag marks pauses made on leaving for
 * another screen so that those pauses do not show the button. onDestroy unregisters from the proxy
 * and EventBus and stops the player.
 */
package com.apps.voicechat.client.activity.main.line.play.recite;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.fastjson.JSON;
import com.apps.voicechat.client.R;
import com.apps.voicechat.client.activity.account.login.LoginActivity;
import com.apps.voicechat.client.activity.main.line.play.comment.CommentListDialog;
import com.apps.voicechat.client.activity.main.line.play.share.ShareDialog;
import com.apps.voicechat.client.activity.main.line.publish.recite.RecordStep1Activity;
import com.apps.voicechat.client.activity.main.my.detail.UserDetailActivity;
import com.apps.voicechat.client.app.AppAcountCache;
import com.apps.voicechat.client.app.VoiceChatApplication;
import com.apps.voicechat.client.app.ad.AdsMangers;
import com.apps.voicechat.client.bean.ArticleInfo;
import com.apps.voicechat.client.bean.OpenProductDetailInfo;
import com.apps.voicechat.client.bean.ProductTargetReciteInfo;
import com.apps.voicechat.client.bean.ProductUserInfo;
import com.apps.voicechat.client.manager.net.ArticleController;
import com.apps.voicechat.client.manager.net.FansNetController;
import com.apps.voicechat.client.manager.net.PlayNetController;
import com.apps.voicechat.client.manager.play.AudioInfo;
import com.apps.voicechat.client.manager.play.ExoPlayerManager;
import com.apps.voicechat.client.manager.play.PlayStatus;
import com.apps.voicechat.client.util.CMAndroidViewUtil;
import com.apps.voicechat.client.util.LogUtils;
import com.apps.voicechat.client.util.PersistTool;
import com.apps.voicechat.client.util.PhoneManager;
import com.apps.voicechat.client.util.ToastUtil;
import com.apps.voicechat.client.util.glide.GlideUtils;
import com.bytedance.tiktok.util.OnVideoControllerListener;
import com.bytedance.tiktok.view.ControllerView;
import com.bytedance.tiktok.view.LikeView;
import com.danikula.videocache.CacheListener;
import com.danikula.videocache.HttpProxyCacheServer;
import com.hw.lrcviewlib.ILrcViewSeekListener;
import com.hw.lrcviewlib.LrcDataBuilder;
import com.hw.lrcviewlib.LrcRow;
import com.hw.lrcviewlib.LrcView;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlayReciteFragment extends BaseFragmentPlay implements CacheListener, ShareDialog.ShareDialogListener, OnVideoControllerListener {
    /**
     * PersistTool key. True means the current pause came from leaving for another screen
     * (startUserDetail, or opening the recording screen), so the PAUSE event leaves the pause
     * button hidden. Every PLAYING event resets it to false.
     */
    private static final String PARAM_PLAY_IS_SHOW_PAUSE_DIALOG = "PARAM_PLAY_IS_SHOW_PAUSE_DIALOG";

    /**
     * Parsed in initView from mProductUserInfo's target-content JSON. Its article supplies the
     * background image, the lyric text and the id used by the record button.
     */
    private ProductTargetReciteInfo productTargetReciteInfo;
    private ProductUserInfo mProductUserInfo;
    private boolean mIsZoomShareButton;

    /**
     * The generated ViewBinder fills these fields. They are null before bind and after unbind.
     */
    public View mAllView;
    public ImageView mAllBG;
    public ImageView mPauseButton;
    /**
     * Package-private, but still bound by the binder class in the same package.
     */
    LottieAnimationView animationView;
    public LrcView mLrcView;
    public LikeView likeView;
    public ControllerView controllerView;
    public ProgressBar mProgressBar;

    @Override
    public void onBackClick() {
        getActivity().finish();
    }

    @Override
    public void onHeadClick() {
        // Pauses without setting the pause-dialog flag, so the PAUSE event shows the pause button.
        // startUserDetail, by contrast, sets the flag first.
        ExoPlayerManager.getInstance().pause();
        UserDetailActivity.startActivity(getActivity(), mProductUserInfo.getProductUserName(),
                mProductUserInfo.getProductUserId());
    }

    @Override
    public void onFollowClick() {
        if (checkNetEnableLogined()) {
            // The current state is read from FansNetController. The request sends the opposite
            // value, and the button is switched to that value right after the call, without
            // reading a result.
            boolean isFollow = FansNetController.getInstance().isFollowProductUserId(mProductUserInfo.getProductUserId());
            FansNetController.getInstance().excuteFollowInfo(!isFollow,
                    AppAcountCache.getLoginUserId(), mProductUserInfo.getProductUserId());
            controllerView.setIsFollow(!isFollow);
        }
    }

    @Override
    public void onRecordClick() {
        // Needs only a network connection, not a login. The article is fetched again by id so the
        // recording screen gets a full ArticleInfo.
        if (PhoneManager.getInstance().checkNetworkEnable()) {
            int articleId = productTargetReciteInfo.getArticleInfo().getArticleId();
            excuteGetArticleById(articleId);
        } else {
            ToastUtil.showNetError();
        }

    }

    @Override
    public void onLikeClick() {
        controllerView.like(true);
    }

    @Override
    public void onCommentClick() {
        if (checkNetEnableLogined()) {
            // The dialog is told whether the logged-in user is the product's author.
            boolean isOwner = AppAcountCache.getLoginUserId() == mProductUserInfo.getProductUserId();
            // Casts the host to PlayReciteActivity, so this path needs that activity. The bottom
            // comment handler only needs an AppCompatActivity.
            CommentListDialog.getInstance().showDialog((PlayReciteActivity) getActivity(), true, isOwner
                    , mProductUserInfo.getProductCommentTimes(), mProductUserInfo.getProductId(), 0, null);
        }
    }

    public void onCommmentBottomOnClick(View view) {
        if (checkNetEnableLogined()) {
            boolean isOwner = AppAcountCache.getLoginUserId() == mProductUserInfo.getProductUserId();
            CommentListDialog.getInstance().showDialog((AppCompatActivity) getActivity(), true, isOwner
                    , mProductUserInfo.getProductCommentTimes(), mProductUserInfo.getProductId(), 0, null);
            // Opens the comment input 400 ms (200 + 200) after the list dialog is asked to show.
            // The delay is posted through the clicked view's handler.
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    CommentListDialog.getInstance().showInputDialog();
                }
            }, 200 + 200);
        }
    }

    @Override
    public void onShareClick() {
        // This fragment is the share listener; its onClickItem does nothing.
        ShareDialog.getInstance().showDialog(getActivity(), mProductUserInfo, this);

    }

    public void onPersonHeadClick(View view) {
        startUserDetail();
    }

    private void startUserDetail() {
        // The flag is set before pausing so that the PAUSE event from this pause leaves the pause
        // button hidden.
        pauseAndShowPlayPauseDialog();
        UserDetailActivity.startActivity(getActivity(), mProductUserInfo.getProductUserName(),
                mProductUserInfo.getProductUserId());
    }

    /**
     * Returns true only with both network and login. With no network it shows the network error
     * toast. With network but no login it opens LoginActivity. Both of those cases return false,
     * so callers skip their action.
     */
    private boolean checkNetEnableLogined() {
        if (PhoneManager.getInstance().checkNetworkEnable()) {
            if (AppAcountCache.getLoginIsLogined()) {
                return true;
            } else {
                startActivity(new Intent(getContext(), LoginActivity.class));
            }
        } else {
            ToastUtil.showNetError();
        }

        return false;

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_play_recite;
    }

    @Override
    public void initView(View view) {
        // The product arrives as a Parcelable under "productInfo". fastjson parses its target
        // content into ProductTargetReciteInfo.
        Bundle arguments = getArguments();
        if (arguments != null) {
            mProductUserInfo = arguments.getParcelable("productInfo");
            productTargetReciteInfo = JSON.parseObject(mProductUserInfo.getProductTargetContent(),
                    ProductTargetReciteInfo.class);
        }
        // All view setup depends on an article with a non-empty background image. Otherwise only
        // an error toast is shown: the listeners, lyrics, ad and EventBus registration are
        // skipped, so no player events reach this page.
        if (productTargetReciteInfo != null && productTargetReciteInfo.getArticleInfo() != null &&
                !TextUtils.isEmpty(productTargetReciteInfo.getArticleInfo().getArticleBgImage())) {
            GlideUtils.load(getActivity(), productTargetReciteInfo.getArticleInfo().getArticleBgImage(), mAllBG);
            // A like gesture on LikeView forwards to the controller. Its scroll-to-top callback
            // opens the comment list.
            likeView.setOnLikeListener(new LikeView.OnLikeListener() {
                @Override
                public void onLikeListener() {
                    controllerView.like(false);
                }

                @Override
                public void onScrollTopListener() {
                    onCommentClick();
                }
            });
            // Toggles the shared player: pause if it is playing, otherwise restart to resume.
            likeView.setOnPlayPauseListener(new LikeView.OnPlayPauseListener() {
                @Override
                public void onPlayOrPause() {
                    if (ExoPlayerManager.getInstance().isPlaying()) {
                        ExoPlayerManager.getInstance().pause();
                    } else {
                        ExoPlayerManager.getInstance().restart();
                    }
                }
            });
            mProductUserInfo.isLiked();
            controllerView.setListener(this);
            controllerView.setVideoData(mProductUserInfo);
            controllerView.setRecordButtonVisibilite(true);
            // The time-text and selected-line sizes are passed as raw numbers, while the row text
            // sizes go through dip2px with the activity's context.
            mLrcView.getLrcSetting()
                    .setTimeTextSize(40)
                    .setNormalRowColor(Color.parseColor("#efefef"))
                    .setSelectLineColor(Color.parseColor("#ffffff"))
                    .setSelectLineTextSize(25)
                    .setHeightRowColor(Color.parseColor("#fc5660"))
                    .setNormalRowTextSize(CMAndroidViewUtil.dip2px(getActivity(), 18))
                    .setHeightLightRowTextSize(CMAndroidViewUtil.dip2px(getActivity(), 20))
                    .setTrySelectRowTextSize(CMAndroidViewUtil.dip2px(getActivity(), 20))
                    .setTimeTextColor(Color.parseColor("#ffffff"))
                    .setTrySelectRowColor(Color.parseColor("#fc5660"));
            mLrcView.commitLrcSettings();
            // Lottie loads the like animation by this file name from the app's assets.
            animationView.setAnimation("like.json");
            mLrcView.setLrcViewSeekListener(new ILrcViewSeekListener() {
                @Override
                public void onSeek(LrcRow currentPlayingRow, long timeMills) {
                    LogUtils.e(TAG, "onSeek() " + "removeMessages");
                    // Seeks to the start time of the lyric row the user dragged to. The timeMills
                    // argument is not used.
                    ExoPlayerManager.getInstance().seekTo(currentPlayingRow.CurrentRowTime);
                }
            });
            mLrcView.setOnLrcViewClickListener(new LrcView.OnLrcViewClickListener() {
                @Override
                public void onClickListener() {
                    // A visible pause button, or a pause made on leaving for another screen, means a
                    // tap resumes playback; otherwise the tap pauses and the state-1 event shows the button.
                    if (mPauseButton.getVisibility() == View.VISIBLE || !ExoPlayerManager.getInstance().isPlaying()) {
                        mPauseButton.setVisibility(View.GONE);
                        ExoPlayerManager.getInstance().restart();
                    } else {
                        ExoPlayerManager.getInstance().pause();
                    }
                }

                @Override
                public void onDoubleClickListener() {
                }
            });

            LogUtils.e(TAG, "onLazyLoad() =" + this);

            //加载歌词
            List<LrcRow> lrcRows = new LrcDataBuilder().
                    Build(productTargetReciteInfo.getArticleInfo().getArticleLrcText());
            if (lrcRows != null && lrcRows.size() > 0) {
                mLrcView.setLrcData(lrcRows);
            }
            // EventBus throws if the same subscriber registers twice, so the registration is
            // checked first.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            RelativeLayout adcontainer = view.findViewById(R.id.adcontainer);

            //显示banner广告
            AdsMangers.showBannerAD2(getActivity(), adcontainer);
        } else {
            ToastUtil.show("播放出错，请退出");
        }

    }

    @Override
    public void onShowView() {
        if (mLrcView != null) {
            // Each time the page becomes visible, the lyrics rewind to the first row before
            // playback starts.
            mLrcView.seekToFirst();
        }
        startPlay("onViewShow()");
        LogUtils.e(TAG, "onShowView() " + "ProductId=" + mProductUserInfo.getProductId());

    }

    @Override
    public void onHideView() {
        LogUtils.e(TAG, "onHideView() " + "removeMessages ProductId=" + mProductUserInfo.getProductId());

    }

    @Override
    public void onStop() {
        super.onStop();
        // Pauses whenever the fragment stops and leaves the flag unchanged. The PAUSE event then
        // shows the pause button unless a navigation pause already set the flag.
        ExoPlayerManager.getInstance().pause();
        LogUtils.e(TAG, "onStop() " + " ProductId=" + mProductUserInfo.getProductId());

    }

    @Override
    public void onLazyLoad() {
        // Returns before playing when initView had no arguments to read a product from.
        if (mProductUserInfo == null) {//增加错误判断
            return;
        }
        startPlay("onLazyLoad()");
        //增加播放次数
        if (PhoneManager.getInstance().checkNetworkEnable()) {
            // Counts a play for this product and author when online. The returned detail refreshes
            // the follow and like buttons and the like state stored on the product.
            PlayNetController.getInstance().excuteAdd1Play(
                    mProductUserInfo.getProductId(),
                    mProductUserInfo.getProductUserId(), new PlayNetController.PlayListener() {
                        @Override
                        public void onGetOpenProductDetailInfo(OpenProductDetailInfo openProductDetailInfo) {
                            if (openProductDetailInfo != null) {
                                controllerView.setIsFollow(openProductDetailInfo.isFollow);
                                controllerView.setIsLiked(openProductDetailInfo.praiseIsPraised);
                                mProductUserInfo.setLiked(openProductDetailInfo.praiseIsPraised);
                            }
                        }
                    });
        }
    }


    /**
     * PLAYING hides the pause button and clears the flag. PAUSE shows the button unless the flag
     * is set. FREE is handled as the end of the track.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onExoPlayerPlayEvent(ExoPlayerManager.ExoPlayerPlayEvent event) {
        if (event == null) {
            return;
        }
        if (event.playbackState == PlayStatus.PLAYING) {
            if (mPauseButton != null) {
                mPauseButton.setVisibility(View.GONE);
            }
            PersistTool.saveBoolean(PARAM_PLAY_IS_SHOW_PAUSE_DIALOG, false);
        } else if (event.playbackState == PlayStatus.PAUSE) {
            LogUtils.e(TAG, "onPlayPause() " + "id=" + mProductUserInfo.getProductId());
            // For example, after startUserDetail the flag is true, so the pause from leaving keeps
            // the button hidden. After a tap on the lyrics the flag is false, so the button
            // appears.
            boolean result = PersistTool.getBoolean(PARAM_PLAY_IS_SHOW_PAUSE_DIALOG, false);
            if (!result && mPauseButton != null) {
                if (mPauseButton.getVisibility() != View.VISIBLE) {
                    mPauseButton.setVisibility(View.VISIBLE);
                }
            }
        } else if (event.playbackState == PlayStatus.FREE) {
            LogUtils.e(TAG, "onPlayFinish() " + "removeMessages");
            // Reads the same JSON list startPlay uses and takes its first entry. A null or empty
            // list ends handling.
            List<String> fileUrl = JSON.parseArray(mProductUserInfo.getProductFileUrl(), String.class);
            if (fileUrl == null) {
                return;
            }
            if (fileUrl.size() == 0) {
                return;
            }
            String proxyUrl = fileUrl.get(0);
            HttpProxyCacheServer proxy = VoiceChatApplication.getProxy();
            // If the proxy already holds the whole file, the track loops by seeking to 0 and
            // rewinding the lyrics. Otherwise the loading view is shown and the proxy URL is
            // passed to tryDownProxyUrl.
            boolean isCache = proxy.isCached(proxyUrl);
            if (isCache) {
                //循环播放
                ExoPlayerManager.getInstance().seekTo(0L);
                if (mLrcView != null) {
                    mLrcView.seekToFirst();
                }
            } else {
                setLoadingViewGone(false);
                String url = proxy.getProxyUrl(proxyUrl);
                proxy.tryDownProxyUrl(url);
            }
        }

    }

    private void pauseAndShowPlayPauseDialog() {
        // Only writes the flag when it is still false, then pauses the shared player.
        boolean result = PersistTool.getBoolean(PARAM_PLAY_IS_SHOW_PAUSE_DIALOG, false);
        if (!result) {
            PersistTool.saveBoolean(PARAM_PLAY_IS_SHOW_PAUSE_DIALOG, true);
        }
        ExoPlayerManager.getInstance().pause();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onExoPlayerLoadingFileEvent(ExoPlayerManager.ExoPlayerLoadingFileEvent event) {
        if (event != null) {
            // The loading view is hidden exactly when the player is not loading a file.
            setLoadingViewGone(!event.isLoadingFile);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onExoPlayerProgressEvent(ExoPlayerManager.ExoPlayerProgressEvent event) {
        if (event != null) {
            // The bar takes both progress values from the event. The lyric scroll uses the
            // player's own current position instead.
            mProgressBar.setProgress(event.progress);
            mProgressBar.setSecondaryProgress(event.secondProgress);
            long position = ExoPlayerManager.getInstance().getCurrentPosition();
            long duration = ExoPlayerManager.getInstance().getDuration();
            mLrcView.smoothScrollToTime(position);
            // Latches once playback passes a third of the duration. For example, with a duration
            // of 90000 ms it becomes true at a position of 30001 ms.
            if (!mIsZoomShareButton && position > duration / 3) {
                mIsZoomShareButton = true;
            }
        }
    }

    private void startPlay(String methodName) {
        // mIndex is inherited from the base class and only appears in the log.
        LogUtils.e(TAG, methodName + mIndex + "startPlay() " + "");

        HttpProxyCacheServer proxy = VoiceChatApplication.getProxy();
        String fileUrlJson = this.mProductUserInfo.getProductFileUrl();
        // A null or empty list returns before start() is called.
        List<String> fileURLS = JSON.parseArray(fileUrlJson, String.class);
        if (fileURLS == null) {
            return;
        }
        if (fileURLS.size() == 0) {
            return;
        }
        String fileUrl = fileURLS.get(0);
        if (!TextUtils.isEmpty(fileUrl)) {
            boolean isCache = proxy.isCached(fileUrl);
            // An uncached URL registers this fragment for cache progress and shows the loading
            // view. prepare always gets the original URL, not a proxy URL.
            if (isCache) {
                //is exist
            } else {
                proxy.registerCacheListener(this, fileUrl);
                setLoadingViewGone(false);
            }
            ExoPlayerManager.getInstance().prepare(fileUrl);
        }
        // start() runs whenever the list is non-empty, even if its first entry is empty and
        // nothing was prepared.
        ExoPlayerManager.getInstance().start();
    }

    @Override
    public void onCacheAvailable(File cacheFile, String url, int percentsAvailable) {
        AudioInfo audioInfo = new AudioInfo();
        audioInfo.setFilePath(cacheFile.getAbsolutePath());
    }


    @Override
    public void onClickItem(int pos) {

    }


    /**
     * Passing true hides the activity's loading view. Nothing happens when the fragment is
     * detached or hosted by another activity.
     */
    public void setLoadingViewGone(boolean isViewGone) {
        FragmentActivity activity = getActivity();
        if (activity == null || !(activity instanceof PlayReciteActivity))
            return;
        PlayReciteActivity playReciteActivity = (PlayReciteActivity) activity;
        playReciteActivity.setLoadingViewGone(isViewGone);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK for request code 101 closes the whole host activity, not just this page.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            getActivity().finish();
        }
    }



    @Override
    public void onDestroy() {
        // The cache listener and EventBus subscription are removed before the singleton player is
        // stopped. If initView skipped registration, EventBus unregister only logs a warning.
        VoiceChatApplication.getProxy().unregisterCacheListener(this);
        EventBus.getDefault().unregister(this);
        ExoPlayerManager.getInstance().stop();
        super.onDestroy();
    }


    private void excuteGetArticleById(int articleId) {
        LogUtils.e(TAG, "excuteGetArticleById() " + "articleId=" + articleId);
        ArticleController.getInstance().excuteGetArticleById(articleId, new ArticleController.ArticleInfoListener() {
            @Override
            public void onGetArticleInfoSuccess(ArticleInfo articleInfo) {
                // On success, the recording screen opens with the fetched article and playback
                // pauses with the flag set. On error, the message is shown and the pause leaves
                // the flag unchanged, so the pause button can appear.
                RecordStep1Activity.startActivity(getActivity(), articleInfo);
                pauseAndShowPlayPauseDialog();
            }

            @Override
            public void onGetArticleInfoError(String loginStateMessage) {
                ToastUtil.show(loginStateMessage);
                ExoPlayerManager.getInstance().pause();
            }
        });
    }
}
