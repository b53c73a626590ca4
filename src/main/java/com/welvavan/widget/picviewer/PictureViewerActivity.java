/*
 * Builds a black ViewPager in code whose adapter makes one PaintView for each URL or path in the
 * intent's string array, loaded through the shared image loader. A tap on any page finishes the
 * activity.
 */
package com.welvavan.widget.picviewer;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welvavan.ImagePainter;
import com.welvavan.framework.base.image.PaintView;
import com.welvavan.framework.base.utils.UtilUri;

/**
 * Shows pictures (extra "urlArray", URLs or local paths) one a page, starting at extra "index";
 * a tap closes it.
 */
public class PictureViewerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String[] urls = getIntent().getStringArrayExtra("urlArray");
        ViewPager pager = new ViewPager(this);
        pager.setBackgroundColor(Color.BLACK);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // A start without the extra shows an empty black pager with zero pages.
                return urls == null ? 0 : urls.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // A new view is made each time a page comes into range and is removed again in
                // destroyItem, so pages far from the current one hold no picture.
                PaintView picture = new PaintView(PictureViewerActivity.this);
                picture.setScaleType(ImageView.ScaleType.FIT_CENTER);
                picture.setUri(UtilUri.getUriOrNull(urls[position])).setImageLoader(ImagePainter.getInstance().getImageLoader());
                picture.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                container.addView(picture);
                return picture;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Set before the pager is shown; ViewPager keeps the index between 0 and count minus one,
        // so a missing extra opens the first picture.
        pager.setCurrentItem(getIntent().getIntExtra("index", 0));
        setContentView(pager);
    }
}
