/*
 * Routes a push notification to the screen that its push type names. An incoming Intent carries a
 * serialized PushInfo. handleIntent resets that push's count, logs an analytics event for the
 * receive-push action and passes the PushInfo to openPage, which switches on the PushType decoded
 * from getT(). An Intent that lacks the extra_new_page flag shows its target fragment inside this
 * activity, while onNewIntent adds that flag so the target opens in its own activity; several
 * targets instead open a MainTabActivity tab and finish. The pushBackHome and fromSplash fields,
 * set while routing, decide in finish() whether MainTabActivity's match tab is started on exit.
 */
package com.brinoto.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.Variables;
import com.brinoto.analytics.AnalyticsManager;
import com.brinoto.fragment.AddInterestGuideFragment;
import com.brinoto.fragment.ApplySuperStarFragment;
import com.brinoto.fragment.ChatFragment;
import com.brinoto.fragment.CheckRecommendUserListFragment;
import com.brinoto.fragment.CommonWebViewFragment;
import com.brinoto.fragment.FootprintFragment;
import com.brinoto.fragment.FriendStickyListFragment;
import com.brinoto.fragment.GuideUploadImageFragment;
import com.brinoto.fragment.InterestListSettingFragment;
import com.brinoto.fragment.JiemoUserFragment;
import com.brinoto.fragment.MatchLoadingFragment;
import com.brinoto.fragment.MessageFragment;
import com.brinoto.fragment.MessageThreadFragment;
import com.brinoto.fragment.MultiShareFragment;
import com.brinoto.fragment.PostDetailFragment;
import com.brinoto.fragment.ProfileEditFragment;
import com.brinoto.fragment.ProfileEditHomeFragment;
import com.brinoto.fragment.ProfileEditInfoFragment;
import com.brinoto.fragment.RecommendUserListFragment;
import com.brinoto.fragment.SearchInterestFragment;
import com.brinoto.jiemopush.PushService;
import com.brinoto.model.ProfileEditType;
import com.brinoto.model.PushInfo;
import com.brinoto.multipleimage.MultipleImagePickActivity;
import com.brinoto.multipleimage.SelectPrintPhotoFragment;
import com.brinoto.prefs.Preferences;
import com.brinoto.push.PushInfoUtils;
import com.brinoto.push.PushType;
import com.brinoto.service.AuthHelper;
import com.brinoto.service.SessionListController;
import com.brinoto.service.StartupService;
import com.brinoto.share.ShareFragment;
import com.brinoto.utils.CollectionUtils;
import com.brinoto.utils.FragmentUtils;
import com.brinoto.utils.Log;
import com.brinoto.utils.NetworkUtil;
import com.brinoto.utils.StringUtils;
import com.brinoto.utils.Toaster;

import java.util.HashMap;
import java.util.Map;

/**
 * ArbitraryFragmentActivity supplies showFragmentWithArguments, which hosts a target fragment
 * inside this activity whenever a page is not opened as a new task.
 */
public class GotoPageFragmentActivity extends ArbitraryFragmentActivity{

    /**
     * Tag for every Log call in this class, taken from the simple class name.
     */
    private static final String logTag = GotoPageFragmentActivity.class.getSimpleName();

