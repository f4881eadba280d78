/*
 * Builds a panel of developer actions. Each action is a styled TextView from getDefaultTextView,
 * and most have a click handler that resets sync or guide preferences, opens the gallery picker,
 * sets a cached location, writes a test statistics log or switches the API host. Every constructor
 * calls init, which hides the layout. The handlers read and write shared app state through
 * singletons such as Preferences, AuthHelper and ApiUrlHelper, not through fields of the layout.
 */
package com.brinoto.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.api.ApiUrlHelper;
import com.brinoto.location.LocationService;
import com.brinoto.model.LocationInfo;
import com.brinoto.multipleImagepick.CustomGalleryActivity;
import com.brinoto.prefs.Preferences;
import com.brinoto.service.AuthHelper;
import com.brinoto.statistics.StatisticsManager;
import com.brinoto.utils.Log;
import com.brinoto.utils.StringUtils;
import com.brinoto.utils.Toaster;
import com.brinoto.utils.ViewUtils;

public class DebugWidgetLayout extends LinearLayout {
    static final String TAG  = null;

    @SuppressLint("NewApi")
    public DebugWidgetLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public DebugWidgetLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DebugWidgetLayout(Context context) {
        super(context);
        init();
    }

    private void init() {
        // The log line is written only when debug logging is on, but the layout is hidden either
        // way.
        if (Log.debugEnabled) {
            Log.info(TAG, "BuildConfig.DEBUG=false");
        }
        setVisibility(GONE);
    }

