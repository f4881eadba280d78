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
import com.brinoto.widget.dragsort.DragSortListView$DropListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists local emotion packages in two modes held in actionText's label: with the finish label,
 * drag is off, rows show remove buttons and a tap opens detail; with the sort label, drag is on
 * and rows show arrows.
 */
public class SortEmotionPackageFragment extends JiemoFragment implements OnBackListener,OnEmotionItemClickListener,OnRemoveButtonClickListener{
    static final String TAG = SortEmotionPackageFragment.class.getSimpleName();
    TextView hintText;
    DragSortListView listView;
    TextView actionText;
    /**
     * Separate list from localPackages, though it holds the same elements. Drops reorder only this
     * list, which is what lets a back press throw away unsaved drags by copying localPackages in
     * again.
     */
    List<EmotionPackage> packages = new ArrayList<EmotionPackage>();
    SortEmotionPackageFragment$SortEmotionPackageAdapter adapter;
    SimpleRequest resortRequest,removeRequest;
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
        initList();

        return v;
    }

    private void initList(){
        localPackages = EmotionStore.getInstance().getLocalPackages();
        packages.addAll(localPackages);
        listView.setDropListener(dropListener);
        listView.setAdapter(getAdapter());
        listView.setDragEnabled(true);
    }

    private void findViews(View v){
        listView = (DragSortListView)v.findViewById(R.id.list);
        hintText = (TextView)v.findViewById(R.id.hint_text);
    }


    /**
     * Reloads from the store on "emotion_notify". It is registered only between onResume and
     * onPause, so broadcasts sent while paused are never seen.
     */
    private BroadcastReceiver receiver = new SortEmotionPackageFragment$1(this);

    @Override
    public void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter();
        filter.addAction("emotion_notify");
        LocalBroadcastManager.getInstance(AppContext.getContext()).registerReceiver(receiver,filter);
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(AppContext.getContext()).unregisterReceiver(receiver);
    }

    public SortEmotionPackageFragment$SortEmotionPackageAdapter getAdapter(){
        // 2 while sorting (drag arrows shown), otherwise 1 (remove buttons shown)
        int type = 1;
        // actionText stays null until the action bar's right view is created, so any call before
        // that gets type 1. The label is read on every call, so set the label before calling this.
        if(actionText != null && (!StringUtils.equals((CharSequence) actionText.getText().toString(), (CharSequence) getString(R.string.finish))) && StringUtils.equals((CharSequence) actionText.getText().toString(), (CharSequence) getString(R.string.sort)))
            type = 2;
        if(adapter == null){
            adapter = new SortEmotionPackageFragment$SortEmotionPackageAdapter(this,getActivity(),this,this);
        }
        adapter.setType(type);
        return adapter;
    }
    @Override
    public ActionBarConfigurer getActionBarConfigurer() {
        return new SortEmotionPackageFragment$5(this);
    }

    /**
     * The label is set before getAdapter() because getAdapter derives the row type from it.
     * Variables keeps the label so createRightView can restore the same mode when the action bar
     * is rebuilt.
     */
    final void showDoneMode() {
        actionText.setText(getString(R.string.finish));
        hintText.setText(getString(R.string.hint_pull_to_top));
        Variables.setSortOrDone(getString(R.string.finish));
        getAdapter().notifyDataSetChanged();
        listView.setDragEnabled(false);
    }

    /**
     * Same order as showDoneMode: label first, so getAdapter picks type 2 for the redraw.
     */
    final void showSortMode() {
        actionText.setText(getString(R.string.sort));
        hintText.setText(getString(R.string.hint_move_to_sort));
        Variables.setSortOrDone(getString(R.string.sort));
        getAdapter().notifyDataSetChanged();
        listView.setDragEnabled(true);
    }

    /**
     * Joins ids in list order with commas. An empty id still keeps its separator, so ids a, empty,
     * c give "a,,c". An empty list gives "", and the resort request then omits the parameter.
     */
    private String buildIdsString(){
        int count = getAdapter().getCount();
        StringBuilder sb = new StringBuilder();
        for(int i=0;i<count;i++){
            if(!android.text.TextUtils.isEmpty(getAdapter().getList().get(i).getId()))
                sb.append(getAdapter().getList().get(i).getId());
            if(i!=(count-1))
                sb.append(",");
        }
        return sb.toString();
    }

    final void requestResort(){
        // The order is captured here, so drags after this point do not change what is sent.
        final String ids = buildIdsString();
        resortRequest = new SortEmotionPackageFragment$7(this,AppContext.getContext(),getLoaderManager(),
                new SortEmotionPackageFragment$6(this),ids);
        resortRequest.perform();
    }

    /**
     * Writes the on-screen order to the store. It is called only from the resort success callback.
     */
    final void saveLocalSort(){
        EmotionStore.getInstance().updateLocalPackages(getAdapter().getList());
        Log.debug(TAG,"-changeLocalSort---------"+getAdapter().getList().size());
    }

    /**
     * Both loading dialogs use TAG, so either dismiss method closes whichever one is showing.
     */
    final void showResortLoading(){
        handler.post(new SortEmotionPackageFragment$8(this));
    }

    final void dismissResortLoading(){
        handler.post(new SortEmotionPackageFragment$9(this));
    }

    private DragSortListView$DropListener dropListener = new SortEmotionPackageFragment$4(this);

    /**
     * Requires actionText to be set. In sort mode, back reloads packages from localPackages, which
     * drops unsaved drags, switches to done mode and returns true. In done mode it finishes the
     * activity itself and returns false. Any other label does nothing.
     */
    @Override
    public boolean isInterceptBack() {
        boolean intercept = false;
        if (StringUtils.equals((CharSequence) actionText.getText().toString(), (CharSequence) getString(R.string.finish))) {
            getActivity().finish();
        } else if (StringUtils.equals((CharSequence) actionText.getText().toString(), (CharSequence) getString(R.string.sort))) {
            packages.clear();
            packages.addAll(localPackages);
            showDoneMode();
            intercept = true;
        }
        return intercept;
    }

    private void requestRemove(final EmotionPackage emotionPackage,final int position) {
        removeRequest = new SortEmotionPackageFragment$11(this,AppContext.getContext(),getLoaderManager(),
                new SortEmotionPackageFragment$10(this,position,emotionPackage),emotionPackage);
        removeRequest.perform();
    }

    final void showRemoveLoading() {
        handler.post(new SortEmotionPackageFragment$2(this));
    }

    final void dismissRemoveLoading() {
        handler.post(new SortEmotionPackageFragment$3(this));
    }

    /**
     * A null view is ignored, so only real button taps send the remove request.
     */
    @Override
    public void onRemoveClick(View view, EmotionPackage emotionPackage, int position) {
         if(null != view){
             requestRemove(emotionPackage,position);
         }
    }

    /**
     * Opens detail only in done mode. In sort mode taps do nothing, and so do null packages.
     */
    @Override
    public void onEmotionDownloadClick(View view, EmotionPackage emotionPackage, int position, EmotionDownloadButton downloadButton) {
        if(StringUtils.equals((CharSequence) actionText.getText().toString(), (CharSequence) getString(R.string.finish))){
            if(emotionPackage != null){
                Bundle data = new Bundle();
                data.putSerializable("emotion_package",emotionPackage);
                FragmentUtils.startFragment(getActivity(),EmotionPackageDetailFragment.class,data,null);
            }
        }
    }

}
