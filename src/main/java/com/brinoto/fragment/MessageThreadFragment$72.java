package com.brinoto.fragment;

import com.brinoto.AppContext;
import com.brinoto.Variables;
import com.brinoto.db.ChatReceiveListener;
import com.brinoto.db.DatabaseManager;
import com.brinoto.model.PrivateMsgInfo;
import com.brinoto.service.WhisperNotifyController;
import com.brinoto.utils.CollectionUtils;
import com.brinoto.utils.Log;
import com.brinoto.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Chat events for this thread. Models are changed here, and list or view refreshes are posted to
 * fragment.handler.
 */
class MessageThreadFragment$72
        implements ChatReceiveListener
{
    final MessageThreadFragment fragment;

    MessageThreadFragment$72(MessageThreadFragment paramMessageThreadFragment)
    {
        this.fragment = paramMessageThreadFragment;
    }

    @Override
    public void onMessageReceived(boolean paramBoolean1, PrivateMsgInfo paramPrivateMsgInfo, boolean paramBoolean2)
    {
        Log.e("MessageThreadFragment", "onReceive: " + paramPrivateMsgInfo);
        if (paramBoolean1)
        {
            // Own messages are handled only when the second flag is set.
            if (!paramPrivateMsgInfo.isMine() || paramBoolean2)
            {
                if (paramPrivateMsgInfo.getType() == 14)
                {
                    // When not resumed, the message is queued in a lazily created list and saved
                    // through updateMessage.
                    if (this.fragment.resumed)
                    {
                        this.fragment.handler.post(new MessageThreadFragment$72$1(this, paramPrivateMsgInfo));
                    }
                    else
                    {
                        if (this.fragment.pendingMessages == null) {
                            this.fragment.pendingMessages = new ArrayList<>();
                        }
                        this.fragment.pendingMessages.add(paramPrivateMsgInfo);
                        DatabaseManager.getInstance(AppContext.getContext()).updateMessage(paramPrivateMsgInfo);
                    }
                }
                else if (paramPrivateMsgInfo.getType() == 17)
                {
                    this.fragment.handler.post(new MessageThreadFragment$72$2(this, paramPrivateMsgInfo));
                }
                else
                {
                    // With the second flag set, only the hold-on handling runs and the method
                    // returns, so the unread handling below is skipped.
                    if (paramBoolean2)
                    {
                        // Both hold-on values at 0 or less re-register a countdown that still has
                        // time left; any positive value removes it.
                        if (paramPrivateMsgInfo.getFromHoldOn() <= 0L && paramPrivateMsgInfo.getToHoldOn() <= 0L)
                        {
                            Long localLong = WhisperNotifyController.getInstance().getRemainingTime(paramPrivateMsgInfo.getOrderId());
                            if (localLong != null && localLong > 0L) {
                                WhisperNotifyController.getInstance().addCountDownInfo(paramPrivateMsgInfo.getOrderId(), this.fragment.sendToUserId, paramPrivateMsgInfo.getDisappearTime(), paramPrivateMsgInfo.getId());
                            }
                        }
                        else
                        {
                            WhisperNotifyController.getInstance().removeCountDownInfo(paramPrivateMsgInfo.getOrderId());
                        }
                        int i = this.fragment.getAdapter().getCount();
                        // The first message with the same id is updated in place, and the method
                        // stops there.
                        for (int j = 0; j < i; j++)
                        {
                            if (StringUtils.equalsNullSafe((CharSequence) this.fragment.getAdapter().getMessage(j).getId(), (CharSequence) paramPrivateMsgInfo.getId()))
                            {
                                this.fragment.getAdapter().getMessage(j).setiDid(false);
                                this.fragment.getAdapter().getMessage(j).setFromHoldOn(paramPrivateMsgInfo.getFromHoldOn());
                                this.fragment.getAdapter().getMessage(j).setToHoldOn(paramPrivateMsgInfo.getToHoldOn());
                                this.fragment.getAdapter().getMessage(j).setPerformReplace(true);
                                this.fragment.handler.post(new MessageThreadFragment$72$3(this));
                                return;
                            }
                        }
                        // Messages not yet in the list are added only when the hold-on sum is
                        // positive. For example, 0 + 5 pauses the countdown and appends; 0 + 0
                        // drops it.
                        if (paramPrivateMsgInfo.getFromHoldOn() + paramPrivateMsgInfo.getToHoldOn() > 0L)
                        {
                            WhisperNotifyController.getInstance().pauseCountDown(paramPrivateMsgInfo.getOrderId());
                            paramPrivateMsgInfo.setPerformReplace(true);
                            this.fragment.getAdapter().addMessage(paramPrivateMsgInfo);
                            this.fragment.handler.post(new MessageThreadFragment$72$4(this));
                        }
                        return;
                    }
                    // Type 16 passes its order id to access$16100, and type 15 deletes the
                    // message. Both still go on to be shown below.
                    if (paramPrivateMsgInfo.getType() == 16) {
                        MessageThreadFragment.access$16100(this.fragment, Collections.singletonList(paramPrivateMsgInfo.getOrderId()), false);
                    } else if (paramPrivateMsgInfo.getType() == 15) {
                        this.fragment.deleteMessage(paramPrivateMsgInfo);
                    }
                    // Every message starts unread. Only types below 4, 5 and 7 clear it, and only
                    // while resumed.
                    paramPrivateMsgInfo.setUnread(true);
                    if (paramPrivateMsgInfo.getType() < 4)
                    {
                        if (this.fragment.resumed)
                        {
                            paramPrivateMsgInfo.setUnread(false);
                            if (!paramPrivateMsgInfo.isUnReadable()) {
                                // Types below 4 pass the order id in the second list argument;
                                // types 5 and 7 pass it in the first.
                                MessageThreadFragment.access$15800(this.fragment, null, Collections.singletonList(paramPrivateMsgInfo.getOrderId()));
                            }
                        }
                    }
                    else if ((paramPrivateMsgInfo.getType() == 5 || paramPrivateMsgInfo.getType() == 7) && this.fragment.resumed)
                    {
                        paramPrivateMsgInfo.setUnread(false);
                        MessageThreadFragment.access$15800(this.fragment, Collections.singletonList(paramPrivateMsgInfo.getOrderId()), null);
                    }
                    this.fragment.handler.post(new MessageThreadFragment$72$5(this, paramPrivateMsgInfo));
                }
            }
        }
        else
        {
            // When the first flag is false, the message only raises the global chat unread count.
            Variables.setChatUnreadCount(Variables.getChatUnreadCount() + 1);
            if (this.fragment.getActivity() != null) {
                this.fragment.handler.post(new MessageThreadFragment$72$6(this));
            }
        }
    }

    /**
     * For each loaded order id, removes the first matching own message that is not type 17 and has
     * no countdown.
     */
    @Override
    public void onIdsLoaded(List<Long> paramList)
    {
        if (!CollectionUtils.isEmpty(paramList))
        {
            for (Long localId : paramList)
            {
                long l = localId;
                int k = this.fragment.getAdapter().getCount();
                for (int j = 0; j < k; j++)
                {
                    // The size is read again because removal can shrink the adapter while this
                    // loop runs.
                    if (j < this.fragment.getAdapter().getCount() && this.fragment.getAdapter().getMessage(j) != null
                            && this.fragment.getAdapter().getMessage(j).getOrderId() == l && this.fragment.getAdapter().getMessage(j).isMine())
                    {
                        PrivateMsgInfo localPrivateMsgInfo = this.fragment.getAdapter().getMessage(j);
                        if (localPrivateMsgInfo.getType() != 17 && WhisperNotifyController.getInstance().getRemainingTime(localPrivateMsgInfo.getOrderId()) == null)
                        {
                            this.fragment.handler.post(new MessageThreadFragment$72$7(this, localPrivateMsgInfo));
                            // The break ends the search for this id only; the next id is still
                            // checked.
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Marks own messages read by order id.
     */
    @Override
    public void onIdsRemoved(List<Long> paramList)
    {
        if (!CollectionUtils.isEmpty(paramList) && !CollectionUtils.isEmpty(this.fragment.getAdapter().getList()))
        {
            for (Long localId : paramList)
            {
                long l = localId;
                Iterator<PrivateMsgInfo> localIterator = this.fragment.getAdapter().getList().iterator();
                boolean found;
                while (true)
                {
                    if (localIterator.hasNext())
                    {
                        PrivateMsgInfo localPrivateMsgInfo = localIterator.next();
                        if (localPrivateMsgInfo == null || !localPrivateMsgInfo.isMine() || localPrivateMsgInfo.getOrderId() != l) {
                            continue;
                        }
                        // Only types up to 8, or type 17, are marked read. A match of any other
                        // type ends the scan with found false, so its id is still queued.
                        if (localPrivateMsgInfo.getType() <= 8 || localPrivateMsgInfo.getType() == 17)
                        {
                            localPrivateMsgInfo.setUnread(false);
                            this.fragment.handler.post(new MessageThreadFragment$72$8(this));
                            found = true;
                            break;
                        }
                    }
                    found = false;
                    break;
                }
                // remember ids whose message is not in the list yet
                if (!found) {
                    this.fragment.pendingReadOrderIds.add(Long.valueOf(l));
                }
            }
        }
    }

    /**
     * Scans from the newest message back. The first own message with this order id and type up to
     * 8 is marked read and starts its countdown. Returns false if none match, including when the
     * list is empty.
     */
    @Override
    public boolean shouldAccept(long paramLong)
    {
        boolean bool = false;
        int i = this.fragment.getAdapter().getCount() - 1;
        while (i >= 0)
        {
            PrivateMsgInfo localPrivateMsgInfo = this.fragment.getAdapter().getMessage(i);
            if (localPrivateMsgInfo == null || !localPrivateMsgInfo.isMine() || localPrivateMsgInfo.getOrderId() != paramLong || localPrivateMsgInfo.getType() > 8)
            {
                i--;
                continue;
            }
            localPrivateMsgInfo.setUnread(false);
            WhisperNotifyController.getInstance().startCountDown(this.fragment.sendToUserId, localPrivateMsgInfo);
            this.fragment.handler.post(new MessageThreadFragment$72$9(this));
            bool = true;
            break;
        }
        return bool;
    }
}
