package com.welvavan.ui.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.xmlpull.v1.XmlPullParser;

/**
 * Every inflate result is added to the subclass container, and the caller receives createRoot()
 * instead of the inflated view, or the passed root when createRoot() is attached to it.
 */
public abstract class ContainerInflater extends LayoutInflater {
	
	private LayoutInflater mInflater;
	
	protected ContainerInflater(Context context) {
	    super(context);
	    mInflater = LayoutInflater.from(context);
	}

	@Override
	public LayoutInflater cloneInContext(Context newContext) {
		return null;
	}
	
	@Override
	public View inflate(XmlPullParser parser, ViewGroup root) {
		View view = mInflater.inflate(parser, root, false);
		return attach(wrapInContainer(view), root, root != null);
	}

	@Override
	public View inflate(XmlPullParser parser, ViewGroup root,
			boolean attachToRoot) {
		View view = mInflater.inflate(parser, root, false);
		return attach(wrapInContainer(view), root, attachToRoot);
	}

	@Override
	public View inflate(int resource, ViewGroup root) {
		View view = mInflater.inflate(resource, root, false);
		return attach(wrapInContainer(view), root, root != null);
	}

	@Override
	public View inflate(int resource, ViewGroup root, boolean attachToRoot) {
		View view = mInflater.inflate(resource, root, false);
		return attach(wrapInContainer(view), root, attachToRoot);
	}
	
	private View attach(ViewGroup wrapped, ViewGroup root, boolean attachToRoot) {
		if (wrapped == null || !attachToRoot || root == null) {
			return wrapped;
		}
		root.addView(wrapped);
		return root;
	}
	
	/**
	 * A null result stays null. getContainer must lie inside the tree returned by createRoot for
	 * the inflated view to be part of it.
	 */
	private ViewGroup wrapInContainer(View originRoot) {
		if (originRoot == null) {
			return null;
		}
		
		ViewGroup root = createRoot();
		ViewGroup container = getContainer();
		// Views are inflated without attaching, so the inflated view itself is what gets moved.
		// addView throws if the view already has a parent.
		container.addView(originRoot);
		
		return root;
	}
	
	abstract ViewGroup createRoot();
	abstract ViewGroup getContainer();
	
}
