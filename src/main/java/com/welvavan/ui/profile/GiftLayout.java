/*
 * Shows a grid of gifts and reacts to taps in one of two modes, chosen by the type given to the
 * constructor. In type 0 a tap starts the exchange flow, and a user who is not logged in is sent
 * to login instead. In type 1 a tap opens a dialog with the gift's description. The caller
 * supplies data through setGift for the grid and setUser for the credit balance and nick, which
 * the exchange flow then uses. The inner adapter builds square-icon cells sized for three across
 * the screen, and setupTheme recolours those cells when the theme changes.
 */
package com.welvavan.ui.profile;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvavan.bbs.R;
import com.welvavan.data.SessionManager;
import com.welvavan.data.profile.GiftInfo;
import com.welvavan.data.profile.ProductList;
import com.welvavan.framework.base.image.PaintView;
import com.welvavan.UiHelper;
import com.welvavan.ui.base.BaseLoadingLayout;
import com.welvavan.utils.DisplayUtils;
import com.welvavan.utils.StringUtils;
import com.simple.colorful.Colorful;
import com.simple.colorful.ThemeManager;
import com.simple.colorful.Themeable;
import com.simple.colorful.setter.ThemeSetter;

import java.util.ArrayList;
import java.util.List;

public class GiftLayout extends BaseLoadingLayout
        implements AdapterView.OnItemClickListener, Themeable {

    private List<GiftInfo> gifts;
    private GridView gridView;
    private GiftAdapter adapter;
    /**
     * Stays 0 until setUser runs, and also when the response has no user; it is passed on as the
     * balance for the exchange screen.
     */
    private long credits = 0;
    /**
     * Remains null until setUser is called, so exchangeGift does nothing before the user data has
     * arrived.
     */
    private String nick;
    private Context context;
    private int mType = 0;//兑换奖品

    public GiftLayout(Context context, int type) {
        super(context);
        this.context = context;//上下文
        mType = type; //类型
    }

    @Override
    protected void initAttrs(Context context, AttributeSet attrs) {
        super.initAttrs(context, attrs);

        addView(
                LayoutInflater.from(context)
                        .inflate(R.layout.include_video_detail_drama, this, false));

        // The grid is found inside the inflated layout, so the inflate and addView above must run
        // first.
        gridView = (GridView) findViewById(R.id.drama);

        gifts = new ArrayList<>();
        adapter = new GiftAdapter(gifts);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        gridView.setSelector(R.color.transparent);
    }

    /**
     * Swaps in the new list and redraws the grid.
     */
    public void setGift(ProductList data) {
        gifts = data.getGifts();
        adapter.setData(gifts);
    }

    public void setUser(ProductList data) {
        // Both fields fall back when there is no user, so nick becomes "" rather than staying
        // null, and exchange taps can then proceed.
        credits = data.getUser() == null ? 0 : data.getUser().getCredits();
        nick = data.getUser() == null ? "" : data.getUser().getNick();
        // Truncated to at most 10 characters by the string helper.
        nick = StringUtils.truncate(nick, 10);
    }

    @Override
    public void onItemClick(AdapterView<?> adaptView, View v, int position, long id) {
        GiftInfo info = (GiftInfo) adapter.getItem(position);
        // Types other than 0 and 1 ignore the tap.
        if (mType == 0) {//兑换奖品
            //判断是否登陆，若未登陆跳入登陆界面
            exchangeGift(info);
        } else if (mType == 1) {
            //弹框显示奖品描述
            showGiftDialog(info);
        }
    }

    /**
     * Use this after changing the contents of the current gift list in place, since it only
     * redraws and does not reload anything.
     */
    public void refreshGifts() {
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    private void exchangeGift(GiftInfo info) {
        if (!SessionManager.getInstance().isLoggedIn()) {
            UiHelper.startLogin(context);
        } else {
            // The nick check blocks the exchange until setUser has run, even for a logged-in user.
            if (nick == null || info == null) {
                return;
            }
            UiHelper.startExchangeGift(context, info, credits);
        }
    }

    private void showGiftDialog(GiftInfo data) {
        String msg = data.getDesc();
        // Gifts without a description show no dialog at all.
        if (msg != null) {
            final Dialog dialog = new Dialog(getContext(), ThemeManager.getDialogTheme());
            View layout = LayoutInflater.from(getContext()).inflate(R.layout.include_dialog_one, null);
            TextView tv_msg = (TextView) layout.findViewById(R.id.tv_msg);
            tv_msg.setText(msg);
            dialog.setContentView(layout);
            dialog.show();
            // The confirm button only closes the dialog; attaching it after show() still works
            // because the listener is read at click time.
            layout.findViewById(R.id.tv_confirm).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * Reads directly from whichever list it was last given, with no copy, so later changes to that
     * list appear after notifyDataSetChanged.
     */
    private class GiftAdapter extends BaseAdapter {

        private List<GiftInfo> objs;

        public GiftAdapter(List<GiftInfo> objs) {
            this.objs = objs;
        }

        @Override
        public int getCount() {
            return objs.size();
        }

        @Override
        public Object getItem(int position) {
            return objs.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so item ids cannot tell gifts apart; click handling goes by
            // position instead.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            GiftViewHolder holder;
            // A recycled cell reuses its stored holder, which avoids repeating the findViewById
            // lookups.
            if (convertView == null) {

                convertView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_credit_gift, parent, false);

                holder = new GiftViewHolder();
                holder.icon = (PaintView) convertView.findViewById(R.id.img_gift);
                holder.title = (TextView) convertView.findViewById(R.id.title);
                holder.creditContainer = (FrameLayout) convertView.findViewById(R.id.fl_credit);
                holder.creditsView = (TextView) convertView.findViewById(R.id.credits);
                convertView.setTag(holder);
            } else {
                holder = (GiftViewHolder) convertView.getTag();
            }

            GiftInfo info = (GiftInfo) getItem(position);

            // This is three equal columns after 16dp is taken off the screen width; for example, a
            // 1080px screen at density 3 loses 48px, giving (1080-48)/3 = 344px per side.
            int size = (DisplayUtils.getScreenPixWidth(context) - DisplayUtils.dipToPx(context, 16))
                    / 3;
            holder.icon.setLayoutParams(new LinearLayout.LayoutParams(size, size));
            UiHelper.loadImage(holder.icon, info.getIcon(), 0.0F);
            holder.title.setText(info.getName());
            // Type 1 cells use the exchange-integral background and a cup icon beside the credit
            // amount, while type 0 keeps the layout's own styling.
            if (mType == 1) {
                holder.creditContainer.setBackgroundResource(R.drawable.bg_exchange_integral);
                holder.creditsView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_cup_white_small, 0, 0, 0);
            }
            holder.creditsView.setText(String.valueOf(info.getCredits()));

            return convertView;
        }

        public void setData(List<GiftInfo> data) {
            objs = data;
            notifyDataSetChanged();
        }

        class GiftViewHolder {
            PaintView icon;
            TextView title;
            FrameLayout creditContainer;
            TextView creditsView;
        }

    }

    @Override
    public void onThemeChanged() {

    }

    @Override
    public Colorful.ThemeBuilder setupTheme(Colorful.ThemeBuilder builder) {
        // Applies the theme's item-gift background and primary text colour to matching children of
        // the grid.
        ThemeSetter setter = new ThemeSetter(gridView);
        setter.childBackground(R.id.item_gift, R.attr.backgroundItemGift)
                .childTextColor(R.id.title, android.R.attr.textColorPrimary);
        builder.addSetter(setter);
        return builder;
    }

}
