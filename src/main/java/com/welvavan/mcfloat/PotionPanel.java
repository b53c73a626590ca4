/*
 * Runs a floating panel that applies potion effects in the game in three modes: 0 shows 14
 * positive effects, 1 shows 9 negative effects, and 2 shows the attack list. attach() must run
 * before anything else, because every handler reads the views it binds. PotionOptionAdapter keeps
 * parallel per-row arrays that loadPotionList fills from PotionRegistry. The eat button reads
 * those arrays and either calls GameInterface.addPotionEffect directly or, while the attack
 * checkbox is on, gathers them into the static attackList that is handed to
 * GameInterface.setAttackPotions. potionMode, attackOn, potionTime and allSelected are shared by
 * the panel, both adapters and the listeners.
 */
package com.welvavan.mcfloat;

import android.app.Activity;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.welvavan.StatisticsManager;
import com.welvavan.ToastUtil;
import com.welvavan.UiHelper;
import com.welvavan.mctool.R;
import com.welvavan.mcfloat.potion.EnchantReadDialog;
import com.welvavan.mcfloat.potion.PotionInfo;
import com.welvavan.mcfloat.potion.PotionRegistry;
import com.welvavan.mcinterface.GameInterface;
import com.welvavan.mcinterface.TimedEffect;
import com.welvavan.widget.ButtonImageRadio;

import java.util.ArrayList;
import java.util.List;

/**
 * 药水面板
 */
public class PotionPanel implements OnClickListener, FloatMenuController.FloatPanel {

    private static final boolean DEBUG = false;

    /**
     * Used as the time slider's maximum and by selectBest. The slider's range is therefore 0 to
     * 30, so a time of 0 minutes can be chosen.
     */
    public static final int MAX_POTION_TIME = 30; // 最大的药水效果时间, 1-30 分钟

    /**
     * Created lazily by getInstance(), so potionMode survives a later attach() and is restored
     * there.
     */
    private static PotionPanel instance;

    private ListView attrListView = null; // 属性列表控件

    /**
     * Decides the row count everywhere: 14 in mode 0, 9 in mode 1 and 0 otherwise, in getCount,
     * loadPotionList, cancelPotionEffects and applyPotionEffects.
     */
    private int potionMode = 0; // 0: Buff, 1: Debuff, 2: Attack
    /**
     * Set only by attackChangeListener. While true, eating collects effects into attackList
     * instead of applying them, and cancelling clears that list instead of removing effects.
     */
    private boolean attackOn = false; // 攻击状态

    /**
     * Flipped by selectAll, set to true by selectBest and cleared by loadPotionList, so the next
     * "all" press after a reload or a "best" press behaves predictably.
     */
    private boolean allSelected = false; // True 选择全部, False 取消全部
    private int selectItemId = 0; // 选中了哪一项


    private ButtonImageRadio buffModeButton;
    private ButtonImageRadio debuffModeButton;
    private ButtonImageRadio attackModeButton;
    private CheckBox attackOptionCheck;

    private View rootView = null; // 根视图

    /**
     * Static, so it is shared across instances. addOrUpdatePotion keeps one entry per potion id,
     * and attackAdapter displays it.
     */
    private static List<TimedEffect> attackList = new ArrayList<>(23); // 攻击模式的药水列表
    private Activity activity = null;

    /**
     * Kept in minutes and converted to seconds in applyPotionEffects. The slider writes it only
     * when a touch is released, so code that moves the slider programmatically must also call
     * setPotionTime.
     */
    private int potionTime = 0; // 药水效果时间, 单位分钟
    private SeekBar timeSeekBar;

    @Override
    public void onReset() {

    }

