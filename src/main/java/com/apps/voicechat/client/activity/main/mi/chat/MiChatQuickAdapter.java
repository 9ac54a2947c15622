/*
 * Binds chat messages to list rows through the library's multi-item adapter. The constructor ties
 * each TYPE_ constant to a layout, and convert fills the time and avatar shared by all rows and
 * then the views of that type. Odd types are my sent messages, and the next even type is the
 * received kind. Clicks and long clicks on avatar, content, picture, product and card views are
 * only registered here; the adapter's child listeners handle them. notifyItemChanged(MiChatMsg)
 * refreshes one row, for example on upload progress, and copies the file info when it is given a
 * different object with the same id.
 */
package com.apps.voicechat.client.activity.main.mi.chat;

import android.app.Activity;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.widget.ImageView;
import android.widget.TextView;

import com.apps.voicechat.client.R;
import com.apps.voicechat.client.activity.main.mi.bean.MiChatMsg;
import com.apps.voicechat.client.activity.main.mi.bean.MiFileInfo;
import com.apps.voicechat.client.bean.ProductInfo;
import com.apps.voicechat.client.bean.UserInfo;
import com.apps.voicechat.client.manager.FastJsonHelper;
import com.apps.voicechat.client.manager.JsonParserManager;
import com.apps.voicechat.client.util.glide.GlideUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists a chat's messages, one row layout per message type and direction. The item type is the
 * message type for my own messages and message type + 1 for the other side's
 * (MiChatMsg.getItemType).
 */
public class MiChatQuickAdapter extends BaseMultiItemQuickAdapter<MiChatMsg, BaseViewHolder> {

    public static final String TAG = "MiChatQuickAdapter";

    /**
     * Each pair must stay n and n + 1, because MiChatMsg.getItemType adds 1 for the other side.
     * Products and cards skip 9, 10, 13 and 14, which have no layout here.
     */
    public static final int TYPE_SEND_TEXT = 1;
    public static final int TYPE_RECEIVE_TEXT = 2;
    public static final int TYPE_SEND_IMAGE = 3;
    public static final int TYPE_RECEIVE_IMAGE = 4;
    public static final int TYPE_SEND_VIDEO = 5;
    public static final int TYPE_RECEIVE_VIDEO = 6;
    public static final int TYPE_SEND_VOICE = 7;
    public static final int TYPE_RECEIVE_VOICE = 8;
    public static final int TYPE_SEND_PRODUCT = 11;
    public static final int TYPE_RECEIVE_PRODUCT = 12;
    public static final int TYPE_SEND_CARD = 15;
    public static final int TYPE_RECEIVE_CARD = 16;

    /**
     * File states of MiFileInfo: 1 new, 2 uploading, 3 done, 4 failed.
     */
    private static final int FILE_STATUS_UPLOADING = 2;
    /**
     * State 1, state 3 and any value not listed hide the status text.
     */
    private static final int FILE_STATUS_FAILED = 4;

    private Activity mActivity;

    public MiChatQuickAdapter(Activity activity) {
        // The list starts empty, and getData returns this list.
        super(new ArrayList<MiChatMsg>());
        mActivity = activity;

        // Each type id is tied to one row layout. convert sets view ids by type, so every layout
        // of a type must contain the ids used for it.
        addItemType(TYPE_SEND_TEXT, R.layout.chat_item_send_text);
        addItemType(TYPE_RECEIVE_TEXT, R.layout.chat_item_receive_text);
        addItemType(TYPE_SEND_IMAGE, R.layout.chat_item_send_image);
        addItemType(TYPE_RECEIVE_IMAGE, R.layout.chat_item_receive_image);
        addItemType(TYPE_SEND_VIDEO, R.layout.chat_item_send_video);
        addItemType(TYPE_RECEIVE_VIDEO, R.layout.chat_item_receive_video);
        addItemType(TYPE_SEND_VOICE, R.layout.chat_item_send_voice);
        addItemType(TYPE_RECEIVE_VOICE, R.layout.chat_item_receive_voice);
        addItemType(TYPE_SEND_PRODUCT, R.layout.chat_layout_to_product_layout);
        addItemType(TYPE_RECEIVE_PRODUCT, R.layout.chat_layout_from_product_layout);
        addItemType(TYPE_SEND_CARD, R.layout.chat_item_send_card);
        addItemType(TYPE_RECEIVE_CARD, R.layout.chat_item_receive_card);
    }

