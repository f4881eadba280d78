/*
 * Shows the user's collected emojis in a four-column grid filled from the EmotionStore singleton,
 * and lets the user pick several of them and delete them. The action bar's text button acts as the
 * mode flag: its label is either "clearup" (normal mode) or "cancel" (edit mode), and a copy is
 * kept in Variables. Emoji clicks, back handling and the button itself all read that label. In
 * edit mode, taps add emojis to selectedList; confirming delete posts their ids to the server, and
 * only on success are they removed from the store and the grid rebuilt. A refresh flag in
 * Variables makes onResume reload the grid from the store.
 */
package com.brinoto.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.Variables;
import com.brinoto.adapter.CollectionsOfEmojiAdapter;
import com.brinoto.adapter.RecyclerViewAdapter;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.api.HttpMethod;
import com.brinoto.api.request.AbstractRequest;
import com.brinoto.api.request.SimpleRequest;
import com.brinoto.fragment.base.BaseRecyclerViewFragment;
import com.brinoto.fragment.base.JiemoFragment;
import com.brinoto.listener.OnBackListener;
import com.brinoto.listener.OnCollectionEmojiClickListener;
import com.brinoto.model.BaseResponse;
import com.brinoto.model.Meta;
import com.brinoto.service.EmotionStore;
import com.brinoto.utils.CollectionUtils;
import com.brinoto.utils.FragmentUtils;
import com.brinoto.utils.Log;
import com.brinoto.utils.LoadingDialogFragment;
import com.brinoto.utils.StringUtils;
import com.brinoto.utils.Toaster;
import com.brinoto.widget.ActionbarButton;
import com.brinoto.widget.DividerGridItemDecoration;
import com.brinoto.widget.JiemoDialogBuilder;
import com.brinoto.widget.JiemoImageView;
import com.brinoto.widget.emojicon.Emojicon;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for the delete and insert buttons, the back interceptor for its host,
 * and the adapter's emoji-click listener, so the mode and selection state stay in this one object.
 */
public class CollectionsOfEmojiFragment extends BaseRecyclerViewFragment<Emojicon, BaseResponse<Emojicon>> implements View.OnClickListener, OnBackListener, OnCollectionEmojiClickListener {

    static final String logTag = CollectionsOfEmojiFragment.class.getSimpleName();
    TextView actionButton;
    TextView deleteButton;
    private CollectionsOfEmojiAdapter adapter;
    private TextView itemCountText;
    private TextView insertButton;
    JiemoImageView emptyImage;
    /**
     * Emojis toggled on in edit mode, kept in tap order; that order sets the order of ids sent to
     * the server. Emptied by clearSelection.
     */
    private List<Emojicon> selectedList = new ArrayList<>();
    /**
     * Filled only by getSaveList and never cleared here, so repeated calls append to it again.
     */
    private List<Emojicon> remainingList = new ArrayList<>();


    @Override
    protected RecyclerViewAdapter getAdapter() {
        // Returns the lazily built adapter, so the base class and this fragment work on the same
        // instance.
        return getCollectionsAdapter();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The grid is filled from local storage rather than through createRequest, so
        // pull-to-refresh is turned off.
        getRecyclerViewRefreshListView().setPullToRefreshEnabled(false);
        getCollectionsAdapter().addAll(EmotionStore.getInstance().getCollections());
    }


    @Override
    protected void onViewInflated(@NonNull View view) {
        super.onViewInflated(view);
        itemCountText = (TextView) view.findViewById(R.id.text_item_count);
        deleteButton = (TextView) view.findViewById(R.id.btn_delete);
        insertButton = (TextView) view.findViewById(R.id.btn_insert);
        emptyImage = (JiemoImageView)view.findViewById(R.id.isolated_islander);
        // Both buttons go to this fragment's onClick, which dispatches on the view id.
        insertButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        getRecyclerView().addItemDecoration(new DividerGridItemDecoration(getActivity(), R.drawable.bg_divider_grid));
    }

