/*
 * Lays out the profile page's action entries three to a row. They are topics, comments, favorites,
 * following, fans, then albums or view history, plus day/night, achievements and settings on one's
 * own profile. Each ProfileActionItem's index selects its icon, label, count source and click
 * behavior, so indexes must stay aligned with iconResIds, nameResIds and the switches in
 * mClickListener and bindItem. setProfileInfo supplies the counts and the user id for opened
 * screens, and decides the translucent styling. Each handled click is then reported to an optional
 * ActionListener.
 */
package com.welvavan.ui.itemadapter.profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvavan.StatisticsManager;
import com.welvavan.UiHelper;
import com.welvavan.bbs.R;
import com.welvavan.data.profile.ProfileActionItem;
import com.welvavan.data.profile.ProfileInfo;
import com.welvavan.utils.StringUtils;
import com.simple.colorful.ColorfulView;
import com.simple.colorful.ThemeManager;
import com.simple.colorful.setter.ThemeSetter;
import hlx.data.tongji.StatEvents;

import java.util.ArrayList;
import java.util.List;

public class ProfileSpaceAdapter extends BaseAdapter implements ColorfulView
{

	private Context mContext;
	private LayoutInflater mInflater = null;
    /**
     * When true, only six actions are built, and slot 5 shows albums instead of view history along
     * with the isOther variants of the labels.
     */
    private boolean isOther;

	private ProfileInfo profileInfo;
	private List<ProfileActionItem> actionItems;
    /**
     * Both arrays are indexed by action index 0–8 and filled in the constructor; initActionItems
     * reads nameResIds, so it must run after them.
     */
    private int[] iconResIds;
    private int[] nameResIds;

	/**
	 * Switches applySplitColor and bindItem between the translucent and normal split colour and
	 * cell selector.
	 */
	private boolean translucent = false;

	public static interface ActionListener
	{
		public void onActionClicked();
	}

