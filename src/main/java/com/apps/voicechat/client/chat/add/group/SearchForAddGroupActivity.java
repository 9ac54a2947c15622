/*
 * Screen that searches chat groups by key word, pages through the results and lets the user join
 * one. Typing, the search button and pull-to-refresh each reset the page counter to zero and call
 * getChatuserList. That method builds an encrypted request whose offset is page times page size,
 * and enqueues it with this activity as the callback. onResponse drops replies to anything but the
 * newest call, decodes the group list, hands it to the adapter with the current page, then
 * advances the page. Tapping a row's add button force-joins that group and, on success, opens its
 * chat and closes this screen.
 */
package com.apps.voicechat.client.chat.add.group;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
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
import com.apps.voicechat.client.activity.main.mi.bean.MiChatInfo;
import com.apps.voicechat.client.activity.main.mi.chat.MiChatActivity;
import com.apps.voicechat.client.app.AppAcountCache;
import com.apps.voicechat.client.base.swipe.BaseSwipeBackActivity;
import com.apps.voicechat.client.bean.AppBean;
import com.apps.voicechat.client.bean.AppData;
import com.apps.voicechat.client.bean.AppDataDe;
import com.apps.voicechat.client.bean.ChatGroupInfo;
import com.apps.voicechat.client.chat.group.CreateGroupActivity;
import com.apps.voicechat.client.manager.JsonParserManager;
import com.apps.voicechat.client.manager.net.ChatGroupController;
import com.apps.voicechat.client.net.OKHttpManager;
import com.apps.voicechat.client.net.RequRespUtil;
import com.apps.voicechat.client.util.EaseDialogUtil;
import com.apps.voicechat.client.util.LogUtils;
import com.apps.voicechat.client.util.ToastUtil;
import com.apps.voicechat.client.util.recycler.RecyclerViewUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchForAddGroupActivity extends BaseSwipeBackActivity implements View.OnClickListener , Callback<AppBean<AppData>> {
  /**
   * Zero-based page of the next request. It is reset to 0 for every new search and incremented
   * only after a successful response with data, so the load after the first asks for page 1.
   */
  private int mCurrentPageNum = 0 ;

  /** The most recent search request; responses from older requests are ignored. */
  private Call<AppBean<AppData>> mLatestCall ;

  private EditText  mEt_searchUser ;
  private Button  mBtn_search ;
  private ImageView  mIv_clear ;

  private RecyclerView mRecyclerView;
  private SwipeRefreshLayout mRefreshLayout;

  /**
   * Shows the search results; its add-button child clicks trigger forceJoin.
   */
  private ChatGroupInfoAdapter musicAdapter ;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_search_for_add_friend) ;

    initView() ;
    initListener() ;

    // The header's right-hand text acts as a create-group button, dispatched through onClick by
    // its id.
    TextView tv_right = (TextView) findViewById(R.id.tv_right);
    tv_right.setText("创建");
    tv_right.setVisibility(View.VISIBLE);
    tv_right.setOnClickListener(this);
  }

  private void initListener() {
    // 输入框的text改变监听
    mEt_searchUser.addTextChangedListener(new TextChange()) ;
    mBtn_search.setOnClickListener(this);
    mIv_clear.setOnClickListener(this);
  }

  private void initView() {

    TextView tv_title = (TextView) findViewById(R.id.tv_title);
    tv_title.setText("聊天群");
    View tv_back = findViewById(R.id.tv_back);
    tv_back.setOnClickListener(this);


    mEt_searchUser = (EditText) findViewById(R.id.et_searchUser) ;
    mBtn_search = (Button) findViewById(R.id.btn_search) ;
    mIv_clear = (ImageView) findViewById(R.id.iv_clear) ;

    mRecyclerView = (RecyclerView) this.findViewById(R.id.recycler_view);
    RecyclerViewUtil.setLayoutManagerLine(mRecyclerView,this);

    mRefreshLayout = (SwipeRefreshLayout) this.findViewById(R.id.refresh_layout);
    // Pull-to-refresh restarts the current key word from page 0.
    mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override public void onRefresh() {
        ToastUtil.show("开始刷新");
        mCurrentPageNum = 0 ;
        String searchkey = mEt_searchUser.getText().toString() ; ;
        getChatuserList(searchkey);
      }
    });

    musicAdapter = new ChatGroupInfoAdapter(this);
    mRecyclerView.setAdapter(musicAdapter);
    musicAdapter.setEnableLoadMore(false);
    musicAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
      @Override
      public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Guards against a missing view or negative position before reading the row.
        if(view == null || position < 0)return ;
        ChatGroupInfo chatGroupInfo = musicAdapter.getItem(position);
        // The tapped row's group id is all forceJoin needs; the server reply supplies the name and
        // avatar for the chat screen.
        long gid = chatGroupInfo.getChatGroupGid();
        forceJoin(gid);
      }
    });

    musicAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
      }
    });
    musicAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
      @Override public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        ChatGroupInfo chatGroupInfo = musicAdapter.getItem(position);
        if(null == chatGroupInfo)return false ;
        // Only app managers get the confirm dialog. Returning false in every case reports the long
        // press as not consumed.
        if(AppAcountCache.isAppManager()){ //管理员 才能下线
          EaseDialogUtil.showConfirmDialog(SearchForAddGroupActivity.this, chatGroupInfo.getChatGroupName() + "\n是否下线？", new View.OnClickListener() {
            @Override public void onClick(View view) {
            }
          });
        }

        return false;
      }
    });

    musicAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
      @Override
      public void onLoadMoreRequested() {

        String searchkey = mEt_searchUser.getText().toString() ; ;
        getChatuserList(searchkey);
      }
    },mRecyclerView);

    // Initial load: page 0 with no key word, fired as soon as the screen is built.
    getChatuserList(null);

  }

  /**
   * A non-null group in the success callback opens MiChatActivity with its gid, name and avatar,
   * and finishes this screen so back does not return to the search. A null group or the error
   * callback only shows a toast and leaves the screen open.
   */
  private void forceJoin(long chatGroupGid) {
    ChatGroupController.getInstance().excuteForceJoinChatGroupInfo(chatGroupGid, new ChatGroupController.ChatGroupInfoListener() {
      @Override public void onUpdateChatGroupInfoSuccess(ChatGroupInfo chatGroupInfo) {
        if(chatGroupInfo != null) {
          MiChatInfo miChatInfo = new MiChatInfo(chatGroupInfo.getChatGroupGid(),chatGroupInfo.getChatGroupName(),chatGroupInfo.getChatGroupAvatar());
          MiChatActivity.startActivity(SearchForAddGroupActivity.this,miChatInfo);
          SearchForAddGroupActivity.this.finish();
        }else {
          ToastUtil.show("加入失败，请稍后尝试");
        }
      }

      @Override public void onUpdateChatGroupInfoError(String error) {
        ToastUtil.show("网络错误，请稍后尝试");
      }
    });
  }




  // TextChange 的监听
  private class TextChange implements TextWatcher {

    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Fires on every change, including setText("") from the clear button, so each keystroke starts
     * its own request; mLatestCall makes only the last reply count.
     */
    @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
      // 新的关键字从第一页开始搜索
      mCurrentPageNum = 0 ;
      String searchkey = mEt_searchUser.getText().toString() ; ;
      getChatuserList(searchkey);
    }

    @Override public void afterTextChanged(Editable s) {

    }
  }

  @Override public void onClick(View view) {
    switch (view.getId()){
      case R.id.btn_search://搜索
        // 关闭软键盘
        hintKbTwo() ;

        mCurrentPageNum = 0 ;
        String text = mEt_searchUser.getText().toString();
        getChatuserList(text);
        break;
      case R.id.iv_clear://清除搜索框内容
        // Clearing goes through the TextWatcher, which triggers an empty-key search from page 0.
        mEt_searchUser.setText("");
        break ;
      case R.id.tv_back://返回
        finish();
        break ;
      case R.id.tv_right://创建
        startActivity(new Intent(this, CreateGroupActivity.class));
        break ;
    }

  }

  // 关闭软键盘
  private void hintKbTwo() {
    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    // The keyboard is hidden only when the input method is active and a focused view exists,
    // because hideSoftInputFromWindow needs the window token of that view.
    if (imm.isActive() && getCurrentFocus()  != null) {
      if (getCurrentFocus().getWindowToken() != null) {
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
      }
    }
  }

  public void getChatuserList(String searchKey){

    // The spinner stays on until the newest call answers or fails, since replies to older calls
    // return before turning it off.
    mRefreshLayout.setRefreshing(true);
    // Fixed page size of 20 rows.
    int pageSize = 20 ;
    excuteGetChatuserList(searchKey,mCurrentPageNum,pageSize) ;

  }
  // 按关键字搜索聊天群列表
  private void excuteGetChatuserList(String keyWord,int pageIndex,int pageSize){

    LogUtils.e(TAG,"excuteGetSearchInfoList() keyWord="+keyWord);

    final OKHttpManager instance = OKHttpManager.getInstance();

    final JSONObject jsobj = instance.buildRequstParamJson();
    try {
      jsobj.put("searchKeyWord", keyWord);
      // pageIndex carries a row offset, not a page number: page 2 with size 20 sends 40.
      jsobj.put("pageIndex", pageIndex*pageSize);
      jsobj.put("pageSize", pageSize);

    } catch (JSONException e) {
      e.printStackTrace();
    }

    // The parameters are encrypted and sent as the form body; the reply is decoded with
    // RequRespUtil.excuteRepsAppBean in onResponse.
    JSONObject encryptObj = RequRespUtil.encryptReqJson(jsobj);  //加密请求数据

    Call<AppBean<AppData>> call = instance.getAppActionsApi().searchChatGroupByKeyWord(instance.buildRequestFormBody(encryptObj.toString()));
    // Recorded before enqueue so the callback's identity check can tell this call from earlier
    // ones still in flight.
    mLatestCall = call ;
    if(call != null) call.enqueue(this);

  }


  @Override public void onResponse(Call<AppBean<AppData>> call, Response<AppBean<AppData>> response) {
    if(call != mLatestCall) return ;
    AppBean<AppData> appBean = response.body() ;
    // The refresh indicator is cleared before the body check, so an empty body still stops it.
    mRefreshLayout.setRefreshing(false);
    if(null == appBean){
      return ;
    }

    // Only a retCode of "0000" is handled as success; any other code shows retMsg, with a generic
    // fallback text passed to ToastUtil.showError.
    if("0000".equals(appBean.retCode)){
      if(null != appBean.data){
        AppDataDe appDataDe = RequRespUtil.excuteRepsAppBean(appBean.data, false);
        LogUtils.e(TAG,"data content ="+appDataDe.app_service_resp_de);

        // The decrypted body is JSON whose chatGroupList field holds the array that Gson parses
        // into ChatGroupInfo objects.
        String listJ = JsonParserManager.getContentFromJson(appDataDe.app_service_resp_de,"chatGroupList");

        Gson gson = new Gson();
        List<ChatGroupInfo> list = gson.fromJson(listJ, new TypeToken<List<ChatGroupInfo>>(){}.getType());

        // The page passed in is the one just requested; it is incremented afterwards so the next
        // request asks for the following page.
        RecyclerViewUtil.setAdapterData(list,mCurrentPageNum,musicAdapter);
        mCurrentPageNum ++ ;
      }

    }else{
      ToastUtil.showError(appBean.retMsg,"网络错误") ;
    }

  }

  @Override public void onFailure(Call<AppBean<AppData>> call, Throwable t) {
    LogUtils.d(TAG,"onFailure t="+t.toString());
    // Failures of superseded calls are logged but otherwise ignored, so they neither toast nor
    // stop the spinner of the newer request.
    if(call != mLatestCall) return ;
    ToastUtil.show("网络错误");
    mRefreshLayout.setRefreshing(false);
  }
}
