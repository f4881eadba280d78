/*
 * Builds the settings screen, binds its rows and switches, restores switch states from stored
 * preferences, and sends every row tap through one onClick switch keyed by view id. initData
 * relies on the views that onCreateView binds, so it can only run after the layout is inflated.
 * The handset and audio switches write straight to Preferences. The unreadable switch is instead
 * sent to the server and saved locally only on success, and unreadableReverting keeps the switch's
 * own flip-back from sending a second request. The update check, logout and loading dialogs all
 * use the "SettingFragment" tag, so whichever task finishes dismisses the dialog shown under that
 * tag.
 */
package com.brinoto.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.Variables;
import com.brinoto.analytics.AnalyticsManager;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.api.HttpMethod;
import com.brinoto.api.request.DiscoverHasNewRequest;
import com.brinoto.api.request.SettingSyncRequest;
import com.brinoto.api.request.SimpleIntDBQuery;
import com.brinoto.api.request.SimpleRequest;
import com.brinoto.cache.JiemoImageCache;
import com.brinoto.db.DatabaseManager;
import com.brinoto.fragment.base.JiemoFragment;
import com.brinoto.listener.OnDoubleClickListener;
import com.brinoto.model.ApiConstants;
import com.brinoto.model.Meta;
import com.brinoto.model.UserInfo;
import com.brinoto.prefs.Preferences;
import com.brinoto.pushsetting.PushSetting;
import com.brinoto.pushsetting.PushSettingType;
import com.brinoto.pushsetting.UnreadableSetting;
import com.brinoto.qrscan.fragment.MyQrCodeFragment;
import com.brinoto.service.AuthHelper;
import com.brinoto.service.SensorController;
import com.brinoto.service.SessionListController;
import com.brinoto.share.ShareFragment;
import com.brinoto.task.InitConstAndTemplateTask;
import com.brinoto.task.LogoutTask;
import com.brinoto.utils.BuildUtils;
import com.brinoto.utils.FragmentUtils;
import com.brinoto.utils.Log;
import com.brinoto.utils.LoadingDialogFragment;
import com.brinoto.utils.ResponseMessage;
import com.brinoto.utils.Toaster;
import com.brinoto.utils.Updater;
import com.brinoto.widget.ClickableTextView;
import com.brinoto.widget.JiemoDialogBuilder;
import com.brinoto.widget.JiemoSwitchButton;

