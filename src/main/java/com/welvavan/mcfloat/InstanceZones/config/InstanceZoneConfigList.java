/*
 * Holds one InstanceZoneConfig2 per mission, in the order addConfig receives them, and answers
 * lookups by mission index. Most scalar getters return the value from the config at that index
 * when the index is in range and InstanceZoneConfig2.isUnset does not reject it. Otherwise they
 * fall back to the first config's value, or to 0 when the list is empty. fillConfig runs the
 * getters for one index and writes the resolved values into a single InstanceZoneConfig2, so
 * callers get a flat config with the fallbacks already applied. The list is null until the first
 * addConfig, so every getter except fillConfig needs at least one config added first.
 */
package com.welvavan.mcfloat.InstanceZones.config;

import com.welvavan.fortbattle.FortBattleItem;
import com.welvavan.mcfloat.InstanceZones.structrue.MobScore;
import com.welvavan.mcfloat.InstanceZones.structrue.MonsterWave;
import com.welvavan.mcfloat.InstanceZones.structrue.RoutePoint;
import com.welvavan.mcfloat.InstanceZones.structrue.Tip;
import java.util.ArrayList;
import java.util.List;

/**
 * Mission indexes are expected to be non-negative. A negative index passes each curMissionIndex <
 * configs.size() check, so the getters then call List.get with it, which throws
 * IndexOutOfBoundsException, and hasMission reports true for it.
 */
public class InstanceZoneConfigList
{
	/**
	 * Missions in insertion order, where a position in the list is the mission index. It is null
	 * until the first addConfig call. Entries must be non-null, because the getters read their
	 * fields directly.
	 */
	private List<InstanceZoneConfig2> configs;

	/**
	 * Appends config as the next mission index and creates the list on first use. The first config
	 * added becomes the fallback source for most of the other getters.
	 */
	public void addConfig(InstanceZoneConfig2 config)
	{
		if (configs == null)
			configs = new ArrayList<InstanceZoneConfig2>();
		configs.add(config);
	}

	/**
	 * An in-range index whose mWidth is not isUnset gives that mission's mWidth. Otherwise the
	 * first config's mWidth is returned, even if it is itself unset, or 0 when the list is empty.
	 * Example: configs[0].mWidth = 30 and configs[1].mWidth unset, so getWidth(1) and getWidth(5)
	 * both give 30; a set configs[1].mWidth of 20 would make getWidth(1) give 20.
	 */
	public int getWidth(int curMissionIndex)
	{
		return (curMissionIndex < configs.size()
				&& !InstanceZoneConfig2.isUnset(configs.get(curMissionIndex).mWidth)) ? configs.get(curMissionIndex).mWidth
				: (configs.size() > 0 ? configs.get(0).mWidth : 0);
	}

	/**
	 * Same fallback rule as getWidth, applied to mLength.
	 */
	public int getLength(int curMissionIndex)
	{
		return (curMissionIndex < configs.size()
				&& !InstanceZoneConfig2.isUnset(configs.get(curMissionIndex).mLength)) ? configs.get(curMissionIndex).mLength
				: (configs.size() > 0 ? configs.get(0).mLength : 0);
	}

	/**
	 * Same fallback rule as getWidth, applied to high.
	 */
	public int getHigh(int curMissionIndex)
	{
		return (curMissionIndex < configs.size()
				&& !InstanceZoneConfig2.isUnset(configs.get(curMissionIndex).high)) ? configs.get(curMissionIndex).high
				: (configs.size() > 0 ? configs.get(0).high : 0);
	}

	/**
	 * Unlike width, length and height, the axes have no fallback to the first config: an
	 * out-of-range index or an unset value gives 0. Example: with configs[0].majorAxis = 12, index
	 * 3 past the end of the list gives 0, not 12.
	 */
	public int getMajorAxis(int curMissionIndex)
	{
		return (curMissionIndex < configs.size()
				&& !InstanceZoneConfig2.isUnset(configs.get(curMissionIndex).majorAxis)) ? configs.get(curMissionIndex).majorAxis
				: 0;
	}

	/**
	 * Same no-fallback rule as getMajorAxis, applied to minorAxis.
	 */
	public int getMinorAxis(int curMissionIndex)
	{
		return (curMissionIndex < configs.size()
				&& !InstanceZoneConfig2.isUnset(configs.get(curMissionIndex).minorAxis)) ? configs.get(curMissionIndex).minorAxis
				: 0;
	}

