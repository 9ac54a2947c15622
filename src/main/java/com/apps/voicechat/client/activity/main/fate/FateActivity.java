package com.apps.voicechat.client.activity.main.fate;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.apps.voicechat.client.R;
import com.apps.voicechat.client.base.normal.BaseProxyActivity;
import com.apps.voicechat.client.util.FragmentUtil;

public class FateActivity extends BaseProxyActivity implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_back) {
            finish();
        }
    }

    /**
     * Hosts FateFragment in home_container without arguments, so the fragment requests with
     * authStatus 0; the fragment's own title bar stays hidden under this screen's.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_fate);
        TextView view_common_title_name = findViewById(R.id.tv_title);
        view_common_title_name.setText("寻缘");
        findViewById(R.id.tv_back).setOnClickListener(this);
        FateFragment fateFragment = new FateFragment();
        FragmentUtil.addFragment(getActivity().getSupportFragmentManager(),fateFragment,R.id.home_container);

    }
}
