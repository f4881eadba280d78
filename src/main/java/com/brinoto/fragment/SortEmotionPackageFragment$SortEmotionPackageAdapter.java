package com.brinoto.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinoto.R;
import com.brinoto.adapter.AbstractAdapter;
import com.brinoto.listener.OnEmotionItemClickListener;
import com.brinoto.listener.OnRemoveButtonClickListener;
import com.brinoto.model.EmotionPackage;
import com.brinoto.model.ImageSize;
import com.brinoto.utils.CollectionUtils;
import com.brinoto.widget.EmotionDownloadButton;
import com.brinoto.widget.JiemoImageView;

import java.util.List;

/**
 * Holds no list of its own: every read and write goes to fragment.packages, so setList replaces
 * the fragment's list.
 */
public class SortEmotionPackageFragment$SortEmotionPackageAdapter extends AbstractAdapter<EmotionPackage> {
    private Context context;
    final SortEmotionPackageFragment fragment;
    OnRemoveButtonClickListener removeListener;
    OnEmotionItemClickListener clickListener;
    // 1: remove button shown, 2: drag arrow shown
    private int type = 0;

    public SortEmotionPackageFragment$SortEmotionPackageAdapter(SortEmotionPackageFragment paramSortEmotionPackageFragment, Context paramContext, OnRemoveButtonClickListener paramOnRemoveButtonClickListener, OnEmotionItemClickListener ListClickListener) {
        this.fragment = paramSortEmotionPackageFragment;
        this.context = paramContext;
        this.removeListener = paramOnRemoveButtonClickListener;
        this.clickListener = ListClickListener;
    }

    @Override
    public void clear() {
        fragment.packages.clear();
    }

    @Override
    public void addAll(List<EmotionPackage> paramList) {
        fragment.packages.addAll(paramList);
    }

    @Override
    public Object removeItem(int paramInt) {
        return fragment.packages.remove(paramInt);
    }

    @Override
    public int getCount() {
        // A null or empty list counts as 0.
        return CollectionUtils.isEmpty(fragment.packages) ? 0 : fragment.packages.size();
    }

    public EmotionPackage getPackage(int paramInt) {
        return fragment.packages.get(paramInt);
    }

    @Override
    public long getItemId(int paramInt) {
        // Ids are positions, so they change whenever rows move.
        return paramInt;
    }

    @Override
    public List<EmotionPackage> getList() {
        return fragment.packages;
    }

    public void setList(List<EmotionPackage> paramList) {
        fragment.packages = paramList;
    }

    @Override
    public Object getItem(int paramInt) {
        return getPackage(paramInt);
    }

    public void removeAt(int paramInt) {
        fragment.packages.remove(paramInt);
        notifyDataSetChanged();
    }

    public void insertAt(EmotionPackage paramEmotionPackage, int paramInt) {
        // paramInt may equal the size, which appends.
        fragment.packages.add(paramInt, paramEmotionPackage);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int paramInt, View convertView, ViewGroup paramViewGroup)
    {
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

        final EmotionPackage emotionPackage = (EmotionPackage)getList().get(paramInt);
        // Type 0 touches neither view and leaves the layout defaults, but getAdapter always sets 1
        // or 2 first. The remove listener is attached only in type 1. In type 2 the button is
        // GONE, so a recycled row's old listener cannot be tapped.
        if (this.type == 1) {
            packageViewHolder.downloadButton.setVisibility(View.VISIBLE);
            packageViewHolder.arrow.setVisibility(View.GONE);
            packageViewHolder.downloadButton.setOnClickListener(new SortEmotionPackageFragment$SortEmotionPackageAdapter$1(this, emotionPackage, paramInt));
        }
        else if (this.type == 2) {
            packageViewHolder.arrow.setVisibility(View.VISIBLE);
            packageViewHolder.downloadButton.setVisibility(View.GONE);
        }
        // A null item keeps the recycled row's old cover and title. A non-null item must have a
        // non-null cover.
        if (emotionPackage != null) {
            packageViewHolder.cover.setUrl(emotionPackage.getCover().getUrl(ImageSize.Image_200));
            packageViewHolder.title.setText(emotionPackage.getTitle());
        }
        packageViewHolder.container.setOnClickListener(new SortEmotionPackageFragment$SortEmotionPackageAdapter$2(this, emotionPackage, paramInt));
        return convertView;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int paramInt) {
        this.type = paramInt;
    }
}
