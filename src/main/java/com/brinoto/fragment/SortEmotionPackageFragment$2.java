package com.brinoto.fragment;

import com.brinoto.R;
import com.brinoto.utils.LoadingDialogFragment;

/**
 * Shows the remove loading dialog under TAG. Its back handler cancels removeRequest.
 */
class SortEmotionPackageFragment$2 implements Runnable {
    final SortEmotionPackageFragment fragment;
    SortEmotionPackageFragment$2(SortEmotionPackageFragment paramSortEmotionPackageFragment) { this.fragment = paramSortEmotionPackageFragment; }

    @Override
    public void run()
    {
         LoadingDialogFragment.newInstance(R.string.process_request).setBackListener(new SortEmotionPackageFragment$2$1(this))
                 .showDialog(this.fragment.getFragmentManager(),SortEmotionPackageFragment.TAG);
    }
}
