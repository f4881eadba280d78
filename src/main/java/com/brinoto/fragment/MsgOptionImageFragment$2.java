package com.brinoto.fragment;

import android.content.Context;

import com.brinoto.multipleimage.MultipleImageModel;
import com.brinoto.multipleimage.ScanImageAsyncTask;

import java.util.ArrayList;

class MsgOptionImageFragment$2 extends ScanImageAsyncTask {
    final MsgOptionImageFragment fragment;

    MsgOptionImageFragment$2(MsgOptionImageFragment arg1, Context context) {
        super(context);
        fragment = arg1;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        fragment.loadingView.setVisibility(0);
    }

    @Override
    protected void onPostExecute(MultipleImageModel model) {
        // A null model, image list or folder list becomes an empty one, so the adapter never
        // receives null.
        if(null == model) {
            model = new MultipleImageModel();
        }

        if(null == model.getMultipleImage()) {
            model.setMultipleImage(new ArrayList<>());
        }

        if(null == model.getImageFloder()) {
            model.setImageFloder(new ArrayList<>());
        }

        // Cleared first so a rescan replaces the previous list instead of appending to it.
        fragment.getAdapter().clear();
        fragment.getAdapter().addAll(model.getMultipleImage());
        fragment.getAdapter().reset();
        fragment.getAdapter().notifyDataSetChanged();
        fragment.loadingView.setVisibility(8);
    }
}