    @Override
    public void onResume() {
        super.onResume();
        // When the flag is set, the grid is rebuilt from the store and the flag is reset, so later
        // resumes skip the reload.
        if (Variables.isCollectEmojiRefresh()) {
            Log.debug(logTag, "-------onResume-----refresh_emojiList");
            getCollectionsAdapter().clear();
            getCollectionsAdapter().addAll(EmotionStore.getInstance().getCollections());
            getCollectionsAdapter().notifyDataSetChanged();
            Variables.setCollectEmojiRefresh(false);
        }
        // Checked on every resume, so the empty-state image follows the current item count.
        emptyImage.setVisibility(getCollectionsAdapter().getItemCount()>0?View.GONE:View.VISIBLE);
    }

    private GridLayoutManager layoutManager;

    /**
     * 表情集使用四列的网格布局
     */
    @Override
    public RecyclerView.LayoutManager getLayoutManger() {
        // Created once and cached, so repeated calls return the same manager.
        if(layoutManager==null){
            layoutManager =  new GridLayoutManager(getActivity(),4, GridLayoutManager.VERTICAL,false);
        }
        return layoutManager;
    }
    @Override
    public ActionBarConfigurer getActionBarConfigurer() {
        return new JiemoFragment.StandardActionBar(this) {

            @Override
            public String getTitle() {
                return getString(R.string.collection_of_emoji);
            }

            @Override
            public View createLeftView(LayoutInflater inflater, ViewGroup container) {
                View view = inflater.inflate(R.layout.actionbar_button, container);
                ActionbarButton backButton = (ActionbarButton)view.findViewById(R.id.actionbar_button);
                backButton.setLeftIcon(R.drawable.icn_back);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // In edit mode, the first back press only leaves edit mode; the activity
                        // finishes only when isInterceptBack returns false.
                        if(!isInterceptBack()) {
                            getActivity().finish();
                        }
                    }
                });

