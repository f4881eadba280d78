package com.brinoto.adapter.row;

import android.widget.TextView;

import com.brinoto.widget.CircleImageView;

/**
 * Cached child views of one interest cell, kept as the row view's tag.
 */
public class ProfileInterestGridRowAdapter$ViewHolder
{
  public CircleImageView avatar;
  public TextView label;
}
