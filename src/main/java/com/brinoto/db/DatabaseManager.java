package com.brinoto.db;

import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;
import de.greenrobot.dao.Property;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.brinoto.AppContext;
import com.brinoto.api.RequestParams;
import com.brinoto.api.request.NoResultRequest;
import com.brinoto.model.BaseDBResponse;
import com.brinoto.model.ChatDBPagingState;
import com.brinoto.model.PrivateMsgInfo;
import com.brinoto.model.SessionInfo;
import com.brinoto.model.UserConfigInfo;
import com.brinoto.model.UserInfo;
import com.brinoto.prefs.Preferences;
import com.brinoto.service.AuthHelper;
import com.brinoto.service.CustomObjectMapper;
import com.brinoto.service.SessionListController;
import com.brinoto.service.WhisperNotifyController;
import com.brinoto.utils.CollectionUtils;
import com.brinoto.utils.Log;
import com.brinoto.utils.StringUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class DatabaseManager {
  private static DatabaseManager instance;
  private static final String TAG = DatabaseManager.class.getSimpleName();

  private final Context context;

  private DaoMaster.JiemoOpenHelper openHelper;
  private DaoMaster daoMaster;
  private SQLiteDatabase database;
  private ChatDao chatDao;
  private SessionDao sessionDao;
  private Object dbLock = new Object();
  private String uniqueId;

  private ChatReceiveListener chatListener;
  private String chatInterlocutorId;

  public DatabaseManager(Context context) {
    this.context = context;
  }

  public static DatabaseManager getInstance(Context context) {
    if (instance == null) {
      instance = new DatabaseManager(context);
    }
    return instance;
  }

  private void openUserDatabase(final String uniqueId) {
    if (TextUtils.isEmpty(uniqueId) || StringUtils.equalsNullSafe(uniqueId, this.uniqueId)) {
      return;
    }
    closeDatabase();
    this.uniqueId = uniqueId;
    openHelper = new DaoMaster.JiemoOpenHelper(context, uniqueId);
    database = openHelper.getWritableDatabase();
    daoMaster = new DaoMaster(database, uniqueId);
    DaoSession daoSession = daoMaster.newSession();
    chatDao = daoSession.getChatDao();
    sessionDao = daoSession.getSessionDao();
  }

  public void registerChatListener(String chatTargetId, ChatReceiveListener chatListener) {
    this.chatListener = chatListener;
    chatInterlocutorId = chatTargetId;
  }

  public void clearChatListener() {
    this.chatInterlocutorId = null;
    chatListener = null;
  }

  public void openCurrentUserDatabase() {
    if (AuthHelper.getInstance().isLogined()) {
      UserConfigInfo userConfig = AuthHelper.getInstance().getCurrentUserConfig();
      if (userConfig != null) {
        openUserDatabase(userConfig.getUniqueId());
      }
    }
  }

  public void closeDatabase() {
    if (openHelper != null) {
      openHelper.close();
    }
    if (daoMaster != null) {
      daoMaster.close();
    }
    openHelper = null;
    daoMaster = null;
    uniqueId = null;
  }

  public boolean clearChats() {
    if (chatDao == null) {
      return false;
    }
    try {
      chatDao.deleteAll();
    } catch (IllegalStateException e) {
      e.printStackTrace();
    }
    return true;
  }

  public boolean clearSessions() {
    if (sessionDao == null) {
      return false;
    }
    try {
      sessionDao.deleteAll();
    } catch (IllegalStateException e) {
      e.printStackTrace();
    }
    return true;
  }

  public boolean saveMessages(final List<PrivateMsgInfo> chats, boolean notifyListener,
      boolean shouldIncrease) {
    return saveMessagesWithOptions(chats, notifyListener, shouldIncrease, false, false);
  }

  public boolean saveMessagesWithOptions(final List<PrivateMsgInfo> chats, boolean notifyListener,
      boolean shouldIncrease, boolean restoreTimer, boolean isWhisperMsg) {
    if (CollectionUtils.isEmpty(chats) || chatDao == null) {
      return false;
    }
    synchronized (dbLock) {
      Log.error(TAG, "insert: " + chats);
      Log.error(TAG, "insert before: " + chatDao.queryBuilder().count());
      List<ChatMode> modes = new ArrayList<ChatMode>(chats.size());
      List<PrivateMsgInfo> infos = new ArrayList<PrivateMsgInfo>();
      for (PrivateMsgInfo info : chats) {
//        存到本地的msg并且没有设置ismeto
        if (!info.isMine()) {
          info.setMine(StringUtils.equalsNullSafe(info.getFromUser().getId(), AuthHelper.getInstance().getUserUid()));
        }
        // own sent messages are skipped unless a timer is being restored
        if (notifyListener && !restoreTimer && info.isMine()) {
          continue;
        }
        if (!notifyListener || chatListener == null || null == chatInterlocutorId) {
          if (!restoreTimer) {
            boolean hasChat = hasChatOrder(info.getOrderId());
            if (shouldIncrease && !hasChat) {
              SessionListController.getInstance().onNewMessage(true, info);
              info.setIncrease(true);
              modes.add(toChatMode(info));
            } else if (hasChat && (info.getFromHoldOn() > 0 || info.getToHoldOn() > 0)) {
              // 保证最新的chats没有被阅后即焚覆盖
            upsertMessage(info);
            } else {
            modes.add(toChatMode(info));
              SessionListController.getInstance().onNewMessage(false, info);
            }
          } else {
            // restoring a timer: re-arm or cancel the countdown, then persist
            if (info.getFromHoldOn() > 0 || info.getToHoldOn() > 0) {
              WhisperNotifyController.getInstance().removeCountDownInfo(info.getOrderId());
            } else {
              String userId = info.isMine() ? info.getToUser().getId() : info.getFromUser().getId();
              WhisperNotifyController.getInstance().addCountDownInfo(info.getOrderId(), userId, info.getDisappearTime(), info.getId());
            }
            upsertMessage(info);
          }
        } else {
//            chat receive
          String userId =
              info.isMine() ? info.getToUser().getId() : info.getFromUser().getId();
          if (StringUtils.equalsNullSafe(chatInterlocutorId, userId)) {
            if (info.getType() != 12 && info.getType() != 13
                && (!restoreTimer || !isWhisperMsg)) {
              chatListener.onMessageReceived(true, info, restoreTimer);
            }
            // 确认之前不存表
            if ((info.getType() != 14 || info.isMine()) && (info.getType() != 11 || !info.isMine())) {
              // 保证最新的chats没有被阅后即焚覆盖
              if (hasChatOrder(info.getOrderId())
                  && (info.getFromHoldOn() > 0 || info.getToHoldOn() > 0)) {
              upsertMessage(info);
              } else {
              modes.add(toChatMode(info));
                if (!restoreTimer) {
                  SessionListController.getInstance().onNewMessage(false, info);
                }
              }
            }
          } else {
            chatListener.onMessageReceived(false, info, restoreTimer);
            if (!restoreTimer) {
              boolean hasChat = hasChatOrder(info.getOrderId());
              if (shouldIncrease && !hasChat) {
                SessionListController.getInstance().onNewMessage(true, info);
                info.setIncrease(true);
                modes.add(toChatMode(info));
              } else if (hasChat && (info.getFromHoldOn() > 0 || info.getToHoldOn() > 0)) {
                // 保证最新的chats没有被阅后即焚覆盖
              upsertMessage(info);
              } else {
              modes.add(toChatMode(info));
                  SessionListController.getInstance().onNewMessage(false, info);
              }
            } else {
              // restoring a timer: re-arm or cancel the countdown, then persist
              if (info.getFromHoldOn() > 0 || info.getToHoldOn() > 0) {
                WhisperNotifyController.getInstance().removeCountDownInfo(info.getOrderId());
              } else {
                String otherUserId = info.isMine() ? info.getToUser().getId() : info.getFromUser().getId();
                WhisperNotifyController.getInstance().addCountDownInfo(info.getOrderId(), otherUserId, info.getDisappearTime(), info.getId());
              }
              upsertMessage(info);
            }
          }
        }
        infos.add(info);
      }
      chatDao.insertOrReplaceInTx(modes);
      Log.error(TAG, "insert after: " + chatDao.queryBuilder().count());
      updateSessions(infos, shouldIncrease, chatInterlocutorId);
      return true;
    }
  }

  public void updateMessage(PrivateMsgInfo info) {
    chatDao.insertOrReplace(toChatMode(info));
  }

  public void upsertMessage(PrivateMsgInfo info) {
    ChatMode existChat =
        chatDao.queryBuilder().where(ChatDao.Properties.sid.eq(info.getOrderId()), new WhereCondition[0]).build().unique();
    if (existChat != null) {
      PrivateMsgInfo privateMsgInfo = null;
      JsonFactory factory = new JsonFactory();
      try {
        JsonParser parser = factory.createJsonParser(existChat.getSdata());
        privateMsgInfo = PrivateMsgInfo.parse(parser);
      } catch (IOException e) {
        e.printStackTrace();
      }
      if (privateMsgInfo != null) {
        privateMsgInfo.setFromHoldOn(info.getFromHoldOn());
        privateMsgInfo.setToHoldOn(info.getToHoldOn());
        privateMsgInfo.setJson(null);
        CustomObjectMapper mapper = CustomObjectMapper.from(AppContext.getContext());
        String jsonContent = null;
        try {
          jsonContent = mapper.writeValueAsString(privateMsgInfo);
        } catch (JsonProcessingException e) {
          e.printStackTrace();
        }
        if (!TextUtils.isEmpty(jsonContent)) {
          existChat.setSdata(jsonContent);
          existChat.setSstatus(existChat.getSstatus() & (~8));
          chatDao.update(existChat);
        }
      }
    } else {
      if (TextUtils.isEmpty(info.getJson())) {
        CustomObjectMapper mapper = CustomObjectMapper.from(AppContext.getContext());
        String jsonContent = null;
        try {
          jsonContent = mapper.writeValueAsString(info);
        } catch (JsonProcessingException e) {
          e.printStackTrace();
        }
        if (TextUtils.isEmpty(jsonContent)) {
          return;
        }
        info.setJson(jsonContent);
      }
      chatDao.insert(toChatMode(info));
    }
  }

  public int getUnreadCount() {
    int unreadCount = 0;
    if (database != null) {
      synchronized (dbLock) {
        String sb =
            "select sum(" + SessionDao.Properties.unreadCount.columnName + ") from "
                + SessionDao.TABLENAME + " as total where type=?";
        Cursor cursor =
            database.rawQuery(sb, new String[] { String.valueOf(1) });
        if (cursor != null && cursor.getCount() != 0) {
          cursor.moveToFirst();
          unreadCount = cursor.getInt(cursor.getColumnIndex("sum(unreadCount)"));
          cursor.close();
        }
      }
    }
    return unreadCount;
  }

  public boolean hasChatOrder(long orderId) {
    return chatDao.queryBuilder().where(ChatDao.Properties.sid.eq(orderId), new WhereCondition[0]).count() > 0;
  }

  public void clearSessionUnread(String thirdId) {
    if (!TextUtils.isEmpty(thirdId)) {
      ContentValues values = new ContentValues();
      values.put(SessionDao.Properties.unreadCount.columnName, 0);
      database
          .update(SessionDao.TABLENAME, values, SessionDao.Properties.thirdId.columnName + "=?",
              new String[] { thirdId });
    }
  }

  private void updateSessions(final List<PrivateMsgInfo> chats, boolean shouldIncrease,
      String chatInterlocutor) {
    Set<String> thirdSet = new TreeSet<>();
    for (PrivateMsgInfo info : chats) {
      UserInfo relatedUser = info.isMine() ? info.getToUser() : info.getFromUser();
      thirdSet.add("1." + relatedUser.getId());
    }
    List<SessionInfo> existSessionList =
        sessionDao.queryBuilder().where(SessionDao.Properties.type.eq(1),
            SessionDao.Properties.thirdId.in(thirdSet)).build().list();
    UserInfo previousUser = null;
    if (!CollectionUtils.isEmpty(existSessionList) && existSessionList.get(0) != null) {
      previousUser = existSessionList.get(0).getUser();
    }
    List<SessionInfo> tmpList = new ArrayList<>();
    tmpList.addAll(existSessionList);
    List<SessionInfo> modifySessions = new ArrayList<>();
    CustomObjectMapper mapper = CustomObjectMapper.from(AppContext.getContext());
    for (PrivateMsgInfo chat : chats) {
      UserInfo relatedUser = chat.isMine() ? chat.getToUser() : chat.getFromUser();
      String thirdId = "1." + relatedUser.getId();
      boolean modified = false;
      boolean isUnreadIncreased = chat.isIncrease() && shouldIncrease;
      // 从头遍历集合，找见了，就不继续了，退出。 找不见，就继续
      if (!CollectionUtils.isEmpty(modifySessions)) {
        int size = modifySessions.size();
        for (int i = 0; i < size; i++) {
          if (StringUtils.equalsNullSafe(thirdId, modifySessions.get(i).getThirdId())) {
            // 从集合里找
            modifySessions.get(i).setCreateTime(chat.getCreateTime());
            modifySessions.get(i).setData(null);
            modifySessions.get(i).setUser(relatedUser);
            modifySessions.get(i).setMineLast(chat.isMine());
            try {
              String serializedContent = mapper.writeValueAsString(modifySessions.get(i));
              modifySessions.get(i).setData(serializedContent);
            } catch (JsonProcessingException e) {
              e.printStackTrace();
            }
            if (isUnreadIncreased && !chat.isMine()) {
              if (StringUtils.equalsNullSafe(modifySessions.get(i).getThirdId(),
                  modifySessions.get(i).getType() + "." + chatInterlocutor)) {
              } else if (chat.getType() == 15
                  || chat.getType() == 16) {
              } else {
                modifySessions.get(i).setUnreadCount(modifySessions.get(i).getUnreadCount() + 1);
              }
            }
            modified = true;
            break;
          }
        }
      }
      if (!modified
          && !CollectionUtils.isEmpty(tmpList)) {
        int size = tmpList.size();
        for (int i = 0; i < size; i++) {
          if (tmpList.get(i) != null) {
            if (StringUtils.equalsNullSafe(thirdId, tmpList.get(i).getThirdId())) {
              tmpList.get(i).setCreateTime(chat.getCreateTime());
              tmpList.get(i).setMineLast(chat.isMine());
              tmpList.get(i).setData(null);
              tmpList.get(i).setUser(relatedUser);
              try {
                String serializedContent = mapper.writeValueAsString(tmpList.get(i));
                tmpList.get(i).setData(serializedContent);
                if (isUnreadIncreased && !chat.isMine()) {
                  if (StringUtils.equalsNullSafe(tmpList.get(i).getThirdId(),
                      tmpList.get(i).getType() + "." + chatInterlocutor)) {

                  } else if (chat.getType() == 15
                      || chat.getType() == 16) {
                  } else {
                    tmpList.get(i).setUnreadCount(tmpList.get(i).getUnreadCount() + 1);
                  }
                }
                modifySessions.add(tmpList.get(i));
                modified = true;
                break;
              } catch (JsonProcessingException e) {
                e.printStackTrace();
                modified = true;
                break;
              }
            }
          }
        }
      }
      if (!modified) {
        SessionInfo session = new SessionInfo();
        session.setType(1);
        session.setCreateTime(chat.getCreateTime());
        session.setUser(relatedUser);
        session.setThirdId(thirdId);
        session.setMineLast(chat.isMine());
        try {
          String serializedContent = mapper.writeValueAsString(session);
          session.setData(serializedContent);
          if (isUnreadIncreased
              && !StringUtils.equalsNullSafe(session.getThirdId(),
                  session.getType() + "." + chatInterlocutor)) {
            if (chat.getType() == 15
                || chat.getType() == 16) {
            } else {
              session.setUnreadCount(1);
            }
          }
          modifySessions.add(session);
          tmpList.add(session);
        } catch (JsonProcessingException e) {
          e.printStackTrace();
        }
      }
    }
    sessionDao.insertOrReplaceInTx(modifySessions);
    // a single existing session: reload the list if its user changed avatar or name
    if (modifySessions.size() == existSessionList.size() && modifySessions.size() == 1) {
      UserInfo currentUser = existSessionList.get(0).getUser();
      if (StringUtils.equalsNullSafe(
              previousUser == null || previousUser.getAvatar() == null ? null : previousUser.getAvatar().getId(),
              currentUser == null || currentUser.getAvatar() == null ? null : currentUser.getAvatar().getId())
          && StringUtils.equalsNullSafe(previousUser == null ? null : previousUser.getName(),
              currentUser == null ? null : currentUser.getName())) {
      } else {
        getSessions();
        SessionListController.getInstance().notifySessionsChanged();
      }
    }
  }

  public void markChatsHoldOnString(String sIds) {
    String query = "UPDATE " + ChatDao.TABLENAME + " SET status=status|8 WHERE s_id IN ("
        + sIds + ")";
    database.execSQL(query);
  }

  public void markChatsHoldOn(List<Long> sIds) {
    StringBuilder sb = new StringBuilder();
    for (long id : sIds) {
      if (sb.length() > 0) {
        sb.append(",");
      }
      sb.append(id);
    }
    if (!TextUtils.isEmpty(sb)) {
      String query = "UPDATE " + ChatDao.TABLENAME + " SET status=status|8 WHERE s_id IN ("
          + sb.toString() + ")";
      database.execSQL(query);
    }
  }

  public void markChatsFlag5(String sIds) {
    String query = "UPDATE " + ChatDao.TABLENAME + " SET status=status|5 WHERE s_id IN ("
        + sIds + ")";
    database.execSQL(query);
  }

  public void clearChatsFlag4(String sIds) {
    String query = "UPDATE " + ChatDao.TABLENAME
        + " SET status=status&-5 WHERE s_id IN ( " + sIds + " )";
    database.execSQL(query);
  }

  public List<ChatMode> getReportMessages() {
    return getChatsWithStatus(4);
  }

  public List<ChatMode> getAbandonMessages() {
    return getChatsWithStatus(8);
  }

  public boolean hasReportMessages() {
    return countChatsWithStatus(4) > 0;
  }

  public boolean hasAbandonMessages() {
    return countChatsWithStatus(8) > 0;
  }

  private long countChatsWithStatus(int status) {
    return chatDao == null ? -1 : chatDao.queryBuilder()
        .where(new WhereCondition.StringCondition("status & " + status + " = " + status), new WhereCondition[0])
        .count();
  }

  private List<ChatMode> getChatsWithStatus(int status) {
    return chatDao.queryBuilder().where(new WhereCondition.StringCondition("status & " + status + " = " + status), new WhereCondition[0]).build().list();
  }

  private ChatMode toChatMode(PrivateMsgInfo info) {
    // kept under the other side: the receiver of my message, the sender of one to me; one to a group (its toUser) under the group
    boolean toOther = info.getToUser() != null && !StringUtils.equalsNullSafe(info.getToUser().getId(), AuthHelper.getInstance().getUserUid());
    ChatMode chatMode = new ChatMode(null,
        info.getOrderId(), info.getJson(), info.getCreateTime(),
        0, info.isMine() || toOther ? info.getToUser().getId() : info.getFromUser().getId(), null);
    chatMode.setCtype(info.getType());
    if (info.getType() == 14 && info.isMine()) {
      chatMode.setSstatus(2);
    }
    if ((info.isWhisperReaded() || !info.isUnread()) && info.getType() != 14) {
      chatMode.setSstatus(chatMode.getSstatus() | 1);
    }
    if (info.isAudioRealRead()) {
      chatMode.setSstatus(chatMode.getSstatus() | 2);
    }
    return chatMode;
  }

  public boolean saveMessageWithPreference(PrivateMsgInfo info, long latestSyncTime,
      boolean notifyListener, boolean shouldIncrease, boolean restoreTimer, boolean isWhisperMsg) {
    if (chatDao == null) {
      return false;
    }
    saveMessagesWithOptions(Collections.singletonList(info), notifyListener, shouldIncrease, restoreTimer, isWhisperMsg);
    Preferences.get(AppContext.getContext()).setLatestSyncTime(latestSyncTime);
    return true;
  }

  public BaseDBResponse<PrivateMsgInfo> getMessagesByCursor(String targetId, Long cursor,
      int limit) {
    limit = Math.max(limit, 20);
    QueryBuilder<ChatMode> queryBuilder = chatDao.queryBuilder().where(ChatDao.Properties.user.eq(targetId), new WhereCondition[0])
        .where(ChatDao.Properties.ctype.notIn((byte) 14, (byte) 13), new WhereCondition[0])
        .where(new WhereCondition.StringCondition("status &8 =0"), new WhereCondition[0]);
    if (cursor != null && cursor > -1) {
      queryBuilder.where(ChatDao.Properties.sid.lt(cursor), new WhereCondition[0]);
    }
    BaseDBResponse<PrivateMsgInfo> response = new BaseDBResponse<>();
    ChatDBPagingState pagingState = ChatDBPagingState.getInstance();
    pagingState.setIsHasNext(queryBuilder.count() > limit);
    Log.info(TAG, "==============getByCursor    isHasNext = " + pagingState.isHasNext());
    List<ChatMode> chats = queryBuilder.orderDesc(ChatDao.Properties.sid).limit(limit).build().list();

    ArrayList<ChatMode> resultList = new ArrayList<>();
    resultList.addAll(chats);
    if (cursor == null || cursor <= -1) {
      resultList.addAll(getPendingChats(targetId));
    }

    if (!CollectionUtils.isEmpty(resultList)) {
      List<PrivateMsgInfo> result = new LinkedList<PrivateMsgInfo>();
      PrivateMsgInfo info = null;
      JsonFactory factory = new JsonFactory();
      for (ChatMode chatMode : resultList) {
        try {
          JsonParser parser = factory.createJsonParser(chatMode.getSdata());
          info = PrivateMsgInfo.parse(parser);
          if (info != null && info.getFromUser() != null) {
            info.setMine(StringUtils.equalsNullSafe(info.getFromUser().getId(), AuthHelper.getInstance().getUserUid()));
            info.setUnread((chatMode.getSstatus() & 1) != 1);
            if (info.getType() == 4
                || info.getType() == 8) {
              if (!info.isMine()) {
                info.setAudioRealRead((chatMode.getSstatus() & 2) == 2);
              }
            }
            if (info.getType() > 4
                && info.getType() <= 8) {
              if (info.getFromHoldOn() > 0 || info.getToHoldOn() > 0) {
                if (info.isUnread()) {
                } else {
                  WhisperNotifyController.getInstance().resetTiming(info.getOrderId());
                }
              } else {
                WhisperNotifyController.getInstance().restoreCountDown(info.getOrderId(),
                    info.getDisappearTime(), targetId, info.getId());
              }
            }
            result.add(0, info);
            Log.info(TAG, "====getByCursor   msg = " + chatMode);
            if (chats.contains(chatMode)) {
              pagingState.setLatestOrder(info.getOrderId());
            }
          }
          parser.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
      Log.info(TAG, "=========== byCursor   size = "
          + (CollectionUtils.isEmpty(result) ? 0 : result.size()));
      response.setItems(result);
    }
    response.setDBPagingState(pagingState);
    return response;
  }

  public List<ChatMode> getPendingChats(String targetId) {
    return chatDao.queryBuilder().where(ChatDao.Properties.user.eq(targetId), new WhereCondition[0])
        .where(ChatDao.Properties.ctype.eq((byte) 14),
            new WhereCondition[0])
        .where(ChatDao.Properties.sstatus.eq(0), new WhereCondition[0])
        .orderDesc(new Property[]{ChatDao.Properties.sid}).build().list();
  }

  public void removeChats(final List<Long> sIds, boolean isSender, boolean isLocal) {
    if (chatDao != null) {
      List<ChatMode> chatModes =
          chatDao.queryBuilder().where(ChatDao.Properties.sid.in(sIds), new WhereCondition[0]).build().list();
      if (!CollectionUtils.isEmpty(chatModes)) {
        List<ChatMode> modes = new ArrayList<>();
        modes.addAll(chatModes);
        List<Long> deleteSIds = new ArrayList<Long>();
        JsonFactory factory = new JsonFactory();
        for (ChatMode mode : modes) {
          try {
            JsonParser parser = factory.createJsonParser(mode.getSdata());
            if (!PrivateMsgInfo.hasHoldOn(parser)) {
              deleteSIds.add(mode.getSid());
            }
            parser.close();
          } catch (IOException e) {
            e.printStackTrace();
          }
        }
        if (!CollectionUtils.isEmpty(deleteSIds)) {
          if (isLocal) {
            removeChatsLocally(deleteSIds, isSender);
          } else {
            deleteChats(deleteSIds, isSender);
          }
        }
      }
    }
  }

  private void removeChatsLocally(final List<Long> sIds, boolean isSender) {
    if (CollectionUtils.isEmpty(sIds)) {
      return;
    }
    if (chatListener != null) {
      chatListener.onIdsRemoved(sIds);
    }
    chatDao.deleteByKeyInTx(sIds);
    getSessions();
    SessionListController.getInstance().notifySessionsChanged();
    if (isSender) {
      final StringBuffer sb = new StringBuffer();
      for (Long chatId : sIds) {
        if (sb.length() > 0) {
          sb.append(",");
        }
        sb.append(chatId);
      }
      new NoResultRequest("chat/ack/delete") {
        @Override
        public void prepareParams(RequestParams params) {
          params.put("chats", sb.toString());
        }
      }.performAsync();
    }
  }

  public void deleteChatsForSession(final List<Long> sIds, boolean isSender, String thirdInfo) {
    if (CollectionUtils.isEmpty(sIds)) {
      return;
    }
    chatDao.deleteByKeyInTx(sIds);
    SessionListController.getInstance().refreshChatMsg(thirdInfo);
    if (isSender) {
      final StringBuffer sb = new StringBuffer();
      for (Long chatId : sIds) {
        if (sb.length() > 0) {
          sb.append(",");
        }
        sb.append(chatId);
      }
      new NoResultRequest("chat/ack/delete") {
        @Override
        public void prepareParams(RequestParams params) {
          params.put("chats", sb.toString());
        }
      }.performAsync();
    }
  }

  // isSender: acknowledge the deletion to the server
  public void deleteChats(final List<Long> sIds, boolean isSender) {
    if (CollectionUtils.isEmpty(sIds)) {
      return;
    }
    Log.error(TAG, "delete before: " + chatDao.queryBuilder().count() + "  delete chats=" + sIds);
    if (chatListener != null) {
      chatListener.onIdsRemoved(sIds);
    }
    chatDao.deleteByKeyInTx(sIds);
    SessionListController.getInstance().refreshOrderSessions(sIds);
    Log.error(TAG, "delete: after " + chatDao.queryBuilder().count());

    if (isSender) {
      final StringBuffer sb = new StringBuffer();
      for (Long chatId : sIds) {
        if (sb.length() > 0) {
          sb.append(",");
        }
        sb.append(chatId);
      }
      new NoResultRequest("chat/ack/delete") {
        @Override
        public void prepareParams(RequestParams params) {
          params.put("chats", sb.toString());
        }
      }.performAsync();
    }
  }

  public void deleteChatsForUser(String userId, List<Long> sIds, boolean isSender) {
    if (CollectionUtils.isEmpty(sIds)) {
      return;
    }
    Log.error(TAG, "delete before: " + chatDao.queryBuilder().count() + "  delete chats=" + sIds);
    if (chatListener != null) {
      chatListener.onIdsRemoved(sIds);
    }
    chatDao.deleteByKeyInTx(sIds);
    SessionListController.getInstance().refreshChatMsg(userId);
    Log.error(TAG, "delete: after " + chatDao.queryBuilder().count());

    if (isSender) {
      final StringBuffer sb = new StringBuffer();
      for (Long chatId : sIds) {
        if (sb.length() > 0) {
          sb.append(",");
        }
        sb.append(chatId);
      }
      new NoResultRequest("chat/ack/delete") {
        @Override
        public void prepareParams(RequestParams params) {
          params.put("chats", sb.toString());
        }
      }.performAsync();
    }
  }

  public void deleteChatIds(boolean isSender, Long... sIds) {
    deleteChats(Arrays.asList(sIds), isSender);
  }

  public void saveSession(SessionInfo session) {
    if (session != null) {
      saveSessions(Collections.singletonList(session));
    }
  }

  public void saveSessions(List<SessionInfo> sessionInfoList) {
    if (CollectionUtils.isEmpty(sessionInfoList) || sessionDao == null) {
      return;
    }
    // 对相同的会话进行合并
    List<String> thirdInfoList = new ArrayList<>(sessionInfoList.size());
    List<String> appName = new ArrayList<>();
    for (SessionInfo sessionInfo : sessionInfoList) {
      thirdInfoList.add(sessionInfo.getThirdId());
      if (sessionInfo.getType() == 2){
        appName.add(sessionInfo.getThirdId());
      }
    }
    if (!CollectionUtils.isEmpty(appName)) {
      List<SessionInfo> liveList = sessionDao.queryBuilder()
              .where(SessionDao.Properties.thirdId.in(appName), new WhereCondition[0]).build().list();
      if (!CollectionUtils.isEmpty(liveList)) {
        for (int li = 0, size = liveList.size(); li < size; li++) {
          for (int si = 0, sSize = sessionInfoList.size(); si < sSize; si++) {
            if (StringUtils.equalsNullSafe(sessionInfoList.get(si).getThirdId(), liveList.get(li).getThirdId())) {
              SessionInfo sessionInfo = sessionInfoList.get(si);
              int unreadCount = sessionInfoList.get(si).getUnreadCount();
              sessionInfo.setUnreadCount(liveList.get(li).getUnreadCount() | unreadCount);
              SessionListController.getInstance().insertSession(sessionInfoList.get(si));
              break;
            }
          }
        }
      } else {
        for(int i = 0,size = sessionInfoList.size();i < size;i++) {
          if (sessionInfoList.get(i).getType() == 2){
            sessionInfoList.get(i).setUnreadCount(1);
            SessionListController.getInstance().insertSession(sessionInfoList.get(i));
          }
        }
      }
    }
    Log.info(TAG, "insertSession: thirds" + thirdInfoList);
    sessionDao.deleteByKeyInTx(thirdInfoList);
    sessionDao.insertOrReplaceInTx(sessionInfoList);
    Intent intent = new Intent("find_schoolmate_broadcast");
    LocalBroadcastManager.getInstance(AppContext.getContext()).sendBroadcast(intent);
    if (Log.debugEnabled) {
    }
  }

  public PrivateMsgInfo getLatestMessage(String targetId) {
    PrivateMsgInfo info = null;
    List<ChatMode> chats =
        chatDao.queryBuilder().where(ChatDao.Properties.user.eq(targetId), new WhereCondition[0])
            .where(new WhereCondition.StringCondition("status &8 =0"), new WhereCondition[0])
            .orderDesc(new Property[] { ChatDao.Properties.createTime }).limit(1).build().list();

    if (!CollectionUtils.isEmpty(chats)) {
      ChatMode chatMode = chats.get(0);
      if (chatMode != null) {
        JsonFactory factory = new JsonFactory();
        try {
          JsonParser parser = factory.createJsonParser(chatMode.getSdata());
          info = PrivateMsgInfo.parse(parser);
        } catch (IOException e) {
          e.printStackTrace();
        }
        if (info != null && info.getFromUser() != null) {
          info.setMine(StringUtils.equalsNullSafe(info.getFromUser().getId(), AuthHelper.getInstance().getUserUid()));
          info.setUnread((chatMode.getSstatus() & 1) != 1);
          if (info.getType() == 4
              || info.getType() == 8) {
            if (!info.isMine()) {
              info.setAudioRealRead((chatMode.getSstatus() & 2) == 2);
            }
          }
          if (info.getType() > 4
              && info.getType() <= 8) {
            if (info.getFromHoldOn() > 0 || info.getToHoldOn() > 0) {
              if (info.isUnread()) {
              } else {
                WhisperNotifyController.getInstance().resetTiming(info.getOrderId());
              }
            } else {
              WhisperNotifyController.getInstance().restoreCountDown(info.getOrderId(),
                  info.getDisappearTime(), targetId, info.getId());
            }
          }
        } else {
          info = null;
        }
      }
    }
    return info;
  }

  public String getChatIdsForUser(String targetId) {
    String chatIds = null;
    List<ChatMode> chats =
        chatDao.queryBuilder().where(ChatDao.Properties.user.eq(targetId), new WhereCondition[0]).build().list();
    if (!CollectionUtils.isEmpty(chats)) {
      StringBuilder sb = new StringBuilder();
      for (int i = 0, size = chats.size(); i < size; i++) {
        if (sb.length() > 0) {
          sb.append(",");
        }
        sb.append(chats.get(i).getSid());
      }
      chatIds = sb.toString();
    }
    return chatIds;
  }

  public List<SessionInfo> getSessions() {
    if (chatDao == null || sessionDao == null) {
      return null;
    }
    synchronized (dbLock) {
      long start = SystemClock.elapsedRealtime();
      // latest visible chat of every conversation partner
      String sql = "(SELECT s_id FROM ( SELECT * FROM "
          + ChatDao.TABLENAME + " WHERE status&8 = 0 ORDER BY s_create_time ASC ) GROUP BY to_user)";
      List<ChatMode> chats =
          chatDao.queryBuilder().where(new WhereCondition.StringCondition("s_id IN " + sql), new WhereCondition[0]).orderDesc(ChatDao.Properties.createTime).build()
              .list();
      Log.info(TAG, "========== select chatMode  cost = "
          + (SystemClock.elapsedRealtime() - start));
      List<SessionInfo> sessionList = new ArrayList<>();
      // 会话置顶
      List<SessionInfo> topSessionList = sessionDao.queryBuilder().where(
          SessionDao.Properties.type.eq(1),
          SessionDao.Properties.top.eq(1)
      ).orderDesc(SessionDao.Properties.createTime).build().list();
      Log.info(TAG, "============= TOP SESSION cost = "
          + (SystemClock.elapsedRealtime() - start));
      QueryBuilder<SessionInfo> queryBuilder = sessionDao.queryBuilder();
      if (!CollectionUtils.isEmpty(topSessionList)) {
        SessionListController.getInstance().setTopCount(topSessionList.size());
        sessionList.addAll(topSessionList);
        List<String> thirdIdList = new ArrayList<>(topSessionList.size());
        for (int i = 0, size = topSessionList.size(); i < size; i++) {
          thirdIdList.add(topSessionList.get(i).getThirdId());
          // 置顶置位
          topSessionList.get(i).setTop(true);
        }
        queryBuilder.where(SessionDao.Properties.thirdId.notIn(thirdIdList), new WhereCondition[0]);
      }
      List<SessionInfo> normalSessionList =
          queryBuilder.orderDesc(SessionDao.Properties.createTime).build().list();
      Log.info(TAG, "========== select session  cost = "
          + (SystemClock.elapsedRealtime() - start));
      if (!CollectionUtils.isEmpty(normalSessionList)) {
        sessionList.addAll(normalSessionList);
      }
      // index of each session by thirdId
      if (CollectionUtils.isEmpty(sessionList)) {
        sessionList = Collections.emptyList();
      } else {
        LinkedHashMap<String, Integer> indexMap = new LinkedHashMap<>(sessionList.size());
        int position = 0;
        for (SessionInfo sessionInfo : sessionList) {
          if (sessionInfo != null && !TextUtils.isEmpty(sessionInfo.getThirdId())) {
            indexMap.put(sessionInfo.getThirdId(), position++);
          }
        }
        JsonFactory factory = new JsonFactory();
        CustomObjectMapper mapper = CustomObjectMapper.from(AppContext.getContext());
        if (!CollectionUtils.isEmpty(chats)) {
          for (ChatMode chatMode : chats) {
            PrivateMsgInfo info = null;
            try {
              info = PrivateMsgInfo.parse(factory.createJsonParser(chatMode.getSdata()));
              if (info == null || info.getFromUser() == null) {
                continue;
              }
              info.setMine(StringUtils.equalsNullSafe(info.getFromUser().getId(),
                  AuthHelper.getInstance().getUserUid()));
              info.setUnread((chatMode.getSstatus() & 1) != 1);
              if (info.getType() == 4
                  || info.getType() == 8) {
                if (!info.isMine()) {
                  info.setAudioRealRead((chatMode.getSstatus() & 2) == 2);
                }
              }
              // 阅后即焚的倒计时信息
              if (info.getType() > 4
                  && info.getType() <= 8) {
                if (info.getFromHoldOn() > 0 || info.getToHoldOn() > 0) {
                  if (info.isUnread()) {
                  } else {
                    WhisperNotifyController.getInstance().resetTiming(info.getOrderId());
                  }
                } else {
                  WhisperNotifyController.getInstance().restoreCountDown(info.getOrderId(),
                      info.getDisappearTime(), chatMode.getUser(), info.getId());
                }
              }
              Integer index = indexMap.remove("1." +
                  (info.isMine() ? info.getToUser().getId() : info.getFromUser().getId()));
              if (index != null) {
                sessionList.get(index).setChatMsg(info);
              }
            } catch (IOException e) {
              e.printStackTrace();
            }
          }
        }
        Log.info(TAG, "========== mode  cost = "
            + (SystemClock.elapsedRealtime() - start));
        Log.info(TAG, "getSessions: 没有数据的回话size=" + indexMap.size());
        Iterator<SessionInfo> afterIterator = sessionList.iterator();
        while (afterIterator.hasNext()) {
          SessionInfo nextSession = afterIterator.next();
          if (nextSession.getType() == 1) {
            try {
              SessionInfo session = mapper.readValue(nextSession.getData(), SessionInfo.class);
              nextSession.setUser(session.getUser());
            } catch (IOException e) {
              e.printStackTrace();
            }
          }
        }
        Log.info(TAG, "getSessions: 耗时：" + (SystemClock.elapsedRealtime() - start) + "     size = "
            + sessionList.size());
        SessionListController.getInstance().setSessionList(sessionList);
      }
      return sessionList;
    }
  }

  // reset unread counts of all user sessions
  public void clearUnreadUserSessions() {
    ContentValues values = new ContentValues();
    values.put(SessionDao.Properties.unreadCount.columnName, 0);
    database.update(SessionDao.TABLENAME, values,
        SessionDao.Properties.type.columnName + "=?",
        new String[]{"1"});
  }

  // 会话的 置顶 与 取消置顶
  public int setSessionTop(boolean top, String userId) {
    ContentValues values = new ContentValues();
    values.put(SessionDao.Properties.top.columnName, top ? 1 : 0);
    return database.update(SessionDao.TABLENAME, values, SessionDao.Properties.thirdId.columnName
        + "=?", new String[]{"1." + userId});
  }

  // 删除会话
  public void removeSession(SessionInfo sessionInfo) {
    SessionListController.getInstance().removeSession(sessionInfo);
    sessionDao.deleteByKey(sessionInfo.getThirdId());
    if (sessionInfo.getUser() != null) {
      database.delete(ChatDao.TABLENAME, ChatDao.Properties.user.columnName + "=?",
          new String[]{sessionInfo.getUser().getId()});
    }
  }

  // 删除postId对应的消息
  public void deleteChatsByPost(String postId) {
    String query = "delete from " + ChatDao.TABLENAME + " where s_data like ?";
    database.execSQL(query, new Object[]{"%\"post\":{%\"id\":\"" + postId + "\"%"});
    SessionListController.getInstance().refreshPostSession(postId);
  }

  public void removeSystemSession() {
    sessionDao.deleteByKey("2.1");
    SessionListController.getInstance().removeSessionById("2.1");
  }

  public void removeUserSession(String id) {
    if (!TextUtils.isEmpty(id)) {
      String thirdId = "1." + id;
      SessionListController.getInstance().removeSessionById(thirdId);
      sessionDao.deleteByKey(thirdId);
      database.delete(ChatDao.TABLENAME, ChatDao.Properties.user.columnName + "=?",
          new String[]{id});
    }
  }

  public void deleteUserChats(String userId) {
    if (!TextUtils.isEmpty(userId)) {
      database.delete(ChatDao.TABLENAME, ChatDao.Properties.user.columnName + "=?",
          new String[]{userId});
    }
  }

  public void notifyWhisperChats(String chatInterlocutor, List<Long> sIds) {
    if (chatListener != null && StringUtils.equalsNullSafe(chatInterlocutorId, chatInterlocutor)) {
      List<Long> filteredList = new ArrayList<Long>();
      for (long sid : sIds) {
        if (!chatListener.shouldAccept(sid)) {
          filteredList.add(sid);
          WhisperNotifyController.getInstance().startTiming(sid);
        }
      }
      if (!CollectionUtils.isEmpty(filteredList)) {
        notifyWhisperListeners(filteredList);
      }
    } else {
      notifyWhisperListeners(sIds);
    }
    markChatsRead(sIds);
  }

  private void notifyWhisperListeners(List<Long> sIds) {
    List<ChatMode> chats =
        chatDao.queryBuilder().where(ChatDao.Properties.sid.in(sIds), new WhereCondition[0]).build().list();
    if (!CollectionUtils.isEmpty(chats)) {
      JsonFactory factory = new JsonFactory();
      for (ChatMode chat : chats) {
        PrivateMsgInfo info = null;
        try {
          JsonParser parser = factory.createJsonParser(chat.getSdata());
          info = PrivateMsgInfo.parse(parser);
          if (info != null && info.getFromUser() != null) {
            info.setMine(StringUtils.equalsNullSafe(info.getFromUser().getId(), AuthHelper.getInstance().getUserUid()));
            if (info.getType() > 4
                && info.getType() <= 8) {
              WhisperNotifyController.getInstance()
                  .startCountDown(info.getToUser().getId(), info);
            }
          }
          parser.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
  }

  public void markChatsReadNotify(List<Long> sIds) {
    StringBuilder sb = new StringBuilder();
    for (long id : sIds) {
      if (sb.length() > 0) {
        sb.append(",");
      }
      sb.append(id);
    }
    if (!TextUtils.isEmpty(sb)) {
      String query = "UPDATE " + ChatDao.TABLENAME + " SET status=status|1 WHERE s_id IN ("
          + sb.toString() + ")";
      database.execSQL(query);
      SessionListController.getInstance().markOrdersRead(sIds);
    }
    if (chatListener != null) {
      chatListener.onIdsLoaded(sIds);
    }
  }

  public void markChatsRead(List<Long> sIds) {
    StringBuilder sb = new StringBuilder();
    for (long id : sIds) {
      if (sb.length() > 0) {
        sb.append(",");
      }
      sb.append(id);
    }
    if (!TextUtils.isEmpty(sb)) {
      String query = "UPDATE " + ChatDao.TABLENAME + " SET status=status|1 WHERE s_id IN ("
          + sb.toString() + ")";
      database.execSQL(query);
      SessionListController.getInstance().markOrdersRead(sIds);
    }
  }

  public void markChatsReadByIds(String sIds) {
    String query = "UPDATE " + ChatDao.TABLENAME + " SET status=status|1 WHERE s_id IN ("
        + sIds + ")";
    database.execSQL(query);
  }

  public void markChatsAudioRead(String sIds) {
    String query = "UPDATE " + ChatDao.TABLENAME + " SET status=status|2 WHERE s_id IN ("
        + sIds + ")";
    database.execSQL(query);
  }

  public void deleteWhisperChats(String chatInterlocutorId) {
    String query =
        "DELETE FROM " + ChatDao.TABLENAME + " WHERE to_user = ? AND c_type IN (12,13)";
    database.execSQL(query, new Object[]{chatInterlocutorId});
  }
}
