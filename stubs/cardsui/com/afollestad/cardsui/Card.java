/*
 * Stand-in for the cards UI library (see CardBase): one card of the list.
 */
package com.afollestad.cardsui;

public class Card extends CardBase {

	public Card(String title, String content) {
		super(title, content);
	}
}
