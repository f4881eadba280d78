/*
 * A JiemoDialogBuilder that puts the dialog_trans_content layout in the dialog and fills its list
 * container with one text row per string resource id.
 */
package com.brinoto.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinoto.AppContext;
import com.brinoto.R;

public class JiemoTransDialogBuilder extends JiemoDialogBuilder {
	public JiemoTransDialogBuilder(Context context) {
		super(context);
		this.contentView = LayoutInflater.from(context).inflate(
				R.layout.dialog_trans_content, null);
		// The inflated layout becomes the dialog's content, so later id lookups in setListItems
		// search it.
		dialog.setContentView(contentView);
	}
	
	@Override
	public JiemoDialogBuilder setListItems(int...bools){
		View itemtemp;
		TextView itemname;
		LinearLayout listContainer = (LinearLayout)dialog.findViewById(R.id.dialog_group_list_container);
		// Each int is read as a string resource id and rows are added in argument order; with no
		// ids the container is still made visible, but empty.
		for (int i = 0;i < bools.length;i++){
			itemtemp=LayoutInflater.from(AppContext.getContext()).inflate(R.layout.dialog_gender_flag, null);
			itemname=(TextView)itemtemp.findViewById(R.id.dialog_item_text);
			itemname.setText(AppContext.getContext().getString(bools[i]));
			listContainer.addView(itemtemp);
		}
		listContainer.setVisibility(View.VISIBLE);
		return this;
	}
}
