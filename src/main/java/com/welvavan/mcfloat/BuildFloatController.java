/*
 * Drives a floating build panel as a singleton. attachView takes the panel view, creates three
 * shape tools that share one StatusPopup, wires the checkboxes and buttons, and registers a
 * block-effect listener with GameInterface. When the game reports a placed or removed block, the
 * enabled tools compute an old and a new block list. The new list is applied, and the old one goes
 * onto a bounded undo stack that the undo button pops. attachView must run before setActive,
 * onMapChanged or any listener fires, since they all dereference rootView, the tools and
 * checkGroup.
 */
package com.welvavan.mcfloat;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.welvavan.StatisticsManager;
import com.welvavan.mcfloat.build.EllipseBuildTool;
import com.welvavan.mcfloat.build.LineBuildTool;
import com.welvavan.mcfloat.build.RectBuildTool;
import com.welvavan.mcfloat.build.StatusPopup;
import com.welvavan.mcinterface.BlockEntry;
import com.welvavan.mcinterface.EffectListener;
import com.welvavan.mcinterface.GameInterface;
import com.welvavan.mctool.R;
import com.welvavan.mojang.converter.ItemStack;
import com.welvavan.utils.AppInfoUtils;
import com.welvavan.widget.CompoundButtonGroup;

import java.util.ArrayList;
import java.util.Stack;

public class BuildFloatController implements FloatMenuController.FloatPanel {

	private static BuildFloatController instance = null;

	/**
	 * Created lazily; synchronized so concurrent first calls all receive the same instance.
	 */
	public static synchronized BuildFloatController getInstance() {
		if (instance == null) {
			instance = new BuildFloatController();
		}
		return instance;
	}

	private StatusPopup sharedState;
	private CompoundButtonGroup checkGroup = null;
	private RectBuildTool rectTool;
	private LineBuildTool lineTool;
	private EllipseBuildTool ellipseTool;

	/**
	 * Each entry holds the blocks a build overwrote, newest on top; pushUndo caps the depth at
	 * five.
	 */
	private Stack<ArrayList<BlockEntry>> undoStack = new Stack<ArrayList<BlockEntry>>();
	private View rootView = null;