	/**
	 * Same fallback rule as getWidth, so a mission that leaves waitTime unset inherits the first
	 * mission's value.
	 */
	public int getWaitTime(int curMissionIndex)
	{
		return (curMissionIndex < configs.size()
				&& !InstanceZoneConfig2.isUnset(configs.get(curMissionIndex).waitTime)) ? configs.get(curMissionIndex).waitTime
				: (configs.size() > 0 ? configs.get(0).waitTime : 0);
	}

	/**
	 * Same fallback rule as getWidth, applied to challengeTime.
	 */
	public int getChallengeTime(int curMissionIndex)
	{
		return (curMissionIndex < configs.size()
				&& !InstanceZoneConfig2.isUnset(configs.get(curMissionIndex).challengeTime)) ? configs.get(curMissionIndex).challengeTime
				: (configs.size() > 0 ? configs.get(0).challengeTime : 0);
	}

	/**
	 * Same fallback rule as getWidth, applied to selfMaxBloodValue.
	 */
	public int getSelfMaxBloodValue(int curMissionIndex)
	{
		return (curMissionIndex < configs.size()
				&& !InstanceZoneConfig2.isUnset(configs.get(curMissionIndex).selfMaxBloodValue)) ? configs.get(curMissionIndex).selfMaxBloodValue
				: (configs.size() > 0 ? configs.get(0).selfMaxBloodValue : 0);
	}

	/**
	 * Same fallback rule as getWidth, applied to bloodScoreSelf.
	 */
	public int getBloodScoreSelf(int curMissionIndex)
	{
		return (curMissionIndex < configs.size()
				&& !InstanceZoneConfig2.isUnset(configs.get(curMissionIndex).bloodScoreSelf)) ? configs.get(curMissionIndex).bloodScoreSelf
				: (configs.size() > 0 ? configs.get(0).bloodScoreSelf : 0);
	}

	/**
	 * A mission-specific list with no fallback. An index past the end gives null rather than the
	 * first config's blocks, and whatever getBlocks returns for an in-range mission, including
	 * null, is passed through.
	 */
	public List<RoutePoint> getBlocks(int curMissionIndex)
	{
		return curMissionIndex < configs.size() ? configs.get(curMissionIndex).getBlocks() : null;
	}

	/**
	 * Same no-fallback rule as getBlocks, applied to tips.
	 */
	public List<Tip> getTips(int curMissionIndex)
	{
		return curMissionIndex < configs.size() ? configs.get(curMissionIndex).getTips() : null;
	}

	public List<MonsterWave> getMonsters(int curMissionIndex)
	{
		// Same no-fallback rule as getBlocks, applied to monster waves.
		return curMissionIndex < configs.size() ? configs.get(curMissionIndex).getMonsters() : null;
	}

	/**
	 * Item lists fall back only when the mission's list is null, not when it is empty. An empty
	 * list at the mission index is returned as is. A null list or an out-of-range index gives the
	 * first config's list, or null when there are no configs.
	 */
	public List<FortBattleItem> getItems(int curMissionIndex)
	{
		return curMissionIndex < configs.size() && configs.get(curMissionIndex).getItems() != null ? configs
				.get(curMissionIndex).getItems() : (configs.size() > 0 ? configs.get(0).getItems() : null);
	}

	/**
	 * Same null-triggered fallback as getItems, applied to bonus items.
	 */
	public List<FortBattleItem> getBonusItems(int curMissionIndex)
	{
		return curMissionIndex < configs.size() && configs.get(curMissionIndex).getBonusItems() != null ? configs
				.get(curMissionIndex).getBonusItems() : (configs.size() > 0 ? configs.get(0).getBonusItems() : null);
	}

	/**
	 * Same null-triggered fallback as getItems, applied to reward items.
	 */
	public List<FortBattleItem> getRewardItems(int curMissionIndex)
	{
		return curMissionIndex < configs.size() && configs.get(curMissionIndex).getRewardItems() != null ? configs
				.get(curMissionIndex).getRewardItems() : (configs.size() > 0 ? configs.get(0).getRewardItems() : null);

	}

	/**
	 * Score 1 is the only score getter that also tests the first config with isUnset. If both the
	 * mission's value and the first config's value are unset, it returns 0 rather than the first
	 * config's unset value.
	 */
	public int getMonsterScore1(int curMissionIndex)
	{
		return (curMissionIndex < configs.size()
				&& !InstanceZoneConfig2.isUnset(configs.get(curMissionIndex).getMonsterScore1())) ? configs
				.get(curMissionIndex).getMonsterScore1() : (configs.size() > 0
				&& !InstanceZoneConfig2.isUnset(configs.get(0).getMonsterScore1())) ? configs.get(0)
				.getMonsterScore1() : 0;
	}

