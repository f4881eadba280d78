/*
 * Assembles a BaseDialog over the lay_editor_dialog layout by looking up sections by id on the
 * dialog, filling them with text, views, list rows or button labels, and unhiding them. Button and
 * row clicks go through one pattern. The caller's DialogInterface.OnClickListener receives the
 * dialog and either a button constant or a row position, and then the dialog is dismissed. show
 * and create only finish the window settings and return the dialog. getSingleChoiceItems supplies
 * a shared two-row data list whose map keys are the ones that setItems(List, ...) binds.
 */
package com.brinoto.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.StyleRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.utils.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds a BaseDialog from lay_editor_dialog, where each setter reveals its own hidden section and
 * returns this for chaining. Nothing here calls show(), so the caller must show the dialog that
 * show returns.
 */
public class JiemoCommonDialogBuilder {

	/**
	 * Gets its content view in the constructor, so every findViewById call below searches the
	 * inflated lay_editor_dialog tree.
	 */
	final BaseDialog dialog;
	private View contentView;
	/**
	 * Built on the first getSingleChoiceItems call and then kept in this static field, so every
	 * caller gets the same list object and any change one caller makes is seen by all later ones.
	 */
	private static List<Map<String, Object>> singleChoiceItems;

	/**
	 * Uses the simple_dialog style; the two-argument constructor differs only in taking the theme
	 * from the caller.
	 */
	public JiemoCommonDialogBuilder(Context ctx) {
		dialog = new BaseDialog(ctx, R.style.simple_dialog);
		contentView = LayoutInflater.from(ctx).inflate(R.layout.lay_editor_dialog, null);
		dialog.setContentView(contentView);
	}
	
	public JiemoCommonDialogBuilder(Context ctx, @StyleRes int theme) {
		dialog = new BaseDialog(ctx, theme);
		contentView = LayoutInflater.from(ctx).inflate(R.layout.lay_editor_dialog, null);
		dialog.setContentView(contentView);
	}
	
	/**
	 * Sets the background of the root of the inflated layout, so it lies behind every section.
	 */
	public JiemoCommonDialogBuilder setBackgroundResource(int resid){
		contentView.setBackgroundResource(resid);
		return this;
	}

	/**
	 * Both labels are resolved from the application context on the first call only, and later
	 * calls return that cached list unchanged. Each row map uses the keys single_choice_text and
	 * single_choice_icon, matching the from-array in setItems(List, ...).
	 */
	public static List<Map<String, Object>> getSingleChoiceItems() {
		if (singleChoiceItems == null) {
			singleChoiceItems = new ArrayList<Map<String, Object>>();
			Map<String, Object> moment = new HashMap<String, Object>();
			moment.put("single_choice_text", AppContext.getContext().getString(R.string.new_post_photo));
			moment.put("single_choice_icon", R.drawable.share_feed_normal_checkbox);
			singleChoiceItems.add(moment);
			Map<String, Object> friends = new HashMap<String, Object>();
			friends.put("single_choice_text", AppContext.getContext().getString(R.string.album));
			friends.put("single_choice_icon", R.drawable.share_wechat_normal_checkbox);
			singleChoiceItems.add(friends);
		}
		return singleChoiceItems;
	}

	/**
	 * Shared by the button setters: it unhides the button row, labels the button found by res, and
	 * installs a click handler that reports id, a DialogInterface.BUTTON_* constant. Calling it
	 * again for the same res replaces the earlier handler and label.
	 */
	private void setButton(int strId, final DialogInterface.OnClickListener listener, int res, final int id,
            final boolean dismiss) {
		dialog.findViewById(R.id.lay_editor_buttons).setVisibility(View.VISIBLE);
		View btn = dialog.findViewById(res);
		((Button)btn).setText(strId);
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A null listener is allowed; the button then only dismisses when dismiss is true.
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
	 * Same steps as the resource-id overload, but with the label given as a string.
	 */
	private void setButton(String str, final DialogInterface.OnClickListener listener, int res, final int id,
            final boolean dismiss) {
		dialog.findViewById(R.id.lay_editor_buttons).setVisibility(View.VISIBLE);
		View btn = dialog.findViewById(res);
		((Button)btn).setText(str);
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
	 * Delegates to show, so both return the same configured dialog and neither of them displays
	 * it.
	 */
	public BaseDialog create() {
		return show();
	}

	public BaseDialog show() {
		// Any earlier setCancelable(false) on this builder is overwritten here, so a dialog that
		// must not be cancelable has to be changed after this call.
		dialog.setCancelable(true);
		// Sets FLAG_ALT_FOCUSABLE_IM in both the flags and the mask, which changes how the window
		// interacts with the soft keyboard.
		dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		return dialog;
	}
	
	public void dismiss() {
		dialog.dismiss();
	}
	
	public JiemoCommonDialogBuilder setCancelable(boolean cancelable) {
		dialog.setCancelable(cancelable);
		return this;
	}

	public JiemoCommonDialogBuilder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
		dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
		return this;
	}
	
	public JiemoCommonDialogBuilder setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
		dialog.setOnCancelListener(onCancelListener);
		return this;
	}

	/**
	 * Both setMessage overloads reuse the single text_message view, so a later call replaces the
	 * earlier text.
	 */
	public JiemoCommonDialogBuilder setMessage(int messageId) {
		TextView messageTv = (TextView)dialog.findViewById(R.id.text_message);
		messageTv.setText(messageId);
		messageTv.setVisibility(View.VISIBLE);
		return this;
	}
	
