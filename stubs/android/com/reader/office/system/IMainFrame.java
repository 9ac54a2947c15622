// Stand-in for the office reader engine (replacement written for this build): the host (activity) side of MainControl.
// MainControl calls getActivity, getViewBackground, getTXTDefaultEncode, openFileFinish, doActionEvent,
// updateToolsbarStatus, setFindBackForwardState and error; the other members are the host's settings.
package com.reader.office.system;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.util.List;

public interface IMainFrame {

    Activity getActivity();

    boolean doActionEvent(int actionID, Object obj);

    void openFileFinish();

    void updateToolsbarStatus();

    Object getViewBackground();

    String getTXTDefaultEncode();

    void setFindBackForwardState(boolean state);

    void error(int errorCode);

    String getLocalString(String resName);

    File getTemporaryDirectory();

    void setIgnoreOriginalSize(boolean ignoreOriginalSize);

    boolean isIgnoreOriginalSize();

    boolean isWriteLog();

    void setWriteLog(boolean writeLog);

    boolean isChangePage();

    void changePage();

    boolean isZoomAfterLayoutForWord();

    boolean isPopUpErrorDlg();

    boolean isTouchZoom();

    byte getPageListViewMovingPosition();

    boolean isShowProgressBar();

    void showProgressBar(boolean isShow);

    boolean isDrawPageNumber();

    String getAppName();

    void updateViewImages(List<Integer> viewList);

    boolean isShowZoomingMsg();

    boolean onEventMethod(View v, MotionEvent e1, MotionEvent e2, float xValue, float yValue, byte eventMethodType);

    boolean isShowFindDlg();

    boolean isShowTXTEncodeDlg();

    boolean isShowPasswordDlg();

    void dispose();

    void changeZoom();

    void completeLayout();

    boolean isThumbnail();

    void setThumbnail(boolean isThumbnail);

    int getBottomBarHeight();

    int getTopBarHeight();

    byte getWordDefaultView();

    void fullScreen(boolean fullscreen);
}
