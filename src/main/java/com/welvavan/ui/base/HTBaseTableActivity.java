/*
 * Base for list screens built on a pull-to-refresh list. bindTable attaches an adapter and routes
 * pull-down refresh to reload, optional load-more to loadMore, and item clicks to onListItemClick
 * with header rows subtracted. onFinish appends each type 0 result page to arrayList, clearing it
 * first when the list was pulled from the start, then notifies the adapter and checks whether the
 * footer is needed.
 */
package com.welvavan.ui.base;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.welvavan.UiHelper;
import com.welvavan.bbs.R;
import com.welvavan.data.TableList;
import com.welvavan.http.base.HttpResult;
import com.welvavan.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;

public abstract class HTBaseTableActivity extends HTBaseActivity
{
    protected PullToRefreshListView listView;
    
    protected BaseAdapter           adapter;
    
    /**
     * Accumulates every loaded page; a pull from the start clears it before the new page is
     * appended.
     */
    protected ArrayList<Object> arrayList = new ArrayList<Object>();
    /**
     * 绑定表格组件
     * @param resid 表格的resid
     * @param _tableAdapter 绑定适配器
     */
    protected void bindTable(int resid,BaseAdapter _tableAdapter)
    {
        bindTable(resid,_tableAdapter, true);
    }
    
    /**
     * 绑定表格组件
     * @param resid 表格的resid
     * @param _tableAdapter 绑定适配器
     * @param enableLoadMore
     */
    protected void bindTable(int resid,BaseAdapter _tableAdapter, boolean enableLoadMore)
    {
        adapter = _tableAdapter;
        
        listView = (PullToRefreshListView) findViewById(resid);
        
        listView.setAdapter(adapter);
        
        listView.setOnRefreshListener(new PullToRefreshListView.RefreshListener()
        {
            @Override
            public void onRefresh()
            {
                reload();
            }
        });
        
        // When true, a LoadListener is passed to the same setter after the RefreshListener, and
        // its header refresh also calls reload.
        if (enableLoadMore)
        {
            listView.setOnRefreshListener(new PullToRefreshListView.LoadListener()
            {
                @Override
                public void onLoadMore()
                {
                    loadMore();
                    
                }
    
                @Override
                public void onHeaderRefresh()
                {
                    reload();
                }
            });
        }
        
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                int fristCount =  listView.getHeaderViewsCount();
                int dataCount = adapter.getCount();
                // Example: with 1 header and 10 items, position 0 is the header and is ignored,
                // position 3 becomes item 2, and position 11, past the data, is ignored.
                if ((position< fristCount+dataCount))
                {
                    if (position >= fristCount)
                    {
                        HTBaseTableActivity.this.onListItemClick(parent, view, position - fristCount, id);
                    }                          
                }
            }
        });
    }

    /**
     * 重载数据，子类实现
     */
    public abstract void reload();
    
    public abstract void loadMore();

    public abstract void onListItemClick(AdapterView<?> parent, View view, int position, long id);
    
    /*-------------------------------处理底部悬浮栏-----------------------------------*/
    Runnable checkBottomRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            int last = listView.getLastVisiblePosition();
            // Child indices count from the first visible row, so the last visible position is
            // shifted by that amount to find its view.
            View lastView = listView.getChildAt(last - listView.getFirstVisiblePosition());
            // The footer is hidden when the last row ends inside the list, for example a bottom of
            // 800 within a height of 900; a row cut off at the bottom keeps the footer shown.
            if(lastView != null && lastView.getBottom() <= listView.getHeight())
            {
                listView.setFooterHidden(true);
            }
            else
            {
                listView.setFooterHidden(false);
            }
        }
    };

    /**
     * Left empty so the inherited handler does not show the overlay for list requests.
     */
    @Override
    public void onSuccess(HttpResult response)
    {

    }

    @Override
    public void onFailure(HttpResult response)
    {
        // Only type 0 requests are handled as list loads here.
        if(response.getRequestType() == 0)
        {
            UiHelper.showToast(HTBaseTableActivity.this, getResources().getString(R.string.load_failed_please_retry));
            if (listView != null)
            {
                listView.onRefreshComplete();
            }
        }
    }

    @Override
    public void onFinish(HttpResult response)
    {
        if(response.getRequestType() == 0)
        {
            
            TableList tableList = (TableList) response.getData();
            
            if (tableList != null)
            {
                boolean hasMore = tableList.getHasMore();
                
                // A pull from the start replaces the data; any other mode appends, as when a later
                // page loads.
                if (listView.getCurrentMode() == PullToRefreshListView.Mode.PULL_FROM_START)
                {
                    arrayList.clear();
                    listView.onRefreshComplete();
                }
                
                listView.setHasMore(hasMore);
                
                arrayList.addAll(tableList);
                
                adapter.notifyDataSetChanged();
                
                // Posted so the footer check runs after the list has laid out the new rows.
                listView.post(checkBottomRunnable);
            }
        }
    }

}
