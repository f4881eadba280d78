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

/**
 * Folder chooser shown as a full-width popup.
 */
public class ListImageDirPopupWindow extends PopupWindow {

    Context            context;
    List<ImageFolder>  folders;
    ListImageDirPopupWindow$OnImageDirSelected listener;
    private ListImageDirPopupWindow$PupupWindowAdapter adapter;
    private ListView           listView;

    public ListImageDirPopupWindow(Context context, List<ImageFolder> dataArray) {
        super(context);
        // Height is 70% of the screen, e.g. 1920 px gives 1344 px.
        int height = context.getResources().getDisplayMetrics().heightPixels;
        this.context = context;
        // The list is kept by reference and shared with the adapter, so row clicks index the same
        // list the rows show.
        this.folders = dataArray;

        View view = LayoutInflater.from(this.context)
                .inflate(R.layout.layout_popupwindow_item_images_multiple, null);
        listView = (ListView) view.findViewById(R.id.listview);
        listView.setAdapter(ensureAdapter());
        setContentView(view);
        setHeight((int) (0.7 * height));
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new BitmapDrawable());
        setTouchable(true);
        setOutsideTouchable(false);
    }


    /**
     * Creates the adapter once; later calls return the same one.
     */
    private ListImageDirPopupWindow$PupupWindowAdapter ensureAdapter() {
        if (this.adapter == null) {
            adapter = new ListImageDirPopupWindow$PupupWindowAdapter(this, folders);
        }
        return this.adapter;
    }


    /**
     * Until a listener is set, folder taps do nothing.
     */
    public void setOnImageDirSelected(ListImageDirPopupWindow$OnImageDirSelected listener) {
        this.listener = listener;
    }

}
