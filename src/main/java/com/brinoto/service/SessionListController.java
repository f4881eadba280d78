package com.brinoto.service;

import android.text.TextUtils;

import com.brinoto.AppContext;
import com.brinoto.Variables;
import com.brinoto.db.DatabaseManager;
import com.brinoto.db.FindSchoolmateRedDotListener;
import com.brinoto.db.SessionsReceiveListener;
import com.brinoto.model.PrivateMsgInfo;
import com.brinoto.model.SessionInfo;
import com.brinoto.model.UserInfo;
import com.brinoto.utils.CollectionUtils;
import com.brinoto.utils.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps the session list newest first, with the first topCount entries holding pinned sessions.
 */
public class SessionListController
{
  private static SessionListController instance;
  private static final String TAG = SessionListController.class.getSimpleName();
  private SessionInfo onChatSession;
  private String onChatUser;
  private SessionsReceiveListener sessionsReceiveListener;
  private FindSchoolmateRedDotListener findSchoolmateRedDotListener;
  private List<SessionInfo> sessionList = new ArrayList<>();
  private int topCount;
  private int unreadCount;

  /**
   * Created lazily on the first call.
   */
  public static SessionListController getInstance()
  {
    if (instance == null)
      instance = new SessionListController();
    return instance;
  }

  public void setSessionsReceiveListener(SessionsReceiveListener listener)
  {
    this.sessionsReceiveListener = listener;
  }

  public void setmFindSchoolmateRedDotListener(FindSchoolmateRedDotListener listener)
  {
    this.findSchoolmateRedDotListener = listener;
  }

  /**
   * Returns the live list, so callers that change it directly also bypass topCount.
   */
  public List<SessionInfo> getSessionList()
  {
    return this.sessionList;
  }

  public void setmOnChatSession(SessionInfo session)
  {
    this.onChatSession = session;
  }

  public String getOnChatUser()
  {
    return this.onChatUser;
  }

  public int getTopCount()
  {
    return this.topCount;
  }

  /**
   * Only the find-schoolmate listener is told; the sessions listener is not.
   */
  public void setSessionList(List<SessionInfo> sessions)
  {
    this.sessionList = sessions;
    notifyFindSchoolmateChanged();
  }

  public void setOnChatUser(String userId)
  {
    this.onChatUser = userId;
  }

  public SessionInfo getmOnChatSession()
  {
    return this.onChatSession;
  }

  public void clearOnChat()
  {
    this.onChatSession = null;
    this.onChatUser = null;
  }

  public void setTopCount(int count)
  {
    this.topCount = count;
  }

  public void onNewMessage(boolean countUnread, PrivateMsgInfo msg) {
    // During sync, messages that arrive before any session is loaded are dropped.
    if ((Variables.issOnSync()) && (CollectionUtils.isEmpty(this.sessionList))) {
      return;
    }
    // Direct sessions are keyed by "1." plus the other user's id, whichever side sent the message.
    UserInfo user = msg.isMine() ? msg.getToUser() : msg.getFromUser();
    String thirdId = "1." + user.getId();

    boolean found = false;
    if (!CollectionUtils.isEmpty(this.sessionList)) {
      Iterator<SessionInfo> iterator = this.sessionList.iterator();
      while (iterator.hasNext()) {
        SessionInfo session = iterator.next();
        if (StringUtils.equalsNullSafe(thirdId, session.getThirdId())) {
          session.setCreateTime(msg.getCreateTime());
          session.setData(null);
          session.setChatMsg(msg);
          session.setMineLast(msg.isMine());
          // Types 15 and 16 never raise the unread count, and for existing sessions countUnread
          // must also be true.
          if ((!msg.isMine()) && (msg.getType() != 15) && (msg.getType() != 16) && (countUnread))
          {
            session.setUnreadCount(1 + session.getUnreadCount());
          }
          iterator.remove();
          int index;
          if (session.isTop())
            index = 0;
          else {
            // Unpinned sessions move to just after the pinned block. With topCount 2 and 5
            // sessions left after removal, the index is 2.
            index = CollectionUtils.isEmpty(this.sessionList) ? 0 : Math.min(this.topCount, this.sessionList.size());
          }
          this.sessionList.add(index, session);
          found = true;
          break;
        }
      }
    }
    if (!found) {
      SessionInfo session = new SessionInfo();
      session.setType(1);
      session.setCreateTime(msg.getCreateTime());
      session.setUser(user);
      session.setThirdId(thirdId);
      session.setMineLast(msg.isMine());
      session.setChatMsg(msg);
      // A new session counts the message as unread even when countUnread is false.
      if ((!msg.isMine()) && (msg.getType() != 15) && (msg.getType() != 16)) {
        session.setUnreadCount(1);
      }
      // The index is clamped to the list size so that a topCount larger than the list still gives
      // a valid position.
      this.sessionList.add(Math.max(0, Math.min(this.topCount, this.sessionList.size())), session);
    }

    notifySessionsChanged();
  }

