/*
 * Builds and binds a chat-thread row for a multi-part message: a title, an optional cover image
 * and a nested list of items, shown beside the sender's avatar. createView inflates the layout
 * once and keeps the found child views in a MoodPostListRowHolder set as the view's tag. bindView
 * reads that holder back, so it must be given a view made by createView. Taps on the title, the
 * cover or an item all go through openPushInfo, which opens GotoPageFragmentActivity with that
 * PushInfo unless the fragment is recording.
 */
package com.brinoto.adapter.row;

import android.os.Build;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brinoto.JiemoApplication;
import com.brinoto.R;
import com.brinoto.activity.GotoPageFragmentActivity;
import com.brinoto.adapter.MultBodyMsgItemAdapter;
import com.brinoto.fragment.JiemoUserFragment;
import com.brinoto.fragment.MessageThreadFragment;
import com.brinoto.fragment.ProfilePhotoListFragment;
import com.brinoto.model.ImageSize;
import com.brinoto.model.MultBodyMsg;
import com.brinoto.model.MultBodyMsgItem;
import com.brinoto.model.PrivateMsgInfo;
import com.brinoto.model.PushInfo;
import com.brinoto.utils.CollectionUtils;
import com.brinoto.utils.FragmentUtils;
import com.brinoto.utils.Utils;
import com.brinoto.utils.ViewUtils;
import com.brinoto.widget.JiemoImageView;
import com.brinoto.widget.MarkImageView;
import com.brinoto.widget.emojicon.EmojiconTextView;

public class MessageThreadLeftBodyMutiAdapter{
	
	// cover image width and height
	private static final int[] coverSize = new int[]{600, 360};

