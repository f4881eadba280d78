/*
 * Hosts the emotion keyboard panel: initData finds the EmotionLayout, loads its emoji list and
 * shows it, then passes on the text field and big-emoji callback when they were given.
 */
package com.brinoto.fragment;

import android.widget.EditText;

import com.brinoto.R;
import com.brinoto.widget.EmotionLayout;

public class MsgOptionEmotionFragment extends BaseMsgOptionFragment {
    private EmotionLayout emotionLayout;
    private EditText editText;
    private EmotionLayout.BigWuyaEmojiCallback bigEmojiCallback;

    /**
     * Both setters take effect only if called before initData, the single place they are applied.
     */
    public void setBigWuyaEmojiCallback(EmotionLayout.BigWuyaEmojiCallback callback) {
        bigEmojiCallback = callback;
    }

    public void setEditText(final EditText editText) {
        this.editText = editText;
    }

    @Override
    protected void initData() {
        super.initData();
        emotionLayout = (EmotionLayout) contentView.findViewById(R.id.emotion_keyboard_view);
        emotionLayout.getWuyaEmojiList();
        emotionLayout.show();
        if (null != editText) {
            emotionLayout.setEditText(editText);
        }
        if (null != bigEmojiCallback) {
            emotionLayout.setOnBigWuyaEmojiCallback(bigEmojiCallback);
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_msg_option_emotion;
    }
}
