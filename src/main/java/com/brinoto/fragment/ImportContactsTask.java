/*
 * Finds a contacts export file off the main thread, then decides on the main thread whether to
 * upload it. doInBackground creates a fresh ImportContantUtil on the shared HomeActivityUtils,
 * asks it for a file name, and drops that name unless the file exists in app storage and holds
 * more than one byte. onPostExecute uploads at once when the dialog preference is already set.
 * Otherwise it sets the preference and asks the user first, uploading only if they choose yes.
 */
package com.brinoto.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.Variables;
import com.brinoto.prefs.Preferences;
import com.brinoto.utils.ImportContantUtil;
import com.brinoto.widget.JiemoDialogBuilder;

class ImportContactsTask extends AsyncTask<Void, Void, String> {
    final HomeActivityUtils utils;
    private Context context;

    public ImportContactsTask(HomeActivityUtils utils, Context context) {
        this.utils = utils;
        this.context = context;
    }

    protected String findImportFile(Void[] params) {
        // Stored on utils rather than kept locally, so the instance stays reachable through
        // HomeActivityUtils after the task ends.
        utils.contactUtil = new ImportContantUtil();
        String fileName = utils.contactUtil.startUpdate(null);
        // A missing or empty name, a missing file, or a file of 0 or 1 bytes all count as nothing
        // to import.
        if (TextUtils.isEmpty(fileName)
                || !AppContext.getContext().getFileStreamPath(fileName).exists()
                || AppContext.getContext().getFileStreamPath(fileName).length() <= 1L)
            fileName = null;
        return fileName;
    }

    protected void onFileReady(final String fileName) {
        // Once the prompt below has set this preference, later runs upload without asking.
        if (Preferences.get(AppContext.getContext()).getLastShowDialog()) {
            if (!TextUtils.isEmpty(fileName)) {
                utils.uploadContacts(fileName);
            }
        } else if(!TextUtils.isEmpty(fileName)) {
                // Set before the dialog appears, so a no or a cancel still stops the prompt on
                // later runs.
                Preferences.get(AppContext.getContext()).setLastShowDialog(true);
                // Stays true after a yes; a no or a cancel sets it back to false.
                Variables.setIsShowDialog(true);
                new JiemoDialogBuilder(this.context)
                        .setTitle(R.string.find_friends_tip).setMessage(R.string.upload_contacts_dialog)
                        .setPositiveButton(R.string.upload_contacts_yes_button, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogInterface, int which) {
                                utils.uploadContacts(fileName);
                            }
                        }).setNegativeButton(R.string.upload_contacts_no_button, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogInterface, int which) {
                                Variables.setIsShowDialog(false);
                            }
                        }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                            public void onCancel(DialogInterface dialogInterface) {
                                Variables.setIsShowDialog(false);
                            }
                        })
                        .show().show();
        }
    }
    @Override
    protected String doInBackground(Void[] params) {
       return findImportFile(params);
    }

    protected void onPostExecute(String fileName) {
        onFileReady(fileName);
    }
}
