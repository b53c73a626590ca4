/*
 * Lists audit requests, each row showing a user's avatar and nick plus either agree and disagree
 * buttons or a text result, chosen by the record's status. A button tap disables both buttons,
 * turns on the activity's loading state and hands the record id, result code, row position and sid
 * to StudioModule.submitAudit. updateStatus writes a new status into a record by position and
 * redraws, which swaps the buttons for a result label. Records are loaded with addData or
 * clearData, and applyTheme maps row views to theme attributes.
 */
package com.welvavan.ui.itemadapter.profile;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvavan.bbs.R;
import com.welvavan.data.profile.StudioAuditInfo;
import com.welvavan.framework.base.image.PaintView;
import com.welvavan.module.StudioModule;
import com.welvavan.UiHelper;
import com.welvavan.ui.profile.StudioAuditActivity;
import com.simple.colorful.ColorfulView;
import com.simple.colorful.setter.ThemeSetter;

import java.util.ArrayList;
import java.util.List;

public class AuditAdapter extends BaseAdapter implements ColorfulView {

    /**
     * Result codes sent with submitAudit; getView's status checks use the same numbers 1 to 3 to
     * pick the result label.
     */
    public enum AuditReslut {
        AGREE(1), DISAGREE(2), EXPIRED(3);

        private int mResult;

        private AuditReslut(int result) {
            mResult = result;
        }

        public int getResult() {
            return mResult;
        }
    }

    StudioAuditActivity activity;
    /**
     * Positions passed to submitAudit and updateStatus index into this list, so clearing or
     * reloading it between a tap and its update changes which record a position names.
     */
    private List<StudioAuditInfo.AuditRecord> data = new ArrayList<StudioAuditInfo.AuditRecord>();

    public AuditAdapter(StudioAuditActivity context) {
        this.activity = context;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    public StudioAuditInfo.AuditRecord getItemAt(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final StudioAuditInfo.AuditRecord item = getItemAt(position);

        final ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_audit, parent, false);
            holder = new ViewHolder();
            holder.image = (PaintView) convertView.findViewById(R.id.image);
            holder.container = (LinearLayout) convertView.findViewById(R.id.container);
            holder.nick = (TextView) convertView.findViewById(R.id.nick);
            holder.agreeButton = (TextView) convertView.findViewById(R.id.agree);
            holder.disagreeButton = (TextView) convertView.findViewById(R.id.disagree);
            holder.mResult = (TextView) convertView.findViewById(R.id.result);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.nick.setText(item.getNick());
        // The avatar opens that user's profile; the listener is rebound on every bind, so a
        // recycled row never opens the previous record's user.
        UiHelper.loadAvatar(holder.image, item.getAvatar(), UiHelper.dipToPx(activity, 3));
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiHelper.startUserProfile(activity, item.getUserid(), null);
            }
        });

        // A recycled row may still have buttons disabled by an earlier tap, so both are re-enabled
        // on every bind before the listeners are replaced.
        holder.agreeButton.setEnabled(true);
        holder.disagreeButton.setEnabled(true);
        final ViewHolder finalHolder = holder;
        // The listener captures this bind's item and position, so a tap submits the record
        // currently shown; disabling both buttons at once blocks a second result from the row
        // until it is bound again.
        holder.agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.showLoading(true);
                finalHolder.agreeButton.setEnabled(false);
                finalHolder.disagreeButton.setEnabled(false);
                StudioModule.getInstance().submitAudit(item.getId(), AuditReslut.AGREE.getResult(), position, item.getSid());
            }
        });

        holder.disagreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.showLoading(true);
                finalHolder.agreeButton.setEnabled(false);
                finalHolder.disagreeButton.setEnabled(false);
                StudioModule.getInstance().submitAudit(item.getId(), AuditReslut.DISAGREE.getResult(), position, item.getSid());
            }
        });

        // Status 0 keeps the buttons; statuses 1, 2 and 3 match AGREE, DISAGREE and EXPIRED and
        // hide the buttons in favour of a fixed result label.
        if (item.getStatus() == 0) {
            holder.container.setVisibility(View.VISIBLE);
            holder.mResult.setVisibility(View.GONE);
        } else if (item.getStatus() == 1) {
            holder.container.setVisibility(View.GONE);
            holder.mResult.setVisibility(View.VISIBLE);
            holder.mResult.setText("已同意");
        } else if (item.getStatus() == 2) {
            holder.container.setVisibility(View.GONE);
            holder.mResult.setVisibility(View.VISIBLE);
            holder.mResult.setText("已拒绝");
        } else if (item.getStatus() == 3) {
            holder.container.setVisibility(View.GONE);
            holder.mResult.setVisibility(View.VISIBLE);
            holder.mResult.setText("已过期");
        }

        return convertView;
    }

    public void addData(List<StudioAuditInfo.AuditRecord> list, boolean clearData) {
        if (clearData)
            data.clear();
        data.addAll(list);
        notifyDataSetChanged();
    }

    public void clearData() {
        data.clear();
        notifyDataSetChanged();
    }

    /**
     * Given one of the AuditReslut codes as opt, the next bind swaps that row's buttons for its
     * result label.
     */
    public void updateStatus(int position, int opt) {
        data.get(position).setStatus(opt);
        notifyDataSetChanged();
    }

    private static class ViewHolder {
        PaintView image;
        TextView nick;
        TextView mResult;
        LinearLayout container;
        TextView agreeButton;
        TextView disagreeButton;
    }

    /**
     * Maps row view ids to theme attributes so the setter recolors the button text, result text
     * and divider.
     */
    @Override
    public void applyTheme(ThemeSetter setter) {
        setter.viewTextColor(R.id.agree, R.attr.agree_text)
                .viewTextColor(R.id.disagree, R.attr.disagree_text)
                .viewTextColor(R.id.result, R.attr.textColorResDownloading)
                .viewBackgroundColor(R.id.divideline, R.attr.splitColor);
    }
}
