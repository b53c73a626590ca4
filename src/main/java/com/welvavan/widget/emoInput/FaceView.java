/*
 * Turns a FaceItem array into pages of FaceGrid views for this pager. setData rebuilds the pages
 * list, which the inner adapter reads directly. It then tells the adapter the data changed and
 * goes back to the first page. addPage wires each grid's taps to the panel's listener. The first
 * item's type alone picks the layout for the whole array.
 */
package com.welvavan.widget.emoInput;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The face area of a FacePanelView: pages of 20 faces and a delete key (7 columns, 3 rows), or
 * one grid of animated faces. A tap on a face goes to the panel's listener.
 */
public class FaceView extends ViewPager {

    private static final int FACES_PER_PAGE = 20;

    private final FacePanelView panel;
    /**
     * Read by the adapter on every call, so it must be filled before notifyDataSetChanged runs.
     */
    private final List<FaceGrid> pages = new ArrayList<FaceGrid>();

    public FaceView(Context context, FacePanelView panel) {
        super(context);
        this.panel = panel;
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pages.get(position));
                // The grid itself is the page key, which is why isViewFromObject compares
                // identity.
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                // Every page counts as gone on a data change, so the pager drops its old grids and
                // instantiates the new ones from pages.
                return POSITION_NONE;
            }
        });
    }

    public void setData(FaceItem[] data) {
        pages.clear();
        // Empty data counts as not emoji and yields one empty 4-column grid.
        boolean emoji = data.length > 0 && data[0].type == FaceItem.FACE_TYPE.TYPE_EMOJI;
        if (emoji) {
            // 45 emoji give starts 0, 20 and 40, so three pages; the last is copied from 40 to 60
            // and has 15 null cells to fill.
            for (int start = 0; start < data.length; start += FACES_PER_PAGE) {
                // a short last page is filled up with blank cells before the delete key
                FaceItem[] page = Arrays.copyOfRange(data, start, start + FACES_PER_PAGE);
                for (int i = 0; i < page.length; i++) {
                    if (page[i] == null) {
                        page[i] = new FaceItem();
                        page[i].type = FaceItem.FACE_TYPE.TYPE_EMOJI;
                    }
                }
                addPage(page, 7);
            }
        } else {
            addPage(data, 4);
        }
        getAdapter().notifyDataSetChanged();
        setCurrentItem(0);
    }

    private void addPage(FaceItem[] items, int columns) {
        FaceGrid grid = new FaceGrid(getContext(), items);
        grid.setNumColumns(columns);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FaceItem face = (FaceItem) parent.getItemAtPosition(position);
                // Only faces with non-empty text reach the listener, and only when the panel has
                // one set.
                if (face.text.length() > 0 && panel.getOnItemFaceClick() != null) {
                    panel.getOnItemFaceClick().onFaceClick(face);
                }
            }
        });
        pages.add(grid);
    }
}
