/*
 * Hosts one ArticleFragment under a fixed title bar reading "选择文稿" so the user can pick an
 * article. onCreate reads the page index from the launching intent and passes it, with a flag that
 * hides the fragment's own status-bar spacer, as the fragment's arguments. It adds the fragment to
 * fl_container only on the first creation. startActivity builds the intent that carries that
 * index. Back from the title-bar back view or the system back key finishes the activity outright.
 */
package com.apps.voicechat.client.activity.main.line.article;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.apps.voicechat.client.R;
import com.apps.voicechat.client.base.BaseActivity;
import com.apps.voicechat.client.manager.StatusBarUtil;
import com.apps.voicechat.client.util.CMAndroidViewUtil;

/**
 * 选择文章
 */
public class ArticleActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "ArticleActivity";
    //Fragemnt参数
    public static final String PARAM_INDEX = "PARAM_INDEX";
    public static final String PARAM_IS_HIDE_TITLE = "PARAM_IS_HIDE_TITLE";//是否隐藏顶部Title
    /**
     * Page the fragment's ViewPager opens on. It stays 0 when the intent has no extras at all, and
     * is 1 only when extras exist but lack PARAM_INDEX.
     */
    private int mPageIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article);
        StatusBarUtil.setLightMode(this);
        //设置状态栏字体颜色图案为深色
        Bundle extras = getIntent().getExtras();
        if (extras != null){
            mPageIndex = extras.getInt(PARAM_INDEX, 1);
        }
        TextView tvRight = (TextView) findViewById(R.id.tv_right);
        tvRight.setVisibility(View.VISIBLE);
        findViewById(R.id.tv_right2).setOnClickListener(this);
        CMAndroidViewUtil.setTextViewLeftDrawable(tvRight, R.mipmap.btn_tool_add);
        ((TextView) findViewById(R.id.tv_title)).setText("选择文稿");
        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.tv_right).setOnClickListener(this);
        ArticleFragment articleFragment = new ArticleFragment();
        Bundle bundle = new Bundle();
        // With this flag true, ArticleFragment sets its status_bar_view to GONE, because this
        // activity already draws a title bar above it.
        bundle.putBoolean(PARAM_IS_HIDE_TITLE, true);
        bundle.putInt(PARAM_INDEX, mPageIndex);
        articleFragment.setArguments(bundle);
        // Runs only on the first onCreate; a recreated activity keeps the fragment the fragment
        // manager restored.
        if (savedInstanceState == null) {
            loadFragment(articleFragment);
        }
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (vid == R.id.tv_back) {
            finish();
        }
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    /**
     * Finishing here means back never pops the back-stack entry that loadFragment adds, which
     * would otherwise leave fl_container empty.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * The fragment's simple class name serves as both its tag and its back-stack name. commit is
     * asynchronous, so the fragment attaches after onCreate returns.
     */
    private void loadFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_container, fragment, fragment.getClass().getSimpleName())
                .addToBackStack(fragment.getClass().getSimpleName())
                .show(fragment)
                .commit();
    }

    /**
     * pageIndex becomes the initially selected tab, a zero-based position in the selected-channel
     * list.
     */
    public static void startActivity(Activity activity, int pageIndex){
        Intent intent = new Intent(activity, ArticleActivity.class);
        intent.putExtra(PARAM_INDEX, pageIndex);
        activity.startActivity(intent);
    }

}
