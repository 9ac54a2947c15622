/*
 * Lists the music channels from a string array; tapping one fetches that station's first page of
 * programmes, and a good reply replaces the programme list and starts at its first item. Playback
 * runs in WlMusicService: the first programme starts the service with its url as an intent extra,
 * and later ones go as EventBus commands. Service events move the seek bar, time text, loading bar
 * and play label, and a completion event moves on to the next programme. mProgramIndex stays -1
 * until a list has loaded, and the play, next and seek handlers check it first.
 */
package com.dorrolix.wlmusic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.apps.voicechat.client.R;
import com.apps.voicechat.client.base.BaseActivity;
import com.apps.voicechat.client.bean.AppBean;
import com.apps.voicechat.client.bean.AppData;
import com.apps.voicechat.client.bean.AppDataDe;
import com.apps.voicechat.client.bean.MusicChannelInfo;
import com.apps.voicechat.client.bean.MusicInfo;
import com.apps.voicechat.client.manager.JsonParserManager;
import com.apps.voicechat.client.manager.StatusBarUtil;
import com.apps.voicechat.client.net.OKHttpManager;
import com.apps.voicechat.client.net.RequRespUtil;
import com.apps.voicechat.client.util.CMStringFormat;
import com.apps.voicechat.client.util.LogUtils;
import com.apps.voicechat.client.util.PhoneManager;
import com.apps.voicechat.client.util.ToastUtil;
import com.dorrolix.wlmusic.beans.WlEventBusBeanWl;
import com.dorrolix.wlmusic.beans.WlSeekBeanWl;
import com.dorrolix.wlmusic.beans.WlTimeBean;
import com.dorrolix.wlmusic.service.WlMusicService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * FM screen: the stations are the server's music channels (R.array.music_type_lists, without the
 * local favourites channel 101). Picking a station loads its programmes (getMusicList) and plays
 * them one after another, round the list, through WlMusicService: commands go out and the player's
 * state comes back as WlEventBusBeanWl events. Playing ends with the screen.
 */
public class WlHomeActivity extends BaseActivity implements Callback<AppBean<AppData>> {
    private static final String TAG = "WlHomeActivity";
    private static final int FAVOURITES_CHANNEL_CODE = 101;
    /**
     * Only page 0 of this size is ever requested, so a station plays at most this many programmes
     * before it goes round.
     */
    private static final int PAGE_SIZE = 20;

    private ListView mChannelListView;
    private TextView mTvName;
    private TextView mTvTime;
    private TextView mTvPlay;
    private ProgressBar mPbLoading;
    private SeekBar mSeekBar;

