/*
 * Shows the detail page for one player achievement: the user's nickname, avatar, gender and age
 * badge, optional honor badge, and the score, progress text and rule text for the selected
 * achievement. onCreate sets the layout, and initData then reads the achievement index, the score
 * value and a parcelled ProfileInfo from the launching Intent. initView fills the profile header
 * and then chooses the achievement's icon, title and texts by index. Progress figures come from
 * the PlayerArchieveManager singleton at display time rather than from the Intent. The score shown
 * is the Intent's value as passed, not anything computed here.
 */
package com.welvavan.mctool;

import android.annotation.TargetApi;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvavan.framework.AppConfig;
import com.welvavan.bbs.R;
import com.welvavan.data.profile.ProfileInfo;
import com.welvavan.framework.base.image.Config;
import com.welvavan.framework.base.image.PaintView;
import com.welvavan.framework.base.utils.UtilUri;
import com.welvavan.framework.base.utils.UtilsFunction;
import com.welvavan.mctool.structure.ArchieveData;
import com.welvavan.ui.base.HTBaseActivity;
import com.welvavan.utils.DrawableUtils;
import com.welvavan.utils.StringUtils;
import com.welvavan.utils.TimeFormatter;
import com.welvavan.utils.UserDisplayUtils;
import com.welvavan.widget.textview.EmojiTextView;
import com.simple.colorful.ThemeManager;

