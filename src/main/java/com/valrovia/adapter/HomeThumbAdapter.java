/*
 * Feeds a grid with one tile per map in the list: getCount follows the list size, and getView
 * inflates item_home_thumb only when no recycled cell is given, keeps its icon and title views in
 * a ViewHolder stored as the cell's tag, then fills both from the map at that position.
 */
package com.valrovia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrovia.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Grid adapter for the home tiles; each map needs an Integer drawable id under "imgIcon" and a
 * String under "lbTitle".
 */
public class HomeThumbAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<Map<String, Object>> thumbDate = new ArrayList<Map<String, Object>>();

	public HomeThumbAdapter(Context context, List<Map<String, Object>> data) {
		mInflater = LayoutInflater.from(context);
		this.thumbDate = data;
	}

	@Override
	public int getCount() {
		return thumbDate.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id, so an id points at the same tile only while the list
		// order stays unchanged.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		// A recycled convertView already carries its holder as a tag, so only fresh cells pay for
		// inflating and findViewById.
		if (convertView == null) {

			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_home_thumb, null);

			holder.imgIcon = (ImageView) convertView.findViewById(R.id.img_icon);
			holder.lbTitle = (TextView) convertView.findViewById(R.id.lb_title);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The casts throw ClassCastException on other value types, and a missing imgIcon gives
		// null, which throws NullPointerException when unboxed.
		holder.imgIcon.setImageResource((Integer) thumbDate.get(position).get("imgIcon"));
		holder.lbTitle.setText((String) thumbDate.get(position).get("lbTitle"));
		return convertView;
	}

	static final class ViewHolder {
		public ImageView imgIcon;
		public TextView lbTitle;
	}
}
