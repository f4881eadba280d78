package com.brinoto.fragment;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Two-page pager; each page is inflated fresh and removed in destroyItem, so the page view itself
 * is the key object.
 */
class MessageThreadFragment$32
extends PagerAdapter {
    final MessageThreadFragment fragment;

    MessageThreadFragment$32(MessageThreadFragment messageThreadFragment) {
        this.fragment = messageThreadFragment;
    }

    @Override
    public void destroyItem(ViewGroup viewGroup, int n, Object object) {
        viewGroup.removeView((View)object);
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Matches instantiateItem, which returns the inflated view as the key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup viewGroup, int n) {
        // Inflated without a parent and added to the container below.
        View view = LayoutInflater.from(((MessageThreadFragment)this.fragment).getActivity()).inflate(2130903250, null);
        View frameLayout = view.findViewById(2131624177);
        ImageView imageView = (ImageView)view.findViewById(2131624156);
        TextView textView = (TextView)view.findViewById(2131624507);
        // Page 0 shows the frame and hides the image, page 1 the reverse; getCount never yields
        // another index.
        switch (n) {
            default: {
                break;
            }
            case 0: {
                imageView.setVisibility(8);
                frameLayout.setVisibility(0);
                textView.setText(((MessageThreadFragment)this.fragment).getString(2131165615));
                break;
            }
            case 1: {
                frameLayout.setVisibility(8);
                imageView.setVisibility(0);
                textView.setText(((MessageThreadFragment)this.fragment).getString(2131165614));
            }
        }
        viewGroup.addView(view);
        return view;
    }
}
