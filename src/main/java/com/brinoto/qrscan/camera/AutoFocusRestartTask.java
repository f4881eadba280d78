/*
 * Waits two seconds in the background and then calls start on its AutoFocusManager. An interrupt
 * cuts the wait short, but start still runs.
 */
package com.brinoto.qrscan.camera;

import android.os.AsyncTask;

final class AutoFocusRestartTask extends AsyncTask<Object, Object, Object> {

	final AutoFocusManager autoFocusManager;

	AutoFocusRestartTask( AutoFocusManager autoFocusManager ) {
		this.autoFocusManager = autoFocusManager;
	}

	@Override
	protected Object doInBackground( Object... voids ) {
		try {
			Thread.sleep( 2000L );
		} catch ( InterruptedException e ) {
		}

		autoFocusManager.start();
		return null;
	}
}
