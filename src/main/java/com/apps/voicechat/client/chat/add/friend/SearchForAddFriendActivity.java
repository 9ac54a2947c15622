/*
 * Screen for searching chat users by keyword. Typing, the search button, pull-to-refresh and
 * load-more all read the search box and call getChatuserList, which starts the spinner and has
 * excuteGetChatuserList send the request. The activity is its own Retrofit callback. Each request
 * replaces mLatestCall, and replies from any other call are dropped, so a slow answer to an
 * earlier keystroke cannot overwrite newer results. A "0000" reply has its chatUserList field
 * parsed with Gson, and that list replaces the adapter data. Tapping a row opens that user's
 * detail screen.
 */
package com.apps.voicechat.client.chat.add.friend;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.apps.voicechat.client.R;
import com.apps.voicechat.client.activity.main.my.detail.UserDetailActivity;
import com.apps.voicechat.client.base.swipe.BaseSwipeBackActivity;
import com.apps.voicechat.client.bean.AppBean;
import com.apps.voicechat.client.bean.AppData;
import com.apps.voicechat.client.bean.AppDataDe;
import com.apps.voicechat.client.bean.ChatUserInfo;
import com.apps.voicechat.client.manager.JsonParserManager;
import com.apps.voicechat.client.net.OKHttpManager;
import com.apps.voicechat.client.net.RequRespUtil;
import com.apps.voicechat.client.util.LogUtils;
import com.apps.voicechat.client.util.ToastUtil;
import com.apps.voicechat.client.util.recycler.RecyclerViewUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchForAddFriendActivity extends BaseSwipeBackActivity implements View.OnClickListener ,Callback<AppBean<AppData>> {


    private EditText mEt_searchUser;
    private RecyclerView mRecyclerView;

    /** 当前页数  */
    private int mCurrentPageNum=0;
    private SwipeRefreshLayout mRefreshLayout;

    private Button mBtn_search;
    private ImageView mIv_clear;
    /**
     * Each reply with data replaces this adapter's whole list through setNewData rather than
     * appending.
     */
    private ChatUserAdapter musicAdapter;
    /** The most recent search request; responses from older requests are ignored. */
    private Call<AppBean<AppData>> mLatestCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_for_add_friend);

        // initView must run first: it assigns the search box, button and clear icon that
        // initListener attaches to, and it already issues the first empty-key search.
        initView();
        initListener();
    }

    private void initListener() {
        mEt_searchUser.addTextChangedListener(new TextChange());

        mBtn_search.setOnClickListener(this);
        mIv_clear.setOnClickListener(this);

    }

    /**
     * 文本编辑监听
     */
    private class TextChange implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Reads the whole box text rather than the changed slice, so each keystroke sends a
            // search for the full current keyword.
            String key = mEt_searchUser.getText().toString();

            getChatuserList(key);

        }

        @Override
        public void afterTextChanged(Editable s) {

        }

    }


    private void initView() {

        TextView iv_title=(TextView)findViewById(R.id.tv_title);
         iv_title.setText("添加好友");


        View iv_back=findViewById(R.id.tv_back);
        iv_back.setOnClickListener(this);


        // 搜索框
        mEt_searchUser = (EditText) findViewById(R.id.et_searchUser);
        //搜索按钮
        mBtn_search = (Button) findViewById(R.id.btn_search);
        //清楚文字按钮
        mIv_clear = (ImageView) findViewById(R.id.iv_clear);


        // -------------------------------------recyclerview--------------------------------------------


        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        RecyclerViewUtil.setLayoutManagerLine(mRecyclerView,this);

        mRefreshLayout= (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {//listview刷新设置

            @Override
            public void onRefresh() {
                // Pull-to-refresh resets the page counter and runs the search again for the
                // current box text.
                ToastUtil.show("开始刷新");
                mCurrentPageNum=0;

                String key=mEt_searchUser.getText().toString();
                getChatuserList(key);

            }
        });

        musicAdapter = new ChatUserAdapter();
        mRecyclerView.setAdapter(musicAdapter);


        musicAdapter.setEnableLoadMore(false);//禁止自动加载更多

        // -------------------------------------recyclerview点击监听及加载监听--------------------------------------------
        // 子控件点击监听
        musicAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                if (view == null || position < 0) {
                    return;
                }

                // 获取被点击了的项
                ChatUserInfo itemInfo = musicAdapter.getItem(position);
            }

        });
        // 点击监听
        musicAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {//点击事件监听

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // BaseQuickAdapter.getItem returns null for a position outside its data, so this
                // check also covers a list that changed under the tap.
                ChatUserInfo itemInfo = musicAdapter.getItem(position);

                if (itemInfo == null || view == null) {
                    return;
                }
                UserDetailActivity.startActivity(SearchForAddFriendActivity.this, itemInfo.getChatUserNickName(),itemInfo.getChatUserLoginId());

            }
        });
        // 划到底部加载监听
        musicAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {//加载更多监听

            @Override
            public void onLoadMoreRequested() {
                mCurrentPageNum++;

                String key=mEt_searchUser.getText().toString();
                getChatuserList(key);


            }
        },mRecyclerView);

        // Initial load with an empty key: getChatuserList empties the list and ends load-more,
        // then still sends the request, so rows appear only if the server answers an empty keyword
        // with users.
        getChatuserList("");



    }


    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        int id = v.getId();

        switch (id) {
            case R.id.btn_search:// 搜索按钮
                hintKbTwo();// 隐藏软键盘
                String key=mEt_searchUser.getText().toString();
                getChatuserList(key);
                break;
            case R.id.iv_clear://清除文字按钮
                // Setting empty text fires TextChange.onTextChanged, which runs an empty-key
                // search and so clears the list too.
                mEt_searchUser.setText("");
                break;
            case R.id.tv_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 隐藏软键盘
     */
    @SuppressWarnings("deprecation")
    private void hintKbTwo() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard only when the input method is active and a focused view has a window
        // token, because hideSoftInputFromWindow needs that token.
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * 获取查询结果
     */
    public void getChatuserList(String key) {

        // A null or empty key first clears the list and ends load-more; the request below is sent
        // in either case.
        if(TextUtils.isEmpty(key)){
            musicAdapter.setNewData(new ArrayList<ChatUserInfo>());
            musicAdapter.loadMoreEnd();
        }

        // 开启刷新
        mRefreshLayout.setRefreshing(true);

        // 调用接口获取数据，总是请求第一页
        int pageNo = 0;
        int pageSize = 20;
        excuteGetChatuserList(key,pageNo,pageSize);


    }





    /**
     * 获取数据项目
     * @param keyWord 关键字
     * @param pageNo 当前页数
     * @param pageSize 分页大小
     */
    private void excuteGetChatuserList(String keyWord ,int pageNo , int pageSize) {

        LogUtils.e(TAG, "excuteGetSearchInfoList() keyWord=" + keyWord);
        OKHttpManager okHttpManager = OKHttpManager.getInstance();

        JSONObject paramJson = okHttpManager.buildRequstParamJson();
        try {
            // 关键字
            paramJson.put("searchKeyWord", keyWord);

            // 起始索引
            int startIndex = pageNo * pageSize ;

            // pageIndex carries an item offset, not a page number: page 2 with size 20 would send
            // 40, while the fixed page 0 here always sends 0.
            paramJson.put("pageIndex", startIndex);

            // 获取页面容量
            paramJson.put("pageSize", pageSize);

        } catch (JSONException e) {
            // If a put fails, the error is only printed and the request still goes out with the
            // fields added before the failure.
            e.printStackTrace();
        }

        // The parameters pass through RequRespUtil.encryptReqJson, and the string form of its
        // result becomes the form body of the Retrofit call.
        JSONObject jsonRequ = RequRespUtil.encryptReqJson(paramJson);
        Call<AppBean<AppData>> call = okHttpManager.getAppActionsApi().searchChatUserByKeyWord(okHttpManager.buildRequestFormBody(jsonRequ.toString()));

        // Recorded before enqueue, and even when call is null, so from here on every reply to an
        // earlier request is ignored.
        mLatestCall = call;
        if (call != null) {
            // Retrofit on Android runs the request off the main thread and delivers onResponse or
            // onFailure on the main thread, which lets those callbacks touch views directly.
            call.enqueue(this);
        }

    }

    @Override
    public void onResponse(Call<AppBean<AppData>> call, Response<AppBean<AppData>> response) {
        if (call != mLatestCall) {
            return;
        }

        AppBean<AppData> resp = response.body();

        // The spinner is stopped before the null-body check, so an empty HTTP body still ends the
        // refresh animation.
        mRefreshLayout.setRefreshing(false);

        if (resp == null) {
            return;
        }

        // "0000" is the success code; any other code passes retMsg and a fallback text to
        // ToastUtil.showError.
        if ("0000".equals(resp.retCode)) {
            if (resp.data != null) {
                //解析获取到的数据列表
                AppData appData = resp.data;
                // excuteRepsAppBean turns the response data into an AppDataDe whose
                // app_service_resp_de string holds the JSON read below.
                AppDataDe appDataDe = RequRespUtil.excuteRepsAppBean(appData, false);

                LogUtils.e(TAG, "data content =" + appDataDe.app_service_resp_de);


                // 用户列表
                String chatUserListContent = JsonParserManager.getContentFromJson(appDataDe.app_service_resp_de, "chatUserList");

                Gson gson = new Gson();
                // The anonymous TypeToken subclass keeps the List<ChatUserInfo> element type that
                // erasure would lose; a null string yields a null list, which the else branch
                // treats like an empty one.
                List<ChatUserInfo> ChatUserInfolist = gson.fromJson(chatUserListContent, new TypeToken<List<ChatUserInfo>>() {
                }.getType());
                if (ChatUserInfolist != null && ChatUserInfolist.size() > 0) {

                    musicAdapter.setNewData(ChatUserInfolist);

                }else {
                    // 没有用户
                    musicAdapter.setNewData(new ArrayList<ChatUserInfo>());
                    ToastUtil.show("该用户不存在");
                }

                // Ends load-more after every reply that carries data, whether or not users were
                // found.
                musicAdapter.loadMoreEnd();

            }

        } else {
            ToastUtil.showError(resp.retMsg, "网络错误");
        }

    }


    @Override
    public void onFailure(Call<AppBean<AppData>> call, Throwable t) {
        if (call != mLatestCall) {
            return;
        }

            // Only the latest call gets here; it logs the cause, shows a generic network error and
            // stops the spinner.
            LogUtils.d(TAG, "onFailure t=" + t.toString());
        ToastUtil.show("网络错误");

        mRefreshLayout.setRefreshing(false);
    }

}
