/*
 * Keeps a lazily built, process-wide catalogue of potion effects split into positive and negative
 * lists, with names and details read from string resources. init must be called with a Context
 * before loadPotions or either lookup; until then loadPotions does nothing and the lists stay
 * null. findPotion and findPotionDetail load on demand, then search by id through the positive
 * list before the negative one. The getters return the live static lists, which are null until a
 * load has succeeded.
 */
package com.welvavan.mcfloat.potion;

import android.content.Context;

import com.welvavan.mctool.R;

import java.util.ArrayList;
import java.util.List;

public class PotionRegistry {

	/**
	 * Initial ArrayList capacities matching the fourteen positive and nine negative entries added
	 * in loadPotions; the lists can still grow past them.
	 */
	public static final int POSITIVE_CAPACITY = 14;
	public static final int NEGATIVE_CAPACITY = 9;
	/**
	 * Set by init; loadPotions needs it non-null to read the string resources.
	 */
	private static Context appContext = null;
	private static List<PotionInfo> positiveEffects = null;
	private static List<PotionInfo> negativeEffects = null;

	/**
	 * Returns the shared list itself, so changes a caller makes show up in every later lookup;
	 * null before a successful load.
	 */
	public static List<PotionInfo> getPositiveEffects() {
		return positiveEffects;
	}

	public static List<PotionInfo> getNegativeEffects() {
		return negativeEffects;
	}

	/**
	 * Only stores the context and does not load anything; once the lists exist, a later init does
	 * not rebuild them because loadPotions skips when they are non-null.
	 */
	public static void init(Context inputContext) {
		appContext = inputContext;
	}

	/**
	 * Linear search over positive then negative effects; the first matching id wins and null means
	 * no entry has it. For example, id 7 matches none of the 14 positive entries and returns the
	 * instant damage entry from the negative list. init must have been called first, since
	 * loadPotions leaves the lists null without a context and the loop reads them.
	 */
	public static PotionInfo findPotion(int inputId) {
		loadPotions();
		for (int i = 0; i < positiveEffects.size(); i++) {
			if (positiveEffects.get(i).getId() == inputId) {
				return positiveEffects.get(i);
			}
		}

		for (int i = 0; i < negativeEffects.size(); i++) {
			if (negativeEffects.get(i).getId() == inputId) {
				return negativeEffects.get(i);
			}
		}

		return null;
	}
	
	/**
	 * Same search as findPotion but returns only the detail text, read straight from the
	 * package-private field; null means no entry has the id.
	 */
	public static String findPotionDetail(int inputId) {
		loadPotions();
		for (int i = 0; i < positiveEffects.size(); i++) {
			if (positiveEffects.get(i).getId() == inputId) {
				return positiveEffects.get(i).potionDetail;
			}
		}

		for (int i = 0; i < negativeEffects.size(); i++) {
			if (negativeEffects.get(i).getId() == inputId) {
				return negativeEffects.get(i).potionDetail;
			}
		}

		return null;
	}