                return view;
            }

            @Override
            public View createRightView(LayoutInflater inflater, ViewGroup container) {
                View view = inflater.inflate(R.layout.actionbar_text_button, container);
                actionButton = (TextView) view.findViewById(R.id.actionbar_button);
                // An empty stored label means no mode is recorded, so the label defaults to
                // "clearup". Otherwise the stored label is restored, for example "cancel" when the
                // action bar is rebuilt during edit mode.
                if (TextUtils.isEmpty(Variables.getClearupOrCancle())) {
                    Variables.setClearupOrCancle(getString(R.string.clearup));
                    actionButton.setText(getString(R.string.clearup));
                } else {
                    actionButton.setText(Variables.getClearupOrCancle());
                }

                actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The visible label is compared with the localized strings. "clearup"
                        // enters edit mode, "cancel" clears the selection and returns to normal
                        // mode, and any other text is ignored.
                        if(StringUtils.equalsNullSafe(actionButton.getText(), getString(R.string.clearup))){
                            showEditActionBar();
                        }else if(StringUtils.equalsNullSafe(actionButton.getText(),getString(R.string.cancel))){
                            clearSelection();
                            showNormalActionBar();
                        } // else do nothing
                    }
                });


                return view;
            }

        };
    }

    /**
     * Does not clear selection flags itself; callers call clearSelection first when emojis may
     * still be selected.
     */
    final void showNormalActionBar() {
        actionButton.setText(getString(R.string.clearup));
        Variables.setClearupOrCancle(getString(R.string.clearup));
        insertButton.setVisibility(View.VISIBLE);
        itemCountText.setVisibility(View.GONE);
        deleteButton.setTextColor(getResources().getColor(R.color.gray_C5C5C5));
        deleteButton.setVisibility(View.GONE);
    }

    final void showEditActionBar() {
        actionButton.setText(getString(R.string.cancel));
        Variables.setClearupOrCancle(getString(R.string.cancel));
        insertButton.setVisibility(View.GONE);
        // The count text shows the total number of emojis in the grid, not how many are selected.
        itemCountText.setText(getString(R.string.collection_emoji_size,getCollectionsAdapter().getItemCount()));
        // Grey marks that nothing is selected yet when edit mode opens.
        deleteButton.setTextColor(getResources().getColor(R.color.gray_C5C5C5));
        itemCountText.setVisibility(View.VISIBLE);
        deleteButton.setText(getString(R.string.delete));
        deleteButton.setVisibility(View.VISIBLE);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_collections_of_emoji;
    }

    @Override
    protected AbstractRequest<BaseResponse<Emojicon>> createRequest(AbstractApiCallbacks<BaseResponse<Emojicon>> callbacks) {
        return null;
    }

    @Override
    public String getCacheFilename() {
        return null;
    }

    protected CollectionsOfEmojiAdapter getCollectionsAdapter(){
        if(adapter==null){
            // Passes this fragment as the emoji-click listener, so adapter taps come back to
            // onEmojiClick.
            adapter = new CollectionsOfEmojiAdapter(getActivity(),this);
        }
        return adapter;
    }

    @Override
    public void onEmojiClick(int position, final Emojicon emojicon, final ImageView ivShadow, final View ivSelected) {

        // In normal mode, taps on emojis change nothing.
        if(StringUtils.equalsNullSafe(actionButton.getText(),getString(R.string.clearup))){
            //无操作
            return;
        }

        // The flag is read before it is flipped. Example: tapping an unselected emoji adds it,
        // sets it selected and makes size 1; the delete button then shows the count in blue and
        // both overlays appear.
        if(!emojicon.isSelected()){
            selectedList.add(emojicon);
        } else{
            selectedList.remove(emojicon);
        }

        emojicon.setSelected(!emojicon.isSelected());
        updateSelectedCount(selectedList.size());
        ivSelected.setVisibility(emojicon.isSelected()?View.VISIBLE:View.GONE);
        ivShadow.setVisibility(!emojicon.isSelected()?View.GONE:View.VISIBLE);

    }

    /**
     * The null checks allow calls before the views are found. A size above zero shows the count in
     * blue; zero shows plain "delete" in grey.
     */
    private void updateSelectedCount(int size) {
        if(itemCountText!=null) {
            itemCountText.setText(getString(R.string.collection_emoji_size,getCollectionsAdapter().getItemCount()));
        }
        if(deleteButton!=null){
            if(size>0) {
                deleteButton.setText(getString(R.string.delete_emoji_size,size));
                deleteButton.setTextColor(getResources().getColor(R.color.blue_61BEF4));
            }else{
                deleteButton.setText(getString(R.string.delete));
                deleteButton.setTextColor(getResources().getColor(R.color.gray_C5C5C5));
            }
        }
    }

    /**
     * Removes the selected emojis in place from the store's own list, then appends what is left to
     * remainingList. With no selection, or when nothing was removed, remainingList is returned
     * unchanged.
     */
    public List<Emojicon> getSaveList(){
        if(!CollectionUtils.isEmpty(selectedList)){
            if(EmotionStore.getInstance().getCollections().removeAll(selectedList)){
                remainingList.addAll(EmotionStore.getInstance().getCollections());
            }
        }
        return remainingList;
    }
    /**
     * Removes the selection from the store's list, deletes their files, writes the list back and
     * saves. The files call gets a new list, so clearing selectedList afterwards, as
     * onSuccessResult does, leaves that list intact.
     */
    public void removeSelectedFromStore(){
        List<Emojicon> list = EmotionStore.getInstance().getCollections();
        list.removeAll(selectedList);
        EmotionStore.getInstance().deleteEmotionFiles(new ArrayList<>(selectedList));
        EmotionStore.getInstance().updateCollections(list);
        EmotionStore.getInstance().saveCurrentState();
    }

    @Override
    public boolean isInterceptBack() {
        boolean cancelled = false;
        if(StringUtils.equalsNullSafe(actionButton.getText(),getString(R.string.cancel))) {
            Variables.setClearupOrCancle("");
            actionButton.setText(getString(R.string.clearup));
            insertButton.setVisibility(View.VISIBLE);
            itemCountText.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);
            clearSelection();
            cancelled = true;
        }
        return cancelled;
    }


    /**
     * Resets the flag on every adapter item, not only on the listed ones, then redraws everything
     * so no overlay stays visible.
     */
    public void clearSelection(){
        List<Emojicon> list = getCollectionsAdapter().getList();
        for(Emojicon emojicon:list){
            emojicon.setSelected(false);
        }
        selectedList.clear();
        getCollectionsAdapter().notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if(v == null)
            return;
        switch (v.getId()){
            case R.id.btn_delete:
                // With nothing selected, delete does nothing and no dialog appears.
                if(!CollectionUtils.isEmpty(selectedList)){
                    new JiemoDialogBuilder(getActivity())
                            .setMessage(R.string.confirm_delete)
                            .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    removeSelectedEmojis();
                                }
                            }).setNegativeButton(R.string.cancel, null).show().show();
                }
                break;
            case R.id.btn_insert:
                // Opens the insert screen in its own activity; onResume reloads the grid
                // afterwards if the refresh flag was set.
                FragmentUtils.startFragmentActivityFromView(getActivity(), InsertEmojiFragment.class, null, null);
                break;
            default:
                break;

        }
    }

    /**
     * Kept in a field so the loading dialog's back listener can cancel it.
     */
    SimpleRequest removeRequest;
    public void removeSelectedEmojis(){
        removeRequest = new SimpleRequest(AppContext.getContext(),getLoaderManager(),new AbstractApiCallbacks<Meta>() {
            @Override
            public void onLoadStart() {
                super.onLoadStart();
                // The loading dialog is shown as soon as the request starts.
                showLoadingDialog();
            }

            @Override
            protected void onResponse(ApiResponse<Meta> response) {
                // This override shows the delete-failed toast, closes the dialog and turns delete
                // back to blue, so the same selection can be sent again.
                super.onResponse(response);
                deleteButton.setTextColor(getResources().getColor(R.color.blue_61BEF4));
                dismissLoadingDialog();
                Toaster.show(AppContext.getContext(),getString(R.string.delete_failed));
            }

            @Override
            protected void onSuccessResult(Meta meta) {
                // Order matters: the store is updated first, then the adapter is refilled from it,
                // then the flags are cleared on the new items, and finally the count and mode are
                // reset.
                dismissLoadingDialog();
                deleteButton.setTextColor(getResources().getColor(R.color.gray_C5C5C5));
                removeSelectedFromStore();
                getCollectionsAdapter().clear();
                getCollectionsAdapter().addAll(EmotionStore.getInstance().getCollections());
                clearSelection();
                updateSelectedCount(0);
                if(getCollectionsAdapter().getItemCount()==0){
                    emptyImage.setVisibility(View.VISIBLE);
                }
                Toaster.show(AppContext.getContext(), getString(R.string.delete_successed));
                showNormalActionBar();
            }
        }) {
            @Override
            public HttpMethod getMethod() {
                return HttpMethod.POST;
            }

            @Override
            protected String getPath() {
                // Endpoint path for the request; the selected ids go in the "emotions" parameter.
                return "emotion/user/collect/remove";
            }

            @Override
            public void load() {
                Log.debug(logTag,"--------------getEmotionIDs--------"+getSelectedIds());
                // The parameter is added only when at least one id exists. For example, ids "7"
                // and "9" give emotions=7,9.
                if(!TextUtils.isEmpty(getSelectedIds())) {
                    getParams().put("emotions", getSelectedIds());
                }
               // The base load sends the request, so the parameter must be in place before this
               // call.
               super.load();
            }
        };
        removeRequest.load();
    }

    /**
     * Joins the ids with commas. The separator is added even after an item without an id, so ids
     * "7", none and "9" give "7,,9".
     */
    final String getSelectedIds(){
        StringBuilder ids = new StringBuilder();
        for(int i = 0;i<selectedList.size();i++){
            if(!TextUtils.isEmpty(selectedList.get(i).getId())) {
                ids.append(selectedList.get(i).getId());
            }
            if(i!=selectedList.size()-1){
                ids.append(",");
            }
        }
        return ids.toString();
    }

    final void showLoadingDialog(){
        // Posted through the handler, and tagged with logTag so dismissLoadingDialog can find the
        // dialog.
        handler.post(new Runnable() {
            @Override
            public void run() {

                // A back press on the loading dialog cancels the pending remove request instead of
                // only closing the dialog.
                LoadingDialogFragment.newInstanceFromResIdDefault(R.string.data_loading).setLoadingBackListener(new LoadingDialogFragment.LoadingBackListener() {
                    @Override
                    public void onLoadingBack() {
                        // cancel the pending request off the main thread
                        Thread thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Guards the case where no remove request has been made yet.
                                if(removeRequest!=null) {
                                    removeRequest.cancel();
                                }
                            }
                        });
                        thread.start();

                    }
                })
                        .showByTag(getFragmentManager(), logTag);
            }
        });

    }
    final void dismissLoadingDialog(){
        handler.post(new Runnable() {
            @Override
            public void run() {

                // Finds the dialog by the same tag used in showLoadingDialog.
                LoadingDialogFragment.dismissByTag(getFragmentManager(), logTag);
            }
        });

    }
}
