package com.brinoto.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brinoto.R;
import com.brinoto.widget.CircleImageView;

/**
 * Holds the name label and round avatar, looked up once per inflated item view so binding does not
 * search the view tree again.
 */
public class CircleInterestAdapter$ViewHolder extends RecyclerView.ViewHolder {

  public  TextView nameText;
  public   com.brinoto.widget.CircleImageView avatarImage;

    public CircleInterestAdapter$ViewHolder(View itemView) {
        super(itemView);

        nameText = (TextView) itemView.findViewById(R.id.FormTextView);
        avatarImage = (CircleImageView) itemView.findViewById(R.id.CircleInterestItemImage);
    }
}
