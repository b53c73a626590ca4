/*
 * Builds a resource's introduction page from the MapInfo stored under the "item" argument.
 * newInstance and withItem put the item into the arguments, and onCreateView reads it back to load
 * the picture through the shared image loader and compose one text block. Subclasses such as
 * WoodDetailFragment reuse withItem, so the same layout and text apply to them.
 */
package com.welvavan.ui.mctool;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvavan.data.map.MapCatalog;
import com.welvavan.framework.AppConfig;
import com.welvavan.framework.base.http.toolbox.image.NetworkImageView;
import com.welvavan.mctool.R;
import com.welvavan.ui.base.BaseFragment;
import com.welvavan.utils.TimeFormatter;

/**
 * The introduction page of a resource's detail (argument "item"): its picture, name, category,
 * version and upload date. The map and JS plugin details show it too.
 */
public class SkinDetailFragment extends BaseFragment {

    public static SkinDetailFragment newInstance(MapCatalog.MapInfo item) {
        return withItem(new SkinDetailFragment(), item);
    }

    /**
     * Generic, so a subclass gets back its own type. Any arguments the fragment already had are
     * replaced by this new bundle.
     */
    static <T extends SkinDetailFragment> T withItem(T fragment, MapCatalog.MapInfo item) {
        Bundle args = new Bundle();
        args.putParcelable("item", item);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_res_detail, container, false);
        MapCatalog.MapInfo item = getArguments().getParcelable("item");
        ((NetworkImageView) view.findViewById(R.id.detail_image)).setImageUrl(item.icon,
                AppConfig.getInstance().getImageLoader());
        // The name is always the first line, and each optional field adds its own labelled line
        // only when it is non-null.
        StringBuilder text = new StringBuilder(item.name);
        if (item.cateName != null) {
            text.append("\n分类：").append(item.cateName);
        }
        if (item.version != null) {
            text.append("\n版本：").append(item.version);
        }
        // Only a string made of digits is parsed, so a value like "1500000000" becomes a formatted
        // date. An empty or non-numeric value is skipped instead of making parseLong throw.
        if (item.createTime != null && item.createTime.matches("\\d+")) {
            text.append("\n上传：").append(TimeFormatter.formatDate(Long.parseLong(item.createTime)));
        }
        ((TextView) view.findViewById(R.id.detail_text)).setText(text);
        return view;
    }
}
