/*
 * Shows a bottom-anchored comment input dialog with an emoji panel and sends the typed text to a
 * listener. showDialog packs the replied-to comment, a parent id and a flag into the fragment
 * arguments; onCreateView unpacks them, binds the views, builds an EmotionKeyboard over the emoji
 * panel, edit text and host content view, fills the emoji tab strip and opens the soft keyboard.
 * The send button passes plain and formatted text, the parent id and, when the flag is set, a JSON
 * copy of the replied-to comment to SendCommentListener, and closes the dialog only when that
 * returns true. setContentView must be called before the view is created, because contentView is
 * read only then.
 */
package com.apps.voicechat.client.activity.main.line.play.comment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.apps.voicechat.client.R;
import com.apps.voicechat.client.base.EmotiomComplateFragment;
import com.apps.voicechat.client.bean.UserCommentInfo;
import com.apps.voicechat.client.util.ToastUtil;
import com.apps.voicechat.client.view.emotionkeyboard.GlobalOnItemClickManagerUtils;
import com.apps.voicechat.client.view.emotionkeyboard.SharedPreferencedUtils;
import com.apps.voicechat.client.view.emotionkeyboard.adapter.HorizontalRecyclerviewAdapter;
import com.apps.voicechat.client.view.emotionkeyboard.adapter.NoHorizontalScrollerVPAdapter;
import com.apps.voicechat.client.view.emotionkeyboard.emotionkeyboardview.EmotionKeyboard;
import com.apps.voicechat.client.view.emotionkeyboard.emotionkeyboardview.NoHorizontalScrollerViewPager;
import com.apps.voicechat.client.view.emotionkeyboard.model.ImageModel;
import com.bobomee.android.mentions.edit.MentionEditText;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as click listener for the send, @ and topic buttons; a topic click matches no case in
 * onClick and does nothing.
 */
public class CommentDialogFragment extends DialogFragment implements View.OnClickListener {
    /**
     * Rebuilt on every view creation from the emoji panel, edit text, emoji button and
     * contentView.
     */
    private EmotionKeyboard mEmotionKeyboard;

    /**
     * 表情页界面
     */
    List<Fragment> fragments = new ArrayList<>();
    /**
     * Root of the inflated layout; it is also the view that onCreateView returns.
     */
    private ViewGroup dialogView = null;
    /**
     * Resets the hint to the plain comment prompt and forces the keyboard open. It does nothing
     * before initView has run, because commentEditText is still null then.
     */
    public void showSoftInput() {
        if (commentEditText != null) {
            commentEditText.setHint("请输入评论");
            InputMethodManager imm = (InputMethodManager) commentEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(commentEditText, InputMethodManager.SHOW_FORCED);
        }
    }

