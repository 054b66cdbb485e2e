/*
 * Feeds a list of SignInfo entries to an Android list view. The count and items come straight from
 * the list passed to the constructor, and getView fills one row per position with that entry's
 * image, name and date resources. The list reference is kept as given, so the adapter reads
 * whatever the list holds at call time.
 */
package com.rallaren.client.horoskope.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rallaren.client.horoskope.R;
import com.rallaren.client.horoskope.components.SignView;
import com.rallaren.client.horoskope.model.SignInfo;

import java.util.ArrayList;

public class SignAdapter extends BaseAdapter
{
	private ArrayList<SignInfo> signs;
	private LayoutInflater inflater;
	private Activity activity;

	public SignAdapter(Activity activity, ArrayList<SignInfo> infos)
	{
		this.signs = infos;
		this.activity = activity;
		inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount()
	{
		return this.signs.size();
	}

	@Override
	public Object getItem(int position)
	{
		return this.signs.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The position doubles as the id, so an id only identifies an entry while the list order
		// stays unchanged.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent)
	{
		View row = null;
		SignInfo item = (SignInfo)getItem(position);
		// A recycled row offered by the list view is reused as is, and only without one is
		// list_item_sign inflated, with no parent; all three child views are rewritten either way,
		// so no data from a previous position survives reuse.
		if (view == null)
			row = inflater.inflate(R.layout.list_item_sign, null);
		else
			row = view;

		((SignView)row.findViewById(R.id.signImageView)).setSign(item.getImageResId());
		((TextView)row.findViewById(R.id.signNameTextView)).setText(activity.getString(item.getNameResId()));
		((TextView)row.findViewById(R.id.signDateTextView)).setText(activity.getString(item.getDateResId()));
		return row;
	}
}