	/**
	 * Scores 2 through 25 use the looser getWidth fallback, where the first config's value is
	 * returned even when it is unset.
	 */
	public int getMonsterScore2(int curMissionIndex)
	{
		return (curMissionIndex < configs.size()
				&& !InstanceZoneConfig2.isUnset(configs.get(curMissionIndex).getMonsterScore2())) ? configs
				.get(curMissionIndex).getMonsterScore2() : (configs.size() > 0 ? configs.get(0).getMonsterScore2() : 0);
	}

	public int getMonsterScore3(int curMissionIndex)
	{
		return (curMissionIndex < configs.size()
				&& !InstanceZoneConfig2.isUnset(configs.get(curMissionIndex).getMonsterScore3())) ? configs
				.get(curMissionIndex).getMonsterScore3() : (configs.size() > 0 ? configs.get(0).getMonsterScore3() : 0);
	}

	public int getMonsterScore4(int curMissionIndex)
	{
		return (curMissionIndex < configs.size()
				&& !InstanceZoneConfig2.isUnset(configs.get(curMissionIndex).getMonsterScore4())) ? configs
				.get(curMissionIndex).getMonsterScore4() : (configs.size() > 0 ? configs.get(0).getMonsterScore4() : 0);
	}

	public int getMonsterScore5(int curMissionIndex)
	{
		return (curMissionIndex < configs.size()
				&& !InstanceZoneConfig2.isUnset(configs.get(curMissionIndex).getMonsterScore5())) ? configs
				.get(curMissionIndex).getMonsterScore5() : (configs.size() > 0 ? configs.get(0).getMonsterScore5() : 0);
	}

	public int getMonsterScore6(int curMissionIndex)
	{
		return (curMissionIndex < configs.size()
				&& !InstanceZoneConfig2.isUnset(configs.get(curMissionIndex).getMonsterScore6())) ? configs
				.get(curMissionIndex).getMonsterScore6() : (configs.size() > 0 ? configs.get(0).getMonsterScore6() : 0);
	}

	public int getMonsterScore7(int curMissionIndex)
	{
		return (curMissionIndex < configs.size()
				&& !InstanceZoneConfig2.isUnset(configs.get(curMissionIndex).getMonsterScore7())) ? configs
				.get(curMissionIndex).getMonsterScore7() : (configs.size() > 0 ? configs.get(0).getMonsterScore7() : 0);
	}

	public int getMonsterScore8(int curMissionIndex)
	{
		return (curMissionIndex < configs.size()
				&& !InstanceZoneConfig2.isUnset(configs.get(curMissionIndex).getMonsterScore8())) ? configs
				.get(curMissionIndex).getMonsterScore8() : (configs.size() > 0 ? configs.get(0).getMonsterScore8() : 0);
	}

	public int getMonsterScore9(int curMissionIndex)
	{
		return (curMissionIndex < configs.size()
				&& !InstanceZoneConfig2.isUnset(configs.get(curMissionIndex).getMonsterScore9())) ? configs
				.get(curMissionIndex).getMonsterScore9() : (configs.size() > 0 ? configs.get(0).getMonsterScore9() : 0);
	}

	public int getMonsterScore10(int curMissionIndex)
	{
		return (curMissionIndex < configs.size()
				&& !InstanceZoneConfig2.isUnset(configs.get(curMissionIndex).getMonsterScore10())) ? configs
				.get(curMissionIndex).getMonsterScore10() : (configs.size() > 0 ? configs.get(0).getMonsterScore10() : 0);
	}

	public int getMonsterScore11(int curMissionIndex)
	{
		return (curMissionIndex < configs.size()
				&& !InstanceZoneConfig2.isUnset(configs.get(curMissionIndex).getMonsterScore11())) ? configs
				.get(curMissionIndex).getMonsterScore11() : (configs.size() > 0 ? configs.get(0).getMonsterScore11() : 0);
	}

	public int getMonsterScore12(int curMissionIndex)
	{
		return (curMissionIndex < configs.size()
				&& !InstanceZoneConfig2.isUnset(configs.get(curMissionIndex).getMonsterScore12())) ? configs
				.get(curMissionIndex).getMonsterScore12() : (configs.size() > 0 ? configs.get(0).getMonsterScore12() : 0);
	}

	public int getMonsterScore13(int curMissionIndex)
	{
		return (curMissionIndex < configs.size()
				&& !InstanceZoneConfig2.isUnset(configs.get(curMissionIndex).getMonsterScore13())) ? configs
				.get(curMissionIndex).getMonsterScore13() : (configs.size() > 0 ? configs.get(0).getMonsterScore13() : 0);
	}

