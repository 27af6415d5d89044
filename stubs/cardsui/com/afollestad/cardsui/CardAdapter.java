/*
 * Stand-in for the cards UI library (see CardBase): shows each header as a row with its title,
 * subtitle and action button, and each card as a row with its title and content. Header rows take
 * no taps; the action button does.
 */
package com.afollestad.cardsui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CardAdapter<T extends CardBase> extends ArrayAdapter<T> {

	private int accentColor;

	public CardAdapter(Context context) {
		super(context, 0);
	}

	public CardAdapter<T> setAccentColorRes(int colorRes) {
		accentColor = getContext().getResources().getColor(colorRes);
		return this;
	}

	@Override
	public boolean isEnabled(int position) {
		return !(getItem(position) instanceof CardHeader);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CardBase card = getItem(position);
		LinearLayout row = new LinearLayout(getContext());
		row.setOrientation(LinearLayout.VERTICAL);
		row.setPadding(24, 16, 24, 16);
		TextView title = new TextView(getContext());
		title.setText(card.title);
		row.addView(title);
		TextView content = new TextView(getContext());
		content.setText(card.content);
		row.addView(content);
		if (card instanceof CardHeader) {
			final CardHeader header = (CardHeader) card;
			title.setTextColor(accentColor);
			Button action = new Button(getContext());
			action.setText(header.actionText);
			action.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					header.actionListener.onClick(header);
				}
			});
			row.addView(action);
		}
		return row;
	}
}
