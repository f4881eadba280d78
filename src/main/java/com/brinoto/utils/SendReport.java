/*
 * Builds crash reports as JSON from the shared statistics log info, keeps them in the internal
 * file crash.wy, and posts files to "gather/gzip" through NoResultRequest. reportThrowable and
 * reportMessage both end in saveReport, which either deletes the file or starts an upload,
 * depending on what Utils.saveToFile returns. The static flag uploading is set only by
 * uploadReportFile around its post; uploadCachedReport only reads it.
 */
package com.brinoto.utils;

import android.text.TextUtils;

import com.brinoto.AppContext;
import com.brinoto.api.RequestParams;
import com.brinoto.api.request.NoResultRequest;
import com.brinoto.model.logmodel.LogInfo;
import com.brinoto.statistics.StatisticsManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class SendReport {
    private static boolean uploading;

    public static void reportThrowable(Throwable throwable) {
        String stack = Utils.getStackTraceString(throwable);
        // An empty stack trace produces no report.
        if (!TextUtils.isEmpty(stack)) {
        	String log = buildCrashLog(stack, 0);
        	if (log != null) {
        		saveReport(log);
        	}
        }
    }

    /**
     * @param tag 0 stores the text as a crash log
     */
    private static String buildCrashLog(String crashLog, int tag) {
    	// Without normal log info there is nothing to attach the crash to, and null is returned;
    	// any tag other than 0 returns the log info's JSON unchanged.
    	LogInfo crashLogInfo = StatisticsManager.getNormalLogInfo();
    	if(crashLogInfo!=null){
	    	switch (tag) {
			case 0:
				crashLogInfo.setCrash(crashLog);
				break;
			default:
				break;
			}
    	}
		return crashLogInfo != null ? crashLogInfo.toJson() : null;
    }

    public static void reportMessage(String log) {
       saveReport(log);
    }

    public static void saveReport(String log) {

    	if(Log.debugEnabled){
    		Log.debug("SendReport", "log="+log);
    	}
    	if(Utils.saveToFile(log, CRASH_REPORT_FILENAME)){
    		FileUtils.deleteInternalFile(CRASH_REPORT_FILENAME);
    	}else{
    		uploadCachedReport(CRASH_REPORT_FILENAME);
    	}
    }

    private static final String CRASH_REPORT_FILENAME = "crash.wy";

    public static void uploadCachedReport(final String fileName) {
        if (!uploading) {
            new NoResultRequest("gather/gzip") {
                @Override
                public void prepareParams(RequestParams params) {
                    FileInputStream fin = null;
                    try {
                        fin = AppContext.getContext().openFileInput(fileName);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    // A missing file leaves out the "file" parameter, but the post is still sent.
                    if (null != fin) {
                    	params.put("file", fin);
                    }
                }
            }.executePost();
        }
    }
    
    public static boolean uploadReportFile(final File file){
    	boolean ret=false;
    	// Returns false without posting when offline or while another uploadReportFile post is
    	// running.
    	if(NetworkUtil.checkConnection()){
	    	if(!uploading){
		    	uploading = true;
		    	ret=new NoResultRequest("gather/gzip") {
		    		@Override
		    		public void prepareParams(RequestParams params) {
		    			FileInputStream fin = null;
		    			try {
		    				fin = new FileInputStream(file);
		    			} catch (FileNotFoundException e) {
		    				e.printStackTrace();
		    			}
		    			if (null != fin) {
		    				params.put("file", fin);
		    			}
		    		}
		    	}.executePost();
		    	uploading = false;
		    	// The file is deleted only when executePost reports success, so a file whose
		    	// upload failed stays on disk.
		    	if(ret){
		    		file.delete();
		    		if(Log.debugEnabled){
		    			Log.debug("SendReport", "upload file"+file+"  delete file.exists: "+file.exists());
		    		}
		    	}
	    	}
    	}
    	return ret;
	}
}
