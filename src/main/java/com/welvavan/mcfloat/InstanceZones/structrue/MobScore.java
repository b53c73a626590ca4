/*
 * Keeps one integer score for each of 25 mob kinds. The constructor seeds every score with a
 * single starting value. Individual setters then adjust single kinds, and getters read them back.
 * The accessors only assign and return, with no checks, so negative or zero scores are stored as
 * given. Because every field is public, callers can also read or write a score directly with the
 * same effect as its getter or setter.
 */
package com.welvavan.mcfloat.InstanceZones.structrue;

//各种生物对应的分数
public class MobScore {
	/**
	 * Each field below is one independent score; none is derived from another, so changing one
	 * leaves the rest untouched.
	 */
	public int batScore;
	public int chickenScore;
	public int cowScore;
	public int pigScore;
	public int sheepScore;
	public int wolfScore;
	public int villagerScore;
	public int mooMushroomScore;
	public int zombieScore;
	public int crawlerScore;
	public int skeletonScore;
	public int spiderScore;
	public int zombiePigmanScore;
	public int slimeScore;
	public int endermanScore;
	public int mothScore;
	public int ghastScore;
	public int squidScore;
	public int ironGolemScore;
	public int snowGolemScore;
	public int catScore;
	public int caveSpiderScore;
	public int lavaSlimeScore;
	public int blazeScore;
	public int zombieVillagerScore;

	/**
	 * There is no no-argument constructor, so every instance needs a starting value. For example,
	 * new MobScore(0) gives all 25 kinds a score of 0. A later setZombieScore(5) then changes only
	 * the zombie score, leaving the other 24 at 0.
	 */
	public MobScore(int initScoreValue){
		batScore = initScoreValue;
		chickenScore = initScoreValue;
		cowScore = initScoreValue;
		pigScore = initScoreValue;
		sheepScore = initScoreValue;
		wolfScore = initScoreValue;
		villagerScore = initScoreValue;
		mooMushroomScore = initScoreValue;
		zombieScore = initScoreValue;
		crawlerScore = initScoreValue;
		skeletonScore = initScoreValue;
		spiderScore = initScoreValue;
		zombiePigmanScore = initScoreValue;
		slimeScore = initScoreValue;
		endermanScore = initScoreValue;
		mothScore = initScoreValue;
		ghastScore = initScoreValue;
		squidScore = initScoreValue;
		ironGolemScore = initScoreValue;
		snowGolemScore = initScoreValue;
		catScore = initScoreValue;
		caveSpiderScore = initScoreValue;
		lavaSlimeScore = initScoreValue;
		blazeScore = initScoreValue;
		zombieVillagerScore = initScoreValue;
	}

	/**
	 * Each getter and setter pair below maps to exactly one field named after it. Adding a new mob
	 * kind needs a field, a line in the constructor and, if wanted, a matching accessor pair;
	 * otherwise the new field keeps Java's default of 0 instead of the starting value.
	 */
	public int getBatScore() {
		return batScore;
	}
	public void setBatScore(int batScore) {
		this.batScore = batScore;
	}
	public int getChickenScore() {
		return chickenScore;
	}
	public void setChickenScore(int chickenScore) {
		this.chickenScore = chickenScore;
	}
	public int getCowScore() {
		return cowScore;
	}
	public void setCowScore(int cowScore) {
		this.cowScore = cowScore;
	}
	public int getPigScore() {
		return pigScore;
	}
	public void setPigScore(int pigScore) {
		this.pigScore = pigScore;
	}
	public int getSheepScore() {
		return sheepScore;
	}
	public void setSheepScore(int sheepScore) {
		this.sheepScore = sheepScore;
	}
	public int getWolfScore() {
		return wolfScore;
	}
	public void setWolfScore(int wolfScore) {
		this.wolfScore = wolfScore;
	}
	public int getVillagerScore() {
		return villagerScore;
	}
	public void setVillagerScore(int villagerScore) {
		this.villagerScore = villagerScore;
	}
	public int getMooMushroomScore() {
		return mooMushroomScore;
	}
	public void setMooMushroomScore(int mooMushroomScore) {
		this.mooMushroomScore = mooMushroomScore;
	}
	public int getZombieScore() {
		return zombieScore;
	}
	public void setZombieScore(int zombieScore) {
		this.zombieScore = zombieScore;
	}
	public int getCrawlerScore() {
		return crawlerScore;
	}
	public void setCrawlerScore(int crawlerScore) {
		this.crawlerScore = crawlerScore;
	}
	public int getSkeletonScore() {
		return skeletonScore;
	}
	public void setSkeletonScore(int skeletonScore) {
		this.skeletonScore = skeletonScore;
	}
	public int getSpiderScore() {
		return spiderScore;
	}
	public void setSpiderScore(int spiderScore) {
		this.spiderScore = spiderScore;
	}
	public int getZombiePigmanScore() {
		return zombiePigmanScore;
	}
	public void setZombiePigmanScore(int zombiePigmanScore) {
		this.zombiePigmanScore = zombiePigmanScore;
	}
	public int getSlimeScore() {
		return slimeScore;
	}
	public void setSlimeScore(int slimeScore) {
		this.slimeScore = slimeScore;
	}
	public int getEndermanScore() {
		return endermanScore;
	}
	public void setEndermanScore(int endermanScore) {
		this.endermanScore = endermanScore;
	}
	public int getMothScore() {
		return mothScore;
	}
	public void setMothScore(int mothScore) {
		this.mothScore = mothScore;
	}
	public int getGhastScore() {
		return ghastScore;
	}
	public void setGhastScore(int ghastScore) {
		this.ghastScore = ghastScore;
	}
	public int getSquidScore() {
		return squidScore;
	}
	public void setSquidScore(int squidScore) {
		this.squidScore = squidScore;
	}
	public int getIronGolemScore() {
		return ironGolemScore;
	}
	public void setIronGolemScore(int ironGolemScore) {
		this.ironGolemScore = ironGolemScore;
	}
	public int getSnowGolemScore() {
		return snowGolemScore;
	}
	public void setSnowGolemScore(int snowGolemScore) {
		this.snowGolemScore = snowGolemScore;
	}
	public int getCatScore() {
		return catScore;
	}
	public void setCatScore(int catScore) {
		this.catScore = catScore;
	}
	public int getCaveSpiderScore() {
		return caveSpiderScore;
	}
	public void setCaveSpiderScore(int caveSpiderScore) {
		this.caveSpiderScore = caveSpiderScore;
	}
	public int getLavaSlimeScore() {
		return lavaSlimeScore;
	}
	public void setLavaSlimeScore(int lavaSlimeScore) {
		this.lavaSlimeScore = lavaSlimeScore;
	}
	public int getBlazeScore() {
		return blazeScore;
	}
	public void setBlazeScore(int blazeScore) {
		this.blazeScore = blazeScore;
	}
	/**
	 * Last pair, for the final field the constructor seeds; the class adds no behaviour beyond
	 * these accessors.
	 */
	public int getZombieVillagerScore() {
		return zombieVillagerScore;
	}
	public void setZombieVillagerScore(int zombieVillagerScore) {
		this.zombieVillagerScore = zombieVillagerScore;
	}
}
