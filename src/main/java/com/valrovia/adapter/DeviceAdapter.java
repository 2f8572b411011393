/*
 * Feeds a list view with one row per device map, each row showing the name joined to a value
 * derived from the MAC, plus a mark that appears only on the selected entry. getView reuses
 * recycled rows through a ViewHolder kept in the view tag and hides the split line on the row
 * matching the size the list had at construction.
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
import com.valrovia.util.F;
import com.valrovia.util.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DeviceAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	/**
	 * Each map must hold Strings under "lbName" and "lbMac" and an Integer under "selectFlag";
	 * getView casts them, and a missing selectFlag throws on unboxing.
	 */
	public List<Map<String, Object>> deviceDate = new ArrayList<Map<String, Object>>();
	private int count;
	
	public DeviceAdapter(Context context,List<Map<String, Object>> data){
		mInflater = LayoutInflater.from(context);
		this.deviceDate = data;
		// count is read once here while getCount reads the live size, so entries added later don't
		// change which row loses its split line.
		count = data.size();
	}
	
	@Override
	public int getCount() {
		return deviceDate.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		
		
		// Children are looked up only when a row is first inflated; recycled rows get them back
		// from the tag.
		if(convertView == null){
			
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_device_list, null);
			
			holder.lbName = (TextView)convertView.findViewById(R.id.lb_name);
			holder.imgSelected = (ImageView)convertView.findViewById(R.id.img_selected);
			holder.imgSelectedBg = (ImageView)convertView.findViewById(R.id.img_selected_bg);
			holder.imgSplitLine = (ImageView)convertView.findViewById(R.id.img_split_line);
			
			convertView.setTag(holder);
			
			
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		
		String lbName = (String)deviceDate.get(position).get("lbName");
		String lbMac = (String)deviceDate.get(position).get("lbMac");
		lbName = lbName + Utils.subStringLast4(lbMac);
		
		int selectFlag = (Integer)deviceDate.get(position).get("selectFlag");
		
		
		holder.lbName.setText(lbName);
		if(selectFlag == F.FLAG_SELECT_TRUE){
			holder.imgSelected.setVisibility(View.VISIBLE);
		}else{
			holder.imgSelected.setVisibility(View.INVISIBLE);
		}
		
		// With count 4, position 3 gives 3 + 1 == 4 and hides its split line, while positions 0 to
		// 2 show it.
		if(count == position + 1){
			holder.imgSplitLine.setVisibility(View.INVISIBLE);
		}else{
			holder.imgSplitLine.setVisibility(View.VISIBLE);
		}
		
		return convertView;
	}

	static final class ViewHolder{
		public TextView lbName;
		public ImageView imgSplitLine;
		public ImageView imgSelectedBg;
		public ImageView imgSelected;
		
	}
}
