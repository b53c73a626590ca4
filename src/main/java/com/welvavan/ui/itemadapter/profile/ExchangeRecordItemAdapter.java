/*
 * Shows gift exchange records, one row each with the gift icon, submit time, a colored status text
 * and, when present, the gift name and the contact detail entered for the exchange. getView reads
 * everything from ExchangeRecord fields and its ext map, whose cashType value picks which contact
 * field is shown. setData replaces the list and appendData adds to it, both redrawing; applyTheme
 * supplies the row's theme colors.
 */
package com.welvavan.ui.itemadapter.profile;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvavan.bbs.R;
import com.welvavan.data.profile.ExchangeRecord;
import com.welvavan.framework.base.image.PaintView;
import com.welvavan.UiHelper;
import com.welvavan.utils.StringUtils;
import com.simple.colorful.ColorfulView;
import com.simple.colorful.setter.ThemeSetter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class ExchangeRecordItemAdapter extends BaseAdapter implements ColorfulView {
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * After setData this is the caller's own list, so appendData then adds into that caller-owned
     * list.
     */
    private List<ExchangeRecord> data=new ArrayList<>();
    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm");

    public ExchangeRecordItemAdapter (Context context) {
        mInflater = LayoutInflater.from(context);
        mContext = context;
    }


    @Override
    public int getCount() {
        return this.data.size();
    }

    @Override
    public Object getItem(int position) {
        return this.data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_exchange_record, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.image = (PaintView) convertView.findViewById(R.id.img_gift);
            viewHolder.giftName = (TextView) convertView.findViewById(R.id.tv_gift_name);
            viewHolder.infoType = (TextView) convertView.findViewById(R.id.tv_user_info_type);
            viewHolder.info = (TextView) convertView.findViewById(R.id.tv_user_info);
            viewHolder.date = (TextView) convertView.findViewById(R.id.tv_record_date);
            viewHolder.status = (TextView) convertView.findViewById(R.id.tv_handle_status);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        ExchangeRecord item = data.get(position);

        UiHelper.loadRoundImage(viewHolder.image, item.icon, UiHelper.dipToPx(mContext, 5));
        // createTime is a string of epoch milliseconds; a non-numeric value makes Long.parseLong
        // throw NumberFormatException before the row is bound.
        viewHolder.date.setText(dateFormat.format(new Date(Long.parseLong(item.createTime))));
        viewHolder.status.setText(item.statusDesc);
        // The color follows the exact status text: the two known descriptions get the two green
        // shades, and any other text gets orange.
        if (item.statusDesc.equals("提交中")) {
            viewHolder.status.setTextColor(mContext.getResources().getColor(R.color.exchange_green));
        } else if (item.statusDesc.equals("兑换成功")) {
            viewHolder.status.setTextColor(mContext.getResources().getColor(R.color.exchange_green_dark));
        } else {
            viewHolder.status.setTextColor(mContext.getResources().getColor(R.color.exchange_orange));
        }

        HashMap<String, String> ext = item.ext;
        // Cleared first because rows are recycled: a record without cashType, or with a type
        // outside 1 to 4, would otherwise keep the previous row's gift name and contact text.
        viewHolder.giftName.setText("");
        viewHolder.infoType.setText("");
        viewHolder.info.setText("");
        if (ext.containsKey("cashType")) {
            String giftName = ext.get("giftName");
            viewHolder.giftName.setText(giftName);
            // cashType picks both the label and the ext key holding the value, for example 2 shows
            // the phone label with ext's phone entry; a non-numeric value throws
            // NumberFormatException.
            int type = Integer.parseInt(ext.get("cashType"));
            switch (type) {
                case 1 :
                    viewHolder.infoType.setText("QQ号：");
                    viewHolder.info.setText(ext.get("QQ"));
                    break ;
                case 2 :
                    viewHolder.infoType.setText("手机号：");
                    viewHolder.info.setText(ext.get("phone"));
                    break ;
                case 3 :
                    viewHolder.infoType.setText("支付宝帐号：");
                    viewHolder.info.setText(ext.get("alipayAccount"));
                    break ;
                case 4 :
                    viewHolder.infoType.setText("收货人：");
                    // The recipient name is passed through StringUtils.truncate with a limit of
                    // 10.
                    String name = StringUtils.truncate(ext.get("recipient"),10);
                    viewHolder.info.setText(name);
                    break ;
            }
        }

        return convertView;
    }

    /**
     * Stores the given list by reference rather than copying it, so later changes made by the
     * caller show up after the next redraw.
     */
    public void setData(ArrayList<ExchangeRecord> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void appendData(ArrayList<ExchangeRecord> data) {
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    class ViewHolder {
        PaintView image;
        TextView giftName;
        TextView infoType;
        TextView info;
        TextView status;
        TextView date;
    }

    @Override
    public void applyTheme(ThemeSetter setter) {
        // Maps row view ids to theme attributes so the setter recolors the row background, divider
        // and the gift, contact and date text.
        setter.viewBackground(R.id.item_container, R.attr.listSelector)
          .viewBackgroundColor(R.id.item_split, R.attr.splitColor)
          .viewTextColor(R.id.tv_gift_name, android.R.attr.textColorPrimary)
          .viewTextColor(R.id.tv_user_info_type, android.R.attr.textColorSecondary)
          .viewTextColor(R.id.tv_user_info, android.R.attr.textColorSecondary)
          .viewTextColor(R.id.tv_record_date, android.R.attr.textColorSecondary);
    }
}
