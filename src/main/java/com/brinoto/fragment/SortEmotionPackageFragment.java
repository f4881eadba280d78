/*
 * Shows the user's locally stored emotion packages in a drag-sortable list and lets the user
 * remove packages or reorder them, sending each change to the server before it is written to
 * EmotionStore. The current mode is held in the action bar's text button: its text is compared
 * with string resources to pick the adapter row type, turn dragging on or off, and decide what
 * back and a tap do. The same string is saved through Variables so a rebuilt action bar can
 * restore the mode. The adapter reads and writes the fragment's packages list directly, so drops,
 * removals and store broadcasts all edit one shared list. Each request shows a loading dialog
 * tagged with TAG, and pressing back on that dialog cancels the pending request on a new thread.
 */
package com.brinoto.fragment;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.Variables;
import com.brinoto.api.request.SimpleRequest;
import com.brinoto.fragment.base.JiemoFragment;
import com.brinoto.listener.OnBackListener;
import com.brinoto.listener.OnEmotionItemClickListener;
import com.brinoto.listener.OnRemoveButtonClickListener;
import com.brinoto.model.EmotionPackage;
import com.brinoto.service.EmotionStore;
import com.brinoto.utils.FragmentUtils;
import com.brinoto.utils.Log;
import com.brinoto.utils.StringUtils;
import com.brinoto.widget.EmotionDownloadButton;
import com.brinoto.widget.dragsort.DragSortListView;

import java.util.ArrayList;
import java.util.List;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.LoaderManager;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import com.brinoto.adapter.AbstractAdapter;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.api.HttpMethod;
import com.brinoto.fragment.base.JiemoFragment.StandardActionBar;
import com.brinoto.model.ImageSize;
import com.brinoto.model.Meta;
import com.brinoto.utils.CollectionUtils;
import com.brinoto.utils.LoadingDialogFragment;
import com.brinoto.utils.ResponseMessage;
import com.brinoto.utils.Toaster;
import com.brinoto.widget.ActionbarButton;
import com.brinoto.widget.JiemoDialogBuilder;
import com.brinoto.widget.JiemoImageView;