	public int getMonsterScore14(int curMissionIndex)
	{
		return (curMissionIndex < configs.size()
				&& !InstanceZoneConfig2.isUnset(configs.get(curMissionIndex).getMonsterScore14())) ? configs
				.get(curMissionIndex).getMonsterScore14() : (configs.size() > 0 ? configs.get(0).getMonsterScore14() : 0);
	}

	public int getMonsterScore15(int curMissionIndex)
	{
		return (curMissionIndex < configs.size()
				&& !InstanceZoneConfig2.isUnset(configs.get(curMissionIndex).getMonsterScore15())) ? configs
				.get(curMissionIndex).getMonsterScore15() : (configs.size() > 0 ? configs.get(0).getMonsterScore15() : 0);
	}

	public int getMonsterScore16(int curMissionIndex)
	{
		return (curMissionIndex < configs.size()
				&& !InstanceZoneConfig2.isUnset(configs.get(curMissionIndex).getMonsterScore16())) ? configs
				.get(curMissionIndex).getMonsterScore16() : (configs.size() > 0 ? configs.get(0).getMonsterScore16() : 0);
	}

	public int getMonsterScore17(int curMissionIndex)
	{
		return (curMissionIndex < configs.size()
				&& !InstanceZoneConfig2.isUnset(configs.get(curMissionIndex).getMonsterScore17())) ? configs
				.get(curMissionIndex).getMonsterScore17() : (configs.size() > 0 ? configs.get(0).getMonsterScore17() : 0);
	}

	public int getMonsterScore18(int curMissionIndex)
	{
		return (curMissionIndex < configs.size()
				&& !InstanceZoneConfig2.isUnset(configs.get(curMissionIndex).getMonsterScore18())) ? configs
				.get(curMissionIndex).getMonsterScore18() : (configs.size() > 0 ? configs.get(0).getMonsterScore18() : 0);
	}

	public int getMonsterScore19(int curMissionIndex)
	{
		return (curMissionIndex < configs.size()
				&& !InstanceZoneConfig2.isUnset(configs.get(curMissionIndex).getMonsterScore19())) ? configs
				.get(curMissionIndex).getMonsterScore19() : (configs.size() > 0 ? configs.get(0).getMonsterScore19() : 0);
	}

	public int getMonsterScore20(int curMissionIndex)
	{
		return (curMissionIndex < configs.size()
				&& !InstanceZoneConfig2.isUnset(configs.get(curMissionIndex).getMonsterScore20())) ? configs
				.get(curMissionIndex).getMonsterScore20() : (configs.size() > 0 ? configs.get(0).getMonsterScore20() : 0);
	}

	public int getMonsterScore21(int curMissionIndex)
	{
		return (curMissionIndex < configs.size()
				&& !InstanceZoneConfig2.isUnset(configs.get(curMissionIndex).getMonsterScore21())) ? configs
				.get(curMissionIndex).getMonsterScore21() : (configs.size() > 0 ? configs.get(0).getMonsterScore21() : 0);
	}

	public int getMonsterScore22(int curMissionIndex)
	{
		return (curMissionIndex < configs.size()
				&& !InstanceZoneConfig2.isUnset(configs.get(curMissionIndex).getMonsterScore22())) ? configs
				.get(curMissionIndex).getMonsterScore22() : (configs.size() > 0 ? configs.get(0).getMonsterScore22() : 0);
	}

	public int getMonsterScore23(int curMissionIndex)
	{
		return (curMissionIndex < configs.size()
				&& !InstanceZoneConfig2.isUnset(configs.get(curMissionIndex).getMonsterScore23())) ? configs
				.get(curMissionIndex).getMonsterScore23() : (configs.size() > 0 ? configs.get(0).getMonsterScore23() : 0);
	}

	public int getMonsterScore24(int curMissionIndex)
	{
		return (curMissionIndex < configs.size()
				&& !InstanceZoneConfig2.isUnset(configs.get(curMissionIndex).getMonsterScore24())) ? configs
				.get(curMissionIndex).getMonsterScore24() : (configs.size() > 0 ? configs.get(0).getMonsterScore24() : 0);
	}

	public int getMonsterScore25(int curMissionIndex)
	{
		return (curMissionIndex < configs.size()
				&& !InstanceZoneConfig2.isUnset(configs.get(curMissionIndex).getMonsterScore25())) ? configs
				.get(curMissionIndex).getMonsterScore25() : (configs.size() > 0 ? configs.get(0).getMonsterScore25() : 0);
	}

