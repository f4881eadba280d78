/*
 * Fills the title, content, summary and button text from the PageCardInfo stored in a map under
 * this item's position. Tapping the card layout removes the card: the adapter is notified, the key
 * is dropped from both maps and the position is recorded in excludedIndexes. Tapping elsewhere on
 * the item opens GotoPageFragmentActivity for the card's target page behind the adapter's shared
 * clicked flag, and logs an analytics event.
 */
package com.brinoto.adapter;

import android.os.Build;
import android.annotation.TargetApi;
import android.app.ActivityOptions;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.activity.GotoPageFragmentActivity;
import com.brinoto.analytics.AnalyticsManager;
import com.brinoto.model.PageCardInfo;
import com.brinoto.utils.Utils;

import java.util.Map;

class PageCardViewHolder extends RecyclerView.ViewHolder{
    private final TextView summaryView;
    private final View cardView;
    private final TextView buttonView;
    private TextView titleView;
    private TextView contentView;
    final AllSuperStarListAdapter adapter;

    public PageCardViewHolder(AllSuperStarListAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        summaryView = (TextView)itemView.findViewById(R.id.summaryView);
        cardView = itemView.findViewById(R.id.pageCardLayout);
        buttonView = (TextView)itemView.findViewById(R.id.buttonView);
        titleView = (TextView)itemView.findViewById(R.id.titleView);
        contentView = (TextView)itemView.findViewById(R.id.contentView);
    }

    public void bind(final Map<Integer,PageCardInfo> map, final int position, final AllSuperStarListAdapter adapter) {
        // With no entry for this position nothing is set, so a recycled holder keeps its earlier
        // text and listeners.
        final PageCardInfo info = map.get(position);
        if(info !=null){
            titleView.setText(info.getTitle());
            contentView.setText(info.getContent());
            summaryView.setText(info.getSummary());
            buttonView.setText(info.getButtonText());
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the value captured at bind time; the adapter is notified before
                    // the map entries are removed.
                    adapter.notifyItemRemoved(position);
                    adapter.notifyItemRangeChanged(position,adapter.getItemCount());
                    map.remove(position);
                    adapter.getPageCardInfoMap().remove(position);
                    adapter.excludedIndexes.add(position);
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                public void onClick(View v) {
                    // clicked is shared by all holders of the adapter: once it is true, later taps
                    // start nothing, though the event below is still logged on every tap.
                    if(!PageCardViewHolder.this.adapter.clicked){
                        PageCardViewHolder.this.adapter.clicked=true;
                        Intent intent = new Intent(PageCardViewHolder.this.adapter.context, GotoPageFragmentActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.putExtra("push_info", info.getGotoPage());
                        intent.putExtra("push_back_home", Boolean.TRUE);
                        // ActivityOptions scale-up animations need API 16, so older devices or a
                        // null view get a plain start.
                        if(v == null || !Utils.hasJellyBean()){
                            AppContext.getContext().startActivity(intent);
                        }
                        else{
                            // The scale-up grows from the clicked view's own bounds, from origin
                            // (0,0) out to its width and height.
                            ActivityOptions options = ActivityOptions.makeScaleUpAnimation(v,0,0,v.getWidth(),v.getHeight());
                            intent.putExtra("use_activity_animation", true);
                            AppContext.getContext().startActivity(intent,options.toBundle());
                        }

                    }
                    AnalyticsManager.getAnalyticsLogger().logEvent("Discover_ad");
                }
            });
        }
    }
}