public class SortEmotionPackageFragment extends JiemoFragment implements OnBackListener,OnEmotionItemClickListener,OnRemoveButtonClickListener{
    static final String TAG = SortEmotionPackageFragment.class.getSimpleName();
    TextView hintText;
    DragSortListView listView;
    TextView actionText;
    /**
     * The list the adapter displays and edits; drag drops, removals and the store receiver all
     * change this one list.
     */
    List<EmotionPackage> packages = new ArrayList<EmotionPackage>();
    SortEmotionPackageAdapter adapter;
    /**
     * Kept so the loading dialogs' back handlers can cancel the request in flight; each new
     * request replaces the previous reference.
     */
    SimpleRequest resortRequest,removeRequest;
    /**
     * The store's list as last loaded, used to throw away unsaved drag edits by refilling packages
     * from it.
     */
    List<EmotionPackage> localPackages;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.f_sort_emotion_package,null);
        findViews(v);
        // Must run after findViews, because it configures listView.
        initList();

        return v;
    }

    private void initList(){
        localPackages = EmotionStore.getInstance().getLocalPackages();
        // packages is its own ArrayList, so drags reorder it while localPackages keeps the stored
        // order.
        packages.addAll(localPackages);
        listView.setDropListener(dropListener);
        listView.setAdapter(getAdapter());
        // Dragging starts enabled here, but createRightView may turn it off again according to the
        // saved mode.
        listView.setDragEnabled(true);
    }

    private void findViews(View v){
        listView = (DragSortListView)v.findViewById(R.id.list);
        hintText = (TextView)v.findViewById(R.id.hint_text);
    }


    private BroadcastReceiver receiver = new StoreChangeReceiver(this);

    @Override
    public void onResume() {
        super.onResume();
        // Registered only between onResume and onPause, so broadcasts sent while paused do not
        // refresh the list.
        IntentFilter filter = new IntentFilter();
        filter.addAction("emotion_notify");
        LocalBroadcastManager.getInstance(AppContext.getContext()).registerReceiver(receiver,filter);
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(AppContext.getContext()).unregisterReceiver(receiver);
    }

    public SortEmotionPackageAdapter getAdapter(){
        // 2 while sorting (drag arrows shown), otherwise 1 (remove buttons shown)
        int type = 1;
        // While actionText is still null, before createRightView assigns it, the type stays 1.
        // With the text equal to the sort string the result is 2; with the finish string or any
        // other text it is 1.
        if(actionText != null && (!StringUtils.equalsNullSafe((CharSequence) actionText.getText().toString(), (CharSequence) getString(R.string.finish))) && StringUtils.equalsNullSafe((CharSequence) actionText.getText().toString(), (CharSequence) getString(R.string.sort)))
            type = 2;
        // The adapter is built once and reused, but setType runs on every call, so each getAdapter
        // call re-syncs the row type with the button text.
        if(adapter == null){
            adapter = new SortEmotionPackageAdapter(this,getActivity(),this,this);
        }
        adapter.setType(type);
        return adapter;
    }
    @Override
    public ActionBarConfigurer getActionBarConfigurer() {
        return new SortActionBar(this);
    }

    /**
     * The button text is set before getAdapter is called, so the recomputed type is 1 (remove
     * buttons) when the list redraws. The mode saved in Variables lets a recreated action bar
     * restore it.
     */
    final void showDoneMode() {
        actionText.setText(getString(R.string.finish));
        hintText.setText(getString(R.string.hint_pull_to_top));
        Variables.setSortOrDone(getString(R.string.finish));
        getAdapter().notifyDataSetChanged();
        listView.setDragEnabled(false);
    }

    /**
     * Mirror of showDoneMode: setting the sort text first makes getAdapter switch to type 2 (drag
     * arrows), and dragging is enabled.
     */
    final void showSortMode() {
        actionText.setText(getString(R.string.sort));
        hintText.setText(getString(R.string.hint_move_to_sort));
        Variables.setSortOrDone(getString(R.string.sort));
        getAdapter().notifyDataSetChanged();
        listView.setDragEnabled(true);
    }

    /**
     * Joins package ids with commas in the adapter's current order, so the result reflects the
     * user's drags.
     */
    private String buildIdsString(){
        int count = getAdapter().getCount();
        StringBuilder sb = new StringBuilder();
        for(int i=0;i<count;i++){
            if(!android.text.TextUtils.isEmpty(getAdapter().getList().get(i).getId()))
                sb.append(getAdapter().getList().get(i).getId());
            // A separator follows every row except the last, even when that row's id was skipped,
            // so ids A, empty, C give "A,,C"; an empty list gives "".
            if(i!=(count-1))
                sb.append(",");
        }
        return sb.toString();
    }

    final void requestResort(){
        final String ids = buildIdsString();
        // The ids are captured now, so later drags do not change this request's body.
        resortRequest = new ResortRequest(this,AppContext.getContext(),getLoaderManager(),
                new ResortCallbacks(this),ids);
        resortRequest.load();
    }

    /**
     * Called only after the resort request succeeds, so the store takes the new order only once
     * the server has accepted it.
     */
    final void saveLocalSort(){
        EmotionStore.getInstance().updateLocalPackages(getAdapter().getList());
        Log.debug(TAG,"-changeLocalSort---------"+getAdapter().getList().size());
    }

    final void showResortLoading(){
        // Shown through handler. Show and dismiss both use TAG, so either dismiss helper closes
        // whichever loading dialog is open.
        handler.post(new ShowResortLoadingRunnable(this));
    }

    final void dismissResortLoading(){
        handler.post(new HideResortLoadingRunnable(this));
    }

    private DragSortListView.DropListener dropListener = new PackageDropListener(this);

    @Override
    public boolean isInterceptBack() {
        boolean intercept = false;
        // In done mode, back closes the activity and returns false; in sort mode it is consumed;
        // any other text returns false without action.
        if (StringUtils.equalsNullSafe((CharSequence) actionText.getText().toString(), (CharSequence) getString(R.string.finish))) {
            getActivity().finish();
        } else if (StringUtils.equalsNullSafe((CharSequence) actionText.getText().toString(), (CharSequence) getString(R.string.sort))) {
            // Discards unsaved drag order by refilling from localPackages, then returns to done
            // mode without contacting the server.
            packages.clear();
            packages.addAll(localPackages);
            showDoneMode();
            intercept = true;
        }
        return intercept;
    }

    private void requestRemove(final EmotionPackage emotionPackage,final int position) {
        removeRequest = new RemoveRequest(this,AppContext.getContext(),getLoaderManager(),
                new RemoveCallbacks(this,position,emotionPackage),emotionPackage);
        removeRequest.load();
    }

    final void showRemoveLoading() {
        handler.post(new ShowRemoveLoadingRunnable(this));
    }

    final void dismissRemoveLoading() {
        handler.post(new HideRemoveLoadingRunnable(this));
    }

    @Override
    public void onRemoveClick(View view, EmotionPackage emotionPackage, int position) {
         // A null view is ignored, so no remove request is sent for it.
         if(null != view){
             requestRemove(emotionPackage,position);
         }
    }

    @Override
    public void onEmotionDownloadClick(View view, EmotionPackage emotionPackage, int position, EmotionDownloadButton downloadButton) {
        // Opens the package detail screen only in done mode; row taps while sorting do nothing.
        if(StringUtils.equalsNullSafe((CharSequence) actionText.getText().toString(), (CharSequence) getString(R.string.finish))){
            if(emotionPackage != null){
                Bundle data = new Bundle();
                data.putSerializable("emotion_package",emotionPackage);
                FragmentUtils.startFragmentActivityFromView(getActivity(),EmotionPackageDetailFragment.class,data,null);
            }
        }
    }

