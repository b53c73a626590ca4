/*
 * A grid of page-number buttons for paging a topic's replies. The constructor fixes the current
 * page, the first and last page of the shown range, and the number of grid cells. The anonymous
 * adapter draws one cell per grid slot and labels only the slots inside the range. It marks the
 * current page with a circle and stripes the cell backgrounds. Tapping a labeled cell passes its
 * page number to the registered OnPageItemClickListener and redraws the grid.
 */
package com.welvavan.ui.bbs;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvavan.bbs.R;
import com.simple.colorful.ThemeManager;

public class TopicDetailPageTurnLayout extends LinearLayout {
    private Activity mActivity;
    private GridView gridView;

    private OnPageItemClickListener pageItemClickListener;
    /**
     * The highlight follows this value, which only the constructor sets; clicks do not change it.
     */
    private int currentPage;
    //显示出来的页码区间
    private int startPage;
    private int endPage;
    //网格数据项数
    private int pageCount;

    //当前区间内实际显示的页数
    private int visibleCount;
    //是否日间模式
    private boolean isDayMode = false;

    private BaseAdapter pageAdapter = new BaseAdapter() {

        @Override
        public long getItemId(int pos) {

            return 0;
        }

        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public Object getItem(int pos) {
            // Positions outside the range yield null; position p inside it yields startPage + p as
            // a string.
            if (-1 == pos || pos >= visibleCount)
            {
                return null;
            } else {
                return String.valueOf(startPage + pos);
            }
        }

        @Override
        public View getView(final int pos, View item, ViewGroup parent) {
            PageNumberHolder holder;
            if (item == null) {
                item = LayoutInflater.from(parent.getContext()).inflate(R.layout.topic_detail_item_page_number, null);
                holder = new PageNumberHolder();

                holder.container = item.findViewById(R.id.LyContainer);
                holder.numberText = (TextView) item.findViewById(R.id.tvPageItemNumText);
                holder.circleBg = (ImageView) item.findViewById(R.id.circle_bg);

                item.setTag(holder);
            } else {
                holder = (PageNumberHolder) item.getTag();
            }
            // The circle and enabled state are reset on every bind because recycled cells keep
            // their previous state.
            holder.circleBg.setVisibility(View.GONE);
            holder.numberText.setEnabled(true);

            // Cells past endPage are disabled as well as left blank.
            if(startPage+pos>endPage){
                holder.numberText.setEnabled(false);
            }

            if (-1 != pos && pos < visibleCount)
            {
                // Pages up to 99 are zero-padded to two digits, so page 7 shows "07" while page
                // 120 shows "120".
                if (startPage + pos <= 99)
                {
                    holder.numberText.setText(String.format("%02d", startPage + pos));

                } else
                {
                    holder.numberText.setText(String.valueOf(startPage + pos));
                }

            } else
            {
                holder.numberText.setText("");
            }


            // The current page gets the circular background plus a matching text color for the
            // theme mode.
            if(startPage+pos==currentPage){
                holder.circleBg.setVisibility(View.VISIBLE);
                if (isDayMode) {
                    holder.circleBg.setImageResource(R.drawable.page_button_green_back);
                    holder.numberText.setTextColor(getResources().getColor(R.color.white));
                } else
                {
                    holder.circleBg.setImageResource(R.drawable.page_button_green_back_night);
                    holder.numberText.setTextColor(getResources().getColor(R.color.text_num_night_color));
                }
            }

            // Cell positions 0 to 4 and 10 to 14 use the "singgle" color and all others the
            // "double" color, giving alternating bands of five cells.
            if((pos>=0&&pos<=4)||(pos>=10&&pos<=14))
            {
                if (isDayMode)
                {
                    holder.container.setBackgroundColor(getResources().getColor(R.color.page_num_singgle_color));
                } else
                {
                    holder.container.setBackgroundColor(getResources().getColor(R.color.pageturn_num_singgle_night_color));
                }
            } else {
                if (isDayMode) {
                    holder.container.setBackgroundColor(getResources().getColor(R.color.page_num_double_color));
                } else {
                    holder.container.setBackgroundColor(getResources().getColor(R.color.pageturn_num_double_night_color));
                }
            }


            // The page number, not the grid position, is stored in the tag so the click handler
            // can read it back directly.
            holder.numberText.setTag(startPage + pos);//tag 记录页码，点击时取出
            holder.numberText.setOnClickListener(itemClickListener);

            return item;
        }
    };
    //页码点击
    private OnClickListener itemClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {

            int _tmpPressIndex = (Integer) v.getTag();

            // Blank cells carry page numbers above endPage and are filtered out here, so the
            // listener only receives pages within the range. The grid is redrawn either way.
            if (_tmpPressIndex <= endPage) {
                if (null != pageItemClickListener) {
                    pageItemClickListener.onPageSelected(_tmpPressIndex);
                }
            }

            pageAdapter.notifyDataSetChanged();
        }
    };

    public TopicDetailPageTurnLayout(Activity context, int inputCurIndex, int inputStartIndex, int inputEndIndex, int inputDataPageCnt) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.layout_topic_detail_pageturn, this);
        mActivity = context;
        currentPage=inputCurIndex;
        startPage=inputStartIndex;
        endPage=inputEndIndex;
        pageCount=inputDataPageCnt;
        // This is the count of labeled cells; startPage 11 and endPage 15 give 5.
        visibleCount=endPage-startPage+1;

        isDayMode = ThemeManager.isDayMode();
        initGrid();
    }

    private void initGrid() {
        gridView = (GridView) findViewById(R.id.gvPageItemList);
        gridView.setAdapter(pageAdapter);

    }

    public void setOnPageItemClick(OnPageItemClickListener onPageItemClick) {
        pageItemClickListener = onPageItemClick;
    }

    public interface OnPageItemClickListener {
        public void onPageSelected(int pageIndex);
    }

    private static class PageNumberHolder {
        int index;
        TextView numberText;
        View container;
        ImageView circleBg;//选中时的圆形背景
    }
}
