/*
 * Action bar for the message thread, built from the fragment's state. Official accounts get a text
 * button that opens a web help page; other chats get an image button that opens a menu or a
 * message picker. The left content view is a back button showing the unread chat count, and the
 * title is the fragment's nickname. Back returns to the chat tab, or simply closes the screen when
 * the thread was opened from a post.
 */
package com.brinoto.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.Variables;
import com.brinoto.activity.MainTabActivity;
import com.brinoto.fragment.base.JiemoListFragment;
import com.brinoto.utils.FragmentUtils;
import com.brinoto.utils.ViewUtils;
import com.brinoto.widget.ActionbarButton;

class MessageThreadActionBar extends JiemoListFragment.StandardActionBar
{
  final MessageThreadFragment fragment;

  MessageThreadActionBar(MessageThreadFragment fragment)
  {
    super(fragment);
    this.fragment = fragment;
  }

  @Override
  public View createActionBarView(LayoutInflater inflater, ViewGroup parent)
  {
    View view;
    // officialAccount is read only when the view is created, so a later change does not rebuild
    // the bar.
    if (this.fragment.officialAccount)
    {
      view = inflater.inflate(R.layout.actionbar_text_jiemo, parent);
      ((ActionbarButton)view.findViewById(R.id.actionbar_button_2)).setText(R.string.common_questions);
      // The click listener is set on the whole inflated view, not only on the labelled button.
      view.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View v)
        {
          Bundle args = new Bundle();
          args.putString("web_url", "http://messenger.example/faq");
          FragmentUtils.startFragmentActivityFromView(MessageThreadActionBar.this.fragment.getActivity(), CommonWebViewFragment.class, args, null);
        }
      });
    }
    else
    {
      view = inflater.inflate(R.layout.actionbar_image_button, parent);
      ImageButton button = (ImageButton)view.findViewById(R.id.actionbar_button_2);
      button.setImageResource(R.drawable.jiemo_actionbar_more);
      button.setOnClickListener(v -> onMenuClick(v));
    }
    return view;
  }

  @Override
  public View createContentView(LayoutInflater inflater, ViewGroup parent)
  {
    View view = inflater.inflate(R.layout.actionbar_text, parent);
    ActionbarButton button = (ActionbarButton)view.findViewById(R.id.actionbar_button_2);
    button.setLeftIcon(R.drawable.jiemo_actionbar_back);
    button.applyTextSize(2, 14);
    button.setLeftIconRightMargin(ViewUtils.dpToPx(this.fragment.getActivity(), -12.0F));
    // Counts above 99 show the literal 99+, so 150 shows 99+ and 5 shows 5; zero or less leaves
    // the button without text.
    if (Variables.getChatUnreadCount() > 0)
      button.setText(AppContext.getContext().getString(R.string.whisper_formatter, Variables.getChatUnreadCount() > 99 ? "99+" : Integer.valueOf(Variables.getChatUnreadCount())));
    view.setOnClickListener(new BackClickListener(this));
    return view;
  }

  @Override
  public String getTitle()
  {
    return this.fragment.nickname;
  }

  @Override
  public int getTitlePadding()
  {
    return ViewUtils.getActionbarHeight();
  }

  /**
   * Hides the keyboard and emotion layout first, then group chats go to onViewAttached with the
   * clicked view and one-to-one chats open the message picker.
   */
  final void onMenuClick(View view)
  {
    this.fragment.hideSoftInput();
    MessageThreadFragment.hideEmotionLayout(this.fragment, false);
    if (this.fragment.isGroupChat())
      this.fragment.onViewAttached(view);
    else
      this.fragment.showMessagePicker();
  }

/**
 * Back handler: ignored while recording; from a post it only finishes the activity, otherwise it
 * opens the chat tab before finishing, skipping both if the activity is already gone.
 */
private static final class BackClickListener
implements View.OnClickListener {
    final MessageThreadActionBar parent;

    BackClickListener(MessageThreadActionBar parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View view) {
        if (!this.parent.fragment.recording) {
            if (this.parent.fragment.fromPost) {
                this.parent.fragment.getActivity().finish();
            } else if (this.parent.fragment.getActivity() != null) {
                MainTabActivity.startChatTab(this.parent.fragment.getActivity());
                this.parent.fragment.getActivity().finish();
            }
        }
    }
}
}