private static final class StoreChangeReceiver extends BroadcastReceiver {
  final SortEmotionPackageFragment fragment;

  StoreChangeReceiver(SortEmotionPackageFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onReceive(Context context, Intent intent)
  {
    // Reloads from the store and replaces both lists, which also discards any unsaved drag order.
    this.fragment.localPackages = EmotionStore.getInstance().getLocalPackages();
    this.fragment.packages.clear();
    this.fragment.packages.addAll(this.fragment.localPackages);
    this.fragment.getAdapter().notifyDataSetChanged();
    Log.debug(SortEmotionPackageFragment.TAG, "-----------onReceive-------" + this.fragment.packages.size());
  }
}

private static final class ShowRemoveLoadingRunnable implements Runnable {
    final SortEmotionPackageFragment fragment;
    ShowRemoveLoadingRunnable(SortEmotionPackageFragment fragment) { this.fragment = fragment; }

    @Override
    public void run()
    {
         // Back on this dialog is routed to RemoveLoadingBackListener, which cancels
         // removeRequest.
         LoadingDialogFragment.newInstanceFromResIdDefault(R.string.process_request).setLoadingBackListener(new RemoveLoadingBackListener(this))
                 .showByTag(this.fragment.getFragmentManager(),SortEmotionPackageFragment.TAG);
    }

private static final class RemoveLoadingBackListener
  implements LoadingDialogFragment.LoadingBackListener
{
  final ShowRemoveLoadingRunnable parent;

  RemoveLoadingBackListener(ShowRemoveLoadingRunnable parent)
  {
    this.parent = parent;
  }

  @Override
  public void onLoadingBack()
  {
    // Cancels on a separate thread rather than on the thread that delivered the back press.
    new Thread(new CancelRemoveRunnable(this)).start();
  }

private static final class CancelRemoveRunnable
  implements Runnable
{
  final RemoveLoadingBackListener parent;

  CancelRemoveRunnable(RemoveLoadingBackListener parent)
  {
    this.parent = parent;
  }

  @Override
  public void run()
  {
    // Reads the fragment's current removeRequest when it runs, so a request started after the
    // dialog appeared is the one cancelled.
    if (this.parent.parent.fragment.removeRequest != null)
      this.parent.parent.fragment.removeRequest.cancel();
  }
}
}
}

private static final class HideRemoveLoadingRunnable implements Runnable {
  final SortEmotionPackageFragment fragment;

  HideRemoveLoadingRunnable(SortEmotionPackageFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void run() {
    // Dismisses by TAG, the same tag that both loading dialogs use.
    LoadingDialogFragment.dismissByTag(this.fragment.getFragmentManager(), SortEmotionPackageFragment.TAG);
  }
}

private static final class PackageDropListener implements DragSortListView.DropListener {
    final SortEmotionPackageFragment fragment;
    PackageDropListener(SortEmotionPackageFragment fragment) { this.fragment = fragment; }

