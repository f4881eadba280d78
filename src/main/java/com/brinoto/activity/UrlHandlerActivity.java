/*
 * Routes incoming intents. A user who is not logged in is sent to SplashActivity. A SEND with a
 * stream extra sets this activity's intent data to that URI and opens the chat tab. A VIEW whose
 * data string starts with the app's smart-link prefix is parsed into a PushInfo and forwarded to
 * GotoPageFragmentActivity. The finish override adds the same slide-and-fade transition that
 * onCreate applies after routing.
 */
package com.brinoto.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.brinoto.R;
import com.brinoto.model.PushInfo;
import com.brinoto.push.PushInfoUtils;
import com.brinoto.service.AuthHelper;
import com.brinoto.utils.CollectionUtils;

import java.util.Map;

/**
 * 此 Activity 负责处理外部应用传过来的uri,类似"android.intent.action.SEND"这种应用之间调用的操作
 */
public class UrlHandlerActivity extends BaseFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String action = getIntent().getAction();
        Bundle extras = getIntent().getExtras();
        if (!AuthHelper.getInstance().isLogined()) {
            startActivity(new Intent(this, SplashActivity.class));
            finish();
        } else {
            if (android.content.Intent.ACTION_SEND.equals(action)) {
                // A SEND without EXTRA_STREAM, or any other action, does not reach a finish call
                // in this method.
                if (extras.containsKey(android.content.Intent.EXTRA_STREAM)) {
                    Uri imageUri = (Uri) extras.getParcelable(android.content.Intent.EXTRA_STREAM);
                    getIntent().setData(imageUri);
                    MainTabActivity.startChatTab(this);
                    finish();
                }
            } else if (Intent.ACTION_VIEW.equals(action)) {
                String schemeUrl = getIntent().getDataString();
                if (!TextUtils.isEmpty(schemeUrl)
                        && schemeUrl.startsWith("exampleapp://j/smart?")) {
                    String query = schemeUrl.substring("exampleapp://j/smart?".length());
                    Map<String, String> params = PushInfoUtils.parseQuery(query);
                    if (!CollectionUtils.isEmpty(params) && params.containsKey("t")) {
                        Intent intent = new Intent(this, GotoPageFragmentActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                        intent.setAction(action);
                        try {
                            PushInfo pushInfo = new PushInfo();
                            // A non-numeric t throws NumberFormatException; the outer catch logs
                            // it and no activity is started.
                            pushInfo.setT(Integer.parseInt(params.get("t")));
                            pushInfo.setM(params.get("m"));
                            pushInfo.setI(params.get("i"));
                            String callbackUrl = params.get("callback_url");
                            String balanceString = params.get("balance");
                            // balance falls back to 0 when absent, empty or not a number:
                            // balance=5 gives 5, balance=five gives 0.
                            int balanceCount = 0;
                            if (!TextUtils.isEmpty(balanceString)) {
                                try {
                                    balanceCount = Integer.valueOf(balanceString);
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            }
                            String moreCountUrl = params.get("getMoreUrl");
                            // The print-photo extras are attached only when callback_url is
                            // present; without it, balance and getMoreUrl are ignored.
                            if (!TextUtils.isEmpty(callbackUrl)) {
                                intent.putExtra("extra_callback_url", callbackUrl);
                                intent.putExtra("ARGUMENT_MAX_COUNT", balanceCount);
                                intent.putExtra("extra_more_count_url", moreCountUrl);
                            }
                            intent.putExtra("push_info", pushInfo);
                            intent.putExtra("push_back_home", Boolean.TRUE);
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Every smart-link URL finishes this activity, whether or not the forward
                    // succeeded.
                    finish();
                }
            }
            // Applied on every logged-in path, including the ones that do not finish.
            overridePendingTransition(R.anim.activity_slide_in_fade,
                    R.anim.activity_close);
        }
    }

    @Override
    protected void initStartingFragment() {
    }

    @Override
    public void goBack() {
        try {
            // An IllegalStateException from onBackPressed is caught and logged instead of
            // propagating.
            onBackPressed();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_slide_in_fade,
                R.anim.activity_close);
    }
}
