package com.brinoto;

import com.brinoto.model.ApiConstants;
import com.brinoto.model.ExploreInfo;
import com.brinoto.model.FindSchoolmateInfo;
import com.brinoto.model.ImageInfo;
import com.brinoto.prefs.Preferences;
import com.brinoto.service.SessionListController;

import com.brinoto.model.BaseResponse;
import com.brinoto.model.PostInfo;
import com.brinoto.model.SuperInterestInfoResponse;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.List;

/**
 * This holds process-wide static state with no synchronization. Only msgUpdate is also written to
 * Preferences; everything else starts from defaults in a new process.
 */
public class Variables {
  public static boolean enabled = false;
  public static List<ImageInfo> imageList = new ArrayList<>();
  public static List<Integer> idList = new ArrayList<>();
  private static int footCount;
  /**
   * This is a bit set. A flag argument may hold several bits, and every check requires all of them
   * to be set.
   */
  private static int flags = 0;

  private static int findSchoolmateCount;

  private static int checkContactsCount;
  private static int checkSchoolCount;
  private static int checkSeniorSchoolCount;
  private static int checkHometownCount;

  private static FindSchoolmateInfo findSchoolmateInfo;
  private static ExploreInfo exploreInfo;
  private static int matchFriendCount;
  private static int newShouldKnowCount;
  private static String lastMatcherBlurAvatar;

  private static int sharePlatforms;

  private static long countDownTimeStamp;

  private static boolean friendUnread;
  private static boolean inboxUnread;
  private static int messageUnreadCount;

  private static int tabMeUnreadCount;

  private static int newMsgUnreadCount;
  private static int friendRequest;
  private static int recommend;
  private static int sRefresh;
  private static long latestFollower;
  private static int chatUnreadCount;
  private static int msgUpdate;
  private static long msgLastTime;
  private static boolean isShowDialog;
  private static boolean needReLoad;
  private static long resetPasswordTimeCount;

  private static List<String> loadingTips;

  private static boolean timelineRefresh;

  private static String currentBlackUserId;

  private static String toUserId;

  private static boolean firstSync;

  private static boolean onSync;
  private static boolean syncFail;
  private static boolean shareSuccess;
  private static boolean channelConnected;

  public static int getFootCount() {
    return footCount;
  }

  public static void setFootCount(int footCount) {
    Variables.footCount = footCount;
  }

  public static void addFlag(int flag) {
    // With bits 0b0010 set and flag 0b0110, the OR sets the missing 0b0100. If all the bits are
    // already set, nothing is written.
    if ((flags & flag) != flag)
      flags |= flag;
  }

  /**
   * This returns true and clears the bits only when all of them are set. With flags 0b0110 and
   * flag 0b0010 the result is 0b0100. A zero flag always returns true and changes nothing.
   */
  public static boolean consumeFlag(int flag) {
    if ((flags & flag) == flag) {
      // XOR is used only after every bit was confirmed set, so it clears exactly those bits and
      // never sets any.
      flags ^= flag;
      return true;
    }
    return false;
  }

  public static boolean hasFlag(int flag) {
    return (flags & flag) == flag;
  }

  public static void removeFlag(int flag) {
    // A partly set mask is left untouched. With flags 0b0100 and flag 0b0110, nothing is removed.
    if ((flags & flag) == flag)
      flags ^= flag;
  }

  /**
   * The tips are fetched lazily from ApiConstants. This returns null while those are unavailable.
   * Setting null makes the next call fetch again.
   */
  public static List<String> getmLoadingTips() {
    ApiConstants apiConstants = ApiConstants.getApiConstants();
    if (loadingTips == null && apiConstants != null) {
      loadingTips = apiConstants.getLoadingTips();
    }
    return loadingTips;
  }

  public static void setmLoadingTips(List<String> loadingTips) {
    Variables.loadingTips = loadingTips;
  }

  public static long getResetPasswordTimeCount() {
    return resetPasswordTimeCount;
  }

  public static void setResetPasswordTimeCount(long resetPasswordTimeCount) {
    Variables.resetPasswordTimeCount = resetPasswordTimeCount;
  }

  public static boolean isIsShowDialog() {
    return isShowDialog;
  }

