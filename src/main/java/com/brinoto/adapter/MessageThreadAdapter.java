/*
 * Feeds a list view with one private message thread, turning each message's numeric type and
 * whisper state into one of fifteen row layouts. getView asks getItemViewType for the layout,
 * builds a row through the matching static row helper when nothing is recycled, and then binds it
 * with the fragment, the message, its position and local midnight. A static map shared by all
 * instances links countdown TextViews to their messages. bindCountdown registers a view and
 * renders the seconds left, and each refreshCountdowns call re-renders every registered view,
 * which can hand expired messages to the fragment for removal. The adapter also caches the last
 * message's id and time for paging, and successful removals ask the fragment to load more.
 */
package com.brinoto.adapter;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.adapter.row.MessageThreadLeftAdapter;
import com.brinoto.adapter.row.MessageThreadLeftAudioAdapter;
import com.brinoto.adapter.row.MessageThreadLeftBodyAdapter;
import com.brinoto.adapter.row.MessageThreadLeftBodyMutiAdapter;
import com.brinoto.adapter.row.MessageThreadMoodRowAdapter;
import com.brinoto.adapter.row.MessageThreadPostMoodRowAdapter;
import com.brinoto.adapter.row.MessageThreadRightAdapter;
import com.brinoto.adapter.row.MessageThreadRightAudioAdapter;
import com.brinoto.adapter.row.MessageThreadScreenshotAdapter;
import com.brinoto.adapter.row.MessageThreadWhisperLeftAdapter;
import com.brinoto.adapter.row.MessageThreadWhisperRightAdapter;
import com.brinoto.adapter.row.MessageThreadWuyaImageAdapter;
import com.brinoto.adapter.row.MessagetThreadPostImagesRowAdapter;
import com.brinoto.adapter.row.MessagethreadDisappearTimeRowAdapter;
import com.brinoto.fragment.MessageThreadFragment;
import com.brinoto.model.PrivateMsgInfo;
import com.brinoto.model.SendMessageStatus;
import com.brinoto.service.WhisperNotifyController;
import com.brinoto.utils.CollectionUtils;
import com.brinoto.utils.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class MessageThreadAdapter extends AbstractAdapter<PrivateMsgInfo> {

    /**
     * Receives the callbacks used here (marking read, starting a countdown, removing expired
     * messages, loading more) and is handed to every row binder.
     */
    private MessageThreadFragment fragment;
    /**
     * Together with lastMessageTime, this is a cache filled by cacheLastMessage; null and zero
     * mean nothing is cached, and then getLastId and getLastTime scan the list instead.
     */
    private String lastMessageId;
    private long lastMessageTime;
    /**
     * View type ids returned by getItemViewType, running 0 through 14; Android requires each to
     * lie between 0 and getViewTypeCount() minus one.
     */
    private int leftTextType = 0;
    private int rightTextType = 1;
    private int leftWuyaImageType = 2;
    private int rightWuyaImageType = 3;
    private int leftAudioType = 4;
    private int rightAudioType = 5;
    private int leftWhisperType = 6;
    private int rightWhisperType = 7;
    private int leftBodyType = 8;
    private int leftBodyMultiType = 9;
    private int screenshotType = 10;
    private int moodRowType = 11;
    private int postMoodRowType = 12;
    private int postImagesRowType = 13;
    private int disappearTimeRowType = 14;
    /**
     * Start of the current day, passed to every row binder. It is recomputed on each getView.
     */
    private long dayStartMillis;
    /**
     * Static, so every adapter instance shares it: it maps each countdown TextView that has been
     * bound to the message it shows. Because rows are recycled, binding a view again replaces its
     * entry instead of adding one. ConcurrentHashMap allows bindCountdown to put entries while
     * refreshCountdowns iterates over the keys.
     */
    private static ConcurrentHashMap<TextView, PrivateMsgInfo> visibleMessageViews = new ConcurrentHashMap<TextView, PrivateMsgInfo>();


    /**
     * Starts with an empty list and takes the context from the fragment's activity, then computes
     * local midnight for dayStartMillis; for example, 14:37:12.500 becomes 00:00:00.000 of the
     * same day.
     */
    public MessageThreadAdapter(MessageThreadFragment fragment) {
        this.fragment = fragment;
        list = new ArrayList<PrivateMsgInfo>();
        context = fragment.getActivity();
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // This overload sets year, month, date, hour of day and minute only, so seconds and
        // milliseconds are cleared separately.
        calendar.set(year, month, day, 0, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        this.dayStartMillis = calendar.getTimeInMillis();
    }

    /**
     * Re-renders every registered countdown view from its message, so each call moves the
     * displayed seconds forward and may schedule expired messages for removal; entries whose
     * message lookup returns null are dropped.
     */
    public void refreshCountdowns(){
        if(!CollectionUtils.isEmpty(visibleMessageViews)){
            Set<TextView> views = visibleMessageViews.keySet();

            for(TextView textView : views){
                if(textView != null && visibleMessageViews.get(textView) != null){
                    bindCountdown(fragment, visibleMessageViews.get(textView), textView, false);
                }else{
                    visibleMessageViews.remove(textView);
                }
            }
        }
    }

    /**
     * Forgets every registered countdown view so refreshCountdowns stops updating them; because
     * the map is static, this also affects any other instance.
     */
    public void clearViewCache(){
        if(!CollectionUtils.isEmpty(visibleMessageViews)){
            visibleMessageViews.clear();
        }
    }


    /**
     * Registers the view for later refreshes, marks an incoming, unread and readable message as
     * read, and hides the view for any type other than 5, 6, 7 and 8. For those four types, the
     * controller's value for the order id drives the display. A null value shows an hourglass and,
     * for incoming types 5 and 7, starts the countdown through onMessageClick. Otherwise the
     * seconds left are shown, or, at zero or below, the message is flagged and its removal is
     * scheduled.
     */
    public static void bindCountdown(final MessageThreadFragment fragment, final PrivateMsgInfo info, TextView countDownView, boolean needDelay){
        visibleMessageViews.put(countDownView, info);
        if(!info.isMine() && info.isUnread() && !info.isUnReadable()){
            fragment.markMessageRead(info);
        }
        if(!isWhisperableType(info.getType())){
            countDownView.setVisibility(View.GONE);
            return;
        }else countDownView.setVisibility(View.VISIBLE);

        fragment.getAdapter();
        WhisperNotifyController controller = WhisperNotifyController.getInstance();

        // A null value means the controller holds nothing for this order id, which selects the
        // hourglass state below.
        Long startTime = controller.getRemainingTime(info.getOrderId());

        if ( info.isShowWhisper() || isWhisperableType(info.getType()) ){
            if (startTime == null){
                countDownView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.whisper_default_hourglass, 0, 0, 0);
                countDownView.setBackgroundResource(R.drawable.rectangle_button_bg_s);
                countDownView.setText(null);
                //if has never count down, start count down
                if ( !info.isMine() && info.getType() != 8 && info.getType() != 6){
                    fragment.onMessageClick(null, 0, info);
                }
            }else{
                countDownView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
                // Type 6 gets the gray dot and the other three whisperable types get the blue one.
                countDownView.setBackgroundResource(info.getType() == 6 ? R.drawable.whisper_gray_dot_bg : R.drawable.whisper_blue_dot_bg);
                countDownView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

                // The disappear time is multiplied by 1000 before subtracting and the difference
                // is divided by 1000 again. For example, a disappear time of 1000 and a controller
                // value of 995000 give 5000, shown as 5. A gap of 999 truncates to 0 and is
                // treated as expired.
                long disappearAt = info.getDisappearTime() * 1000;
                int countDown = (int) ((disappearAt - startTime) / 1000);
                if ( countDown <= 0){
                    countDownView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                    countDownView.setTextColor(AppContext.getContext().getResources().getColor(R.color.whisper_red));
                    countDownView.setText(null);
                    countDownView.setBackgroundResource(R.drawable.rectangle_button_bg_s);

                    // A positive hold-on count on either side keeps the message; tobeRead is reset
                    // so that removal can still be scheduled once both counts are zero.
                    if( info.getFromHoldOn() + info.getToHoldOn() > 0){
                        info.setTobeRead(false);
                    }else{
                        // tobeRead stops repeated refreshes from scheduling the removal more than
                        // once; this return also skips the setPerformReplace(false) at the end.
                        if(info.isTobeRead()) return;
                        info.setTobeRead(true);
                        // Removal is posted to the view's message queue, after 2500 ms when
                        // performReplace is set and without delay otherwise.
                        countDownView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                fragment.removeExpiredMessage(info);
                            }
                        }, info.isPerformReplace()? 2500 : 0);
                    }
                }else{
                    countDownView.setTextColor(AppContext.getContext().getResources().getColor(R.color.whisper_n));
                    countDownView.setText(countDown >= 0 ? countDown + "" : "0");
                }
            }
            // The flag is cleared after each render, so the longer delay only applies if the
            // message expires on the first render after the flag was set.
            info.setPerformReplace(false);
        }

    }

    /**
     * Local midnight of the current day in the default time zone, computed again on every call.
     */
    private static long startOfToday() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Only types 5 through 8 carry a countdown; every other type hides the countdown view.
     */
    private static boolean isWhisperableType(int type){
        return type == 5
                || type == 8
                || type == 7
                || type == 6;
    }

    /**
     * Two minutes in milliseconds; getView compares the createTime values of neighbouring rows
     * against it.
     */
    private int timeGapMillis = 2 * 60 * 1000;

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so a message's id changes when rows are inserted or removed
        // above it.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // getItemViewType may set showWhisper on the message as a side effect, before the binder
        // below reads it.
        int viewType = getItemViewType(position);
        dayStartMillis = startOfToday();

        // The first row always shows its time, and later rows only when more than two minutes have
        // passed since the previous row. For example, 10:00:00 followed by 10:02:30 is a gap of
        // 150000 ms, above 120000, so the time shows, while 10:01:30 would not.
        boolean shouldShowTime = (position == 0
                || list.get(position).getCreateTime() - list.get(position - 1).getCreateTime() > timeGapMillis);
        list.get(position).setShowTime(shouldShowTime);

        // Rows are built only when nothing is recycled; the list view hands back a convertView
        // created for the same view type, so the binders below get the layout they expect.
        if (convertView == null) {
            if (viewType == leftTextType) {
                convertView = MessageThreadLeftAdapter.createView(context);
            } else if (viewType == rightTextType) {
                convertView = MessageThreadRightAdapter.createView(context);
            } else if (viewType == leftWuyaImageType) {
                convertView = MessageThreadWuyaImageAdapter.createView(context, true);
            } else if (rightWuyaImageType == viewType) {
                convertView = MessageThreadWuyaImageAdapter.createView(context, false);
            } else if (viewType == leftAudioType) {
                convertView = MessageThreadLeftAudioAdapter.newView(context);
            } else if (viewType == rightAudioType) {
                convertView = MessageThreadRightAudioAdapter.createView(context);
            } else if (viewType == leftWhisperType) {
                convertView = MessageThreadWhisperLeftAdapter.createView(context);
            } else if (viewType == rightWhisperType) {
                convertView = MessageThreadWhisperRightAdapter.createView(context);
            } else if (viewType == leftBodyType) {
                convertView = MessageThreadLeftBodyAdapter.newView(context);
            } else if (viewType == leftBodyMultiType) {
                convertView = MessageThreadLeftBodyMutiAdapter.createView(context);
            } else if (viewType == screenshotType) {
                convertView = MessageThreadScreenshotAdapter.createView(context);
            } else if (viewType == moodRowType) {
                convertView = MessageThreadMoodRowAdapter.createView(context);
            } else if (viewType == postMoodRowType) {
                convertView = MessageThreadPostMoodRowAdapter.createView(context);
            } else if (viewType == postImagesRowType) {
                convertView = MessagetThreadPostImagesRowAdapter.createView(context);
            } else if (viewType == disappearTimeRowType) {
                convertView = MessagethreadDisappearTimeRowAdapter.createView(context);
            }
        }


        // Binding runs for recycled and new rows alike, so each binder must overwrite everything a
        // previous message may have set.
        if (viewType == leftTextType) {
            MessageThreadLeftAdapter.bind(fragment, convertView, list.get(position), position, dayStartMillis);
        } else if (viewType == rightTextType) {
            MessageThreadRightAdapter.bind(fragment, convertView, list.get(position), position, dayStartMillis);
        } else if (viewType == leftWuyaImageType) {
            MessageThreadWuyaImageAdapter.bindView(fragment, convertView, list.get(position), position, dayStartMillis, true);
        } else if (viewType == rightWuyaImageType) {
            MessageThreadWuyaImageAdapter.bindView(fragment, convertView, list.get(position), position, dayStartMillis, false);
        } else if (viewType == leftAudioType) {
            MessageThreadLeftAudioAdapter.bindView(fragment, convertView, list.get(position), position, dayStartMillis);
        } else if (viewType == rightAudioType) {
            MessageThreadRightAudioAdapter.bind(fragment, convertView, list.get(position), position, dayStartMillis);
        } else if (viewType == leftWhisperType) {
            MessageThreadWhisperLeftAdapter.bind(fragment, convertView, list.get(position), position, dayStartMillis);
        } else if (viewType == rightWhisperType) {
            MessageThreadWhisperRightAdapter.bindView(fragment, convertView, list.get(position), position, dayStartMillis);
        } else if (viewType == leftBodyType) {
            MessageThreadLeftBodyAdapter.bindView(fragment, convertView, list.get(position), position, dayStartMillis);
        } else if (viewType == leftBodyMultiType) {
            MessageThreadLeftBodyMutiAdapter.bindView(fragment, convertView, list.get(position), position, dayStartMillis);
        } else if (viewType == screenshotType) {
            MessageThreadScreenshotAdapter.bind(fragment, convertView, list.get(position), position, dayStartMillis);
        } else if (viewType == moodRowType) {
            MessageThreadMoodRowAdapter.bindView(fragment, convertView, list.get(position), position, dayStartMillis);
        } else if (viewType == postMoodRowType) {
            MessageThreadPostMoodRowAdapter.bindView(fragment, convertView, list.get(position), position, dayStartMillis);
        } else if (viewType == postImagesRowType) {
            MessagetThreadPostImagesRowAdapter.bindView(fragment, convertView, list.get(position), position, dayStartMillis);
        } else if (viewType == disappearTimeRowType) {
            MessagethreadDisappearTimeRowAdapter.bindView(fragment, convertView, list.get(position), position, dayStartMillis);
        }

        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        // An out-of-range position yields -1, which matches no row type in getView.
        if(position >= list.size()) return -1;
        PrivateMsgInfo info = list.get(position);
        int typeCode = info.getType();
        // Types 9, 10, 11, 15 and 17 map straight to fixed rows, and so does 16 when its post type
        // is 1 or 2; type 16 with no post or any other post type falls through to the general
        // mapping below.
        if (typeCode == 11) {
            return screenshotType;
        } else if (typeCode == 10) {
            return leftBodyType;
        } else if (typeCode == 9) {
            return leftBodyMultiType;
        } else if (typeCode == 15) {
            return moodRowType;
        } else if ((typeCode == 16) && info.getPost() != null) {
            if (info.getPost().getType() == 2) {
                return postMoodRowType;
            } else if (info.getPost().getType() == 1) {
                return postImagesRowType;
            }
        } else if (typeCode == 17) {
            return disappearTimeRowType;
        }

        boolean isWhisperable = isWhisperableType(typeCode);

        // whisper messages are shown with the row type of their plain counterpart
        int _type = typeCode;
        // Any type except 6 is shifted down by four when the message is already marked whisper, is
        // an own whisperable message, or has a controller entry for its order. For example, an
        // incoming 7 becomes 3 and an incoming 8 becomes 4. The flag set here persists, so later
        // calls keep applying the shift.
        if ((info.isShowWhisper() || (isWhisperable && info.isMine()) || WhisperNotifyController.getInstance().getRemainingTime(info.getOrderId()) != null)
            && _type != 6){
            _type = _type - 4;
            info.setShowWhisper(true);
        }
        // After the shift, 3 and 7 give image rows, and 6 gives a whisper row on either side. 5
        // gives a right whisper row when the message is own and a left text row otherwise. 4, and
        // 8 when incoming, give audio rows, and anything else gives text. For example, an own type
        // 5 shifts to 1 and lands on rightTextType.
        if( _type == 3 || _type == 7){
            return info.isMine()? rightWuyaImageType : leftWuyaImageType ;
        }else if(_type == 5){
            return info.isMine()? rightWhisperType : leftTextType;
        }else if(_type == 6){
            return info.isMine()? rightWhisperType : leftWhisperType;
        }else{
            return info.isMine()?  (_type == 4? rightAudioType : rightTextType)
                    : (_type == 4 || _type == 8 ? leftAudioType : leftTextType);
        }
    }

    @Override
    public int getViewTypeCount() {
        // Fifteen matches the constants 0 to 14 above; adding a row type means raising this too.
        return 15;
    }

    @Override
    public Object getItem(int position) {
        return getMessageAt(position);
    }

    @Override
    public int getCount() {
        return CollectionUtils.isEmpty(list) ? 0 : list.size();
    }

    public PrivateMsgInfo getMessageAt(int index) {
        return list.get(index);
    }

    @Override
    public void clear() {
        // Also resets the cache, so getLastId and getLastTime go back to scanning the list.
        list.clear();
        lastMessageId = null;
        lastMessageTime = 0;
    }

    /**
     * Caches the last element's id and creation time whatever its send status; only addAll and
     * addMessagesAt call this, so addMessage and appendMessages leave the cache unchanged.
     */
    public void cacheLastMessage() {
        if (!CollectionUtils.isEmpty(list)) {
            lastMessageId = list.get(list.size() - 1).getId();
            lastMessageTime = list.get(list.size() -1 ).getCreateTime();
        }
    }

    /**
     * Returns the cached id when it is non-empty. Otherwise it walks back from the end to the
     * newest message with send status Success and returns that message's id, which may itself be
     * empty, or null when no message qualifies.
     */
    public String getLastId() {
        if (TextUtils.isEmpty(lastMessageId)) {
            if (!CollectionUtils.isEmpty(list)) {
                int i = 1;
                while (list.size() - i < list.size() && list.size() - i >= 0) {
                    PrivateMsgInfo message = list.get(list.size() - i);
                    if (message.getSendMessageStatus() == SendMessageStatus.Success) {
                        return message.getId();
                    }
                    i++;
                }
            }
            return null;
        } else {
            return lastMessageId;
        }
    }

    /**
     * Ignores the cache and returns the id of the newest Success message whose id is non-empty, or
     * null.
     */
    public String getLastMessageId() {
        if (!CollectionUtils.isEmpty(list)) {
            for (int i = list.size() - 1; i >= 0; i--) {
                PrivateMsgInfo msg = list.get(i);
                if (msg.getSendMessageStatus() == SendMessageStatus.Success && !TextUtils.isEmpty(msg.getId())) {
                    return msg.getId();
                }
            }
        }
        return null;
    }

    /**
     * A cached time above zero wins; otherwise this returns the newest Success message's creation
     * time, or 0 when there is none.
     */
    public long getLastTime(){
        if (lastMessageTime <= 0) {
            if (!CollectionUtils.isEmpty(list)) {
                int i = 1;
                while (list.size() - i < list.size() && list.size() - i >= 0) {
                    PrivateMsgInfo message = list.get(list.size() - i);
                    if (message.getSendMessageStatus() == SendMessageStatus.Success) {
                        return message.getCreateTime();
                    }
                    i++;
                }
            }
            return 0;
        } else {
            return lastMessageTime;
        }
    }

    /**
     * Overrides the cached time; a value of zero or less makes getLastTime scan the list again.
     */
    public void setLastTime(long lastTime){
        lastMessageTime = lastTime;
    }

    /**
     * Null is ignored; the last-message cache is not refreshed here.
     */
    public void addMessage(PrivateMsgInfo message) {
        if(message != null) {
            list.add(message);
        }
    }

    /**
     * The index must lie between 0 and the list size, or ArrayList.addAll throws; the cache only
     * changes when the insert reaches the end.
     */
    public void addMessagesAt(int index, List<PrivateMsgInfo> messages) {
        if (!CollectionUtils.isEmpty(messages)) {
            list.addAll(index, messages);
            cacheLastMessage();
        }
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public void addAll(List<PrivateMsgInfo> datas) {
        if (!CollectionUtils.isEmpty(datas)) {
            list.addAll(datas);
            cacheLastMessage();
        }
    }

    /**
     * Like addAll, but leaves the last-message cache as it was.
     */
    public void appendMessages(List<PrivateMsgInfo> datas){
        if(!CollectionUtils.isEmpty(datas)){
            list.addAll(datas);
        }
    }

    /**
     * Removes by equals; only a successful removal asks the fragment to load more.
     */
    public boolean removeMessage(PrivateMsgInfo msg){
        boolean removed = list.remove(msg);
        if (removed) {
            fragment.loadMoreIfNeeded();
        }
        return removed;
    }

    /**
     * An out-of-range index returns null and leaves the list untouched.
     */
    @Override
    public Object removeItem(int index) {
        Object removed = null;
        if (index >= 0 && index < getCount()) {
            removed = list.remove(index);
            if (removed != null) {
                fragment.loadMoreIfNeeded();
            }
        }
        return removed;
    }

    /**
     * Scans from the end over post rows only and removes the first one whose post id equals
     * postId, so at most one row goes. The getItemViewType call here can also set showWhisper on
     * non-post messages.
     */
    public void removeMessageById(String postId) {
        if (!TextUtils.isEmpty(postId)) {
            for (int i = list.size() - 1; i >= 0 ; i--) {
                int viewType = getItemViewType(i);
                if (viewType == postMoodRowType || viewType == postImagesRowType) {
                    if (list.get(i).getPost() != null && StringUtils.equalsNullSafe(list.get(i).getPost().getId(), postId)) {
                        list.remove(i);
                        return;
                    }
                }
            }
        }
    }

}
