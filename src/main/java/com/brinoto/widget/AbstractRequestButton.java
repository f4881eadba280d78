/*
 * A text button that runs a network request and shows its progress in three states: 0 idle, 1
 * loading and 2 done. Each state has its own text, background and text colour, read from XML
 * attributes. execute builds the request through the subclass's createRequest, copies in the post
 * parameters and starts the load. The shared callbacks then move the button to state 1 on start
 * and state 2 on success. On a failed response they show the error and go back to state 0, telling
 * the optional listener at each step.
 */
package com.brinoto.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.api.ApiResponseCode;
import com.brinoto.api.request.AbstractRequest;
import com.brinoto.listener.OnButtonLoadingListener;
import com.brinoto.utils.CollectionUtils;
import com.brinoto.utils.ResponseMessage;

import java.util.Map;

public abstract class AbstractRequestButton<T, V extends AbstractRequest<T>> extends TextView {
    private V request;
    /**
     * Sizes all three per-state arrays and sets the upper bound that setState accepts.
     */
    private final int stateCount = 3;
    private Drawable[] backgrounds;
    private int[] textColors;
    private String[] texts;
    private int state;
    /**
     * Created on the first getCallbacks call and reused afterwards, so the activity and listener
     * captured then stay in use for later execute calls.
     */
    private AbstractApiCallbacks<T> callbacks;

    /**
     * Constructors without the two-argument attribute path allocate the arrays but leave them
     * unfilled.
     */
    public AbstractRequestButton(Context context) {
        super(context);
        initArrays(context);
    }

    /**
     * Only this constructor reads the styled attributes.
     */
    public AbstractRequestButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs);
    }

    public AbstractRequestButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initArrays(context);
    }

    @TargetApi(value = Build.VERSION_CODES.LOLLIPOP)
    public AbstractRequestButton(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        initArrays(context);
    }

    private void initArrays(Context context) {
        texts = new String[stateCount];
        backgrounds = new Drawable[stateCount];
        textColors = new int[stateCount];
    }

    private void loadAttributes(Context context, AttributeSet attrs) {
        initArrays(context);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.AbstractRequestButton);
        if (array != null) {
            readAttributes(array);
            array.recycle();
        }
    }

    /**
     * Attribute indices 0–2 hold the texts, 3–5 the backgrounds and 6–8 the colours, for states 0,
     * 1 and 2 in that order. The colour default 1 acts as an 'unset' marker for setRes, so an
     * attribute explicitly set to 1 is treated the same as a missing one.
     */
    protected void readAttributes(TypedArray array) {
        backgrounds[0] = array.getDrawable(3);
        backgrounds[1] = array.getDrawable(4);
        backgrounds[2] = array.getDrawable(5);
        texts[0] = array.getString(0);
        texts[1] = array.getString(1);
        texts[2] = array.getString(2);
        textColors[0] = array.getColor(6, 1);
        textColors[1] = array.getColor(7, 1);
        textColors[2] = array.getColor(8, 1);
    }

    /**
     * Values of 3 or more are ignored. Only state 0 enables the button, so it cannot be pressed
     * again while loading or after success until reset.
     */
    public void setState(int _state) {
        if (_state < stateCount) {
            state = _state;
            setRes(_state);
            if (_state == 0) {
                setEnabled(true);
            } else {
                setEnabled(false);
            }
        }
    }

    public int getState() {
        return state;
    }

    /**
     * Skips any part that is unset: empty text, a null background or colour value 1. That part
     * keeps its current look; for example, with no text for state 2, the loading text stays after
     * success.
     */
    protected void setRes(int state) {
        String text = texts[state];
        Drawable background = backgrounds[state];
        int textColor = textColors[state];
        if(!TextUtils.isEmpty(text)) {
            setText(text);
        }
        if (null != background) {
            setBackgroundDrawable(background);
        }
        if (textColor != 1) {
            setTextColor(textColor);
        }
    }

    public void reset() {
        setState(0);
    }

    /**
     * Builds a new request on every call, wired to the loader manager and to the cached callbacks.
     * Each post entry is copied into the request's params before load starts it.
     */
    public void execute(final FragmentActivity activity, String url,  Map<String, String> postMap, final OnButtonLoadingListener listener) {
        request = createRequest(activity, url, activity.getSupportLoaderManager(), getCallbacks(activity, listener));
        if( ! CollectionUtils.isEmpty(postMap)) {
            for(Map.Entry<String, String> entry:postMap.entrySet()){
                request.getParams().put(entry.getKey(), entry.getValue());
            }
        }
        request.load();
    }

    public AbstractApiCallbacks<T> getCallbacks(final FragmentActivity activity,final OnButtonLoadingListener<T> listener) {
        if(null == callbacks) {
            callbacks = new AbstractApiCallbacks<T>() {
                @Override
                public void onLoadStart() {
                    super.onLoadStart();
                    // State 1 disables the button for the length of the load.
                    setState(1);
                    if (listener != null) {
                        listener.onLoadingStart();
                    }
                }

                @Override
                protected void onSuccessResult(T t) {
                    setState(2);
                    if (listener != null) {
                        listener.onLoadingResult(t);
                    }
                }

                @Override
                protected void onResponse(ApiResponse apiResponse) {
                    // Treated as a failure. A 40044 code that carries a message gets a dialog on
                    // the activity; every other case goes through ResponseMessage with the
                    // application context. The button then returns to the enabled idle state
                    // before the listener hears of the error.
                    super.onResponse(apiResponse);
                    if (ApiResponseCode.ERROR_40044 == apiResponse.getMetaCode() && !TextUtils.isEmpty(apiResponse.getErrorMessage())) {
                        new JiemoDialogBuilder(activity)
                                .setMessage(apiResponse.getErrorMessage())
                                .setPositiveButton(R.string.fine, null)
                                .create().show();
                    } else {
                        ResponseMessage.showResponseError(AppContext.getContext(), apiResponse);
                    }
                    reset();
                    if (listener != null) {
                        listener.onLoadingError();
                    }
                }
            };
        }
        return callbacks;
    }

    /**
     * Subclasses build the concrete request, which must report back through the given callbacks
     * for the state changes to happen.
     */
    protected abstract V createRequest(FragmentActivity activity, String url, LoaderManager loaderManager, AbstractApiCallbacks apiCallbacks);
}
