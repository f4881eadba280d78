/*
 * Builds a BaseDialog over the lay_editor_dialog2 layout through chained setters that label the
 * title, message and buttons, append custom views or plain text rows, and unhide each part. Button
 * and list clicks pass the dialog and a button constant or row position to the caller's
 * DialogInterface.OnClickListener. The dialog is dismissed afterwards, except that a positive
 * button can be told to stay open. The dialog, content view and setButton are protected, so
 * subclasses can reach them. show and create widen the window and set the soft-keyboard flag
 * without displaying the dialog.
 */
package com.brinoto.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brinoto.AppContext;
import com.brinoto.R;

public class JiemoDialogBuilder {

	protected final BaseDialog dialog;
	protected View contentView;

	public JiemoDialogBuilder(Context ctx) {
		dialog = new BaseDialog(ctx, R.style.simple_dialog);
		contentView = LayoutInflater.from(ctx).inflate(R.layout.lay_editor_dialog2, null);
		dialog.setContentView(contentView);
	}
	
	/**
	 * Paints only the message_container_id section, not the root of the inflated layout.
	 */
	public JiemoDialogBuilder setBackgroundResource(int resid){
		contentView.findViewById(R.id.message_container_id).setBackgroundResource(resid);
		return this;
	}
	
	/**
	 * The same value is used on both sides, and top and bottom are reset to zero; for example,
	 * setPadding(24) gives 24, 0, 24, 0 pixels.
	 */
	public JiemoDialogBuilder setPadding(int left){
		contentView.setPadding(left, 0, left, 0);
		return this;
	}

