// Stand-in for GSYVideoPlayer (replacement written for this build): a player view built on
// android.widget.VideoView (android.media.MediaPlayer) with a cover image, title, back and
// full-screen buttons, a bottom progress bar and a loading spinner. Tap toggles play/pause,
// double tap goes to the double-click listener, horizontal drag seeks when enabled.
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

import java.io.File;

public class StandardGSYVideoPlayer extends FrameLayout {

    /** Told about double taps on the player. */
    public interface DoubleClickListener {
        void onDoubleClick(MotionEvent motionEvent);
    }

    private static final int TICK_MS = 300;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private VideoView videoView;
    private FrameLayout thumbContainer;
    private TextView titleTextView;
    private ImageView backButton;
    private ImageView fullscreenButton;
    private ImageView startButton;
    private ProgressBar bottomProgressBar;
    private ProgressBar loadingView;
    private GestureDetector gestureDetector;

    private String url;
    private boolean looping;
    private boolean touchWidget = true;
    private boolean started;
    private boolean prepared;
    private boolean pausedByLifecycle;
    private int resumePosition = -1;
    private float seekStartX;
    private int seekStartPosition = -1;
    private GSYVideoProgressListener progressListener;
    private DoubleClickListener doubleClickListener;

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            reportProgress();
            handler.postDelayed(this, TICK_MS);
        }
    };

    public StandardGSYVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (8 * density);
        int icon = (int) (40 * density);

        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));

        thumbContainer = new FrameLayout(context);
        addView(thumbContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        loadingView = new ProgressBar(context);
        loadingView.setIndeterminate(true);
        loadingView.setVisibility(GONE);
        addView(loadingView, new LayoutParams(icon, icon, Gravity.CENTER));

        startButton = new ImageView(context);
        startButton.setImageResource(android.R.drawable.ic_media_play);
        startButton.setVisibility(GONE);
        addView(startButton, new LayoutParams((int) (56 * density), (int) (56 * density), Gravity.CENTER));

        backButton = new ImageView(context);
        backButton.setImageResource(android.R.drawable.ic_menu_revert);
        backButton.setPadding(pad, pad, pad, pad);
        addView(backButton, new LayoutParams(icon, icon, Gravity.TOP | Gravity.START));

        titleTextView = new TextView(context);
        titleTextView.setTextColor(0xFFFFFFFF);
        titleTextView.setSingleLine(true);
        LayoutParams titleLp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, icon, Gravity.TOP);
        titleLp.leftMargin = icon;
        titleTextView.setGravity(Gravity.CENTER_VERTICAL);
        addView(titleTextView, titleLp);

        fullscreenButton = new ImageView(context);
        fullscreenButton.setImageResource(android.R.drawable.ic_menu_zoom);
        fullscreenButton.setPadding(pad, pad, pad, pad);
        addView(fullscreenButton, new LayoutParams(icon, icon, Gravity.BOTTOM | Gravity.END));

        bottomProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        bottomProgressBar.setMax(100);
        addView(bottomProgressBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) Math.max(2, 2 * density), Gravity.BOTTOM));

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                mp.setLooping(looping);
                loadingView.setVisibility(GONE);
                thumbContainer.setVisibility(GONE);
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (looping) {
                    return;
                }
                reportProgress();
                handler.removeCallbacks(ticker);
                startButton.setVisibility(VISIBLE);
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                prepared = false;
                handler.removeCallbacks(ticker);
                loadingView.setVisibility(GONE);
                startButton.setVisibility(VISIBLE);
                return true;
            }
        });
        videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    loadingView.setVisibility(VISIBLE);
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END
                        || what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    loadingView.setVisibility(GONE);
                }
                return false;
            }
        });

        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                singleTapConfirmed();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (doubleClickListener != null) {
                    doubleClickListener.onDoubleClick(e);
                }
                return true;
            }
        });
        startButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                singleTapConfirmed();
            }
        });
    }

    /** Sets the media and title; returns true. cacheWithPlay is accepted (no separate cache here). */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        this.url = url;
        titleTextView.setText(title);
        return true;
    }

    /** Starts loading and playing the media given to setUp. */
    public void startPlayLogic() {
        // Unlike GSYVideoPlayer, where one shared manager stops any other playing view, starting
        // here leaves other registered views playing.
        if (url == null || url.length() == 0) {
            return;
        }
        GSYVideoManager.register(this);
        started = true;
        prepared = false;
        Uri uri = url.startsWith("/") ? Uri.fromFile(new File(url)) : Uri.parse(url);
        loadingView.setVisibility(VISIBLE);
        startButton.setVisibility(GONE);
        videoView.setVideoURI(uri);
        videoView.start();
        handler.removeCallbacks(ticker);
        handler.post(ticker);
    }

    /** Toggles between playing and paused (starts playing if nothing was started yet). */
    public void singleTapConfirmed() {
        if (!started) {
            startPlayLogic();
            return;
        }
        if (videoView.isPlaying()) {
            videoView.pause();
            startButton.setVisibility(VISIBLE);
            handler.removeCallbacks(ticker);
        } else {
            videoView.start();
            startButton.setVisibility(GONE);
            handler.removeCallbacks(ticker);
            handler.post(ticker);
        }
    }

    /** Pauses for the activity's onPause, remembering the position. */
    public void onVideoPause() {
        if (!started) {
            return;
        }
        pausedByLifecycle = videoView.isPlaying();
        resumePosition = videoView.getCurrentPosition();
        videoView.pause();
        handler.removeCallbacks(ticker);
    }

    /** Resumes after onVideoPause if the video was playing then. */
    public void onVideoResume() {
        if (!started) {
            return;
        }
        if (resumePosition >= 0) {
            videoView.seekTo(resumePosition);
            resumePosition = -1;
        }
        if (pausedByLifecycle) {
            pausedByLifecycle = false;
            videoView.start();
            startButton.setVisibility(GONE);
            handler.removeCallbacks(ticker);
            handler.post(ticker);
        }
    }

    /** Stops playback and frees the player. */
    public void release() {
        handler.removeCallbacks(ticker);
        videoView.stopPlayback();
        started = false;
        prepared = false;
        GSYVideoManager.unregister(this);
    }

    public void setThumbImageView(View view) {
        thumbContainer.removeAllViews();
        if (view != null) {
            thumbContainer.addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        thumbContainer.setVisibility(prepared ? GONE : VISIBLE);
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    public ProgressBar getBottomProgressBar() {
        return bottomProgressBar;
    }

    public ImageView getBackButton() {
        return backButton;
    }

    public ImageView getFullscreenButton() {
        return fullscreenButton;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    /** Full-screen vertical ("douyin") style; no effect here. */
    public void setIsDouyinMode(boolean douyinMode) {
    }

    /** Whether a horizontal drag over the video seeks. */
    public void setIsTouchWiget(boolean touchWidget) {
        this.touchWidget = touchWidget;
    }

    public void setOnDoubleClickListener(DoubleClickListener listener) {
        doubleClickListener = listener;
    }

    public void setGSYVideoProgressListener(GSYVideoProgressListener listener) {
        progressListener = listener;
    }

    /** The app only clears it (null); no callbacks are made. */
    public void setVideoAllCallBack(VideoAllCallBack callBack) {
    }

    /**
     * Only horizontal drags are handled here, and the seek happens on release; GSYVideoPlayer also
     * changes volume or brightness on vertical drags and shows a seek dialog.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        if (touchWidget && prepared) {
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                seekStartX = event.getX();
                seekStartPosition = -1;
            } else if (action == MotionEvent.ACTION_MOVE) {
                float dx = event.getX() - seekStartX;
                float slop = 24 * getResources().getDisplayMetrics().density;
                if (seekStartPosition < 0 && Math.abs(dx) > slop) {
                    seekStartPosition = videoView.getCurrentPosition();
                }
                if (seekStartPosition >= 0 && getWidth() > 0) {
                    int duration = videoView.getDuration();
                    int target = seekStartPosition + (int) (dx / getWidth() * duration);
                    bottomProgressBar.setProgress(duration > 0
                            ? (int) (100L * Math.max(0, Math.min(duration, target)) / duration) : 0);
                }
            } else if (action == MotionEvent.ACTION_UP && seekStartPosition >= 0 && getWidth() > 0) {
                int duration = videoView.getDuration();
                int target = seekStartPosition + (int) ((event.getX() - seekStartX) / getWidth() * duration);
                videoView.seekTo(Math.max(0, Math.min(duration, target)));
                seekStartPosition = -1;
            }
        }
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(ticker);
        super.onDetachedFromWindow();
    }

    private void reportProgress() {
        if (!prepared) {
            return;
        }
        int position = videoView.getCurrentPosition();
        int duration = videoView.getDuration();
        int progress = duration > 0 ? (int) (100L * position / duration) : 0;
        int secProgress = videoView.getBufferPercentage();
        bottomProgressBar.setProgress(progress);
        bottomProgressBar.setSecondaryProgress(secProgress);
        if (progressListener != null) {
            progressListener.onProgress(progress, secProgress, position, duration);
        }
    }
}
