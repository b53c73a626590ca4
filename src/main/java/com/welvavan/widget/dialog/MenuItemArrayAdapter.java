/*
 * Binds MenuItem rows to a dialog list layout with a title, an optional icon and an optional check
 * box, reusing rows through a ViewHolder kept in each view's tag. One adapter-wide checked flag (0
 * or 1) backs every row that shows a check box. Toggling any such box writes the flag, and
 * getChecked reads it back.
 */
package com.welvavan.widget.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvavan.bbs.R;
import java.util.List;

public class MenuItemArrayAdapter extends ArrayAdapter<MenuItem>
{
	Context context;
	/**
	 * Shared by all rows: ticking the box on any row sets 1, unticking sets 0.
	 */
	int checked = 0;

	int getChecked()
	{
		return checked;
	}

	public MenuItemArrayAdapter(Context context, int textViewResourceId, List<MenuItem> objects)
	{
		super(context, textViewResourceId, objects);
		this.context = context;
	}

	private class ViewHolder
	{
		TextView titleView;
		ImageView iconView;
		CheckBox checkBox;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{

		MenuItem line = super.getItem(position);
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		ViewHolder holder;
		// A holder is created only for a freshly inflated row; recycled rows bring theirs back
		// through the tag.
		if (convertView == null)
		{
			convertView = mInflater.inflate(R.layout.listitem_dialog, null);
			holder = new ViewHolder();
			holder.titleView = (TextView) convertView.findViewById(R.id.textview);
			holder.iconView = (ImageView) convertView.findViewById(R.id.imageview);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.menu_check);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		holder.titleView.setText(line.getTitle());
		// The icon shows only for a positive resource id; 0 or less hides it.
		if (line.getIconRes() > 0)
		{
			holder.iconView.setImageResource(line.getIconRes());
			holder.iconView.setVisibility(View.VISIBLE);
		}
		else
			holder.iconView.setVisibility(View.GONE);
		// Each bind restores the box from checked before attaching a new listener for this row.
		if (line.getChecked() > 0)
		{
			holder.checkBox.setVisibility(View.VISIBLE);
			// Clearing the old listener first keeps setChecked from firing a listener left by an
			// earlier bind and rewriting checked.
			holder.checkBox.setOnCheckedChangeListener(null);
			// The item's own getChecked only decides visibility; the tick state always comes from
			// the adapter's flag.
			holder.checkBox.setChecked(checked == 1);
			holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
			{
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
				{
					if (isChecked)
					{
						checked = 1;
					}
					else
						checked = 0;
				}
			});
		}
		else
			holder.checkBox.setVisibility(View.GONE);
		return convertView;
	}
}
