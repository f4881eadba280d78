/*
 * Base for a guide overlay built from fragment_guide, with a top image, a bottom image and a close
 * button. onCreateView finds the three views and wires the close button to onCloseClicked.
 * onViewCreated then passes each view, with its current RelativeLayout params, to the subclass
 * hooks in the order top image, bottom image, close button. Subclasses decide the placement and
 * what closing does.
 */
package com.brinoto.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brinoto.R;
import com.brinoto.fragment.base.JiemoFragment;

public abstract class BaseGuideFragment extends JiemoFragment {
    protected RelativeLayout rootLayout;
    protected ImageView topImage, bottomImage, closeButton;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout_ attributes are not resolved against
        // container.
        rootLayout = (RelativeLayout) inflater.inflate(R.layout.fragment_guide, null);
        topImage = (ImageView) rootLayout.findViewById(R.id.iv_top);
        bottomImage = (ImageView) rootLayout.findViewById(R.id.iv_bottom);
        closeButton = (ImageView) rootLayout.findViewById(R.id.iv_close);
        closeButton.setOnClickListener(new CloseClickListener(this));
        return rootLayout;
    }

    protected abstract void onCloseClicked();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The casts hold because the three views are children of the RelativeLayout root. Each
        // hook receives the view's own params object.
        RelativeLayout.LayoutParams topLp = (RelativeLayout.LayoutParams) topImage.getLayoutParams();
        layoutTopImage(topImage, topLp);

        RelativeLayout.LayoutParams bottomLp = (RelativeLayout.LayoutParams) bottomImage.getLayoutParams();
        layoutBottomImage(bottomImage, bottomLp);

        RelativeLayout.LayoutParams closeLp = (RelativeLayout.LayoutParams) closeButton.getLayoutParams();
        layoutCloseButton(closeButton, closeLp);
    }

    protected abstract void layoutCloseButton(ImageView closeButton, RelativeLayout.LayoutParams lp);

    protected abstract void layoutBottomImage(ImageView bottomLp, RelativeLayout.LayoutParams lp);

    protected abstract void layoutTopImage(ImageView topLp, RelativeLayout.LayoutParams lp);

/**
 * Forwards close-button clicks to the subclass's onCloseClicked.
 */
private static final class CloseClickListener
  implements View.OnClickListener
{
  final BaseGuideFragment fragment;

  CloseClickListener(BaseGuideFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view)
  {
    this.fragment.onCloseClicked();
  }
}
}
