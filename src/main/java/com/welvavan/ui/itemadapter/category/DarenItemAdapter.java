/*
 * Binds a ranked list of Daren entries into rows. getView inflates listitem_daren only when no
 * recycled view is passed in, and caches the child views in a ViewHolder stored as the row's tag.
 * Each row shows the rank badge or number, nickname, avatar, gender and age, identity badge, role
 * icon and weekly total. setData replaces or extends the backing list and refreshes the list.
 * applyTheme maps the row's view ids to theme attributes for day and night styling.
 */
package com.welvavan.ui.itemadapter.category;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvavan.ImagePainter;
import com.welvavan.bbs.R;
import com.welvavan.data.UserBaseInfo;
import com.welvavan.data.category.Daren;
import com.welvavan.framework.base.image.Config;
import com.welvavan.framework.base.image.PaintView;
import com.welvavan.framework.base.utils.UtilUri;
import com.welvavan.utils.StringUtils;
import com.welvavan.utils.UserDisplayUtils;
import com.welvavan.widget.textview.EmojiTextView;
import com.simple.colorful.ColorfulView;
import com.simple.colorful.ThemeManager;
import com.simple.colorful.setter.ThemeSetter;
import com.simple.colorful.setter.CompoundDrawableSetter;

import java.util.List;

/**
 * Implements ColorfulView so that the theme engine can restyle rows through applyTheme.
 */
public class DarenItemAdapter extends BaseAdapter implements ColorfulView{

	private LayoutInflater mInflater;
	/**
	 * The list passed to the constructor or to setData is held directly rather than copied, so
	 * setData's clear and addAll change the caller's list too.
	 */
	private List<Daren> dataList;
	
	/**
	 * Holds exactly three icons indexed by list position, which is why getView uses them only for
	 * positions 0 to 2.
	 */
	public static final int[] rankingIcons = {
			R.drawable.ic_daren_ranking_1,
			R.drawable.ic_daren_ranking_2,
			R.drawable.ic_daren_ranking_3,
	};

	public DarenItemAdapter(Context context, List<Daren> objects) {
		this.dataList = objects;
		mInflater = LayoutInflater.from(context);
	}

	static class ViewHolder {
		TextView seqView;
		ImageView rankIcon;
		EmojiTextView nickView;
		PaintView avatarView;
		TextView ageView;
		View sexAgeLayout;
		View honorFlag;
		ImageView roleIcon;
		TextView weekTotalView;
		ImageView genderIcon;
		TextView honorTitle;
	}

