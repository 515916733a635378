/*
 * Binds a list of LinkedIn updates to rows of the shares_row layout, one row per update in list
 * order, with the company name on top and the share comment below. The ListView calls getCount,
 * getItem and getView. The adapter keeps the list reference it was given, so it always reads the
 * current contents of that list.
 */
package com.alnomex.feedlink.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alnomex.feedlink.R;
import com.google.code.linkedinapi.schema.Update;

import java.util.ArrayList;

public class Shares_Companies_Adapter extends BaseAdapter {

	Context context;
	ArrayList<Update> update_items;

	public Shares_Companies_Adapter(Context context, ArrayList<Update> update_items) {
		this.context = context;
		this.update_items = update_items;
	}

	@Override
	public int getCount() {
		return update_items.size();
	}

	@Override
	public Object getItem(int position) {
		return update_items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is simply the position, so ids change whenever the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The layout is inflated only when there is no recycled row to reuse. Passing false leaves
		// attaching the row to the ListView.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.shares_row, parent, false);
		}
		// An update without a company gives a null name, which the TextView shows as empty text.
		Update.UpdateContent content = update_items.get(position).getUpdateContent();
		((TextView) convertView.findViewById(R.id.row_name)).setText(
				content.getCompany() != null ? content.getCompany().getName() : null);
		((TextView) convertView.findViewById(R.id.row_comment)).setText(
				content.getCompanyStatusUpdate().getShare().getComment());
		return convertView;
	}
}