    private View.OnClickListener mClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v)
        {
            // The tag is the action index set in bindItem. With no profile loaded yet, userID 0 is
            // passed to the screens for indexes 0–4.
            int index = (Integer)v.getTag();
            long userID = profileInfo == null ? 0 : profileInfo.getUserID();

            switch (index) {
				case 0:
                    UiHelper.startTopics(mContext, userID);
					break;
				case 1:
                    UiHelper.startComments(mContext, userID);
					break;
				case 2:
                    UiHelper.startFavorites(mContext, userID);
					break;
				case 3:
                    UiHelper.startIdols(mContext, userID);
					break;
				case 4:
                    UiHelper.startFans(mContext, userID);
					break;
				// Albums need a loaded profile; without one the click returns early and the
				// callback is skipped. On one's own profile this slot opens view history instead.
				case 5:
                    if (isOther) {
                        if (profileInfo != null) {
                            UiHelper.startAlbums(mContext, profileInfo, isOther);
                        } else {
							return;
						}
                    } else {
                        UiHelper.startViewHistory(mContext);
					}
					break;
                case 6:
                    // The event is logged only when switching from day to night; the mode toggles
                    // either way.
                    if (ThemeManager.isDayMode()) {
						StatisticsManager.getInstance().logEvent(StatEvents.PROFILE_NIGHT_MODE);
                    }
                    ThemeManager.switchDayNightMode();
					break;
                case 7:
					StatisticsManager.getInstance().logEvent(StatEvents.PROFILE_ACHIEVEMENT);
                    UiHelper.startAchievement(mContext, profileInfo);
					break;
                case 8:
                    UiHelper.startSetting(mContext);
					break;
				default:
					break;
			}

			// Reached for every index except the early return in case 5.
			if (callback != null) {
				callback.onActionClicked();
			}
		}

	};

	private ActionListener callback = null;

    public ProfileSpaceAdapter(Context context, boolean isOther)
    {
        this(context, isOther, null);
    }

    public ProfileSpaceAdapter(Context context, boolean isOther, ActionListener calBack)
    {
		mContext = context;
        this.isOther = isOther;
        mInflater = LayoutInflater.from(context);

        // Slot 5's icon depends on isOther. Slot 6 starts as the day icon, but bindItem replaces
        // it from the current mode on every bind.
        iconResIds = new int[] { R.drawable.ic_profile_topic, R.drawable.ic_profile_comment, R.drawable.ic_profile_favor, R.drawable.ic_profile_following,
            R.drawable.ic_profile_fans, (isOther ? R.drawable.ic_profile_albums : R.drawable.ic_profile_read_history), R.drawable.ic_profile_day_mode,
            R.drawable.ic_profile_achievement_day, R.drawable.ic_profile_setting };
        nameResIds = new int[] { isOther ? R.string.his_topics : R.string.my_topics, (isOther ? R.string.his_comments : R.string.my_comments2),
            (isOther ? R.string.his_favorite : R.string.my_favorite), (isOther ? R.string.his_idol : R.string.my_idol2),
            (isOther ? R.string.his_fans : R.string.my_fans2), (isOther ? R.string.his_ablum : R.string.view_history), R.string.day_mode,
            R.string.user_achievement, R.string.setting };
		initActionItems();
		callback = calBack;
	}

	private void initActionItems() {
		actionItems = new ArrayList<ProfileActionItem>();

		// Another user's profile gets only indexes 0–5; the day/night, achievement and setting
		// entries appear only on one's own profile.
		int count = isOther ? 6 : 9;

        for (int i = 0; i < count; i++) {
            ProfileActionItem item = new ProfileActionItem(mContext.getResources().getString(nameResIds[i]), i);
			actionItems.add(item);
		}
	}

	public void setProfileInfo(ProfileInfo profileInfo) {
		this.profileInfo = profileInfo;
		// Translucent styling applies only when model is 2 and space is non-null. setTranslucent
		// notifies too, so this call triggers two refreshes.
		if (profileInfo != null && (profileInfo.model == 2) && profileInfo.space != null) {
			setTranslucent(true);
        } else {
			setTranslucent(false);
		}
		notifyDataSetChanged();
	}

	// each row shows three actions
	@Override
	public int getCount()
	{
        // (size + 1) / 3 gives 9 → 3 rows and 6 → 2 rows for the two list sizes built here.
        return (actionItems == null) ? 0 : ((actionItems.size() + 1) / 3);
	}

	@Override
	public Object getItem(int position)
	{
		// Returns only the row's first action; getView fetches the second and third itself with
		// bounds checks.
		return actionItems.get(position * 3);
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
			// Inflating against parent without attaching lets the row use the parent's layout
			// params.
			convertView = mInflater.inflate(R.layout.item_profile_action_line, parent, false);

            View container1 = convertView.findViewById(R.id.item_container_1);
            View container2 = convertView.findViewById(R.id.item_container_2);
            View container3 = convertView.findViewById(R.id.item_container_3);

            ImageView iconView1 = (ImageView) convertView.findViewById(R.id.item_icon_1);
            ImageView iconView2 = (ImageView) convertView.findViewById(R.id.item_icon_2);
            ImageView iconView3 = (ImageView) convertView.findViewById(R.id.item_icon_3);

            TextView nameView1 = (TextView) convertView.findViewById(R.id.item_name_1);
            TextView nameView2 = (TextView) convertView.findViewById(R.id.item_name_2);
            TextView nameView3 = (TextView) convertView.findViewById(R.id.item_name_3);

            TextView countView1 = (TextView) convertView.findViewById(R.id.item_count_1);
            TextView countView2 = (TextView) convertView.findViewById(R.id.item_count_2);
            TextView countView3 = (TextView) convertView.findViewById(R.id.item_count_3);

			holder.firstItem = new ViewHolder.ItemHolder(container1, iconView1, nameView1, countView1);
			holder.secondItem = new ViewHolder.ItemHolder(container2, iconView2, nameView2, countView2);
			holder.thirdItem = new ViewHolder.ItemHolder(container3, iconView3, nameView3, countView3);
			holder.split = convertView.findViewById(R.id.split);
			holder.splitVertical = convertView.findViewById(R.id.split_vertical);
			holder.splitVertical2 = convertView.findViewById(R.id.split_vertical2);

            convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}

		// Recomputed on every bind because translucent can change after the row was inflated.
		applySplitColor(holder);

		ProfileActionItem item = (ProfileActionItem)getItem(position);
		bindItem(holder.firstItem, item);

        ProfileActionItem item1 = null;
        // With 6 actions, row 1 reads indexes 3, 4 and 5. Any slot past the end gets null and is
        // hidden by bindItem.
        if (position * 3 + 1 < actionItems.size()) {
			item1 = actionItems.get(position * 3 + 1);
		}
		bindItem(holder.secondItem, item1);

        ProfileActionItem item2 = null;
        if (position * 3 + 2 < actionItems.size()) {
			item2 = actionItems.get(position * 3 + 2);
		}
		bindItem(holder.thirdItem, item2);

		return convertView;
	}

    private void applySplitColor(ViewHolder holder)
    {
        int colorResId;
        if (translucent) {
            colorResId = R.attr.splitColorProfileTranslucent;
        } else {
            colorResId = R.attr.splitColor;
        }
        int splitColor = ThemeManager.getColor(mContext, colorResId);

        holder.split.setBackgroundColor(splitColor);
		holder.splitVertical.setBackgroundColor(splitColor);
		holder.splitVertical2.setBackgroundColor(splitColor);
	}

	public void setTranslucent(boolean translucent)
	{
		this.translucent = translucent;
		notifyDataSetChanged();
	}

    private void bindItem(ViewHolder.ItemHolder holder, ProfileActionItem item)
    {
        if (item == null) {
            // INVISIBLE rather than GONE keeps the empty cell's space, so the remaining cells stay
            // in their columns.
            holder.container.setVisibility(View.INVISIBLE);
        } else {
            holder.container.setVisibility(View.VISIBLE);

            int selectorResId;
            if (translucent) {
                selectorResId = R.attr.listSelectorProfileTranslucent;
            } else {
                selectorResId = R.attr.listSelectorProfile;
            }
            holder.container.setBackgroundDrawable(ThemeManager.getDrawable(mContext, selectorResId));

            holder.nameView.setText(item.getName());
            // Icon lookup by index, so action indexes must stay within 0–8. The container tag
            // carries the same index to mClickListener.
            holder.icon.setImageResource(iconResIds[item.getIndex()]);

            holder.container.setTag(item.getIndex());
            holder.container.setOnClickListener(mClickListener);

			// Counts are hidden entirely while no profile is set. Indexes 0–2 show a number passed
			// through limitLength with 5, indexes 3 and 4 show the profile's preformatted strings,
			// and indexes 5 and up keep the space but stay blank.
			if (profileInfo == null) {
				holder.countView.setVisibility(View.GONE);
            } else {
                if (item.getIndex() < 5) {
					holder.countView.setVisibility(View.VISIBLE);
                    long countNumber = 0;
                    String countString = "";
                    switch (item.getIndex()) {
						case 0:
							countNumber = profileInfo.postCount;
							break;
						case 1:
							countNumber = profileInfo.commentCount;
							break;
						case 2:
							countNumber = profileInfo.favoriteCount;
							break;
						case 3:
							countString = profileInfo.getFollowingCountFormated();
							break;
						case 4:
							countString = profileInfo.getFollowerCountFormated();
							break;
                        default:
                            break;
					}
                    if ((item.getIndex() == 3) || (item.getIndex() == 4)) {
						holder.countView.setText(countString);
                    } else {
                        holder.countView.setText(StringUtils.limitLength(String.valueOf(countNumber), 5));
					}
                } else {
					holder.countView.setVisibility(View.INVISIBLE);
				}
			}

            // Index 6 shows the mode a tap would switch to: in night mode it reads day mode with
            // the day icon, otherwise night mode.
            if (item.getIndex() == 6) {
                boolean isNightMode = ThemeManager.isNightMode();
                holder.nameView.setText(isNightMode ? R.string.day_mode : R.string.night_mode);

                int dayIconId = isNightMode ? R.drawable.ic_profile_day_mode : R.drawable.ic_profile_night_mode;
                holder.icon.setImageResource(dayIconId);
			}
		}
	}

	@Override
    public void applyTheme(ThemeSetter ts)
    {
		// Maps the three cells' icons, names and counts to theme attributes so they are restyled
		// when the Colorful theme changes.
		ts
                .setImageBrightness(R.id.item_icon_1, R.attr.valBrightness)
                .setImageBrightness(R.id.item_icon_2, R.attr.valBrightness)
                .setImageBrightness(R.id.item_icon_3, R.attr.valBrightness)
                .setTextColor(R.id.item_name_1, android.R.attr.textColorSecondary)
                .setTextColor(R.id.item_name_2, android.R.attr.textColorSecondary)
                .setTextColor(R.id.item_name_3, android.R.attr.textColorSecondary)
                .setTextColor(R.id.item_count_1, android.R.attr.textColorSecondary)
                .setTextColor(R.id.item_count_2, android.R.attr.textColorSecondary)
                .setTextColor(R.id.item_count_3, android.R.attr.textColorSecondary);
	}

    /**
     * One row's three cells plus the divider views that applySplitColor recolours on each bind.
     */
    static class ViewHolder
    {
        static class ItemHolder
        {
            View container;
            ImageView icon;
            TextView nameView;
            TextView countView;

            public ItemHolder(View container, ImageView icon, TextView nameView, TextView countView)
            {
                this.container = container;
                this.icon = icon;
                this.nameView = nameView;
                this.countView = countView;
            }
        }

        ItemHolder firstItem;
        ItemHolder secondItem;
        ItemHolder thirdItem;
        View split;
        View splitVertical;
        View splitVertical2;
    }

}
