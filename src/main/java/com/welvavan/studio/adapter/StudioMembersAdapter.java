/*
 * Lists the members of a studio for StudioMembersActivity and lets the viewer act on each member.
 * setData and removeUser change the adapter's own list and refresh it. setEditMode switches rows
 * between a read-only view, which shows role labels, and an edit view, which shows one action
 * button per row chosen by operationType. getView binds each row through updateChief,
 * updateButtons, updateAgeGender and updateTitle. Each action button carries its StudioUserEntry
 * as a tag, so the shared itemClickListener knows which member was tapped and forwards to
 * StudioModule.
 */
package com.welvavan.studio.adapter;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvavan.UiHelper;
import com.welvavan.data.SessionManager;
import com.welvavan.data.UserBaseInfo;
import com.welvavan.data.profile.StudioMemberInfo;
import com.welvavan.framework.base.image.PaintView;
import com.welvavan.framework.base.utils.UtilsFunction;
import com.welvavan.framework.base.widget.dialog.DialogManager;
import com.welvavan.mctool.R;
import com.welvavan.module.StudioModule;
import com.welvavan.studio.StudioMembersActivity;
import com.welvavan.utils.CategoryStyles;
import com.simple.colorful.ColorfulView;
import com.simple.colorful.ThemeManager;
import com.simple.colorful.setter.ThemeSetter;

import java.util.ArrayList;
import java.util.List;

public class StudioMembersAdapter extends BaseAdapter implements ColorfulView
{
	/**
	 * Holds a row's child views; it is built once per inflated row and stored as that row's tag.
	 */
	public static class StudioMembersViewHolder
	{
		TextView nameView;
		TextView ageView;
		TextView chiefView;
		TextView removeView;
		PaintView avatarView;
		public TextView setViceLeaderView;
		public TextView assignStudioView;
		TextView titleView;
		View mRootView;
	}

	/**
	 * Changed only through setData and removeUser; positions in the list are row positions.
	 */
	List<StudioMemberInfo.StudioUserEntry> datas = new ArrayList<StudioMemberInfo.StudioUserEntry>();
	/**
	 * Chooses which action button edit mode shows: 257 vice leader, 258 transfer, 259 remove, as
	 * the comments in updateButtons mark them.
	 */
	private int operationType = 0;
	/**
	 * When true, updateChief hides the role labels and updateButtons may show action buttons.
	 */
	boolean isEdited = false;

	/**
	 * One listener is shared by every action button in every row: the tapped view's id picks the
	 * action, and its tag, set in updateButtons, supplies the member.
	 */
	private View.OnClickListener itemClickListener = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			long id = v.getId();
			final StudioMemberInfo.StudioUserEntry studioUser = (StudioMemberInfo.StudioUserEntry) v.getTag();

