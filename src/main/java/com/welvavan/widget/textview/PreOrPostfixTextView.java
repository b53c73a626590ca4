/*
 * Shows text with a fixed prefix, postfix or both, taken from XML attributes or setters, and can
 * strip them off again when reading. Both stay non-null, because missing attributes and null
 * setter arguments become empty strings. Changing either one does not redraw the current text.
 */
package com.welvavan.widget.textview;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.widget.TextView;

import com.welvavan.bbs.R;
import com.welvavan.framework.base.log.HLog;

/**
 * 前缀或后缀
 */
public class PreOrPostfixTextView extends TextView {
	private String prefix;
	private String postfix;
	
	/**
	 * With no attributes to read, both affixes start empty.
	 */
	public PreOrPostfixTextView(Context context) {
		super(context);
		prefix = "";
		postfix = "";
	}

	public PreOrPostfixTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PreOrPostfixTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// defStyle is passed as the default style attribute.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PreOrPostfixTextView, defStyle, 0);
		prefix = a.getString(R.styleable.PreOrPostfixTextView_pre_fix_text);
		if (prefix == null) {
			prefix = "";
		}
		HLog.verbose("PreOrPostFixTextView", "--> " + prefix);
		postfix = a.getString(R.styleable.PreOrPostfixTextView_post_fix_text);
		if (postfix == null) {
			postfix = "";
		}
		HLog.verbose("PreOrPostFixTextView", "--> " + postfix);
		a.recycle();
	}

	public void setTextWithPrefix(@StringRes int resid) {
		setTextWithPrefix(getContext().getResources().getText(resid));
	}

	/**
	 * A null text shows only the prefix.
	 */
	public void setTextWithPrefix(CharSequence text) {
		CharSequence textToSet = text == null ? "" : text;
		super.setText(prefix + textToSet);
	}

	public void setTextWithPostfix(@StringRes int resid) {
		setTextWithPostfix(getContext().getResources().getText(resid));
	}

	public void setTextWithPostfix(CharSequence text) {
		CharSequence textToSet = text == null ? "" : text;
		super.setText(String.valueOf(textToSet) + postfix);
	}

	/**
	 * Unlike the one-sided setters, a null text is not replaced, so string concatenation shows it
	 * as the word null.
	 */
	public void setTextWithPreAndPostfix(CharSequence text) {
		super.setText(prefix + text + postfix);
	}

	/**
	 * Strips the prefix only when the text starts with it. With prefix "ID: ", "ID: 42" gives
	 * "42", and "42" stays "42".
	 */
	public String getTextNoPrefix() {
		String text = getText().toString();
		if (prefix != null && prefix.length() != 0 && text.startsWith(prefix)) {
			text = text.substring(prefix.length());
		}
		return text;
	}

	public String getTextNoPostfix() {
		String text = getText().toString();
		if (postfix != null && postfix.length() != 0 && text.endsWith(postfix)) {
			int end = text.length() - postfix.length();
			text = text.substring(0, end);
		}
		return text;
	}

	/**
	 * Strips the prefix, then strips the postfix from what remains. Prefix "Total " and postfix "
	 * items" turn "Total 5 items" into "5".
	 */
	public String getTextNoPreAndPostfix() {
		String noPrefixText = getTextNoPrefix();
		if (postfix != null && postfix.length() != 0 && noPrefixText.endsWith(postfix)) {
			int end = noPrefixText.length() - postfix.length();
			noPrefixText = noPrefixText.substring(0, end);
		}
		return noPrefixText;
	}

	public String getPrefixText() {
		return prefix;
	}

	public void setPrefixText(String prefixText) {
		this.prefix = prefixText == null ? "" : prefixText;
	}

	public String getPostfixText() {
		return postfix;
	}

	public void setPostfixText(String postfixText) {
		this.postfix = postfixText == null ? "" : postfixText;
	}
}
