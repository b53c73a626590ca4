/*
 * Singleton-style cache for the player's inventory. It keeps live 36-slot bag reads converted into
 * display stacks, a snapshot of bag and armor slots that can be saved, restored and pushed back
 * into the game, and a persisted list of collected item id and damage pairs. Persistence goes
 * through AdCache string entries: bag and armor keys are derived per user in init, which also
 * loads all three stores. Bag reads and snapshot updates lock on bagSlots. On game versions 2, 3,
 * 5, 7, 8 and 9, saving is delegated to the game's keep-inventory setting and the local snapshot
 * path stays off.
 */
package com.welvavan.mcfloat;

import com.welvavan.mcinterface.GameInterface;
import com.welvavan.mcinterface.ItemStack2;
import com.welvavan.mojang.converter.ItemStack;
import com.welvavan.utils.AdCache;
import com.welvavan.utils.AppInfoUtils;
import com.welvavan.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class InventoryCache {

	private static InventoryCache instance = null;

	/**
	 * Raw slot data read from the game; also the lock object for every bag read and snapshot
	 * update.
	 */
	private static List<ItemStack2> bagSlots = new ArrayList<ItemStack2>(36);
	private static List<ItemStack> bagDisplayItems = new ArrayList<ItemStack>(36);

	/**
	 * Each of the 36 entries refers to the same blank stack. It is returned when a bag read yields
	 * nothing.
	 */
	private static List<ItemStack> emptyBagItems = new ArrayList<ItemStack>(36);

	private static List<ItemStack> collectedItems = new ArrayList<ItemStack>();

	private static List<ItemStack> pendingItems = new ArrayList<ItemStack>();

	private static int[] armorSlots = null;
	/**
	 * Snapshot of bag slots used for saving and restoring. It holds slots up to the first empty
	 * one.
	 */
	private static List<ItemStack2> savedBagSlots = new ArrayList<ItemStack2>();

	private String bagSaveKey;
	private String armorSaveKey;
	private String collectedSaveKey;

	private boolean saveEnabled;

	public static synchronized InventoryCache getInstance() {
		if (instance == null) {
			instance = new InventoryCache();
		}

		return instance;
	}

	public InventoryCache() {
		bagSaveKey = "";
		armorSaveKey = "";
		// Collected items use a fixed key, unlike the per-user bag and armor keys set in init.
		collectedSaveKey = "gagsavelist";

		saveEnabled = false;

		ItemStack emptyItem = new ItemStack(0, 0, false, "", 0);

		for (int n = 0; n < 36; ++n) {
			emptyBagItems.add(emptyItem);
			bagSlots.add(new ItemStack2());
			bagDisplayItems.add(new ItemStack(0, 0, false, "", 0));
		}
	}

	public void init(String user) {
		// A null or empty user leaves the keys empty, which makes the bag and armor save and load
		// methods return without doing anything.
		if (user == null || user.length() == 0) {
			return;
		}

		// The user's hash code makes the key per-user, such as "baglist-" followed by that number,
		// which may be negative.
		bagSaveKey = String.format("baglist-%d", user.hashCode());
		armorSaveKey = String.format("armorlist-%d", user.hashCode());

		loadBagSlots();
		loadArmorSlots();
		loadCollectedItems();
	}

	public List<ItemStack> getCollectedItems() {
		return collectedItems;
	}

	public void clearPendingItems() {
		if (pendingItems.size() > 0) {
			pendingItems.clear();
		}
	}

	public boolean addPendingItem(int id, int dmg) {
		for (ItemStack item : pendingItems) {
			if (item.getItemId() == id && item.getItemDmg() == dmg) {
				return false;
			}
		}
		pendingItems.add(AppInfoUtils.getItemStack(id, dmg));

		return true;
	}

	public void commitPendingItems() {
		// Each queued id and damage pair is removed from the collected list; entries with no id
		// are skipped.
		for (ItemStack _delItem : pendingItems) {
			if (_delItem == null || _delItem.getItemId() <= 0)
				continue;
			removeCollectedItem(_delItem.getItemId(), _delItem.getItemDmg());
		}
	}

	public boolean addCollectedItem(int id, int dmg) {
		for (ItemStack item : collectedItems) {
			if (item.getItemId() == id && item.getItemDmg() == dmg) {
				return false;
			}
		}
		// A new pair is appended and the whole list is rewritten to storage at once; duplicates
		// return false without saving.
		collectedItems.add(AppInfoUtils.getItemStack(id, dmg));

		saveCollectedItems();

		return true;
	}

	public void removeCollectedItem(int id, int dmg) {
		for (ItemStack item : collectedItems) {
			if (item.getItemId() == id && item.getItemDmg() == dmg) {
				// Breaking right after the removal keeps the loop from continuing over the
				// modified list.
				collectedItems.remove(item);
				saveCollectedItems();
				break;
			}
		}
	}

	private void loadCollectedItems() {
		// Loads only when the in-memory list is empty, so repeated init calls do not duplicate
		// entries.
		if (collectedItems.size() > 0) {
			return;
		}

		String savedList = AdCache.getInstance().getString(collectedSaveKey, "");
		if (savedList.length() != 0) {
			int[] savedList2 = StringUtils.splitToInts(savedList, "#");

			for (int n = 0; n < savedList2.length; ++n) {
				// Decodes the id*100+damage form: 3514 gives id 35 and damage 14. This holds only
				// while damage stays below 100.
				int itemId = savedList2[n] / 100;
				int itemDmg = savedList2[n] % 100;
				collectedItems.add(AppInfoUtils.getItemStack(itemId, itemDmg));
			}
		}
	}

	private void saveCollectedItems() {
		String savedList = "";

		// Each entry is stored as id * 100 + damage
		for (ItemStack item : collectedItems) {
			savedList += Integer.toString((item.getItemId() * 100 + item.getItemDmg()));
			savedList += "#";
		}

		if (savedList.length() != 0) {
			AdCache.getInstance().putString(collectedSaveKey, savedList);
		} else {
			AdCache.getInstance().putString(collectedSaveKey, "");
		}
	}

	public List<ItemStack> getBagItems() {
		synchronized (bagSlots) {
			// When the read returns false, the shared blank list is returned and the display
			// stacks are left as they were.
			boolean isItemChaged = GameInterface.readBagItemsOnUiThread(bagSlots);
			if (!isItemChaged) {
				return emptyBagItems;
			}

			for (int n = 0; n < 36; ++n) {
				// Each slot is cleared first so that empty slots, with id 0, show as blank after
				// the continue.
				bagDisplayItems.get(n).clearItemInfo();

				ItemStack2 temp = bagSlots.get(n);
				if (temp.getId() == 0)
					continue;

				ItemStack info = AppInfoUtils.getItemStack(temp.getId(), temp.getDamage());
				ItemStack oldItem = bagDisplayItems.get(n);
				oldItem.setItemInfo(info);
				oldItem.setItemCount(temp.getCount());
				oldItem.setItemBagIdx(temp.getBagIndex());
				oldItem.setmInGameBagIndex(temp.getGameBagIndex());
			}
		}

		return bagDisplayItems;
	}

	public void setSaveEnabled(boolean enabled) {
		if (GameInterface.getGameVersion() == 2 ||
				GameInterface.getGameVersion() == 3 ||
				GameInterface.getGameVersion() == 5 ||
				GameInterface.getGameVersion() == 7 ||
				GameInterface.getGameVersion() == 8 ||
				GameInterface.getGameVersion() == 9) {
			GameInterface.setKeepInventory(enabled);
			// For these versions the game keeps the inventory itself, so the local save, capture
			// and restore paths stay disabled.
			saveEnabled = false;
		} else {
			saveEnabled = enabled;
		}
	}

	public void saveBagState() {
		if (saveEnabled) {
			saveBagSlots();
			saveArmorSlots();
		}
	}

	public void captureBagState() {
		if (GameInterface.getGameVersion() == 3 ||
				GameInterface.getGameVersion() == 5 ||
				GameInterface.getGameVersion() == 7 ||
				GameInterface.getGameVersion() == 8 ||
				GameInterface.getGameVersion() == 9)
			return;

		// Reset first so that restoreBagState with saving off, or a later save, does not use stale
		// armor.
		armorSlots = null;

		if (saveEnabled) {
			refreshBagSlots(false);
			armorSlots = GameInterface.getArmorSlots();
			// Armor is read before it is cleared in the game, so the snapshot holds what was worn.
			GameInterface.clearArmor();
		}
	}

	public void restoreBagState() {
		if (saveEnabled) {
			restoreBagSlots();
			GameInterface.setArmorSlots(armorSlots);
		}
	}

	public void restoreBagSlots() {
		// Pushes nothing when there is no snapshot or when it holds more than the 36 bag slots.
		if (savedBagSlots.isEmpty() || savedBagSlots.size() > 36) {
			return;
		}

		if (GameInterface.getGameVersion() == 2) {
			for (int i = 0; i < savedBagSlots.size(); i++) {
				savedBagSlots.get(i).getId();
				savedBagSlots.get(i).getDamage();
				savedBagSlots.get(i).getCount();
			}
		}

		GameInterface.setBagItems(savedBagSlots);
	}

	public void refreshBagSlots(boolean isFromUiThread) {
		synchronized (bagSlots) {
			// The snapshot is cleared even if the read then fails, leaving it empty.
			savedBagSlots.clear();
			boolean ret = false;
			if (isFromUiThread) {
				ret = GameInterface.readBagItemsOnUiThread(bagSlots);
			} else {
				ret = GameInterface.readBagItems(bagSlots);
			}

			if (!ret) {
				return;
			}

			for (ItemStack2 temp : bagSlots) {
				// Copying stops at the first empty slot, so items after a gap are not kept in the
				// snapshot.
				if (temp.getId() == 0)
					break;

				savedBagSlots.add(new ItemStack2(temp));
			}
		}
	}

	public void saveBagSlots() {
		if (bagSaveKey.length() == 0) {
			return;
		}

		String savedItem = "";
		for (ItemStack2 cache : savedBagSlots) {
			if (cache.getId() == 0)
				break;
			// Each slot is written as "id_count_damage#". For example, id 1 with count 64 and
			// damage 0 gives "1_64_0#". An empty snapshot stores an empty string.
			savedItem += String.format("%d_%d_%d#", cache.getId(), cache.getCount(), cache.getDamage());

		}

		AdCache.getInstance().putString(bagSaveKey, savedItem);
	}

	private void loadBagSlots() {
		if (bagSaveKey.length() == 0) {
			return;
		}

		String savedList = AdCache.getInstance().getString(bagSaveKey, "");

		String[] savedList2 = savedList.split("#");
		if (savedList2 == null || savedList2.length == 0) {
			return;
		}

		synchronized (bagSlots) {
			savedBagSlots.clear();

			for (int n = 0; n < savedList2.length; ++n) {
				int[] itemInfo = StringUtils.splitToInts(savedList2[n], "_");
				// Malformed pieces, such as the empty string after splitting nothing, are skipped.
				if (itemInfo.length != 3) {
					continue;
				}

				// The three parsed numbers are passed in the same id, count, damage order they
				// were saved in.
				savedBagSlots.add(new ItemStack2(0, itemInfo[0], itemInfo[1], itemInfo[2], 0));
			}
		}
	}

	private void saveArmorSlots() {
		if (armorSaveKey.length() == 0) {
			return;
		}

		if (armorSlots == null || armorSlots.length == 0) {
			return;
		}

		String savedList = "";
		for (int n = 0; n < armorSlots.length; ++n) {
			// Armor entries are joined with "#" in slot order.
			savedList += Integer.toString(armorSlots[n]);
			savedList += "#";
		}

		if (savedList.length() != 0) {
			AdCache.getInstance().putString(armorSaveKey, savedList);
		}
	}

	private void loadArmorSlots() {
		armorSlots = null;
		if (armorSaveKey.length() == 0) {
			return;
		}

		String savedList = AdCache.getInstance().getString(armorSaveKey, "");
		if (savedList.length() != 0) {
			int[] savedList2 = StringUtils.splitToInts(savedList, "#");
			// More than four armor entries is treated as invalid, and armorSlots then stays null.
			if (savedList2 == null || savedList2.length == 0 || savedList2.length > 4) {
				return;
			}

			armorSlots = savedList2;
		}
	}
}
