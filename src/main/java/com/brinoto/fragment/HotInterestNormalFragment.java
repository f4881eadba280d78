/*
 * Gets the list through FetchHotInterestListRequest, whose cursor params addCursorParam extends
 * with the category, and returns no cache file name. Rows use the two-line system layout and mark
 * added interests. A tap on an interest not yet added opens a confirm dialog; its positive button
 * sends AddInterestRequest by name and, on success, marks that same item as contained and redraws
 * the list.
 */
package com.brinoto.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.adapter.AbstractAdapter;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.api.request.AbstractRequest;
import com.brinoto.api.request.AddInterestRequest;
import com.brinoto.api.request.FetchHotInterestListRequest;
import com.brinoto.fragment.base.BaseListFragment;
import com.brinoto.model.BaseResponse;
import com.brinoto.model.InterestInfo;
import com.brinoto.model.Meta;
import com.brinoto.utils.ResponseMessage;
import com.brinoto.utils.Toaster;
import com.brinoto.utils.ViewUtils;
import com.brinoto.widget.JiemoDialogBuilder;

/**
 * Hot interests of one category ("extra_hotTag" id, "extra_tagName" title), paged from
 * interest/recommend with the category as "tag". Tapping one not yet mine adds it after a confirm.
 */
public class HotInterestNormalFragment extends BaseListFragment<InterestInfo> {
    private String hotTag;
    private String tagName;
    private AbstractAdapter<InterestInfo> adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both stay null, so the title is null and "tag" is put with a null
        // value.
        if (getArguments() != null) {
            hotTag = getArguments().getString("extra_hotTag");
            tagName = getArguments().getString("extra_tagName");
        }
    }

    @Override
    public String getTitle() {
        return tagName;
    }

    @Override
    public ActionBarConfigurer getActionBarConfigurer() {
        return new StandardActionBar(this);
    }

    @Override
    protected void onViewInflated(View view) {
        // The listener goes on the inner list of the refreshable view, and items are read with
        // getItemAtPosition, so positions that include header rows still map to the right data.
        refreshListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Object item = parent.getItemAtPosition(position);
                // Header or footer rows give items that are not InterestInfo (or null), which the
                // instanceof check skips; interests already added do nothing on tap.
                if (item instanceof InterestInfo && !((InterestInfo) item).isContain()) {
                    confirmAdd((InterestInfo) item);
                }
            }
        });
    }

    @Override
    protected AbstractRequest<BaseResponse<InterestInfo>> createRequest(AbstractApiCallbacks<BaseResponse<InterestInfo>> apiCallbacks) {
        return new FetchHotInterestListRequest(this, ViewUtils.generateId(), apiCallbacks);
    }

    @Override
    public void addCursorParam() {
        super.addCursorParam();
        // The category is put after super, so it rides along with the base cursor params on each
        // request built here.
        request.getParams().put("tag", hotTag);
    }

    @Override
    public String getCacheFilename() {
        return null;
    }

    @Override
    public AbstractAdapter<InterestInfo> getAdapter() {
        // The adapter is built once and reused; confirmAdd's success callback reaches the same
        // instance through getAdapter to redraw.
        if (adapter == null) {
            adapter = new AbstractAdapter<InterestInfo>() {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    // Only a null convertView inflates a new row; both texts are set every time,
                    // so a recycled row never keeps a previous interest's label.
                    if (convertView == null) {
                        convertView = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
                    }
                    InterestInfo info = list.get(position);
                    ((TextView) convertView.findViewById(android.R.id.text1)).setText(info.getName());
                    ((TextView) convertView.findViewById(android.R.id.text2)).setText(info.isContain() ? AppContext.getContext().getString(R.string.added) : "");
                    return convertView;
                }
            };
        }
        return adapter;
    }

    final void confirmAdd(final InterestInfo info) {
        // The negative button has no listener, so cancel just closes the dialog without any
        // request.
        new JiemoDialogBuilder(getActivity())
                .setMessage(R.string.add_interest_dialog)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.interest_edit_dialog_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        new AddInterestRequest(getActivity(), getLoaderManager(), new AbstractApiCallbacks<Meta>() {
                            @Override
                            protected void onSuccessResult(Meta result) {
                                // The item is changed in place; the redraw then shows its added
                                // label, and later taps on it are ignored by the click check.
                                info.setContain(true);
                                getAdapter().notifyDataSetChanged();
                                Toaster.show(AppContext.getContext(), R.string.add_success);
                            }

                            @Override
                            protected void onResponse(ApiResponse<Meta> response) {
                                // On an error response only the message is shown; the item stays
                                // not contained and can be tapped again.
                                ResponseMessage.showResponseError(AppContext.getContext(), response);
                            }
                        }).addInterest(info.getName());
                    }
                }).show().show();
    }
}
