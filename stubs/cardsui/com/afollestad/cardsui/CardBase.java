/*
 * Stand-in for the cards UI library, which no registry serves: only the members that
 * ArchiveAcivity calls, written from those calls. A card has a title and a content line.
 */
package com.afollestad.cardsui;

public abstract class CardBase {

	final String title;
	final String content;

	CardBase(String title, String content) {
		this.title = title;
		this.content = content;
	}

	public String getContent() {
		return content;
	}
}
