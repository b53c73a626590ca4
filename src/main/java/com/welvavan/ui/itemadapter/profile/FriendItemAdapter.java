/*
 * Binds a list of Friendship records to profile rows, in one of two modes. In plain mode a tap
 * opens that user's profile. In selectable mode each row shows a check box. Selection is kept as
 * user ids in checkedUserIds and reservedUserIds, so it survives view recycling. getView reads
 * both sets on every bind, while updateSelection and onCheckedChanged write them.
 * SelectionListener is asked before a check or uncheck takes effect and is told about each
 * accepted change. setData and updateSelection both end with notifyDataSetChanged, so visible rows
 * are rebound after either call.
 */
package com.welvavan.ui.itemadapter.profile;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvavan.UiHelper;
import com.welvavan.bbs.R;
import com.welvavan.data.UserBaseInfo;
import com.welvavan.framework.base.image.PaintView;
import com.welvavan.module.profile.Friendship;
import com.welvavan.utils.StringUtils;
import com.welvavan.utils.UserDisplayUtils;
import com.welvavan.widget.textview.EmojiTextView;
import com.simple.colorful.ColorfulView;
import com.simple.colorful.ThemeManager;
import com.simple.colorful.setter.ThemeSetter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FriendItemAdapter extends BaseAdapter implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, ColorfulView
{
	private LayoutInflater mInflater = null;

	/**
	 * Caches the row's child views so findViewById runs only when a row is first inflated, not on
	 * every rebind of a recycled row.
	 */
	class ViewHolder
	{
		View itemContainer;
		EmojiTextView nickView;
		PaintView avatarView;
		ImageView huluBadgeView;
		View roleView;
		View moderatorFlagView;

		View floorView;
		View publishTimeView;

		CheckBox hookCheckBox;

		TextView ageView;
		View sexAgeView;
		ImageView genderView;

		View honorFlagView;
		TextView honorView;
	}

	/**
	 * onCheckedChanged calls isCheckLimited before adding an id and canUncheck before removing
	 * one. onItemChecked and onItemUnchecked are called only when the change is kept.
	 */
	public interface SelectionListener
	{
		// returns true when no more items may be checked
        boolean isCheckLimited();

        void onItemChecked(UserBaseInfo item);

        void onItemUnchecked(UserBaseInfo item);

		// returns true when the item must stay checked
        boolean canUncheck(UserBaseInfo item);
	}

    private SelectionListener selectionListener;
	private List<Friendship> friends = new ArrayList<>();
    /**
     * Matched by userID rather than by object, so a row is found again after the friend list is
     * refilled with new UserBaseInfo instances.
     */
    private Set<Long> checkedUserIds = new HashSet<>();
    /**
     * Reserved ids get a disabled hook and a disabled, click-less row in selectable mode. They are
     * not added to checkedUserIds here, so a reserved user shows ticked only if also passed in
     * checkedItems.
     */
    private Set<Long> reservedUserIds = new HashSet<>();
	/**
	 * Fixed at construction; when false, getView hides the check box and ignores both id sets.
	 */
	private boolean selectable = false;
	private Context mContext;

    public FriendItemAdapter(Context context, boolean selectable, SelectionListener selectionListener)
    {
        mInflater = LayoutInflater.from(context);
        mContext = context;
        this.selectable = selectable;
		this.selectionListener = selectionListener;
	}

    /**
     * Non-selectable list with no listener; rows open the user's profile on tap.
     */
    public FriendItemAdapter(Context context)
    {
        this(context, false, null);
    }

	@Override
	public int getCount()
	{
        return friends.size();
	}

	@Override
	public Object getItem(int position)
	{
        return friends.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.listitem_profile, null);

            holder = new ViewHolder();
			holder.itemContainer = convertView.findViewById(R.id.item_container);
			holder.nickView = (EmojiTextView)convertView.findViewById(R.id.nick);
			holder.avatarView = (PaintView)convertView.findViewById(R.id.avatar);
			holder.huluBadgeView = (ImageView)convertView.findViewById(R.id.img_hulu);
			holder.roleView = convertView.findViewById(R.id.iv_role);
			holder.moderatorFlagView = convertView.findViewById(R.id.moderator_flag);
			holder.floorView = convertView.findViewById(R.id.floor);
			holder.publishTimeView = convertView.findViewById(R.id.publish_time);
			holder.hookCheckBox = (CheckBox)convertView.findViewById(R.id.img_hook);

			holder.ageView = (TextView)convertView.findViewById(R.id.user_age);
			holder.sexAgeView = convertView.findViewById(R.id.rl_sex_age);
			holder.genderView = (ImageView)convertView.findViewById(R.id.userlist_gender_mark);

			holder.honorFlagView = convertView.findViewById(R.id.honor_flag);
			holder.honorView = (TextView)convertView.findViewById(R.id.tv_honor);

            convertView.setTag(holder);
        } else {
			holder = (ViewHolder)convertView.getTag();
		}

        // getItem returns the Friendship at this position, so the cast always holds for data added
        // through setData.
        Friendship friendshipInfo = (Friendship) getItem(position);
        UserBaseInfo user = friendshipInfo.user;
        // A Friendship with a null user is returned without any rebinding, so a recycled view
        // keeps the previous row's contents.
        if (user != null) {
			String nickString = StringUtils.formatNick(user.getNick());
			holder.nickView.setText(nickString);
			holder.nickView.setTextColor(UserDisplayUtils.getNickColorByRole(convertView.getContext(), user.getRole(), user.getGender()));

			UiHelper.loadAvatar(holder.avatarView, user.getAvatar(), UiHelper.dipToPx(mContext, 5));
			// Tagging the avatar with the user lets onClick's avatar branch read the user without
			// a position.
			holder.avatarView.setTag(user);
			holder.huluBadgeView.setBackgroundResource(UserDisplayUtils.getLevelIcon(user.getLevel()));

			bindGenderAge(holder, user);
			bindIdentity(holder, user);

			// Role, moderator, floor and publish time belong to the shared listitem_profile layout
			// and are always hidden in this list.
			holder.roleView.setVisibility(View.GONE);
			holder.moderatorFlagView.setVisibility(View.GONE);

			holder.floorView.setVisibility(View.GONE);
			holder.publishTimeView.setVisibility(View.GONE);
			// cause of convertView reuse, listener MUST be removed when checked was unexpectedly triggered
			holder.hookCheckBox.setOnCheckedChangeListener(null);
            // Must come after the listener is cleared: setChecked on a recycled box would
            // otherwise fire onCheckedChanged with the previous row's tagged user and add or
            // remove the wrong id.
            if (selectable && (checkedUserIds != null) && checkedUserIds.contains(user.userID)) {
				holder.hookCheckBox.setChecked(true);
            } else {
				holder.hookCheckBox.setChecked(false);
			}

			// reserved items show a disabled hook
            if (selectable && (reservedUserIds != null) && reservedUserIds.contains(user.userID)) {
                holder.hookCheckBox.setButtonDrawable(ThemeManager.getDrawable(mContext, R.attr.drawableHookDisable));
            } else {
                holder.hookCheckBox.setButtonDrawable(ThemeManager.getDrawable(mContext, R.attr.drawableHook));
            }

			// Rows end in one of three states. Plain rows open the profile on tap. Reserved rows
			// in selectable mode have a visible but inert hook and a disabled container. Other
			// selectable rows toggle the box through onClick and report through onCheckedChanged.
			if (!selectable) {
				holder.hookCheckBox.setVisibility(View.GONE);
				holder.hookCheckBox.setOnCheckedChangeListener(null);

				holder.itemContainer.setTag(user);
				holder.itemContainer.setOnClickListener(this);
                holder.itemContainer.setEnabled(true);
			} else {
                if ((reservedUserIds != null) && reservedUserIds.contains(user.userID)) {
					holder.hookCheckBox.setVisibility(View.VISIBLE);
					holder.hookCheckBox.setOnCheckedChangeListener(null);

					holder.itemContainer.setOnClickListener(null);
                    holder.itemContainer.setEnabled(false);
                } else {
					holder.hookCheckBox.setVisibility(View.VISIBLE);
					// Box and container both carry the user so onCheckedChanged and onClick can
					// find it without knowing the position.
					holder.hookCheckBox.setTag(user);
					holder.hookCheckBox.setOnCheckedChangeListener(this);

					holder.itemContainer.setTag(user);
					holder.itemContainer.setOnClickListener(this);
                    holder.itemContainer.setEnabled(true);
				}
			}
		}

		return convertView;
	}

    /**
     * Gender 1 picks the female background and icon; any other value, including 0, gets the male
     * ones.
     */
    private void bindGenderAge(ViewHolder holder, UserBaseInfo user)
    {
        holder.ageView.setText(Integer.toString(user.getAge()));
        if (user.getGender() == 1) {
            holder.sexAgeView.setBackgroundResource(R.drawable.bg_gender_female);
            holder.genderView.setImageResource(R.drawable.user_female);
        } else {
            holder.sexAgeView.setBackgroundResource(R.drawable.bg_gender_male);
            holder.genderView.setImageResource(R.drawable.user_male);
        }
    }

	/**
	 * A zero identity colour hides the badge. mutate() gives this row's background its own state,
	 * so setColor does not recolour other views sharing the same drawable resource.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void bindIdentity(ViewHolder holder, UserBaseInfo user)
    {
        if (user.getIdentityColor() != 0) {
            GradientDrawable shape = (GradientDrawable) holder.honorFlagView.getBackground().mutate();
            shape.setColor(user.getIdentityColor());

            holder.honorView.setText(user.getIdentityTitle());
            holder.honorFlagView.setVisibility(View.VISIBLE);
        } else {
            holder.honorFlagView.setVisibility(View.GONE);
        }
    }

	@Override
	public void applyTheme(ThemeSetter ts)
	{
		// Maps row view ids to theme attributes so rows are recoloured when the Colorful theme
		// changes.
		ts
                .setBackgroundDrawable(R.id.item_container, R.attr.listSelector)
                .setBackgroundColor(R.id.split_item, R.attr.splitColor)
                .setTextColor(R.id.nick, android.R.attr.textColorTertiary)
				.setTextColor(R.id.publish_time, android.R.attr.textColorTertiary)
				.setTextColor(R.id.hit_num, android.R.attr.textColorTertiary)
                .setBackgroundColor(R.id.avatar, R.attr.valBrightness)
                .setBackgroundDrawable(R.id.avatar_corner, R.attr.drawableHuluCorner);
	}

	/**
	 * With delExist true the current rows are replaced by infos; otherwise infos are appended
	 * after them. addAll copies the elements into the adapter's own list rather than keeping the
	 * caller's list.
	 */
	public void setData(List<Friendship> infos, boolean delExist)
	{
        if (friends == null) {
            friends = infos;
			notifyDataSetChanged();
        } else {
            if (delExist) {
                friends.clear();
			}

            friends.addAll(infos);
			notifyDataSetChanged();
		}
	}

	// update selected and reserved items to data model
    public void updateSelection(List<UserBaseInfo> checkedItems, List<UserBaseInfo> reservedItems)
    {
        // A null list leaves that set untouched, so checked ids can be refreshed alone by passing
        // null for reservedItems. A non-null list, even an empty one, replaces the set entirely.
        if (checkedItems != null) {
            if (checkedUserIds == null) {
                checkedUserIds = new HashSet<>();
			}
            checkedUserIds.clear();

            for (UserBaseInfo item : checkedItems) {
                checkedUserIds.add(item.userID);
			}
		}

        if (reservedItems != null) {
            if (reservedUserIds == null) {
                reservedUserIds = new HashSet<>();
			}
            reservedUserIds.clear();
            for (UserBaseInfo item : reservedItems) {
                reservedUserIds.add(item.userID);
			}
		}

		notifyDataSetChanged();
	}

	// handle any user`s checked state
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		// The user comes from the tag set in getView. The listener is detached while this method
		// runs so the corrective setChecked calls below do not re-enter it, then reattached at the
		// end.
		UserBaseInfo user = (UserBaseInfo)buttonView.getTag();
		buttonView.setOnCheckedChangeListener(null);
        if (checkedUserIds == null) {
            checkedUserIds = new HashSet<>();
		}
        // With no selectionListener the box still toggles on screen but checkedUserIds is
        // unchanged, so the next rebind shows the old state again.
        if (selectionListener != null) {
            if (isChecked) {
                // If isCheckLimited returns true, the new tick is reverted and neither the set nor
                // the listener changes. Checking an id already in the set is also ignored.
                if (!selectionListener.isCheckLimited()) {
                    if (!checkedUserIds.contains(user.userID)) {
						// add this item in data model
                        checkedUserIds.add(user.userID);
                        selectionListener.onItemChecked(user);
                    }
                } else {
					// directly reset the item back
					buttonView.setChecked(false);
				}
            } else {
                // canUncheck returning false accepts the uncheck: the listener is told first, then
                // the id is dropped. Returning true puts the tick back.
                if (!selectionListener.canUncheck(user)) {
                    selectionListener.onItemUnchecked(user);
					// remove this item from data model
                    checkedUserIds.remove(user.userID);
                } else {
					// directly reset the item back
					buttonView.setChecked(true);
				}
			}
		}

		buttonView.setOnCheckedChangeListener(this);
	}

	@Override
	public void onClick(View v)
	{
		// Both branches read the UserBaseInfo stored as the clicked view's tag in getView.
		int id = v.getId();
		if (id == R.id.avatar) {
			UserBaseInfo user = (UserBaseInfo)v.getTag();
			UiHelper.startUserProfile(mContext, user.userID, user);
        } else if (id == R.id.item_container) {
			UserBaseInfo user = (UserBaseInfo)v.getTag();
			CheckBox img_hook = (CheckBox)v.findViewById(R.id.img_hook);
			if (!selectable) {
				UiHelper.startUserProfile(mContext, user.userID, user);
            } else {
				// Flipping the box routes through onCheckedChanged, so the limit and canUncheck
				// rules still apply to row taps.
				img_hook.setChecked(!img_hook.isChecked());
			}
		}
	}

}
