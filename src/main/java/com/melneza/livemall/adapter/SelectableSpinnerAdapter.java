/*
 * Spinner adapter over a string list with a custom layout for the closed spinner and the platform
 * drop-down item layout for the open list. The drop-down row at selectedPosition gets a grey
 * background and all others white. The caller updates selectedPosition through
 * setSelectedPosition.
 */
package com.melneza.livemall.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.melneza.livemall.R;

import java.util.List;

public class SelectableSpinnerAdapter extends ArrayAdapter<String> {
	/**
	 * The same list passed to the superclass, read directly by both view methods.
	 */
	private List<String> items;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Starts at 0, so the first drop-down row is highlighted until the caller sets another
	 * position.
	 */
	private int selectedPosition = 0;

	public SelectableSpinnerAdapter(@NonNull Context context, int resource, @NonNull List<String> objects) {
		super(context, resource, objects);
		this.context = context;
		this.items = objects;
		inflater = LayoutInflater.from(this.context);
	}

	public void setSelectedPosition(int position){
		this.selectedPosition = position;
	}

	@Override
	public View getDropDownView(final int position, View convertView, ViewGroup parent) {
		// Reuses the recycled row when given, so only text and background need resetting below.
		if (convertView == null) {
			convertView = inflater.inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
		}

		TextView textView = convertView.findViewById(android.R.id.text1);
		textView.setText(items.get(position));

		//判断是否选择此项，改成自己想要的效果即可
		if(position == selectedPosition){
			textView.setBackgroundColor(context.getResources().getColor(R.color.color_f5f5f5));
		}else {
			textView.setBackgroundColor(context.getResources().getColor(R.color.white));
		}

		return convertView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.simple_spinner_item_custom, parent, false);
		}

		// The custom layout's root must itself be a TextView for this cast to succeed.
		TextView textView = (TextView) convertView;
		textView.setText(items.get(position));

		return convertView;
	}
}