  public static void setIsShowDialog(boolean isShowDialog) {
    Variables.isShowDialog = isShowDialog;
  }

  public static String getCurrentBlackUserId() {
    return currentBlackUserId;
  }

  public static void setCurrentBlackUserId(String currentBlackUserId) {
    Variables.currentBlackUserId = currentBlackUserId;
  }

  /**
   * Chat list on show: 8 normal sessions, 16 aloha sessions, 0 none.
   */
  private static int currentChatType;

  public static int getCurrentChatType() {
    return currentChatType;
  }

  public static void setCurrentChatType(int currentChatType) {
    Variables.currentChatType = currentChatType;
  }

  public static String getToUserId() {
    return toUserId;
  }

  public static void setToUserId(String toUserId) {
    Variables.toUserId = toUserId;
  }

  public static boolean isFriendUnread() {
    return friendUnread;
  }

  public static boolean isInboxUnread() {
    return inboxUnread;
  }

  public static void setInboxUnread(boolean inboxUnread) {
    Variables.inboxUnread = inboxUnread;
  }

  public static boolean isMessageUnread() {
    // Only a positive count counts as unread; zero and negative counts do not.
    return messageUnreadCount > 0;
  }

  public static void setMessageUnreadCount(int messageUnreadCount) {
    Variables.messageUnreadCount = messageUnreadCount;
  }

  public static int getMessageUnreadCount() {
    return messageUnreadCount;
  }

  public static int getChatUnreadCount() {
    return chatUnreadCount;
  }

  public static void setChatUnreadCount(int chatUnreadCount) {
    // inboxUnread is derived from the chat count here. A later setInboxUnread call can override
    // it.
    Variables.chatUnreadCount = chatUnreadCount;
    Variables.setInboxUnread(chatUnreadCount > 0);
  }

  public static long getMsgLastTime() {
    return msgLastTime;
  }

  public static void setMsgLastTime(long msgLastTime) {
    Variables.msgLastTime = msgLastTime;
  }

  public static long getCountDownTimeStamp() {
    return countDownTimeStamp;
  }

  public static void setCountDownTimeStamp(long countDownTimeStamp) {
    Variables.countDownTimeStamp = countDownTimeStamp;
  }

  public static int getMsgUpdate() {
    // Zero means not loaded yet, so a stored value of zero is read from Preferences again on every
    // call.
    if (msgUpdate == 0) {
      msgUpdate = Preferences.get(AppContext.getContext()).getUpdateTip();
    }
    return msgUpdate;
  }

  public static void setMsgUpdate(int msgUpdate) {
    Variables.msgUpdate = msgUpdate;
    // The value is written through to Preferences, so getMsgUpdate can restore it in a new
    // process.
    Preferences.get(AppContext.getContext()).setUpdateTip(msgUpdate);
  }

  public static boolean isNeedReLoad() {
    return needReLoad;
  }

  public static void setNeedReLoad(boolean needReLoad) {
    Variables.needReLoad = needReLoad;
  }

  public static long getLatestFollower() {
    return latestFollower;
  }

  public static void setLatestFollower(long latestFollower) {
    Variables.latestFollower = latestFollower;
  }

  public static int getTabMeUnreadCount() {
    return tabMeUnreadCount;
  }

  public static void setTabMeUnreadCount(int tabMeUnreadCount) {
    Variables.tabMeUnreadCount = tabMeUnreadCount;
  }

  public static int getNewMsgUnreadCount() {
    return newMsgUnreadCount;
  }

  public static void setNewMsgUnreadCount(int newMsgUnreadCount) {
    Variables.newMsgUnreadCount = newMsgUnreadCount;
  }

  public static int getFriendRequest() {
    return friendRequest;
  }

  public static void setFriendRequest(int friendRequest) {
    Variables.friendRequest = friendRequest;
  }

  public static int getRecommend() {
    return 0;
  }

  public static void setRecommend(int recommend) {
    Variables.recommend = recommend;
  }

  public static int getsRefresh() {
    return sRefresh;
  }

  public static void setsRefresh(int sRefresh) {
    Variables.sRefresh = sRefresh;
  }

  public static void setTimelineRefresh(boolean timelineRefresh) {
    Variables.timelineRefresh = timelineRefresh;
  }

