/*
 * Looks up the image and label of one gallery row. When the stored emoji height preference is
 * above 0, the image's layout width is set to that value; otherwise the layout's own width stays.
 */
package com.brinoto.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinoto.R;
import com.brinoto.prefs.Preferences;
import com.brinoto.widget.JiemoImageView;

class MsgImageViewHolder extends RecyclerView.ViewHolder {
    public JiemoImageView image;
    public TextView label;
    final MsgOptionImageFragment fragment;

    public MsgImageViewHolder(MsgOptionImageFragment fragment,View view) {
        super(view);
        this.fragment = fragment;
        this.image = ((JiemoImageView) view.findViewById(R.id.emotion_holder));
        this.label = ((TextView) view.findViewById(R.id.label));
        if (Preferences.get(fragment.getActivity()).getEmojiHeight() > 0) {
            ViewGroup.LayoutParams params = this.image.getLayoutParams();
            params.width = Preferences.get(fragment.getActivity()).getEmojiHeight();
            this.image.setLayoutParams(params);
        }
    }
}
