package com.brinoto.share;

import com.brinoto.AppContext;
import com.brinoto.utils.LoadingDialogFragment;
import com.brinoto.utils.Log;
import com.brinoto.utils.Toaster;

import java.io.File;

/**
 * Download step of prepareShareImage. On success, the local file replaces shareImageUrl and the
 * share goes on. On failure, a toast is shown and nothing is shared.
 */
class ShareFragment$1 extends ShareFragment$DownloadTask {
    final ShareFragment shareFragment;

    @Override
    protected void onPostExecute(Object obj)
    {
        onFileDownloaded((File)obj);
    }

    protected void onFileDownloaded(File file)
    {
        // This tag equals PROGRESS_DIALOG_TAG; the dialog is dismissed on both outcomes.
        LoadingDialogFragment.dismissByTag(shareFragment.getFragmentManager(), "ShareFragment");
        if(file == null || !file.exists())
            Toaster.showText(AppContext.getContext(),"\u56FE\u7247\u4E0B\u8F7D\u5931\u8D25\uFF0C\u5206\u4EAB\u4E0D\u6210\u529F\uFF01");
        else
        {
            shareFragment.shareImageUrl = file.getPath();
            Log.e("ShareFragment", (new StringBuilder()).append("onPostExecute mShareImageUrl=").append(shareFragment.shareImageUrl).toString());
            shareFragment.doShare();
        }
    }

    ShareFragment$1(ShareFragment fragment)
    {
        super(fragment);
        shareFragment = fragment;
    }

}