  /**
   * This does not notify listeners; leaveChat notifies after calling it.
   */
  public void updateUserSession(String userId, PrivateMsgInfo msg)
  {
    if (!CollectionUtils.isEmpty(this.sessionList)) {
      String thirdId = "1." + userId;
      int i = this.sessionList.size();
      for (int j = 0; j < i; j++) {
        if (StringUtils.equalsNullSafe(this.sessionList.get(j).getThirdId(), thirdId)) {
          this.sessionList.get(j).setChatMsg(msg);
          this.sessionList.get(j).setUnreadCount(0);
          break;
        }
      }
    }
  }

  /**
   * If no "2.1" session exists, the last cached value is returned unchanged.
   */
  public int getUnreadCount()
  {
    if (!CollectionUtils.isEmpty(this.sessionList)) {
      Iterator<SessionInfo> iterator = this.sessionList.iterator();
      while (iterator.hasNext()) {
        SessionInfo session = iterator.next();
        if (StringUtils.equalsNullSafe("2.1", session.getThirdId())) {
          this.unreadCount = session.getUnreadCount();
          break;
        }
      }
    }
    return this.unreadCount;
  }

  public void setmUnreadCount(int count)
  {
    if (!CollectionUtils.isEmpty(this.sessionList)) {
      Iterator<SessionInfo> iterator = this.sessionList.iterator();
      while (iterator.hasNext()) {
        SessionInfo session = iterator.next();
        if (StringUtils.equalsNullSafe("2.1", session.getThirdId())) {
          session.setUnreadCount(count);
          notifySessionsChanged();
          break;
        }
      }
    }
  }

  /**
   * Without a listener, the change is recorded as flag 8 in Variables instead of being delivered.
   */
  public void notifySessionsChanged()
  {
    if (this.sessionsReceiveListener != null)
    {
      this.sessionsReceiveListener.onSessionsReceived();
    }
    else
      Variables.addFlag(8);
  }

  public void notifyFindSchoolmateChanged() {
    if (this.findSchoolmateRedDotListener != null)
      this.findSchoolmateRedDotListener.onRedDotChanged();
  }

  public void refreshPostSession(String postId)
  {
    if (!CollectionUtils.isEmpty(this.sessionList)) {
      Iterator<SessionInfo> iterator = this.sessionList.iterator();
      while (iterator.hasNext()) {
        SessionInfo session = iterator.next();
        if ((session.getChatMsg() != null) && (session.getChatMsg().getType() == 16) && (session.getChatMsg().getPost() != null) && (StringUtils.equalsNullSafe(session.getChatMsg().getPost().getId(), postId)))
        {
          if (session.getUser() == null)
            break;
          session.setChatMsg(DatabaseManager.getInstance(AppContext.getContext()).getLatestMessage(session.getUser().getId()));
          notifySessionsChanged();

          break;
        }
      }
    }
  }

