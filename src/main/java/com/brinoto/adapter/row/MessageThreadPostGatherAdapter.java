/*
 * Builds and fills a thread row that sums up a shared post on one line. createView stores the
 * title and content views in a tag holder, and bindView reads that holder back. bindView formats
 * the title from the post author's name and the message's disappear time, and builds a
 * label-plus-body text from the post type. A tap on the row goes to the fragment with the position
 * and the message.
 */
package com.brinoto.adapter.row;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.fragment.MessageThreadFragment;
import com.brinoto.model.PostInfo;
import com.brinoto.model.PrivateMsgInfo;
import com.brinoto.utils.Utils;
import com.brinoto.widget.emojicon.EmojiconTextView;

public class MessageThreadPostGatherAdapter {

	public static View createView(final Context context) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.message_thread_post_gather_row_layout, null);
		MessageThreadPostGatherHolder holder = new MessageThreadPostGatherHolder();
		holder.title = (TextView) view.findViewById(R.id.title);
		holder.content = (EmojiconTextView) view.findViewById(R.id.content);
		view.setTag(holder);
		return view;
	}
    public static void bindView(final MessageThreadFragment fragment, final View view, final  PrivateMsgInfo info, final int position,
                                final long msgTime) {
        // A missing message, post or author returns early without hiding the row or resetting its
        // listener, so a reused view keeps its earlier content.
        if (info == null || info.getPost() == null || info.getPost().getUser() == null)
            return;
        final MessageThreadPostGatherHolder holder = (MessageThreadPostGatherHolder) view.getTag();
        holder.title.setText(AppContext.getContext().getString(R.string.message_thread_post_gather_title,
                info.getPost().getUser().getName(), info.getDisappearTime()));
        // Each branch joins a label, when one exists, and the body with a spaced bullet. Any other post type leaves
        // the text empty.
        String text = "";
        PostInfo postInfo = info.getPost();
		// post types: 2 mood, 1 image, 3 text
		if(postInfo.getType() == 2){
			// A mood post with template title Happy and content hi gives Happy  •  hi. Without a
			// template, only the plain content shows.
			text = (postInfo.getMoodTemplate() != null ? postInfo.getMoodTemplate().getTitle() + "  •  " : "")
					+ Utils.toPlainText(postInfo.getContent(), postInfo.getAt());
		} else if(postInfo.getType() == 1){
			if(postInfo.isFromAvatar()){
				text = AppContext.getContext().getString(R.string.new_post_photo) + "  •  " + AppContext.getContext().getString(R.string.my_avatar);
			} else{
				// An image post with empty content shows a fixed placeholder string after the
				// label instead of an empty body.
				text = AppContext.getContext().getString(R.string.image_post) + "  •  " + (TextUtils.isEmpty(postInfo.getContent()) ? 
						AppContext.getContext().getString(R.string.new_post_not_allow_empty_content)
						: Utils.toPlainText(postInfo.getContent(), postInfo.getAt()));
			}
		} else if(postInfo.getType() == 3){
			// A text post's label is the signature string when it comes from a signature, and the
			// phrase string otherwise.
			text = (postInfo.isFromSignature() ? AppContext.getContext().getString(R.string.my_signature) :AppContext.getContext().getString(R.string.phrase_post)) + "  •  " + Utils.toPlainText(postInfo.getContent(), postInfo.getAt());
		}
       
        holder.content.setText(text);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener passes the view captured at bind time rather than v. Here the two
                // are the same view.
                fragment.onMessageClick(view, position, info);
            }
        });
    }
	
}
