package com.example.demoapp;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Shows each item's title in the row layout, whose root is a TextView.
 */
public class ListView_Adapter extends ArrayAdapter<List_Item> {

	public ListView_Adapter(Context context, int rowLayout, ArrayList<List_Item> items) {
		super(context, rowLayout, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView row = (TextView) super.getView(position, convertView, parent);
		row.setText(getItem(position).getTitle());
		return row;
	}
}
