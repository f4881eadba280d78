package com.brinoto.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.brinoto.R;
import com.brinoto.Variables;
import com.brinoto.model.ApiConstants;
import com.brinoto.prefs.Preferences;
import com.brinoto.service.UpdateService;
import com.brinoto.task.InitConstAndTemplateTask;

/**
 * New-version check: the API's constants (GET constant, through InitConstAndTemplateTask) name the
 * latest version, the tips and the APK url. A newer version is offered in a dialog; accepting it
 * hands the url to UpdateService, declining it silences the automatic check for a day.
 */
public class Updater {
    private static final long IGNORE_PERIOD = 24 * 60 * 60 * 1000L;
    private final Context context;

    public Updater(Context context) {
        this.context = context;
    }

    /** False within a day of the user declining an update. */
    public boolean shouldCheckUpdate() {
        return System.currentTimeMillis() - Preferences.get(context).getLastIgnoreUpdateDate() > IGNORE_PERIOD;
    }

    /** Fetches the constants, then offers the update when there is one. */
    public void checkUpdate() {
        new InitConstAndTemplateTask(context) {
            @Override
            protected void onPostExecute(Void result) {
                // the settings' update row offers the release while this is not 2 (SettingFragment)
                Variables.setMsgUpdate(isShowUpdateDialog() ? 1 : 2);
                if (isShowUpdateDialog()) {
                    showUpdateDialog(false);
                }
            }
        }.execute();
    }

    /** True when the stored constants name a version newer than this one and an APK url. */
    public boolean isShowUpdateDialog() {
        ApiConstants constants = ApiConstants.getApiConstants();
        return constants != null && !TextUtils.isEmpty(constants.getUpdateUrl())
                && compareVersions(constants.getLatestVersion(), BuildUtils.getVersionName()) > 0;
    }

    /** manual: the user asked from the settings, so the manual tips are shown and declining is not remembered. */
    public void showUpdateDialog(final boolean manual) {
        final ApiConstants constants = ApiConstants.getApiConstants();
        if (constants == null) {
            return;
        }
        String tips = manual ? constants.getManualUpdateTips() : constants.getNormalUpdateTips();
        new AlertDialog.Builder(context)
                .setTitle(R.string.update_version)
                .setMessage(TextUtils.isEmpty(tips) ? constants.getLatestVersion() : tips)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // UpdateService saves the APK in the app folder on the sdcard, which this check sets
                        if (!FileUtils.checkSdcardValid(context)) {
                            return;
                        }
                        Intent intent = new Intent(context, UpdateService.class);
                        intent.putExtra("url", constants.getUpdateUrl());
                        intent.putExtra("type", 0);
                        context.startService(intent);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (!manual) {
                            Preferences.get(context).updateLastIgnoreUpdateDate();
                        }
                    }
                })
                .show();
    }

    /** Dotted versions compared part by part as numbers ("1.10" > "1.9"); a missing part counts 0. */
    static int compareVersions(String a, String b) {
        if (TextUtils.isEmpty(a)) {
            return -1;
        }
        String[] pa = a.split("\\."), pb = (b == null ? "" : b).split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int x = i < pa.length ? parse(pa[i]) : 0, y = i < pb.length ? parse(pb[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    private static int parse(String part) {
        try {
            return Integer.parseInt(part.replaceAll("[^0-9]", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