    /**
     * Set true by markFromSplash and never reset, so once set it holds for the activity's
     * lifetime. finish() requires it before starting the main screen.
     */
    private boolean fromSplash = Boolean.FALSE;
    /**
     * Read from the push_back_home extra on each Intent. Any push type whose handler itself opens
     * a MainTabActivity tab or another full screen then clears it, so that finish() does not start
     * the match tab a second time.
     */
    private boolean pushBackHome = Boolean.FALSE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Routes the launching Intent with isNewPage false, so no extra_new_page flag is added and
        // markFromSplash sets fromSplash during this call.
        handleIntent(getIntent(),Boolean.FALSE);
        // Asks PushService to run its check on each creation, after the first Intent has been
        // routed.
        PushService.requestCheck(this);
        // Replaces the default window transition with the alpha_in/alpha_out pair. finish()
        // applies the same pair, so entry and exit match.
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An Intent that reaches an existing instance is routed with isNewPage true, which tags it
        // so that openPage launches the target in a separate activity instead of replacing this
        // one's content.
        handleIntent(intent,Boolean.TRUE);
    }

    private void handleIntent(Intent intent,boolean isNewPage) {
        // The flag is written into the Intent itself before its extras are read, because openPage
        // reads isNewTask from intent.getExtras(), not from the isNewPage parameter.
        if(isNewPage)
            intent.putExtra("extra_new_page",true);
        // Reassigned on every Intent, so a value left by an earlier push does not carry over; a
        // missing extra counts as false.
        pushBackHome = intent.getBooleanExtra("push_back_home",false);
        // An Intent without a push_info extra is only logged, and nothing is routed for it.
        PushInfo pushInfo = (PushInfo) intent.getSerializableExtra("push_info");
        Log.info(logTag, "pushInfo=" + pushInfo);
        if (pushInfo != null) {
            // The stored count for this push is reset before any navigation, whichever branch
            // openPage later takes.
            PushInfoUtils.getInstance().resetPushCount(pushInfo);
            // equalsNullSafe tolerates an Intent with no action. Only an Intent whose action is
            // action_receive_push is counted in analytics, but every Intent that reaches this
            // point still navigates.
            if(StringUtils.equalsNullSafe("action_receive_push",intent.getAction())) {
                HashMap<String,String> data = new HashMap<String, String>();
                // The push type is logged as the string form of whatever PushType.fromValue
                // returns for getT().
                data.put("push_type","" + PushType.fromValue(pushInfo.getT()));
                AnalyticsManager.getAnalyticsLogger().logEventWithParams("c_push_gotopage_push",data);
            }
            // The extras cannot be null here, since push_info was just read from them, so openPage
            // can call methods on its extra argument directly.
            openPage(pushInfo, isNewPage,intent.getExtras(),true);
        }
    }

    // The first intent (not a new page) marks that the activity was started fresh.
    private void markFromSplash(boolean isNewPage){
        if(!isNewPage){
            fromSplash = Boolean.TRUE;
        }
    }

    // Opens the page that the push type points to.
    private void openPage(PushInfo pushInfo, boolean isNewPage,Bundle extra,boolean comingFromPush) {
        // True only when the Intent carries extra_new_page, which handleIntent adds for
        // onNewIntent deliveries. It chooses between FragmentUtils.startFragmentActivityFromView,
        // which opens the fragment in a separate activity, and showFragmentWithArguments, which
        // replaces this activity's content.
        boolean isNewTask = extra.getBoolean("extra_new_page");
        // Shared arguments for targets that need nothing beyond suppressing the open animation;
        // cases that need more data build their own Bundle.
        Bundle args = new Bundle();
        args.putBoolean("noAnimation",true);
        // Must run before the switch, because many cases call finish(), which reads fromSplash.
        markFromSplash(isNewPage);
        // getT() is mapped to a PushType, and any type without a case of its own falls through to
        // default.
        switch(PushType.fromValue(pushInfo.getT())) {
            case Message:
                if(isNewTask) {
                    FragmentUtils.startFragmentActivityFromView(GotoPageFragmentActivity.this, MessageFragment.class, args, null);
                }
                else {
                    showFragmentWithArguments(new MessageFragment(), null);
                }
                break;
            case Chat:
                // Cleared first because each branch below either opens a chat thread or starts the
                // chat tab, so finish() must not also start the match tab.
                pushBackHome = Boolean.FALSE;
                // Before choosing a screen, the chat cache is deleted and ChatFragment is flagged
                // to refresh when the inbox is unread; a full sync is then started.
                ChatFragment.deleteCacheFile();
                if(Variables.isInboxUnread()){
                    ChatFragment.setIsNeedRefresh(true);
                }
                StartupService.startFullSync(AppContext.getContext());
                // Tried in order: first a thread with the user that SessionListController reports
                // as on chat, shown here or in a new activity. Second, on a new task only, a
                // thread with getI(). Otherwise the chat tab opens. Example: getI() "x", no chat
                // user and isNewTask false give the chat tab.
                if(!TextUtils.isEmpty(SessionListController.getInstance().getOnChatUser())){
                    Bundle arguments = new Bundle();
                    arguments.putString("argument_send_to_user_id",SessionListController.getInstance().getOnChatUser());
                    if(isNewTask) {
                        FragmentUtils.startFragmentActivityFromView(GotoPageFragmentActivity.this, MessageThreadFragment.class, arguments, null);
                    }
                    else {
                        showFragmentWithArguments(new MessageThreadFragment(), arguments);
                    }
                    break;
                }
                else if(!TextUtils.isEmpty(pushInfo.getI()) && isNewTask){
                    Bundle arguments = new Bundle();
                    arguments.putString("argument_send_to_user_id",pushInfo.getI());
                    FragmentUtils.startFragmentActivityFromView(GotoPageFragmentActivity.this, MessageThreadFragment.class, arguments, null);
                    break;
                }
                else {
                    // The tab lives in MainTabActivity, so this activity finishes because it has
                    // nothing left to show.
                    MainTabActivity.startChatTab(this);
                    finish();
                    break;
                }
            case Footprint:
                if(isNewTask) {
                    FragmentUtils.startFragmentActivityFromView(GotoPageFragmentActivity.this, FootprintFragment.class, args, null);
                }
                else {
                    showFragmentWithArguments(new FootprintFragment(), args);
                }
                break;
            case AvatarUpload:
                if(isNewTask) {
                    FragmentUtils.startFragmentActivityFromView(GotoPageFragmentActivity.this, GuideUploadImageFragment.class, null, null);
                }else {
                    showFragmentWithArguments(new GuideUploadImageFragment(), null);
                }
                break;
            case PhotoStreamUpload:
                // The image picker is its own activity, so this one finishes without sending the
                // user home again.
                pushBackHome = Boolean.FALSE;
                MultipleImagePickActivity.launch(this);
                finish();
                break;
            case Profile:
                // An empty getI(), or one equal to the signed-in uid, opens the profile tab and
                // finishes; any other value opens JiemoUserFragment with it as user_id. Example:
                // getI() "42" with uid "42" goes to the tab.
                if(TextUtils.isEmpty(pushInfo.getI())) {
                    pushBackHome = Boolean.FALSE;
                    MainTabActivity.startProfileTab(this);
                    finish();
                    break;
                }
                String postUid = pushInfo.getI();
                String targetUid = AuthHelper.getInstance().getUserUid();
                if (StringUtils.equalsNullSafe(postUid,targetUid)) {
                    pushBackHome = Boolean.FALSE;
                    MainTabActivity.startProfileTab(this);
                    finish();
                }
                else{
                    Bundle params = new Bundle();
                    params.putString("user_id", pushInfo.getI());
                    params.putBoolean("noAnimation",true);
                    if(isNewTask) {
                        FragmentUtils.startFragmentActivityFromView(GotoPageFragmentActivity.this, JiemoUserFragment.class, params, null);
                    }else {
                        showFragmentWithArguments(new JiemoUserFragment(), params);
                    }
                }
                break;
            case EditProfileInfo:
                args.putBoolean("noAnimation",true);
                if (isNewTask) {
                    FragmentUtils.startFragmentActivityFromView(GotoPageFragmentActivity.this, ProfileEditInfoFragment.class, args, null);
                } else {
                    showFragmentWithArguments(new ProfileEditInfoFragment(), args);
                }
                break;
            case Contact:
                // Clears the new-recommend flag before the list opens; params also set the
                // soft-input-mode argument key.
                FriendStickyListFragment.clearNewRecommendFlag();
                Bundle params = new Bundle();
                params.putBoolean("arguments_key_window_softinputmode", true);
                params.putBoolean("noAnimation", true);
                if(isNewTask) {
                    FragmentUtils.startFragmentActivityFromView(GotoPageFragmentActivity.this, FriendStickyListFragment.class, params, null);
                }
                else {
                    showFragmentWithArguments(new FriendStickyListFragment(), params);
                }
                break;
            case WebPage:
                if(TextUtils.isEmpty(pushInfo.getI()))
                    finish();
                // The web page is always shown in this activity, whatever isNewTask is, with
                // getI() passed as web_url.
                Bundle b = new Bundle();
                b.putString("web_url", pushInfo.getI());
                b.putBoolean("noAnimation",true);
                showFragmentWithArguments(new CommonWebViewFragment(), b);
                break;
            case Recommend:
                // getI() and getS() are parsed as integers into the recommend and friend-request
                // values. An empty one is skipped, and an unparsable one such as "abc" is only
                // printed, leaving that value unchanged. Example: getI() "3" sets recommend to 3.
                if(!TextUtils.isEmpty(pushInfo.getI()))
                {
                    try {
                        Variables.setRecommend(Integer.valueOf(pushInfo.getI()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if(!TextUtils.isEmpty(pushInfo.getS())) {
                    try {
                        Variables.setFriendRequest(Integer.valueOf(pushInfo.getS()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if(isNewTask) {
                    FragmentUtils.startFragmentActivityFromView(GotoPageFragmentActivity.this, RecommendUserListFragment.class, null, null);
                }
                else {
                    showFragmentWithArguments(new RecommendUserListFragment(), null);
                }
                break;
            case MakeFriends:
                // Does the same chat preparation as Chat, except for the sync, and always goes to
                // the chat tab.
                pushBackHome = Boolean.FALSE;
                ChatFragment.deleteCacheFile();
                if(Variables.isInboxUnread()){
                    ChatFragment.setIsNeedRefresh(true);
                }
                MainTabActivity.startChatTab(this);
                finish();
                break;
            case FriendBiFav:
                // An empty getI() finishes at once. Otherwise an active chat user gets a thread
                // shown in this activity whatever isNewTask is; with no such user the chat tab is
                // started and this activity is not finished.
                if(TextUtils.isEmpty(pushInfo.getI())) {
                    finish();
                    break;
                }
                if (!TextUtils.isEmpty(SessionListController.getInstance().getOnChatUser())) {
                    Bundle arguments = new Bundle();
                    arguments.putString("argument_send_to_user_id", SessionListController.getInstance().getOnChatUser());
                    showFragmentWithArguments(new MessageThreadFragment(), arguments);
                    break;
                }
                MainTabActivity.startChatTab(this);
                break;
            case MatchFriend:
                // Checked before pushBackHome is cleared, so when offline the toast shows and
                // finish() can still start the match tab if its other conditions hold.
                if(!NetworkUtil.checkConnection()) {
                    Toaster.show(AppContext.getContext(), R.string.network_error_message);
                    finish();
                    break;
                }
                pushBackHome = Boolean.FALSE;
                // For a signed-in user and a non-empty getI(), removes the per-user tip-dot
                // preference, whose key is the prefix followed by the uid.
                if (!TextUtils.isEmpty(pushInfo.getI()) && AuthHelper.getInstance().isLogined()) {
                    Preferences.get(AppContext.getContext()).removeBoolean("profile_favedcount_tipdot" + AuthHelper.getInstance().getUserUid());
                }
                if (isNewTask) {
                    FragmentUtils.startFragmentActivityFromView(GotoPageFragmentActivity.this, MatchLoadingFragment.class, null, null);
                } else {
                    showFragmentWithArguments(new MatchLoadingFragment(), args);
                }
                break;
            case EditIdentification:
                // The identification, club, senior-school, signature and birthday cases differ
                // only in the ProfileEditType value. Each opens ProfileEditFragment with that
                // value, the soft-input-mode key and noAnimation.
                Bundle bundle = new Bundle();
                bundle.putInt("argument_profile_edit_type", ProfileEditType.JiemoAccount.getValue());
                bundle.putBoolean("arguments_key_window_softinputmode", true);
                bundle.putBoolean("noAnimation",true);
                if (isNewTask) {
                    FragmentUtils.startFragmentActivityFromView(GotoPageFragmentActivity.this, ProfileEditFragment.class, bundle, null);
                } else {
                    showFragmentWithArguments(new ProfileEditFragment(), bundle);
                }
                break;
            case EditClub:
                Bundle editClubBundle = new Bundle();
                editClubBundle.putInt("argument_profile_edit_type", ProfileEditType.Club.getValue());
                editClubBundle.putBoolean("arguments_key_window_softinputmode", true);
                editClubBundle.putBoolean("noAnimation",true);
                if (isNewTask) {
                    FragmentUtils.startFragmentActivityFromView(GotoPageFragmentActivity.this, ProfileEditFragment.class, editClubBundle, null);
                } else {
                    showFragmentWithArguments(new ProfileEditFragment(), editClubBundle);
                }
                break;
            case EditHomtown:
                // Hometown editing uses its own fragment with just the shared args.
                if (isNewTask) {
                    FragmentUtils.startFragmentActivityFromView(GotoPageFragmentActivity.this, ProfileEditHomeFragment.class, args, null);
                } else {
                    showFragmentWithArguments(new ProfileEditHomeFragment(), args);
                }
                break;
            case EditSeniorSchool:
                Bundle bun = new Bundle();
                bun.putInt("argument_profile_edit_type", ProfileEditType.SeniorSchoolInfo.getValue());
                bun.putBoolean("arguments_key_window_softinputmode", true);
                bun.putBoolean("noAnimation",true);
                if (isNewTask) {
                    FragmentUtils.startFragmentActivityFromView(GotoPageFragmentActivity.this, ProfileEditFragment.class, bun, null);
                } else {
                    showFragmentWithArguments(new ProfileEditFragment(), bun);
                }
                break;
            case EditSignature:
                Bundle arg = new Bundle();
                arg.putInt("argument_profile_edit_type", ProfileEditType.PersonalSignal.getValue());
                arg.putBoolean("arguments_key_window_softinputmode", true);
                arg.putBoolean("noAnimation",true);
                if (isNewTask) {
                    FragmentUtils.startFragmentActivityFromView(GotoPageFragmentActivity.this, ProfileEditFragment.class, arg, null);
                } else {
                    showFragmentWithArguments(new ProfileEditFragment(), arg);
                }
                break;
            case EditBirthday:
                Bundle argument = new Bundle();
                argument.putInt("argument_profile_edit_type", ProfileEditType.Birthday.getValue());
                argument.putBoolean("arguments_key_window_softinputmode", true);
                argument.putBoolean("noAnimation",true);
                if (isNewTask) {
                    FragmentUtils.startFragmentActivityFromView(GotoPageFragmentActivity.this, ProfileEditFragment.class, argument, null);
                } else {
                    showFragmentWithArguments(new ProfileEditFragment(), argument);
                }
                break;
            case MatchFriendSettings:
                // The settings, add-friend, greet and apply-superstar cases carry only the shared
                // args and differ only in the fragment they open.
                if (isNewTask) {
                    FragmentUtils.startFragmentActivityFromView(GotoPageFragmentActivity.this, InterestListSettingFragment.class, args, null);
                } else {
                    showFragmentWithArguments(new InterestListSettingFragment(), args);
                }
                break;
            case AddFriend:
                if (isNewTask) {
                    FragmentUtils.startFragmentActivityFromView(GotoPageFragmentActivity.this, MultiShareFragment.class, args, null);
                } else {
                    showFragmentWithArguments(new MultiShareFragment(), args);
                }
                break;
            case Explore:
                pushBackHome = Boolean.FALSE;
                // A non-empty getI() is forwarded to the waterfall tab as push_schoolId; an empty
                // one sends the tab an empty bundle.
                String i = pushInfo.getI();
                Bundle bundle1 = new Bundle();
                if(!TextUtils.isEmpty(i)) {
                    bundle1.putString("push_schoolId",i);
                }
                MainTabActivity.startWaterfallTab(this,bundle1);
                finish();
                break;
            case SearchInterest:
                String world = pushInfo.getI();
                // With an empty getI() the interest guide opens. Otherwise the search page opens
                // with getI() as key_world and from_push set.
                if(TextUtils.isEmpty(world)){
                    if(isNewTask) {
                        FragmentUtils.startFragmentActivityFromView(GotoPageFragmentActivity.this, AddInterestGuideFragment.class, args, null);
                    }
                    else {
                        showFragmentWithArguments(new AddInterestGuideFragment(), args);
                    }
                }
                else{
                    Bundle argument1 = new Bundle();
                    argument1.putBoolean("noAnimation",true);
                    argument1.putString("key_world",world);
                    argument1. putBoolean("from_push",true);
                    if(isNewTask) {
                        FragmentUtils.startFragmentActivityFromView(GotoPageFragmentActivity.this, SearchInterestFragment.class, argument1, null);
                    }
                    else {
                        showFragmentWithArguments(new SearchInterestFragment(), argument1);
                    }
                }
                break;
            case Share:
                String query = pushInfo.getI() ;
                // getI() is parsed as a query string. Routing needs both title and desc, while
                // image and url are passed on as found.
                Map<String, String> pvs = PushInfoUtils.parseQuery(query);
                Log.error(logTag,"gotoPage pvs="+pvs);
                // An empty map or a missing title or desc ends the activity without showing
                // anything.
                if (CollectionUtils.isEmpty(pvs)
                        || !pvs.containsKey("title")
                        || !pvs.containsKey("desc")) {
                    finish();
                    break;
                }
                String title = pvs.get("title");
                String desc = pvs.get("desc");
                String imageUrl = pvs.get("image");
                String itemUrl = pvs.get("url");
                // The platform value is trimmed and parsed, and 63 is used when it is not an
                // integer. Example: " 5 " gives 5 and "x" gives 63.
                if(pvs.containsKey("platform")){
                    String platformId = pvs.get("platform");
                    int platfrom ;
                    try {
                        platfrom = Integer.parseInt(platformId.trim());
                    } catch (Exception e){
                        e.printStackTrace();
                        platfrom = 63;
                    }
                    // buildShareArguments starts from args, and noAnimation is then set on its
                    // result. A new task opens the share page through startTranslucentFragment
                    // rather than a separate fragment activity.
                    Bundle bundle2 = ShareFragment.buildShareArguments(args, title, desc, itemUrl, imageUrl, platfrom);
                    bundle2.putBoolean("noAnimation",true);
                    Log.error(logTag,"gotoPage bundle=" + bundle2);
                    if(isNewTask) {
                        FragmentUtils.startTranslucentFragment(this,new ShareFragment(), bundle2);
                    }else {
                        showFragmentWithArguments(new ShareFragment(), bundle2);
                    }
                }else {
                    // With no platform key the default 63 is used, and the page opens exactly as
                    // in the branch above.
                    int platfrom = 63;
                    Bundle bundle2 = ShareFragment.buildShareArguments(args, title, desc, itemUrl, imageUrl, platfrom);
                    bundle2.putBoolean("noAnimation",true);
                    Log.error(logTag,"gotoPage bundle=" + bundle2);
                    if(isNewTask) {
                        FragmentUtils.startTranslucentFragment(this,new ShareFragment(), bundle2);
                    }else {
                        showFragmentWithArguments(new ShareFragment(), bundle2);
                    }
                }
                break;
            case Greet:
                if (isNewTask) {
                    FragmentUtils.startFragmentActivityFromView(GotoPageFragmentActivity.this, RecommendUserListFragment.class, args, null);
                }
                else {
                    showFragmentWithArguments(new RecommendUserListFragment(), args);
                }
                break;
            case ApplySuperstar:
                if (isNewTask) {
                    FragmentUtils.startFragmentActivityFromView(GotoPageFragmentActivity.this, ApplySuperStarFragment.class, args, null);
                }
                else {
                    showFragmentWithArguments(new ApplySuperStarFragment(), args);
                }
                break;
            case Post:
                String postId = pushInfo.getI();
                // With an empty getI() nothing is opened, and this activity is left as it is.
                if(TextUtils.isEmpty(postId))
                    break;
                Bundle bundle2 = new Bundle();
                // getI() is passed under PostDetailFragment.EXTRA_POST_ID.
                bundle2.putString(PostDetailFragment.EXTRA_POST_ID,postId);
                if(isNewTask) {
                    FragmentUtils.startFragmentActivityFromView(GotoPageFragmentActivity.this, PostDetailFragment.class, bundle2, null);
                }
                else {
                    showFragmentWithArguments(new PostDetailFragment(), bundle2);
                }
                break;
            case UploadLocalImage:
                Bundle bundle3 = new Bundle();
                // Copies the callback URL, maximum count and more-count URL from the incoming
                // extras. As with any Bundle, absent strings come through as null and an absent
                // count as 0. extra_from_local is true here and false in the network-image case.
                bundle3.putBoolean("extra_from_local", true);
                bundle3.putString("extra_callback_url", extra.getString("extra_callback_url"));
                bundle3.putInt("ARGUMENT_MAX_COUNT", extra.getInt("ARGUMENT_MAX_COUNT"));
                bundle3.putString("extra_more_count_url", extra.getString("extra_more_count_url"));
                if(isNewTask) {
                    // pushBackHome is cleared only when the picker opens in its own activity.
                    pushBackHome = Boolean.FALSE;
                    FragmentUtils.startFragmentActivityFromView(GotoPageFragmentActivity.this, SelectPrintPhotoFragment.class, bundle3, null);
                }
                else {
                    showFragmentWithArguments(new SelectPrintPhotoFragment(), bundle3);
                }
                break;
            case UploadNetworkImage:
                Bundle bundle4 = new Bundle();
                bundle4.putBoolean("extra_from_local",false);
                bundle4.putInt("ARGUMENT_MAX_COUNT",extra.getInt("ARGUMENT_MAX_COUNT"));
                bundle4.putString("extra_callback_url",extra.getString("extra_callback_url"));
                bundle4.putString("extra_more_count_url",extra.getString("extra_more_count_url"));
                if(isNewTask) {
                    pushBackHome = Boolean.FALSE;
                    FragmentUtils.startFragmentActivityFromView(GotoPageFragmentActivity.this, SelectPrintPhotoFragment.class, bundle4, null);
                }
                else {
                    showFragmentWithArguments(new SelectPrintPhotoFragment(), bundle4);
                }
                break;
            case SeeContacts:
                Bundle arguments = new Bundle();
                // The four See cases open the same list and differ only in argument_from_title: 0
                // for contacts, 1 for university, 2 for senior school and 3 for hometown.
                arguments. putInt("argument_from_title",0);
                if(isNewTask) {
                    FragmentUtils.startFragmentActivityFromView(GotoPageFragmentActivity.this, CheckRecommendUserListFragment.class, arguments, null);
                }
                else {
                    showFragmentWithArguments(new CheckRecommendUserListFragment(), arguments);
                }
                break;
            case SeeUniversity:
                Bundle arguments1 = new Bundle();
                arguments1. putInt("argument_from_title",1);
                if(isNewTask) {
                    FragmentUtils.startFragmentActivityFromView(GotoPageFragmentActivity.this, CheckRecommendUserListFragment.class, arguments1, null);
                }
                else {
                    showFragmentWithArguments(new CheckRecommendUserListFragment(), arguments1);
                }
                break;
            case SeeSeniorSchool:
                Bundle arguments2 = new Bundle();
                arguments2. putInt("argument_from_title",2);
                if(isNewTask) {
                    FragmentUtils.startFragmentActivityFromView(GotoPageFragmentActivity.this, CheckRecommendUserListFragment.class, arguments2, null);
                }
                else {
                    showFragmentWithArguments(new CheckRecommendUserListFragment(), arguments2);
                }
                break;
            case SeeHometown:
                Bundle arguments3 = new Bundle();
                arguments3. putInt("argument_from_title",3);
                if(isNewTask) {
                    FragmentUtils.startFragmentActivityFromView(GotoPageFragmentActivity.this, CheckRecommendUserListFragment.class, arguments3, null);
                }
                else {
                    showFragmentWithArguments(new CheckRecommendUserListFragment(), arguments3);
                }
                break;
            default:
                // Any other push type falls back to the match tab with the shared args, then
                // finishes without a second home launch.
                pushBackHome = Boolean.FALSE;
                MainTabActivity.startMatchTab(this,args);
                finish();
                break;
        }
    }

    @Override
    public void finish(){
        // super.finish() runs first, and the fade and the optional home launch follow it, so the
        // transition applies to this activity's exit.
        super.finish();
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
        // Go back to the main screen when it is not running yet.
        if(pushBackHome && fromSplash && !MainTabActivity.alive){
            // Example: push_back_home true, the first Intent routed through onCreate and
            // MainTabActivity not alive together start the match tab with from_splash true.
            Bundle arguments = new Bundle();
            arguments.putBoolean("from_splash",true);
            MainTabActivity.startMatchTab(this, arguments);
        }
    }
}