  public static boolean issFirstSync() {
    return firstSync;
  }

  public static void setsFirstSync(boolean firstSync) {
    Variables.firstSync = firstSync;
  }

  public static boolean issOnSync() {
    return onSync;
  }

  public static void setsOnSync(boolean onSync) {
    Variables.onSync = onSync;
    // Listeners are notified whenever sync is set to off, even if it was already off.
    if (!onSync)
      SessionListController.getInstance().notifySessionsChanged();
  }

  public static boolean issSyncFail() {
    return syncFail;
  }

  public static void setsSyncFail(boolean syncFail) {
    Variables.syncFail = syncFail;
  }

  public static boolean issShareSuccess() {
    return shareSuccess;
  }

  public static void setsShareSuccess(boolean shareSuccess) {
    Variables.shareSuccess = shareSuccess;
  }

  public static boolean issChannelConnected() {
    return channelConnected;
  }

  public static void setsChannelConnected(boolean channelConnected) {
    Variables.channelConnected = channelConnected;
  }

  public static int getFindSchoolmateCount() {
    return findSchoolmateCount;
  }

  public static void setFindSchoolmateCount(int findSchoolmateCount) {
    Variables.findSchoolmateCount = findSchoolmateCount;
  }

  public static int getCheckContactsCount() {
    return checkContactsCount;
  }

  public static void setCheckContactsCount(int checkContactsCount) {
    Variables.checkContactsCount = checkContactsCount;
  }

  public static int getCheckSchoolCount() {
    return checkSchoolCount;
  }

  public static void setCheckSchoolCount(int checkSchoolCount) {
    Variables.checkSchoolCount = checkSchoolCount;
  }

  public static int getCheckSeniorSchoolCount() {
    return checkSeniorSchoolCount;
  }

  public static void setCheckSeniorSchoolCount(int checkSeniorSchoolCount) {
    Variables.checkSeniorSchoolCount = checkSeniorSchoolCount;
  }

  public static int getCheckHometownCount() {
    return checkHometownCount;
  }

  public static void setCheckHometownCount(int checkHometownCount) {
    Variables.checkHometownCount = checkHometownCount;
  }

  public static FindSchoolmateInfo getFindSchoolmateInfo() {
    return findSchoolmateInfo;
  }

  public static void setFindSchoolmateInfo(FindSchoolmateInfo findSchoolmateInfo) {
    Variables.findSchoolmateInfo = findSchoolmateInfo;
  }

  public static ExploreInfo getExploreInfo() {
    return exploreInfo;
  }

  public static void setExploreInfo(ExploreInfo exploreInfo) {
    Variables.exploreInfo = exploreInfo;
  }

  public static int getMatchFriendCount() {
    return matchFriendCount;
  }

  public static void setMatchFriendCount(int matchFriendCount) {
    Variables.matchFriendCount = matchFriendCount;
  }

  public static int getNewShouldKnowCount() {
    return newShouldKnowCount;
  }

  public static void setNewShouldKnowCount(int newShouldKnowCount) {
    Variables.newShouldKnowCount = newShouldKnowCount;
  }

  public static String getLastMatcherBlurAvatar() {
    return lastMatcherBlurAvatar;
  }

  public static void setLastMatcherBlurAvatar(String lastMatcherBlurAvatar) {
    Variables.lastMatcherBlurAvatar = lastMatcherBlurAvatar;
  }

  public static int getSharePlatforms() {
    return sharePlatforms;
  }

  public static void setSharePlatforms(int sharePlatforms) {
    Variables.sharePlatforms = sharePlatforms;
  }

  private static boolean isPublishing;
  private static boolean isRetryPost;
  private static boolean startPublish;
  private static boolean stopUploadImage;
  private static BaseResponse<PostInfo> feedCache;
  private static boolean notFirstRequest;
  private static boolean firstAttenuation;
  private static boolean addFriendFailed;
  private static Set<String> addFriendRequestFailedSet = new HashSet<>();
  private static boolean errorShowed;
  private static boolean noNeedAddDraft;

  public static boolean isPublishing() {
    return isPublishing;
  }

  public static void setIsPublishing(boolean isPublishing) {
    Variables.isPublishing = isPublishing;
  }

