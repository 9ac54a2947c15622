/*
 * Shows a bottom sheet that lists the comments on a product, or the replies to one comment, loaded
 * from the server ten at a time, and lets the user add, like, delete and reply. Callers take one
 * of two static instances and call showDialog. showDialog stores the state, clears old rows,
 * builds a new input fragment, requests the first page and shows the sheet; onCreateView then
 * binds the views and wires the adapter listeners in init. Tapping a row's reply area in a
 * top-level sheet opens the second instance with that comment as parent. Text sent from the input
 * fragment goes through excuteAddOneComment, which puts the saved comment at the top of the list
 * and raises the title count.
 */
package com.apps.voicechat.client.activity.main.line.play.comment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.apps.voicechat.client.R;
import com.apps.voicechat.client.activity.main.my.detail.UserDetailActivity;
import com.apps.voicechat.client.activity.mention.tag.TopicTag;
import com.apps.voicechat.client.bean.AppBean;
import com.apps.voicechat.client.bean.AppData;
import com.apps.voicechat.client.bean.AppDataDe;
import com.apps.voicechat.client.bean.UserCommentInfo;
import com.apps.voicechat.client.manager.JsonParserManager;
import com.apps.voicechat.client.manager.net.CommentController;
import com.apps.voicechat.client.manager.net.PraiseNetController;
import com.apps.voicechat.client.manager.net.TopicToController;
import com.apps.voicechat.client.net.OKHttpManager;
import com.apps.voicechat.client.net.RequRespUtil;
import com.apps.voicechat.client.util.EaseDialogUtil;
import com.apps.voicechat.client.util.LogUtils;
import com.apps.voicechat.client.util.PhoneManager;
import com.apps.voicechat.client.util.ToastUtil;
import com.apps.voicechat.client.util.glide.GlideUtils;
import com.apps.voicechat.client.view.BaseBottomSheetDialog;
import com.bobomee.android.mentions.edit.MentionEditText;
import com.bobomee.android.mentions.edit.listener.InsertData;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 评论列表弹窗
 */
public class CommentListDialog extends BaseBottomSheetDialog implements View.OnClickListener {
    private View layout;
    /**
     * Singleton for the first-level comment list. It is cleared when the sheet is destroyed, so a
     * later getInstance() call creates a new sheet.
     */
    private static CommentListDialog mMainMenuDialog;
    /**
     * Second static instance, used as the reply sheet opened from a row of a first-level sheet;
     * onDestroy clears it the same way as the first.
     */
    private static CommentListDialog mMainMenuDialog2;
    private CommentMultipleItemQuickAdapter mQuickAdapter;
    private final static String TAG = "CommentListDialog";
    private CommentDialogFragment.SendCommentListener sendCommentListener;
    /**
     * True for a list of comments on the product, false for a list of replies under one comment;
     * it picks labels, the header layout and the comment type sent to the server.
     */
    private boolean mIsFirstDialog;
    private boolean mIsMyself;
    /**
     * Count shown in the title; it starts from the caller's value and goes up by one for each
     * comment added here.
     */
    private int mCommentNum;
    /**
     * Number of pages received so far; showDialog resets it to 0, and each successful fetch adds
     * one.
     */
    private int mLoadingPageNum;
    private String mCommentFatherContent;
    /**
     * Parent id used both to fetch the list and as the default parent for new comments.
     */
    private int mCommentFatherId;
    private int mProductId;
    private AppCompatActivity mActivity;
    /**
     * Comment shown in the header of a reply sheet; it is null when the seven-argument showDialog
     * is used.
     */
    private UserCommentInfo mUserCommentInfo;

    //评论布局在底部
    private CommentDialogFragment commentDialogFragment;
    //未展开状态布局
    RecyclerView mRecyclerView;
    TextView tvTitle;
    TextView textViewReplay;
    RelativeLayout layout_replay;
    TextView tv_back;