public class SettingFragment extends JiemoFragment
  implements View.OnClickListener
{
  /**
   * A single tap swaps in the full version and build string; a long press reveals the send-log row
   * and, for official users, the clear-chat row.
   */
  ClickableTextView versionInfoText;
  /**
   * Hidden until the version text is long-pressed; tapping it only sets the log-sending flag and
   * uploads nothing here.
   */
  View sendLogRow;
  /**
   * Starts hidden and becomes visible only when the discover request returns true; nothing in this
   * class hides it again.
   */
  View discoverNewBadge;
  JiemoSwitchButton unreadableSwitch;
  /**
   * True only while the sync callback flips the switch back programmatically, so that flip makes
   * syncUnreadableSetting return early instead of sending another request.
   */
  private boolean unreadableReverting;
  private View updateRow;
  private View pushSettingRow;
  private View feedbackRow;
  private View voteRow;
  private View updatePasswordRow;
  private View logoutRow;
  private View blockListRow;
  private View walletRow;
  private TextView updateTipsText;
  private TextView upToDateText;
  private TextView versionText;
  View clearChatRow;
  /**
   * Kept so the loading dialog's back action can cancel it, and so a second logout tap does not
   * start a new task while one is RUNNING.
   */
  LogoutTask logoutTask;
  private JiemoSwitchButton handsetModeSwitch;
  private JiemoSwitchButton devilAudioSwitch;

  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View rootView = inflater.inflate(R.layout.fragment_setting, container, false);
    this.updateRow = rootView.findViewById(R.id.update_row);
    this.updateTipsText = ((TextView)rootView.findViewById(R.id.update_tips_text));
    this.upToDateText = ((TextView)rootView.findViewById(R.id.up_to_date_text));
    this.versionText = ((TextView)rootView.findViewById(R.id.version_text));
    this.versionInfoText = ((ClickableTextView)rootView.findViewById(R.id.version_info_text));
    this.pushSettingRow = rootView.findViewById(R.id.push_setting_row);
    this.feedbackRow = rootView.findViewById(R.id.feedback_row);
    this.voteRow = rootView.findViewById(R.id.vote_row);
    this.updatePasswordRow = rootView.findViewById(R.id.update_password_row);
    this.logoutRow = rootView.findViewById(R.id.logout_row);
    this.blockListRow = rootView.findViewById(R.id.block_list_row);
    this.walletRow = rootView.findViewById(R.id.wallet_row);
    this.discoverNewBadge = rootView.findViewById(R.id.view_5);
    this.handsetModeSwitch = ((JiemoSwitchButton)rootView.findViewById(R.id.handset_mode_switch));
    this.devilAudioSwitch = ((JiemoSwitchButton)rootView.findViewById(R.id.devil_audio_switch));
    this.unreadableSwitch = ((JiemoSwitchButton)rootView.findViewById(R.id.unreadable_switch));
    this.sendLogRow = rootView.findViewById(R.id.send_log_row);
    this.clearChatRow = rootView.findViewById(R.id.clear_chat_row);
    // These four views share onClick with the rows: view_8 opens the QR code screen, view_4 the
    // share screen and view_2 the clear-cache dialog, while vip_badge_view opens
    // GuideUploadImageFragment.
    rootView.findViewById(R.id.view_8).setOnClickListener(this);
    rootView.findViewById(R.id.vip_badge_view).setOnClickListener(this);
    rootView.findViewById(R.id.view_4).setOnClickListener(this);
    rootView.findViewById(R.id.view_2).setOnClickListener(this);
    // Shows checked only when the stored mode equals ON's value, so AUTO shows unchecked; the
    // state is set before the listener is attached so restoring it does not write anything back.
    this.handsetModeSwitch.setChecked(Preferences.get(getActivity()).getHandsetMode() == SensorController.SwitchMode.ON.getValue());
    this.handsetModeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
    {
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
      {
        SettingFragment.this.onHandsetModeChanged(buttonView, isChecked);
      }
    });
    // Set before attaching the listener, otherwise restoring the stored value would trigger a
    // server sync.
    this.unreadableSwitch.setChecked(new UnreadableSetting(AppContext.getContext()).getPushSwitcherDefaultFalse());
    this.unreadableSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
    {
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
      {
        SettingFragment.this.syncUnreadableSetting(isChecked);
      }
    });
    // This row is never shown on this screen.
    rootView.findViewById(R.id.hidden_setting_row).setVisibility(View.GONE);
    // Defaults to true when the "enable_devil_audio" key has never been written.
    this.devilAudioSwitch.setChecked(Preferences.get(getActivity()).getBoolean("enable_devil_audio", true));
    this.devilAudioSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
    {
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
      {
        SettingFragment.this.onDevilAudioChanged(buttonView, isChecked);
      }
    });
    this.sendLogRow.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View view)
      {
        Log.setSendLogEnabel(true);
      }
    });
    return rootView;
  }

  /**
   * Unchecking stores AUTO rather than a separate off mode, so this screen only ever writes ON or
   * AUTO; buttonView is not used.
   */
  final void onHandsetModeChanged(CompoundButton buttonView, boolean isChecked)
  {
    if (isChecked)
      Preferences.get(getActivity()).setHandsetMode(SensorController.SwitchMode.ON);
    else
      Preferences.get(getActivity()).setHandsetMode(SensorController.SwitchMode.AUTO);
  }

  /**
   * Writes the checked state under the same key onCreateView reads, so the switch reopens in the
   * last chosen state.
   */
  final void onDevilAudioChanged(CompoundButton buttonView, boolean isChecked)
  {
    if (isChecked)
      Preferences.get(getActivity()).setBoolean("enable_devil_audio", true);
    else
      Preferences.get(getActivity()).setBoolean("enable_devil_audio", false);
  }

  final void syncUnreadableSetting(boolean isChecked)
  {
    if (this.unreadableReverting)
      return;
    // Sends the switch's current state, which already reflects the user's tap, as the new
    // UnReadable setting.
    new SettingSyncRequest(getActivity(), getLoaderManager(), new AbstractApiCallbacks<Meta>()
    {
      protected void onResponse(ApiResponse<Meta> response)
      {
        super.onResponse(response);
        // Revert the switch when the sync does not go through
        SettingFragment.this.unreadableReverting = true;
        // Setting the switch here fires the listener again, which sees the flag and returns
        // without a request.
        SettingFragment.this.unreadableSwitch.setChecked(!SettingFragment.this.unreadableSwitch.isChecked());
        SettingFragment.this.unreadableReverting = false;
      }

      protected void onSuccessResult(Meta meta)
      {
        // Reads the switch at callback time and stores it locally, so the local value changes only
        // after the server accepts it.
        PushSetting.saveSwitcher(AppContext.getContext(), PushSettingType.UnReadable, SettingFragment.this.unreadableSwitch.isChecked());
      }
    }).updateSetting(Boolean.valueOf(this.unreadableSwitch.isChecked()), PushSettingType.UnReadable);
  }

  protected void initData()
  {
    this.versionText.setText(String.format(AppContext.getContext().getString(R.string.setting_version), BuildUtils.getVersionName()));
    this.updateRow.setOnClickListener(this);
    this.pushSettingRow.setOnClickListener(this);
    this.feedbackRow.setOnClickListener(this);
    this.voteRow.setOnClickListener(this);
    this.logoutRow.setOnClickListener(this);
    this.updatePasswordRow.setOnClickListener(this);
    this.blockListRow.setOnClickListener(this);
    this.walletRow.setOnClickListener(this);
    this.clearChatRow.setOnClickListener(this);
    // Update tips come from the cached constants JSON; updateTips stays null when nothing is
    // cached or fromJson returns null.
    String constants = Preferences.get(AppContext.getContext()).getConstants();
    String updateTips = null;
    if (!TextUtils.isEmpty(constants))
    {
      ApiConstants apiConstants = ApiConstants.fromJson(constants);
      if (apiConstants != null)
        updateTips = apiConstants.getManualUpdateTips();
    }
    // Value 2 is what checkUpdate stores when no update is offered, so after such a check the row
    // is disabled and shows "up to date" even if tips exist; any other value with non-empty tips
    // enables the row.
    if ((Variables.getMsgUpdate() != 2) && (!TextUtils.isEmpty(updateTips)))
    {
      this.updateTipsText.setVisibility(View.VISIBLE);
      this.upToDateText.setVisibility(View.GONE);
      this.updateRow.setEnabled(true);
    }
    else
    {
      this.updateRow.setEnabled(false);
      this.upToDateText.setVisibility(View.VISIBLE);
      this.updateTipsText.setVisibility(View.GONE);
    }
    // Only a single tap has an effect; double tap and plain view clicks are left empty.
    this.versionInfoText.setOnDoubleClickListener(new OnDoubleClickListener()
    {
      public void onDoubleTap()
      {
      }

      public void onSingleTap()
      {
        // Version name, update version and channel are joined with no separators, followed by a
        // fixed build stamp.
        String versionInfo = String.format("version(%s%s%s) build(%s)", BuildUtils.getVersionName(), BuildUtils.getUpdateVersion(), BuildUtils.getChannel(), "3903@2016-04-22 02:19:58");
        SettingFragment.this.versionInfoText.setText(versionInfo);
      }

      public void onViewClick(View view)
      {
      }
    });
    // Long press reveals the send-log row, and the clear-chat row for official accounts
    this.versionInfoText.setOnLongClickListener(new View.OnLongClickListener()
    {
      public boolean onLongClick(View view)
      {
        SettingFragment.this.sendLogRow.setVisibility(View.VISIBLE);
        if (AuthHelper.getInstance().getCurrentUser().isOffical())
          SettingFragment.this.clearChatRow.setVisibility(View.VISIBLE);
        // Returning true consumes the long press, so it is not also handled as a tap.
        return true;
      }
    });
    checkDiscoverNew();
  }

  /**
   * Queries only when a user with a school is signed in, using the school id; otherwise the badge
   * keeps its layout state.
   */
  private void checkDiscoverNew()
  {
    UserInfo user = AuthHelper.getInstance().getCurrentUser();
    if ((user != null) && (user.getSchool() != null))
    {
      new DiscoverHasNewRequest(getActivity(), getLoaderManager(), new AbstractApiCallbacks<Boolean>()
      {
        protected void onSuccessResult(Boolean hasNew)
        {
          // Null checks on both the result and the badge keep a missing view or an empty result
          // from showing the badge.
          if ((hasNew != null) && (hasNew.booleanValue()) && (SettingFragment.this.discoverNewBadge != null))
            SettingFragment.this.discoverNewBadge.setVisibility(View.VISIBLE);
        }
      }).loadHasNew(user.getSchool().getId());
    }
  }

  public void onClick(View view)
  {
    // Unknown ids fall to default and are ignored.
    switch (view.getId())
    {
    default:
      break;
    case R.id.update_row:
      checkUpdate();
      AnalyticsManager.getAnalyticsLogger().logEvent("c_update");
      break;
    case R.id.push_setting_row:
      FragmentUtils.startFragmentActivityFromView(getActivity(), PushSettingFragment.class, null, this.pushSettingRow);
      AnalyticsManager.getAnalyticsLogger().logEvent("c_push");
      break;
    case R.id.feedback_row:
      FragmentUtils.startFragmentActivityFromView(getActivity(), FeedBackFragment.class, null, this.feedbackRow);
      AnalyticsManager.getAnalyticsLogger().logEvent("c_feedback");
      break;
    case R.id.vote_row:
      // Opens the store page for this package; if no app handles the market URI, startActivity
      // throws and a toast is shown, and the event is logged either way.
      try
      {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse("market://details?id=" + getActivity().getPackageName()));
        startActivity(intent);
      }
      catch (Exception e)
      {
        Toaster.show(AppContext.getContext(), R.string.no_market);
      }
      AnalyticsManager.getAnalyticsLogger().logEvent("c_vote");
      break;
    case R.id.update_password_row:
      FragmentUtils.startFragmentActivityFromView(getActivity(), UpdatePasswordFragment.class, null, this.updatePasswordRow);
      break;
    case R.id.clear_chat_row:
      clearAllChats();
      break;
    case R.id.view_2:
      // Asks for confirmation first; only the positive button refreshes the image disk cache, and
      // cancel just dismisses.
      new JiemoDialogBuilder(getActivity()).setMessage(R.string.clear_cache_dialog).setPositiveButton(R.string.sure, new DialogInterface.OnClickListener()
      {
        public void onClick(DialogInterface dialog, int which)
        {
          JiemoImageCache.getInstance(AppContext.getContext()).refreshDiskCache();
        }
      }).setNegativeButton(R.string.cancel, null).setCancelable(true).show().show();
      break;
    case R.id.view_4:
    {
      // Share type 1 and the noAnimation flag are passed through to ShareFragment.
      Bundle args = new Bundle();
      args.putInt("ARGUMENTS_KEY_SHARE_TYPE", 1);
      args.putBoolean("noAnimation", true);
      FragmentUtils.startTranslucentFragment(getActivity(), new ShareFragment(), args);
      break;
    }
    case R.id.vip_badge_view:
      FragmentUtils.startFragmentActivityFromView(getActivity(), GuideUploadImageFragment.class, null, view);
      break;
    case R.id.view_8:
      FragmentUtils.startFragmentActivity(getActivity(), new MyQrCodeFragment(), new Bundle());
      break;
    case R.id.logout_row:
      // The loading dialog is shown on every tap, and backing out of it cancels the current task
      // if one exists.
      LoadingDialogFragment.newInstanceFromResIdDefault(R.string.logout_loading).setLoadingBackListener(new LoadingDialogFragment.LoadingBackListener()
      {
        public void onLoadingBack()
        {
          if (SettingFragment.this.logoutTask != null)
            try
            {
              SettingFragment.this.logoutTask.cancel(true);
            }
            catch (Exception e)
            {
              e.printStackTrace();
            }
        }
      }).showByTag(getFragmentManager(), "SettingFragment");
      // If a previous task is still RUNNING it is reused and no new one starts, so only one logout
      // runs at a time.
      if ((this.logoutTask == null) || (this.logoutTask.getStatus() != AsyncTask.Status.RUNNING))
      {
        this.logoutTask = new LogoutTask()
        {
          public void onLogoutFinished()
          {
            // Dismissing by the shared tag closes the dialog shown above.
            LoadingDialogFragment.dismissByTag(SettingFragment.this.getFragmentManager(), "SettingFragment");
          }
        };
        // The task is started with a single false argument.
        this.logoutTask.execute(new Boolean[] { Boolean.valueOf(false) });
      }
      AnalyticsManager.getAnalyticsLogger().logEvent("loginout");
      break;
    case R.id.block_list_row:
      FragmentUtils.startFragmentActivityFromView(getActivity(), BlockListFragment.class, null, this.blockListRow);
      break;
    case R.id.wallet_row:
      FragmentUtils.startFragmentActivityFromView(getActivity(), WuyaWallHolderFragment.class, null, view);
      break;
    }
  }

  /**
   * Posts to chat/clear/all; onResponse shows any response error, and only success goes on to
   * clear the local database and the in-memory session list.
   */
  private void clearAllChats()
  {
    new SimpleRequest(getActivity(), getLoaderManager(), new AbstractApiCallbacks<Meta>()
    {
      protected void onResponse(ApiResponse<Meta> response)
      {
        super.onResponse(response);
        ResponseMessage.showResponseError(AppContext.getContext(), response);
      }

      protected void onSuccessResult(Meta meta)
      {
        // Once the server has cleared the chats, clear the local database too
        new SimpleIntDBQuery(SettingFragment.this.getActivity(), SettingFragment.this.getLoaderManager(), new AbstractApiCallbacks<Integer>()
        {
          protected void onSuccessResult(Integer result)
          {
            SessionListController.getInstance().clearSessions();
            Toaster.show(AppContext.getContext(), "清空成功");
          }
        })
        {
          // The clears run inside queryInt before the base result is returned, so the success
          // callback runs only after both tables are cleared.
          public Integer queryInt()
          {
            DatabaseManager.getInstance(AppContext.getContext()).clearChats();
            DatabaseManager.getInstance(AppContext.getContext()).clearSessions();
            return super.queryInt();
          }
        }
        .restart();
      }
    })
    {
      // getPath and getMethod are overridden so the generic SimpleRequest targets this endpoint
      // with POST.
      protected String getPath()
      {
        return "chat/clear/all";
      }

      public HttpMethod getMethod()
      {
        return HttpMethod.POST;
      }
    }.load();
  }

  /**
   * The action bar is always visible on this screen, with the settings title taken from resources.
   */
  public ActionBarConfigurer getActionBarConfigurer()
  {
    return new JiemoFragment.StandardActionBar(this)
    {
      public boolean isActionBarVisible()
      {
        return true;
      }

      public String getTitle()
      {
        return AppContext.getContext().getResources().getString(R.string.setting);
      }
    };
  }

  /**
   * Shows the loading dialog before the constants and template refresh and dismisses it
   * afterwards; the Updater then decides whether an update dialog is needed.
   */
  private void checkUpdate()
  {
    new InitConstAndTemplateTask(getActivity())
    {
      protected void onPreExecute()
      {
        LoadingDialogFragment.newInstanceFromResIdDefault(R.string.check_update_loading).showByTag(SettingFragment.this.getFragmentManager(), "SettingFragment");
      }

      protected void onPostExecute(Void result)
      {
        LoadingDialogFragment.dismissByTag(SettingFragment.this.getFragmentManager(), "SettingFragment");
        // UI work is skipped unless the fragment is still resumed, so a check that finishes after
        // the user leaves only dismisses the dialog.
        if (SettingFragment.this.isResumed())
        {
          Updater updater = new Updater(SettingFragment.this.getActivity());
          if (updater.isShowUpdateDialog())
          {
            updater.showUpdateDialog(true);
          }
          else
          {
            // Storing 2 makes the next initData show the up-to-date state and disable the update
            // row.
            Variables.setMsgUpdate(2);
            SettingFragment.this.showVersionInfo();
          }
        }
      }
    }
    .execute();
  }

  /**
   * Builds the same version string as the single-tap text, without the build stamp, and appends it
   * in parentheses after the latest-version message.
   */
  final void showVersionInfo()
  {
    String version = String.format("%s%s%s", BuildUtils.getVersionName(), BuildUtils.getUpdateVersion(), BuildUtils.getChannel());
    Toaster.showLong(AppContext.getContext(), AppContext.getContext().getString(R.string.latest_version) + " (" + version + ")");
  }
}
