/*
 * Lets the user pick a local document and hands it back to the caller as an activity result.
 * onCreate wires the back, search and clear controls and the keyword box, then asks for storage
 * permission. Only once every requested permission is granted does initTab build five
 * PickWDFragment tabs, each listing one FileCategoryHelper category. Keyword searches go only to
 * the first, all-documents tab held in mAllFragment, which is why the search button also moves the
 * pager to page 0. The chosen file is returned by the fragment itself, which sets the result and
 * finishes this activity.
 */
package com.apps.voicechat.client.activity.main.file.wd;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.apps.voicechat.client.R;
import com.apps.voicechat.client.activity.backmusic.MyFragmentPagerAdapter;
import com.apps.voicechat.client.activity.main.file.FileCategoryHelper;
import com.apps.voicechat.client.base.BaseActivity;
import com.apps.voicechat.client.manager.StatusBarUtil;
import com.apps.voicechat.client.manager.permission.PermissionExplainInfo;
import com.apps.voicechat.client.manager.permission.PermissionManager;
import com.apps.voicechat.client.util.ToastUtil;
import com.flyco.tablayout.SlidingScaleTabLayout;

import java.util.ArrayList;
import java.util.List;

public class PickWDActivity extends BaseActivity {

    /**
     * Extra key under which the picked file is returned to the caller; PickWDFragment writes it
     * when an item is tapped.
     */
    public static final String PARAM_FILE_INFO = "PARAM_FILE_INFO";
    /**
     * Fragment argument key carrying the FileCategoryHelper.FileCategory that each tab lists.
     */
    public static final String PARAM_CATEGORY = "PARAM_CATEGORY";

    private ViewPager mViewPager;
    private SlidingScaleTabLayout mTablayout;

    /**
     * The first tab, the only one that receives keyword searches; it stays null until initTab runs
     * after permission is granted, so every use checks it first.
     */
    private PickWDFragment mAllFragment;

    private EditText edit_key_store;
    private View tv_delete;

