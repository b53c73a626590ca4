/*
 * Splits the tag list from EmojiManager into pages of PAGE_SIZE and builds one seven-column
 * GridView per page. Each grid is backed by an adapter that views a window of the shared list,
 * starting at the page index times PAGE_SIZE. All grids are built in the constructor; callers then
 * read the page count, fetch grids by index and attach one click listener to every grid. Each cell
 * shows the resource id that EmojiManager returns for its tag.
 */
package com.welvavan.widget.emoInput;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.welvavan.utils.DisplayUtils;

import java.util.List;

/**
 * 表情页
 * 
 * 
 */
public class FacePager {

    private EmojiManager faceData = EmojiManager.getInstance();
    /**
     * Read once at construction; a null list yields zero pages.
     */
    private List<String> tags = faceData.getTags();
    private int pageCount;
    private GridView[] pageGrids;
    /**
     * 网格对应的数据适配器
     */
    private TagPageAdapter[] pageAdapters;

    /**
     * 创建表情页，该表情页将负责根据表情数据创建所有表情网格
     * 
     * @param context 
     */
    public FacePager(Context context) {

        int itemCount = tags == null ? 0 : tags.size();
        // Ceiling division: 45 tags give 45 / 21 = 2 full pages plus a remainder of 3, so 3 pages.
        pageCount = itemCount / PAGE_SIZE;
        if (itemCount % PAGE_SIZE > 0) {
            ++pageCount;
        }
        pageGrids = new GridView[pageCount];
        pageAdapters = new TagPageAdapter[pageCount];
        for (int i = 0; i < pageCount; ++i) {
            pageGrids[i] = new GridView(context);
            pageGrids[i].setNumColumns(7);

            int dp_5 = DisplayUtils.dipToPx(context, 10);
            pageGrids[i].setPadding(dp_5, dp_5, dp_5, dp_5);
            pageGrids[i].setVerticalScrollBarEnabled(false);
            pageGrids[i].setVerticalFadingEdgeEnabled(false);
            
            pageAdapters[i] = new TagPageAdapter(faceData);
            // Page i covers tags i*21 through i*21+20, and the grid's tag holds i.
            pageAdapters[i].setPageData(i * PAGE_SIZE, tags);
            pageGrids[i].setAdapter(pageAdapters[i]);
            pageGrids[i].setTag(Integer.valueOf(i));
        }
    }

    public int getPageCount() {
        return pageCount;
    }

    /** 获得指定页索引对应的视图 **/
    public View getPageView(int pageIndex) {
        return pageGrids[pageIndex];
    }

    /**
     * 添加列表项点击事件（用于为所有表情网格设置事件处理）
     * 
     * @param l
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener l) {
        // Only grids built by the constructor get the listener; with zero pages nothing is set.
        for (GridView grid : pageGrids) {
            grid.setOnItemClickListener(l);
        }
    }
    
    
    /**
     * 每页表情数量
     */
    public static final int PAGE_SIZE = 21;
    
    /**
     * 表情网格适配器
     */
    private static class TagPageAdapter extends BaseAdapter {
        /**
         * 该网格对应的数据
         */
        private int startIndex;
        private List<String> data;
        private EmojiManager faceData;

        TagPageAdapter(EmojiManager fm) {
            faceData = fm;
        }

        public void setPageData(int startIndex, List<String> data) {
            this.startIndex = startIndex;
            this.data = data;
        }

        @Override
        public int getCount() {
            // Counts the items left after startIndex, capped at PAGE_SIZE and never negative. With
            // 45 tags, start 42 gives 3, start 21 gives 21, and a start past the end gives 0.
            int len = data == null ? 0 : data.size();
            if (len > 0) {
                len -= startIndex;
                if (len > 0) {
                    if (len > PAGE_SIZE) {
                        len = PAGE_SIZE;
                    }
                }
                else {
                    len = 0;
                }
            }
            
            return len;
        }

        public String getTagAt(int index) {
            // index is relative to the page and maps to startIndex + index in the shared list.
            return data.get(startIndex + index);
        }

        @Override
        public Object getItem(int position) {
            return getTagAt(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        // create a new ImageView for each item referenced by the Adapter
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                ImageView iv = new ImageView(parent.getContext());

                int dp_5 = DisplayUtils.dipToPx(parent.getContext(), 6);
                iv.setPadding(dp_5, dp_5, dp_5, dp_5);
                iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                int scrw = DisplayUtils.getScreenPixWidth(parent.getContext());
                // Cell side is the screen width minus twice the 6 dp padding, split over seven
                // columns. On a 1080 px screen with 18 px padding, (1080 - 36) / 7 = 149 px. It is
                // set only on creation, so recycled views keep it.
                int columnW = (scrw - dp_5 * 2) / 7;
                iv.setLayoutParams(new AbsListView.LayoutParams(columnW, columnW));
                
                convertView = iv;
            }

            ImageView iv = (ImageView) convertView;
            iv.setImageResource(faceData.getFaceResId(getTagAt(position)));
            
            return convertView;
        }
    }
}