    @Override
    public void drop(int from, int to)
    {
        // Moves the dragged item: for [A,B,C,D], drop(0,2) removes A to give [B,C,D], then inserts
        // it at 2 to give [B,C,A,D].
        if (from != to) {
            EmotionPackage item = fragment.adapter.getPackage(from);
            // removeAt and insertAt each call notifyDataSetChanged, so one drop redraws the list
            // twice.
            fragment.adapter.removeAt(from);
            fragment.adapter.insertAt(item,to);
        }
    }
}

private static final class SortActionBar extends JiemoFragment.StandardActionBar {
    final SortEmotionPackageFragment fragment;
    SortActionBar(SortEmotionPackageFragment fragment) { super(fragment);
    this.fragment = fragment;
    }

    @Override
    public String getTitle() { return this.fragment.getString(R.string.emotion_package); }

    @Override
    public View createRightView(LayoutInflater inflater, ViewGroup viewGroup) {
        // Assigns fragment.actionText, which getAdapter and every mode check read; hintText and
        // listView must already be set by findViews.
        View v = inflater.inflate(R.layout.a_button_text, viewGroup);
        this.fragment.actionText = ((TextView)v.findViewById(R.id.text));
        // An empty saved mode defaults to done mode and stores it, so later rebuilds take the
        // finish branch.
        if (TextUtils.isEmpty(Variables.getSortOrDone())) {
            Variables.setSortOrDone(this.fragment.getString(R.string.finish));
            fragment.actionText.setText(this.fragment.getString(R.string.finish));
            fragment.hintText.setText(this.fragment.getString(R.string.hint_pull_to_top));
            fragment.listView.setDragEnabled(false);
        } else if (StringUtils.equalsNullSafe(Variables.getSortOrDone(), this.fragment.getString(R.string.finish))) {
            fragment.actionText.setText(this.fragment.getString(R.string.finish));
            fragment.hintText.setText(this.fragment.getString(R.string.hint_pull_to_top));
            fragment.listView.setDragEnabled(false);
        } else if (StringUtils.equalsNullSafe(Variables.getSortOrDone(), this.fragment.getString(R.string.sort))) {
            fragment.actionText.setText(this.fragment.getString(R.string.sort));
            fragment.hintText.setText(this.fragment.getString(R.string.hint_move_to_sort));
            fragment.listView.setDragEnabled(true);
        }
        // The button text is now set, so this getAdapter call picks the matching row type before
        // the redraw.
        fragment.getAdapter().notifyDataSetChanged();
        fragment.actionText.setOnClickListener(new ModeClickListener(this));
        return v; }

    @Override
    public View createLeftView(LayoutInflater inflater, ViewGroup viewGroup) {
        View v = inflater.inflate(R.layout.a_button_back, viewGroup);
        ActionbarButton button = (ActionbarButton)v.findViewById(R.id.text);
        button.setLeftIcon(R.drawable.back);
        v.setOnClickListener(new BackClickListener(this));
        return v;
    }

private static final class BackClickListener implements View.OnClickListener
{
  final SortActionBar parent;

  BackClickListener(SortActionBar parent)
  {
    this.parent = parent;
  }

  @Override
  public void onClick(View view)
  {
    // The close text closes the activity; the sort text drops unsaved drags and returns to done
    // mode; any other text leaves the screen unchanged.
    if (StringUtils.equalsNullSafe(this.parent.fragment.actionText.getText().toString(), this.parent.fragment.getString(R.string.emotion_package_close)))
    {
      this.parent.fragment.getActivity().finish();
    }
    else
    {
      if (!StringUtils.equalsNullSafe(this.parent.fragment.actionText.getText().toString(), this.parent.fragment.getString(R.string.sort)))
        return;
      this.parent.fragment.packages.clear();
      this.parent.fragment.packages.addAll(this.parent.fragment.localPackages);
      this.parent.fragment.showDoneMode();
    }
  }
}

private static final class ModeClickListener implements View.OnClickListener
{
  final SortActionBar parent;

  ModeClickListener(SortActionBar parent)
  {
    this.parent = parent;
  }