    /**
     * Must be started for a result: the caller gets RESULT_OK with PARAM_FILE_INFO once a file is
     * tapped, while back or a permission refusal finish without setting a result.
     */
    public static void startActivityForWD(Activity context, int requestCode) {
        Intent intent = new Intent(context, PickWDActivity.class);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick_wd);
        ButterKnife.bind(this);
        StatusBarUtil.setLightMode(this);
        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.tv_search).setOnClickListener(this);
        ((TextView)findViewById(R.id.tv_title)).setText("选择本地文档");
        mTablayout = (SlidingScaleTabLayout) findViewById(R.id.uc_tablayout);
        mViewPager = (ViewPager) findViewById(R.id.vp_content);

        tv_delete = findViewById(R.id.tv_delete);
        // Hidden at start because the keyword box is empty; afterTextChanged shows it again once
        // there is text to clear.
        tv_delete.setVisibility(View.GONE);
        tv_delete.setOnClickListener(this);

        edit_key_store = (EditText) findViewById(R.id.edit_key_store);
        edit_key_store.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String searchName = s.toString();
                if (TextUtils.isEmpty(searchName)) {
                    tv_delete.setVisibility(View.GONE);
                } else {
                    tv_delete.setVisibility(View.VISIBLE);
                }
                // Only an emptied box triggers a search here: passing the empty string makes the
                // first tab show its full list again, while non-empty keywords wait for the search
                // button.
                if (TextUtils.isEmpty(searchName) && null != mAllFragment) {
                    mAllFragment.doKeyWordSearch(searchName);
                }
            }
        });

        // The tabs are built only in the permission callback, so until the user answers, the pager
        // has no adapter and mAllFragment is null.
        requestPermission();

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_delete:
                // Clearing the text fires afterTextChanged with an empty string, which hides this
                // button and restores the first tab's full list.
                edit_key_store.setText(null);
                break;
            case R.id.tv_search:
                // An empty keyword does nothing; otherwise the pager jumps to tab 0 because only
                // mAllFragment runs searches.
                String al = edit_key_store.getText().toString();
                if (!TextUtils.isEmpty(al)) {
                    mViewPager.setCurrentItem(0);
                    if (null != mAllFragment) {
                        mAllFragment.doKeyWordSearch(al);
                    }
                }
                break;
        }
    }

    public void requestPermission() {
        List<PermissionExplainInfo> infos = new ArrayList<PermissionExplainInfo>();
        // Above API level 29 the single all-files-access permission is requested; on older levels
        // the write and read pair is requested instead, with the same explanation text.
        if (Build.VERSION.SDK_INT > 29) {
            PermissionExplainInfo manageInfo = new PermissionExplainInfo(
                    "android.permission.MANAGE_EXTERNAL_STORAGE",
                    "使用存储权限说明",
                    "需要获取存储权限来下载文档，并朗读");
            infos.add(manageInfo);
        } else {
            PermissionExplainInfo writeInfo = new PermissionExplainInfo(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    "使用存储权限说明",
                    "需要获取存储权限来下载文档，并朗读");
            PermissionExplainInfo readInfo = new PermissionExplainInfo(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    "使用存储权限说明",
                    "需要获取存储权限来下载文档，并朗读");
            infos.add(writeInfo);
            infos.add(readInfo);
        }

        // Any refusal, whether permanent or not, shows a toast and closes the picker; tabs are
        // built only when every listed permission is granted.
        PermissionManager.getInstance().requestPermissions(this, infos, new PermissionManager.PermissionListener() {
            @Override
            public void onPermissionResult(boolean isAllGrant, boolean isDeniedForever) {
                if (isAllGrant) {
                    initTab();
                } else {
                    ToastUtil.show("拒绝权限，无法读取本地文件");
                    finish();
                }
            }
        });

    }

    private void initTab() {
        List<Fragment> fragments = getFragments();
        // The titles must stay in the same order as the list from getFragments, because the
        // adapter pairs fragments and titles by index.
        String[] titles = new String[]{"全部","PDF","DOC","TXT","PPT"};
        MyFragmentPagerAdapter adapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments, titles);
        mViewPager.setAdapter(adapter);
        // The pager may reuse a restored fragment for the first tab, so keep the one it actually shows.
        adapter.startUpdate(mViewPager);
        mAllFragment = (PickWDFragment) adapter.instantiateItem(mViewPager, 0);
        adapter.finishUpdate(mViewPager);
        mTablayout.setViewPager(mViewPager, titles);
    }

    /**
     * Builds one fragment per tab in the order all documents, PDF, DOC, TXT, PPT, and points
     * mAllFragment at the new first one, which initTab then replaces with the instance the pager
     * really uses.
     */
    public List<Fragment> getFragments() {

        List<Fragment> fragments = new ArrayList<>();

        mAllFragment = new PickWDFragment();
        Bundle mAllBundle = new Bundle();
        // The category travels as a Serializable argument so the fragment can read it in initView,
        // and it survives fragment recreation with the arguments bundle.
        mAllBundle.putSerializable(PARAM_CATEGORY, FileCategoryHelper.FileCategory.WD);
        mAllFragment.setArguments(mAllBundle);
        fragments.add(mAllFragment);

        PickWDFragment mPdfFragment = new PickWDFragment();
        Bundle mPdfBundle = new Bundle();
        mPdfBundle.putSerializable(PARAM_CATEGORY, FileCategoryHelper.FileCategory.PDF);
        mPdfFragment.setArguments(mPdfBundle);
        fragments.add(mPdfFragment);

        PickWDFragment mDocFragment = new PickWDFragment();
        Bundle mDocBundle = new Bundle();
        mDocBundle.putSerializable(PARAM_CATEGORY, FileCategoryHelper.FileCategory.Doc);
        mDocFragment.setArguments(mDocBundle);
        fragments.add(mDocFragment);

        PickWDFragment mTxtFragment = new PickWDFragment();
        Bundle mTxtBundle = new Bundle();
        mTxtBundle.putSerializable(PARAM_CATEGORY, FileCategoryHelper.FileCategory.Txt);
        mTxtFragment.setArguments(mTxtBundle);
        fragments.add(mTxtFragment);

        PickWDFragment mPptFragment = new PickWDFragment();
        Bundle mPptBundle = new Bundle();
        mPptBundle.putSerializable(PARAM_CATEGORY, FileCategoryHelper.FileCategory.PPT);
        mPptFragment.setArguments(mPptBundle);
        fragments.add(mPptFragment);

        return fragments;
    }

}
