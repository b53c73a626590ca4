package com.welvavan.ui.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.xmlpull.v1.XmlPullParser;

/**
 * Every inflate result is added to the subclass container, and the caller receives createRoot()
 * instead of the inflated view.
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
		View view = mInflater.inflate(parser, root);
		return wrapInContainer(view);
	}

	@Override
	public View inflate(XmlPullParser parser, ViewGroup root,
			boolean attachToRoot) {
		View view = mInflater.inflate(parser, root, attachToRoot);
		return wrapInContainer(view);
	}

	@Override
	public View inflate(int resource, ViewGroup root) {
		View view = mInflater.inflate(resource, root);
		return wrapInContainer(view);
	}

	@Override
	public View inflate(int resource, ViewGroup root, boolean attachToRoot) {
		View view = mInflater.inflate(resource, root, attachToRoot);
		return wrapInContainer(view);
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
		// With attachToRoot true the passed root comes back, so that root is what gets moved.
		// addView throws if the view already has a parent.
		container.addView(originRoot);
		
		return root;
	}
	
	abstract ViewGroup createRoot();
	abstract ViewGroup getContainer();
	
}