    /**
     * Focuses the field and sets the hint to a reply prompt when a user name is given.
     * toggleSoftInput flips the current keyboard state rather than explicitly showing it.
     */
    private void showSoftInput(String useName) {
        if (commentEditText != null) {
            commentEditText.setFocusable(true);
            commentEditText.setFocusableInTouchMode(true);
            commentEditText.requestFocus();
            commentEditText.setHint(useName == null ? "请输入评论" : "回复 " + useName);
            InputMethodManager imm = (InputMethodManager) commentEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS );
        }
    }

    /**
     * The boolean result decides whether the dialog dismisses itself after a send.
     */
    public interface SendCommentListener {
        /**
         * context is the plain text and fContext is the mention-formatted text. indexIndex
         * receives fatherId, and quoteComment and repalyCommentUser both receive the same JSON
         * string or null.
         */
        boolean onSendComment(String context,
                              String fContext,
                              int indexIndex,
                              String quoteComment,
                              String repalyCommentUser,
                              MentionEditText editText
        );
    }

    /**
     * Host view handed to EmotionKeyboard.bindToContent; it stays null if setContentView was not
     * called first.
     */
    private View contentView;
    private SendCommentListener mSendCommentListener;
    public void setSendCommentListener(SendCommentListener sendCommentListener){
        this.mSendCommentListener = sendCommentListener;
    }

    /**
     * Comes from the arguments. It defaults to 0 when the key is missing, and keeps its previous
     * value when there are no arguments at all.
     */
    private int fatherId;
    /**
     * When false, no JSON of mUserCommentInfo is sent, even if a replied-to comment exists.
     */
    private boolean isNeadAddFather;
    /**
     * Values go through the arguments Bundle rather than fields, so onCreateView reads them the
     * same way when the fragment is recreated.
     */
    public void showDialog(FragmentManager fragmentManager, int fatherId, UserCommentInfo userCommentInfo, boolean isNeadAddFather){
        Bundle args = new Bundle();
        args.putParcelable("UserCommentInfo", userCommentInfo);
        args.putInt("fatherId", fatherId);
        args.putBoolean("isNeadAddFather", isNeadAddFather);
        setArguments(args);
        show(fragmentManager, "CommentDialogFragment");
    }
    public void setContentView(View contentView){
        this.contentView = contentView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is created, which is why it is called in onCreate.
        setStyle(STYLE_NORMAL, R.style.Comment_Dialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window exists only once the dialog is created, so sizing happens here: full width,
        // height wrapping the input bar. ADJUST_RESIZE lets the window shrink above the keyboard.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);//去除自带边框
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The window feature must be requested before the dialog content is set from the returned
        // view.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogView = (ViewGroup) inflater.inflate(R.layout.fragment_main_emotion, container, false);
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        getDialog().setCanceledOnTouchOutside(true);
        // A null mUserCommentInfo means a new top-level comment: the hint stays plain and no quote
        // JSON is sent.
        Bundle extras = getArguments();
        if(extras != null){
            mUserCommentInfo = extras.getParcelable("UserCommentInfo");
            fatherId = extras.getInt("fatherId");
            isNeadAddFather = extras.getBoolean("isNeadAddFather", false);
        }else{
            mUserCommentInfo = null;
            isNeadAddFather = false;
        }

        // Must precede the keyboard build and initDatas, because both use views looked up here.
        initView(dialogView);
        mEmotionKeyboard = EmotionKeyboard.with(getActivity())
                .setEmotionView(dialogView.findViewById(R.id.ll_emotion_layout))//绑定表情面板
                .bindToContent(contentView)//绑定内容view
                .bindToEditText((EditText)dialogView.findViewById(R.id.bar_edit_text))
                .bindToEmotionButton(dialogView.findViewById(R.id.emotion_button))//绑定表情按钮
                .build();
        initDatas();
        showSoftInput(mUserCommentInfo != null ? mUserCommentInfo.getUserName() : null);
        // The shared click manager inserts tapped emoji into commentEditText.
        GlobalOnItemClickManagerUtils globalOnItemClickManager = GlobalOnItemClickManagerUtils.getInstance(getActivity());
        // 这里第一个参数要求传入EditText
        globalOnItemClickManager.attachToEditText(commentEditText);

        commentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // count==1 means a single character was inserted at start. For example, typing "@"
                // after "hi " gives start 3 and charAt(3)=='@'. Pasting "@a" gives count 2, so no
                // toast appears.
                if(count==1&&!TextUtils.isEmpty(s)){
                    char chars=s.toString().charAt(start);
                    int startSel=commentEditText.getSelectionStart();
                    if(chars=='@'){
                        ToastUtil.show("@");
                    }else if(chars=='#'){
                        ToastUtil.show("#");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

        return dialogView;
    }


    private NoHorizontalScrollerViewPager viewPager;

    /** 表情集合 */
    private RecyclerView recyclerview_horizontal;
    private LinearLayout rl_editbar_bg;
    private View include_emotion_view;
    /**
     * Null until initView runs, which is why both showSoftInput methods check it.
     */
    private MentionEditText commentEditText;
    private ImageView bar_image_add_btn;
    private UserCommentInfo mUserCommentInfo;


    /**
     * Shows the edit field, hides the add-image button and routes the three button clicks to
     * onClick.
     */
    protected void initView(View contentView) {
        include_emotion_view = contentView.findViewById(R.id.include_emotion_view);
        viewPager = (NoHorizontalScrollerViewPager) contentView.findViewById(R.id.vp_emotionview_layout);
        recyclerview_horizontal = (RecyclerView) contentView.findViewById(R.id.recyclerview_horizontal);
        commentEditText = (MentionEditText)contentView.findViewById(R.id.bar_edit_text);
        bar_image_add_btn = (ImageView) contentView.findViewById(R.id.bar_image_add_btn);
        commentEditText.setVisibility(View.VISIBLE);
        bar_image_add_btn.setVisibility(View.GONE);
        contentView.findViewById(R.id.bar_btn_send).setOnClickListener(this);
        contentView.findViewById(R.id.emotion_at).setOnClickListener(this);
        contentView.findViewById(R.id.emotion_topic).setOnClickListener(this);
    }

    /**
     * 初始化数据
     */
    protected void initDatas() {
        // Appends one emoji page to fragments; each call adds another page to the same list.
        replaceFragment();
        //加载表情图片集合
        List<ImageModel> imageModels = new ArrayList<>();
        // Only index 0 produces a tab model, so the strip holds a single pre-selected tab whatever
        // the page count.
        for (int i =0;i<fragments.size();i++) {
            ImageModel imageModel2=null;
            if(i==0){
                imageModel2=new ImageModel();
                imageModel2.icon=getActivity().getResources().getDrawable(R.drawable.ic_emotion);
                imageModel2.flag="经典笑脸";
                imageModel2.isSelected=true;
                imageModels.add(imageModel2);
            }
        }
        final HorizontalRecyclerviewAdapter horizontalRecyclerviewAdapter=new HorizontalRecyclerviewAdapter(getActivity(),imageModels);
        recyclerview_horizontal.setHasFixedSize(true);//使RecyclerView保持固定的大小,这样会提高RecyclerView的性能
        recyclerview_horizontal.setAdapter(horizontalRecyclerviewAdapter);
        // A one-row horizontal grid makes the tab strip scroll sideways.
        recyclerview_horizontal.setLayoutManager(new GridLayoutManager(getActivity(),1,GridLayoutManager.HORIZONTAL,false));
        //点击每项表情
        horizontalRecyclerviewAdapter.setOnClickItemListener(new HorizontalRecyclerviewAdapter.OnClickItemListener() {
            @Override
            public void onItemClick(View view, int position, List<ImageModel> mListImage) {
                // Deselects the tab whose index is stored under this key, refreshes it, then jumps
                // to the clicked page without animation. With nothing stored the index is 0, the
                // only tab.
                int imageIndex = SharedPreferencedUtils.getInteger(getActivity(), "经典笑脸",0);
                mListImage.get(imageIndex).isSelected=false;
                horizontalRecyclerviewAdapter.notifyItemChanged(imageIndex);
                viewPager.setCurrentItem(position,false);
            }

            @Override
            public void onItemLongClick(View view, int position, List<ImageModel> mListImage) {
            }
        });
    }

    private void replaceFragment() {
        fragments.add(new EmotiomComplateFragment());
        // Uses the child fragment manager because the emoji pages live inside this dialog
        // fragment.
        NoHorizontalScrollerVPAdapter adapter=new NoHorizontalScrollerVPAdapter(getChildFragmentManager(), fragments);
        // viewPager is assigned in initView; without this check the adapter call would throw if
        // the pager were absent.
        if (viewPager!=null) {
            viewPager.setAdapter(adapter);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.emotion_at:
            Toast.makeText(getActivity(), "emotion_at", Toast.LENGTH_SHORT).show();
            break;
        case R.id.bar_btn_send:
            // The formatted sequence keeps mention markup; the plain text is what the emptiness
            // check uses.
            String fContext = commentEditText.getFormatCharSequence().toString();
            String context = commentEditText.getText().toString();
            if(TextUtils.isEmpty(context)){
                ToastUtil.show("请输入评论内容");
                return;
            }
            // Defaults to false, so the dialog stays open when no listener is set.
            boolean isClose = false;
            if(mSendCommentListener != null) {
                // A fresh Gson serialises mUserCommentInfo separately for each of the two quote
                // arguments.
                isClose = mSendCommentListener.onSendComment(
                        context,
                        fContext,
                        fatherId,
                        (mUserCommentInfo==null || !isNeadAddFather) ? null : new Gson().toJson(mUserCommentInfo),
                        (mUserCommentInfo==null || !isNeadAddFather) ? null : new Gson().toJson(mUserCommentInfo),
                        commentEditText
                );
            }
            // When the listener returns false, for example after a failed send, the dialog and its
            // text stay as they are.
            if(isClose){
                dismiss();
            }
            break;
        }
    }

}
