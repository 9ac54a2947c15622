/*
 * Routes a product, given as a ProductUserInfo, to the screen that plays or shows it, and forwards
 * a product into chat. startActivity chooses the activity from the product type.
 * sendProductContentToChat looks up the author's chat account through MiChatManager, sends the
 * product message, then sends the caller's text to the same account. The singleton is created on
 * first use under a lock on the class.
 */
package com.apps.voicechat.client.manager;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.apps.voicechat.client.activity.images.ImageViewPagerActivity;
import com.apps.voicechat.client.activity.main.line.play.recite.PlayReciteActivity;
import com.apps.voicechat.client.activity.main.line.play.video.PlayVideoGsyActivity;
import com.apps.voicechat.client.activity.main.mi.bean.MiChatInfo;
import com.apps.voicechat.client.activity.main.mi.core.MiChatManager;
import com.apps.voicechat.client.bean.ProductUserInfo;

import java.util.ArrayList;

/**
 * 作品管理者
 */
public class ProductManager {

    private static final String TAG = "ProductManager";

    private static ProductManager mInstance;

    public static ProductManager getInstance() {
        if (mInstance == null) {
            synchronized (ProductManager.class) {
                if (mInstance == null) {
                    mInstance = new ProductManager();
                }
            }
        }
        return mInstance;
    }


    public void startActivity(Activity activity, ProductUserInfo info) {
        // A null activity or info returns without doing anything. Product types other than 2, 4, 8
        // and 16 also open nothing.
        if (activity == null || info == null) {
            return;
        }
        if (info.getProductType() == 8) {
            PlayVideoGsyActivity.startActivity(activity, info);
        } else if (info.getProductType() == 16) {
            PlayReciteActivity.startActivity(activity, info);
        } else if (info.getProductType() == 2 | info.getProductType() == 4) {
            // For types 2 and 4, the file URL field holds a JSON array of strings. It is parsed
            // with fastjson, and the viewer opens at index 0.
            ArrayList<String> urls = (ArrayList<String>) JSON.parseArray(info.getProductFileUrl(), String.class);
            ImageViewPagerActivity.startActivity(activity, urls, info, 0);
        }
    }


    public void sendProductContentToChat(ProductUserInfo info, String content) {
        // Unlike startActivity there is no null check, so info must not be null. The user id is
        // turned into a String by concatenating it with an empty string before the account lookup.
        MiChatInfo miChatInfo = new MiChatInfo(info.getProductUserName(), info.getUserHeadImage(), MiChatManager.getInstance().getMsgAccountByUserId("" + info.getProductUserId()), false);
        //作品转发
        MiChatManager.getInstance().sendProductMsg(info, miChatInfo);

        MiChatManager.getInstance().sendMsgAccountAdd(MiChatManager.getInstance().getMsgAccountByUserId("" + info.getProductUserId()), info.getProductUserName(), info.getUserHeadImage(), content);
    }
}