	/**
	 * Unhides the button row, labels the button found by res, and installs a handler that passes
	 * id to a non-null listener and then dismisses only when dismiss is true. A repeat call on the
	 * same res replaces the handler.
	 */
	protected void setButton(int strId, final DialogInterface.OnClickListener listener, int res, final int id, final boolean dismiss) {
		dialog.findViewById(R.id.lay_editor_buttons).setVisibility(View.VISIBLE);
		View btn = dialog.findViewById(res);
		((Button)btn).setText(strId);
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(dialog, id);
				}
				if (dismiss) {
					dialog.dismiss();
				}
			}
		});
		btn.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Writes MATCH_PARENT into the window's width attribute, then sets FLAG_ALT_FOCUSABLE_IM in
	 * both the flags and the mask. The dialog is returned without being displayed.
	 */
	public BaseDialog show() {
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		dialog.getWindow().setAttributes(lp);
		dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		return dialog;
	}
	
	public BaseDialog create() {
		return show();
	}

	/**
	 * Performs only the width step of show and leaves the window flags alone.
	 */
	public BaseDialog showFullWidth() {
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		dialog.getWindow().setAttributes(lp);
		return dialog;
	}
	
	public JiemoDialogBuilder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
		dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
		return this;
	}
	
	public JiemoDialogBuilder setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
		dialog.setOnCancelListener(onCancelListener);
		return this;
	}
	
	public JiemoDialogBuilder setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
		dialog.setOnDismissListener(onDismissListener);
		return this;
	}

	public JiemoDialogBuilder setCancelable(boolean cancalable) {
		dialog.setCancelable(cancalable);
		return this;
	}

	public JiemoDialogBuilder setMessage(int messageId) {
		TextView messageTv = (TextView)dialog.findViewById(R.id.text_message);
		messageTv.setText(messageId);
		messageTv.setVisibility(View.VISIBLE);
		return this;
	}
	
	public JiemoDialogBuilder setMessage(String message) {
		TextView messageTv = (TextView)dialog.findViewById(R.id.text_message);
		messageTv.setText(message);
		messageTv.setVisibility(View.VISIBLE);
		return this;
	}
	
	/**
	 * Inflates one lay_editor_dialog_item2 row per resource id, in argument order, and appends it
	 * to lay_list_items. The rows get no click handling. Each call adds more rows, and an empty
	 * argument list only unhides the container.
	 */
	public JiemoDialogBuilder setListItems(int... textRes) {
		LinearLayout listView = (LinearLayout)dialog.findViewById(R.id.lay_list_items);
		for (int i = 0; i < textRes.length; i++) {
			View itemView = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.lay_editor_dialog_item2, null);
			TextView textView = (TextView)itemView.findViewById(R.id.text_item);
			textView.setText(AppContext.getContext().getString(textRes[i]));
			listView.addView(itemView);
		}
		listView.setVisibility(View.VISIBLE);
		return this;
	}
	
	/**
	 * With dismiss false, the dialog stays open after the listener runs, so the listener has to
	 * close it.
	 */
	public JiemoDialogBuilder setPositiveButton(int msgId, boolean dismiss, final DialogInterface.OnClickListener listener) {
		setButton(msgId, listener, R.id.btn_ok, DialogInterface.BUTTON_POSITIVE, dismiss);
		return this;
	}
	
	public JiemoDialogBuilder setPositiveButton(int msgId, final DialogInterface.OnClickListener listener) {
		setButton(msgId, listener, R.id.btn_ok, DialogInterface.BUTTON_POSITIVE, true);
		return this;
	}
	
	/**
	 * Unhides divider_middle_buttons before the neutral button; clicks report BUTTON_NEUTRAL and
	 * dismiss.
	 */
	public JiemoDialogBuilder setNeutralButton(int msgId, final DialogInterface.OnClickListener listener) {
		dialog.findViewById(R.id.divider_middle_buttons).setVisibility(View.VISIBLE);
		setButton(msgId, listener, R.id.btn_neutral, DialogInterface.BUTTON_NEUTRAL, true);
		return this;
	}
	
	public JiemoDialogBuilder setNegativeButton(int msgId, final DialogInterface.OnClickListener listener) {
		// The null check lets this run when the layout has no divider_right_buttons view.
		View v = dialog.findViewById(R.id.divider_right_buttons);
		if (v != null) {
			v.setVisibility(View.VISIBLE);
		}
		setButton(msgId, listener, R.id.btn_cancel, DialogInterface.BUTTON_NEGATIVE, true);
		return this;
	}
	
	public JiemoDialogBuilder setTitle(int titleId) {
		TextView titleTv = (TextView)dialog.findViewById(R.id.dialog_title);
		titleTv.setText(titleId);
		titleTv.setVisibility(View.VISIBLE);
		return this;
	}
	
	public JiemoDialogBuilder setTitle(String title) {
		TextView titleTv = (TextView)dialog.findViewById(R.id.dialog_title);
		titleTv.setText(title);
		titleTv.setVisibility(View.VISIBLE);
		return this;
	}
	
	public JiemoDialogBuilder addView(View v) {
		ViewGroup msgLay = (ViewGroup)dialog.findViewById(R.id.message_content_box);
		msgLay.addView(v);
		msgLay.setVisibility(View.VISIBLE);
		// Adding a custom view also hides title_view, so the appended content takes the place of
		// the title area.
		findViewById(R.id.title_view).setVisibility(View.GONE);
		return this;
	}
	
	public View findViewById(int id) {
		return dialog.findViewById(id);
	}
	
	/**
	 * Each entry becomes a lay_editor_dialog_item row. A tap passes the zero-based position to the
	 * listener if one is given, then always dismisses.
	 */
	public JiemoDialogBuilder setItems(CharSequence[] items, final DialogInterface.OnClickListener listener) {
		ListView listView = (ListView)dialog.findViewById(R.id.listView_items);
		listView.setVisibility(View.VISIBLE);
		listView.setAdapter(new ArrayAdapter<CharSequence>(AppContext.getContext(), R.layout.lay_editor_dialog_item, items));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (listener != null) {
					listener.onClick(dialog, position);
				}
				dialog.dismiss();
			}
		});
		return this;
	}
}