	public static void bindView(final MessageThreadFragment fragment, final View view, final PrivateMsgInfo info, final int position, long id) {
	    FragmentActivity activity = fragment.getActivity();
		// With no message or a detached fragment the method returns before reading the holder, so
		// none of the row's views are updated.
		if(info == null || activity == null) return;
		MoodPostListRowHolder holder = (MoodPostListRowHolder)view.getTag();
		// The sender's side gets the avatar image. The other side is set INVISIBLE rather than
		// GONE, so it keeps its space and the bubble stays in the same place on both sides.
		MarkImageView markImageView = info.isMine() ? holder.rightAvatar : holder.leftAvatar;
		if(info.isMine()) {
			holder.leftAvatar.setVisibility(View.INVISIBLE);
			holder.rightAvatar.setVisibility(View.VISIBLE);
        } else {
        	holder.leftAvatar.setVisibility(View.VISIBLE);
			holder.rightAvatar.setVisibility(View.INVISIBLE);
        }
		// The listener is set again on every bind so that a recycled row reports its current
		// position and message.
		holder.content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                fragment.onMessageLongClick(v, position, info);
                return true;
            }
        });
		
		if(info.getFromUser() != null && info.getFromUser().getAvatar() != null) {
			markImageView.setUrl(info.getFromUser().getAvatar().
            		getUrl(ImageSize.Image_200));
			if (info.isMine()) {
				final Activity finalActivity = activity;
				// Tapping your own avatar opens your photo list, except when the sender is an
				// official account.
				if (!info.getFromUser().isOffical()) {
					holder.rightAvatar.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (!fragment.isRecording()) {
								ProfilePhotoListFragment.openMainTab(finalActivity);
							}
						}
					});
				}
			} else {
				// Tapping the other party's avatar opens their profile, unless the fragment itself
				// is flagged as official.
				if (!fragment.isOffical()) {
					holder.leftAvatar.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (!fragment.isRecording()) {
								Bundle bundle = new Bundle();
								bundle.putString("user_id", info.getFromUser().getId());
								FragmentUtils.startFragmentActivityFromView(fragment.getActivity(), JiemoUserFragment.class, bundle, v);
							}
						}
					});
				}
			}
		} else {
			// Used when there is no sender or the sender has no avatar.
			markImageView.setImageResource(R.drawable.default_avatar);
		}
		
		if(info.isShowTime()) {
			holder.time.setText(Utils.formatTime(info.getCreateTime()));
			holder.time.setVisibility(View.VISIBLE);
		} else {
			holder.time.setVisibility(View.GONE);
		}
		
		if(info.getMultBodyMsg() != null) {
			final MultBodyMsg multBodyMsg = info.getMultBodyMsg();
			holder.title.setText(multBodyMsg.getTitle());
			
			if(multBodyMsg.getCoverImage() != null){
				holder.coverImage.setVisibility(View.VISIBLE);
				holder.coverImage.setUrl(multBodyMsg.getCoverImage().getUrl(coverSize[0], coverSize[1]));
				// getWidth is 0 before the first layout pass, so the height preset in createView
				// is kept until the real width is known.
				int width = holder.coverImage.getWidth();
				if (width != 0) {
					holder.coverImage.getLayoutParams().height = (width * coverSize[1]) / coverSize[0];
				}
			} else {
				holder.coverImage.setVisibility(View.GONE);
			}
			
			if(!CollectionUtils.isEmpty(multBodyMsg.getItems())){
				// A new item adapter is made on each bind. The click listener captures this same
				// adapter, so a tapped position maps to this message's items.
				final MultBodyMsgItemAdapter adapter = new MultBodyMsgItemAdapter(activity);
				holder.itemList.setAdapter(adapter);
				adapter.addAll(multBodyMsg.getItems());
				adapter.notifyDataSetChanged();
				holder.itemList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						MultBodyMsgItem item = adapter.getMessageItem(position);
						if (item.getGotoPage() != null) {
							openPushInfo(view, fragment, item.getGotoPage());
						}
					}
				});
			} else {
				// Clearing both the adapter and the listener stops a recycled row from showing or
				// opening the previous message's items.
				holder.itemList.setAdapter(null);
				holder.itemList.setOnItemClickListener(null);
			}
			// The title and the cover lead to the same page. Without a target, both listeners are
			// cleared so that stale handlers from a recycled row do nothing.
			if(multBodyMsg.getGotoPage() != null){
				holder.title.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						openPushInfo(v, fragment, multBodyMsg.getGotoPage());
					}
				});
				holder.coverImage.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						openPushInfo(v, fragment, multBodyMsg.getGotoPage());
					}
				});
			} else {
				holder.title.setOnClickListener(null);
				holder.coverImage.setOnClickListener(null);
			}
		}
		// A tap anywhere else on the row opens the input panel.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				fragment.showInputPanel();
			}
		});
	}
	
	public static View createView(Context context) {
	    // The cover is expected to span the screen width less 148 dp. For example, a 1080 px
	    // screen at density 3 gives 1080 - 444 = 636 px, and 636 * 360 / 600 = 381 px of height
	    // after integer division.
	    int imageWidth = JiemoApplication.getScreenWidth() - ViewUtils.dpToPx(context, 148.0F);
	    LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.message_thread_row_muti_left, null);
		MoodPostListRowHolder holder = new MoodPostListRowHolder();
		holder.leftAvatar = (MarkImageView)view.findViewById(R.id.avatar);
		holder.rightAvatar = (MarkImageView)view.findViewById(R.id.right_avatar);
		holder.title = (EmojiconTextView)view.findViewById(R.id.mood_post_row_title);
		holder.time = (TextView)view.findViewById(R.id.top_date);
		holder.coverImage = (JiemoImageView)view.findViewById(R.id.mood_post_row_img);
		// On a screen narrower than 148 dp, the layout's own height is left unchanged.
		if (imageWidth > 0) {
			holder.coverImage.getLayoutParams().height = (imageWidth * coverSize[1]) / coverSize[0];
		}
		holder.itemList = (ListView)view.findViewById(R.id.lv_recycler_view);
		holder.content = (FrameLayout)view.findViewById(R.id.content);
		view.setTag(holder);
		return view;
	}
	
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    static void openPushInfo(View view, MessageThreadFragment fragment, PushInfo info){
        if (fragment.isRecording()) {
			return;
        }
        if (fragment.getActivity() != null) {
            Intent intent = new Intent(fragment.getActivity(), GotoPageFragmentActivity.class);
            // Starts the page with NEW_TASK, CLEAR_TOP and RESET_TASK_IF_NEEDED, and the
            // push_back_home extra is set to true.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            intent.setAction("android.intent.action.VIEW");
            intent.putExtra("push_info", info);
            intent.putExtra("push_back_home", Boolean.TRUE);

            // ActivityOptions exists only from API 16. This runtime check is what lets the
            // @TargetApi annotation stand. The scale-up animation starts from the tapped view's
            // size.
            if (view != null && Utils.hasJellyBean()) {
                ActivityOptions opts = ActivityOptions.makeScaleUpAnimation(view, 0, 0, view.getWidth(), view.getHeight());
                // This flag tells the target activity that a scale-up animation was used to start
                // it.
                intent.putExtra("use_activity_animation", true);
                fragment.getActivity().startActivity(intent, opts.toBundle());
            } else {
                fragment.getActivity().startActivity(intent);
            }
        }
    }

}
