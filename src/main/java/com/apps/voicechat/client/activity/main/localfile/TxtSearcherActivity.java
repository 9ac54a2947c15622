/*
 * Lists .txt or .mp3 files found under external storage and hands the one the user taps back to
 * the calling screen as a result. The mode comes from the intent code read in onCreate:
 * FILE_TYPE_TXT gives document mode, and any other value gives audio mode. A SearchEngine, built
 * with a filter for the matching extension and rooted at the storage directory, feeds batches of
 * FileItem into TxtSearcherAdapter through its callback. A progress value climbs with each batch
 * and reaches 100 at the end. Picking a text file reads its content on a background task before
 * returning, while picking an audio file returns the item at once.
 */
package com.apps.voicechat.client.activity.main.localfile;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.apps.voicechat.client.R;
import com.apps.voicechat.client.base.normal.BaseProxyActivity;
import com.apps.voicechat.client.base.normal.ProxyActivityManager;
import com.apps.voicechat.client.chat.chat.activity.files.file.FileItem;
import com.apps.voicechat.client.util.EaseDialogUtil;
import com.apps.voicechat.client.util.FileUtil;
import com.apps.voicechat.client.util.LogUtils;
import com.apps.voicechat.client.util.ToastUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TxtSearcherActivity extends BaseProxyActivity {


    /**
     * Holds the rows found so far; it is created in initializeView and filled by the search
     * callback.
     */
    private TxtSearcherAdapter adapter;
    private SearchEngine searchEngine;
    private View emptyView;


    /**
     * Progress passed to onProgressChanged. It starts at 2, rises by one per found batch up to 90,
     * and is set back to 1 on a rescan; the finish callback reports 100.
     */
    private int newProgress = 2;//一开始先加载个2
    /**
     * These mode codes also serve as the view type keys in TxtSearcherAdapter.
     */
    public  static final int FILE_TYPE_TXT = 0;
    public  static final int FILE_TYPE_MP3 = 1;
    protected FrameLayout mContentView;
    private int mFileType = FILE_TYPE_TXT;
    /**
     * Intent extra key under which the chosen FileItem is returned with RESULT_OK.
     */
    public static final String PARAM_FILEITEM_INFO = "PARAM_FILEITEM_INFO";



    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.searcher_main_activity);
        TextView mTvTitle = (TextView) findViewById(R.id.tv_title);
        TextView mTvRight = (TextView) findViewById(R.id.tv_right);
        // Any code other than FILE_TYPE_TXT puts the screen in audio mode, here as well as in
        // initializeSearchEngine and the item click handler.
        mFileType = ProxyActivityManager.getInstance().getIntentCode(getActivity());
        if(mFileType == FILE_TYPE_TXT){
            mTvTitle.setText("本地文档");
        }
        else {
            mTvTitle.setText("获取音频文件");
            // Only audio mode gets the rescan button.
            mTvRight.setVisibility(View.VISIBLE);
            mTvRight.setText("重新扫描");
            mTvRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                      // A rescan resets progress to 1 and drops the old rows before scanning, so
                      // the same files are not listed twice. clear() works on the list directly,
                      // so the RecyclerView is then told about the change.
                      newProgress = 1;
                      onProgressChanged(newProgress);
                      adapter.getData().clear();
                      adapter.notifyDataSetChanged();
                      scanAllSdcardFindMp3();

                }
            });
        }

        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        mContentView = (FrameLayout) findViewById(R.id.main_content);
        // The engine is built before the view, but its callbacks use adapter and emptyView, so
        // start() must stay after initializeView.
        initializeSearchEngine();
        initializeView();
        //扫描sd卡上文件
        searchEngine.start();
        /**
         * 扫描文件的时候调用这个方法刷新进度条
         */
        onProgressChanged(newProgress);

    }




    /**
     * Asks the system to rescan external storage and restarts the search once the scan finishes.
     * From API 19 it scans the storage root through MediaScannerConnection; with a single path,
     * the completion listener runs once. Older versions instead register ScanSdFilesReceiver and
     * broadcast ACTION_MEDIA_MOUNTED for the storage root to trigger a scan.
     */
    private void scanAllSdcardFindMp3(){
        if (Build.VERSION.SDK_INT >= 19) {
            String[] paths = new String[1];
            paths[0] = Environment.getExternalStorageDirectory().toString();
            MediaScannerConnection.scanFile(getActivity(), paths,
                    null, new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            searchEngine.start();
                            onProgressChanged(newProgress);
                        }
                    });
        } else {
            IntentFilter scanFilter = new IntentFilter(Intent.ACTION_MEDIA_SCANNER_STARTED);
            scanFilter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
            // The scanner broadcasts carry a file: URI, so without this data scheme the filter
            // would not match them.
            scanFilter.addDataScheme("file");
            ScanSdFilesReceiver mReceiver = new ScanSdFilesReceiver();
            getActivity().registerReceiver(mReceiver, scanFilter);
            getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
        }

    }


    /**实现扫描SD卡全部mp3文件回调
     *
     */
    private class ScanSdFilesReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_MEDIA_SCANNER_STARTED.equals(action)) {
            } else if (Intent.ACTION_MEDIA_SCANNER_FINISHED
                    .equals(action) ) {
                // Only the finished broadcast restarts the search; the started one is ignored.
                searchEngine.start();
                onProgressChanged(newProgress);
            }
        }
    }



    private void initializeView() {
        emptyView = TxtSearcherActivity.this.findViewById(R.id.file_searcher_main_no_result_found);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.file_searcher_main_recycler_view);
        // The adapter starts empty, and rows arrive through the engine's onFind callback.
        adapter = new TxtSearcherAdapter(this.getActivity(),new ArrayList<FileItem>());
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                FileItem fileItem =  (FileItem)adapter.getItem(position);
                // Rows without a path are ignored, since both branches need one.
                if(fileItem == null || TextUtils.isEmpty(fileItem.getPath())){
                    return;
                }
                if(mFileType == FILE_TYPE_TXT){
                    ReadFileAsyncTask task = new ReadFileAsyncTask();
                    task.execute(fileItem);
                } else {
                    // An audio row is returned only if its length is positive. Otherwise the user
                    // is asked to pick another file and the screen stays open.
                    if(fileItem.getFileMp3Length() > 0){
                        Intent data = new Intent();
                        data.putExtra(PARAM_FILEITEM_INFO,fileItem);
                        setResult(RESULT_OK, data);
                        finish();
                    }else {
                        ToastUtil.show("此音频损坏，请选择其他音频");
                    }
                }

            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(baseActivity));
        recyclerView.setAdapter(adapter);
        DividerItemDecoration divider = new DividerItemDecoration(baseActivity, DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(divider);
    }

    /**
     * 扫描某个文件夹的文件
     */
    private void initializeSearchEngine() {
        // The extension follows the mode: txt in document mode, mp3 otherwise.
        FileFilter filter = new FileFilter();
        if(mFileType == FILE_TYPE_TXT){
            filter.withExtension("txt");
        }
        else {
            filter.withExtension("mp3");
        }

        filter.withSizeLimit(10*1024, -1);
        // The search root is the external storage directory; a null root throws before the engine
        // is built.
        File path = Environment.getExternalStorageDirectory();
        if (path == null) {
            throw new NullPointerException("the filter and path cannot be null!");
        }
        searchEngine = new SearchEngine(path, filter,mFileType);
        searchEngine.setCallback(new SearchEngine.SearchEngineCallback() {
            @Override
            public void onFind(final List<FileItem> files) {
                // Each batch is appended as it arrives. newProgress grows by one per batch but
                // stops at 90: starting from 2, the 88th batch brings it to 90 and later batches
                // leave it there, so only onFinish reaches 100.
                adapter.addData(files);
                if (newProgress < 90) {
                    newProgress++;
                    onProgressChanged(newProgress);
                }
            }

            @Override
            public void onFinish() {
                // The empty view is shown only when the whole search produced no rows.
                if (adapter.getItemCount() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                }
                onProgressChanged(100);
            }

            @Override
            public void onSearchDirectory(File directory) {
            }
        });
    }



    public void onProgressChanged( int newProgress) {

    }



    public void onDestroy(){
        // A search that is still running is stopped before the activity is torn down.
        if (searchEngine.isSearching()) {
            searchEngine.stop();
        }
        super.onDestroy();
    }

    private void showCancelDialog() {
        EaseDialogUtil.showConfirmDialog(baseActivity, "确定取消吗？", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchEngine.stop();
            }
        });
    }


    /**
     * Reads a txt file off the main thread behind a progress dialog, then returns it and closes the
     * screen.
     */
    class ReadFileAsyncTask extends AsyncTask<FileItem,Void,FileItem> {
        private Dialog mDialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog created here is closed in onPostExecute.
            mDialog = EaseDialogUtil.showProgressDialog(baseActivity,"跳转…",true);
        }

        @Override
        protected FileItem doInBackground(FileItem... strings) {
            //读取这个文件的内容
            FileItem item = strings[0];
            try{
                // The item's path is resolved against the storage root. The charset is detected
                // first, and the text is then read with that encoding. Any failure is only
                // printed, and the item is returned without new content.
                File file = new File(Environment.getExternalStorageDirectory(),strings[0].getPath());
                String encode = FileUtil.getCharset(file.getAbsolutePath());
                String content = FileUtil.getFileOutputString(file.getAbsolutePath(),encode);
                LogUtils.e(TAG,"doInBackground()  content="+content);
                item.setContent(content);
            }catch (Exception e){
                e.printStackTrace();
            }
            return item;
        }

        @Override
        protected void onPostExecute(FileItem item) {
            super.onPostExecute(item);
            EaseDialogUtil.destoryDialog(mDialog);
            StringBuilder stringBuilder = new StringBuilder();
            // The extension is cut from the name to form a title line: name notes.txt with content
            // hello becomes notes, a newline, then hello. replace removes every occurrence, not
            // just a suffix. With an empty name, no title line is added.
            String title = item.getName();
            if(!TextUtils.isEmpty(title)){
                if(mFileType == FILE_TYPE_TXT){
                    title = title.replace(".txt","");
                }
                else {
                    title = title.replace(".mp3","");
                }
                stringBuilder.append(title);
                stringBuilder.append("\n");
            }
            // The title and text go back to the caller as the item's content, as an mp3 row does.
            stringBuilder.append(item.getContent());
            item.setContent(stringBuilder.toString());
            Intent data = new Intent();
            data.putExtra(PARAM_FILEITEM_INFO, item);
            setResult(RESULT_OK, data);
            finish();
        }



    }

}