	@Override
	public int getCount() {
		// A null list yields zero rows, so getItem is not reached before data arrives.
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Views are looked up once per inflated row; recycled rows reuse the holder from the tag
		// and skip findViewById.
		if (convertView == null) {
			convertView = mInflater
					.inflate(R.layout.listitem_daren, parent, false);
			holder = new ViewHolder();
			holder.seqView = (TextView) convertView.findViewById(R.id.tv_seq);
			holder.rankIcon = (ImageView) convertView.findViewById(R.id.iv_seq);
			holder.nickView = (EmojiTextView) convertView.findViewById(R.id.nick);
			holder.avatarView = (PaintView) convertView.findViewById(R.id.avatar);
			holder.ageView = (TextView) convertView.findViewById(R.id.user_age);
			holder.sexAgeLayout = convertView.findViewById(R.id.rl_sex_age);
			holder.honorFlag = convertView.findViewById(R.id.honor_flag);
			holder.roleIcon = (ImageView) convertView.findViewById(R.id.iv_role);
			holder.weekTotalView = (TextView) convertView.findViewById(R.id.weektotal);
			holder.genderIcon = (ImageView) convertView.findViewById(R.id.userlist_gender_mark);
			holder.honorTitle = (TextView) convertView.findViewById(R.id.tv_honor);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Daren daren = (Daren) getItem(position);
		UserBaseInfo user = daren.getDaren();
		
		// For positions 3 onward this text is replaced by position + 1, so the visible number
		// follows list order; for example, position 4 shows 5.
		holder.seqView.setText(String.valueOf(daren.getSeq()));
		// Position 0 shows rankingIcons[0]. INVISIBLE rather than GONE keeps the hidden view's
		// space, so both kinds of row stay aligned.
		if (position < 3) {
			holder.rankIcon.setVisibility(View.VISIBLE);
			holder.rankIcon.setImageResource(rankingIcons[position]);
			holder.seqView.setVisibility(View.INVISIBLE);
		} else {
			holder.seqView.setText(String.valueOf(position + 1));
			holder.seqView.setVisibility(View.VISIBLE);
			holder.rankIcon.setVisibility(View.INVISIBLE);
		}
		
		String nickname = StringUtils.formatNick(user.getNick());
		holder.nickView.setText(nickname);
		// The nick color depends on both role and gender.
		holder.nickView.setTextColor(UserDisplayUtils.getNickColorByRole(convertView.getContext(), user.getRole(), user.getGender()));
		
		// The avatar is requested at FORMAT_80 and cropped oval. The placeholder is chosen from
		// the day/night mode at bind time.
		holder.avatarView
				.setUri(UtilUri.getUriOrNull(user.getAvatar()), Config.NetFormat.FORMAT_80)
				.oval()
				.placeHolder(ThemeManager.isDayMode() ?
						R.drawable.place_holder_normal : R.drawable.place_holder_night_normal)
				.setImageLoader(ImagePainter.getInstance().getImageLoader());
		
		// Both helpers set every view they touch in each branch, so a recycled row keeps no state
		// from its previous item.
		bindGender(holder, user);
		bindIdentity(holder, user);
		
		UserDisplayUtils.applyRoleIcon(holder.roleIcon, user.getRole());
		
		holder.weekTotalView.setText(String.valueOf(daren.getWeektotal()));
		
		return convertView;
	}

	private void bindGender(ViewHolder holder, UserBaseInfo user) {
		holder.ageView.setText(Integer.toString(user.getAge()));
		// Only gender 1 gets the female styling; every other value, including 0, gets the male
		// styling.
		if (user.getGender() == 1) {
			holder.sexAgeLayout.setBackgroundResource(R.drawable.bg_gender_female);
			holder.genderIcon.setImageResource(R.drawable.user_female);
		} else {
			holder.sexAgeLayout.setBackgroundResource(R.drawable.bg_gender_male);
			holder.genderIcon.setImageResource(R.drawable.user_male);
		}
	}

	private void bindIdentity(ViewHolder holder, UserBaseInfo user) {
		// A zero identity color means no badge, and the flag is removed from the layout.
		if (user.getIdentityColor() != 0) {
			holder.honorTitle.setText(user.getIdentityTitle());
			holder.honorFlag.setVisibility(View.VISIBLE);
			// mutate() gives this view its own drawable state, so recoloring one row does not
			// recolor other rows that share the background. The cast requires the flag's
			// background to be a GradientDrawable.
			GradientDrawable bgShape = (GradientDrawable) holder.honorFlag.getBackground().mutate();
			bgShape.setColor(user.getIdentityColor());
		}else {
			holder.honorFlag.setVisibility(View.GONE);
		}
	}
	
	/**
	 * If no list is held yet, the given list is adopted as is. Otherwise it is appended, after
	 * clearing first when clear is true. The list refreshes in either case.
	 */
	public void setData(List<Daren> data, boolean clear){
		if(dataList == null){
			dataList = data;
			notifyDataSetChanged();
		}else{
			if(clear)
				dataList.clear();
			dataList.addAll(data);
			notifyDataSetChanged();
		}
	}
	
	@Override
	public void applyTheme(ThemeSetter ts) {
		ts.background(R.id.ly_daren, R.attr.listSelector)
				.textColor(R.id.weektotal, R.attr.textColorGreen)
				.textColor(R.id.tv_seq, android.R.attr.textColorPrimary)
				.compoundDrawable(R.id.weektotal, R.attr.drawableHuluDaren, CompoundDrawableSetter.POSITION_RIGHT)
				.background(R.id.split, R.attr.splitColor)
				.brightness(R.id.avatar, R.attr.valBrightness);
	}
}