  public void refreshChatMsg(String userId)
  {
    PrivateMsgInfo latestMsg = DatabaseManager.getInstance(AppContext.getContext()).getLatestMessage(userId);
    // When userId is the open chat, onChatSession is updated directly instead of being looked up
    // in the list.
    if ((this.onChatSession == null) || (this.onChatSession.getUser() == null) || (!StringUtils.equalsNullSafe(userId, this.onChatSession.getUser().getId()))) {
      String thirdId = "1." + userId;
      Iterator<SessionInfo> iterator = this.sessionList.iterator();
      while (iterator.hasNext()) {
        SessionInfo session = iterator.next();
        if (StringUtils.equalsNullSafe(session.getThirdId(), thirdId)) {
          session.setChatMsg(latestMsg);
          notifySessionsChanged();
          break;
        }
      }
    } else {
      this.onChatSession.setChatMsg(latestMsg);
      notifySessionsChanged();
    }
  }

  /**
   * Prefers the open session object, falls back to the stored user id, and always clears both
   * afterwards.
   */
  public void leaveChat() {
    if ((this.onChatSession != null) && (this.onChatSession.getUser() != null))
    {
      PrivateMsgInfo latestMsg = DatabaseManager.getInstance(AppContext.getContext()).getLatestMessage(this.onChatSession.getUser().getId());
      this.onChatSession.setChatMsg(latestMsg);
      this.onChatSession.setUnreadCount(0);
      notifySessionsChanged();
    } else if (!TextUtils.isEmpty(this.onChatUser)) {
      PrivateMsgInfo latestMsg = DatabaseManager.getInstance(AppContext.getContext()).getLatestMessage(this.onChatUser);
      updateUserSession(this.onChatUser, latestMsg);
      notifySessionsChanged();
    }
    clearOnChat();
  }

  public void refreshOrderSessions(List<Long> orderIds)
  {
    if (!CollectionUtils.isEmpty(this.sessionList)) {
      Iterator<SessionInfo> sessionIterator = this.sessionList.iterator();
      Iterator<Long> orderIterator = orderIds.iterator();
      while (orderIterator.hasNext()) {
        long orderId = orderIterator.next().longValue();
        while (sessionIterator.hasNext()) {
          SessionInfo session = sessionIterator.next();
          if ((session == null) || (session.getChatMsg() == null) || (session.getChatMsg().getOrderId() != orderId))
            continue;
          if (session.getUser() == null)
            break;
          session.setChatMsg(DatabaseManager.getInstance(AppContext.getContext()).getLatestMessage(session.getUser().getId()));
          notifySessionsChanged();
          break;
        }
      }
    }
  }

  public void markOrdersRead(List<Long> orderIds) {
    if (!CollectionUtils.isEmpty(this.sessionList)) {
      Iterator<Long> orderIterator = orderIds.iterator();
      while (orderIterator.hasNext()) {
        long orderId = orderIterator.next().longValue();
        Iterator<SessionInfo> sessionIterator = this.sessionList.iterator();
        while (sessionIterator.hasNext()) {
          SessionInfo session = sessionIterator.next();
          if ((session.getChatMsg() == null) || (session.getChatMsg().getOrderId() != orderId)) {
            continue;
          }
          session.getChatMsg().setUnread(false);
          notifySessionsChanged();

          break;
        }
      }
    }
  }

  public void removeSessionById(String thirdId)
  {
    if (!CollectionUtils.isEmpty(this.sessionList)) {
      int i = this.sessionList.size();
      for (int j = 0; j < i; j++) {
        if (StringUtils.equalsNullSafe(this.sessionList.get(j).getThirdId(), thirdId)) {
          // topCount drops only when the removed session was pinned, and it never goes below 0.
          if (this.sessionList.remove(j).isTop() && this.topCount >= 0) {
            this.topCount = Math.max(0, --this.topCount);
          }
          notifySessionsChanged();
          // Only the "2.1" session also notifies the find-schoolmate listener.
          if (!StringUtils.equalsNullSafe(thirdId, "2.1"))
            break;
          notifyFindSchoolmateChanged(); break;
        }
      }
    }
  }