	private View.OnClickListener mClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.floatBtnBuildUndo:
				undo();
				break;
			case R.id.floatBuildBtnLineSet:
				lineTool.showSettingsDialog(rootView.getContext());
				StatisticsManager.getInstance().trackEvent(StatisticsManager.AnalyticsEvent.BUILD_LINE_SET);
				break;
			case R.id.floatBuildBtnRectAddSet:
				rectTool.showSettingsDialog(rootView.getContext());
				StatisticsManager.getInstance().trackEvent(StatisticsManager.AnalyticsEvent.BUILD_RECT_SET);
				break;
			case R.id.floatBuildBtnEllipseAddSet:
				ellipseTool.showSettingsDialog(rootView.getContext());
				StatisticsManager.getInstance().trackEvent(StatisticsManager.AnalyticsEvent.BUILD_ELLIPSE_SET);
				break;
			}
		}
	};

	private CompoundButton.OnCheckedChangeListener autoTipsListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			switch (buttonView.getId()) {
			case R.id.floatBuildChkAutoTips:
				GameInterface.setAutoTipsEnabled(isChecked);
				break;
			}
		}

	};

	/**
	 * Handles changes to the three tool checkboxes. It first sets the matching tool's enabled
	 * flag, then recomputes which tips the shared popup shows.
	 */
	private CompoundButtonGroup.CheckedChangeCallback groupListener = new CompoundButtonGroup.CheckedChangeCallback() {
		@Override
		public void onCheckedChanged2(CompoundButton buttonView, boolean isChecked) {
			switch (buttonView.getId()) {
			case R.id.floatBuildChkLineSet:
				lineTool.setEnabled(isChecked);
				break;
			case R.id.floatBuildChkRectAdd:
				rectTool.setEnabled(isChecked);
				break;
			case R.id.floatBuildChkEllipseAdd:
				ellipseTool.setEnabled(isChecked);
				break;
			}

			// show the tips of the first checked tool, or hide them if none is checked
			boolean tmpCheck = false;
			// Only the first checked button found decides the tip text, because the trailing break
			// ends the scan right after it.
			for (CompoundButton tmpButton : checkGroup.getButtons()) {
				if (tmpButton.isChecked()) {
					tmpCheck = true;

					switch (tmpButton.getId()) {
					case R.id.floatBuildChkLineSet:
						// The popup is shown only when getGameType returns 1; otherwise it is
						// hidden but still receives the tool's tip text.
						sharedState.setVisible(
								GameInterface.getGameType() != 1 ? false : true,
								lineTool.getTips());
						break;
					case R.id.floatBuildChkRectAdd:
						sharedState.setVisible(
								GameInterface.getGameType() != 1 ? false : true,
								rectTool.getTips());
						break;
					case R.id.floatBuildChkEllipseAdd:
						sharedState.setVisible(
								GameInterface.getGameType() != 1 ? false : true,
								ellipseTool.getTips());
						break;
					}
					break;
				}
			}
			if (!tmpCheck) {
				sharedState.setVisible(false, " ");
			}
		}
	};

	/**
	 * Receives block place and remove events from GameInterface and turns them into shape builds.
	 */
	private EffectListener blockListener = new EffectListener() {

		@Override
		public void onEffectAdded(int blockID, int blockData, int x, int y, int z) {
			ItemStack item = AppInfoUtils.getItemStack(blockID, blockData);
			// Only items whose ItemStack reports getItemBuild true feed the tools; any other
			// placement is ignored.
			if (item.getItemBuild()) {
				ArrayList<BlockEntry> oldList = null;
				ArrayList<BlockEntry> newList = null;
				// Tools are polled in the order ellipse, rect, line, and each enabled one
				// overwrites oldList and newList. If several are enabled, every one still receives
				// the block, but the lists come from the last of them.
				if (ellipseTool.isEnabled()) {
					ellipseTool.onBlockPlaced(blockID, blockData, x, y, z);
					oldList = ellipseTool.getOldBlocks();
					newList = ellipseTool.getNewBlocks();
				}
				if (rectTool.isEnabled()) {
					rectTool.onBlockPlaced(blockID, blockData, x, y, z);
					oldList = rectTool.getOldBlocks();
					newList = rectTool.getNewBlocks();
				}
				if (lineTool.isEnabled()) {
					lineTool.onBlockPlaced(blockID, blockData, x, y, z);
					oldList = lineTool.getOldBlocks();
					newList = lineTool.getNewBlocks();
					// A non-null old list means the line tool produced a result, so its stored
					// points are cleared and the next line starts fresh.
					if (oldList != null) {
						lineTool.clearPoints();
					}
				}
				// Both lists must be non-null. pushUndo still skips an empty old list, so such a
				// build is applied without an undo step.
				if (newList != null && oldList != null) {
					pushUndo(oldList);
					GameInterface.applyBlocks(newList);

					StatisticsManager.getInstance().trackBuildUsed();
				}
			}
		}

		@Override
		public void onEffectRemoved(int blockID, int blockData, int x, int y, int z) {
			// Only the line tool reacts to removed blocks; the rect and ellipse tools are not
			// consulted here.
			ArrayList<BlockEntry> oldList = null;
			ArrayList<BlockEntry> newList = null;
			if (lineTool.isEnabled()) {
				lineTool.onBlockRemoved(blockID, blockData, x, y, z);
				oldList = lineTool.getOldBlocks();
				newList = lineTool.getNewBlocks();
				if (oldList != null) {
					lineTool.clearPoints();
				}
			}
			if (newList != null && oldList != null) {
				pushUndo(oldList);
				GameInterface.applyBlocks(newList);

				StatisticsManager.getInstance().trackBuildUsed();
			}
		}

	};

	@Override
	public void setActive(boolean isShow) {
		int vis = isShow ? View.VISIBLE : View.GONE;
		rootView.setVisibility(vis);
	}

	@Override
	public void onReset() {

	}

	@Override
	public void onRefresh() {

	}

	/**
	 * The undo history of the previous map is dropped, all tools are unchecked, and the auto-tips
	 * flag is re-sent from the checkbox's current state.
	 */
	@Override
	public void onMapChanged(String mapName) {
		undoStack.clear();
		checkGroup.setAllChecked(false);
		rootView.findViewById(R.id.floatBtnBuildUndo).setEnabled(false);
		CheckBox autoTips = (CheckBox) rootView.findViewById(R.id.floatBuildChkAutoTips);
		GameInterface.setAutoTipsEnabled(autoTips.isChecked());
	}

	/**
	 * Does nothing until attachView has set rootView.
	 */
	public void refreshCheckStates() {
		if (rootView != null) {
			checkGroup.setAllChecked(false);
		}
	}

	/**
	 * Hides the panel until setActive shows it. Each call adds blockListener to GameInterface
	 * again.
	 */
	public void attachView(View view) {
		rootView = view;
		rootView.setVisibility(View.GONE);

		sharedState = new StatusPopup();

		rectTool = new RectBuildTool(sharedState);
		lineTool = new LineBuildTool(sharedState);
		ellipseTool = new EllipseBuildTool(sharedState);

		CheckBox lineSet = (CheckBox) view.findViewById(R.id.floatBuildChkLineSet);
		CheckBox rectAdd = (CheckBox) view.findViewById(R.id.floatBuildChkRectAdd);
		CheckBox ellipseAdd = (CheckBox) view.findViewById(R.id.floatBuildChkEllipseAdd);
		checkGroup = new CompoundButtonGroup(groupListener);
		checkGroup.addButton(lineSet, rectAdd, ellipseAdd);

		CheckBox autoTips = (CheckBox) view.findViewById(R.id.floatBuildChkAutoTips);
		autoTips.setOnCheckedChangeListener(autoTipsListener);

		view.findViewById(R.id.floatBtnBuildUndo).setOnClickListener(mClickListener);
		view.findViewById(R.id.floatBuildBtnLineSet).setOnClickListener(mClickListener);
		view.findViewById(R.id.floatBuildBtnRectAddSet).setOnClickListener(mClickListener);
		view.findViewById(R.id.floatBuildBtnEllipseAddSet).setOnClickListener(mClickListener);

		GameInterface.getInstance().addEffectListener(blockListener);
	}

	private void pushUndo(ArrayList<BlockEntry> oldList) {
		if (oldList == null || oldList.isEmpty())
			return;

		// keep at most 5 undo steps, dropping the oldest
		undoStack.push(oldList);
		// Stack index 0 is the bottom, so on a sixth push remove(0) drops the oldest entry and
		// leaves the five newest.
		if (undoStack.size() > 5) {
			undoStack.remove(0);
		}

		// post runs the button change on the view's UI thread, whichever thread delivered the
		// block event.
		rootView.post(new Runnable() {

			@Override
			public void run() {
				rootView.findViewById(R.id.floatBtnBuildUndo).setEnabled(true);
			}

		});
	}

	/**
	 * Pops the newest saved region and restores it by applying its blocks. The button is disabled
	 * once nothing remains to undo.
	 */
	private void undo() {
		if (undoStack == null || undoStack.empty())
			return;
		ArrayList<BlockEntry> oldList = undoStack.pop();
		GameInterface.applyBlocks(oldList);

		if (undoStack.isEmpty()) {
			rootView.findViewById(R.id.floatBtnBuildUndo).setEnabled(false);
		}
	}
}