	/**
	 * Copies the resolved values for one mission into config and returns it. It returns null
	 * without touching config only when no missions exist; an out-of-range index still returns a
	 * filled config built from the fallbacks. A caller-supplied config is reused in place and must
	 * already have non-null items and monsterScores, because they are written through directly.
	 */
	public InstanceZoneConfig2 fillConfig(int curMissionIndex, InstanceZoneConfig2 config)
	{
		if (configs == null || configs.size() == 0)
			return null;
		if (config == null)
		{
			config = new InstanceZoneConfig2();
			config.items = new InstanceZoneConfig();
			// The scores in this MobScore are then set by the setter calls below.
			config.monsterScores = new MobScore(-1);
		}
		// Each scalar field gets the same fallback as its getter. majorAxis and minorAxis become
		// 0, rather than the first mission's values, when they are unset or the index is past the
		// end.
		config.mWidth = getWidth(curMissionIndex);
		config.mLength = getLength(curMissionIndex);
		config.high = getHigh(curMissionIndex);
		config.majorAxis = getMajorAxis(curMissionIndex);
		config.minorAxis = getMinorAxis(curMissionIndex);
		config.waitTime = getWaitTime(curMissionIndex);
		config.challengeTime = getChallengeTime(curMissionIndex);
		config.bloodScoreSelf = getBloodScoreSelf(curMissionIndex);
		config.selfMaxBloodValue = getSelfMaxBloodValue(curMissionIndex);
		// The three item lists map by rank: reward items go to tertiaryItems, bonus items to
		// secondaryItems and plain items to primaryItems.
		config.items.tertiaryItems = getRewardItems(curMissionIndex);
		config.items.secondaryItems = getBonusItems(curMissionIndex);
		config.items.primaryItems = getItems(curMissionIndex);
		// Scores are numbered in the getters, not named. Score 1 feeds the bat score, and scores 3
		// through 25 feed chicken through zombie villager in order. Score 2 goes to the blaze
		// score at the end of this block.
		config.monsterScores.setBatScore(getMonsterScore1(curMissionIndex));
		config.monsterScores.setChickenScore(getMonsterScore3(curMissionIndex));
		config.monsterScores.setCowScore(getMonsterScore4(curMissionIndex));
		config.monsterScores.setPigScore(getMonsterScore5(curMissionIndex));
		config.monsterScores.setSheepScore(getMonsterScore6(curMissionIndex));
		config.monsterScores.setWolfScore(getMonsterScore7(curMissionIndex));
		config.monsterScores.setVillagerScore(getMonsterScore8(curMissionIndex));
		config.monsterScores.setMooMushroomScore(getMonsterScore9(curMissionIndex));
		config.monsterScores.setZombieScore(getMonsterScore10(curMissionIndex));
		config.monsterScores.setCrawlerScore(getMonsterScore11(curMissionIndex));
		config.monsterScores.setSkeletonScore(getMonsterScore12(curMissionIndex));
		config.monsterScores.setSpiderScore(getMonsterScore13(curMissionIndex));
		config.monsterScores.setZombiePigmanScore(getMonsterScore14(curMissionIndex));
		config.monsterScores.setSlimeScore(getMonsterScore15(curMissionIndex));
		config.monsterScores.setEndermanScore(getMonsterScore16(curMissionIndex));
		config.monsterScores.setMothScore(getMonsterScore17(curMissionIndex));
		config.monsterScores.setGhastScore(getMonsterScore18(curMissionIndex));
		config.monsterScores.setSquidScore(getMonsterScore19(curMissionIndex));
		config.monsterScores.setIronGolemScore(getMonsterScore20(curMissionIndex));
		config.monsterScores.setSnowGolemScore(getMonsterScore21(curMissionIndex));
		config.monsterScores.setCatScore(getMonsterScore22(curMissionIndex));
		config.monsterScores.setCaveSpiderScore(getMonsterScore23(curMissionIndex));
		config.monsterScores.setLavaSlimeScore(getMonsterScore24(curMissionIndex));
		config.monsterScores.setZombieVillagerScore(getMonsterScore25(curMissionIndex));
		// Score 2 maps to the blaze score and is set here, after the others, rather than in
		// numeric order.
		config.monsterScores.setBlazeScore(getMonsterScore2(curMissionIndex));
		// Tips, blocks and monster waves have no fallback. A mission past the end of the list
		// leaves these fields null, even though the scalars above took the first mission's values.
		config.tips = getTips(curMissionIndex);
		config.blocks = getBlocks(curMissionIndex);
		config.monsters = getMonsters(curMissionIndex);
		return config;
	}

	/**
	 * True for any index below the mission count. Like the getters, it needs at least one
	 * addConfig call first, because the list is null until then.
	 */
	public boolean hasMission(int curMissionIndex)
	{
		return curMissionIndex < configs.size();
	}

}
