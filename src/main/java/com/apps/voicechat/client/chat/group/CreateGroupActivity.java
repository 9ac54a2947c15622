/*
 * Checks the input in order: a non-empty trimmed name, a working network, then a chat-service
 * user, retrying the login once before giving up. Each failed check shows a toast and keeps the
 * screen open. Only when all pass does it call createGroup and close, showing success right after
 * the call without waiting for anything from the service. The description may be left empty.
 */
package com.apps.voicechat.client.chat.group;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.apps.voicechat.client.R;
import com.apps.voicechat.client.activity.main.mi.core.MiChatManager;
import com.apps.voicechat.client.activity.main.mi.core.UserManager;
import com.apps.voicechat.client.base.swipe.BaseSwipeBackActivity;
import com.apps.voicechat.client.util.PhoneManager;
import com.apps.voicechat.client.util.ToastUtil;

/**
 * Asks a name and a description, then creates the group on the chat service with this user
 * as owner (it then shows in the group list, GroupActivity).
 */
public class CreateGroupActivity extends BaseSwipeBackActivity implements View.OnClickListener {

    private EditText mEtGroupName;
    private EditText mEtGroupDesc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_group);

        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("创建群");
        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.btn_create_group).setOnClickListener(this);

        mEtGroupName = (EditText) findViewById(R.id.et_group_name);
        mEtGroupDesc = (EditText) findViewById(R.id.et_group_desc);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_back) {
            finish();
        } else if (id == R.id.btn_create_group) {
            createGroup();
        }
    }

    private void createGroup() {
        // Trimmed, so a name made only of spaces counts as empty.
        String name = mEtGroupName.getText().toString().trim();
        String desc = mEtGroupDesc.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.show("请输入群名称");
            return;
        }
        if (!PhoneManager.getInstance().checkNetworkEnable()) {
            ToastUtil.showNetError();
            return;
        }
        // After checkLogin returns, the user is checked again at once; if it is still null,
        // nothing is created and the user has to tap again.
        if (UserManager.getInstance().getMIMCUser() == null) {
            // Not logged in to the chat service yet: try again, then ask the user to retry.
            MiChatManager.getInstance().checkLogin();
            if (UserManager.getInstance().getMIMCUser() == null) {
                ToastUtil.show("聊天服务未登录，请稍后再试");
                return;
            }
        }
        // desc may be an empty string here, since only the name is required.
        MiChatManager.getInstance().createGroup(name, desc);
        // The toast does not depend on anything createGroup returns or reports.
        ToastUtil.show("创建群成功");
        finish();
    }
}
