/*
 * Lets the user report another user: onCreate reads a report type and a user id from the fragment
 * arguments, and the report button in the view posts both to "report/user". On success a toast is
 * shown and the host activity finishes. A response error is shown through ResponseMessage and the
 * screen stays open.
 */
package com.brinoto.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.api.HttpMethod;
import com.brinoto.api.request.SimpleRequest;
import com.brinoto.fragment.base.JiemoFragment;
import com.brinoto.model.Meta;
import com.brinoto.utils.ResponseMessage;
import com.brinoto.utils.Toaster;

/**
 * 举报视图
 * 
 */
public class UploadChatsFragment extends JiemoFragment{
    /**
     * Argument key for the report type; callers put the value in the fragment's Bundle under this
     * key.
     */
    public static String reportTypeArgument = "argument_report_user";
    public static String userIdArgument = "argument_user_id";
    
    /**
     * Both fields stay null when the fragment has no arguments, and then the report button does
     * nothing.
     */
    String reportType;
    String userId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if(bundle != null){
            reportType = bundle.getString(reportTypeArgument);
            userId = bundle.getString(userIdArgument);
        }
    }

    private TextView reportView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent the root's layout params from the XML are not applied. The returned
        // view is this inflated layout, not what super returns.
        View view = inflater.inflate(R.layout.frag_report_user_layout, null);
        reportView = (TextView)view.findViewById(R.id.report_btn);
        // super.onCreateView still runs, but its return value is dropped.
        super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    @Override
    public ActionBarConfigurer getActionBarConfigurer() {
        return new StandardActionBar(this) {
            @Override
            public String getTitle() {
                return getString(R.string.report_string);
            }

            @Override
            public boolean isActionBarVisible() {
                return true;
            }
        };
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        
        reportView.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Both values must be non-empty. If either is missing, the tap is ignored without
                // any message.
                if(!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(reportType)){
                    SimpleRequest mSimpleRequest = new SimpleRequest(getActivity(), getLoaderManager(), new AbstractApiCallbacks<Meta>() {

                        @Override
                        protected void onSuccessResult(Meta meta) {
                            Toaster.show(AppContext.getContext(), R.string.report_success);
                            // Closing the activity ends the report flow once the server accepts
                            // it.
                            getActivity().finish();
                        }

                        @Override
                        protected void onResponse(ApiResponse<Meta> response) {
                            ResponseMessage.showResponseError(AppContext.getContext(), response);
                        }
                    }) {

                        @Override
                        protected String getPath() {
                            return "report/user";
                        }

                        @Override
                        public HttpMethod getMethod() {
                            return HttpMethod.POST;
                        }
                        
                    };
                    // Sent as the "user" and "type" parameters. They must be put before load() so
                    // the request carries them.
                    mSimpleRequest.getParams().put("user", userId);
                    mSimpleRequest.getParams().put("type", reportType);
                    mSimpleRequest.load();
                }
            }
        });
    }

}
