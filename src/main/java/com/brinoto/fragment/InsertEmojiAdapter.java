/*
 * Reuses the base image adapter's cells and changes only the image cells: their selection
 * indicator is hidden and a tap opens the detail screen with the file path under
 * "arguments_image_path". The take-photo cell keeps the base behavior.
 */
package com.brinoto.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.brinoto.R;
import com.brinoto.multipleimage.MultipleImageInfo;
import com.brinoto.multipleimage.MultipleImagePickFragment;
import com.brinoto.utils.FragmentUtils;

/**
 * Image grid of InsertEmojiFragment: one tap opens the image in EmojiDetailFragment, which adds
 * it to the collected emojis, instead of ticking it.
 */
class InsertEmojiAdapter extends MultipleImagePickFragment.MultipleImageAdapter {
    final InsertEmojiFragment fragment;

    InsertEmojiAdapter(InsertEmojiFragment fragment) {
        super(fragment);
        this.fragment = fragment;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        final MultipleImageInfo info = getDatas().get(position);
        // Take-photo cells are returned exactly as the base adapter built them.
        if (!info.isTakePhoto()) {
            view.findViewById(R.id.selected_indicate).setVisibility(View.GONE);
            // The listener goes on the inner image view and replaces any listener already set
            // there, so a tap opens the detail instead of selecting.
            view.findViewById(R.id.imageview).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle args = new Bundle();
                    args.putString("arguments_image_path", info.getPath());
                    FragmentUtils.startFragmentActivityFromView(fragment.getActivity(), EmojiDetailFragment.class, args, v);
                }
            });
        }
        return view;
    }
}