    /**
     * Redraws the row of this message: the same object, or a copy with the same id.
     */
    public void notifyItemChanged(MiChatMsg miChatMsg) {
        if (miChatMsg == null) {
            return;
        }
        List<MiChatMsg> data = getData();
        for (int i = 0; i < data.size(); i++) {
            MiChatMsg item = data.get(i);
            // Match by identity first, then by msgId. A listed item with a null id never matches
            // by id, so a copy of it finds its row only if it is the same object.
            if (item == miChatMsg || (item != null && item.getMsgId() != null
                    && item.getMsgId().equals(miChatMsg.getMsgId()))) {
                if (item != miChatMsg) {
                    // A copy brings over only its file info, such as upload status and duration;
                    // its other fields are not copied onto the listed message.
                    item.setMiFileInfo(miChatMsg.getMiFileInfo());
                }
                // Adapter positions count header views, so the data index is shifted. Example:
                // with one header, data index 3 is adapter position 4.
                notifyItemChanged(i + getHeaderLayoutCount());
                // Only the first match is refreshed. If the message is not in the list, nothing
                // happens.
                return;
            }
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, MiChatMsg item) {
        if (item == null) {
            return;
        }

        // Time and avatar are in every row.
        helper.setText(R.id.jmui_send_time_txt, DateFormat.format("MM-dd HH:mm", item.getMsgDate()).toString());
        GlideUtils.loadRound(mContext, item.getMsgFromUserHead(), (ImageView) helper.getView(R.id.jmui_avatar_iv));
        // The registered ids are reported to the adapter's child click and long-click listeners;
        // nothing is handled here.
        helper.addOnClickListener(R.id.jmui_avatar_iv);
        helper.addOnLongClickListener(R.id.jmui_avatar_iv);

        // The holder's view type chose the layout, so the ids used in each case exist in that row.
        switch (helper.getItemViewType()) {
            case TYPE_SEND_TEXT:
            case TYPE_RECEIVE_TEXT:
                helper.setText(R.id.jmui_msg_content, getContentText(item));
                helper.addOnClickListener(R.id.jmui_msg_content);
                helper.addOnLongClickListener(R.id.jmui_msg_content);
                break;

            case TYPE_SEND_IMAGE:
            case TYPE_RECEIVE_IMAGE:
                // Image and video rows both load getTargetUrl into the same picture view as an
                // image.
                GlideUtils.loadRectangle(mContext, item.getTargetUrl(), (ImageView) helper.getView(R.id.jmui_picture_iv));
                helper.addOnClickListener(R.id.jmui_picture_iv);
                showFileStatus(helper, item);
                break;

            case TYPE_SEND_VIDEO:
            case TYPE_RECEIVE_VIDEO:
                GlideUtils.loadRectangle(mContext, item.getTargetUrl(), (ImageView) helper.getView(R.id.jmui_picture_iv));
                helper.addOnClickListener(R.id.jmui_picture_iv);
                showFileStatus(helper, item);
                break;

            case TYPE_SEND_VOICE:
            case TYPE_RECEIVE_VOICE:
                ImageView voiceIv = helper.getView(R.id.jmui_voice_iv);
                voiceIv.setImageResource(helper.getItemViewType() == TYPE_SEND_VOICE
                        ? R.drawable.jmui_voice_send : R.drawable.jmui_voice_receive);
                MiFileInfo voiceInfo = item.getMiFileInfo();
                // The duration is in milliseconds and rounded to whole seconds. Example: 2500 ms
                // gives 3 and shows 3", and missing file info shows 0".
                long seconds = voiceInfo == null ? 0 : Math.round(voiceInfo.getMsgFileDuration() / 1000.0);
                helper.setText(R.id.jmui_voice_length_tv, seconds + "\"");
                // Voice rows register their clicks on jmui_msg_content, the same id the text rows
                // use.
                helper.addOnClickListener(R.id.jmui_msg_content);
                helper.addOnLongClickListener(R.id.jmui_msg_content);
                showFileStatus(helper, item);
                break;

            case TYPE_SEND_PRODUCT:
            case TYPE_RECEIVE_PRODUCT:
                showProduct(helper, item);
                helper.addOnClickListener(R.id.layout_product);
                break;

            case TYPE_SEND_CARD:
            case TYPE_RECEIVE_CARD:
                showCard(helper, item);
                helper.addOnClickListener(R.id.ll_businessCard);
                break;

            default:
                break;
        }
    }

    private String getContentText(MiChatMsg item) {
        // The bytes are decoded with the platform default charset, the same one used where
        // messages are built with getBytes().
        return item.getMsgContent() == null ? "" : new String(item.getMsgContent());
    }

    /**
     * "发送中" while uploading, "发送失败" when the upload failed; hidden otherwise.
     */
    private void showFileStatus(BaseViewHolder helper, MiChatMsg item) {
        MiFileInfo fileInfo = item.getMiFileInfo();
        // Missing file info counts as status 0, which hides the status text.
        int status = fileInfo == null ? 0 : fileInfo.getMsgFileStatus();
        TextView statusTv = helper.getView(R.id.jmui_file_status_tv);
        // A layout without this view is left as it is.
        if (statusTv == null) {
            return;
        }
        if (status == FILE_STATUS_UPLOADING) {
            // In BaseViewHolder.setGone the boolean means visible, so true shows the status text
            // here and false hides it below.
            helper.setGone(R.id.jmui_file_status_tv, true);
            statusTv.setText("发送中");
        } else if (status == FILE_STATUS_FAILED) {
            helper.setGone(R.id.jmui_file_status_tv, true);
            statusTv.setText("发送失败");
        } else {
            helper.setGone(R.id.jmui_file_status_tv, false);
        }
    }

    /**
     * The shared work: its first picture, title and text.
     */
    private void showProduct(BaseViewHolder helper, MiChatMsg item) {
        ProductInfo productInfo = null;
        // The product JSON is parsed with the Gson helper; an empty value skips parsing and leaves
        // productInfo null.
        if (!TextUtils.isEmpty(item.getMsgTargetInfo())) {
            productInfo = JsonParserManager.parserByGson(item.getMsgTargetInfo(), ProductInfo.class);
        }
        // Without product data, the message text becomes the title and the second line is cleared.
        if (productInfo == null) {
            helper.setText(R.id.tv_product_title, getContentText(item));
            helper.setText(R.id.tv_product_content, "");
            return;
        }
        String image = productInfo.getProductFileUrl();
        // The single URL wins. The list is used only when that URL is empty, e.g. an empty URL
        // with the list [a, b] gives a.
        if (TextUtils.isEmpty(image) && productInfo.getProductFileUrls() != null
                && productInfo.getProductFileUrls().size() > 0) {
            image = productInfo.getProductFileUrls().get(0);
        }
        GlideUtils.loadRectangle(mContext, image, (ImageView) helper.getView(R.id.iv_product_image));
        helper.setText(R.id.tv_product_title, TextUtils.isEmpty(productInfo.getProductTitle())
                ? "[作品]" : productInfo.getProductTitle());
        // The second line shows the product's user name, and null becomes an empty string.
        helper.setText(R.id.tv_product_content, productInfo.getProductUserName() == null
                ? "" : productInfo.getProductUserName());
    }

    /**
     * The business card: head, name and signature of the user it carries.
     */
    private void showCard(BaseViewHolder helper, MiChatMsg item) {
        UserInfo userInfo = null;
        if (!TextUtils.isEmpty(item.getMsgTargetInfo())) {
            // Cards are parsed with the FastJson helper, while products use Gson; both read
            // msgTargetInfo.
            userInfo = FastJsonHelper.parserJsonToObject(item.getMsgTargetInfo(), UserInfo.class);
        }
        if (userInfo == null) {
            // As with products, a card without data shows the message text as the name and clears
            // the signature.
            helper.setText(R.id.tv_card_name, getContentText(item));
            helper.setText(R.id.tv_card_sign, "");
            return;
        }
        GlideUtils.loadRound(mContext, userInfo.getUserHeadImage(), (ImageView) helper.getView(R.id.iv_card_head));
        helper.setText(R.id.tv_card_name, userInfo.getUserName());
        helper.setText(R.id.tv_card_sign, TextUtils.isEmpty(userInfo.getUserSign()) ? "" : userInfo.getUserSign());
    }
}