			// A tapped button whose tag has no entry or no user does nothing.
			if (studioUser == null || studioUser.user == null) {

			} else {
				if (id == R.id.tv_set_vice_leader) {
					if (2 != studioUser.isStudio) {// 不是副室长，则设为副室长
						StudioModule.getInstance().setViceLeader(studioUser.sid, studioUser.user.userID, studioUser);
					} else {// 是副室长，取消副室长
						StudioModule.getInstance().cancelViceLeader(studioUser.sid, studioUser.user.userID, studioUser);
					}

				} else if (id == R.id.tv_assign_studio) {
					// The transfer runs only from onOk after the user confirms; the message names
					// the member by nick, and onCancel does nothing.
					DialogManager dm = new DialogManager(activity);
					DialogManager.StyleHolder styleHolder = new DialogManager.StyleHolder();
					// Button and message colors are read from the current theme each time the
					// dialog opens.
					styleHolder.colorButton = ThemeManager.getColor(activity, R.attr.textColorQuaternary);
					styleHolder.colorMessage = ThemeManager.getColor(activity, android.R.attr.textColorSecondary);
					dm.showOkCancelDialog("提示",
										  String.format("工作室转让后给%s,你将无法再控制这个工作室，你确定要转让吗？", studioUser.user.nick),
										  "转让", "取消", true,
										  new DialogManager.OkCancelDialogListener()
					{
						@Override
						public void onCancel()
						{

						}

						@Override
						public void onOk()
						{
							StudioModule.getInstance().transferStudio(studioUser.sid, studioUser.user.userID);
						}
					}, styleHolder);

				} else if (id == R.id.remove) {
					StudioModule.getInstance();
					StudioModule.removeMember(studioUser.sid, studioUser.user.getUserID(), studioUser);
				}

			}
		}
	};
	/**
	 * The owning activity, used for inflation, theme lookups, resources and dialogs.
	 */
	StudioMembersActivity activity;

	public StudioMembersAdapter(StudioMembersActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public int getCount()
	{
		return datas == null ? 0 : datas.size();
	}

	public StudioMemberInfo.StudioUserEntry getStudioUser(int position)
	{
		return datas.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// updateAgeGender and updateTitle read user without a null check, so every entry must
		// carry a user.
		StudioMemberInfo.StudioUserEntry studioUser = getStudioUser(position);
		UserBaseInfo user = studioUser.user;

		StudioMembersViewHolder holder = null;
		if (convertView == null) {
			// Inflating with the parent but without attaching takes layout params from the list,
			// and the ListView adds the row itself.
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_studio_members, parent, false);
			holder = new StudioMembersViewHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			holder.ageView = (TextView) convertView.findViewById(R.id.user_age);
			holder.titleView = (TextView) convertView.findViewById(R.id.title);
			holder.chiefView = (TextView) convertView.findViewById(R.id.chief);
			holder.removeView = (TextView) convertView.findViewById(R.id.remove);
			holder.avatarView = (PaintView) convertView.findViewById(R.id.image);
			holder.mRootView = convertView.findViewById(R.id.root_view);
			holder.setViceLeaderView = (TextView) convertView.findViewById(R.id.tv_set_vice_leader);
			holder.assignStudioView = (TextView) convertView.findViewById(R.id.tv_assign_studio);

			convertView.setTag(holder);
		} else {
			holder = (StudioMembersViewHolder) convertView.getTag();
		}

		// The corner radius is 6dp, converted to pixels.
		UiHelper.loadRoundedImage(holder.avatarView, user.avatar, UiHelper.dipToPx(activity, 6));
		holder.nameView.setText(user.nick);

		// updateChief and updateButtons both read isEdited, so the notifyDataSetChanged in
		// setEditMode redraws labels and buttons together.
		updateChief(holder, studioUser, user);
		updateButtons(holder, studioUser);
		updateAgeGender(holder, user);
		updateTitle(holder, user);
		return convertView;
	}

	private void updateButtons(StudioMembersViewHolder holder, StudioMemberInfo.StudioUserEntry studioUser)
	{
		if (studioUser != null) {
			// A member whose isStudio is 1 never gets buttons, even in edit mode. For example, in
			// mode 259 every other member shows the remove button, while that row takes the else
			// branch and hides all three.
			if (isEdited && 1 != studioUser.isStudio) {// 编辑状态
				switch (operationType) {
					case 257:// 设置副室长
						holder.setViceLeaderView.setVisibility(View.VISIBLE);
						holder.assignStudioView.setVisibility(View.GONE);
						holder.removeView.setVisibility(View.GONE);

						// One button does both jobs: its text and style show whether a tap will
						// cancel or set, matching the listener's own isStudio 2 check.
						if (2 == studioUser.isStudio) {// 已经是副室长
							holder.setViceLeaderView.setText("取消");
							holder.setViceLeaderView.setTextColor(ThemeManager.getColor(activity, R.attr.textDelete));
							holder.setViceLeaderView.setBackgroundDrawable(ThemeManager.getDrawable(activity, R.attr.buttonDelete));
						} else {
							holder.setViceLeaderView.setText("设置");
							holder.setViceLeaderView.setTextColor(ThemeManager
									.getColor(activity, R.attr.tabTextSelect));
							holder.setViceLeaderView.setBackgroundDrawable(ThemeManager.getDrawable(activity,
									R.attr.buttonDownload));
						}

						break;
					case 258://转让工作室
						holder.setViceLeaderView.setVisibility(View.GONE);
						holder.assignStudioView.setVisibility(View.VISIBLE);
						holder.removeView.setVisibility(View.GONE);
						break;
					case 259:// 踢人
						holder.setViceLeaderView.setVisibility(View.GONE);
						holder.assignStudioView.setVisibility(View.GONE);
						holder.removeView.setVisibility(View.VISIBLE);
						break;
					// Any other operation type leaves the button visibility unchanged.
					default:
						break;
				}

			} else {
				holder.removeView.setVisibility(View.GONE);
				holder.setViceLeaderView.setVisibility(View.GONE);
				holder.assignStudioView.setVisibility(View.GONE);
			}

			// Tags and listeners are set again on every bind because a recycled row may now show a
			// different member.
			holder.setViceLeaderView.setTag(studioUser);
			holder.assignStudioView.setTag(studioUser);
			holder.removeView.setTag(studioUser);

			holder.setViceLeaderView.setOnClickListener(itemClickListener);
			holder.assignStudioView.setOnClickListener(itemClickListener);
			holder.removeView.setOnClickListener(itemClickListener);
		}

	}

	private void updateChief(StudioMembersViewHolder holder, StudioMemberInfo.StudioUserEntry studioUser,
			UserBaseInfo user)
	{
		if (studioUser == null || user == null) {

		} else {
			// The signed-in user's own row always gets the self label, checked before edit mode,
			// so it shows even while editing and takes the place of any role label.
			if (user.getUserID() == SessionManager.getInstance().getUserid()) {
				holder.chiefView.setVisibility(View.VISIBLE);
				holder.chiefView.setText("我");
				holder.chiefView.setTextColor(ThemeManager.getColor(activity, R.attr.text_studio_topic_detail));
			} else if (!isEdited) {// 非编辑状态，显示室长
				if (1 == studioUser.isStudio) {
					holder.chiefView.setText("室长");
					holder.chiefView.setVisibility(View.VISIBLE);
					holder.chiefView.setTextColor(ThemeManager.getColor(activity, android.R.attr.textColorSecondary));
				} else if (2 == studioUser.isStudio) {
					holder.chiefView.setText("副室长");
					holder.chiefView.setVisibility(View.VISIBLE);
					holder.chiefView.setTextColor(ThemeManager.getColor(activity, android.R.attr.textColorSecondary));
				} else {
					holder.chiefView.setVisibility(View.GONE);
				}
			} else {// 编辑状态，不显示室长
				holder.chiefView.setVisibility(View.GONE);
			}
		}
	}

	private void updateTitle(StudioMembersViewHolder holder, UserBaseInfo user)
	{
		// The title tag shows only when getIdentityTitle is non-empty; its background is a tag
		// drawable in the identity color, built anew on each bind.
		if (UtilsFunction.empty(user.getIdentityTitle())) {
			holder.titleView.setVisibility(View.GONE);
		} else {
			holder.titleView.setVisibility(View.VISIBLE);
			holder.titleView.setText(user.getIdentityTitle());
			Drawable pic = CategoryStyles.createTagDrawable(activity, user.getIdentityColor(), 2);
			CategoryStyles.setTextBackground(holder.titleView, pic);
		}
	}

	private void updateAgeGender(StudioMembersViewHolder holder, UserBaseInfo user)
	{
		holder.ageView.setText(String.valueOf(user.getAge()));
		// Gender 1 gets the female background and icon; any other value gets the male ones.
		if (user.getGender() == 1) {
			holder.ageView.setBackgroundResource(R.drawable.bg_gender_female);
			holder.ageView.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(
					R.drawable.user_female), null, null, null);
		} else {
			holder.ageView.setBackgroundResource(R.drawable.bg_gender_male);
			holder.ageView.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(
					R.drawable.user_male), null, null, null);
		}
	}

	@Override
	public Object getItem(int i)
	{
		return getStudioUser(i);
	}

	@Override
	public long getItemId(int i)
	{
		return i;
	}

	/**
	 * With clearData true the list is replaced, with false the data is appended; data must not be
	 * null because ArrayList.addAll iterates it.
	 */
	public void setData(List<StudioMemberInfo.StudioUserEntry> data, boolean clearData)
	{
		if (clearData) {
			datas.clear();
		}

		datas.addAll(data);
		notifyDataSetChanged();
	}

	/**
	 * Both fields are set before a single refresh so rows redraw with the mode and the operation
	 * together, e.g. (true, 259) shows remove buttons and (false, any) hides every button.
	 */
	public void setEditMode(boolean isEdited, int operationType)
	{
		this.isEdited = isEdited;
		this.operationType = operationType;
		notifyDataSetChanged();
	}

	/**
	 * Removes the first entry equal to user, as List.remove(Object) does; if none matches the list
	 * is unchanged but still refreshed.
	 */
	public void removeUser(StudioMemberInfo.StudioUserEntry user)
	{
		datas.remove(user);
		notifyDataSetChanged();
	}

	@Override
	public void applyTheme(ThemeSetter setter)
	{
		// Pairs row view ids with theme attributes; tv_set_vice_leader is listed with both the set
		// and the cancel styles that updateButtons switches between.
		setter.textColor(R.id.remove, R.attr.kick_out_text)
				.backgroundDrawable(R.id.remove, R.attr.remove_bg)
				.textColor(R.id.name, android.R.attr.textColorPrimary)
				.backgroundColor(R.id.divideline, R.attr.splitColor)
				.textColor(R.id.tv_set_vice_leader, R.attr.tabTextSelect)
				.backgroundDrawable(R.id.tv_set_vice_leader, R.attr.buttonDownload)

				.textColor(R.id.tv_set_vice_leader, R.attr.textDelete)
				.backgroundDrawable(R.id.tv_set_vice_leader, R.attr.buttonDelete)

				.textColor(R.id.tv_assign_studio, android.R.attr.textColorSecondary)
				.backgroundDrawable(R.id.tv_assign_studio, R.attr.bg_assign_studio);
	}
}
