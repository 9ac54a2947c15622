/*
 * Binds each candidate UserInfo to a matchmaking row. A row shows the candidate's avatar beside
 * the logged-in user's avatar, a labels line, the name, and a checkbox whose state is kept in the
 * item's userChecked flag. MatchmakerDialog owns this adapter, and its OK button later reads those
 * flags to decide whom to message.
 */
package com.apps.voicechat.client.activity.main.find;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.apps.voicechat.client.R;
import com.apps.voicechat.client.app.AppAcountCache;
import com.apps.voicechat.client.bean.UserInfo;
import com.apps.voicechat.client.util.CMStringFormat;
import com.apps.voicechat.client.view.AvatarImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class MatchMakerAdapter extends BaseQuickAdapter<UserInfo, BaseViewHolder> {

    public MatchMakerAdapter() {
        super(R.layout.item_match_maker);
    }

    @Override
    protected void convert(BaseViewHolder helper, final UserInfo item) {
        // A null item returns early, so the recycled row keeps whatever it showed for its previous
        // item.
        if(item==null){
            return;
        }

        ((AvatarImageView)helper.getView(R.id.avatarImageView_friend)).setImageUrlAddVRectBig(item);
        ((AvatarImageView)helper.getView(R.id.avatarImageView_my)).setImageUrlAddVRectBig(AppAcountCache.getUserInfo());
        // When the labels string is empty the labels view is hidden instead of showing blank text.
        String labels=CMStringFormat.getUserLabels(item);
        if(!TextUtils.isEmpty(labels)){
            helper.setText(R.id.tv_user_labels,labels);
            helper.setGone(R.id.tv_user_labels,true);
        }else{
            helper.setGone(R.id.tv_user_labels,false);
        }
        helper.setText(R.id.tv_user_name,item.getUserName());
        final View tv_make_line = helper.getView(R.id.tv_make_line);
        // INVISIBLE keeps the indicator's space, so the row layout does not shift when it is
        // ticked.
        tv_make_line.setVisibility(item.isUserChecked() ?View.VISIBLE:View.INVISIBLE);
        final CheckBox checkBox=helper.getView(R.id.checkbox);
        if(checkBox!=null){
            // The old listener is removed before setChecked. Otherwise, on a recycled row, the
            // previous item's listener would fire and overwrite that item's flag.
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setChecked(item.isUserChecked());
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // The choice is written to the model, so it survives rebinding and is what the
                    // dialog reads on OK.
                    item.setUserChecked(b);
                    tv_make_line.setVisibility(item.isUserChecked() ?View.VISIBLE:View.INVISIBLE);
                }
            });
        }



    }
}
