/*
 * Binds each map in the given list to an item_help_list row showing only its "lbName" string;
 * getView inflates a row once and then reuses it through the ViewHolder stored in its tag.
 */
package com.valrovia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrovia.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HelpAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	/**
	 * The constructor replaces this empty list with the caller's list, so later changes to that
	 * list show on the next getCount and getView, and a null list makes getCount throw.
	 */
	private List<Map<String, Object>> deviceDate = new ArrayList<Map<String, Object>>();

	public HelpAdapter(Context context, List<Map<String, Object>> data) {
		mInflater = LayoutInflater.from(context);
		this.deviceDate = data;
	}

	@Override
	public int getCount() {
		return deviceDate.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position, so callers read row data from the list they passed in.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		if (convertView == null) {

			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_help_list, null);

			holder.lbName = (TextView) convertView.findViewById(R.id.lb_name);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		String lbName = (String) deviceDate.get(position).get("lbName");

		holder.lbName.setText(lbName);
		return convertView;
	}

	static final class ViewHolder {
		public TextView lbName;
	}
}