  @Override
  public void onClick(View view)
  {
    // The close text enters sort mode when the store has packages; the sort text returns to done
    // mode and posts the new order.
    if (StringUtils.equalsNullSafe(this.parent.fragment.actionText.getText(), this.parent.fragment.getString(R.string.emotion_package_close)))
    {
      // Checks the store's list, not the displayed one, before allowing sort mode.
      if (CollectionUtils.isEmpty(EmotionStore.getInstance().getLocalPackages()))
        new JiemoDialogBuilder(this.parent.fragment.getActivity()).setMessage(this.parent.fragment.getString(R.string.match_friend_page)).setPositiveButton(R.string.ok, null).show().show();
      else
        this.parent.fragment.showSortMode();
    }
    else if (StringUtils.equalsNullSafe(this.parent.fragment.actionText.getText(), this.parent.fragment.getString(R.string.sort)))
    {
      // showDoneMode leaves the order of packages unchanged, so requestResort still sends the
      // dragged order; the store is updated only if the request succeeds.
      this.parent.fragment.showDoneMode();
      this.parent.fragment.requestResort();
    }
  }
}
}

/**
 * Drives the resort request's dialog and, on success, commits the adapter's order to the store.
 */
private static final class ResortCallbacks extends AbstractApiCallbacks<Meta> {
  final SortEmotionPackageFragment fragment;

  ResortCallbacks(SortEmotionPackageFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onLoadStart() {
    super.onLoadStart();
    this.fragment.showResortLoading();
  }

  @Override
  protected void onSuccessResult(Meta meta)
  {
    // Raises the same flag that a successful remove raises.
    Variables.addFlag(65536);
    this.fragment.saveLocalSort();
    Toaster.show(AppContext.getContext(), this.fragment.getString(R.string.fine));
    // Done mode is already showing from the click handler; this call reapplies it after the save.
    this.fragment.showDoneMode();
  }

  @Override
  protected void onResponse(ApiResponse<Meta> response)
  {
    super.onResponse(response);
    // Errors are shown through ResponseMessage after the base handling.
    ResponseMessage.showResponseError(AppContext.getContext(), response);
  }

  @Override
  public void onLoadEnd()
  {
    super.onLoadEnd();
    // The dialog is hidden at load end whatever the result.
    this.fragment.dismissResortLoading();
  }
}

private static final class ResortRequest extends SimpleRequest {
  final SortEmotionPackageFragment fragment;
  final String ids;

  ResortRequest(SortEmotionPackageFragment fragment, Context context, LoaderManager loaderManager, AbstractApiCallbacks callbacks, String ids) {
    super(context, loaderManager, callbacks);
    this.fragment = fragment;
    this.ids = ids;
  }

  @Override
  public HttpMethod getMethod() {
    return HttpMethod.POST;
  }

  @Override
  protected String getPath() {
    return "emotion/user/packages/resort";
  }

  @Override
  public void load() {
    // With an empty ids string the request is sent without a packages parameter.
    if (!TextUtils.isEmpty(this.ids)) {
      getParams().put("packages", this.ids);
    }
    super.load();
  }
}

private static final class ShowResortLoadingRunnable implements Runnable {
  final SortEmotionPackageFragment fragment;

  ShowResortLoadingRunnable(SortEmotionPackageFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void run() {
    // Back on this dialog is routed to ResortLoadingBackListener, which cancels resortRequest.
    LoadingDialogFragment.newInstanceFromResIdDefault(R.string.sended_friend_request).setLoadingBackListener(new ResortLoadingBackListener(this))
        .showByTag(this.fragment.getFragmentManager(), SortEmotionPackageFragment.TAG);
  }

private static final class ResortLoadingBackListener
  implements LoadingDialogFragment.LoadingBackListener
{
  final ShowResortLoadingRunnable parent;

  ResortLoadingBackListener(ShowResortLoadingRunnable parent)
  {
    this.parent = parent;
  }

  @Override
  public void onLoadingBack()
  {
    new Thread(new CancelResortRunnable(this)).start();
  }

private static final class CancelResortRunnable
  implements Runnable
{
  final ResortLoadingBackListener parent;

  CancelResortRunnable(ResortLoadingBackListener parent)
  {
    this.parent = parent;
  }

  @Override
  public void run()
  {
    // Reads the fragment's current resortRequest when it runs, on the new thread.
    if (this.parent.parent.fragment.resortRequest != null)
      this.parent.parent.fragment.resortRequest.cancel();
  }
}
}
}

private static final class HideResortLoadingRunnable implements Runnable {
  final SortEmotionPackageFragment fragment;

