/*
 * Shows one channel of background music as a paged list and lets the user preview tracks, bookmark
 * them into a locally stored collection, or return one to BackgroundMusicActivity. The list comes
 * from the server for ordinary channel codes, or from the JSON string "musicCollectionList" in
 * PersistTool when the code is 101. Loading starts in onLazyLoad, continues through load-more and
 * pull-to-refresh, and lands in onResponse, which fills or extends the adapter. Taps on a row
 * drive the shared MediaPlayerManager singleton, with mMusicInfoPlaying and mLayoutPlaying
 * tracking the current row. Bookmark changes are posted on EventBus so that every registered
 * instance reloads.
 */
package com.apps.voicechat.client.activity.backmusic;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.apps.voicechat.client.R;
import com.apps.voicechat.client.app.AppAcountCache;
import com.apps.voicechat.client.base.BaseFragment;
import com.apps.voicechat.client.bean.AppBean;
import com.apps.voicechat.client.bean.AppData;
import com.apps.voicechat.client.bean.AppDataDe;
import com.apps.voicechat.client.bean.MusicInfo;
import com.apps.voicechat.client.manager.JsonParserManager;
import com.apps.voicechat.client.manager.down.DownLoadObserver;
import com.apps.voicechat.client.manager.down.DownloadManager;
import com.apps.voicechat.client.manager.play.AudioInfo;
import com.apps.voicechat.client.manager.play.MediaPlayerManager;
import com.apps.voicechat.client.net.OKHttpManager;
import com.apps.voicechat.client.net.RequRespUtil;
import com.apps.voicechat.client.util.EaseDialogUtil;
import com.apps.voicechat.client.util.LogUtils;
import com.apps.voicechat.client.util.PersistTool;
import com.apps.voicechat.client.util.PhoneManager;
import com.apps.voicechat.client.util.ToastUtil;
import com.apps.voicechat.client.view.MusicButton;
import com.apps.voicechat.client.view.editpop.HomePopData;
import com.apps.voicechat.client.view.editpop.HomePopWindow;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 *
 * 背景音乐组件入口
 */