    private final List<MusicChannelInfo> mChannels = new ArrayList<>();
    /**
     * -1 until a station is tapped or the play button picks one; it is kept when loading fails, so
     * a later play, while nothing has loaded, retries the same station.
     */
    private int mChannelIndex = -1;
    /**
     * The latest programme-list request; onResponse and onFailure drop replies from any other
     * call.
     */
    private Call<AppBean<AppData>> mCall;
    private List<MusicInfo> mPrograms = new ArrayList<>();
    /**
     * -1 while no programme list has loaded; after that it is always a valid index into mPrograms.
     */
    private int mProgramIndex = -1;
    private boolean mServiceStarted;
    /**
     * Changed only by type 4103 events; the play button posts its negation, so true sends a resume
     * and false sends a pause.
     */
    private boolean mIsPaused = true;
    /**
     * True while the user drags the seek bar, so 4097 time events do not move the thumb under the
     * finger.
     */
    private boolean mIsSeeking;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wl_home);
        StatusBarUtil.setLightMode(this);
        ((TextView) findViewById(R.id.tv_title)).setText("FM电台");
        findViewById(R.id.tv_back).setOnClickListener(this);
        mTvName = findViewById(R.id.tv_fm_name);
        mTvTime = findViewById(R.id.tv_fm_time);
        mTvPlay = findViewById(R.id.tv_fm_play);
        mPbLoading = findViewById(R.id.pb_fm_loading);
        mSeekBar = findViewById(R.id.sb_fm_progress);
        mChannelListView = findViewById(R.id.lv_fm_channels);
        mTvPlay.setOnClickListener(this);
        findViewById(R.id.tv_fm_next).setOnClickListener(this);

        initChannels();
        List<String> names = new ArrayList<>();
        for (MusicChannelInfo channel : mChannels) {
            names.add(channel.getTitle());
        }
        mChannelListView.setAdapter(new ArrayAdapter<String>(this, R.layout.item_wl_channel, R.id.tv_channel_name, names));
        mChannelListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectChannel(position);
            }
        });
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    mTvTime.setText(formatTime(progress, seekBar.getMax()));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mIsSeeking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mIsSeeking = false;
                // No seek is sent before a list has loaded; the bar's max and progress come from
                // the 4097 times, so the position sent is in the same unit as those times.
                if (mProgramIndex >= 0) {
                    EventBus.getDefault().post(new WlEventBusBeanWl(4104, new WlSeekBeanWl(seekBar.getProgress())));
                }
            }
        });
        EventBus.getDefault().register(this);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    /**
     * Entries are "title-code"; the favourites channel and malformed entries are left out.
     */
    private void initChannels() {
        String[] musicTypeLists = getResources().getStringArray(R.array.music_type_lists);
        for (String str : musicTypeLists) {
            if (TextUtils.isEmpty(str) || !str.contains("-")) {
                continue;
            }
            // For example "Rock-12" gives title "Rock" and code 12; only the code is trimmed, and
            // a code that is not a number is logged and the entry skipped.
            String[] args = str.split("-");
            try {
                int code = Integer.parseInt(args[1].trim());
                if (code != FAVOURITES_CHANNEL_CODE) {
                    mChannels.add(new MusicChannelInfo(args[0], code));
                }
            } catch (NumberFormatException e) {
                LogUtils.e(TAG, "bad channel " + str);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_fm_play:
                if (mProgramIndex < 0) {
                    // Nothing playing yet: the first station.
                    if (mChannels.size() > 0) {
                        // Reuses the last tapped station if there is one, for example after a
                        // failed load, and otherwise station 0.
                        selectChannel(mChannelIndex >= 0 ? mChannelIndex : 0);
                    } else {
                        ToastUtil.show("暂无电台");
                    }
                } else {
                    // Sends the opposite of the known state: while paused (true) this posts false,
                    // which type 4101 reads as resume. The label changes only when the service
                    // answers with 4103.
                    EventBus.getDefault().post(new WlEventBusBeanWl(4101, !mIsPaused));
                }
                break;
            case R.id.tv_fm_next:
                if (mProgramIndex < 0) {
                    ToastUtil.show("请先选择电台");
                } else {
                    // playProgram wraps the index, so next on the last programme goes to the
                    // first.
                    playProgram(mProgramIndex + 1);
                }
                break;
        }
    }

    private void selectChannel(int position) {
        if (position < 0 || position >= mChannels.size()) {
            return;
        }
        mChannelIndex = position;
        // The station is marked and remembered before the network check, so an offline tap still
        // selects it for a later play.
        mChannelListView.setItemChecked(position, true);
        if (!PhoneManager.getInstance().checkNetworkEnable()) {
            ToastUtil.show("网络错误，请检查网络");
            return;
        }
        // Cancelling the earlier request makes its onFailure return early; a reply already on its
        // way is dropped by the call != mCall check.
        if (mCall != null) {
            mCall.cancel();
        }
        mTvName.setText(mChannels.get(position).getTitle() + " · 加载中…");
        mPbLoading.setVisibility(View.VISIBLE);

        OKHttpManager okHttpManager = OKHttpManager.getInstance();
        // The common request JSON gets the station code and the first page, then goes through
        // RequRespUtil.encryptReqJson before being sent as a form body.
        JSONObject jSONObject = okHttpManager.buildRequstParamJson();
        try {
            jSONObject.put("musicType", mChannels.get(position).getCode());
            jSONObject.put("pageIndex", 0);
            jSONObject.put("pageSize", PAGE_SIZE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject params = RequRespUtil.encryptReqJson(jSONObject);
        mCall = okHttpManager.getAppActionsApi().getMusicList(okHttpManager.buildRequestFormBody(params.toString()));
        if (mCall != null) {
            mCall.enqueue(this);
        }
    }

    @Override
    public void onResponse(Call<AppBean<AppData>> call, Response<AppBean<AppData>> response) {
        // Drops replies to calls that a later selectChannel replaced, and anything that arrives
        // once the screen is finishing.
        if (call != mCall || isFinishing()) {
            return;
        }
        mPbLoading.setVisibility(View.GONE);
        AppBean<AppData> resp = response.body();
        if (!response.isSuccessful() || resp == null) {
            onChannelError("网络错误，请检查网络，重试");
            return;
        }
        // Only retCode "0000" counts as success; otherwise the server's retMsg is shown.
        if (!"0000".equals(resp.retCode)) {
            onChannelError(resp.retMsg);
            return;
        }
        List<MusicInfo> list = null;
        if (resp.data != null) {
            // The data is decoded by RequRespUtil.excuteRepsAppBean; its musicList field, JSON
            // text, is then read with Gson into MusicInfo objects.
            AppDataDe appBeanDe = RequRespUtil.excuteRepsAppBean(resp.data, false);
            String musicList = JsonParserManager.getContentFromJson(appBeanDe.app_service_resp_de, "musicList");
            if (!TextUtils.isEmpty(musicList)) {
                list = new Gson().fromJson(musicList, new TypeToken<List<MusicInfo>>() {
                }.getType());
            }
        }
        if (list == null || list.isEmpty()) {
            onChannelError("该电台暂无节目");
            return;
        }
        // The list is replaced only after it has proved non-empty, so a failed load leaves the old
        // programmes and mProgramIndex as they were.
        mPrograms = list;
        playProgram(0);
    }

    @Override
    public void onFailure(Call<AppBean<AppData>> call, Throwable t) {
        // Cancelled calls, from a station change or onDestroy, also end here and must not show an
        // error.
        if (call != mCall || isFinishing() || call.isCanceled()) {
            return;
        }
        mPbLoading.setVisibility(View.GONE);
        onChannelError("网络错误，请检查网络，重试");
    }

    private void onChannelError(String msg) {
        ToastUtil.show(msg);
        if (mChannelIndex >= 0) {
            mTvName.setText(mChannels.get(mChannelIndex).getTitle());
        }
    }

    /**
     * Plays programme index of the station's list, going round to the first after the last.
     */
    private void playProgram(int index) {
        if (mPrograms.isEmpty()) {
            return;
        }
        // Adding the size before the modulo keeps the result in range for -1 too: with 20
        // programmes, 20 gives 0 and -1 gives 19.
        mProgramIndex = (index + mPrograms.size()) % mPrograms.size();
        MusicInfo program = mPrograms.get(mProgramIndex);
        String title = mChannelIndex >= 0 ? mChannels.get(mChannelIndex).getTitle() + " · " : "";
        mTvName.setText(title + program.musicName);
        mSeekBar.setProgress(0);
        mTvTime.setText(formatTime(0, program.musicTimeLength));
        // mServiceStarted is never reset while the screen lives, so every later programme,
        // including another station's, goes out as an event.
        if (!mServiceStarted) {
            Intent intent = new Intent(this, WlMusicService.class);
            intent.putExtra("url", program.musicFileUrl);
            startService(intent);
            mServiceStarted = true;
        } else {
            EventBus.getDefault().post(new WlEventBusBeanWl(4102, program.musicFileUrl));
        }
    }

    /**
     * The player's state, from WlMusicService. The commands this screen posts come here too and
     * are passed over.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWlEvent(WlEventBusBeanWl event) {
        if (event == null || isFinishing()) {
            return;
        }
        switch (event.getType()) {
            case 4097: {
                // Type 4097 carries a WlTimeBean; a negative total gives a maximum of 0, and
                // formatTime clamps both numbers for the text.
                WlTimeBean time = (WlTimeBean) event.getObject();
                if (time != null && !mIsSeeking) {
                    mSeekBar.setMax(Math.max(time.getTotalSecs(), 0));
                    mSeekBar.setProgress(time.getCurrSecs());
                    mTvTime.setText(formatTime(time.getCurrSecs(), time.getTotalSecs()));
                }
                break;
            }
            case 4098:
                // An error (4098) only hides the loading bar; no message is shown and the
                // programme is not skipped.
                mPbLoading.setVisibility(View.GONE);
                break;
            case 4099:
                mPbLoading.setVisibility(Boolean.TRUE.equals(event.getObject()) ? View.VISIBLE : View.GONE);
                break;
            case 4100:
                // Completion moves on to the next programme whatever the payload, wrapping after
                // the last.
                playProgram(mProgramIndex + 1);
                break;
            case 4103:
                // A null payload counts as playing; the label shows the action that a tap will
                // take.
                mIsPaused = Boolean.TRUE.equals(event.getObject());
                mTvPlay.setText(mIsPaused ? "播放" : "暂停");
                break;
            default:
                break;
        }
    }

    private static String formatTime(long current, long total) {
        // Negative times show as 0 before CMStringFormat.getMusicTimeLength formats each side of
        // the "current/total" text.
        return CMStringFormat.getMusicTimeLength(Math.max(current, 0)) + "/" + CMStringFormat.getMusicTimeLength(Math.max(total, 0));
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (mCall != null) {
            // The cancelled call's onFailure then returns at once.
            mCall.cancel();
        }
        if (mServiceStarted) {
            stopService(new Intent(this, WlMusicService.class));
        }
        super.onDestroy();
    }
}
