/*
 * Lists the clipboard readings stored as history type 4 and starts the two reading modes: copy
 * reading through a floating window and screenshot reading through screen capture. The list loads
 * pages of 10 from ReadTextModel as the user scrolls. A tap saves and speaks an entry, and a long
 * press deletes it after confirmation. Both buttons first need the overlay permission. Once it is
 * held, showFloatWindow either shows FloatWindowManager's overlay or asks for MediaProjection
 * consent, whose result starts ScreenShotService and WXShotFloatWindowManager. The fragment
 * registers itself as FloatWindowManager's listener, so a shown overlay posts a MainActivityEvent.
 */
package com.apps.voicechat.client.activity.main.weixin;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.apps.voicechat.client.R;
import com.apps.voicechat.client.activity.main.weixin.shot.ScreenShotService;
import com.apps.voicechat.client.base.BaseFragment;
import com.apps.voicechat.client.bean.event.MainActivityEvent;
import com.apps.voicechat.client.database.DBAllManager;
import com.apps.voicechat.client.database.DBReadTextManager;
import com.apps.voicechat.client.database.readtext.ReadTextInfo;
import com.apps.voicechat.client.database.readtext.ReadTextModel;
import com.apps.voicechat.client.manager.SpeechManager;
import com.apps.voicechat.client.util.EaseDialogUtil;
import com.apps.voicechat.client.util.LogUtils;
import com.apps.voicechat.client.util.ToastUtil;
import com.apps.voicechat.client.util.recycler.RecyclerViewUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.yhao.floatwindow.PermissionListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class WXCopyFragment extends BaseFragment implements View.OnClickListener, FloatWindowManager.FloatWindowListener, PermissionListener {
    private static final String TAG = "WXCopyFragment";
    // 申请MediaProjection投影的唯一码
    private static final int REQUEST_CODE = 111;

    private RecyclerView mRecyclerView;
    private WXCopyQuickAdapter mQuickAdapter;
    /**
     * The page the next load-more will fetch; getReadTextInfoList leaves it one past the page it
     * just loaded.
     */
    private int mCurrentPageIndex;

    @Override
    public void initView(View rootView) {
        mMainView.findViewById(R.id.tv_button_shot_read).setOnClickListener(this);
        mMainView.findViewById(R.id.tv_button_ok).setOnClickListener(this);
        mRecyclerView = mMainView.findViewById(R.id.recycler_view);
        RecyclerViewUtil.setLayoutManagerLine(mRecyclerView, getActivity());
        List<ReadTextInfo> infos = new ArrayList<>();
        mQuickAdapter = new WXCopyQuickAdapter(getActivity(), infos);
        mRecyclerView.setAdapter(mQuickAdapter);
        mQuickAdapter.setEnableLoadMore(true);
        mQuickAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Dislike removes the row from the adapter only. The database entry stays and
                // returns on the next reload.
                if (view != null && (view.getId() == R.id.iv_listitem_dislike)) {
                    mQuickAdapter.remove(position);
                }
            }
        });
        mQuickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Passes the text to saveTextToDBHistory as type 4, the type this list shows,
                // before speaking it.
                ReadTextInfo readTextInfo = mQuickAdapter.getItem(position);
                if (readTextInfo != null) {
                    DBReadTextManager.getInstance().saveTextToDBHistory(4, "", readTextInfo.getReadTextContent());
                    SpeechManager.getInstance().speakDefault(readTextInfo.getReadTextContent());
                }
            }
        });
        mQuickAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // The position captured at the press is used after confirmation, both to delete
                // the row by id in the database and to remove it from the adapter. Returning true
                // consumes the long press.
                ReadTextInfo readTextInfo = mQuickAdapter.getItem(position);
                if (readTextInfo != null) {
                    EaseDialogUtil.showConfirmDialog(getActivity(), "确定删除？", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DBAllManager.getInstance().getReadTextModel().deleteHistoryById(readTextInfo.getReadTextId());
                            mQuickAdapter.remove(position);
                        }
                    });
                }
                return true;
            }
        });
        // 加载更多
        mQuickAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // mCurrentPageIndex already points past the last loaded page, so this fetches the
                // next one.
                getReadTextInfoList(mCurrentPageIndex);
            }
        }, mRecyclerView);
        // Must run before any overlay is shown, because tryShow only notifies a listener that is
        // already set.
        FloatWindowManager.getInstance().setFloatWindowListener(this);
        // 默认加载第一页
        getReadTextInfoList(0);
    }

    /**
     * 删除所有阅读聊天记录数据
     */
    public void deleteAllList() {
        EaseDialogUtil.showConfirmDialog(getActivity(), "确定全部删除？", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collects every type 4 row from the database, including pages not yet loaded.
                ReadTextModel readTextModel = DBAllManager.getInstance().getReadTextModel();
                List<ReadTextInfo> readTextInfos = new ArrayList<>();
                // Pages of 20 are read with an offset equal to the rows gathered so far, until a
                // page comes back empty or null. For 45 rows the offsets are 0, 20, 40 and 45, and
                // the last one returns nothing.
                List<ReadTextInfo> page = readTextModel.lastVisitedReadTextInfosByType(4, 0, 20);
                while (page != null && page.size() > 0) {
                    readTextInfos.addAll(page);
                    page = readTextModel.lastVisitedReadTextInfosByType(4, readTextInfos.size(), 20);
                }
                // All rows are gathered before any deletion, so deleting cannot shift the offsets
                // used while reading. With no rows, the adapter is left as it is.
                if (readTextInfos != null && readTextInfos.size() > 0) {
                    // 删除
                    for (ReadTextInfo readTextInfo1 : readTextInfos) {
                        DBAllManager.getInstance().getReadTextModel().deleteHistoryById(readTextInfo1.getReadTextId());
                    }
                    // 重设
                    mQuickAdapter.setNewData(null);
                }
            }
        });
    }

    //用于接收权限申请结果的回调
    @Override
    public void onSuccess() {
        ToastUtil.show("获取微信朗读权限成功");
    }

    @Override
    public void onFail() {
        ToastUtil.show("获取微信朗读权限失败，无法微信朗读");
    }

    @Override
    public void onShow() {
        LogUtils.e(TAG, "onShow()");
        // The event is posted only while the host activity exists and is not finishing.
        if (getActivity() != null && !getActivity().isFinishing()) {
            //显示后台会告知主Activity引导UI
            MainActivityEvent mainActivityEvent = new MainActivityEvent();
            mainActivityEvent.actionType = 1;
            EventBus.getDefault().post(mainActivityEvent);
        }
    }

    @Override
    public void onHide() {
        LogUtils.e(TAG, "onHide()");
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_wx_copy;
    }

    @Override
    public void onLazyLoad() {

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_button_ok:
                // Without the overlay permission, a confirm dialog explains the need. On confirm,
                // requestPermission(2) asks for the permission and continues to showFloatWindow(2)
                // once it is granted.
                if (!XXPermissions.isGranted(getActivity(), Manifest.permission.SYSTEM_ALERT_WINDOW)) {
                    EaseDialogUtil.showConfirmDialog(getActivity(), "复制朗读需要打开,\n应用上层的悬浮窗权限，\n请确定语音聊天允许", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            requestPermission(2);
                        }
                    });
                    return;
                }
                showFloatWindow(2);
                break;
            case R.id.tv_button_shot_read:
                // Same flow for screenshot reading, with type 1.
                if (!XXPermissions.isGranted(getActivity(), Manifest.permission.SYSTEM_ALERT_WINDOW)) {
                    EaseDialogUtil.showConfirmDialog(getActivity(), "框选朗读需要打开,\n应用上层的悬浮窗权限，\n请确定语音聊天允许", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            requestPermission(1);
                        }
                    });
                    return;
                }
                showFloatWindow(1);
                break;
        }
    }

    /**
     * @param type 1微信截图朗读，2微信复制朗读
     */
    private void showFloatWindow(int type) {
        LogUtils.e(TAG, "showFloatWindow()  type=" + type);
        // Type 1 only asks for screen-capture consent here, and its float window appears in
        // onActivityResult once consent is given. Type 2 shows the copy-reading overlay at once.
        // Any other value does nothing.
        switch (type) {
            case 1:
                // 框选朗读
                LogUtils.e(TAG, "tv_button_shot_read()  ");
                startProjection();
                break;
            case 2:
                // 复制朗读
                LogUtils.e(TAG, "tv_button_ok(2)  ");
                FloatWindowManager.getInstance().tryShow();
                onShow();
                break;
        }
    }

    private void requestPermission(final int type) {
        XXPermissions.with(getActivity()).permission(Manifest.permission.SYSTEM_ALERT_WINDOW).request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean all) {
                LogUtils.e(TAG, "onGranted() all=" + all);
                // Only a grant of every requested permission continues; a partial grant does
                // nothing and shows no message.
                if (all) {
                    showFloatWindow(type);
                }
            }

            @Override
            public void onDenied(List<String> permissions, boolean never) {
                ToastUtil.showLongTime("拒绝应用上层的悬浮窗权限，将无法使用微信朗读功能");
            }
        });
    }

    private void startProjection() {
        LogUtils.e(TAG, "startProjection() ");
        MediaProjectionManager mediaProjectionManager = (MediaProjectionManager) getActivity().getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        // The system consent screen returns its answer to onActivityResult under REQUEST_CODE.
        Intent intent = mediaProjectionManager.createScreenCaptureIntent();
        startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                LogUtils.e(TAG, "onActivityResult() startService()");
                // On API 26 and above the service is started with startForegroundService, which
                // requires the service to call startForeground soon after. Below that level the
                // plain call is used. The consent result code and data travel to the service in
                // its start intent.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    getActivity().startForegroundService(ScreenShotService.getStartIntent(getActivity(), resultCode, data));
                } else {
                    getActivity().startService(ScreenShotService.getStartIntent(getActivity(), resultCode, data));
                }
                WXShotFloatWindowManager.getInstance().tryShow();
                //显示后台会告知主Activity引导UI
                onShow();
            } else {
                ToastUtil.show("取消截屏权限，将无法为你提供服务");
            }
        }
    }

    /**
     * @param currentPageIndex 从0开始
     */
    private void getReadTextInfoList(int currentPageIndex) {
        mCurrentPageIndex = currentPageIndex;
        ReadTextModel readTextModel = DBAllManager.getInstance().getReadTextModel();
        // When the model is null nothing loads, yet the page index still advances.
        if (readTextModel != null) {
            // Offset is page times 10 and up to 10 rows are fetched, the page size that
            // setAdapterData takes as full. For example, page 1 asks for rows 10 to 19.
            List<ReadTextInfo> readTextInfos = readTextModel.lastVisitedReadTextInfosByType(4, currentPageIndex * 10, 10);
            // An empty later page ends load-more.
            if (readTextInfos != null && readTextInfos.size() > 0) {
                // An empty first page leaves the adapter as it is and does not call loadMoreEnd.
                RecyclerViewUtil.setAdapterData(readTextInfos, currentPageIndex, mQuickAdapter);
            } else if (currentPageIndex > 0) {
                mQuickAdapter.loadMoreEnd();
            }
        }
        // Incremented whether or not rows came back. After the initial load of page 0 it is 1, so
        // the first load-more asks for page 1.
        mCurrentPageIndex += 1;
    }
}
