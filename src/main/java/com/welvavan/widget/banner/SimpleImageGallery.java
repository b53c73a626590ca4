/*
 * AdGallery that owns one SimpleImageAdapter and replaces or extends its data with flipping paused
 * around the change. Each update sets the same adapter on the gallery again and then resumes
 * flipping, which waits until the view is visible. Image loading goes to the loader passed through
 * setLoader.
 */
package com.welvavan.widget.banner;

import android.content.Context;
import android.util.AttributeSet;

import java.util.List;

public class SimpleImageGallery extends AdGallery {
    private SimpleImageAdapter adapter;

    public SimpleImageGallery(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);

        adapter = new SimpleImageAdapter(context);
    }

    public SimpleImageGallery(Context context) {
        super(context);

        adapter = new SimpleImageAdapter(context);
    }

    public SimpleImageGallery(Context context, AttributeSet attrs) {
        super(context, attrs);

        adapter = new SimpleImageAdapter(context);
    }

    public void setData(List<AdInfo> data) {
        pauseFlipping();
        adapter.setData(data);
        adapter.notifyDataSetChanged();
        // Setting the adapter again makes the gallery rebuild its children from the updated data.
        setAdapter(adapter);
        resumeFlipping();
    }

    public void appendData(List<AdInfo> data) {
        pauseFlipping();
        adapter.appendData(data);
        setAdapter(adapter);
        resumeFlipping();
    }

    public void setInfo(AdInfo data)
    {

    }
    /**
     * 获取广告信息数据
     */
    public List getData()
    {
        return adapter.getData();
    }

    /**
     * 根据位置获得广告数据
     * @param position 位置
     */
    public AdInfo getItemAt(int position) {
        List<AdInfo> infos = getData();
        // Maps endless positions back onto the list, so position 5 with 3 ads gives index 2; an
        // empty list returns null.
        AdInfo ad = infos.size() <= 0 ? null : infos.get(position % infos.size());
        return ad;
    }

    public void setLoader(SimpleImageAdapter.ImageLoader2 loader) {
        adapter.setLoader(loader);
    }

    public void setInterval(int interval) {
        // Takes effect from the next scheduled flip, because the handler reads interval on each
        // tick.
        this.interval = interval;
    }
}
