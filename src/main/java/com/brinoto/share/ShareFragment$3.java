package com.brinoto.share;

import android.content.DialogInterface;

/**
 * Cancelling the share dialog closes the whole share screen.
 */
class ShareFragment$3
	implements android.content.DialogInterface.OnCancelListener
{

	final ShareFragment fragment;

	@Override
	public void onCancel(DialogInterface dialogInterface)
	{
		dialogInterface.dismiss();
		fragment.dismissAndFinish();
	}

	ShareFragment$3(ShareFragment sharefragment)
	{
		fragment = sharefragment;
	}
}
