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

/**
 * Loads a page of private messages and prepends it to the adapter. setReload(true) makes the next
 * success clear the adapter first, then re-append the session's messages.
 */
class PrivateMsgListCallback extends AbstractApiCallbacks<BaseDBResponse<PrivateMsgInfo>> {
    final MessageThreadFragment fragment;
    private boolean reload;

    PrivateMsgListCallback(MessageThreadFragment paramMessageThreadFragment) {
        this.fragment = paramMessageThreadFragment;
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
    protected void onResponse(ApiResponse<BaseDBResponse<PrivateMsgInfo>> paramApiResponse) {
        super.onResponse(paramApiResponse);
        this.fragment.setRefreshing(false);
        this.fragment.getPullToRefreshListView().setShowLoadMore(false);
        // Meta code 40039 stops here, before completeRefresh, the error view and loadMore.
        if (paramApiResponse.getMetaCode() == 40039) {
            this.fragment.showConfirmDialog();
            return;
        }
        this.fragment.completeRefresh();
        this.fragment.updateEmptyView();
        // loadMore starts only when the fragment holds no message request.
        if (this.fragment.messageRequest == null)
            this.fragment.loadMore();
    }

    @Override
    protected void onSuccess2(BaseDBResponse<PrivateMsgInfo> paramBaseDBResponse) {
        int k = 0;
        if (paramBaseDBResponse != null) {
            // When consumeFlag(256) is true, the method returns before any adapter, paging or
            // refresh state is touched.
            if (Variables.consumeFlag(256))
                return;
            // The clear happens before insertion, so a reload replaces the list instead of
            // prepending to it.
            if (this.reload)
                this.fragment.getAdapter().clear();
            if (!CollectionUtils.isEmpty(paramBaseDBResponse.getItems())) {
                List<PrivateMsgInfo> localArrayList = new ArrayList<>();
                List<PrivateMsgInfo> localExpiredList = new ArrayList<>();
                StringBuilder localStringBuilder = new StringBuilder();
                int n = paramBaseDBResponse.getItems().size();
                // Items are removed from the response list in place. n and i both drop by one, so
                // the element shifted into slot i is not skipped: removing index 3 of 10 leaves
                // n=9 and revisits index 3.
                for (int i = 0; i < n; i++) {
                    PrivateMsgInfo localPrivateMsgInfo = paramBaseDBResponse.getItems().get(i);
                    // With a null remaining time the message is always kept.
                    Long localLong = WhisperNotifyController.getInstance().getRemainingTime(localPrivateMsgInfo.getOrderId());
                    // messages that have already disappeared and are not held on are removed from the list
                    if (localLong != null && localPrivateMsgInfo.getDisappearTime() * 1000 - localLong < 0L
                            && localPrivateMsgInfo.getFromHoldOn() + localPrivateMsgInfo.getToHoldOn() <= 0L) {
                        localExpiredList.add(paramBaseDBResponse.getItems().remove(i));
                        n--;
                        i--;
                    } else {
                        // Types 14, 16 and 17 and the user's own messages keep their sender
                        // avatar.
                        if (localPrivateMsgInfo.getType() != 14 && localPrivateMsgInfo.getType() != 16 && localPrivateMsgInfo.getType() != 17
                                && !localPrivateMsgInfo.isMine() && !TextUtils.isEmpty(this.fragment.avatarUrl)
                                && localPrivateMsgInfo.getFromUser() != null) {
                            paramBaseDBResponse.getItems().get(i).getFromUser().getAvatar().setPattern(this.fragment.avatarUrl);
                        }
                        // Type 14 items are taken out of the page and animated. This method never
                        // inserts them into the adapter.
                        if (localPrivateMsgInfo.getType() == 14) {
                            localArrayList.add(paramBaseDBResponse.getItems().remove(i));
                            n--;
                            i--;
                        } else if (!this.fragment.whisperTextGuide && !this.fragment.pendingGuide
                                && localPrivateMsgInfo.getType() == 5 && !localPrivateMsgInfo.isMine()) {
                            // The shown flags live on the fragment, so each guide goes on at most
                            // one message across all loads.
                            this.fragment.pendingGuide = true;
                            localPrivateMsgInfo.setShowGuide(true);
                        } else if (!this.fragment.audioGuideShown && !this.fragment.pendingTip
                                && localPrivateMsgInfo.getType() == 8 && !localPrivateMsgInfo.isMine()) {
                            this.fragment.pendingTip = true;
                            localPrivateMsgInfo.setShowGuide(true);
                        } else if (localPrivateMsgInfo.getType() == 16 && localPrivateMsgInfo.getPost() != null) {
                            // Post ids are joined for one count request, e.g. "12,15".
                            this.fragment.pendingDeleteIds.add(Long.valueOf(localPrivateMsgInfo.getOrderId()));
                            if (localStringBuilder.length() > 0)
                                localStringBuilder.append(",");
                            localStringBuilder.append(localPrivateMsgInfo.getPost().getId());
                        } else if (localPrivateMsgInfo.getType() == 15 && localPrivateMsgInfo.getMoodHistory() != null) {
                            if (this.fragment.pendingReadIds == null)
                                this.fragment.pendingReadIds = new ArrayList<>();
                            this.fragment.pendingReadIds.add(Long.valueOf(localPrivateMsgInfo.getOrderId()));
                        }
                    }
                }
                // Animations are offset by i * 100, so three messages get 0, 100 and 200.
                if (!CollectionUtils.isEmpty(localArrayList)) {
                    int i2 = localArrayList.size();
                    for (int i = 0; i < i2; i++) {
                        MessageThreadFragment.access$16400(this.fragment, true, localArrayList.get(i), i * 100);
                    }
                    MessageThreadFragment.access$22900(this.fragment, localArrayList);
                }
                // Expired messages go to readMessagesRemote as one comma-joined id string,
                // together with the removed items.
                if (!CollectionUtils.isEmpty(localExpiredList)) {
                    StringBuilder localStringBuilder1 = new StringBuilder();
                    List<Long> expiredOrderIds = new ArrayList<>();
                    int i1 = localExpiredList.size();
                    for (int i4 = 0; i4 < i1; i4++) {
                        if (localStringBuilder1.length() > 0)
                            localStringBuilder1.append(",");
                        localStringBuilder1.append(localExpiredList.get(i4).getId());
                        expiredOrderIds.add(localExpiredList.get(i4).getOrderId());
                    }
                    if (!TextUtils.isEmpty(localStringBuilder1.toString()))
                        this.fragment.readMessagesRemote(localStringBuilder1.toString(), expiredOrderIds);
                }
                // The page goes in at index 0. k records how many items were added so the scroll
                // position can be restored below.
                this.fragment.getAdapter().addMessagesAt(0, paramBaseDBResponse.getItems());
                this.fragment.getAdapter().notifyDataSetChanged();
                k = paramBaseDBResponse.getItems().size();
                if (!TextUtils.isEmpty(localStringBuilder.toString()))
                    this.fragment.fetchPostCountsFor(localStringBuilder.toString());
            }
            // Last message is the adapter's final item, or null when the adapter is empty.
            if (this.fragment.getAdapter() != null && this.fragment.getAdapter().getCount() > 0)
                this.fragment.setSessionChatMsg(this.fragment.getAdapter().getMessageAt(this.fragment.getAdapter().getCount() - 1));
            else
                this.fragment.setSessionChatMsg(null);
            this.fragment.pagingState3 = paramBaseDBResponse.getDBPagingState();
            // Once no next page exists, reloadPending becomes true and scrolling is disabled. This
            // callback never clears it.
            if (!this.fragment.pagingState3.isHasNext())
                this.fragment.reloadPending = true;
            this.fragment.getPullToRefreshListView().setScrollingDisable(this.fragment.reloadPending);
        }
        this.fragment.setRefreshing(false);
        this.fragment.setShowLoadMore2(false);
        // Exactly one branch runs: restore after offline, reload and jump to the bottom, or keep
        // the viewport where it was.
        if (this.fragment.offlineShown) {
            this.fragment.completeRefresh();
            this.fragment.offlineShown = false;
            if (!CollectionUtils.isEmpty(this.fragment.cachedMessages))
                this.fragment.getAdapter().addAll(this.fragment.cachedMessages);
            this.fragment.jumpToBottom();
        } else if (this.reload) {
            this.fragment.completeRefresh();
            this.reload = false;
            // The session's messages from SendMessageController are appended after the loaded
            // page.
            this.fragment.cachedMessages = SendMessageController.getInstance().getMsgsBySession(this.fragment.sessionId);
            if (!CollectionUtils.isEmpty(this.fragment.cachedMessages))
                this.fragment.getAdapter().addAll(this.fragment.cachedMessages);
            // The jump to the bottom is posted 100 ms later instead of running at once.
            this.fragment.getPullToRefreshListView().postDelayed(PrivateMsgReloadRunnable.create(this), 100L);
        } else {
            // Selecting header count + k keeps the previously first row in view. For example, 1
            // header and 20 new items selects row 21.
            this.fragment.getPullToRefreshListView().setSelection(this.fragment.getPullToRefreshListView().getRefreshableView().getHeaderViewsCount() + k);
        }
        this.fragment.updateEmptyView();
        // With fewer than 20 items and another page available, the next page loads at once.
        if ((this.fragment.getAdapter().getCount() < 20) && (this.fragment.pagingState3 != null) && (this.fragment.pagingState3.isHasNext()))
            this.fragment.onRefresh();
        // At most one delayed 222 message is queued, so loads within 100 ms share it.
        if (!this.fragment.handler.hasMessages(222))
            this.fragment.handler.sendEmptyMessageDelayed(222, 100L);
    }

    /**
     * Called from PrivateMsgReloadRunnable after the reload delay.
     */
    final void reloadMessages() {
        this.fragment.jumpToBottom();
    }

    public void setReload(boolean paramBoolean) {
        this.reload = paramBoolean;
    }
}
