/*
 * Opens a screen of VIP users. It reuses the fate layout and a FateFragment given an authStatus
 * argument of 2, shown under its own title, and the back button finishes the activity.
 */
package com.apps.voicechat.client.activity.main.find;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.apps.voicechat.client.R;
import com.apps.voicechat.client.activity.main.fate.FateFragment;
import com.apps.voicechat.client.base.normal.BaseProxyActivity;
import com.apps.voicechat.client.util.FragmentUtil;

/**
 * Vip会员优质用户列表
 */
public class VipUsersActivity extends BaseProxyActivity implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back: {
                finish();
                break;
            }

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fate layout is shared, so it must provide tv_title, tv_back and the home_container
        // slot that the fragment is placed into.
        setContentView(R.layout.activity_fate);

        ((TextView)findViewById(R.id.tv_title)).setText("Vip会员优质用户");
        findViewById(R.id.tv_back).setOnClickListener(this);

        FateFragment fragment=new FateFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("authStatus", 2);
        fragment.setArguments( bundle);
        // The fragment is added through the support fragment manager of getActivity(), the
        // activity this proxy activity uses, into home_container.
        FragmentUtil.addFragment(getActivity().getSupportFragmentManager(), fragment,R.id.home_container);

    }

}
