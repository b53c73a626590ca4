/*
 * Holds the settings of one instance zone, which are filled in piece by piece through setters and
 * add methods. All nine int settings start at the UNSET sentinel of -1, and the monster score
 * getters also return that value when nothing has been set. Every object and list field stays null
 * until its first add or set call creates it. Items in three categories go into one shared
 * InstanceZoneConfig object, the 25 numbered monster score setter and getter pairs all work on one
 * shared MobScore, and tips, terrain blocks and monster waves each keep their own list. getTips,
 * getBlocks and getMonsters return the stored lists themselves, so they return null before
 * anything has been added.
 */
package com.welvavan.mcfloat.InstanceZones.config;

import com.welvavan.fortbattle.FortBattleItem;
import com.welvavan.mcfloat.InstanceZones.structrue.MobScore;
import com.welvavan.mcfloat.InstanceZones.structrue.MonsterWave;
import com.welvavan.mcfloat.InstanceZones.structrue.RoutePoint;
import com.welvavan.mcfloat.InstanceZones.structrue.Tip;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class InstanceZoneConfig2
{
    // 副本实例尺寸
    public int mWidth;
    public int mLength;
    public int high;
    public int majorAxis;
    public int minorAxis;
    public int waitTime;
    public int challengeTime;
 
    // 副本物品
    public InstanceZoneConfig items;

 
    // 自身血量分数
    public int bloodScoreSelf;
    // 自身最大血量分数
    public int selfMaxBloodValue;
    // 副本怪物评级
    public MobScore monsterScores;
    // 提示
    public List<Tip> tips;
    // 地形阻拦实体
    public List<RoutePoint> blocks;
    // 刷怪
    public List<MonsterWave> monsters;


    /**
     * Marks an int that was never configured. Because it is an ordinary int, a configured value of
     * -1 cannot be told apart from no value.
     */
    private static final int UNSET = -1;

 
    /**
     * Only the nine int fields are set to UNSET here. items, monsterScores, tips, blocks and
     * monsters stay null, which the lazy null checks in the add and set methods depend on.
     */
    public InstanceZoneConfig2()
    {
        mWidth = UNSET;
        mLength = UNSET;
        high = UNSET;

        majorAxis = UNSET;
        minorAxis = UNSET;
        waitTime = UNSET;
        challengeTime = UNSET;


        bloodScoreSelf = UNSET;
        selfMaxBloodValue = UNSET;
    }

    /**
     * Static, so callers can test any int read from a config against the same -1 sentinel, for
     * example isUnset(config.waitTime) or the result of a monster score getter.
     */
    public static boolean isUnset(int value)
    {
        return value == UNSET;
    }

    public void setWidth(int width)
    {
		mWidth = width;
    }
    
    public void setLength(int length)
	{
		mLength = length;
	}

    public void setMajorAxis(int majorAxis)
    {
        this.majorAxis = majorAxis;
    }

    public void setMinorAxis(int minorAxis)
    {
        this.minorAxis = minorAxis;
    }

	
	public void setHigh(int high)
	{
		this.high = high;
	}

	public void setWaitTime(int waitTime)
	{
		this.waitTime = waitTime;
	}

	public void setChallengeTime(int challengeTime) {
		this.challengeTime = challengeTime;
	}
    public void setBloodScoreSelf(int bloodScoreSelf) {
		this.bloodScoreSelf = bloodScoreSelf;
	}

	public void setSelfMaxBloodValue(int selfMaxBloodValue) {
		this.selfMaxBloodValue = selfMaxBloodValue;
	}
    
    /**
     * Adds a primary item. Each of the three add methods repeats the null check before creating
     * the shared object, so any of them may be called first without losing items added through the
     * others.
     */
    public void addItem(FortBattleItem item)
    {
    	if (null == items)
        {
    		items = new InstanceZoneConfig();
        }
        items.addPrimaryItem(item);
    }
    
    /**
     * Returns null only when no item of any category was ever added. If only a bonus or reward
     * item was added, it returns whatever the shared object holds for its primary category.
     */
    public List<FortBattleItem> getItems()
    {
    	return null != items ? items.getPrimaryItems() : null;
    }

 
    public void addBonusItem(FortBattleItem item)
    {
    	if (null == items)
        {
    		items = new InstanceZoneConfig();
        }
        items.addSecondaryItem(item);
    }
    
    public List<FortBattleItem> getBonusItems()
    {
        return null != items ? items.getSecondaryItems() : null;
    }

    public void addRewardItem(FortBattleItem item)
    {
    	if (null == items)
        {
    		items = new InstanceZoneConfig();
        }
        items.addTertiaryItem(item);
    }
    
    public List<FortBattleItem> getRewardItems()
    {
        return null != items  ? items.getTertiaryItems() : null;
    }

    /**
     * Each numbered setter writes one named MobScore field, here the bat score, and creates the
     * shared object if it does not exist yet. Numbers 1 to 25 all follow this pattern, each with
     * its own field.
     */
    public void setMonsterScore1(int monsterScore)
    {
        if (null == monsterScores)
        {
        	monsterScores = new MobScore(UNSET);
        }
    	monsterScores.setBatScore(monsterScore);
    }

    /**
     * Returns UNSET when no score of any number has been set. Once another setter has created the
     * object, it returns whatever MobScore holds for this field, even if this number was never
     * set.
     */
    public int getMonsterScore1()
    {
        return null != monsterScores ? monsterScores.getBatScore() : UNSET;
    }
    
    public void setMonsterScore2(int monsterScore)
    {
    	if (null == monsterScores)
    	{
        	monsterScores = new MobScore(UNSET);
    	}
    	monsterScores.setBlazeScore(monsterScore);
    }

    public int getMonsterScore2()
    {
        return null != monsterScores ? monsterScores.getBlazeScore() : UNSET;
    }

    public int getMonsterScore3() {
        return null != monsterScores ? monsterScores.getChickenScore() : UNSET;
    }

    public void setMonsterScore3(int monsterScore) {
        if (null == monsterScores) {
            monsterScores = new MobScore(UNSET);
        }
        monsterScores.setChickenScore(monsterScore);
    }

    public int getMonsterScore4() {
        return null != monsterScores ? monsterScores.getCowScore() : UNSET;
    }

    public void setMonsterScore4(int monsterScore) {
        if (null == monsterScores) {
            monsterScores = new MobScore(UNSET);
        }
        monsterScores.setCowScore(monsterScore);
    }

    public int getMonsterScore5() {
        return null != monsterScores ? monsterScores.getPigScore() : UNSET;
    }

    public void setMonsterScore5(int monsterScore) {
        if (null == monsterScores) {
            monsterScores = new MobScore(UNSET);
        }
        monsterScores.setPigScore(monsterScore);
    }

    public int getMonsterScore6() {
        return null != monsterScores ? monsterScores.getSheepScore() : UNSET;
    }

    public void setMonsterScore6(int monsterScore) {
        if (null == monsterScores) {
            monsterScores = new MobScore(UNSET);
        }
        monsterScores.setSheepScore(monsterScore);
    }

    public int getMonsterScore7() {
        return null != monsterScores ? monsterScores.getWolfScore() : UNSET;
    }

    public void setMonsterScore7(int monsterScore) {
        if (null == monsterScores) {
            monsterScores = new MobScore(UNSET);
        }
        monsterScores.setWolfScore(monsterScore);
    }

    public int getMonsterScore8() {
        return null != monsterScores ? monsterScores.getVillagerScore() : UNSET;
    }

    public void setMonsterScore8(int monsterScore) {
        if (null == monsterScores) {
            monsterScores = new MobScore(UNSET);
        }
        monsterScores.setVillagerScore(monsterScore);
    }

    public int getMonsterScore9() {
        return null != monsterScores ? monsterScores.getMooMushroomScore() : UNSET;
    }

    public void setMonsterScore9(int monsterScore) {
        if (null == monsterScores) {
            monsterScores = new MobScore(UNSET);
        }
        monsterScores.setMooMushroomScore(monsterScore);
    }

    public int getMonsterScore10() {
        return null != monsterScores ? monsterScores.getZombieScore() : UNSET;
    }

    public void setMonsterScore10(int monsterScore) {
        if (null == monsterScores) {
            monsterScores = new MobScore(UNSET);
        }
        monsterScores.setZombieScore(monsterScore);
    }

    public int getMonsterScore11() {
    	return null != monsterScores ? monsterScores.getCrawlerScore():UNSET;
    }

    public void setMonsterScore11(int monsterScore) {
        if (null == monsterScores) {
            monsterScores = new MobScore(UNSET);
        }
		monsterScores.setCrawlerScore(monsterScore);
    }

    public int getMonsterScore12() {
        return null != monsterScores ? monsterScores.getSkeletonScore() : UNSET;
    }

    public void setMonsterScore12(int monsterScore) {
        if (null == monsterScores) {
            monsterScores = new MobScore(UNSET);
        }
        monsterScores.setSkeletonScore(monsterScore);
    }

    public int getMonsterScore13() {
        return null != monsterScores ? monsterScores.getSpiderScore() : UNSET;
    }

    public void setMonsterScore13(int monsterScore) {
        if (null == monsterScores) {
            monsterScores = new MobScore(UNSET);
        }
        monsterScores.setSpiderScore(monsterScore);
    }

    public int getMonsterScore14() {
        return null != monsterScores ? monsterScores.getZombiePigmanScore() : UNSET;
    }

    public void setMonsterScore14(int monsterScore) {
        if (null == monsterScores) {
            monsterScores = new MobScore(UNSET);
        }
        monsterScores.setZombiePigmanScore(monsterScore);
    }

    public int getMonsterScore15() {
        return null != monsterScores ? monsterScores.getSlimeScore() : UNSET;
    }

    public void setMonsterScore15(int monsterScore) {
        if (null == monsterScores) {
            monsterScores = new MobScore(UNSET);
        }
        monsterScores.setSlimeScore(monsterScore);
    }

    public int getMonsterScore16() {
        return null != monsterScores ? monsterScores.getEndermanScore() : UNSET;
    }

    public void setMonsterScore16(int monsterScore) {
        if (null == monsterScores) {
            monsterScores = new MobScore(UNSET);
        }
        monsterScores.setEndermanScore(monsterScore);
    }

    public int getMonsterScore17() {
        return null != monsterScores ? monsterScores.getMothScore() : UNSET;
    }

    public void setMonsterScore17(int monsterScore) {
        if (null == monsterScores) {
            monsterScores = new MobScore(UNSET);
        }
        monsterScores.setMothScore(monsterScore);
    }

    public int getMonsterScore18() {
        return null != monsterScores ? monsterScores.getGhastScore() : UNSET;
    }

    public void setMonsterScore18(int monsterScore) {
        if (null == monsterScores) {
            monsterScores = new MobScore(UNSET);
        }
        monsterScores.setGhastScore(monsterScore);
    }

    public int getMonsterScore19() {
        return null != monsterScores ? monsterScores.getSquidScore() : UNSET;
    }

    public void setMonsterScore19(int monsterScore) {
        if (null == monsterScores) {
            monsterScores = new MobScore(UNSET);
        }
        monsterScores.setSquidScore(monsterScore);
    }

    public int getMonsterScore20() {
        return null != monsterScores ? monsterScores.getIronGolemScore() : UNSET;
    }

    public void setMonsterScore20(int monsterScore) {
        if (null == monsterScores) {
            monsterScores = new MobScore(UNSET);
        }
        monsterScores.setIronGolemScore(monsterScore);
    }

    public int getMonsterScore21() {
        return null != monsterScores ? monsterScores.getSnowGolemScore() : UNSET;
    }

    public void setMonsterScore21(int monsterScore) {
        if (null == monsterScores) {
            monsterScores = new MobScore(UNSET);
        }
        monsterScores.setSnowGolemScore(monsterScore);
    }

    public int getMonsterScore22() {
        return null != monsterScores ? monsterScores.getCatScore() : UNSET;
    }

    public void setMonsterScore22(int monsterScore) {
        if (null == monsterScores) {
            monsterScores = new MobScore(UNSET);
        }
        monsterScores.setCatScore(monsterScore);
    }

    public int getMonsterScore23() {
        return null != monsterScores ? monsterScores.getCaveSpiderScore() : UNSET;
    }

    public void setMonsterScore23(int monsterScore) {
        if (null == monsterScores) {
            monsterScores = new MobScore(UNSET);
        }
        monsterScores.setCaveSpiderScore(monsterScore);
    }

    public int getMonsterScore24() {
        return null != monsterScores ? monsterScores.getLavaSlimeScore() : UNSET;
    }

    public void setMonsterScore24(int monsterScore) {
        if (null == monsterScores) {
            monsterScores = new MobScore(UNSET);
        }
        monsterScores.setLavaSlimeScore(monsterScore);
    }

    public int getMonsterScore25() {
        return null != monsterScores ? monsterScores.getZombieVillagerScore() : UNSET;
    }

    public void setMonsterScore25(int monsterScore) {
        if (null == monsterScores) {
            monsterScores = new MobScore(UNSET);
        }
        monsterScores.setZombieVillagerScore(monsterScore);
    }
    
    /**
     * Keeps tips in an ArrayList in the order they were added, with no check for duplicates.
     */
    public void addTip(Tip tip)
    {
    	if (null == tips)
    	{
    		tips = new ArrayList<>();
    	}
    	tips.add(tip);
    }
    
    /**
     * 获取要显示的tips
     */
    public List<Tip> getTips()
    {
    	// Returns the stored list itself, or null before the first addTip. Callers must check for
    	// null, and any change they make to the list changes this config.
    	return tips;
    }
    
    /**
     * Keeps blocks sorted by abscissa and then by ordinate, both ascending, and drops a block
     * whose two coordinates match one already stored. It assumes the list is already in that order
     * and scans backwards from the end for the first entry that should come before the new block.
     */
    public void addBlock(RoutePoint block)
    {
    	if (null == blocks)
        {
            blocks = new LinkedList<>();
        }
    	// 按横坐标、纵坐标升序插入，坐标相同的不重复插入
    	boolean isInserted = false;
    	// Worked example: with [(1,2),(3,1),(3,5)], adding (3,4) passes over (3,5) because 5 > 4,
    	// then reaches (3,1) and inserts after it, giving [(1,2),(3,1),(3,4),(3,5)]. Adding (3,5)
    	// again stops at the equal entry without inserting.
    	for (int i = blocks.size() - 1; i > -1; i--)
    	{
    		// A smaller abscissa means the new block belongs right after this entry, ahead of all
    		// the entries already passed over.
    		if (blocks.get(i).abscissa < block.abscissa)
    		{
    			blocks.add(i + 1, block);
    			isInserted = true;
    			break;
    		}
    		else if (blocks.get(i).abscissa == block.abscissa)
    		{
    			// Same abscissa but a larger ordinate means the new block must go further left, so
    			// the scan continues. Entries with a larger abscissa also fall through to the next
    			// index.
    			if (blocks.get(i).ordinate > block.ordinate)
    			{
    				continue;
    			}
    			else
    			{
    				// An equal ordinate means this point is already stored. The flag is still set
    				// so that the front insertion below is skipped.
    				if (blocks.get(i).ordinate != block.ordinate)
    				{
        				blocks.add(i + 1, block);
    				}
    				isInserted = true;
    				break;
    			}
    		}
    	}
    	// Reached when no entry comes before the new block, either because the list is empty or
    	// because every abscissa is larger. For example, adding (0,9) to the list above puts it at
    	// the front.
    	if (!isInserted)
    	{
    		blocks.add(0, block);
    	}
    }
    /**
     * 获取阻拦点
     */
    public List<RoutePoint> getBlocks()
    {
    	// Returns the sorted list itself, or null before the first addBlock. Adding to it directly
    	// bypasses the ordering and duplicate rules.
    	return blocks;
    }
    
    /**
     * Appends waves in call order to an ArrayList that is created on first use.
     */
    public void addMonster(MonsterWave monster)
    {
        if (null == monsters)
        {
            monsters = new ArrayList<>();
        }
        monsters.add(monster);
    }

    /**
     * Null until the first addMonster; otherwise returns the stored list itself, not a copy.
     */
    public List<MonsterWave> getMonsters()
    {
        return monsters;
    }

}