    @Override
    public void onMapChanged(String map) {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void setActive(boolean active) {
        // Needs rootView, which is set only by attach().
        rootView.setVisibility(active ? View.VISIBLE : View.GONE);
    }

    public int getPotionTime() {
        return potionTime;
    }

    public void setPotionTime(int mLocalPotionTime) {
        this.potionTime = mLocalPotionTime;
    }


    /**
     * Synchronized lazy creation, so concurrent first calls still produce a single shared panel.
     */
    public static synchronized PotionPanel getInstance() {
        if (instance == null) {
            instance = new PotionPanel();
        }
        return instance;
    }


    public int getPotionMode() {
        return potionMode;
    }

    public void setPotionMode(int mPotionMode) {
        this.potionMode = mPotionMode;
    }

    public int getSelectItemId() {
        return this.selectItemId;
    }

    public void setSelectItemId(int mSelectItemID) {
        this.selectItemId = mSelectItemID;
    }

    /**
     * Unchecking fires attackChangeListener only if the box was checked, which then clears
     * attackList and turns attack potions off. The rootView guard stands in for "attach() has
     * run", because attackOptionCheck is bound there.
     */
    public void resetAttackOption() {
        if (rootView != null) {
            boolean checked = false;
            attackOptionCheck.setChecked(checked);
        }
    }

    /**
     * The view starts hidden until setActive(true). The time slider is bound before the final
     * loadPotionList call because that method sets the slider's progress.
     */
    public void attach(View view, Activity activity) {
        rootView = view;
        this.activity = activity;

        view.setVisibility(View.GONE);

        rootView.findViewById(R.id.floatLayoutItemPotionTypeEx).setVisibility(View.VISIBLE);

        buffModeButton = (ButtonImageRadio) view.findViewById(R.id.floatBtnMainPotionBuffMode);
        debuffModeButton = (ButtonImageRadio) view.findViewById(R.id.floatBtnMainPotionDebuffMode);
        attackModeButton = (ButtonImageRadio) view.findViewById(R.id.floatBtnMainPotionAttack);

        // On game version 3 with an Android API level below 11, the attack mode button is hidden.
        if (GameInterface.getGameVersion() == 3) {
            if (Build.VERSION.SDK_INT < 11) {
                attackModeButton.setVisibility(View.GONE);
            }
        } else if (GameInterface.getGameVersion() == 5
                || GameInterface.getGameVersion() == 7) {
        } else if (GameInterface.getGameVersion() == 8) {
        } else if (GameInterface.getGameVersion() == 9) {
        }

        debuffModeButton.setImageResources(R.drawable.ic_float_role_livetrue,
                R.drawable.ic_float_role_livefalse);
        buffModeButton.setImageResources(R.drawable.ic_float_role_createtrue,
                R.drawable.ic_float_role_createfalse);
        attackModeButton.setImageResources(R.drawable.ic_float_role_attacktrue,
                R.drawable.ic_float_role_attackfalse);

        // All three mode buttons share one listener, which dispatches on the view id.
        debuffModeButton.setOnClickListener(mClickListener);
        buffModeButton.setOnClickListener(mClickListener);
        attackModeButton.setOnClickListener(mClickListener);

        attackOptionCheck = (CheckBox) view.findViewById(R.id.floatChkMainAttackOption);
        attackOptionCheck.setOnCheckedChangeListener(attackChangeListener);

        timeSeekBar = (SeekBar) view.findViewById(R.id.floatSeekPotionTime);
        timeSeekBar.setOnSeekBarChangeListener(timeChangeListener);
        timeSeekBar.setMax(MAX_POTION_TIME);

        attrListView = (ListView) view.findViewById(R.id.floatListPotionAttrList);
        attrListView.setAdapter(optionAdapter);

        // The four action buttons route to this panel's onClick.
        cancelButton = rootView.findViewById(R.id.value_button_cancel_potion);
        cancelButton.setOnClickListener(this);
        bestButton = rootView.findViewById(R.id.value_button_best_potion);
        bestButton.setOnClickListener(this);
        eatButton = rootView.findViewById(R.id.value_button_eat_potion);
        eatButton.setOnClickListener(this);
        rootView.findViewById(R.id.value_button_all_potion).setOnClickListener(this);

        allSelected = false;

        // Sets both the field and the slider, because setProgress only refreshes the minute label
        // through onProgressChanged and does not store the value.
        setPotionTime(1);
        timeSeekBar.setProgress(1);

        // Restores the mode from the singleton's previous state. Mode 2 repeats the view switching
        // of selectAttackMode without sending its analytics event.
        if (potionMode == 0) {
            buffModeButton.setChecked(true);
        }

        if (potionMode == 1) {
            debuffModeButton.setChecked(true);
        }

        if (potionMode == 2) {
            attackModeButton.setChecked(true);
            rootView.findViewById(R.id.floatLayoutItemPotionType).setVisibility(View.GONE);
            rootView.findViewById(R.id.floatLinearLayoutPotionTime).setVisibility(View.GONE);
            rootView.findViewById(R.id.floatLinearLayoutOption).setVisibility(View.VISIBLE);
            attrListView.setAdapter(attackAdapter);
        }

        // In mode 2 the count is 0, so this only resets the selection flags, the time and the
        // slider.
        optionAdapter.loadPotionList(null);
    }

    /**
     * potionMode must be set before loadPotionList, which reads it to choose 14 positive effects.
     * The reload also resets every level to 1, clears all enabled flags and sets the time to 1
     * minute.
     */
    private void selectBuffMode() {
        rootView.findViewById(R.id.floatLayoutItemPotionType).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.floatLinearLayoutPotionTime).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.floatLinearLayoutOption).setVisibility(View.GONE);

