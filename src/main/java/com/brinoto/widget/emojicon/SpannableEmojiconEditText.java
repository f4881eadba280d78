/*
 * Stores @-mentions in an edit text as DynamicAtDrawableSpan objects, each covering "@name ".
 * Typing '@' with enableAt set notifies the listener. onActivityResult then parses a JSON list of
 * users with Jackson and passes it to setMentions. That method removes mentions no longer
 * selected, keeps the ones still present and inserts new ones at cursorPosition. onTextChanged
 * keeps cursorPosition current and uses suppressCursorUpdate to tell deletions made by setMentions
 * from the user's own edits. For output, the spans become {@id} text and a comma-separated id
 * list.
 */
package com.brinoto.widget.emojicon;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.fasterxml.jackson.core.type.TypeReference;
import com.brinoto.AppContext;
import com.brinoto.model.UserInfo;
import com.brinoto.service.CustomObjectMapper;
import com.brinoto.utils.ArrayUtils;
import com.brinoto.utils.CollectionUtils;
import com.brinoto.widget.DynamicAtDrawableSpan;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SpannableEmojiconEditText extends EmojiconEditText
{

    private boolean enableAt;
    private OnAtInputListener atInputListener;
    /**
     * This is the index where insertMention places the next mention. onTextChanged sets it,
     * setMentions may take it from the selection, and each insertion moves it forward.
     */
    private int cursorPosition;
    /**
     * A one-shot flag: it is set just before setMentions deletes a span and cleared at the end of
     * the next onTextChanged.
     */
    private boolean suppressCursorUpdate;

    public SpannableEmojiconEditText(Context context)
    {
        super(context);
    }

    public SpannableEmojiconEditText(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public SpannableEmojiconEditText(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onEmojiconRefresh()
    {
        // do nothing
    }

    public void setOnAtInputListener(OnAtInputListener atInputListener)
    {
        this.atInputListener = atInputListener;
    }

    public boolean isEnableAt()
    {
        return enableAt;
    }

    public void setEnableAt(boolean enableAt)
    {
        this.enableAt = enableAt;
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter)
    {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);

        // Fires only when exactly one character was inserted and that character is '@'. A paste of
        // "@a" has lengthAfter 2 and does not fire.
        if (enableAt && lengthAfter == 1 && text.charAt(start) == '@' && !TextUtils.isEmpty(text) && atInputListener != null)
        {
            atInputListener.onAtInput();
        }

        // track where the next mention gets inserted
        if (suppressCursorUpdate)
        {
            // After setMentions deletes a mention before the cursor, the cursor shifts by the net
            // length change instead of jumping to the edit start. For example, cursor 10 with a
            // 6-character mention removed gives 4.
            if (start < this.cursorPosition)
            {
                this.cursorPosition = Math.max(start, this.cursorPosition - (lengthBefore - lengthAfter));
            }
        }
        else
        {
            // For ordinary edits the insertion point is the edit start. Typing '@' at index 5
            // gives 5, so a mention with replaceCharsCount 1 later replaces that '@'.
            this.cursorPosition = start;
        }

        this.suppressCursorUpdate = false;
    }

    public void insertMention(UserInfo user, int replaceCharsCount)
    {
        String text = "@" + user.getName();
        String refText = "{@" + user.getId() + "}";

        // The trailing space belongs to the span, so deleting or converting a mention also takes
        // the space.
        final SpannableStringBuilder sb = new SpannableStringBuilder(text + " ");
        final DynamicAtDrawableSpan span = new DynamicAtDrawableSpan(this, user);
        sb.setSpan(span, 0, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Clamps the replace range into the text. With length 8, cursor 8 and replaceCharsCount 1,
        // the cursor becomes 7 and the last character is replaced.
        if (cursorPosition < 0)
        {
            cursorPosition = 0;
        }
        else if (cursorPosition + replaceCharsCount > getText().length())
        {
            cursorPosition = getText().length() - replaceCharsCount;
        }
        getText().replace(cursorPosition, cursorPosition + replaceCharsCount, sb);
        // The replace above runs onTextChanged, which resets cursorPosition to the edit start, so
        // this must come after it. Cursor 5 plus "@Ann " gives 10.
        cursorPosition += sb.length();
    }

    public void setMentions(List<UserInfo> users, int replaceCharsCount)
    {
        // With nothing to replace, the insertion point is the current selection end rather than
        // the last edit position.
        if (replaceCharsCount == 0)
        {
            this.cursorPosition = getSelectionEnd();
        }

        //移除原有的span
        DynamicAtDrawableSpan[] oldSpans = getText().getSpans(0, getText().length(), DynamicAtDrawableSpan.class);
        if (!ArrayUtils.isEmpty(oldSpans))
        {
            for (DynamicAtDrawableSpan span : oldSpans)
            {
                if (CollectionUtils.isEmpty(users))
                {
                    suppressCursorUpdate = true;
                    getText().replace(getText().getSpanStart(span), getText().getSpanEnd(span), "");
                    getText().removeSpan(span);
                }
                else
                {
                    // Membership depends on UserInfo equality. Users already mentioned are removed
                    // from the caller's list, which is modified, so they are not inserted again.
                    if (!users.contains(span.getUser()))
                    {
                        suppressCursorUpdate = true;
                        getText().replace(getText().getSpanStart(span), getText().getSpanEnd(span), "");
                        getText().removeSpan(span);
                    }
                    else
                    {
                        users.remove(span.getUser());
                    }
                }
            }
        }

        for (UserInfo user : users)
        {
            insertMention(user, replaceCharsCount);
            // Only the first new mention replaces typed characters. Each later one goes right
            // after the previous one, because insertMention moves cursorPosition forward.
            replaceCharsCount = 0;
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Any other request code, or a missing intent, is ignored.
        if (requestCode == 17 && data != null)
        {
            String selectedUsersStr = data.getStringExtra("extra_select_users");
            // The at-type extra, default 1, is passed to setMentions as the number of typed
            // characters to replace.
            int atType = data.getIntExtra("extra_at_type", 1);
            if (!TextUtils.isEmpty(selectedUsersStr))
            {
                CustomObjectMapper objectMapper = CustomObjectMapper.from(AppContext.getContext());
                try
                {
                    @SuppressWarnings("unchecked")
                    List<UserInfo> selectedUsers = objectMapper.readValue(selectedUsersStr, new TypeReference<List<UserInfo>>()
                    {
                    });
                    this.setMentions(selectedUsers, atType);
                }
                catch (IOException e)
                {
                    // A parse failure leaves the text and mentions unchanged.
                    e.printStackTrace();
                }
            }
        }
    }

    public List<UserInfo> getMentionedUserList()
    {
        // Returns null rather than an empty list when there are no mentions.
        List<UserInfo> mentionedUserList = null;
        DynamicAtDrawableSpan[] spans = getText().getSpans(0, getText().length(), DynamicAtDrawableSpan.class);
        if (!ArrayUtils.isEmpty(spans))
        {
            mentionedUserList = new ArrayList<UserInfo>();
            for (DynamicAtDrawableSpan span : spans)
            {
                mentionedUserList.add(span.getUser());
            }
        }
        return mentionedUserList;
    }

    public String getTextWithMentionIds()
    {
        //把 @名字 形式的提及替换成 {@id} 的形式
        final SpannableStringBuilder copy = new SpannableStringBuilder(getText());
        DynamicAtDrawableSpan[] spans = copy.getSpans(0, copy.length(), DynamicAtDrawableSpan.class);
        if (!ArrayUtils.isEmpty(spans))
        {
            for (DynamicAtDrawableSpan span : spans)
            {
                String refText = "{@" + span.getUser().getId() + "}";
                // Positions are read again for each span, so length changes from earlier
                // replacements are accounted for. A span that no longer has a position returns -1
                // and is skipped by the check. "hi @Ann " with id 42 becomes "hi {@42}".
                int start = copy.getSpanStart(span);
                int end = copy.getSpanEnd(span);
                int maxLen = copy.length();
                if (start >= 0 && start <= maxLen && end >= 0 && end <= maxLen)
                {
                    copy.replace(start, end, refText);
                }
            }
        }

        String text = copy.toString();
        return text.trim();
    }

    public String getMentionIds()
    {
        // Stays null when there are no mentions. Otherwise ids are joined with commas and no
        // spaces, for example "7,42".
        String users = null;
        List<UserInfo> mentionedUserList = getMentionedUserList();
        if (!CollectionUtils.isEmpty(mentionedUserList))
        {
            final StringBuilder sb = new StringBuilder();
            for (UserInfo user : mentionedUserList)
            {
                if (sb.length() > 0)
                {
                    sb.append(",");
                }
                sb.append(user.getId());
            }
            users = sb.toString();
        }
        return users;
    }

    public interface OnAtInputListener
    {
        void onAtInput();
    }

}
