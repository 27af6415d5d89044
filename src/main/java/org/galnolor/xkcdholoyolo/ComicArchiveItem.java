/*
 * Holder pairing a comic number with its title for ComicAdapter.
 */
package org.galnolor.xkcdholoyolo;

public class ComicArchiveItem {
	public int number;
	public String title;
	public ComicArchiveItem() {
	
	}
	
	public ComicArchiveItem(int number, String title) {
		this.number = number;
		this.title = title;
	}
}