        potionMode = 0;
        optionAdapter.loadPotionList(null);
        attrListView.setAdapter(optionAdapter);
        StatisticsManager.getInstance().sendEvent(StatisticsManager.AnalyticsEvent.POTION_BUFF_MODE);
    }

    /**
     * Same sequence as selectBuffMode, but it loads the 9 negative effects.
     */
    private void selectDebuffMode() {
        rootView.findViewById(R.id.floatLayoutItemPotionType).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.floatLinearLayoutPotionTime).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.floatLinearLayoutOption).setVisibility(View.GONE);

        potionMode = 1;
        optionAdapter.loadPotionList(null);
        attrListView.setAdapter(optionAdapter);
        StatisticsManager.getInstance().sendEvent(StatisticsManager.AnalyticsEvent.POTION_DEBUFF_MODE);
    }

    /**
     * Does not reload optionAdapter, so its arrays keep the previous mode's values. Only the list
     * view's adapter is swapped to attackAdapter.
     */
    private void selectAttackMode() {
        rootView.findViewById(R.id.floatLayoutItemPotionType).setVisibility(View.GONE);
        rootView.findViewById(R.id.floatLinearLayoutPotionTime).setVisibility(View.GONE);
        rootView.findViewById(R.id.floatLinearLayoutOption).setVisibility(View.VISIBLE);

        potionMode = 2; // Attack
        attrListView.setAdapter(attackAdapter);
        StatisticsManager.getInstance().sendEvent(StatisticsManager.AnalyticsEvent.POTION_ATTACK_MODE);
    }

    /**
     * Example: in mode 1 with attack off, it removes the ids in potionIds[0..8] whether or not
     * their rows are enabled. In mode 2 with attack off the count is 0, so nothing is removed but
     * the toast is still shown.
     */
    private void cancelPotionEffects() {
        int tmpPotionCnt = 0;

        if (potionMode == 0) {
            tmpPotionCnt = 14;
        } else if (potionMode == 1) {
            tmpPotionCnt = 9;
        } else { // potionMode == 2 (攻击模式) 或者其他
            tmpPotionCnt = 0;
        }

        // With attack on, only the attack list is cleared and disabled, in any mode, and no effect
        // is removed by id.
        if (this.attackOn) {
            attackList.clear();
            attackAdapter.notifyDataSetChanged();
            GameInterface.setAttackPotions(false, null);
        } else {
            for (int i = 0; i < tmpPotionCnt; i++) {
                int tmpId = optionAdapter.potionIds[i];
                GameInterface.removePotionEffect(tmpId);
            }
        }

        // In mode 2 with attack off, none of these branches matches, so no event is sent.
        if (this.attackOn) {
            StatisticsManager.getInstance().sendEvent(StatisticsManager.AnalyticsEvent.POTION_CANCEL_ATTACK);
        } else if (potionMode == 0) {
            StatisticsManager.getInstance().sendEvent(StatisticsManager.AnalyticsEvent.POTION_CANCEL_BUFF);
        } else if (potionMode == 1) {
            StatisticsManager.getInstance().sendEvent(StatisticsManager.AnalyticsEvent.POTION_CANCEL_DEBUFF);
        }

        ToastUtil.show(rootView.getContext(), "解除药水效果完毕...");
    }

    private void applyPotionEffects() {
        int tmpPotionCnt = 0;
        boolean tmpEatPotionFlag = false;

        if (potionMode == 0) {
            tmpPotionCnt = 14;
        } else if (potionMode == 1) {
            tmpPotionCnt = 9;
        } else { // potionMode == 2 (攻击模式) 或者其他
            tmpPotionCnt = 0;
        }

        // For example, a slider value of 5 gives 300 seconds. A value of 0 skips everything and
        // shows the set-time tip instead.
        int tmpTime = getPotionTime() * 60; // 分钟 ==> 秒

        if (tmpTime > 0) {
            for (int i = 0; i < tmpPotionCnt; i++) {
                // Rows that are unchecked or left at level 0 are skipped.
                if (true == optionAdapter.enabled[i]) {
                    int tmpId = optionAdapter.potionIds[i];
                    int tmpLevel = optionAdapter.levels[i];

                    if (tmpLevel > 0) {
                        // With attack on, each effect is merged into attackList by id instead of
                        // being applied now.
                        if (attackOn) {
                            addOrUpdatePotion(tmpId, tmpTime, tmpLevel);
                        } else {
                            GameInterface.addPotionEffect(tmpId, tmpTime, tmpLevel);
                            tmpEatPotionFlag = true;
                        }
                    }
                }
            }

            // The collected list is handed to the game, and the panel then switches to the attack
            // view. selectAttackMode does not check the mode button, so it is checked here
            // explicitly.
            if (attackOn) {
                GameInterface.setAttackPotions(true, attackList);
                selectAttackMode();
                attackModeButton.setChecked(true);
            }
        } else {
            ToastUtil.show(
                    rootView.getContext(),
                    rootView.getResources().getString(R.string.set_time_tips));
        }

        // Set only when addPotionEffect ran, so the success toast appears only after at least one
        // direct application.
        if (tmpEatPotionFlag) {
            if (attackOn) {
                StatisticsManager.getInstance().sendEvent(StatisticsManager.AnalyticsEvent.POTION_EAT_ATTACK);
            } else if (potionMode == 0) {
                StatisticsManager.getInstance().sendEvent(StatisticsManager.AnalyticsEvent.POTION_EAT_BUFF);
            } else if (potionMode == 1) {
                StatisticsManager.getInstance().sendEvent(StatisticsManager.AnalyticsEvent.POTION_EAT_DEBUFF);
            }

            ToastUtil.show(
                    rootView.getContext(),
                    rootView.getResources().getString(R.string.eat_over_potion_tips));
        }
    }

    /**
     * The row arrays are indexed by list position. Names, levels and enabled flags hold 14 slots,
     * and ids and max levels hold 25. getCount never exceeds 14, which keeps every index in
     * bounds.
     */
    private class PotionOptionAdapter extends BaseAdapter {
        private String potionNames[] = new String[14]; // 药水 name
        private int potionIds[] = new int[25]; // 药水 id
        private int maxLevels[] = new int[25]; // 药水最大等级

        /**
         * Each row defaults to 1 in loadPotionList and is overwritten when the row's slider is
         * released or by selectBest.
         */
        public int levels[] = new int[14]; // 药水等级
        private boolean enabled[] = new boolean[14]; // 该药水是否启用

        /**
         * One listener serves every row and finds its row through the holder stored as the
         * slider's tag. The level is committed only when the touch ends, while each progress step
         * updates just the label.
         */
        private OnSeekBarChangeListener levelChangeListener = new OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                OptionItemHolder holder = (OptionItemHolder) bar.getTag();
                levels[holder.index] = bar.getProgress();
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                OptionItemHolder holder = (OptionItemHolder) bar.getTag();

                holder.levelText.setText(String.valueOf(progress));
            }
        };

        /**
         * Rows are recycled through the holder stored as the view's tag, so every bind must
         * reassign all of the listeners and values below.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            OptionItemHolder holder;

            if (null == convertView) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(
                                R.layout.item_potion_attr,
                                parent,
                                false);

                holder = new OptionItemHolder();

                holder.enableCheck = (CheckBox) convertView.findViewById(R.id.potion_attr_open);
                holder.levelSeekBar = (SeekBar) convertView
                        .findViewById(R.id.floatSeekPotionLevelEx);
                holder.levelText = (TextView) convertView
                        .findViewById(R.id.floatTextShowPotionLevelEx);
                holder.introView = convertView
                        .findViewById(R.id.potion_attr_intro);

                convertView.setTag(holder);
            } else {
                holder = (OptionItemHolder) convertView.getTag();
            }

            // The old listener is detached first, so setChecked on a recycled view cannot write
            // this row's state into the position it showed before.
            holder.enableCheck.setOnCheckedChangeListener(null);

            holder.enableCheck.setChecked(enabled[position]);
            holder.enableCheck.setText(potionNames[position]);

            holder.enableCheck
                    .setOnCheckedChangeListener(new OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView,
                                                     boolean isChecked) {
                            enabled[position] = isChecked;
                        }
                    });

            // setMax comes before setProgress so the new level is not clamped to the previous
            // row's maximum. For example, a row reused from a max-2 row that shows level 3 of 4
            // would otherwise be clamped to 2.
            holder.index = position;
            holder.levelSeekBar.setMax(maxLevels[position]);
            holder.levelSeekBar.setOnSeekBarChangeListener(levelChangeListener);
            holder.levelSeekBar.setTag(holder);
            holder.levelSeekBar.setProgress(levels[position]);
            // Sets the label explicitly, since onProgressChanged does not fire when the progress
            // value is unchanged.
            holder.levelText.setText(String.valueOf(holder.levelSeekBar.getProgress()));

            // A new listener is created per bind so that it captures this bind's position.
            holder.introView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPotionDialog(position);
                }
            });

            return convertView;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public Object getItem(int position) {
            return potionNames[position];
        }

        /**
         * Must match the counts used in loadPotionList and in cancelPotionEffects and
         * applyPotionEffects.
         */
        @Override
        public int getCount() {
            return potionMode == 0 ? 14
                    : potionMode == 1 ? 9
                            : 0;
        }

        /**
         * Copies the first count entries from the registry list, which must hold at least that
         * many. Each row then starts disabled at level 1, and the panel time is reset to 1 minute.
         */
        public void loadPotionList(PotionInfo item) {
            int count = 0;
            List<PotionInfo> mTmpPotionItemList = null;

            if (potionMode == 0) {
                count = 14;
                mTmpPotionItemList = PotionRegistry.getPositiveEffects();
            } else if (potionMode == 1) {
                count = 9;
                mTmpPotionItemList = PotionRegistry.getNegativeEffects();
            } else { // 攻击模式 或者其他
                count = 0;
                mTmpPotionItemList = null;
            }

            PotionInfo mTmpPotionItem = null;
            for (int i = 0; i < count; i++) {
                mTmpPotionItem = mTmpPotionItemList.get(i);
                potionNames[i] = mTmpPotionItem.getPotionName();
                levels[i] = 1;
                enabled[i] = false;
                potionIds[i] = mTmpPotionItem.getId();
                maxLevels[i] = mTmpPotionItem.getMaxLevel();
            }

            allSelected = false;
            setPotionTime(1);
            timeSeekBar.setProgress(1);

            notifyDataSetChanged();
        }

        /**
         * Looks up the potion by the row's id. If the registry has no match, no dialog is shown.
         */
        private void showPotionDialog(int position) {
            PotionInfo mTmpPotionItem = PotionRegistry.findPotion(potionIds[position]);

            if (mTmpPotionItem != null) {
                EnchantReadDialog mPotionOptionDlg = new EnchantReadDialog(
                        rootView.getContext(),
                        mTmpPotionItem.getPotionName(),
                        mTmpPotionItem.getPotionDetail());

                mPotionOptionDlg.showDialog();
            }
        }

        /**
         * Toggles the selection: the first call enables every visible row and the next call
         * disables them all.
         */
        public void selectAll() {
            for (int i = 0; i < this.getCount(); i++) {
                enabled[i] = !allSelected;
            }
            allSelected = !allSelected ? true : false;

            if (potionMode == 0) {
                StatisticsManager.getInstance().sendEvent(StatisticsManager.AnalyticsEvent.POTION_ALL_BUFF);
            } else if (potionMode == 1) {
                StatisticsManager.getInstance().sendEvent(StatisticsManager.AnalyticsEvent.POTION_ALL_DEBUFF);
            }

            notifyDataSetChanged();
        }

        /**
         * Enables every visible row at its maximum level and sets the time to 30 minutes. Setting
         * allSelected to true makes the following selectAll clear all rows.
         */
        public void selectBest() {
            for (int i = 0; i < this.getCount(); i++) {
                enabled[i] = true;
                levels[i] = maxLevels[i];
            }

            allSelected = true;
            // Both the field and the slider are set, because the slider writes the field only when
            // a touch is released.
            setPotionTime(MAX_POTION_TIME);
            timeSeekBar.setProgress(MAX_POTION_TIME);

            if (potionMode == 0) {
                StatisticsManager.getInstance().sendEvent(StatisticsManager.AnalyticsEvent.POTION_BEST_BUFF);
            } else if (potionMode == 1) {
                StatisticsManager.getInstance().sendEvent(StatisticsManager.AnalyticsEvent.POTION_BEST_DEBUFF);
            }

            notifyDataSetChanged();
        }

        class OptionItemHolder {
            CheckBox enableCheck;
            SeekBar levelSeekBar;
            View introView;
            TextView levelText;
            int index;
        }
    }

    /**
     * Displays the static attackList. Rows carry no item object, and every id is 0.
     */
    private class AttackListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return attackList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            AttackItemHolder tmpHolder;

            if (null == convertView) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.float_potion_attack_item,
                                parent,
                                false);
                tmpHolder = new AttackItemHolder();
                tmpHolder.nameView = (TextView) convertView.findViewById(
                        R.id.tvFloatAttackItemName);
                tmpHolder.levelView = (TextView) convertView.findViewById(
                        R.id.tvFloatAttackItemLevel);

                convertView.setTag(tmpHolder);
            } else {
                tmpHolder = (AttackItemHolder) convertView.getTag();
            }

            // Each row shows the entry's name, and its level followed by the level suffix string,
            // for example "2" plus that suffix.
            tmpHolder.nameView.setText(attackList.get(position).getName());
            tmpHolder.levelView.setText(attackList.get(position).getLevel()
                    + rootView.getResources().getString(R.string.level));

            return convertView;
        }

        class AttackItemHolder {
            TextView nameView;
            TextView levelView;
        }
    }

    /**
     * Stores the time only when a touch is released. Every progress change, including a
     * programmatic setProgress, just refreshes the minute label.
     */
    private OnSeekBarChangeListener timeChangeListener = new OnSeekBarChangeListener() {
        @Override
        public void onStopTrackingTouch(SeekBar bar) {
            setPotionTime(bar.getProgress());
        }

        @Override
        public void onStartTrackingTouch(SeekBar bar) {
        }

        @Override
        public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            TextView showView = (TextView) rootView
                    .findViewById(R.id.floatTextShowPotionTime);
            showView.setText(String.valueOf(progress)
                    + rootView.getResources().getString(R.string.minute));
        }
    };

    /**
     * Tracks the attack option and relabels the attack mode button to match.
     */
    private OnCheckedChangeListener attackChangeListener = new OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                attackOn = true;
                attackModeButton.setText(rootView.getResources().getString(R.string.potion_attack_on));
                UiHelper.showTips(activity, rootView.getResources()
                                        .getString(R.string.potion_attack_on_tips));
            } else {
                attackOn = false;
                attackModeButton.setText(rootView.getResources().getString(R.string.potion_attack_off));
                // Turning the option off empties the list, tells the game to stop attack potions,
                // and refreshes the attack view.
                PotionPanel.attackList.clear();

                GameInterface.setAttackPotions(false, null);
                attackAdapter.notifyDataSetChanged();
                UiHelper.showTips(activity, rootView.getResources()
                                        .getString(R.string.potion_attack_off_tips));
            }
        }
    };

    /**
     * Scans from the end for a matching id. If one is found, its level and time are replaced;
     * otherwise a new entry is added with the registry's name. For example, eating id X at level 2
     * and then at level 3 leaves one entry for X at level 3.
     */
    private void addOrUpdatePotion(int id, int time, int level) {
        boolean _bIsExist = false;

        for (int i = PotionPanel.attackList.size() - 1; i >= 0; i--) {
            if (PotionPanel.attackList.get(i).getId() == id) {
                PotionPanel.attackList.get(i).setLevel(level);
                PotionPanel.attackList.get(i).setTime(time);
                _bIsExist = true;
                break;
            }
        }

        if (!_bIsExist) {
            TimedEffect _tmpMCPotionItem = new TimedEffect(id, time, level,
                    PotionRegistry.findPotion(id).getPotionName());

            PotionPanel.attackList.add(_tmpMCPotionItem);
        }
    }

    /**
     * Maps each mode button id to its mode switch. Any other id is ignored.
     */
    private OnClickListener mClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.floatBtnMainPotionBuffMode:
                selectBuffMode();
                break;
            case R.id.floatBtnMainPotionDebuffMode:
                selectDebuffMode();
                break;
            case R.id.floatBtnMainPotionAttack:
                selectAttackMode();
                break;
            }
        }
    };

    /**
     * Created when the field is initialized, so the adapter exists before attach() uses it.
     */
    private PotionOptionAdapter optionAdapter = new PotionOptionAdapter();

    private AttackListAdapter attackAdapter = new AttackListAdapter();

    private View cancelButton;

    private View bestButton;

    private View eatButton;

    /**
     * Handles the four action buttons registered in attach(): cancel, eat, best and all.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.value_button_cancel_potion: {
            cancelPotionEffects();
            break;
        }

        case R.id.value_button_eat_potion: {
            applyPotionEffects();
            break;
        }

        case R.id.value_button_best_potion: {
            optionAdapter.selectBest();
            break;
        }

        case R.id.value_button_all_potion: {
            optionAdapter.selectAll();
            break;
        }

        }
    }
}
