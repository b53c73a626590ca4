/*
 * Shows the new-user guide as a vertical list of images. The page registers for module events,
 * asks the backend for the guide list, and on a good reply replaces the pages, sorts them by seq
 * and redraws. A done button closes the screen.
 */
package hlx.ui.userguide;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.welvavan.UiHelper;
import com.welvavan.framework.base.image.PaintView;
import com.welvavan.framework.base.notification.CallbackHandler;
import com.welvavan.framework.base.notification.EventNotifyCenter;
import com.welvavan.mctool.R;
import com.welvavan.module.ModuleEvent;

import hlx.module.userguide.UserGuide;
import hlx.module.userguide.UserGuideApi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The new-user guide: the backend's guide pictures in their order, and a button that closes it.
 */
public class UserGuideActivity extends Activity {

    private final List<UserGuide.UserGuideItem> pages = new ArrayList<UserGuide.UserGuideItem>();
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_guide);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public Object getItem(int position) {
                return pages.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycled views are reused as PaintView, the only view type this adapter creates.
                PaintView view = convertView != null ? (PaintView) convertView : new PaintView(UserGuideActivity.this);
                view.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // A minimum height equal to the screen width keeps each page at least square
                // before its image loads. Without it, empty rows would collapse and jump once
                // loaded.
                view.setMinimumHeight(getResources().getDisplayMetrics().widthPixels);
                UiHelper.loadImage(view, pages.get(position).imgUrl, 0);
                return view;
            }
        };
        ((ListView) findViewById(R.id.lv_user_guide)).setAdapter(adapter);
        findViewById(R.id.btn_user_guide_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Registered before the request is sent, and removed in onDestroy.
        EventNotifyCenter.add(ModuleEvent.class, callback);
        UserGuideApi.requestGuideList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventNotifyCenter.remove(callback);
    }

    private final CallbackHandler callback = new CallbackHandler() {
        @EventNotifyCenter.MessageHandler(message = 2823)
        public void onRecvGuide(boolean succ, UserGuide guide) {
            // A failed or empty reply leaves the current pages untouched. A good one replaces them
            // all, so a repeated reply leaves no duplicates.
            if (succ && guide != null) {
                pages.clear();
                pages.addAll(guide.list);
                // Ascending by seq: pages with seq 3, 1, 2 show as 1, 2, 3, whatever order the
                // server sent.
                Collections.sort(pages, new Comparator<UserGuide.UserGuideItem>() {
                    @Override
                    public int compare(UserGuide.UserGuideItem a, UserGuide.UserGuideItem b) {
                        return a.seq - b.seq;
                    }
                });
                adapter.notifyDataSetChanged();
            }
        }
    };
}