  HideResortLoadingRunnable(SortEmotionPackageFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void run() {
    LoadingDialogFragment.dismissByTag(this.fragment.getFragmentManager(), SortEmotionPackageFragment.TAG);
  }
}

/**
 * The position and package are captured when the remove button's row was bound.
 */
private static final class RemoveCallbacks extends AbstractApiCallbacks<Meta> {
  final SortEmotionPackageFragment fragment;
  final int position;
  final EmotionPackage emotionPackage;

  RemoveCallbacks(SortEmotionPackageFragment fragment, int position, EmotionPackage emotionPackage) {
    this.fragment = fragment;
    this.position = position;
    this.emotionPackage = emotionPackage;
  }

  @Override
  public void onLoadStart() {
    super.onLoadStart();
    this.fragment.showRemoveLoading();
  }

  @Override
  protected void onSuccessResult(Meta meta)
  {
    // Uses the resort helper, which dismisses by the same TAG and so closes the remove dialog.
    this.fragment.dismissResortLoading();
    // Removes from packages by the captured index, while the store's list below is edited by
    // object through List.remove.
    this.fragment.getAdapter().removeItem(this.position);
    this.fragment.getAdapter().notifyDataSetChanged();
    List<EmotionPackage> localList = EmotionStore.getInstance().getLocalPackages();
    localList.remove(this.emotionPackage);
    EmotionStore.getInstance().addEmotionsOfPackage(this.emotionPackage);
    // The store's list is edited and then written back in full.
    EmotionStore.getInstance().updateLocalPackages(localList);
    Toaster.show(AppContext.getContext(), this.fragment.getString(R.string.update_password));
    Variables.addFlag(65536);
  }

  @Override
  protected void onResponse(ApiResponse<Meta> response)
  {
    super.onResponse(response);
    // Hides the dialog and shows a toast; its order relative to onSuccessResult is set by
    // AbstractApiCallbacks.
    this.fragment.dismissRemoveLoading();
    Toaster.show(AppContext.getContext(), this.fragment.getString(R.string.update_friend_title_desc));
  }
}

private static final class RemoveRequest extends SimpleRequest {
  final SortEmotionPackageFragment fragment;
  final EmotionPackage emotionPackage;

  RemoveRequest(SortEmotionPackageFragment fragment, Context context, LoaderManager loaderManager, AbstractApiCallbacks callbacks, EmotionPackage emotionPackage) {
    super(context, loaderManager, callbacks);
    this.fragment = fragment;
    this.emotionPackage = emotionPackage;
  }

  @Override
  public HttpMethod getMethod() {
    return HttpMethod.POST;
  }

  @Override
  protected String getPath() {
    return "emotion/user/packages/remove";
  }

  @Override
  public void load() {
    // getId is called here, so emotionPackage must be non-null; an empty id sends the request
    // without a packages parameter.
    if (!TextUtils.isEmpty(this.emotionPackage.getId())) {
      getParams().put("packages", this.emotionPackage.getId());
    }
    super.load();
  }
}

/**
 * Holds no rows of its own: every read and write goes to fragment.packages, so setList changes
 * what every other method sees.
 */
public static class SortEmotionPackageAdapter extends AbstractAdapter<EmotionPackage> {
    private Context context;
    final SortEmotionPackageFragment fragment;
    OnRemoveButtonClickListener removeListener;
    OnEmotionItemClickListener clickListener;
    // 1: remove button shown, 2: drag arrow shown
    private int type = 0;

    public SortEmotionPackageAdapter(SortEmotionPackageFragment fragment, Context context, OnRemoveButtonClickListener removeListener, OnEmotionItemClickListener clickListener) {
        this.fragment = fragment;
        this.context = context;
        this.removeListener = removeListener;
        this.clickListener = clickListener;
    }

    @Override
    public void clear() {
        fragment.packages.clear();
    }

    @Override
    public void addAll(List<EmotionPackage> items) {
        fragment.packages.addAll(items);
    }

    @Override
    public Object removeItem(int position) {
        return fragment.packages.remove(position);
    }

