/*
 * Base fragment for a chat-style list screen with a bottom input bar that holds a text box, an
 * emoji panel, a voice-record button and an image picker. onCreateView binds the bar's views, then
 * runs initData and setupListeners, which apply the currentInput bit flags and wire the listeners,
 * emotion panel, list and record views. Keyboard state is read from the root view's size
 * callbacks: the first reported height is kept as originalHeight, and a smaller height later means
 * the keyboard is open. Most actions that change the bar's height set the list's fix-on-layout
 * flag, then clear it after a short delay or after scrolling to the last row.
 */
package com.brinoto.fragment.base;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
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
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.analytics.AnalyticsDefinition;
import com.brinoto.audio.AudioPlayerController;
import com.brinoto.audio.record.RecordButton;
import com.brinoto.audio.record.RecordUtils;
import com.brinoto.listener.OnBackListener;
import com.brinoto.listener.OnSizeChangedListener;
import com.brinoto.model.ImageInfo;
import com.brinoto.service.SendMessageController;
import com.brinoto.utils.FileUtils;
import com.brinoto.utils.Log;
import com.brinoto.utils.OnSelectImageResultCallback;
import com.brinoto.utils.PublisherHelper;
import com.brinoto.utils.Toaster;
import com.brinoto.widget.EmotionLayout;
import com.brinoto.widget.JiemoCommonDialogBuilder;
import com.brinoto.widget.SizeObservingRelativeLayout;
import com.brinoto.widget.emojicon.EmojiconEditText;

import com.brinoto.fragment.GuideUploadImageFragment;
import com.brinoto.utils.FragmentUtils;

import java.io.File;
import java.util.Locale;

/**
 * Subclasses must supply initData; onInputReady and onStopInput are empty hooks they may override
 * to react to the keyboard opening and to the fragment pausing.
 */
