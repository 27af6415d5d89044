/*
 * Stand-in for the cards UI library (see CardBase): a header row with a title, a subtitle and an
 * action button.
 */
package com.afollestad.cardsui;

public class CardHeader extends CardBase {

	public interface ActionListener {
		void onClick(CardHeader header);
	}

	String actionText;
	ActionListener actionListener;

	public CardHeader(String title, String subtitle) {
		super(title, subtitle);
	}

	public CardHeader setAction(String text, ActionListener listener) {
		actionText = text;
		actionListener = listener;
		return this;
	}
}
