/*
 * Pairs a time with a list of FortBattleItem entries; the constructor keeps the caller's list
 * reference, so later changes to it show here.
 */
package com.welvavan.mcfloat.InstanceZones.structrue;

import com.welvavan.fortbattle.FortBattleItem;
import java.util.ArrayList;

//任务波数概念类,出现时间occurrenceTime的时候出现的生物monsters
public class MonsterWave {
	public int occurrenceTime;
	public ArrayList<FortBattleItem> monsters;

	public MonsterWave(int occurrenceTime, ArrayList<FortBattleItem> monsters) {
		this.occurrenceTime = occurrenceTime;
		this.monsters = monsters;
	}
}
