package com.brinoto.multipleimage;

import android.view.View;

/**
 * Subclasses must check clickValid after super.onClick: a tap while the folder popup is showing
 * only closes it.
 */
public class MultipleImagePickFragment$MultipleOnClickListener implements View.OnClickListener {
    protected boolean clickValid;
    final MultipleImagePickFragment fragment;

    public MultipleImagePickFragment$MultipleOnClickListener(MultipleImagePickFragment multipleImagePickFragment) {
        super();
        fragment = multipleImagePickFragment;
    }

    @Override
    public void onClick(View paramView) {
        clickValid = true;
        if ((fragment.folderPopupWindow != null) && (fragment.folderPopupWindow.isShowing())) {
            fragment.folderPopupWindow.dismiss();
            clickValid = false;
        }
    }
}
