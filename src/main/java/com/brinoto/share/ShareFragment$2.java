package com.brinoto.share;

/**
 * Finishes the host activity, or does nothing if the fragment is already detached.
 */
class ShareFragment$2 implements Runnable
{

	final ShareFragment fragment;

	@Override
	public void run()
	{
		if(fragment.getActivity() != null)
			fragment.getActivity().finish();
	}

	ShareFragment$2(ShareFragment sharefragment)
	{
		fragment = sharefragment;
	}
}