public class BackgroundMusicFragment extends BaseFragment implements View.OnClickListener,
        Callback<AppBean<AppData>>, HomePopWindow.HomePopWindowListener{
    /**
     * Bundle key for the channel code; initView falls back to 101 (the collection list) when it is
     * absent.
     */
    public final static String PARAM_CHANNEL_CODE = "PARAM_CHANNEL_CODE";
    public RecyclerView mRecyclerView;

    private BackgroundMusicAdapter musicAdapter;

    /**
     * Row view of mMusicInfoPlaying, kept so its buttons and animation can be reset when another
     * row starts or the fragment pauses.
     */
    private View mLayoutPlaying;

    /**当前正在播放的音乐*/
    private MusicInfo mMusicInfoPlaying;

    /**分页加载，单页加载数量*/
    private final static int mPageSize = 10;
    /**当前加载的页码*/
    private int mLoadingPageNum = 0;

    /**最大页数*/
    private final static int mMaxPageNum = 4;
    /**音乐渠道编码，101 为收藏列表*/
    private int mMusicChannelCode;

    private SwipeRefreshLayout mSwipeRefreshLayout; //刷新

    @Override
    public int getLayoutId() {
        return R.layout.fragment_background_music;
    }

    @Override
    public void initView(View view) {
        // Without arguments the fragment behaves as the collection channel.
        mMusicChannelCode = getArguments() != null ? getArguments().getInt(PARAM_CHANNEL_CODE, 101) : 101;
        // The guard matters because EventBus throws if the same subscriber is registered twice,
        // and initView can run more than once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        musicAdapter = new BackgroundMusicAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(musicAdapter);
        musicAdapter.setEnableLoadMore(true);

        //设置adapter行某个控件监听事件
        musicAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if(view != null && position >= 0) {
                    MusicInfo music = musicAdapter.getItem(position);
                    // The bookmark toggle keys its persisted flag by musicId, so the state
                    // survives reloads and is shared by all channels showing the same track.
                    if(view.getId() == R.id.tv_collection) {
                        music.musicSelected = !music.musicSelected;
                        boolean isCollection = PersistTool.getBoolean("musicIsCollection" + music.musicId, false);
                        view.findViewById(R.id.tv_collection).setSelected(!isCollection);
                        addOrDeleteCollectionMusic(music, !isCollection); //添加或删除音乐收藏列表
                        PersistTool.saveBoolean("musicIsCollection" + music.musicId, !isCollection);
                        // Posting the fragment object itself reaches onRefreshEvent in every
                        // registered instance, so each one reloads page 0 and the collection tab
                        // picks up the change.
                        EventBus.getDefault().post(BackgroundMusicFragment.this);

                    }else if(view.getId() == R.id.tv_use) {
                        FragmentActivity actyivity = getActivity();
                        if(actyivity != null && actyivity instanceof BackgroundMusicActivity) {
                            // The file path is only set after startPlay's download completes, so a
                            // track that was never played cannot be returned yet.
                            if(music == null || TextUtils.isEmpty(music.musicMp3File)) {
                                ToastUtil.show("正在加载中，请稍后");
                            }else {
                                ((BackgroundMusicActivity)actyivity).setResultFinish(music);
                            }
                        }
                    }
                }
            }

        });

        //设置adapter行监听事件
        musicAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MusicInfo music = musicAdapter.getItem(position);

                // On tap, the row first shows its bookmark and use buttons and hides the duration,
                // then one of three branches runs depending on which track was playing.
                if(music == null || view == null) {
                    return;
                }
                view.findViewById(R.id.tv_collection).setVisibility(View.VISIBLE);
                boolean isCollection = PersistTool.getBoolean("musicIsCollection" + music.musicId, false);
                view.findViewById(R.id.tv_collection).setSelected(isCollection);

                view.findViewById(R.id.tv_use).setVisibility(View.VISIBLE);
                view.findViewById(R.id.tv_time).setVisibility(View.GONE);

                /**播放界面切换，其他item变成初始样式*/
                if(mMusicInfoPlaying == null){
                    // Nothing has been tapped yet in this fragment, so any player state left over
                    // from elsewhere is stopped before a fresh start.
                    MediaPlayerManager.getInstance().stop();
                    startPlay(music, view, false);

                }else if(mMusicInfoPlaying != music){
                    // The tapped track differs from the current one (a reference comparison), so
                    // the old row reverts to its idle look before the new track starts.
                    mLayoutPlaying.findViewById(R.id.tv_collection).setVisibility(View.GONE);
                    mLayoutPlaying.findViewById(R.id.tv_use).setVisibility(View.GONE);
                    mLayoutPlaying.findViewById(R.id.tv_time).setVisibility(View.VISIBLE);
                    mLayoutPlaying.findViewById(R.id.tv_start).setSelected(false);
                    ( (MusicButton)mLayoutPlaying.findViewById(R.id.music_logo)).stopMusic();
                    MediaPlayerManager.getInstance().pause();
                    startPlay(music, view, false);

                }else{
                    // Same row tapped again: it pauses if playing; otherwise it calls startPlay
                    // with ischushi true, which resumes through restart instead of reloading the
                    // file.
                    if(MediaPlayerManager.getInstance().isPlaying()){
                        MediaPlayerManager.getInstance().pause();
                        view.findViewById(R.id.tv_start).setSelected(false);
                        ( (MusicButton)view.findViewById(R.id.music_logo)).playPause();

                    }else{
                        startPlay(music, view, true);
                    }
                }
                // Recorded after every branch, so the next tap compares against this row.
                mMusicInfoPlaying = music;
                mLayoutPlaying = view;
            }
        });

        //管理员长按事件
        musicAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {

                // The popup only opens when AppAcountCache.hasThePermission(128) is true;
                // otherwise the long press is consumed and does nothing.
                boolean checkISManger = AppAcountCache.hasThePermission(128);
                if(checkISManger){
                    LogUtils.e(TAG,"musicAdapter checkISManger = true");

                    MusicInfo music = musicAdapter.getItem(position);
                    BackgroundMusicActivity activity = (BackgroundMusicActivity)getActivity();

                    // The tag carries the MusicInfo to onEditItemClick, which reads it back from
                    // HomePopWindow's parent view.
                    view.setTag(music);
                    HomePopWindow.getInstance().setListViewPostion(position);
                    HomePopWindow.getInstance().showPopWindow(6,
                            view, (int)activity.getRawX(), (int)activity.getRawY(), BackgroundMusicFragment.this);

                }
                // Returning true even without permission consumes the long press, so the normal
                // item click does not fire as well.
                return true;
            }
        });

        //分页
        musicAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is advanced before loading, so onResponse sees the new number and
                // appends instead of replacing.
                mLoadingPageNum++;
                loadAllData();
            }
        }, mRecyclerView);

        //刷新
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mLoadingPageNum = 0;
                loadAllData();
                // Two seconds after starting the reload, the spinner is hidden and the success
                // toast is shown whatever the request returned; onResponse and onFailure may
                // already have hidden it.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mSwipeRefreshLayout.setRefreshing(false);
                        ToastUtil.show("刷新成功");
                    }
                }, 2000);
            }
        });

        // Only server channels show the spinner on entry, because the collection list loads
        // locally and never calls onResponse to hide it.
        if(mMusicChannelCode != 101){
            mSwipeRefreshLayout.setRefreshing(true);
        }
    }

    /*
    * 切换Fragment
    **/
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtils.e(TAG,"setUserVisibleHint() isVisibleToUser="+isVisibleToUser);
        // Switching away in a pager stops playback so two tabs never play together.
        if(!isVisibleToUser){
            onMusicPause();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        onMusicPause();
    }

    /**
     * Installs a player listener that loops the track, then has DownloadManager fetch or look up
     * the file; playback starts only in the completion callback. When ischushi is true the already
     * loaded file resumes through restart, otherwise start loads the downloaded path.
     */
    private void startPlay(MusicInfo music, View view, boolean ischushi){
        if(music == null || view == null){
            return;
        }

        // Replacing the listener on the singleton means only the latest startPlay call gets player
        // events.
        MediaPlayerManager.getInstance().setAudioPlayerListener(new MediaPlayerManager.AudioPlayerListener() {
            @Override
            public void onPlayStart() {
                MediaPlayerManager.getInstance().setVolume(1.0f);
            }

            @Override
            public void onPlayLoading() {

            }

            @Override
            public void onPlayPrepared(boolean isPrepared) {

            }

            @Override
            public void onPlayPause() {

            }

            @Override
            public void onProgress(long playTime, long remainTime, int percent) {

            }

            @Override
            public void OnSeekComplete() {

            }

            @Override
            public void onPlayFinish() {
                // On finish the track seeks to 0 and restarts, so a preview loops until it is
                // paused.
                MediaPlayerManager.getInstance().seekTo(0);
                MediaPlayerManager.getInstance().restart();
            }

            @Override
            public void onPlayError() {

            }
        });
        /**下载或从映射关系中获取已下载文件信息*/
        DownloadManager.getInstance().downloadOrGetOK(music.musicFileUrl, new DownLoadObserver() {
            /**下载完成后,回调至此*/
            @Override
            public void onComplete() {
                // Stores the local path on the MusicInfo, which is what lets the use button return
                // the track.
                if (downloadInfo != null) {
                    AudioInfo info = new AudioInfo();
                    /**音乐播放的绝对路径，在内存SD卡中的路径*/
                    String filePath = downloadInfo.getPath();
                    music.musicMp3File = filePath;

                    info.setFilePath(filePath);
                    // With ischushi true only restart is called, so info is built but not passed
                    // to the player.
                    if (ischushi) {
                        MediaPlayerManager.getInstance().restart();

                    }else{
                        MediaPlayerManager.getInstance().start(info);
                    }

                    view.findViewById(R.id.tv_start).setSelected(true);
                    ((MusicButton)view.findViewById(R.id.music_logo)).playMusic();
                }
            }

        });


    }

    /**
     * Pauses the shared player and returns the last played row's controls to the stopped state;
     * safe to call before any row was tapped because mLayoutPlaying is null-checked.
     */
    private void onMusicPause(){
        MediaPlayerManager.getInstance().pause();
        if(mLayoutPlaying != null){
            mLayoutPlaying.findViewById(R.id.tv_start).setSelected(false);
            ((MusicButton)mLayoutPlaying.findViewById(R.id.music_logo)).stopMusic();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }

    }

    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        // Every visible load starts again from the first page.
        mLoadingPageNum = 0;
        loadAllData();
    }


    /**
     * 添加或删除收藏音乐
     */
    public static void addOrDeleteCollectionMusic(MusicInfo music, boolean isAdd) {
         // Keeps the whole collection as one JSON array under "musicCollectionList", read, changed
         // and rewritten on each call. Adding appends the track at the end, even if an entry with
         // the same musicId is already present. Removing drops only the first entry whose musicId
         // matches; if nothing is stored, nothing is written.
         if (music == null) {
             return;
        }
        Gson gson = new Gson();
        if(isAdd) {
            String data = PersistTool.getString("musicCollectionList", null);
            if(!TextUtils.isEmpty(data)) {
                List<MusicInfo> list = gson.fromJson(data, new TypeToken<List<MusicInfo>>() {
                }.getType());
                list.add(music);
                PersistTool.saveString("musicCollectionList", gson.toJson(list));

            }else {
                List<MusicInfo> list = new ArrayList<MusicInfo>();
                list.add(music);
                PersistTool.saveString("musicCollectionList", gson.toJson(list));
            }
        }else {
            String data = PersistTool.getString("musicCollectionList", null);
            if(!TextUtils.isEmpty(data)) {
                List<MusicInfo> list = gson.fromJson(data, new TypeToken<List<MusicInfo>>() {
                }.getType());
                // Breaking right after remove avoids continuing the for-each over a list that was
                // just modified.
                for(MusicInfo item : list){
                    if(item.musicId == music.musicId){
                        list.remove(item);
                        break;
                    }
                }
                PersistTool.saveString("musicCollectionList", gson.toJson(list));
            }
        }
    }

    /**
     * 收藏频道读取本地收藏列表，其他频道从服务器获取该频道下的音乐
     */
    private void loadAllData(){

        // The collection channel reads the local list and ends load-more immediately, since it is
        // never paged.
        if(mMusicChannelCode == 101){
            String musicCollectionList = PersistTool.getString("musicCollectionList", null);
            if(!TextUtils.isEmpty(musicCollectionList)){
                Gson gson = new Gson();
                List<MusicInfo> list = gson.fromJson(musicCollectionList, new TypeToken<List<MusicInfo>>() {
                }.getType());
                if(musicAdapter != null && list.size() > 0) {
                    musicAdapter.setNewData(list);
                    musicAdapter.loadMoreEnd();
                }else{
                    musicAdapter.setNewData(list);
                    musicAdapter.setEmptyView(R.layout.layout_no_data_view);
                }
            }else {
                musicAdapter.setEmptyView(R.layout.layout_no_data_view);
            }
        }else{
            // Server channels request one page: for example page 2 gives pageIndex 20 and pageSize
            // 10.
            if (PhoneManager.getInstance().checkNetworkEnable()) {

                LogUtils.e(TAG, "loadAllData() mMusicChannelCode="+mMusicChannelCode);

                OKHttpManager okHttpManager = OKHttpManager.getInstance();
                JSONObject jSONObject = okHttpManager.buildRequstParamJson();

                try {
                    jSONObject.put("musicType",mMusicChannelCode);//音乐类型
                    jSONObject.put("pageIndex", mLoadingPageNum * mPageSize);//开始下标
                    jSONObject.put("pageSize", mPageSize);//每页数量
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The parameter JSON is encrypted by RequRespUtil before it is wrapped as the form
                // body of getMusicList.
                JSONObject params = RequRespUtil.encryptReqJson(jSONObject);

                Call<AppBean<AppData>> repos = okHttpManager.getAppActionsApi().getMusicList(
                        okHttpManager.buildRequestFormBody(params.toString()));

                if (repos != null) {
                    // The request runs asynchronously, and the result goes to onResponse or
                    // onFailure on this fragment.
                    repos.enqueue(this);
                }
            } else {
                ToastUtil.show("网络错误，请检查网络");
            }
        }
    }

    @Override
    public void onResponse(Call<AppBean<AppData>> call, Response<AppBean<AppData>> response) {
        // The spinner and progress dialog are dismissed first, so they close even when the
        // response is later rejected.
        mSwipeRefreshLayout.setRefreshing(false);
        EaseDialogUtil.destoryDialog(mProgressDialog);

        if (!response.isSuccessful()) {
            LogUtils.e(TAG, "onResponse error code=" + response.code() + response.errorBody());
            return;
        }
        AppBean<AppData> resp = response.body();
        if(resp == null){
            return;
        }
        // Only a retCode of "0000" is parsed; any other code shows retMsg as a toast.
        if("0000".equals(resp.retCode)){
            LogUtils.e(TAG, "userType=" );
            if(resp.data != null) {

                /**统一处理接收相应参数*/
                AppDataDe appBeanDe = RequRespUtil.excuteRepsAppBean(resp.data,false);
                // The data is decoded by RequRespUtil and the "musicList" array is taken from the
                // decoded JSON before Gson turns it into MusicInfo objects.
                LogUtils.e(TAG, "app_service_resp_de="+appBeanDe.app_service_resp_de);

                /**对应接口的自身业务参数集合*/
                String musicInfoList = JsonParserManager.getContentFromJson(appBeanDe.app_service_resp_de,"musicList");

                Gson gson = new Gson();
                List<MusicInfo> list = gson.fromJson(musicInfoList, new TypeToken<List<MusicInfo>>() {
                }.getType());
                if(musicAdapter != null) {
                    // A page shorter than mPageSize ends load-more while mLoadingPageNum is below
                    // 4; for example 7 items on page 0 gives loadMoreEnd, and a full page of 10
                    // gives loadMoreComplete.
                    if(list != null && list.size() < mPageSize && mMaxPageNum > mLoadingPageNum){ //缓存的数据一共只有的条数
                        musicAdapter.loadMoreEnd();
                    }else{
                        musicAdapter.loadMoreComplete();
                    }
                    // Page 0 replaces the list, or shows the empty view when nothing came back;
                    // later pages are appended.
                    if(mLoadingPageNum == 0) {
                        if(list != null && list.size() > 0) {
                            musicAdapter.setNewData(list);
                        }else {
                            musicAdapter.setEmptyView(R.layout.layout_no_data_view);
                            ToastUtil.show("无数据");
                        }
                    }else{
                        musicAdapter.addData(list);
                    }
                }
            }
        }else{
            ToastUtil.show(resp.retMsg);
        }
    }

    @Override
    public void onFailure(Call<AppBean<AppData>> call, Throwable t) {
        // A failed call also hides the spinner, but the page counter keeps its advanced value.
        mSwipeRefreshLayout.setRefreshing(false);
        ToastUtil.show("网络错误，请检查网络，重试");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)//在ui线程执行
    public void onRefreshEvent(BackgroundMusicFragment list) {
            // The event argument is unused; any posted BackgroundMusicFragment triggers a full
            // reload from page 0.
            mLoadingPageNum = 0;
            loadAllData();

    }

    @Override
    public void onDestroy() {
        // Unregistering here pairs with the registration in initView, so a destroyed fragment no
        // longer receives refresh events.
        EventBus.getDefault().unregister(this);
        super.onDestroy();

    }



    @Override
    public void onEditItemClick(View itemView, int position, int whichItem,String string) {
        //获取 item的view中的 参数
       Object tag = HomePopWindow.getInstance().getParentView().getTag();
       // The tag is only a MusicInfo when the popup was opened by the long-press handler above, so
       // other tags are ignored.
       if(tag!=null){
           if(tag instanceof MusicInfo){
               MusicInfo musicInfo=( MusicInfo)tag;

               // The author action currently shows the track's usage count as a toast.
               if(whichItem==HomePopData.ACTION_TO_OPEN_AUTHOR){
                   ToastUtil.show("go author id="+musicInfo.getMusicUsedTimes());
               }else if(whichItem==HomePopData.ACTION_TO_OPEN_PLAY){

               }else if(whichItem==HomePopData.ACTION_CHAT_COLLECTION_DELETE){
                   EaseDialogUtil.showConfirmDialog( getActivity(), "确定删除吗？", new View.OnClickListener() {
                       @Override
                       public void onClick(View arg0) {
                       }
                   } );
               }
           }
       }

    }
}