  public static boolean isRetryPost() {
    return isRetryPost;
  }

  public static void setIsRetryPost(boolean isRetryPost) {
    Variables.isRetryPost = isRetryPost;
  }

  private static String contentToLong;

  public static void setContentToLong(String contentToLong) {
    Variables.contentToLong = contentToLong;
  }

  public static void setStartPublish(boolean startPublish) {
    Variables.startPublish = startPublish;
  }

  public static void setStopUploadImage(boolean stopUploadImage) {
    Variables.stopUploadImage = stopUploadImage;
  }

  public static void setFeedCache(BaseResponse<PostInfo> feedCache) {
    Variables.feedCache = feedCache;
  }

  public static boolean isNotFirstRequest() {
    return notFirstRequest;
  }

  public static void setNotFirstRequest(boolean notFirstRequest) {
    Variables.notFirstRequest = notFirstRequest;
  }

  public static boolean isFirstAttenuation() {
    return firstAttenuation;
  }

  public static void setFirstAttenuation(boolean firstAttenuation) {
    Variables.firstAttenuation = firstAttenuation;
  }

  public static boolean isAddFriendFailed() {
    return addFriendFailed;
  }

  public static void setAddFriendFailed(boolean addFriendFailed) {
    Variables.addFriendFailed = addFriendFailed;
  }

  public static Set<String> getAddFriendRequestFailedSet() {
    return addFriendRequestFailedSet;
  }

  public static void setErrorShowed(boolean errorShowed) {
    Variables.errorShowed = errorShowed;
  }

  public static void setNoNeedAddDraft(boolean noNeedAddDraft) {
    Variables.noNeedAddDraft = noNeedAddDraft;
  }

  private static String clearupOrCancle;
  private static String editOrDone;
  private static String sortOrDone;
  private static List<String> maybeKnowIdFirstList = new ArrayList<>();
  private static List<String> maybeKnowIdSecondList = new ArrayList<>();
  private static SuperInterestInfoResponse sSuperCache;
  private static boolean collectEmojiRefresh;
  private static boolean inCurrentTab;
  private static boolean seniorBackToAddFriend;
  public static List<ImageInfo> removedImages = new ArrayList<>();

  public static String getClearupOrCancle() {
    return clearupOrCancle;
  }

  public static void setClearupOrCancle(String clearupOrCancle) {
    Variables.clearupOrCancle = clearupOrCancle;
  }

  public static String getEditOrDone() {
    return editOrDone;
  }

  public static void setEditOrDone(String editOrDone) {
    Variables.editOrDone = editOrDone;
  }

  public static String getSortOrDone() {
    return sortOrDone;
  }

  public static void setSortOrDone(String sortOrDone) {
    Variables.sortOrDone = sortOrDone;
  }

  public static List<String> getMaybeKnowIdFirstList() {
    return maybeKnowIdFirstList;
  }

  public static List<String> getMaybeKnowIdSecondList() {
    return maybeKnowIdSecondList;
  }

  public static SuperInterestInfoResponse getsSuperCache() {
    return sSuperCache;
  }

  public static void setsSuperCache(SuperInterestInfoResponse sSuperCache) {
    Variables.sSuperCache = sSuperCache;
  }

  public static boolean isCollectEmojiRefresh() {
    return collectEmojiRefresh;
  }

  public static void setCollectEmojiRefresh(boolean collectEmojiRefresh) {
    Variables.collectEmojiRefresh = collectEmojiRefresh;
  }

  public static boolean isInCurrentTab() {
    return inCurrentTab;
  }

  public static void setInCurrentTab(boolean inCurrentTab) {
    Variables.inCurrentTab = inCurrentTab;
  }

  public static boolean isSeniorBackToAddFriend() {
    return seniorBackToAddFriend;
  }

  public static void setSeniorBackToAddFriend(boolean seniorBackToAddFriend) {
    Variables.seniorBackToAddFriend = seniorBackToAddFriend;
  }

  private static long sCodeDownTimeStamp;

  public static long getsCodeDownTimeStamp() {
    return sCodeDownTimeStamp;
  }

  public static void setsCodeDownTimeStamp(long sCodeDownTimeStamp) {
    Variables.sCodeDownTimeStamp = sCodeDownTimeStamp;
  }
}
