package com.brinoto.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.c.a.b.d_2;
import com.c.a.b.e_2;
import com.c.a.b.f_2;
import com.c.a.b.g_2;
import com.brinoto.R;

/**
 * Horizontal strip of local images. The list is rescanned each time the fragment resumes.
 */
public class MsgOptionImageFragment extends BaseMsgOptionFragment {
    private RecyclerView recyclerView;
    private MsgImageAdapter imageAdapter;
    d_2 displayOptions;
    MsgOptionImageFragment$OnMsgImageFragmentClickListener clickListener;

    View loadingView;

    private ImageView imageView;

    public void setOnMsgImageFragmentClickListener(MsgOptionImageFragment$OnMsgImageFragmentClickListener listener) {
        clickListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        displayOptions = new e_2()
            .a(R.drawable.ic_default_gallery_image)
            .b(R.drawable.error_broken_photo)
            .c(R.drawable.error_broken_photo)
            .a(true)
            .b(true)
            .c(true)
            .a(Bitmap.Config.RGB_565)
            .a();
        f_2.a().a(g_2.a(getActivity()));
    }

    @Override
    protected void initData() {
        super.initData();
        recyclerView = (RecyclerView) contentView.findViewById(R.id.recyclerView);
        loadingView = contentView.findViewById(R.id.view_loading);
        imageView = (ImageView) contentView.findViewById(R.id.image);
        imageView.setOnClickListener(new MsgOptionImageFragment$1(this));
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(getAdapter());
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new scan task runs on every resume, and its result replaces the adapter contents
        // instead of adding to them.
        new MsgOptionImageFragment$2(this, getActivity()).execute(new Long[0]);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_msg_option_image;
    }

    /**
     * Built lazily and visible in the package so the scan task can fill it. The same instance
     * serves every later scan.
     */
    final MsgImageAdapter getAdapter() {
        if (null == imageAdapter) {
            imageAdapter = new MsgImageAdapter(this, getActivity());
        }
        return imageAdapter;
    }
}
