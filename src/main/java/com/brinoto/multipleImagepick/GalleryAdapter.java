/*
 * Backs the picker grid with a list of CustomGallery items and keeps selection in each item's
 * selected flag. Cells are square, a third of the screen width, and are reused through a
 * ViewHolder kept as the view tag. getView rebinds the image and the check-mark visibility on
 * every call. replaceGalleries swaps the whole list and refreshes the grid. toggleSelection flips
 * one flag and updates just that cell. getSelected, isAnySelected and isAllSelected read the flags
 * in list order.
 */
package com.brinoto.multipleImagepick;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.brinoto.R;
import com.brinoto.widget.JiemoImageView;

import java.util.ArrayList;

public class GalleryAdapter extends BaseAdapter {

    private ArrayList<CustomGallery> galleries = new ArrayList<CustomGallery>();
    private LayoutInflater inflater;
    private int imageSize;

    public GalleryAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        // Integer division of the display width, so a 1080 px wide screen gives 360 px cells.
        imageSize = context.getResources().getDisplayMetrics().widthPixels / 3;
    }

    @Override
    public int getCount() {
        return galleries.size();
    }

    @Override
    public Object getItem(int position) {
        return getGallery(position);
    }
    public CustomGallery getGallery(int position) {
        return galleries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Stops at the first unselected item. An empty list counts as all selected and returns true.
     */
    public boolean isAllSelected(){
        boolean isAllSelected = true;
        for (int i = 0; i < galleries.size(); i++) {
            if(galleries.get(i).selected==false){
                isAllSelected = false;
                break;
            }
        }
        return isAllSelected;
    }

    /**
     * Returns false for an empty list.
     */
    public boolean isAnySelected(){
        for (int i = 0; i < galleries.size(); i++) {
            CustomGallery gallery = galleries.get(i);
            if (gallery.selected) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds a new list that holds the same item objects, so changing their flags changes the
     * adapter's items too.
     */
    public ArrayList<CustomGallery> getSelected(){
        ArrayList<CustomGallery> galleries = new ArrayList<CustomGallery>();
        for (int i = 0; i < this.galleries.size(); i++) {
            if(this.galleries.get(i).selected){
                galleries.add(this.galleries.get(i));
            }
        }
        return galleries;
    }

    /**
     * Copies the references into the adapter's own list, so later changes to the caller's list
     * don't change what is shown. A null argument makes addAll throw; the exception is caught, the
     * list stays cleared, and the grid is still refreshed.
     */
    public void replaceGalleries(ArrayList<CustomGallery> galleries){
        try{
            this.galleries.clear();
            this.galleries.addAll(galleries);
        }catch(Exception e){
            e.printStackTrace();
        }
        notifyDataSetChanged();
    }

    /**
     * view must be a cell made by getView, because its tag is cast to ViewHolder.
     */
    public void toggleSelection(View view, int position){
        if (galleries.get(position).selected)
            galleries.get(position).selected = false;
        else
            galleries.get(position).selected = true;

        ViewHolder holder = (ViewHolder) view.getTag();
        holder.check.setVisibility(
                galleries.get(position).selected ? View.VISIBLE : View.GONE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_choose_multiple_image_item, parent, false);
            // Makes the image_choose_imageview container an imageSize by imageSize square before
            // the holder is built.
            convertView.findViewById(R.id.image_choose_imageview).getLayoutParams().width = convertView.findViewById(R.id.image_choose_imageview).getLayoutParams().height = imageSize;
            holder = new ViewHolder(this);
            holder.image = (JiemoImageView) convertView.findViewById(R.id.choose_imageview);
            holder.check = (ImageView) convertView.findViewById(R.id.choose_selected);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        holder.image.setTag(position);
        holder.check.setVisibility(
                galleries.get(position).selected ? View.VISIBLE : View.GONE);
        holder.image.setUrl("file://" + galleries.get(position).path + "?size=" + imageSize);

        return convertView;
    }

/**
 * Per-cell view references, created once per inflated cell and stored as its tag.
 */
public static class ViewHolder {
    final GalleryAdapter adapter;
    JiemoImageView image;
    ImageView  check;

    public ViewHolder(GalleryAdapter adapter) {
        this.adapter = adapter;
    }
}
}