    /**
     * Backing list handed to the adapter in init; showDialog clears the adapter's data so a reused
     * instance does not show old rows.
     */
    private ArrayList<UserCommentInfo> datas = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layout = inflater.inflate(R.layout.dialog_comment, container);
        ButterKnife.bind(this, layout);
        // Setting ADJUST_NOTHING on both the activity window and the dialog window keeps the
        // keyboard from resizing or panning either of them.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        // init reads the fields that showDialog set, so showDialog must run before the view is
        // created.
        init();
        return layout;
    }

    private void init() {
        textViewReplay.setText(mIsFirstDialog ? "评论" : "回复");
        showTitle();
        // A reply sheet hides the plain title and fills a header with the parent comment's avatar,
        // name, text and reply count.
        if (!mIsFirstDialog) {
            tvTitle.setVisibility(View.GONE);
            View layout_title = layout.findViewById(R.id.layout_title);
            layout_title.setVisibility(View.VISIBLE);
            ImageView iv_avatar = (ImageView) layout.findViewById(R.id.iv_avatar);
            TextView tv_name = (TextView) layout.findViewById(R.id.tv_name);
            TextView tv_introduce = (TextView) layout.findViewById(R.id.tv_introduce);
            TextView tv_reply_num = (TextView) layout.findViewById(R.id.tv_reply_num);
            showUserCommentInfo(iv_avatar, tv_name, tv_introduce, tv_reply_num);
        } else {
            tvTitle.setVisibility(View.VISIBLE);
            View layout_title = layout.findViewById(R.id.layout_title);
            layout_title.setVisibility(View.GONE);
        }

        //初始化recyclerView相关
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mQuickAdapter = new CommentMultipleItemQuickAdapter(getActivity(), datas);
        mRecyclerView.setAdapter(mQuickAdapter);

        layout_replay.setOnClickListener(this);
        tv_back.setOnClickListener(this);

        //开启加载更多
        mQuickAdapter.setEnableLoadMore(true);

        // Only adds an input for a reply to the tapped row when the position lies inside the
        // adapter's range.
        mQuickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ToastUtil.show("onItemClick()");
                if (position > -1 && position < mQuickAdapter.getItemCount()) {
                    UserCommentInfo userCommentInfo = mQuickAdapter.getItem(position);
                    commentDialogFragment.showDialog(mActivity.getSupportFragmentManager(), mCommentFatherId, userCommentInfo, true);
                }
            }
        });
        mQuickAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (position > -1 && position < mQuickAdapter.getItemCount()) {
                    final UserCommentInfo userCommentInfo = mQuickAdapter.getItem(position);
                    if (userCommentInfo != null) {
                        if (view == null) {
                            return;
                        }
                        // The avatar and the name both open that user's detail page.
                        if (view.getId() == R.id.iv_avatar || view.getId() == R.id.tv_name) {//查看别人的个人信息
                            UserDetailActivity.startActivity(mActivity, userCommentInfo.getUserName(), userCommentInfo.getId());
                        } else if (view.getId() == R.id.tv_like_count) {//点赞或取消赞
                            // Liking needs the network, because the view changes straight away and
                            // the server is told at once.
                            if (!PhoneManager.getInstance().checkNetworkEnable()) {
                                ToastUtil.showNetError();
                                return;
                            }
                            boolean checked = userCommentInfo.isChecked();
                            int likeCount = userCommentInfo.getCommentPraiseTimes();
                            // The view and the count change before the request is sent. For
                            // example, a liked comment with 5 likes shows as unliked with 4, and 4
                            // is stored back into the item.
                            mQuickAdapter.showPraiseTextView(!checked, (TextView) view, checked ? --likeCount : ++likeCount);
                            userCommentInfo.setCommentPraiseTimes(likeCount);
                            //触发点赞或取消赞
                            PraiseNetController.getInstance().excuteCommentPraise(
                                    userCommentInfo.getCommentId(), !checked, userCommentInfo.getCommentUserId());
                            // The request carries the new state (!checked): true adds the like,
                            // false removes it. The stored state is flipped to match after the
                            // request is issued.
                            userCommentInfo.setCheckedStatusToInfo(!checked);
                        } else if (view.getId() == R.id.tv_delete) {
                            // After confirmation the row is removed from the adapter first, then
                            // the delete request is sent for that comment id.
                            EaseDialogUtil.showConfirmDialog(mActivity, "确定删除此评论？", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    mQuickAdapter.remove(position);
                                    CommentController.getInstance().excuteDeleteOneCommentInfo(userCommentInfo.getCommentId());
                                }
                            });
                        } else {//回复某条评论或者回复回复
                            // In a first-level sheet, a tap opens the reply sheet with this
                            // comment as parent; if it is already added, it is removed first so
                            // that showDialog can add it again.
                            if (mIsFirstDialog) {
                                if (getInstance2().isAdded()) {
                                    mActivity.getSupportFragmentManager().beginTransaction().remove(getInstance2()).commit();
                                }
                                //传递第一个id替换掉当前id
                                getInstance2().showDialog(mActivity, false, mIsMyself, userCommentInfo.getCommentReplayTimes(), mProductId,
                                        userCommentInfo.getCommentId(), userCommentInfo.getCommentContent(), userCommentInfo);
                            } else {
                                // In a reply sheet, a tap instead reopens the input fragment,
                                // aimed at the tapped reply under the same parent.
                                if (commentDialogFragment.isAdded()) {
                                    mActivity.getSupportFragmentManager().beginTransaction().remove(commentDialogFragment).commit();
                                }
                                commentDialogFragment.showDialog(mActivity.getSupportFragmentManager(), mCommentFatherId, userCommentInfo, true);
                            }
                        }
                    }
                }
            }
        });
        mQuickAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                UserCommentInfo userCommentInfo = mQuickAdapter.getItem(position);
                return true;
            }
        });
        mQuickAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {//加载更多监听
            @Override
            public void onLoadMoreRequested() {
                //列表条数超过9条时才继续请求服务器
                if (mQuickAdapter.getItemCount() > 9) {
                    excuteGetComments(mProductId, mCommentFatherId);
                }
            }
        }, mRecyclerView);
        //设置emptyview
        mQuickAdapter.setEmptyView(R.layout.layout_no_data_view);
    }

    @Override
    protected int getHeight() {
        // Sheet height is the screen height minus 600 pixels; on a 2000-pixel-tall screen that
        // gives 1400.
        return getResources().getDisplayMetrics().heightPixels - 600;
    }

    /**
     * Creates the instance lazily and returns the same one until onDestroy clears it.
     */
    public static CommentListDialog getInstance() {
        if (mMainMenuDialog == null)
            mMainMenuDialog = new CommentListDialog();
        return mMainMenuDialog;
    }

    public static CommentListDialog getInstance2() {
        if (mMainMenuDialog2 == null)
            mMainMenuDialog2 = new CommentListDialog();
        return mMainMenuDialog2;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the static field that points at this destroyed sheet is cleared, so the other
        // instance survives.
        if (mMainMenuDialog == this) {
            mMainMenuDialog = null;
        }
        if (mMainMenuDialog2 == this) {
            mMainMenuDialog2 = null;
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_replay://添加评论
                // Opens the input fragment with the sheet's own parent id and header comment, as a
                // new comment rather than a reply to a row.
                commentDialogFragment.showDialog(mActivity.getSupportFragmentManager(), mCommentFatherId, mUserCommentInfo, false);
                break;
            case R.id.tv_back://关闭弹窗
                dismissDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Listener called after this sheet has sent its own add request, so callers can react to each
     * sent comment.
     */
    public void setSendCommentListener(CommentDialogFragment.SendCommentListener sendCommentListener) {
        this.sendCommentListener = sendCommentListener;
    }

    //设置当前对话框状态
    public void showDialog(AppCompatActivity activity, boolean isFirstDialog, boolean isMyself, int commentNum,
                           int productId, int commentFatherId, String commentFatherContent) {
        // Same as the full overload with no header comment.
        showDialog(activity, isFirstDialog, isMyself, commentNum, productId, commentFatherId, commentFatherContent, null);
    }

    public void showInputDialog() {
        // The sheet may have been closed before this delayed call arrives.
        if (!isAdded()) {
            return;
        }
        // Shows the input fragment and then raises the keyboard on it.
        commentDialogFragment.showDialog(mActivity.getSupportFragmentManager(), mCommentFatherId, mUserCommentInfo, false);
        commentDialogFragment.showSoftInput();
    }

    //设置当前对话框状态
    public void showDialog(AppCompatActivity activity, boolean isFirstDialog, boolean isMyself, int commentNum,
                           int productId, int commentFatherId, String commentFatherContent, UserCommentInfo userCommentInfo) {
        this.mIsFirstDialog = isFirstDialog;
        this.mIsMyself = isMyself;
        this.mCommentNum = commentNum;
        this.mCommentFatherContent = commentFatherContent;
        this.mCommentFatherId = commentFatherId;
        this.mUserCommentInfo = userCommentInfo;
        this.mLoadingPageNum = 0;
        this.mProductId = productId;
        this.mActivity = activity;
        // Old rows are dropped before the new fetch, because the same instance may be shown again
        // for another product or parent.
        if (mQuickAdapter != null && mQuickAdapter.getData() != null) {
            mQuickAdapter.getData().clear();
        }
        // A new input fragment is made on each showDialog, so its send listener always sees the
        // current fields.
        creeateCommentDialogFragment();
        //加载数据
        excuteGetComments(mProductId, mCommentFatherId);
        //开始显示对话框
        this.show(mActivity.getSupportFragmentManager(), "");
    }

    private void creeateCommentDialogFragment() {
        commentDialogFragment = new CommentDialogFragment();
        commentDialogFragment.setSendCommentListener(new CommentDialogFragment.SendCommentListener() {
            @Override
            public boolean onSendComment(String content, String contentHtml, int fatherId, String fatherContent, String fatherContentHtml, MentionEditText commentEditText) {
                // The type comes from the two flags. In a first-level list it is 1 for the user's
                // own content and 3 otherwise; in a reply list it is 2 and 4.
                int commentType = mIsFirstDialog ? (mIsMyself ? 1 : 3) : (mIsMyself ? 2 : 4);
                excuteAddOneComment(mProductId, fatherId, commentType, content, fatherContent, contentHtml, fatherContentHtml, commentEditText);
                if (sendCommentListener != null) {
                    sendCommentListener.onSendComment(content, contentHtml, fatherId, fatherContent, fatherContentHtml, commentEditText);
                }
                // Returning true tells the input fragment the send was handled, whatever the later
                // server result.
                return true;
            }
        });
    }

    //没有就显示，有就隐藏
    private void dismissDialog() {
        // Hides the sheet when it is visible; otherwise it shows it again.
        if (isVisible()) {
            dismiss();
        } else {
            show(mActivity.getSupportFragmentManager(), "");
        }
    }

    private void showTitle() {
        // For example, 12 comments in a first-level sheet gives "12条评论", and 12 in a reply sheet
        // gives "12条回复".
        tvTitle.setText(mIsFirstDialog ? (mCommentNum + "条评论") : (mCommentNum + "条回复"));
    }


    //设置数据
    public void showUserCommentInfo(ImageView iv_avatar, TextView tv_name, TextView tv_introduce, TextView tv_reply_num) {
        // With no header comment the views keep their layout defaults. An empty avatar URL or name
        // leaves only that view untouched.
        if (mUserCommentInfo != null) {
            if (!TextUtils.isEmpty(mUserCommentInfo.getUserHeadImage())) {
                GlideUtils.loadRound(mActivity, mUserCommentInfo.getUserHeadImage(), iv_avatar);
            }
            if (!TextUtils.isEmpty(mUserCommentInfo.getUserName())) {
                tv_name.setText(mUserCommentInfo.getUserName());
            }
            tv_introduce.setText(mUserCommentInfo.getCommentContent());
            tv_reply_num.setText(mUserCommentInfo.getCommentReplayTimes() + "条回复");
        }
    }

    /**
     * 增加一条评论
     */
    private void excuteAddOneComment(int productId, int fatherId, int commentType, String commentContent, String commentFatherContent,
                                     String commentContentHtml, String commentFatherContentHtml, MentionEditText commentEditText) {
        // With no network, a toast is shown and nothing is sent; the input text is kept.
        if (!PhoneManager.getInstance().checkNetworkEnable()) {
            ToastUtil.showNetError();
            return;
        }
        OKHttpManager okHttpManager = OKHttpManager.getInstance();
        org.json.JSONObject jsonMsg = okHttpManager.buildRequstParamJson();
        try {
            jsonMsg.put("commentProductId", productId);
            jsonMsg.put("commentType", commentType);
            jsonMsg.put("commentFatherId", fatherId);
            jsonMsg.put("commentContent", commentContent);
            jsonMsg.put("commentFatherContent", commentFatherContent);
            jsonMsg.put("commentContentHtml", commentContentHtml);
            jsonMsg.put("commentFatherContentHtml", commentFatherContentHtml);
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }

        Callback<AppBean<AppData>> calllback = new Callback<AppBean<AppData>>() {
            @Override
            public void onResponse(Call<AppBean<AppData>> call, Response<AppBean<AppData>> response) {

                if (!response.isSuccessful()) {
                    LogUtils.e(TAG, "onResponse error code=" + response.code() + response.errorBody());
                    return;
                }
                AppBean<AppData> an = response.body();
                // Only retCode "0000" counts as success; any other code is ignored without a
                // message.
                if ("0000".equals(an.retCode)) {
                    if (an.data != null) {
                        // The response payload is decoded first, then the UserCommentInfo entry is
                        // taken from it and parsed.
                        AppDataDe appDataDe = RequRespUtil.excuteRepsAppBean(an.data, false);
                        String dataContent = JsonParserManager.getContentFromJson(appDataDe.app_service_resp_de, "UserCommentInfo");
                        UserCommentInfo userCommentInfo = JsonParserManager.parserByGson(dataContent, UserCommentInfo.class);
                        if (userCommentInfo != null) {
                            //当前弹窗显示当前评论或者回复
                            mQuickAdapter.add(0, userCommentInfo);
                            mQuickAdapter.loadMoreEnd();
                            mCommentNum++;//增加一条评论
                            showTitle();
                            LogUtils.e(TAG, "onResponse commentEditText=" + commentEditText);

                            if (commentEditText != null) {
                                Map<String, InsertData> insertData = commentEditText.getInsertData();
                                if (insertData != null && insertData.size() > 0) {
                                    LogUtils.e(TAG, "onResponse map size=" + insertData.size());
                                    Collection<InsertData> collection = insertData.values();
                                    for (InsertData insertData1 : collection) {
                                        // Only TopicTag entries among the inserted mentions are
                                        // reported, one request per tag, linked to the new comment
                                        // id.
                                        if (insertData1 instanceof TopicTag) {
                                            TopicTag topicTag = (TopicTag) insertData1;
                                            TopicToController.getInstance().excuteAddTopicToInfo(topicTag.getTopicId(), 16, mProductId,
                                                    userCommentInfo.getCommentId(), 2, null);
                                        }
                                    }
                                }
                                // The input is cleared only after the server has accepted the
                                // comment.
                                commentEditText.setText(null);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<AppBean<AppData>> call, Throwable throwable) {
                // Transport failures are shown to the user with the throwable text.
                ToastUtil.show("网络出错" + throwable.toString());
            }
        };

        // The request body is the encrypted form of the parameter JSON, sent as a form body.
        org.json.JSONObject newJsonObject = RequRespUtil.encryptReqJson(jsonMsg);
        org.json.JSONObject finalPustJsonObject = newJsonObject;
        Call<AppBean<AppData>> call = okHttpManager.getAppActionsApi()
                .addOneComment(okHttpManager.buildRequestFormBody(finalPustJsonObject.toString()));
        // A null call means there is nothing to enqueue, and the method ends silently.
        if (call != null) {
            call.enqueue(calllback);
        }
    }

    private void excuteGetComments(int productId, final int fatherId) {
        LogUtils.e(TAG, "excuteGetComments() productId=" + productId + " fatherId=" + fatherId);
        if (!PhoneManager.getInstance().checkNetworkEnable()) {
            ToastUtil.showNetError();
            return;
        }
        OKHttpManager okHttpManager = OKHttpManager.getInstance();
        org.json.JSONObject jsonMsg = okHttpManager.buildRequstParamJson();
        try {
            jsonMsg.put("commentProductId", productId);
            jsonMsg.put("commentFatherId", fatherId);
            // pageIndex is sent as an item offset of 10 times the pages loaded so far. After two
            // successful loads it is 20, asking for items 20 to 29.
            jsonMsg.put("pageIndex", 10 * mLoadingPageNum);
            jsonMsg.put("pageSize", 10);
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }

        Callback<AppBean<AppData>> calllback = new Callback<AppBean<AppData>>() {
            @Override
            public void onResponse(Call<AppBean<AppData>> call, Response<AppBean<AppData>> response) {
                if (!response.isSuccessful()) {
                    LogUtils.e(TAG, "onResponse error code=" + response.code() + response.errorBody());
                    return;
                }
                AppBean<AppData> an = response.body();
                if ("0000".equals(an.retCode)) {
                    if (an.data != null) {
                        AppDataDe appDataDe = RequRespUtil.excuteRepsAppBean(an.data, false);
                        LogUtils.e(TAG, "app_service_resp_de=" + appDataDe.app_service_resp_de);
                        // The page counter goes up as soon as a successful payload arrives, before
                        // its items are handled.
                        mLoadingPageNum++;
                        List<UserCommentInfo> comments = JsonParserManager.parserUserCommentInfoList(appDataDe.app_service_resp_de);
                        if (mQuickAdapter != null) {
                            if (comments != null && comments.size() > 0) {
                                for (UserCommentInfo userCommentInfo : comments) {
                                    // Each received item sets its own liked state before being
                                    // shown.
                                    userCommentInfo.initCheckedStatusToInfo();
                                }
                            }
                            if (mLoadingPageNum == 0) {
                                if (comments != null && comments.size() > 0) {
                                    mQuickAdapter.setNewData(comments);
                                } else {
                                    mQuickAdapter.setEmptyView(R.layout.layout_no_data_view);
                                    mQuickAdapter.loadMoreEnd();
                                }
                            } else {//追加加载更多的数据
                                if (comments != null && comments.size() > 0)
                                    mQuickAdapter.addData(comments);
                            }
                            // A page with fewer than 10 items ends load-more; a full page, or no
                            // list at all, only marks this load complete.
                            if (comments != null && comments.size() < 10)
                                mQuickAdapter.loadMoreEnd();
                            else
                                mQuickAdapter.loadMoreComplete();

                        }
                    }
                }
            }


            @Override
            public void onFailure(Call<AppBean<AppData>> call, Throwable throwable) {
                // Fetch failures show a toast and leave the list and the page counter unchanged.
                ToastUtil.show("网络出错" + throwable.toString());
            }
        };

        org.json.JSONObject newJsonObject = RequRespUtil.encryptReqJson(jsonMsg);
        org.json.JSONObject finalPustJsonObject = newJsonObject;
        Call<AppBean<AppData>> call = okHttpManager.getAppActionsApi()
                .getComments(okHttpManager.buildRequestFormBody(finalPustJsonObject.toString()));
        if (call != null) {
            call.enqueue(calllback);
        }
    }
}
