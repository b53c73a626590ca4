/*
 * Feeds hero ranking rows to a ListView. getView inflates a row once, caches its child views in a
 * ViewHolder stored as the view tag, and reuses that holder when the view is recycled. bindItem
 * fills the name, the score or duration text chosen by orderType, the 1-based rank and the avatar.
 * setItems replaces or extends the list and sets the orderType used for all rows.
 */
package welvavan.ui.heroslist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvavan.framework.base.image.PaintView;
import com.welvavan.mctool.R;
import com.welvavan.UiHelper;

import com.welvavan.utils.TimeFormatter;

import java.util.ArrayList;
import java.util.List;

public class HerosListAdapter extends BaseAdapter {
    protected static String TAG = "HerosListAdapter";
    protected boolean showScore = true;
    protected List<HeroRankInfo.HeroRankItem> items = new ArrayList<HeroRankInfo.HeroRankItem>();
    private Context context;
    protected int orderType;

    public HerosListAdapter(Context context) {
        this.context = context;
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    /**
     * Every row reports id 0.
     */
    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // Captured as final so the click listener below opens the profile of this position's user.
        final HeroRankInfo.HeroRankItem _itemInfo = items.get(position);
        ViewHolder holderReference;
        if(convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.itm_ins_zones_ranking_list, parent, false);
            holderReference = new ViewHolder();
            holderReference.rankIcon = (ImageView) convertView.findViewById(R.id.ivInsZonesItemRankNo);
            holderReference.rankNumber = (TextView) convertView.findViewById(R.id.tvInsZonesItemRankNo);
            holderReference.avatar = (PaintView) convertView.findViewById(R.id.rivInsZonesRankAvatar);
            holderReference.nickname = (TextView) convertView.findViewById(R.id.tvInsZonesItemRankNickname);
            holderReference.levelText = (TextView) convertView.findViewById(R.id.tvInsZonesItemRankLevel);
            holderReference.scoreText = (TextView) convertView.findViewById(R.id.tvInsZonesItemRankScore);
            holderReference.rewardIcon = (ImageView) convertView.findViewById(R.id.ivInsZonesItemRankReword);
            holderReference.moreLayout = (LinearLayout) convertView.findViewById(R.id.llyInsZonesRankMore);
            holderReference.followButton = (TextView) convertView.findViewById(R.id.tvInsZonesRankFollow);
            holderReference.giftButton = (TextView) convertView.findViewById(R.id.tvInsZonesRankGift);
            holderReference.moreIcon = (ImageView) convertView.findViewById(R.id.ivInsZonesItemRankMore);
            convertView.setTag(holderReference);
        } else {
            holderReference = (ViewHolder) convertView.getTag();
        }

        bindItem(holderReference, position, items.get(position));

        // The listener is set on every call because a recycled view would otherwise keep the
        // listener of the row it last showed.
        holderReference.moreIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    UiHelper.openUserProfile(HerosListAdapter.this.context, _itemInfo.userID);
                } catch (Exception e) {
                }
            }
        });

        return convertView;
    }

    /**
     * orderType 0 shows the integral as a total score; 1 formats the integral as a duration with
     * TimeFormatter; any other value leaves scoreText as it was.
     */
    public void bindItem(ViewHolder itemViewHolder, int parentPos, HeroRankInfo.HeroRankItem itemInfo) {
        try {
            itemViewHolder.nickname.setText(itemInfo.userName);
            if (orderType == 0) {
                itemViewHolder.scoreText.setText(String.format("总分:%d", itemInfo.integral));
            } else if (orderType == 1) {
                itemViewHolder.scoreText.setText(String.format("耗时:%s", TimeFormatter.formatDuration(itemInfo.integral)));
            }
            // Items carry a 0-based rank, so rank 0 is shown as "1".
            itemViewHolder.rankNumber.setText(String.valueOf(itemInfo.rank + 1));
            // Any non-empty URL is loaded. A null or empty URL shows the default hero
            // icon.
            if (itemInfo.headImgUrl != null && false == itemInfo.headImgUrl.isEmpty()) {
                UiHelper.loadImage(itemViewHolder.avatar, itemInfo.headImgUrl, 0.0F);
            } else {
                itemViewHolder.avatar.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_default_hero));
            }
        } catch (Exception e) {
        }
    }

    /**
     * With toCached true, the list is cleared before the new data is added; with false, the data
     * is appended. The new orderType takes effect for every row on the refresh that
     * notifyDataSetChanged triggers.
     */
    public void setItems(List<HeroRankInfo.HeroRankItem> data, int heroCateOrderType, boolean toCached) {
        if(toCached) {
            items.clear();
        }
        items.addAll(data);
        orderType = heroCateOrderType;
        this.notifyDataSetChanged();
    }

    public void clearItems() {
        items.clear();
        this.notifyDataSetChanged();
    }

    public static class ViewHolder {
        public ImageView rankIcon;
        public TextView rankNumber;
        public PaintView avatar;
        public TextView nickname;
        public TextView levelText;
        public TextView scoreText;
        public ImageView rewardIcon;
        public LinearLayout moreLayout;
        public TextView followButton;
        public TextView giftButton;
        public ImageView moreIcon;
    }
}
