/*
 * Shows the description and online time of one server as a page inside the server detail pager.
 * newInstance stores the ServerInfo in the fragment arguments, and onCreateView reads it back
 * along with binding the text views. The texts are filled only when message 258 arrives through
 * EventNotifyCenter, which is registered in onCreate and removed in onDestroy. The nested
 * PhotoFragment and PhotoAdapter give a single-image page and a pager adapter over image URLs.
 */
package com.welvavan.ui.mctool;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvavan.ImagePainter;
import com.welvavan.data.server.ServerListInfo;
import com.welvavan.framework.base.image.PaintView;
import com.welvavan.framework.base.notification.CallbackHandler;
import com.welvavan.framework.base.notification.EventNotifyCenter;
import com.welvavan.framework.base.widget.pager.PagerFragment;
import com.welvavan.mctool.R;
import com.welvavan.module.ModuleEvent;
import com.welvavan.ui.base.BaseThemeFragment;
import com.welvavan.utils.CollectionUtils;
import com.welvavan.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务器详细信息
 */
public class ServerDetailFragment extends BaseThemeFragment {

    private static final String TAG = "ServerDetailFragment";
    private ServerListInfo.ServerInfo serverInfo;
    private TextView descText;
    private TextView sourceText;
    private TextView createTimeText;
    private PagerFragment pagerFragment;
    private ViewPager mPager;
    private static final String ARG_INFO = "info";

    /**
     * Held in a field so the same handler can be removed in onDestroy; it writes to views bound in
     * onCreateView.
     */
    private CallbackHandler callback = new CallbackHandler() {
        @EventNotifyCenter.MessageHandler(message = 258)
        public void onRecvServerDetailData(boolean succ, ServerListInfo.ServerInfo data) {
            if (succ && data != null) {
                // The description is shown as parsed HTML, the source line is hidden, and
                // createTime is parsed as a long number before formatting.
                descText.setText(Html.fromHtml(data.mapDesc));
                sourceText.setVisibility(View.GONE);
                createTimeText.setText("上线时间：" + DateUtils.formatDate(Long.parseLong(data.createTime)));
            }
        }
    };

    /**
     * Passing the data through arguments lets the framework recreate the fragment with the same
     * ServerInfo.
     */
    public static ServerDetailFragment newInstance(ServerListInfo.ServerInfo serverInfo) {
        ServerDetailFragment fragment = new ServerDetailFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_INFO, serverInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventNotifyCenter.add(ModuleEvent.class,callback);
        pagerFragment = this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventNotifyCenter.remove(callback);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_server_detail, container, false);
        mPager = (ViewPager) view.findViewById(R.id.map_viewpager);
        descText = (TextView) view.findViewById(R.id.map_desc);
        sourceText = (TextView) view.findViewById(R.id.map_src);
        createTimeText = (TextView) view.findViewById(R.id.map_create_time);
        serverInfo = getArguments().getParcelable(ARG_INFO);
        return view;
    }

    /**
     * Shows one image whose URL lives in the "image" argument; the inflated root view is itself
     * the PaintView.
     */
    public static class PhotoFragment extends Fragment {
        private PaintView photoView;
        private String url;

        public static PhotoFragment newInstance(String url) {
            PhotoFragment fragment = new PhotoFragment();
            Bundle args = new Bundle();
            args.putString("image", url);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_image, container, false);
            photoView = (PaintView) rootView;
            url = getArguments().getString("image");
            photoView.setImageUrl(url, ImagePainter.getInstance().getImageLoader());
            photoView.setClickable(true);
            return rootView;
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
            // Keeps the URL under the same key used by the arguments.
            outState.putString("image", url);
        }
    }

    public static class PhotoAdapter extends FragmentPagerAdapter {
        private Context context;
        private List<String> images = new ArrayList<>();

        public PhotoAdapter(Context context, FragmentManager fm) {
            super(fm);
            this.context = context;
        }

        /**
         * A null or empty list is ignored and the old images stay; otherwise the list is replaced
         * by a copy and the pager is told it changed.
         */
        public void setImages(List<String> images) {
            if (!CollectionUtils.empty(images)) {
                this.images.clear();
                this.images.addAll(images);
                notifyDataSetChanged();
            }
        }

        @Override
        public Fragment getItem(int position) {
            return PhotoFragment.newInstance(images.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            // A fragment kept from the earlier list makes its view again with this position's image.
            fragment.getArguments().putString("image", images.get(position));
            return fragment;
        }

        /**
         * Reporting every page as changed makes the pager rebuild all pages after setImages, so no
         * page keeps showing an old image.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return images.size();
        }
    }
}
