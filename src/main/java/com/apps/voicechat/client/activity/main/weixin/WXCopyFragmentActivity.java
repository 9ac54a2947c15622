/*
 * Hosts WXCopyFragment under a title bar. Back closes the screen, and the right-hand "全删" button
 * asks the fragment to delete every stored reading after confirmation.
 */
package com.apps.voicechat.client.activity.main.weixin;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.apps.voicechat.client.R;
import com.apps.voicechat.client.base.normal.BaseProxyActivity;
import com.apps.voicechat.client.util.FragmentUtil;

public class WXCopyFragmentActivity extends BaseProxyActivity implements View.OnClickListener {

    private WXCopyFragment wxCopyFragment;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_right_text:
                // The field is null until onCreate has run, so the check skips the call rather
                // than failing.
                if (wxCopyFragment != null) {
                    wxCopyFragment.deleteAllList();
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_fate);
        ((TextView) findViewById(R.id.tv_title)).setText("微信消息");
        ((TextView) findViewById(R.id.tv_right_text)).setText("全删");
        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.tv_right_text).setOnClickListener(this);
        findViewById(R.id.tv_right_text).setVisibility(View.VISIBLE);
        // A new fragment is created and added on each onCreate and kept in wxCopyFragment so the
        // delete-all button can reach it.
        wxCopyFragment = new WXCopyFragment();
        FragmentUtil.addFragment(getActivity().getSupportFragmentManager(), wxCopyFragment, R.id.home_container);
    }
}