    @Override
    public int getCount() {
        // A null or empty list counts as zero rows.
        return CollectionUtils.isEmpty(fragment.packages) ? 0 : fragment.packages.size();
    }

    public EmotionPackage getPackage(int position) {
        return fragment.packages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row index, so ids change whenever rows move.
        return position;
    }

    @Override
    public List<EmotionPackage> getList() {
        return fragment.packages;
    }

    public void setList(List<EmotionPackage> items) {
        fragment.packages = items;
    }

    @Override
    public Object getItem(int position) {
        return getPackage(position);
    }

    public void removeAt(int position) {
        fragment.packages.remove(position);
        notifyDataSetChanged();
    }

    public void insertAt(EmotionPackage emotionPackage, int position) {
        // position may equal the size, which appends.
        fragment.packages.add(position, emotionPackage);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // Reuses the row's view holder when convertView is recycled, so visibilities and listeners
        // from an earlier bind remain unless reset here.
        PackageViewHolder packageViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.item_sort_emotion_package, null);
            packageViewHolder = new PackageViewHolder();
            packageViewHolder.cover = ((JiemoImageView)convertView.findViewById(R.id.cover));
            packageViewHolder.title = ((TextView)convertView.findViewById(R.id.title));
            packageViewHolder.arrow = ((ImageView)convertView.findViewById(R.id.arrow));
            packageViewHolder.downloadButton = ((EmotionDownloadButton)convertView.findViewById(R.id.download_button));
            packageViewHolder.container = ((RelativeLayout)convertView.findViewById(R.id.container));
            convertView.setTag(packageViewHolder);
        }
        else
        {
            packageViewHolder = (PackageViewHolder)convertView.getTag();
        }

        final EmotionPackage emotionPackage = getList().get(position);
        // getAdapter always sets the type to 1 or 2 right after building the adapter, so one of
        // these branches runs.
        if (this.type == 1) {
            packageViewHolder.downloadButton.setVisibility(View.VISIBLE);
            packageViewHolder.arrow.setVisibility(View.GONE);
            // A new listener is attached on each bind, so it carries the row's current position.
            packageViewHolder.downloadButton.setOnClickListener(new RemoveClickListener(this, emotionPackage, position));
        }
        else if (this.type == 2) {
            packageViewHolder.arrow.setVisibility(View.VISIBLE);
            // A recycled row keeps its old remove listener, but the button is hidden in this mode.
            packageViewHolder.downloadButton.setVisibility(View.GONE);
        }
        if (emotionPackage != null) {
            // getCover must be non-null for any non-null package.
            packageViewHolder.cover.setUrl(emotionPackage.getCover().getUrl(ImageSize.Image_200));
            packageViewHolder.title.setText(emotionPackage.getTitle());
        }
        // Row taps pass a null download button to onEmotionDownloadClick.
        packageViewHolder.container.setOnClickListener(new RowClickListener(this, emotionPackage, position));
        return convertView;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

private static final class RemoveClickListener
  implements View.OnClickListener
{
  final SortEmotionPackageAdapter adapter;
  final EmotionPackage emotionPackage;
  final int position;

  RemoveClickListener(SortEmotionPackageAdapter adapter,
      EmotionPackage emotionPackage, int position)
  {
    this.adapter = adapter;
    this.emotionPackage = emotionPackage;
    this.position = position;
  }

  @Override
  public void onClick(View view)
  {
    // Forwards the click only when a remove listener was supplied.
    if (adapter.removeListener != null)
        adapter.removeListener.onRemoveClick(view, emotionPackage, position);
  }
}

private static final class RowClickListener
  implements View.OnClickListener
{
  final SortEmotionPackageAdapter adapter;
  final EmotionPackage emotionPackage;
  final int position;

  RowClickListener(SortEmotionPackageAdapter adapter,
      EmotionPackage emotionPackage, int position)
  {
    this.adapter = adapter;
    this.emotionPackage = emotionPackage;
    this.position = position;
  }

  @Override
  public void onClick(View view)
  {
    // Forwards the click only when an item-click listener was supplied.
    if (adapter.clickListener != null)
        adapter.clickListener.onEmotionDownloadClick(view, emotionPackage, position, null);
  }
}
}
}
