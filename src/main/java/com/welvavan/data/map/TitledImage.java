/*
 * Holds an image id, a title and a selected flag; the constructor's paratitle and paratip fill
 * title and selected.
 */
package com.welvavan.data.map;

public class TitledImage {
	public TitledImage(int id, String paratitle, boolean paratip) {
		super();
		this.id = id;
		this.title = paratitle;
		this.selected = paratip;
	}
	
	public int     id;
	public String  title;
	public boolean selected;
}
