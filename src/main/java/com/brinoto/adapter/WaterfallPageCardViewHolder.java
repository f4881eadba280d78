/*
 * Binds a dismissible promo card in the waterfall, either a campus-star school card or a generic
 * page card taken from a position-keyed map. Both bind methods fill the summary, title, content
 * and action texts. They also wire the close button to remove the row and wire the card itself to
 * open a destination, logging a "Discover_ad" event on every card click. The school card opens a
 * web page whose host depends on the local-network check. The page card starts an activity
 * carrying its goto-page data and uses the adapter's shared clicked flag so that only the first
 * click starts it.
 */
package com.brinoto.adapter;

import android.annotation.TargetApi;
import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.activity.GotoPageFragmentActivity;
import com.brinoto.analytics.AnalyticsManager;
import com.brinoto.api.ApiUrlHelper;
import com.brinoto.fragment.CommonWebViewFragment;
import com.brinoto.model.PageCardInfo;
import com.brinoto.model.SchoolInfo;
import com.brinoto.utils.FragmentUtils;
import com.brinoto.utils.Utils;

import java.util.Map;

class WaterfallPageCardViewHolder extends RecyclerView.ViewHolder {

    final WaterfallAdapter adapter;
    private final View closeButton;
    private final TextView actionButton;
    private final TextView summaryView;
    private TextView titleView;
    private TextView contentView;

    public WaterfallPageCardViewHolder(WaterfallAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        summaryView = (TextView) view.findViewById(R.id.vote_summary);
        closeButton = view.findViewById(R.id.button_close);
        actionButton = (TextView) view.findViewById(R.id.button_enter);
        titleView = (TextView)view.findViewById(R.id.text_title);
        contentView = (TextView)view.findViewById(R.id.vote_content);
    }

    /**
     * With a null info nothing is bound, and the view keeps its earlier texts and listeners. The
     * adapter parameter serves the close button, while the card click uses the field adapter's
     * context.
     */
    public void bindSchool(final SchoolInfo info, final WaterfallAdapter adapter, final int position) {
        if (info != null) {
            summaryView.setText(AppContext.getContext().getString(R.string.campus_star));
            titleView.setText("#"+info.getName());
            contentView.setText(AppContext.getContext().getString(R.string.campus_star_desc));
            actionButton.setText(AppContext.getContext().getString(R.string.enter));
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissItem(adapter,position,v);
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Picks the test or production host with ApiUrlHelper.isLocalNet and appends
                    // the school id raw after the already percent-encoded prefix.
                    String url = "";
                    if (ApiUrlHelper.isLocalNet()){
                        url = "http%3A%2F%2Ftest-host.example%2Fsuperstar%2Fhome%2F"+info.getId();
                    }else{
                        url = "http%3A%2F%2Fprod-host.example%2Fsuperstar%2Fhome%2F"+info.getId();
                    }

                    // The web fragment receives the address under "web_url" and the screen title
                    // under "title". The start is tied to the clicked view v.
                    Bundle bundle = new Bundle();
                    bundle.putString("web_url", url);
                    bundle.putString("title",AppContext.getContext().getString(R.string.campus_star));
                    FragmentUtils.startFragmentActivityFromView(WaterfallPageCardViewHolder.this.adapter.context, CommonWebViewFragment.class, bundle, v);
                    AnalyticsManager.getAnalyticsLogger().logEvent("Discover_ad");
                }
            });
        }
    }

    /**
     * Clears showSuperstar on the field adapter before sending the removal notice. It then marks
     * every row from position onward as changed, so later rows rebind and their click handlers
     * capture their new positions. superstarEnabled is cleared last.
     */
    private void dismissItem(WaterfallAdapter adapter,int position,View v){
        this.adapter.showSuperstar = false;
        adapter.notifyItemRemoved(position);
        adapter.notifyItemRangeChanged(position, adapter.getItemCount());
        this.adapter.superstarEnabled = false;
    }


    /**
     * Looks the card up by adapter position; when the map has no entry for that position, nothing
     * is bound.
     */
    public void bindPageCard(final Map<Integer, PageCardInfo> map, final int position, final WaterfallAdapter adapter) {
        final PageCardInfo info = map.get(position);
        if (info != null) {
            titleView.setText(info.getTitle());
            contentView.setText(info.getContent());
            summaryView.setText(info.getSummary());
            actionButton.setText(info.getButtonText());
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The range-changed notice makes later rows rebind, so the positions captured
                    // in their handlers shift to match after this row leaves. The key is then
                    // removed from both the passed map and the adapter's map, and the position is
                    // recorded as excluded.
                    adapter.notifyItemRemoved(position);
                    adapter.notifyItemRangeChanged(position, adapter.getItemCount());
                    map.remove(position);
                    adapter.getPageCardInfoMap().remove(position);
                    adapter.excludedPositions.add(position);
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                @Override
                public void onClick(View v) {
                    // The shared flag is set before the activity starts and is not cleared here,
                    // so repeated taps start at most one activity while it stays true. The
                    // analytics event below is still logged on every tap.
                    if (!WaterfallPageCardViewHolder.this.adapter.clicked) {
                        WaterfallPageCardViewHolder.this.adapter.clicked = true;
                        Intent intent = new Intent(WaterfallPageCardViewHolder.this.adapter.context, GotoPageFragmentActivity.class);
                        // The start goes through AppContext.getContext(), and Android requires
                        // FLAG_ACTIVITY_NEW_TASK whenever that context is not an activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.putExtra("push_info", info.getGotoPage());
                        intent.putExtra("push_back_home", Boolean.TRUE);
                        // The scale-up animation grows from the tapped card's own bounds, (0,0) to
                        // its width and height, and needs Jelly Bean or later, hence the TargetApi
                        // mark and the version check. Otherwise the activity starts without
                        // options.
                        if (v != null && Utils.hasJellyBean()) {
                            ActivityOptions options = ActivityOptions.makeScaleUpAnimation(v, 0, 0, v.getWidth(), v.getHeight());
                            intent.putExtra("use_activity_animation",true);
                            AppContext.getContext().startActivity(intent,options.toBundle());
                        } else {
                            AppContext.getContext().startActivity(intent);
                        }
                    }
                    AnalyticsManager.getAnalyticsLogger().logEvent("Discover_ad");
                }
            });
        }
    }

}
