/*
 * Shows ImageFolder entries in a popup window that fills the width and 70% of the screen height,
 * and reports a tapped folder to an OnImageDirSelected listener. The constructor inflates the
 * layout and attaches a PupupWindowAdapter that reads the same folder list object it was given.
 * The adapter binds each row's cover image, label and count. Row clicks read the window's listener
 * field at click time, so a listener set after construction still receives them. With no listener
 * set, clicks do nothing.
 */
package com.brinoto.multipleimage;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.brinoto.R;

import java.util.List;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import com.brinoto.widget.JiemoImageView;
import java.util.ArrayList;

public class ListImageDirPopupWindow extends PopupWindow {

    Context            context;
    List<ImageFolder>  folders;
    OnImageDirSelected listener;
    private PupupWindowAdapter adapter;
    private ListView           listView;

    public ListImageDirPopupWindow(Context context, List<ImageFolder> dataArray) {
        super(context);
        int height = context.getResources().getDisplayMetrics().heightPixels;
        this.context = context;
        this.folders = dataArray;

        View view = LayoutInflater.from(this.context)
                .inflate(R.layout.layout_popupwindow_item_images_multiple, null);
        listView = (ListView) view.findViewById(R.id.listview);
        listView.setAdapter(ensureAdapter());
        setContentView(view);
        // Example: a 1920 px tall screen gives a 1344 px popup; the cast truncates any fraction.
        setHeight((int) (0.7 * height));
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new BitmapDrawable());
        setTouchable(true);
        setOutsideTouchable(false);
    }


    /**
     * Creates the adapter on first call only; later calls return the same instance.
     */
    private PupupWindowAdapter ensureAdapter() {
        if (this.adapter == null) {
            adapter = new PupupWindowAdapter(this, folders);
        }
        return this.adapter;
    }


    /**
     * May be called at any time, or with null to stop callbacks, since rows check the field on
     * each click.
     */
    public void setOnImageDirSelected(OnImageDirSelected listener) {
        this.listener = listener;
    }

/**
 * 文件夹选中回调
 */
public interface OnImageDirSelected {
    /**
     * 图片文件夹选中之后回调
     */
     void onImageDirSelected(ImageFolder folder);
}

/**
 * Keeps the window so rows can reach its context, folder list and current listener.
 */
public static class PupupWindowAdapter extends BaseAdapter {
    final ListImageDirPopupWindow window;
    private List<ImageFolder> folders = new ArrayList<ImageFolder>();
    private LayoutInflater    inflater;

    public PupupWindowAdapter(ListImageDirPopupWindow window, List folders) {
        this.window = window;
        // The field now refers to the caller's list rather than a copy.
        this.folders = folders;
        inflater = LayoutInflater.from(window.context);
    }

    @Override
    public Object getItem(int position) {
        return getFolder(position);
    }

    @Override
    public int getCount() {
        return folders.size();
    }

    public ImageFolder getFolder(int position) {
        return folders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ImageDirViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_popupwindow_item_image_folder_multiple, parent, false);
            holder = new ImageDirViewHolder(window);
            holder.coverImage = (JiemoImageView) convertView.findViewById(R.id.id_dir_item_image);
            holder.countText = (TextView) convertView.findViewById(R.id.id_dir_item_count);
            holder.dirName = (TextView) convertView.findViewById(R.id.id_dir_item_name);
            convertView.setTag(holder);
        } else
            holder = (ImageDirViewHolder) convertView.getTag();

        final ImageFolder folder = getFolder(position);
        // A new listener is set on every bind, so a reused row reports the position it currently
        // shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (window.listener != null) {
                    // Reads the window's list, which is the same list object this adapter was
                    // given.
                    window.listener.onImageDirSelected(window.folders.get(position));
                }
            }
        });

        // The all-photos entry uses the R.string.all_photo label; other folders show the name
        // derived in setDir.
        if (folder.isAllPhoto())
            holder.countText.setText(R.string.all_photo);
        else
            holder.countText.setText(folder.getName());
        holder.coverImage.setUrl("file://"+folder.getFirstImagePath());

        // A zero count hides dirName. Any other count fills the jiemo_amount_of_photo format
        // string.
        if (folder.getCount() == 0)
            holder.dirName.setVisibility(View.GONE);
        else {
            holder.dirName.setVisibility(View.VISIBLE);
            holder.dirName.setText(window.context.getResources().getString(R.string.jiemo_amount_of_photo,folder.getCount()));
        }
        return convertView;
    }
}
}