    /**
     * Returns a "re sync" action that clears the stored latest sync time and the current user's
     * sync_sessions key, which is that prefix joined to the user uid.
     */
    private View getReSync() {
        TextView textView = getDefaultTextView();
        textView.setText("re sync");
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Preferences.get(AppContext.getContext()).clearLatestSyncTime();
                // The uid is read at click time, so the key belongs to whoever is signed in when
                // the view is tapped, not when it was built.
                Preferences.get(AppContext.getContext()).clearKey("sync_sessions"+ AuthHelper.getInstance().getUserUid());
                Toaster.show(AppContext.getContext(),"ok");
            }
        });
        return textView;
    }

    private View getDisableFeedbackRead(){
        TextView tv = getDefaultTextView();
        tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        return tv;
    }

    /**
     * Opens CustomGalleryActivity from this view's context on each tap.
     */
    private View getAllGallery() {
        TextView textView = getDefaultTextView();
        textView.setText("show all gallery Pic");
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getContext(), CustomGalleryActivity.class);
                getContext().startActivity(i);
            }
        });
        return textView;
    }

    /**
     * Returns a "fake location" action. The dialog with latitude and longitude fields is built and
     * shown as soon as this method runs, then widened to the full window width. Later taps show it
     * again only if it is not already showing.
     */
    private View getLocation() {
        TextView textView = getDefaultTextView();
        textView.setText("fake location");
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_fake_location,null);
        final EditText latitude = (EditText) rootView.findViewById(R.id.et_latitude);
        final EditText longitude = (EditText) rootView.findViewById(R.id.et_longitude);
        final BaseDialog dialog = new JiemoCommonDialogBuilder(getContext())
                .addView(rootView).setPositiveButton(getContext().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String lat = latitude.getText().toString().trim();
                        String lon = longitude.getText().toString().trim();
                        // Both fields must be non-empty after trimming. Text that is not a number
                        // is refused with a toast.
                        if(!TextUtils.isEmpty(lat)&&!TextUtils.isEmpty(lon)){
                            try {
                                // The parsed pair replaces the location cached in LocationService,
                                // and these values stay cached until something else sets the
                                // location.
                                LocationInfo locationInfo = new LocationInfo(Double.valueOf(lat),Double.valueOf(lon));
                                LocationService.getInstance().setCachedLocation(locationInfo);
                            } catch (NumberFormatException e) {
                                Toaster.show(AppContext.getContext(), "invalid location");
                            }
                        }
                    }
                }).show();

        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(lp);


        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(dialog!=null&&!dialog.isShowing()){
                    dialog.show();
                }
            }
        });
        return textView;
    }

    /**
     * Returns a "reset guide" action that sets the listed per-user guide and red-dot flags back to
     * false and the heart press count to 0.
     */
    private View getResetGuide(){
        TextView textView = getDefaultTextView();
        textView.setText("reset guide");
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String userUid = AuthHelper.getInstance().getUserUid();
                // Each key is a fixed name followed by the current user's uid, so flags stored
                // under the same names for other users are left unchanged.
                Preferences.get(AppContext.getContext()).setBoolean("messageGuide" + userUid, false);
                Preferences.get(AppContext.getContext()).setBoolean("matchFriendMissPress" + userUid, false);
                Preferences.get(AppContext.getContext()).setInt("matchFriendHeartPressCount" + userUid, 0);
                Preferences.get(AppContext.getContext()).setBoolean("matchFriendGuideHeart" + userUid, false);
                Preferences.get(AppContext.getContext()).setBoolean("matchFriendGuideMiss" + userUid, false);
                Preferences.get(AppContext.getContext()).setBoolean("matchFriendGuideInterest" + userUid, false);
                Preferences.get(AppContext.getContext()).setBoolean("waterFallGuide" + userUid, false);
                Preferences.get(AppContext.getContext()).setBoolean("hidden_homeholder_reddot" + userUid, false);
                Preferences.get(AppContext.getContext()).setBoolean("profile_favedcount_tipdot" + userUid, false);
                Preferences.get(AppContext.getContext()).setBoolean("devil_emotion_guide" + userUid, false);
                Preferences.get(AppContext.getContext()).setBoolean("whisper_text_guide" + userUid, false);
                Preferences.get(AppContext.getContext()).setBoolean("whisper_audio_guide" + userUid, false);
                Preferences.get(AppContext.getContext()).setBoolean("chat_red_dot" + userUid, false);
                Preferences.get(AppContext.getContext()).setBoolean("disappear_time_guide" + userUid, false);
                Preferences.get(AppContext.getContext()).setBoolean("profile_sina_guide" + userUid, false);
                Preferences.get(AppContext.getContext()).setBoolean("profile_club_showRedDot" + userUid, false);
                Preferences.get(AppContext.getContext()).setBoolean("profile_seniorSchool_showRedDot" + userUid, false);
                Preferences.get(AppContext.getContext()).setBoolean("pofile_schoolClass_showRedDot" + userUid, false);
                Preferences.get(AppContext.getContext()).setBoolean("profile_graduate_showRedDot" + userUid, false);
                // Only this key takes the current user's id from getCurrentUser; the keys above
                // use the uid.
                Preferences.get(AppContext.getContext()).setBoolean("findSchoolmate_showClub" + AuthHelper.getInstance().getCurrentUser().getId(), false);
                Toaster.show(getContext(), "reset");
            }
        });
        return textView;
    }

    private View getAddCommonLogView(){
        TextView textView = getDefaultTextView();
        textView.setText("add  commonLog");
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
               // The current time in the message makes each tapped entry distinct.
               StatisticsManager.getIntance().addLogEntries(TAG,"debug add test log  time"+System.currentTimeMillis());
            }
        });
        return textView;
    }

    /**
     * Returns an action that toggles the API host between HOST_86 and a second fixed host and
     * shows the current host in its label.
     */
    private View getSwitchNetworkView() {
        final String HOST_86 = "api798.example";
        TextView textView = getDefaultTextView();
        // The label is set from the host when the view is created, and the click handler refreshes
        // it after each switch.
        textView.setText("switchNetWork    currentHost:"+ ApiUrlHelper.getCurrentApiHost());
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Because the compare is null-safe, any current host other than HOST_86, including
                // null, switches to HOST_86; only HOST_86 switches back.
                if(StringUtils.equalsNullSafe(HOST_86, ApiUrlHelper.getCurrentApiHost())){
                    ApiUrlHelper.setApiHost("api.example");
                }else{
                    ApiUrlHelper.setApiHost(HOST_86);
                }
                ((TextView)v).setText("switchNetWork    currentHost:" + ApiUrlHelper.getCurrentApiHost());
            }
        });
        return textView;
    }

    /**
     * Gives every action the same look: black 14 sp single-line text, a list selector background,
     * equal padding from common_margin_tiny on all sides, and vertical centring. Each call returns
     * a new TextView.
     */
    private TextView getDefaultTextView() {
            TextView tv = new TextView(getContext());
            tv.setTextColor(Color.BLACK);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
            tv.setSingleLine(true);
            tv.setBackgroundResource(R.color.list_item_selector);
            int padding = ViewUtils.getDimensionPixelSize(AppContext.getContext(), R.dimen.common_margin_tiny);
            tv.setPadding(padding,padding,padding,padding);
            tv.setGravity(Gravity.CENTER_VERTICAL);
            return tv;
    }
}