  public void removeSession(SessionInfo session)
  {
    if ((!CollectionUtils.isEmpty(this.sessionList)) && (this.sessionList.remove(session))) {
      if (session.isTop() && this.topCount >= 0)
        this.topCount = Math.max(0, --this.topCount);
      notifySessionsChanged();
    }
  }

  public void setSessionTop(boolean top, SessionInfo session) {
    if (!CollectionUtils.isEmpty(this.sessionList)) {
      // This is the index where unpinned entries begin once a pinned session is removed. With
      // topCount 3, i is 2: after removal, the pinned sessions sit at 0 and 1 and the unpinned
      // ones start at 2.
      int i = Math.max(0, this.topCount - 1);
      insert:
      do
      {
        // continue jumps to the while(false) test, so a session that is not in the list is not
        // reinserted, but listeners are still notified.
        if (!this.sessionList.remove(session))
          continue;
        if (!top) {
          this.topCount = Math.max(0, --this.topCount);

          session.setTop(false);
          int j = i;

          // first unpinned slot not newer than this session
          while (j < this.sessionList.size()) {
            if (session.getCreateTime() >= this.sessionList.get(j).getCreateTime())
            {
              this.sessionList.add(j, session);
              break insert;
            }
            else {
              j++;
            }
          }
          this.sessionList.add(session);

          break;
        }
        session.setTop(true);
        this.topCount += 1;
        // When pinning, only the first i entries are compared by time; otherwise the session lands
        // at index i, or at 0 when i is 0.
        if (i > 0) {
          int j = 0;
          while (j < i) {
            if (session.getCreateTime() >= this.sessionList.get(j).getCreateTime())
            {
              this.sessionList.add(j, session);
              break insert;
            }
            j++;
          }
          this.sessionList.add(CollectionUtils.isEmpty(this.sessionList) ? 0 : i, session); break;
        }
        this.sessionList.add(0, session);
      }
      while (false);

      notifySessionsChanged();
    }
  }

  /**
   * Does nothing on an empty list. An existing entry with the same thirdId is removed first and
   * its index kept.
   */
  public void insertSession(SessionInfo session)
  {
    if (!CollectionUtils.isEmpty(this.sessionList)) {
      int i = -1;
      int j = 0;
      int k = this.sessionList.size();
      while (j < k) {
        if (StringUtils.equalsNullSafe(this.sessionList.get(j).getThirdId(), session.getThirdId())) {
          i = j;
          this.sessionList.remove(j);
          break;
        }
        j++;
      }
      // The search starts after the pinned block for the first unpinned entry that is not newer
      // than this session.
      j = this.topCount;
      while (j < this.sessionList.size()) {
        if ((!this.sessionList.get(j).isTop()) && (session.getCreateTime() >= this.sessionList.get(j).getCreateTime()))
        {
          this.sessionList.add(j, session);
          if (StringUtils.equalsNullSafe(session.getThirdId(), "2.1"))
            notifyFindSchoolmateChanged();
          notifySessionsChanged();
          return;
        }
        else {
          j++;
        }
      }
      // When no slot is found, the session returns to its old index; a session that was not
      // already present is not added.
      if (i >= 0) {
        this.sessionList.add(i, session);
      }
      notifySessionsChanged();
      if (StringUtils.equalsNullSafe(session.getThirdId(), "2.1"))
        notifyFindSchoolmateChanged();
    }
  }

  public void clearSessions()
  {
    this.sessionList.clear();
    this.topCount = 0;
    notifySessionsChanged();
  }
}
