/*
 * Feeds a ListView with score-board rows: each ScoreSearchResults in the given list becomes one
 * score_item row showing its rank, name, score and avatar image.
 */
package com.dorsabex.tebak.lagu.indonesia;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class ScoreBaseAdapter extends BaseAdapter {
	/**
	 * Held as passed, so later changes to the list reach the view through getCount and getView.
	 */
	private ArrayList<ScoreSearchResults> searchArrayList;
	private LayoutInflater mInflater;

	public ScoreBaseAdapter(Context context, ArrayList<ScoreSearchResults> results) {
		searchArrayList = results;
		mInflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return searchArrayList.size();
	}

	public Object getItem(int position) {
		return searchArrayList.get(position);
	}

	public long getItemId(int position) {
		// The position serves as the id, since rows carry no id of their own.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as is; every field is overwritten below, so nothing from its
		// earlier row remains.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.score_item, parent, false);
		}
		ScoreSearchResults result = searchArrayList.get(position);
		((TextView) convertView.findViewById(R.id.rank)).setText(result.getRank());
		((TextView) convertView.findViewById(R.id.name)).setText(result.getName());
		((TextView) convertView.findViewById(R.id.score)).setText(result.getScore());
		((ImageView) convertView.findViewById(R.id.image)).setImageResource(result.getImageNumber());
		return convertView;
	}
}
