/*
 * Handles one page of private messages for the message thread fragment. onResponse resets the
 * refresh and load-more state, shows the confirm dialog for one meta code and otherwise loads more
 * when no message request is set. onSuccessResult filters the page, prepends it to the adapter,
 * then restores the scroll position or jumps to the bottom. It reads and writes much fragment
 * state: guide and tip flags, pending id lists, cached messages, paging state and reloadPending.
 */
package com.brinoto.fragment;

import android.text.TextUtils;

import com.brinoto.Variables;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.model.BaseDBResponse;
import com.brinoto.model.PrivateMsgInfo;
import com.brinoto.service.SendMessageController;
import com.brinoto.service.WhisperNotifyController;
import com.brinoto.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

class PrivateMsgListCallback extends AbstractApiCallbacks<BaseDBResponse<PrivateMsgInfo>> {
    final MessageThreadFragment fragment;
    /**
     * Set through setReload. When true, a successful page first clears the adapter; the flag is
     * cleared only in the reload branch below.
     */
    private boolean reload;

    PrivateMsgListCallback(MessageThreadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadStart() {
        this.fragment.setLoading(true);
        super.onLoadStart();
    }

    @Override
    public void onLoadEnd() {
        this.fragment.setLoading(false);
    }

    @Override
    protected void onResponse(ApiResponse<BaseDBResponse<PrivateMsgInfo>> response) {
        super.onResponse(response);
        this.fragment.setRefreshing(false);
        this.fragment.getPullToRefreshListView().setShowLoadMore(false);
        // A meta code of 40039 shows the confirm dialog and stops here, skipping refresh
        // completion, the empty-view update and loadMore.
        if (response.getMetaCode() == 40039) {
            this.fragment.showConfirmDialog();
            return;
        }
        this.fragment.completeRefresh();
        this.fragment.updateEmptyView();
        if (this.fragment.messageRequest == null)
            this.fragment.loadMore();
    }

    @Override
    protected void onSuccessResult(BaseDBResponse<PrivateMsgInfo> response) {
        int addedCount = 0;
        if (response != null) {
            // When Variables.consumeFlag(256) is true the page is dropped, and none of the later
            // steps run, not even the refresh reset.
            if (Variables.consumeFlag(256))
                return;
            if (this.reload)
                this.fragment.getAdapter().clear();
            if (!CollectionUtils.isEmpty(response.getItems())) {
                List<PrivateMsgInfo> animatedMessages = new ArrayList<>();
                List<PrivateMsgInfo> expiredMessages = new ArrayList<>();
                StringBuilder postIds = new StringBuilder();
                int n = response.getItems().size();
                // Items are removed in place, so each removal lowers n and steps i back; the item
                // shifted into slot i is then checked next instead of being skipped.
                for (int i = 0; i < n; i++) {
                    PrivateMsgInfo info = response.getItems().get(i);
                    Long remainingTime = WhisperNotifyController.getInstance().getRemainingTime(info.getOrderId());
                    // messages that have already disappeared and are not held on are removed from the list
                    if (remainingTime != null && info.getDisappearTime() * 1000 - remainingTime < 0L
                            && info.getFromHoldOn() + info.getToHoldOn() <= 0L) {
                        expiredMessages.add(response.getItems().remove(i));
                        n--;
                        i--;
                    } else {
                        // Incoming messages with a sender, other than types 14, 16 and 17, take
                        // the fragment's avatar pattern when one is set.
                        if (info.getType() != 14 && info.getType() != 16 && info.getType() != 17
                                && !info.isMine() && !TextUtils.isEmpty(this.fragment.avatarUrl)
                                && info.getFromUser() != null) {
                            response.getItems().get(i).getFromUser().getAvatar().setPattern(this.fragment.avatarUrl);
                        }
                        // Type 14 items leave the page and are played as animations below. The
                        // guide and tip branches each mark at most one message while their pending
                        // flag stays set.
                        if (info.getType() == 14) {
                            animatedMessages.add(response.getItems().remove(i));
                            n--;
                            i--;
                        } else if (!this.fragment.whisperTextGuide && !this.fragment.pendingGuide
                                && info.getType() == 5 && !info.isMine()) {
                            this.fragment.pendingGuide = true;
                            info.setShowGuide(true);
                        } else if (!this.fragment.audioGuideShown && !this.fragment.pendingTip
                                && info.getType() == 8 && !info.isMine()) {
                            this.fragment.pendingTip = true;
                            info.setShowGuide(true);
                        } else if (info.getType() == 16 && info.getPost() != null) {
                            this.fragment.pendingDeleteIds.add(Long.valueOf(info.getOrderId()));
                            if (postIds.length() > 0)
                                postIds.append(",");
                            postIds.append(info.getPost().getId());
                        } else if (info.getType() == 15 && info.getMoodHistory() != null) {
                            if (this.fragment.pendingReadIds == null)
                                this.fragment.pendingReadIds = new ArrayList<>();
                            this.fragment.pendingReadIds.add(Long.valueOf(info.getOrderId()));
                        }
                    }
                }
                if (!CollectionUtils.isEmpty(animatedMessages)) {
                    int animatedCount = animatedMessages.size();
                    for (int i = 0; i < animatedCount; i++) {
                        // Each animation starts 100 ms after the one before, so the third waits
                        // 200 ms.
                        MessageThreadFragment.showDevilEmotion(this.fragment, true, animatedMessages.get(i), i * 100);
                    }
                    MessageThreadFragment.sendReadNotifications(this.fragment, animatedMessages);
                }
                if (!CollectionUtils.isEmpty(expiredMessages)) {
                    // Expired ids go to the server as one comma-separated string, with their order
                    // ids in a matching list.
                    StringBuilder expiredIds = new StringBuilder();
                    List<Long> expiredOrderIds = new ArrayList<>();
                    int expiredCount = expiredMessages.size();
                    for (int i = 0; i < expiredCount; i++) {
                        if (expiredIds.length() > 0)
                            expiredIds.append(",");
                        expiredIds.append(expiredMessages.get(i).getId());
                        expiredOrderIds.add(expiredMessages.get(i).getOrderId());
                    }
                    if (!TextUtils.isEmpty(expiredIds.toString()))
                        this.fragment.readMessagesRemote(expiredIds.toString(), expiredOrderIds);
                }
                // The page goes in at index 0. addedCount records how many items were added so the scroll
                // position can be restored below.
                this.fragment.getAdapter().addMessagesAt(0, response.getItems());
                this.fragment.getAdapter().notifyDataSetChanged();
                // Counted after removals, so expired and type 14 items are left out.
                addedCount = response.getItems().size();
                if (!TextUtils.isEmpty(postIds.toString()))
                    this.fragment.fetchPostCountsFor(postIds.toString());
            }
            // The last row becomes the session's chat message; an empty adapter sets none.
            if (this.fragment.getAdapter() != null && this.fragment.getAdapter().getCount() > 0)
                this.fragment.setSessionChatMsg(this.fragment.getAdapter().getMessageAt(this.fragment.getAdapter().getCount() - 1));
            else
                this.fragment.setSessionChatMsg(null);
            this.fragment.dbPagingState = response.getDBPagingState();
            // Once the store reports no next page, reloadPending is set and list scrolling is
            // disabled; nothing here clears it again.
            if (!this.fragment.dbPagingState.isHasNext())
                this.fragment.reloadPending = true;
            this.fragment.getPullToRefreshListView().setScrollingDisable(this.fragment.reloadPending);
        }
        this.fragment.setRefreshing(false);
        this.fragment.setShowLoadMore(false);
        // An offline view appends the fragment's cached messages and jumps to the bottom. A reload
        // first refreshes that cache from SendMessageController for this session and jumps after a
        // 100 ms post. Otherwise the list stays where the user was.
        if (this.fragment.offlineShown) {
            this.fragment.completeRefresh();
            this.fragment.offlineShown = false;
            if (!CollectionUtils.isEmpty(this.fragment.cachedMessages))
                this.fragment.getAdapter().addAll(this.fragment.cachedMessages);
            this.fragment.jumpToBottom();
        } else if (this.reload) {
            this.fragment.completeRefresh();
            this.reload = false;
            this.fragment.cachedMessages = SendMessageController.getInstance().getMsgsBySession(this.fragment.sessionId);
            if (!CollectionUtils.isEmpty(this.fragment.cachedMessages))
                this.fragment.getAdapter().addAll(this.fragment.cachedMessages);
            this.fragment.getPullToRefreshListView().postDelayed(PrivateMsgReloadRunnable.create(this), 100L);
        } else {
            // Selecting header count + addedCount keeps the previously first row in view. For example, 1
            // header and 20 new items selects row 21.
            this.fragment.getPullToRefreshListView().setSelection(this.fragment.getPullToRefreshListView().getRefreshableView().getHeaderViewsCount() + addedCount);
        }
        this.fragment.updateEmptyView();
        // A list shorter than 20 rows with more pages left requests the next page at once, so a
        // short screen fills up.
        if ((this.fragment.getAdapter().getCount() < 20) && (this.fragment.dbPagingState != null) && (this.fragment.dbPagingState.isHasNext()))
            this.fragment.onRefresh();
        // Message 222 is queued at most once, 100 ms out; a page arriving while one is pending
        // adds none.
        if (!this.fragment.handler.hasMessages(222))
            this.fragment.handler.sendEmptyMessageDelayed(222, 100L);
    }

    /**
     * Runs from PrivateMsgReloadRunnable once a reload has added its cached messages.
     */
    final void reloadMessages() {
        this.fragment.jumpToBottom();
    }

    public void setReload(boolean reload) {
        this.reload = reload;
    }
}