public class PlayerArchieveDetailActivity extends HTBaseActivity
{
	/**
	 * Achievement index from the "detailIndex" extra; 0 to 11 select a specific achievement in
	 * initView, and any other value falls to the generic contribution entry.
	 */
	private int mDetailIndex;
	/**
	 * Score from the "value" extra, shown unchanged as the score text; 0 when the extra is absent.
	 */
	private int mValue;
	/**
	 * Profile from the "ext_info" extra; initView and its helpers call its getters directly, so
	 * the page expects this extra to be present.
	 */
	ProfileInfo mProfileInfo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_player_archieve_detail);
		// initData must run before initView because initView reads the fields that initData fills
		// from the Intent.
		initData();
		initView(mDetailIndex, mValue, mProfileInfo);
	}
	
	private void initData()
	{
		// A missing "detailIndex" extra defaults to 0, which opens the login achievement rather
		// than the default branch.
		mDetailIndex = getIntent().getIntExtra("detailIndex", 0);
		mValue = getIntent().getIntExtra("value", 0);
		mProfileInfo = (ProfileInfo) getIntent().getParcelableExtra("ext_info");
	}

	/**
	 * Fills the profile header first, then uses the switch to pick an icon, a header title, a
	 * progress sentence and a rule text, and finally writes them into the score row and the two
	 * text views.
	 */
	private void initView(int detailIndex, int value, ProfileInfo info)
	{
		EmojiTextView nick = (EmojiTextView) findViewById(R.id.nick);
		String nickname = StringUtils.formatNick(info.getNick());
		nick.setText(nickname);
		// The nickname colour depends on both the user's role and gender.
		nick.setTextColor(UserDisplayUtils.getNickColorByRole(this, info.getRole(), info.getGender()));
		
		PaintView avatar = (PaintView) findViewById(R.id.avatar);
		// Loads the avatar at the FORMAT_80 network size with a corner radius of 5; the
		// placeholder follows the current day or night theme.
		avatar.setUri(UtilUri.getUriOrNull(info.getAvatar()), Config.NetFormat.FORMAT_80).radius(5)
				.placeHolder(
						ThemeManager.isDayMode() ? R.drawable.place_holder_normal :
								R.drawable.place_holder_night_normal).setImageLoader(com.welvavan.ImagePainter.getInstance().getImageLoader());
		
		TextView tv_score = (TextView) findViewById(R.id.tvArchieveValue);
		
		setGenderAndAge(info);
		setHonor(info);
		Drawable drawable;
		String archieveName, playerArchieve, archieveDetail;
		// Each case reads only the manager getter that belongs to that achievement, and formats it
		// into the progress sentence with %d for counts or %s for formatted durations.
		switch (detailIndex)
		{
			case 0:
				drawable = getResources().getDrawable(R.mipmap.ico_player_achieve_continue_logon);
				archieveName = "登陆";
				// Starts at 0 so that the sentence still reads "0 days" when the manager has no
				// login data yet.
				int _days = 0;
				ArchieveData archieveData = PlayerArchieveManager.getInstance().getLoginData();
				if (archieveData != null) _days = archieveData.continuousLoginDays;
				playerArchieve = String.format("您已经连续登陆了%d天", _days);
				archieveDetail = "每天首次登陆可以获得100点成就点数。";
				break;
			case 1:
				drawable = getResources().getDrawable(R.mipmap.ico_player_achieve_game_time);
				archieveName = "游戏";
				// The game time is passed through TimeFormatter.formatDuration, so the %s slot
				// receives a ready-made duration string instead of a raw number.
				playerArchieve = String.format("您已经玩了%s我的世界",
						TimeFormatter.formatDuration(PlayerArchieveManager.getInstance().getGameTime()));
				archieveDetail = "每小时可获得10点成就点数。";
				break;
			case 2:
				drawable = getResources().getDrawable(R.mipmap.ico_player_achieve_ins_zone);
				archieveName = "副本";
				playerArchieve = String.format("您已通关闯关模式%d次",
						PlayerArchieveManager.getInstance().getInsZoneCount());
				archieveDetail = "每次通关可获得10点成就点数。";
				break;
			case 3:
				drawable = getResources().getDrawable(R.mipmap.ico_player_achieve_story);
				archieveName = "故事";
				playerArchieve = String.format("你已经玩了%s故事模式",
						TimeFormatter.formatDuration(PlayerArchieveManager.getInstance().getStoryTime()));
				archieveDetail = "每小时可获得15点成就点数。";
				break;
			case 4:
				// Cases 4 to 11 follow the same pattern: a count from the manager plus a fixed
				// rule text describing four count ranges, each range earning points at a lower
				// rate than the one before.
				drawable = getResources().getDrawable(R.mipmap.ico_player_achieve_dig_block);
				archieveName = "挖掘";
				playerArchieve = String.format("您已经挖掘了%d个方块",
						PlayerArchieveManager.getInstance().getDigBlockCount());
				archieveDetail = "挖掘方块的成就点数获取方式如下：\n\n当您的挖掘次数在1-100次时，每1次挖掘可获得1点成就点数；\n\n当您的挖掘次数在101-1000次时，每10次挖掘可获得1点成就点数；\n\n当您的挖掘次数在1001-10000次时，每100次挖掘可获得1点成就点数；\n\n当您的挖掘次数在10001次以上时，每1000次挖掘可获得1点成就点数。";
				break;
			case 5:
				drawable = getResources().getDrawable(R.mipmap.ico_player_achieve_enchat);
				archieveName = "附魔";
				playerArchieve = String.format("您已经附魔了%d个物品",
						PlayerArchieveManager.getInstance().getEnchantCount());
				archieveDetail = "附魔物品的成就点数获取方式如下：\n\n当您的附魔物品次数在1-100次时，每1次附魔物品可获得1点成就点数；\n\n当您的附魔物品次数在101-1000次时，每10次附魔物品可获得1点成就点数；\n\n当您的附魔物品次数在1001-10000次时，每100次附魔物品可获得1点成就点数；\n\n当您的附魔物品次数在10001次以上时，每1000次附魔物品可获得1点成就点数。";
				break;
			case 6:
				drawable = getResources().getDrawable(R.mipmap.ico_player_achieve_kill_monster);
				archieveName = "击杀";
				playerArchieve = String.format("您已击杀%d只怪物",
						PlayerArchieveManager.getInstance().getKillMonsterCount());
				archieveDetail = "击杀怪物的成就点数获取方式如下：\n\n当您的击杀怪物数在1-100只时，每击杀1只怪物可获得1点成就点数；\n\n当您的击杀怪物数在101-1000只时，每击杀10只怪物可获得1点成就点数；\n\n当您的击杀怪物数在1001-10000只时，每击杀100只怪物可获得1点成就点数；\n\n当您的击杀怪物数在10001只以上时，每击杀1000只怪物可获得1点成就点数。\n\n注：只计算有敌意的生物。";
				break;
			case 7:
				drawable = getResources().getDrawable(R.mipmap.ico_player_achieve_player_die_count);
				archieveName = "死亡";
				playerArchieve = String.format("您已死亡了%d次",
						PlayerArchieveManager.getInstance().getDieCount());
				archieveDetail = "死亡的成就点数获取方式如下：\n\n当您的死亡次数在1-100次时，每1次死亡可获得1点成就点数；\n\n当您的死亡次数在101-1000次时，每10次死亡可获得1点成就点数；\n\n当您的死亡次数在1001-10000次时，每100次死亡可获得1点成就点数；\n\n当您的死亡次数在10001次以上时，每1000次死亡可获得1点成就点数。\n\n注：示例工具自杀不算";
				break;
			case 8:
				drawable = getResources().getDrawable(R.mipmap.ico_player_achieve_map_download);
				archieveName = "地图";
				playerArchieve = String.format("您已经下载了%d张地图",
						PlayerArchieveManager.getInstance().getMapDownloadCount());
				archieveDetail = "下载地图的成就点数获取方式如下：\n\n当您的下载地图次数在1-100次时，每1次下载地图可获得1点成就点数；\n\n当您的下载地图次数在101-1000次时，每10次下载地图可获得1点成就点数；\n\n当您的下载地图次数在1001-10000次时，每100次下载地图可获得1点成就点数；\n\n当您的下载地图次数在10001次以上时，每1000次下载地图可获得1点成就点数。";
				break;
			case 9:
				drawable = getResources().getDrawable(R.mipmap.ico_player_achieve_js_download);
				archieveName = "插件";
				playerArchieve = String.format("您已经下载了%d个插件",
						PlayerArchieveManager.getInstance().getJsDownloadCount());
				archieveDetail = "下载插件的成就点数获取方式如下：\n\n当您的下载插件次数在1-100次时，每1次下载插件可获得1点成就点数；\n\n当您的下载插件次数在101-1000次时，每10次下载插件可获得1点成就点数；\n\n当您的下载插件次数在1001-10000次时，每100次下载插件可获得1点成就点数；\n\n当您的下载插件次数在10001次以上时，每1000次下载插件可获得1点成就点数。";
				break;
			case 10:
				drawable = getResources().getDrawable(R.mipmap.ico_player_achieve_skin_download);
				archieveName = "皮肤";
				playerArchieve = String.format("您已经下载了%d个皮肤",
						PlayerArchieveManager.getInstance().getSkinDownloadCount());
				archieveDetail = "下载皮肤的成就点数获取方式如下：\n\n当您的下载皮肤次数在1-100次时，每1次下载皮肤可获得1点成就点数；\n\n当您的下载皮肤次数在101-1000次时，每10次下载皮肤可获得1点成就点数；\n\n当您的下载皮肤次数在1001-10000次时，每100次下载皮肤可获得1点成就点数；\n\n当您的下载皮肤次数在10001次以上时，每1000次下载皮肤可获得1点成就点数。";
				break;
			case 11:
				drawable = getResources().getDrawable(R.mipmap.ico_player_achieve_wood_download);
				archieveName = "材质";
				playerArchieve = String.format("您已经下载了%d个材质",
						PlayerArchieveManager.getInstance().getWoodDownloadCount());
				archieveDetail = "下载材质的成就点数获取方式如下：\n\n当您的下载材质次数在1-100次时，每1次下载材质可获得1点成就点数；\n\n当您的下载材质次数在101-1000次时，每10次下载材质可获得1点成就点数；\n\n当您的下载材质次数在1001-10000次时，每100次下载材质可获得1点成就点数；\n\n当您的下载材质次数在10001次以上时，每1000次下载材质可获得1点成就点数。";
				break;
			// Catches every index outside 0 to 11, including negative ones; it shows the
			// contribution icon and title with both text views left empty.
			default:
				drawable = getResources().getDrawable(R.drawable.ic_space_jifen);
				archieveName = "贡献值";
				playerArchieve = "";
				archieveDetail = "";
				break;
		}
		// setCompoundDrawables draws the drawable only within the bounds already set on it, so the
		// bounds are set here from the drawable's minimum size; without this step the icon would
		// not show.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		// Places the icon to the right of the score text; the left, top and bottom slots are
		// cleared.
		tv_score.setCompoundDrawables(null, null, drawable, null);
		tv_score.setText(String.valueOf(value));
		// The achievement name becomes the header title, so a default index shows the contribution
		// title.
		setHeaderBackText(archieveName);

		TextView tvPlayerArchieve = (TextView) findViewById(R.id.tvPlayerArchieve);
		TextView tvArchieveDetail = (TextView) findViewById(R.id.tvArchieveDetail);
		tvPlayerArchieve.setText(playerArchieve);
		tvArchieveDetail.setText(archieveDetail);
	}
	
	/** 设置用户名后面性别和年龄 */
	private void setGenderAndAge(ProfileInfo user)
	{
		TextView user_age = (TextView) findViewById(R.id.user_age);
		// The age is shown as the plain integer from the profile, with no unit added.
		user_age.setText(Integer.toString(user.getAge()));
		
		View genderBg = findViewById(R.id.rl_sex_age);
		ImageView genderMark = (ImageView) findViewById(R.id.userlist_gender_mark);
		// Gender code 1 selects the female badge; every other value, including 0 or an unknown
		// code, selects the male badge.
		if (user.getGender() == 1)
		{
			genderBg.setBackgroundResource(R.drawable.bg_gender_female);
			genderMark.setImageResource(R.drawable.user_female);
		}
		else
		{
			genderBg.setBackgroundResource(R.drawable.bg_gender_male);
			genderMark.setImageResource(R.drawable.user_male);
		}
	}
	
	/** 设置用户名后面勋章 */
	@SuppressWarnings("deprecation")
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void setHonor(ProfileInfo user)
	{
		View honor_flag = findViewById(R.id.honor_flag);
		
		// The badge is hidden when either the identity colour is 0 or the title is empty, so both
		// are needed for it to appear.
		if (user.getIdentityColor() == 0 || UtilsFunction.empty(user.getIdentityTitle()))
		{
			honor_flag.setVisibility(View.GONE);
			return;
		}
		TextView tv_honor = (TextView) findViewById(R.id.tv_honor);
		tv_honor.setText(user.getIdentityTitle());
		
		// Builds a background in the user's identity colour, with 2 passed as the final argument
		// to the helper, and sets it on the title text.
		Drawable drawable = DrawableUtils.createColorBackground(this,
				user.getIdentityColor(), 2);
		
		tv_honor.setBackgroundDrawable(drawable);
		honor_flag.setVisibility(View.VISIBLE);
	}
}
