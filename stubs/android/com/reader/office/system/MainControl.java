// Stand-in for the office reader engine (replacement written for this build): a plain view in place of the DOC/PPT renderer.
// openFile reads the file's text in the background (Apache POI, see OfficeText), then on the main thread calls the host's
// openFileFinish, doActionEvent(23, null) and updateToolsbarStatus. The view shows the current page's text; pages turn
// through actionEvent(536870928 / 536870927, 0-based index), horizontal flings and Find.
package com.reader.office.system;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.reader.office.res.ResKit;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MainControl {

    private static final String TAG = "MainControl";

    /** Action: show the 0-based page given as an Integer (documents). */
    public static final int ACTION_WORD_GOTO_PAGE = 536870928;
    /** Action: show the 0-based slide given as an Integer (presentations). */
    public static final int ACTION_PPT_GOTO_SLIDE = 536870927;
    /** Told to the host once the file is open. */
    public static final int ACTION_OPEN_FINISHED = 23;

    private final IMainFrame frame;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final SysKit sysKit = new SysKit();
    private final Find find = new Find(this);
    private List<String> pages = Collections.emptyList();
    private int currentIndex;
    private boolean disposed;
    private ScrollView view;
    private TextView textView;

    public MainControl(IMainFrame frame) {
        this.frame = frame;
        ResKit.instance().setContext(frame.getActivity());
    }

    /** Reads the file in the background; the host hears openFileFinish (or error(1)) on the main thread. */
    public void openFile(final String filePath) {
        final String encoding = frame.getTXTDefaultEncode();
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                List<String> result = null;
                Exception failure = null;
                try {
                    result = OfficeText.readPages(new File(filePath), encoding);
                } catch (Exception e) {
                    failure = e;
                } catch (LinkageError e) {
                    failure = new IllegalStateException(e);
                }
                final List<String> read = result;
                final Exception error = failure;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (disposed) {
                            return;
                        }
                        if (error != null) {
                            sysKit.getErrorKit().writerLog(error);
                            frame.error(1);
                            return;
                        }
                        pages = new ArrayList<String>(read);
                        currentIndex = 0;
                        getView();
                        showCurrent();
                        frame.openFileFinish();
                        frame.doActionEvent(ACTION_OPEN_FINISHED, null);
                        notifyPage();
                    }
                });
            }
        }, "MainControl-open");
        reader.setDaemon(true);
        reader.start();
    }

    /** The viewer: a scrolling text view with the current page. */
    public View getView() {
        if (view == null) {
            Activity activity = frame.getActivity();
            view = new ScrollView(activity);
            textView = new TextView(activity);
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                    activity.getResources().getDisplayMetrics());
            textView.setPadding(padding, padding, padding, padding);
            textView.setTextColor(Color.BLACK);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            textView.setBackgroundColor(Color.WHITE);
            view.addView(textView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            Object background = frame.getViewBackground();
            if (background instanceof Integer) {
                view.setBackgroundColor((Integer) background);
            }
            final GestureDetector detector = new GestureDetector(activity, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                    if (Math.abs(velocityX) <= Math.abs(velocityY) * 2) {
                        return false;
                    }
                    return goToPage(velocityX < 0 ? currentIndex + 1 : currentIndex - 1);
                }
            });
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    detector.onTouchEvent(event);
                    return false;
                }
            });
            showCurrent();
        }
        return view;
    }

    public int getPageCount() {
        return pages.size();
    }

    /** The current page, 1-based. */
    public int getCurrentViewIndex() {
        return currentIndex + 1;
    }

    /** Text of the 0-based page; "" outside the document. */
    public String getPageText(int pageIndex) {
        if (pageIndex < 0 || pageIndex >= pages.size()) {
            return "";
        }
        return pages.get(pageIndex);
    }

    /** Page turns (ACTION_WORD_GOTO_PAGE, ACTION_PPT_GOTO_SLIDE with a 0-based Integer); other actions are ignored. */
    public void actionEvent(int actionID, Object obj) {
        if ((actionID == ACTION_WORD_GOTO_PAGE || actionID == ACTION_PPT_GOTO_SLIDE) && obj instanceof Number) {
            goToPage(((Number) obj).intValue());
        }
    }

    public SysKit getSysKit() {
        return sysKit;
    }

    public Find getFind() {
        return find;
    }

    public void dispose() {
        disposed = true;
        pages = Collections.emptyList();
    }

    /** Shows the 0-based page (clamped); true when the page changed. */
    boolean goToPage(int pageIndex) {
        if (disposed || pages.isEmpty()) {
            return false;
        }
        int target = Math.max(0, Math.min(pageIndex, pages.size() - 1));
        if (target == currentIndex) {
            return false;
        }
        currentIndex = target;
        showCurrent();
        notifyPage();
        return true;
    }

    private void showCurrent() {
        if (textView != null) {
            textView.setText(getPageText(currentIndex));
            view.scrollTo(0, 0);
        }
    }

    private void notifyPage() {
        try {
            frame.updateToolsbarStatus();
        } catch (RuntimeException e) {
            Log.w(TAG, "host failed to update its page display", e);
            sysKit.getErrorKit().writerLog(e);
        }
    }
}
