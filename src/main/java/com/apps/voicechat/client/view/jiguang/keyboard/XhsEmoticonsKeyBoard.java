/*
 * Inflates its row layout into itself and keeps references to the row's widgets. The function
 * panel and the soft keyboard are kept from showing together, because opening one closes the
 * other. Voice mode is read from whether the hold-to-talk button is visible, not from a separate
 * flag. The getters expose the inner widgets, and function views and panel listeners are passed
 * straight on to FuncLayout.
 */
package com.apps.voicechat.client.view.jiguang.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.apps.voicechat.client.R;
import com.apps.voicechat.client.view.jiguang.keyboard.widget.EmoticonsEditText;
import com.apps.voicechat.client.view.jiguang.keyboard.widget.FuncLayout;
import com.apps.voicechat.client.view.jiguang.keyboard.widget.RecordVoiceButton;

/**
 * Input bar of the chat screen: a voice/text switch, the text box or the "hold to talk" button in
 * its place, the "+" button that opens the function panel, and the send button; the function panel
 * (FuncLayout) sits under the row.
 */
public class XhsEmoticonsKeyBoard extends LinearLayout implements View.OnClickListener {

    private TextView mBtnVoiceOrText;
    private EmoticonsEditText mEtChat;
    private RecordVoiceButton mBtnVoice;
    private View mBtnMultimedia;
    private View mBtnSend;
    private FuncLayout mLyKvml;

    public XhsEmoticonsKeyBoard(Context context) {
        this(context, null);
    }

    public XhsEmoticonsKeyBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // With attachToRoot true this view becomes the parent of the inflated row. initView must
        // come after, because its lookups need the inflated children.
        LayoutInflater.from(context).inflate(R.layout.view_keyboard_xhs, this, true);
        initView();
    }

    private void initView() {
        mBtnVoiceOrText = (TextView) findViewById(R.id.btn_voice_or_text);
        mEtChat = (EmoticonsEditText) findViewById(R.id.et_chat);
        mBtnVoice = (RecordVoiceButton) findViewById(R.id.btn_voice);
        mBtnMultimedia = findViewById(R.id.btn_multimedia);
        mBtnSend = findViewById(R.id.btn_send);
        mLyKvml = (FuncLayout) findViewById(R.id.ly_kvml);

        // Only the + button and the text box use this class's onClick. The other buttons get no
        // listener here.
        mBtnMultimedia.setOnClickListener(this);
        // Touching the text box brings the soft keyboard, which replaces the panel.
        mEtChat.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus arriving in the box closes the panel. A tap on a box that already has
                // focus does not change focus, which is why the box also has a click listener that
                // closes the panel.
                if (hasFocus) {
                    mLyKvml.hideFunc();
                }
            }
        });
        mEtChat.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_multimedia) {
            // The + button toggles, so a second press closes an open panel without bringing the
            // keyboard back.
            if (mLyKvml.isFuncShowing()) {
                mLyKvml.hideFunc();
            } else {
                hideSoftInput();
                // The panel needs the text row, so leave voice mode first.
                if (isVoiceMode()) {
                    // setVideoText toggles, so it is called only while voice mode is on, and here
                    // it always switches to text.
                    setVideoText();
                }
                mLyKvml.showFunc();
            }
        } else if (id == R.id.et_chat) {
            mLyKvml.hideFunc();
        }
    }

    /**
     * Closes the soft keyboard and the function panel.
     */
    public void reset() {
        hideSoftInput();
        mLyKvml.hideFunc();
    }

    private void hideSoftInput() {
        // A missing service is skipped. Hiding uses the box's window token, which the box keeps
        // while attached even when it is GONE in voice mode.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(mEtChat.getWindowToken(), 0);
        }
    }

    private boolean isVoiceMode() {
        return mBtnVoice.getVisibility() == VISIBLE;
    }

    /**
     * Switches between typing (the text box) and talking (the "hold to talk" button).
     */
    public void setVideoText() {
        // The hold-to-talk button's visibility is the mode. The two branches swap that button with
        // the text box and relabel the switch button.
        if (isVoiceMode()) {
            mBtnVoice.setVisibility(GONE);
            mEtChat.setVisibility(VISIBLE);
            mBtnVoiceOrText.setText("语音");
            // If the box gains focus here, its focus listener also closes the panel.
            mEtChat.requestFocus();
        } else {
            // Entering voice mode first closes the keyboard and the panel, leaving only the
            // hold-to-talk button in the row.
            reset();
            mEtChat.setVisibility(GONE);
            mBtnVoice.setVisibility(VISIBLE);
            mBtnVoiceOrText.setText("键盘");
        }
    }

    public View getVoiceOrText() {
        return mBtnVoiceOrText;
    }

    public RecordVoiceButton getBtnVoice() {
        return mBtnVoice;
    }

    public EmoticonsEditText getEtChat() {
        return mEtChat;
    }

    public View getBtnSend() {
        return mBtnSend;
    }

    public void addOnFuncKeyBoardListener(FuncLayout.OnFuncKeyBoardListener listener) {
        mLyKvml.addOnKeyBoardListener(listener);
    }

    public void addFuncView(View view) {
        mLyKvml.addFuncView(view);
    }
}
