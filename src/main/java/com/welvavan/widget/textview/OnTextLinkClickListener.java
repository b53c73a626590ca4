package com.welvavan.widget.textview;

import android.view.View;

/**
 * Listener Interface for telling which of the links in a TextView have been clicked.
 *
 */
public interface OnTextLinkClickListener {

	/**
	 * clickedString is the link text exactly as matched in the view.
	 */
	public void onTextLinkClick(View textView, String clickedString);
	
}
