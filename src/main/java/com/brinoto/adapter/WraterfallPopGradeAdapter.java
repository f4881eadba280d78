/*
 * BaseAdapter that lists grades with a leading 0, which shows as the localized no-limit text. The
 * row whose value equals currentGrade is selected and marked. Tapping another row makes it
 * current, redraws the list and reports onRowClick; tapping the current row reports
 * onRowLongClick(null, 0, 0) without changing anything.
 */
package com.brinoto.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.listener.OnRowAdapterClickListener;
import com.brinoto.utils.CollectionUtils;

import java.util.List;

public class WraterfallPopGradeAdapter extends BaseAdapter{

	private Context context;
	OnRowAdapterClickListener listener;
	private Fragment fragment;
	List<Integer> grades;
	int currentGrade;
	
	public WraterfallPopGradeAdapter(Fragment fragment,OnRowAdapterClickListener listener){
		context = fragment.getActivity();
		this.fragment = fragment;
		this.listener = listener;
	}
	
	public void setGrades(List<Integer> grades){
		this.grades = grades;
		// Edits the caller's list in place, so the list must be mutable and each call prepends
		// another 0; e.g. [1,2,3] becomes [0,1,2,3].
		this.grades.add(0, 0);
	}
	
	@Override
	public int getCount() {
		return CollectionUtils.isEmpty(grades) ? 0 : grades.size();
	}

	@Override
	public Object getItem(int position) {
		return getGrade(position);
	}
	
	public Integer getGrade(int position) {
		return grades.get(position);
	}

	public void setCurrentGrade(int grade) {
		currentGrade = grade;
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View converView, ViewGroup parent) {
		
		ViewHolder holder;
		if (converView == null) {
			holder = new ViewHolder();
			// Inflating with a null parent means the row root's layout params are not resolved
			// against the list.
			converView = LayoutInflater.from(context).inflate(R.layout.wraterfall_pop_item, null);
			holder.gradeText = (TextView) converView
					.findViewById(R.id.gradeText);
			holder.selectedMark = converView
					.findViewById(R.id.imageView);
			converView.setTag(holder);
		} else {
			holder = (ViewHolder) converView.getTag();
		}

		holder.gradeText.setText((grades.get(position)==0) ? AppContext.getContext().getString(R.string.no_limit) : String.valueOf(grades.get(position)));
		// currentGrade defaults to 0, so until setCurrentGrade is called the no-limit row is the
		// one marked.
		holder.gradeText.setSelected(currentGrade == grades.get(position));
		holder.selectedMark.setVisibility(currentGrade ==grades.get(position) ? View.VISIBLE : View.GONE );
		converView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (listener != null) {
					if (currentGrade == grades.get(position)) {
						listener.onRowLongClick(null, 0, 0);
					}else{
						// The state change and the redraw happen before the listener runs, so the
						// new mark is already set when the listener is called.
						currentGrade = grades.get(position);
						notifyDataSetChanged();
						listener.onRowClick(v, grades.get(position), position);
					}
					
				}
			}
		});
		
		return converView;
	}

	public final class ViewHolder {
		TextView gradeText;
		View selectedMark;
	}
}
