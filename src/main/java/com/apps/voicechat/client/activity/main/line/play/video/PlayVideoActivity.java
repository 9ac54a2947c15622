/*
 * Plays one video whose URL comes in the launching intent, streaming it through the app's shared
 * HTTP caching proxy so the file is saved to disk while it plays. onCreate loads a preview image
 * from the same URL, wires the views and player listeners, and then calls startVideo. The player's
 * info and prepared callbacks hide the preview and loading bar, completion restarts playback so
 * the clip loops, and taps on the video or play icon toggle pause. The proxy reports download
 * percentage through onCacheAvailable, which fills the bar's secondary progress, and onDestroy
 * stops the player and unregisters from the proxy.
 */
package com.apps.voicechat.client.activity.main.line.play.video;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.apps.voicechat.client.R;
import com.apps.voicechat.client.app.VoiceChatApplication;
import com.apps.voicechat.client.base.swipe.BaseSwipeBackActivity;
import com.apps.voicechat.client.manager.StatusBarUtil;
import com.apps.voicechat.client.util.ToastUtil;
import com.apps.voicechat.client.util.glide.GlideUtils;
import com.danikula.videocache.CacheListener;
import com.danikula.videocache.HttpProxyCacheServer;

import java.io.File;

public class PlayVideoActivity extends BaseSwipeBackActivity implements View.OnClickListener, CacheListener {

    private static final String PARAM_URL = "PARAM_URL";


    private Dialog mDialog;
    private VideoView videoView;
    private ProgressBar mLoadingBar;
    private ImageView mImageViewPreview;
    private ProgressBar mProgressBar;

    private String mUrl;

    /**
     * onCreate reads the URL back under PARAM_URL, so this method and onCreate must use the same
     * key.
     */
    public static void startActivity(Activity activity, String url) {
        Intent intent = new Intent(activity, PlayVideoActivity.class);
        intent.putExtra(PARAM_URL, url);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_line_video_preview);
        StatusBarUtil.setDarkMode(this);

        mUrl = getIntent().getStringExtra(PARAM_URL);
        mImageViewPreview = findViewById(R.id.videoView_preview);
        // The preview image is requested from the same URL as the video and stays visible until
        // the first info event that is not a buffering start.
        GlideUtils.load(this, mUrl, mImageViewPreview);

        videoView = (VideoView) this.findViewById(R.id.videoView);
        videoView.setOnClickListener(this);

        play_icon = this.findViewById(R.id.play_icon);
        mProgressBar = this.findViewById(R.id.seekBar_read);
        mLoadingBar = this.findViewById(R.id.progress_loading);
        this.findViewById(R.id.tv_back).setOnClickListener(this);
        TextView tv_desc = (TextView) this.findViewById(R.id.tv_desc);
        View button_ok = this.findViewById(R.id.button_ok);
        button_ok.setOnClickListener(this);
        play_icon.setOnClickListener(this);

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Seeking to 0 and starting again makes the clip loop, so the play icon stays
                // hidden and playback never ends on its own.
                videoView.seekTo(0);
                videoView.start();
            }
        });
        videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                // Any info event other than buffering start hides the preview image, so the image
                // stays up only until the player reports something. Once shown, the loading bar is
                // hidden by onPrepared or when buffering ends.
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    mLoadingBar.setVisibility(View.VISIBLE);
                } else {
                    if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                        mLoadingBar.setVisibility(View.GONE);
                    }
                    mImageViewPreview.setVisibility(View.GONE);
                }
                return true;
            }
        });

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                // Once the source is prepared the loading bar is hidden; a later buffering start
                // shows it again through onInfo.
                mLoadingBar.setVisibility(View.GONE);
            }

        });

        // startVideo runs only after every listener is attached, so no prepared, info or
        // completion event can arrive before its handler is set.
        startVideo(mUrl);
    }

    private View play_icon;

    private void startVideo(String url) {
        HttpProxyCacheServer proxy = VoiceChatApplication.getProxy();
        // The listener is registered under the original URL, not the proxy URL, so the proxy's
        // progress reports for this video reach onCacheAvailable.
        proxy.registerCacheListener(this, url);
        String mProxyUrl = proxy.getProxyUrl(url);
        videoView.setVideoURI(Uri.parse(mProxyUrl));

        videoView.requestFocus();
        // VideoView accepts start before the source is prepared and begins playback once
        // preparation finishes.
        videoView.start();
    }

    @Override
    public void onCacheAvailable(File cacheFile, String url, int percentsAvailable) {
        // percentsAvailable runs from 0 to 100 and is passed to the bar unchanged, so the bar's
        // range is taken to be 0 to 100.
        mProgressBar.setSecondaryProgress(percentsAvailable);
        setCachedState(percentsAvailable == 100);
    }

    private boolean mCached;

    /**
     * Acts only when the state changes: mCached starts false, so a report of 60 does nothing and
     * the first report of 100 shows exactly one toast.
     */
    private void setCachedState(boolean cached) {
        if (cached == mCached) {
            return;
        }
        mCached = cached;
        ToastUtil.show("cached=" + cached);
    }

    private void updateVideoProgress() {
        // Multiplying before dividing keeps integer precision: a position of 15000 ms in a 60000
        // ms video gives 1500000 / 60000 = 25.
        int videoProgress = videoView.getCurrentPosition() * 100 / videoView.getDuration();
        mProgressBar.setProgress(videoProgress);
    }


    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tv_back) {
            finish();

        } else if (i == R.id.play_icon) {
            // The play icon is visible only after a tap on the video has paused it; tapping either
            // the icon or the video resumes playback and hides the icon.
            play_icon.setVisibility(View.GONE);
            videoView.start();

        } else if (i == R.id.videoView) {
            if (videoView.isPlaying()) {
                play_icon.setVisibility(View.VISIBLE);
                videoView.pause();

            } else {
                play_icon.setVisibility(View.GONE);
                videoView.start();
            }

        }
    }

    @Override
    protected void onDestroy() {
        // The player is stopped and suspended before the proxy listener is removed, so no cache
        // progress is delivered to a destroyed activity.
        videoView.stopPlayback();
        videoView.suspend();
        VoiceChatApplication.getProxy().unregisterCacheListener(this);
        super.onDestroy();
    }


    private final class VideoProgressUpdater extends Handler {
        public void start() {
            sendEmptyMessage(0);
        }

        public void stop() {
            removeMessages(0);
        }

        @Override
        public void handleMessage(Message msg) {
            updateVideoProgress();
            sendEmptyMessageDelayed(0, 500);
        }
    }

}