	/**
	 * Builds both lists exactly once: the guard needs both lists still null and a context present,
	 * so later calls do nothing and a call before init builds nothing.
	 */
	public static void loadPotions() {
		if (positiveEffects == null && negativeEffects == null && appContext != null) {
			positiveEffects = new ArrayList<PotionInfo>(POSITIVE_CAPACITY);
			positiveEffects.clear();
			negativeEffects = new ArrayList<PotionInfo>(NEGATIVE_CAPACITY);
			negativeEffects.clear();

			// Each entry is effect id, max level, max time, the launcher icon as its image, then
			// the localized name and detail; for example strength has id 5, max level 20 and max
			// time 10000. The order of these adds is the order callers see in the list.
			positiveEffects.add(new PotionInfo(5, 20, 10000, R.drawable.ic_launcher, appContext
					.getResources().getString(R.string.potion_strength_name), appContext.getResources().getString(
					R.string.potion_strength_detail)));
			positiveEffects.add(new PotionInfo(11, 5, 10000, R.drawable.ic_launcher, appContext.getResources()
					.getString(R.string.potion_resistance_name), appContext.getResources().getString(
					R.string.potion_resistance_detail)));
			positiveEffects.add(new PotionInfo(14, 1, 10000, R.drawable.ic_launcher, appContext
					.getResources().getString(R.string.potion_invisibility_name), appContext.getResources()
					.getString(R.string.potion_invisibility_detail)));
			positiveEffects.add(new PotionInfo(16, 1, 10000, R.drawable.ic_launcher, appContext.getResources()
					.getString(R.string.potion_night_vision_name), appContext.getResources().getString(
							R.string.potion_night_vision_detail)));
			positiveEffects.add(new PotionInfo(1, 100, 10000, R.drawable.ic_launcher, appContext.getResources()
					.getString(R.string.potion_speed_name), appContext.getResources().getString(
							R.string.potion_speed_detail)));
			positiveEffects.add(new PotionInfo(8, 100, 10000, R.drawable.ic_launcher, appContext.getResources()
					.getString(R.string.potion_jump_boost_name), appContext.getResources().getString(
							R.string.potion_jump_boost_detail)));
			positiveEffects.add(new PotionInfo(3, 100, 10000, R.drawable.ic_launcher, appContext
					.getResources().getString(R.string.potion_haste_name), appContext.getResources().getString(
							R.string.potion_haste_detail)));
			positiveEffects.add(new PotionInfo(12, 1, 10000, R.drawable.ic_launcher, appContext
					.getResources().getString(R.string.potion_fire_resistance_name), appContext.getResources()
					.getString(R.string.potion_fire_resistance_detail)));
			positiveEffects.add(new PotionInfo(13, 1, 10000, R.drawable.ic_launcher, appContext
					.getResources().getString(R.string.potion_water_breathing_name), appContext.getResources()
					.getString(R.string.potion_water_breathing_detail)));
			positiveEffects.add(new PotionInfo(23, 100, 10000, R.drawable.ic_launcher, appContext
					.getResources().getString(R.string.potion_saturation_name), appContext.getResources()
					.getString(R.string.potion_saturation_detail)));
			positiveEffects.add(new PotionInfo(6, 10, 10000, R.drawable.ic_launcher, appContext
					.getResources().getString(R.string.potion_instant_health_name), appContext.getResources()
					.getString(R.string.potion_instant_health_detail)));
			positiveEffects.add(new PotionInfo(21, 100, 10000, R.drawable.ic_launcher, appContext
					.getResources().getString(R.string.potion_health_boost_name), appContext.getResources()
					.getString(R.string.potion_health_boost_detail)));
			positiveEffects.add(new PotionInfo(22, 100, 10000, R.drawable.ic_launcher, appContext
					.getResources().getString(R.string.potion_absorption_name), appContext.getResources()
					.getString(R.string.potion_absorption_detail)));
			positiveEffects.add(new PotionInfo(10, 7, 10000, R.drawable.ic_launcher, appContext
					.getResources().getString(R.string.potion_regeneration_name), appContext.getResources()
					.getString(R.string.potion_regeneration_detail)));

			// Negative effects are searched only after no positive id matched; none of these ids
			// appears in the positive list, so the search order never changes which entry is
			// found.
			negativeEffects.add(new PotionInfo(9, 1, 10000, R.drawable.ic_launcher, appContext
					.getResources().getString(R.string.potion_nausea_name), appContext.getResources().getString(
							R.string.potion_nausea_detail)));
			negativeEffects.add(new PotionInfo(15, 1, 10000, R.drawable.ic_launcher, appContext
					.getResources().getString(R.string.potion_blindness_name), appContext.getResources()
					.getString(R.string.potion_blindness_detail)));
			negativeEffects.add(new PotionInfo(20, 100, 10000, R.drawable.ic_launcher, appContext
					.getResources().getString(R.string.potion_wither_name), appContext.getResources().getString(
							R.string.potion_wither_detail)));
			negativeEffects.add(new PotionInfo(19, 100, 10000, R.drawable.ic_launcher, appContext
					.getResources().getString(R.string.potion_poison_name), appContext.getResources().getString(
							R.string.potion_poison_detail)));
			negativeEffects.add(new PotionInfo(18, 20, 10000, R.drawable.ic_launcher, appContext
					.getResources().getString(R.string.potion_weakness_name), appContext.getResources()
					.getString(R.string.potion_weakness_detail)));
			negativeEffects.add(new PotionInfo(2, 7, 10000, R.drawable.ic_launcher, appContext
					.getResources().getString(R.string.potion_slowness_name), appContext.getResources().getString(
							R.string.potion_slowness_detail)));
			negativeEffects.add(new PotionInfo(4, 5, 10000, R.drawable.ic_launcher, appContext
					.getResources().getString(R.string.potion_mining_fatigue_name), appContext.getResources()
					.getString(R.string.potion_mining_fatigue_detail)));
			negativeEffects.add(new PotionInfo(7, 3, 10000, R.drawable.ic_launcher, appContext
					.getResources().getString(R.string.potion_instant_damage_name), appContext.getResources()
					.getString(R.string.potion_instant_damage_detail)));
			negativeEffects.add(new PotionInfo(17, 100, 10000, R.drawable.ic_launcher, appContext
					.getResources().getString(R.string.potion_hunger_name), appContext.getResources().getString(
							R.string.potion_hunger_detail)));
		}
	}
}