public abstract class BaseInputMethodFragment extends JiemoListFragment implements View.OnClickListener, OnBackListener,
        OnSizeChangedListener, OnSelectImageResultCallback {

    // Bit flags: 4 = voice input, 8 = more button, 16 = emoji input disabled, 32 = wuya emoji
    protected int currentInput = 28;
    protected ImageView emotionToggleButton;
    private PublisherHelper publisherHelper;
    public EmojiconEditText editText;
    /**
     * Set when the more button hides an open keyboard, so that the next onSizeChanged reapplies
     * the emotion panel call and scrolls once the keyboard has closed; it is cleared there after a
     * single use.
     */
    private boolean pendingScroll;
    /**
     * Shared runnable posted with a 100 ms delay from size changes and image selection, so the
     * scroll to the last row runs after the new layout height has settled.
     */
    private Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            scrollToBottomPost();
            getPullToRefreshListView().setNeedFixOnLayout(false);
        }
    };
    protected EmotionLayout emotionLayout;
    private ImageView moreButton;
    private ViewGroup recordContainer;
    private RecordUtils recordUtils;
    /**
     * Root height from the first size callback; it stays 0 until then, and isKeyboardShown
     * compares the current height against it.
     */
    protected int originalHeight;
    protected ImageView voiceToggleButton;
    private View inputPanel;
    private TextView statusText;
    private RecordButton recordButton;
    /**
     * When true, resuming the fragment and scrolling the list leave the soft keyboard open instead
     * of hiding it.
     */
    public boolean fixedInput;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        this.editText = ((EmojiconEditText) view.findViewById(R.id.edit_text));
        this.emotionToggleButton = ((ImageView) view.findViewById(R.id.emotion_toggle_button));
        this.emotionLayout = ((EmotionLayout) view.findViewById(R.id.emotion_layout));
        this.moreButton = ((ImageView) view.findViewById(R.id.more_button));
        this.statusText = ((TextView) view.findViewById(R.id.status_text));
        this.recordButton = ((RecordButton) view.findViewById(R.id.record_button));
        this.recordContainer = ((ViewGroup) view.findViewById(R.id.record_container));
        this.voiceToggleButton = ((ImageView) view.findViewById(R.id.voice_toggle_button));
        this.inputPanel = view.findViewById(R.id.input_panel);
        // initData runs before setupListeners because setupListeners applies currentInput, which a
        // subclass may change in initData, and it needs every view bound above to be non-null.
        initData();
        setupListeners();
        return view;
    }

    protected void setupListeners() {
        setCurrentInput(currentInput);
        // Size changes are handled by onSizeChanged below, so the list's own refresh on size
        // change is turned off.
        getPullToRefreshListView().setNeedRefreshOnSizeChanged(false);
        if (getRootView() instanceof SizeObservingRelativeLayout) {
            ((SizeObservingRelativeLayout) getRootView()).setOnSizeChangedListener(this);
        }
        emotionToggleButton.setOnClickListener(this);
        voiceToggleButton.setOnClickListener(this);
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BaseInputMethodFragment.this.onInputClick();
            }
        });
        editText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Long press clears the fix-on-layout flag 50 ms after setting it, the same way
                // onInputClick does when the emotion panel gives way to the keyboard.
                if (isEmotionLayoutVisible()) {
                    getPullToRefreshListView().setNeedFixOnLayout(true);
                }
                closeEmotionLayout(false);
                resetMoreButton();
                getView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        BaseInputMethodFragment.this.getPullToRefreshListView().setNeedFixOnLayout(false);
                    }
                }, 50L);
                return false;
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                BaseInputMethodFragment.this.updateSendButtonIcon();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        initEmotionLayout();
        initListView();
        initRecordViews();
        // visible comes from the superclass; when it is set, the text panel is shown without
        // forcing the keyboard open.
        if (visible)
            showInputPanel(false);
    }

    protected void onInputClick() {
        // The flag is only set if the emotion panel was open, because closing it changes the
        // height of the area below the list; it is always cleared 50 ms later.
        if (isEmotionLayoutVisible()) {
            getPullToRefreshListView().setNeedFixOnLayout(true);
        }
        closeEmotionLayout(false);
        resetMoreButton();
        getView().postDelayed(new Runnable() {
            @Override
            public void run() {
                getPullToRefreshListView().setNeedFixOnLayout(false);
            }
        }, 50L);
    }

    @Override
    public void onResume() {
        super.onResume();
        // With fixedInput set, a keyboard that was open stays open across resume.
        if (!fixedInput)
            hideSoftInput();
    }

    /**
     * The emotion toggle button doubles as the send button: it shows the send icon only while
     * there is text and the text panel is visible, and otherwise shows the emoji or keyboard icon
     * depending on the emoji flag.
     */
    protected void updateSendButtonIcon() {
        if ((this.editText.getText().length() > 0) && (isInputPanelVisible()))
            this.emotionToggleButton.setImageResource(R.drawable.btn_chat_send_normal);
        else
            this.emotionToggleButton.setImageResource(isEmojiInputEnabled() ? R.drawable.icon_chat_emoji : R.drawable.icon_chat_keyboard);
    }

    private boolean isEmojiInputEnabled() {
        // Emoji input is on when bit 16 is clear; with the default 28, 28 & 16 = 16, so this
        // returns false.
        return (currentInput & 0x10) != 16;
    }

    private boolean isPictureInputEnabled() {
        return (currentInput & 0x8) == 8;
    }

    private void initRecordViews() {
        // The option dialog is built once here and reused by showOptionDialog; it cannot be
        // cancelled by touching outside, and a tap anywhere on its content dismisses it and
        // returns to text input with the keyboard.
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_cancelorder_type, null);
        JiemoCommonDialogBuilder builder = new JiemoCommonDialogBuilder(getActivity()).addView(dialogView);
        View mainContainer = builder.findViewById(R.id.main_container);
        if (mainContainer != null)
            mainContainer.setBackgroundResource(R.color.transparent);
        this.optionDialog = builder.create();
        this.optionDialog.setCanceledOnTouchOutside(false);
        dialogView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BaseInputMethodFragment.this.optionDialog.dismiss();
                BaseInputMethodFragment.this.showInputPanel(true);
            }
        });
        this.recordUtils = new RecordUtils();
        this.recordUtils.init(this.recordButton, this.recordContainer, this.recordResultCallback);
        // Because audio recording starts out disabled, tapping the record button and switching to
        // voice input both bring up the option dialog instead of recording.
        this.recordButton.setAudioRecordEnable(false);
        recordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showOptionDialog();
            }
        });
    }

    private void showOptionDialog() {
        Window window = this.optionDialog.getWindow();
        // The gravity is written to the dialog window's attributes before show is called.
        WindowManager.LayoutParams params = window.getAttributes();
        // The dialog sits at the bottom center.
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        this.optionDialog.show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_base_input_method;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.more_button:
                if (isPictureInputEnabled())
                    this.onMoreButtonClick();
                break;
            case R.id.emotion_toggle_button:
                // With text present and the text panel showing, the button sends; otherwise it
                // opens the image picker only when emoji input is off, and does nothing when emoji
                // input is on.
                if ((this.editText.getText().length() > 0) && (isInputPanelVisible())) {
                    sendMessage();
                    break;
                }
                if (!isEmojiInputEnabled()) {
                    hideSoftInput();
                    pickImage();
                }
                break;
            case R.id.voice_toggle_button:
                onVoiceToggleClick();
                // Returning here has the same effect as break, since nothing follows the switch.
                return;
            default:
                break;
        }
    }

    private boolean isInputPanelVisible() {
        return inputPanel.getVisibility() == View.VISIBLE;
    }

    private void switchToVoiceInput() {
        // Voice mode hides the whole text panel, closes the emotion panel and the keyboard, and
        // prompts with the option dialog while recording is still disabled.
        this.inputPanel.setVisibility(View.GONE);
        this.recordButton.setVisibility(View.VISIBLE);
        this.voiceToggleButton.setImageResource(R.drawable.icon_keyboard);
        closeEmotionLayout(true);
        hideSoftInput();
        if (!this.recordButton.getAudioRecordEnable()) {
            showOptionDialog();
        }
    }

    private void showInputPanel(boolean showKeyboard) {
        this.inputPanel.setVisibility(View.VISIBLE);
        this.recordButton.setVisibility(View.GONE);
        this.voiceToggleButton.setImageResource(R.drawable.icon_yuyin);
        if (showKeyboard)
            showSoftInput();
    }

    /**
     * The voice button toggles between the two modes; the send icon is then recomputed because it
     * depends on whether the input panel is visible.
     */
    private void onVoiceToggleClick() {
        if (isInputPanelVisible())
            switchToVoiceInput();
        else
            showInputPanel(true);
        updateSendButtonIcon();
    }

    private void onMoreButtonClick() {
        // There are three cases. If the keyboard is open, it is hidden and the panel call is
        // delayed 250 ms, with pendingScroll covering the size change. If the emotion panel is
        // open, the keyboard replaces it. Otherwise the panel call is made at once.
        if ((isKeyboardShown()) || (this.emotionLayout.getVisibility() == View.VISIBLE))
            getPullToRefreshListView().setNeedFixOnLayout(true);
        if (isKeyboardShown()) {
            setMoreButtonSelected();
            hideSoftInput();
            // hideEmotionLayout calls the layout's show method; it is delayed so that it runs
            // after the keyboard has had time to close.
            getView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideEmotionLayout();
                }
            }, 250L);
            getView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    BaseInputMethodFragment.this.getPullToRefreshListView().setNeedFixOnLayout(false);
                }
            }, 50L);
            pendingScroll = true;
        } else if (isEmotionLayoutVisible()) {
            resetMoreButton();
            showSoftInput();
            closeEmotionLayout(false);
            getView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    BaseInputMethodFragment.this.getPullToRefreshListView().setNeedFixOnLayout(false);
                }
            }, 50L);
        } else {
            setMoreButtonSelected();
            hideEmotionLayout();
        }
    }

    public void resetMoreButton() {
        this.moreButton.setImageResource(R.drawable.icon_addbutton);
    }

    protected void setMoreButtonSelected() {
        this.moreButton.setImageResource(R.drawable.icon_keyboard);
    }

    /**
     * Blank or whitespace-only text returns early and leaves the box untouched; otherwise the
     * scroll is posted to a new Handler so it runs after the box is cleared and the empty view is
     * updated.
     */
    protected void sendMessage() {
        String text = this.editText.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return;
        }

        getPullToRefreshListView().setNeedFixOnLayout(false);
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                scrollToBottom();
            }
        });
        this.editText.setText(null);
        updateEmptyView();
    }

    private void onRecordFinished(File file, int duration) {
        // Durations under one second after rounding, for example 400 ms, only post a too-short
        // toast on the record button's thread.
        if (duration < 1) {
            this.recordButton.post(new Runnable() {
                @Override
                public void run() {
                    Toaster.show(BaseInputMethodFragment.this.getActivity(), R.string.record_too_short);
                }
            });
            return;
        }
        getPullToRefreshListView().setNeedFixOnLayout(false);
    }

    Dialog optionDialog;
    private RecordUtils.RecordResultCallback recordResultCallback = new RecordUtils.RecordResultCallback() {
        // Converts the recorded length in milliseconds to rounded seconds
        @Override
        public void onRecordResult(File file, long duration) {
            // Example: 1499 ms gives (500 + 1499) / 1000 = 1 second, while 499 ms gives 999 / 1000
            // = 0, which onRecordFinished rejects as too short.
            BaseInputMethodFragment.this.onRecordFinished(file, (int) (500L + duration) / 1000);
        }
    };

    private void sendEmotion(ImageInfo info, String sticker) {
        getPullToRefreshListView().setNeedFixOnLayout(false);
        AnalyticsDefinition.logEvent("privateMSG_sent", "emotion");
        scrollToBottom();
        updateEmptyView();
    }

    @Override
    protected abstract void initData();

    @Override
    protected boolean needRefreshOnSizeChanged() {
        return false;
    }

    protected boolean isEmotionLayoutVisible() {
        return (emotionLayout != null) && (emotionLayout.getVisibility() == View.VISIBLE);
    }

    protected boolean isKeyboardShown() {
        // Example: if the first size callback reported 1800 px and the root is now 1100 px, the
        // keyboard counts as shown; while originalHeight is still 0 this is always false.
        return getRootView().getHeight() < this.originalHeight;
    }

    private void hideEmotionLayout() {
        if (this.emotionLayout != null)
            this.emotionLayout.show();
    }

    /**
     * The show argument is not read; every call just hides the layout when it exists.
     */
    public void closeEmotionLayout(boolean show) {
        if (this.emotionLayout != null)
            this.emotionLayout.hide();
    }

    @Override
    public void showSoftInput() {
        if (editText != null) {
            this.editText.requestFocus();
            ((InputMethodManager) AppContext.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

    @Override
    public void hideSoftInput() {
        if (editText != null)
            ((InputMethodManager) AppContext.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.editText.getWindowToken(), 0);
    }

    private void scrollToBottomPost() {
        scrollToBottom();
    }

    public void scrollToBottom() {
        // The selection index adds the list header count because the adapter count leaves headers
        // out; with 10 rows and 1 header it selects position 10, the last row, and with an empty
        // adapter it selects the header at 0.
        getPullToRefreshListView().getRefreshableView().setSelection(getAdapter().getCount() - 1 + getListHeaderViewsCount());
        getPullToRefreshListView().setNeedFixOnLayout(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The helper receives the saved state so a picker or camera flow started before the
        // fragment was recreated can still be completed.
        this.publisherHelper = new PublisherHelper(savedInstanceState, this);
    }

    private void pickImage() {
        publisherHelper.show(this);
    }

    @Override
    public void onImageSelected(Bitmap bitmap, Uri uri) {
        if (uri != null) {
            String fileImagePath = FileUtils.getPathFromUri(uri);
            if (!TextUtils.isEmpty(fileImagePath)) {
                // The content resolver's MIME type is checked first, and the file extension is
                // used only when no type is reported.
                String type = AppContext.getContext().getContentResolver().getType(uri);
                if (Log.debugEnabled) {
                    Log.info("BaseInputMethodFragment", "type=" + type + " filePath=" + fileImagePath + "  uri=" + uri);
                }
                if (type == null) {
                    // Lower-casing with Locale.ENGLISH keeps the extension comparison independent
                    // of the device locale, so ".JPG" matches ".jpg" everywhere.
                    String tempPath = fileImagePath.toLowerCase(Locale.ENGLISH);
                    if (tempPath.endsWith(".jpg") ||
                            tempPath.endsWith(".jpeg") ||
                            tempPath.endsWith(".png") ||
                            tempPath.endsWith(".bmp") ||
                            tempPath.endsWith(".gif")) {
                    } else {
                        Toaster.show(AppContext.getContext(), R.string.toast_pic_type_unsupported);
                        return;
                    }
                } else if (type.equals("image/jpg") || type.equals("image/jpeg") ||
                        type.equals("image/png") || type.equals("image/bmp") || type.equals("image/gif")) {
                } else {
                    Toaster.show(AppContext.getContext(), R.string.toast_pic_type_unsupported);
                    return;
                }
                // An accepted image hides the keyboard and scrolls to the last row after 100 ms
                // through the shared runnable.
                getPullToRefreshListView().setNeedFixOnLayout(false);
                getRootView().postDelayed(scrollRunnable, 100L);
                hideSoftInput();
                updateEmptyView();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (Log.debugEnabled) {
            Log.debug("BaseInputMethodFragment", "onActivityResult(), requestCode=" + requestCode + ", resultCode=" + resultCode);
        }
        // -1 is Activity.RESULT_OK; cancelled or failed results are ignored.
        if (-1 == resultCode) {
            switch (requestCode) {
                case 11:
                case 12:
                    Uri selectedImage;
                    // When the result intent carries no data URI, the image is taken from a file
                    // URI built from the helper's current temp file path.
                    if (data != null && data.getData() != null) {
                        selectedImage = data.getData();
                    } else {
                        selectedImage = Uri.parse("file://" + publisherHelper.getCurrentTempFile());
                    }
                    onImageSelected(null, selectedImage);
                    break;
            }
        }
    }

    @Override
    protected void initViews() {
        if (null != getPullToRefreshListView()) {
            // Tapping any list row hides the keyboard.
            getPullToRefreshListView().getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    hideSoftInput();
                }
            });
        }
    }

    @Override
    public boolean needsLocalDecode() {
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Teardown on pause clears the send callback, closes the keyboard and emotion panel, stops
        // the panel and any audio playback, then calls the onStopInput hook last.
        SendMessageController.getInstance().setSendMessagCallBack(null);
        hideSoftInput();
        closeEmotionLayout(false);
        this.emotionLayout.onStop();
        AudioPlayerController.getIntance().stopPlayer();
        onStopInput();
    }

    public void onStopInput() {
    }

    private void initEmotionLayout() {
        // The wuya emoji list is only requested when bit 32 of currentInput is set.
        if (isWuyaEmojiEnabled()) {
            this.emotionLayout.getWuyaEmojiList();
        }
        this.emotionLayout.setEditText(this.editText);
        this.moreButton.setOnClickListener(this);
        this.emotionLayout.setOnBigWuyaEmojiCallback(new EmotionLayout.BigWuyaEmojiCallback() {
            @Override
            public void onBigEmojiSelected(ImageInfo image, String caption) {
                sendEmotion(image, caption);
            }
        });
    }

    @Override
    public boolean isInterceptBack() {
        // Back is consumed only to close an open emotion panel; otherwise it passes on.
        if (isEmotionLayoutVisible()) {
            resetMoreButton();
            closeEmotionLayout(false);
            return true;
        }
        return false;
    }

    private boolean isWuyaEmojiEnabled() {
        return (currentInput & 0x20) == 32;
    }

    @Override
    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        // The emotion panel is told the new root size on every callback, before any early return
        // below.
        this.emotionLayout.updateKeyboardHeight(getRootView());
        if (this.originalHeight == 0)
            this.originalHeight = height;
        if (pendingScroll) {
            getView().post(new Runnable() {
                @Override
                public void run() {
                    BaseInputMethodFragment.this.hideEmotionLayout();
                    BaseInputMethodFragment.this.getPullToRefreshListView().setNeedFixOnLayout(false);
                }
            });
            getView().postDelayed(this.scrollRunnable, 100L);
            pendingScroll = false;
        }
        // A smaller new height than the old one means the soft keyboard opened
        if (height < oldHeight) {
            onInputReady();
            if (emotionLayout.getVisibility() == View.GONE) {
                resetMoreButton();
            } else {
                resetMoreButton();
                getView().post(new Runnable() {
                    @Override
                    public void run() {
                        closeEmotionLayout(false);
                    }
                });
            }
            getView().postDelayed(this.scrollRunnable, 100L);
            return;
        }
        // If the height did not shrink while the panel is visible, the list is still scrolled so
        // the last row stays in view.
        if (this.emotionLayout.getVisibility() == View.VISIBLE) {
            getView().postDelayed(this.scrollRunnable, 100L);
            return;
        }
        // An old height of 0 marks the first layout pass, which only resets the more button.
        if (oldHeight == 0) {
            resetMoreButton();
            return;
        }
    }

    @Override
    protected boolean shouldListenScroll() {
        return true;
    }

    @Override
    public void onScrollDirection(boolean scrollUp, int lastVisibleTop) {
        // Any list scroll resets the more button, then closes the emotion panel if it is open, or
        // else hides the keyboard unless fixedInput is set.
        resetMoreButton();
        if (isEmotionLayoutVisible()) {
            closeEmotionLayout(false);
        } else if (!fixedInput) {
            hideSoftInput();
        }
    }

    /** Called when the soft keyboard has opened. */
    protected void onInputReady() {
    }

    protected void setInputEnabled(boolean enabled) {
        // Disabling both hides the panel and disables the text box, so it cannot be typed into
        // while hidden.
        inputPanel.setVisibility(enabled ? View.VISIBLE : View.GONE);
        editText.setEnabled(enabled);
    }

    /** Only star users may like or comment: offers the upload guide that makes one a star. */
    protected void onNotStar() {
        // The positive button opens the upload guide screen in a new activity, and the negative
        // button has no listener, so it only dismisses the dialog.
        new com.brinoto.widget.JiemoDialogBuilder(getActivity()).setTitle(R.string.unstar_title).setMessage(R.string.unstar_message)
                .setPositiveButton(R.string.unstar_positive, (dialog, which) -> FragmentUtils.startFragmentActivityFromView(getActivity(), GuideUploadImageFragment.class, null, null))
                .setNegativeButton(R.string.unstar_negative, null).create().show();
    }

    public void setCurrentInput(int input) {
        currentInput = input;
        // Example: 28 = 4 | 8 | 16 shows the voice and more buttons and skips the emoji branch,
        // leaving the emotion toggle's visibility as the layout set it; 60 adds bit 32 for wuya
        // emoji.
        voiceToggleButton.setVisibility((currentInput & 0x4) == 4 ? View.VISIBLE : View.GONE);
        moreButton.setVisibility(isPictureInputEnabled() ? View.VISIBLE : View.GONE);
        if (isEmojiInputEnabled()) {
            emotionToggleButton.setVisibility(View.VISIBLE);
            updateSendButtonIcon();
        }
    }


}
