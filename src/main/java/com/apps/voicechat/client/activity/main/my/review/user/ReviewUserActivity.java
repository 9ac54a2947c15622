/*
 * Shows one UserInfo for review and lets the reviewer set that user's status. startActivity
 * serializes the user to a JSON string with fastjson and passes it through ProxyActivityManager,
 * and onCreate reads the string back and parses it. The avatar, name, signature and labels are
 * then filled from the parsed user. Each of the three buttons calls
 * UserNetController.excuteUserInfoStatus with the user's id and its own status value: 0, 110 or 4.
 */
package com.apps.voicechat.client.activity.main.my.review.user;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.apps.voicechat.client.R;
import com.apps.voicechat.client.base.normal.BaseProxyActivity;
import com.apps.voicechat.client.base.normal.ProxyActivityManager;
import com.apps.voicechat.client.bean.UserInfo;
import com.apps.voicechat.client.manager.net.UserNetController;
import com.apps.voicechat.client.util.CMAndroidViewUtil;
import com.apps.voicechat.client.util.CMStringFormat;
import com.apps.voicechat.client.view.AvatarImageView;

public class ReviewUserActivity extends BaseProxyActivity implements View.OnClickListener {

    private UserInfo  item;

    /**
     * The user travels as a JSON string, so any field that fastjson does not serialize here will
     * be missing when onCreate parses it back.
     */
    public static void startActivity(Activity activity, UserInfo mItem) {
        String content = JSON.toJSONString(mItem);
        ProxyActivityManager.getInstance();
        ProxyActivityManager.startActivity(activity, ReviewUserActivity.class, content);
    }

    @Override
    public void onClick(View view)
    {
        // The button cases read item without a null check; that works because onCreate attaches
        // the button listeners only after item has parsed to a non-null value.
        switch (view.getId())
        {
            default:
                break;
            case R.id.tv_back:
            {
                finish();
                break;
            }
            case R.id.button1:
            {
                UserNetController.getInstance().excuteUserInfoStatus(item.getId(),0);
                break;
            }
            case R.id.button2: {
                // This button's label is set to "加黑名单" in onCreate, and it sends status 110.
                UserNetController.getInstance().excuteUserInfoStatus(item.getId(), 110);
                break;
            }
            case R.id.button3: {
                UserNetController.getInstance().excuteUserInfoStatus(item.getId(), 4);
                break;
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        setContentView(R.layout.activity_review_user);

        TextView titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText("用户审核");

        findViewById(R.id.tv_back).setOnClickListener(this);
        //接收前一个页面的数据
        ProxyActivityManager.getInstance();
        String userJson = ProxyActivityManager.getIntentString(getActivity());
        // A missing or unparsable string leaves item null, which the check below handles.
        item = JSON.parseObject(userJson, UserInfo.class);

        // The label is set before the null check, so it appears even when no user was passed.
        Button follow_button = (Button) findViewById(R.id.button2);
        follow_button.setText("加黑名单");
        // With no user (the admin hub's 用户审核 row passes none), the buttons get no listeners.
        if(item == null) {
           return;
        }
        findViewById(R.id.button1).setOnClickListener(this);
        findViewById(R.id.button2).setOnClickListener(this);
        findViewById(R.id.button3).setOnClickListener(this);
        AvatarImageView iv_img = (AvatarImageView)findViewById(R.id.iv_img);
        // The avatar is drawn from the whole UserInfo rather than a single URL.
        iv_img.setImageUrlAddVRectBig(item);

        String labelsStr = CMStringFormat.getUserLabels(item);

        TextView tv_user_introduce= ((TextView)findViewById(R.id.tv_user_introduce));
        TextView tv_user_labels= ((TextView)findViewById(R.id.tv_user_labels));
        TextView tv_user_name= ((TextView)findViewById(R.id.tv_user_name));

        // An empty signature uses INVISIBLE, which keeps the row's space, while empty labels use
        // GONE below, which collapses it.
        if(!TextUtils.isEmpty(item.getUserSign()))
        {
            tv_user_introduce.setText(item.getUserSign());
            tv_user_introduce.setVisibility(View.VISIBLE);
        }
        else
        {
            tv_user_introduce.setVisibility(View.INVISIBLE);
        }

        if(!TextUtils.isEmpty(labelsStr))
        {
            tv_user_labels.setText(labelsStr);
            tv_user_labels.setVisibility(View.VISIBLE);
        }
        else
        {
            tv_user_labels.setVisibility(View.GONE);
        }

        tv_user_name.setText(item.getUserName());
        // getUserAuthStatus() of 2 colors the name red; any other value uses the normal text
        // color.
        if(item.getUserAuthStatus() == 2 ) {
            tv_user_name.setTextColor(CMAndroidViewUtil.getColor(R.color.app_red));
        } else {
            tv_user_name.setTextColor(CMAndroidViewUtil.getColor(R.color.text_text));
        }
    }

}