	public JiemoCommonDialogBuilder setMessage(String message) {
		TextView messageTv = (TextView)dialog.findViewById(R.id.text_message);
		messageTv.setText(message);
		messageTv.setVisibility(View.VISIBLE);
		return this;
	}
	
	/**
	 * Clicks report BUTTON_POSITIVE and always dismiss; the negative setter works the same way
	 * with btn_cancel and BUTTON_NEGATIVE.
	 */
	public JiemoCommonDialogBuilder setPositiveButton(int messageId, final DialogInterface.OnClickListener listener) {
		setButton(messageId, listener, R.id.btn_ok, DialogInterface.BUTTON_POSITIVE, true);
		return this;
	}
	
	public JiemoCommonDialogBuilder setPositiveButton(String text, final DialogInterface.OnClickListener listener) {
		setButton(text, listener, R.id.btn_ok, DialogInterface.BUTTON_POSITIVE, true);
		return this;
	}

	public JiemoCommonDialogBuilder setNegativeButton(int messageId, final DialogInterface.OnClickListener listener) {
		setButton(messageId, listener, R.id.btn_cancel, DialogInterface.BUTTON_NEGATIVE, true);
		return this;
	}
	
	/**
	 * Besides the title, this also unhides lay_message_divider; the String overload does the same.
	 */
	public JiemoCommonDialogBuilder setTitle(int titleId) {
		TextView titleTv = (TextView)dialog.findViewById(R.id.dialog_title);
		titleTv.setText(titleId);
		titleTv.setVisibility(View.VISIBLE);
		dialog.findViewById(R.id.lay_message_divider).setVisibility(View.VISIBLE);
		return this;
	}
	
	public JiemoCommonDialogBuilder setTitle(String title) {
		TextView titleTv = (TextView)dialog.findViewById(R.id.dialog_title);
		titleTv.setText(title);
		titleTv.setVisibility(View.VISIBLE);
		dialog.findViewById(R.id.lay_message_divider).setVisibility(View.VISIBLE);
		return this;
	}
	
	/**
	 * Each call appends to message_content_box, so repeated calls stack the views in call order.
	 */
	public JiemoCommonDialogBuilder addView(View v) {
		ViewGroup msgLay = (ViewGroup)dialog.findViewById(R.id.message_content_box);
		msgLay.addView(v);
		msgLay.setVisibility(View.VISIBLE);
		return this;
	}
	
	/**
	 * Lets callers reach views inside the dialog, such as ones passed to addView, after they are
	 * attached.
	 */
	public View findViewById(int id) {
		return dialog.findViewById(id);
	}
	
	/**
	 * width and height go straight into ViewGroup.LayoutParams, so pixel sizes or
	 * MATCH_PARENT/WRAP_CONTENT are accepted.
	 */
	public JiemoCommonDialogBuilder addView(View v, int width, int height) {
		ViewGroup msgLay = (ViewGroup)dialog.findViewById(R.id.message_content_box);
		msgLay.addView(v, new ViewGroup.LayoutParams(width, height));
		msgLay.setVisibility(View.VISIBLE);
		return this;
	}
	
	/**
	 * The ArrayAdapter creates one lay_editor_dialog_item row per entry, showing the entry's text.
	 * The listener receives the zero-based row position.
	 */
	public JiemoCommonDialogBuilder setItems(CharSequence[] items, final DialogInterface.OnClickListener listener) {
		ListView listView = (ListView)dialog.findViewById(R.id.listView_items);
		listView.setVisibility(View.VISIBLE);
		listView.setAdapter(new ArrayAdapter<CharSequence>(AppContext.getContext(), R.layout.lay_editor_dialog_item, items));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (listener != null) {
					listener.onClick(dialog, position);
				}
				// Runs after the listener, whether or not one was given, so any row tap closes the
				// dialog.
				dialog.dismiss();
			}
		});
		return this;
	}
	
	public JiemoCommonDialogBuilder setItemsWithMaxHeight(CharSequence[] items, final DialogInterface.OnClickListener listener) {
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
		// list takes 70% of the screen height
		ViewGroup.LayoutParams lp = listView.getLayoutParams();
		// This fixes the list height rather than capping it. For example, a screen height of 1920
		// gives 1920 × 0.7 = 1344 px, and the int cast truncates any fraction.
		lp.height = (int) (ViewUtils.getScreenHeight(AppContext.getContext()) * 0.7);
		return this;
	}
	
	/**
	 * SimpleAdapter binds each map's single_choice_text to text1 and single_choice_icon to
	 * checkbox in lay_editor_dialog_item_checkbox, so dataList maps must use those keys, as
	 * getSingleChoiceItems does.
	 */
	public JiemoCommonDialogBuilder setItems(List<Map<String, Object>> dataList, final DialogInterface.OnClickListener listener) {
		ListView listView = (ListView)dialog.findViewById(R.id.listView_items);
		listView.setVisibility(View.VISIBLE);
		listView.setAdapter(new SimpleAdapter(AppContext.getContext(), dataList, R.layout.lay_editor_dialog_item_checkbox, 
				new String[]{"single_choice_text", "single_choice_icon"}, new int[]{android.R.id.text1, android.R.id.checkbox}));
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
