/*
 * Floating overlay panel that lists the local player and up to four remote network players, and
 * lets the user teleport to any listed remote player. attachView binds the widgets of an already
 * inflated view and hooks the four trace buttons to one listener. setActive shows or hides the
 * panel, and on show refreshes game state and rebuilds the list. A trace click maps its button to
 * a remote slot index 0–3, refreshes again, then teleports the local player to that player's
 * coordinates if the slot is still valid, or shows a toast otherwise. attachView must run before
 * setActive or any click, since every widget field starts null.
 */
package com.welvavan.mcfloat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvavan.StatisticsManager;
import com.welvavan.UiHelper;
import com.welvavan.mcgame.netuser.NetPlayer;
import com.welvavan.mcgame.netuser.NetPlayerManager;
import com.welvavan.mcinterface.GameInterface;
import com.welvavan.mcsdk.DTSDKManagerEx;
import com.welvavan.mctool.R;

@SuppressLint("InflateParams")
public class FloatNetPlayerPanel implements FloatMenuController.FloatPanel {
	private View panelView = null;
	private TextView playerCountText = null;
	/**
	 * Rows numbered 02–05 show remote slots 0–3 of NetPlayerManager; row 01 always shows the local
	 * player.
	 */
	private TextView player01Text = null;
	private TextView player02Text = null;
	private TextView trace02Button = null;
	private TextView player03Text = null;
	private TextView trace03Button = null;
	private TextView player04Text = null;
	private TextView trace04Button = null;
	private TextView player05Text = null;
	private TextView trace05Button = null;
	
	private RelativeLayout player02Layout = null;
	private RelativeLayout player03Layout = null;
	private RelativeLayout player04Layout = null;
	private RelativeLayout player05Layout = null;
	
	private TextView player02Line = null;
	private TextView player03Line = null;
	private TextView player04Line = null;
	private TextView player05Line = null;
	
	/**
	 * Turns a button id into a slot index, e.g. floatBtnTrace02 gives 0 and floatBtnTrace05 gives
	 * 3, matching the row order used in refreshPlayerList.
	 */
	private View.OnClickListener mClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.floatBtnTrace02:
				tracePlayer(0);
				break;
			case R.id.floatBtnTrace03:
				tracePlayer(1);
				break;
			case R.id.floatBtnTrace04:
				tracePlayer(2);
				break;
			case R.id.floatBtnTrace05:
				tracePlayer(3);
				break;
			default:
				break;
			}
		}
	};
	
	private static FloatNetPlayerPanel instance = null;
	/**
	 * Lazily creates the shared panel; synchronized so concurrent first calls still produce only
	 * one instance.
	 */
	public static synchronized FloatNetPlayerPanel getInstance() {
		if (instance == null) {
			instance = new FloatNetPlayerPanel();
		}
		return instance;
	}
	
	public void attachView(Activity inputActivity, View inputView) {
		panelView = inputView;
		// The panel stays hidden until setActive(true) is called.
		panelView.setVisibility(View.GONE);
		playerCountText = (TextView) panelView.findViewById(R.id.floatTextNetPlayerCnt);
		player01Text = (TextView) panelView.findViewById(R.id.floatTextNetPlayer01); 
		player02Text = (TextView) panelView.findViewById(R.id.floatTextNetPlayer02); 
		trace02Button = (TextView) panelView.findViewById(R.id.floatBtnTrace02); 

		player03Text = (TextView) panelView.findViewById(R.id.floatTextNetPlayer03); 
		trace03Button = (TextView) panelView.findViewById(R.id.floatBtnTrace03); 

		player04Text = (TextView) panelView.findViewById(R.id.floatTextNetPlayer04); 
		trace04Button = (TextView) panelView.findViewById(R.id.floatBtnTrace04); 

		player05Text = (TextView) panelView.findViewById(R.id.floatTextNetPlayer05); 
		trace05Button = (TextView) panelView.findViewById(R.id.floatBtnTrace05);
		
		player02Layout = (RelativeLayout) panelView.findViewById(R.id.floatRelativeLayoutNetPlayer02);
		player02Line = (TextView) panelView.findViewById(R.id.floatLayoutLineNetPlayer02);
		
		player03Layout = (RelativeLayout) panelView.findViewById(R.id.floatRelativeLayoutNetPlayer03);
		player03Line = (TextView) panelView.findViewById(R.id.floatLayoutLineNetPlayer03);
		
		player04Layout = (RelativeLayout) panelView.findViewById(R.id.floatRelativeLayoutNetPlayer04);
		player04Line = (TextView) panelView.findViewById(R.id.floatLayoutLineNetPlayer04);
		
		player05Layout = (RelativeLayout) panelView.findViewById(R.id.floatRelativeLayoutNetPlayer05);
		player05Line = (TextView) panelView.findViewById(R.id.floatLayoutLineNetPlayer05);
		
		// One listener serves all four buttons and tells them apart by view id.
		trace02Button.setOnClickListener(mClickListener);
		trace03Button.setOnClickListener(mClickListener);
		trace04Button.setOnClickListener(mClickListener);
		trace05Button.setOnClickListener(mClickListener);
	}
	
	private void connectPlayer(int index) {
		refreshPanel();
		NetPlayer _tmpMCNetUser = NetPlayerManager.getInstance().getPlayer(index);
		if (_tmpMCNetUser.isValid()) {
			DTSDKManagerEx.moveEntityTo(_tmpMCNetUser.getEntityId(), GameInterface.getLocalX(), GameInterface.getLocalY(), GameInterface.getLocalZ());
		} else {
			UiHelper.showToast(panelView.getContext(), "玩家已经离开!");
		}
	}
	
	private void tracePlayer(int index) {
		// Refreshes before reading the slot, so a player who left after the list was drawn fails
		// isValid, and the redrawn list drops that row.
		refreshPanel();
		NetPlayer _tmpMCNetUser = NetPlayerManager.getInstance().getPlayer(index);
		if (_tmpMCNetUser.isValid()) {
			// The statistics event is reported only after a teleport, not when the player has
			// left.
			GameInterface.teleport(_tmpMCNetUser.getX(), _tmpMCNetUser.getY(), _tmpMCNetUser.getZ());
			StatisticsManager.getInstance().report(StatisticsManager.AnalyticsEvent.TRACE_NET_PLAYER);
		} else {
			UiHelper.showToast(panelView.getContext(), "玩家已经离开!");
		}
	}
	
	private void refreshPlayerList() {
		// Adds one for the local player, who is not counted among valid remote players; e.g. two
		// valid remote players give "(3/5)", and 5 matches one local row plus four remote rows.
		playerCountText.setText("房间成员(" + String.valueOf(NetPlayerManager.getInstance().countValidPlayers()+1) + "/5)");
		player01Text.setText(NetPlayerManager.getInstance().getLocalName() + "(自己)");
		NetPlayer _tmpMCNetUser = NetPlayerManager.getInstance().getPlayer(0);
		if (_tmpMCNetUser.isValid()) {
			player02Layout.setVisibility(View.VISIBLE);
			player02Line.setVisibility(View.VISIBLE);
			player02Text.setText(_tmpMCNetUser.getName());
		} else {
			// Hides both the row and its separator line so an empty slot leaves no gap; the old
			// name text is left in place but is not visible.
			player02Layout.setVisibility(View.GONE);
			player02Line.setVisibility(View.GONE);
		}
		
		_tmpMCNetUser = NetPlayerManager.getInstance().getPlayer(1);
		if (_tmpMCNetUser.isValid()) {
			player03Layout.setVisibility(View.VISIBLE);
			player03Line.setVisibility(View.VISIBLE);
			player03Text.setText(_tmpMCNetUser.getName());
		} else {
			player03Layout.setVisibility(View.GONE);
			player03Line.setVisibility(View.GONE);
		}
		
		_tmpMCNetUser = NetPlayerManager.getInstance().getPlayer(2);
		if (_tmpMCNetUser.isValid()) {
			player04Layout.setVisibility(View.VISIBLE);
			player04Line.setVisibility(View.VISIBLE);
			player04Text.setText(_tmpMCNetUser.getName());
		} else {
			player04Layout.setVisibility(View.GONE);
			player04Line.setVisibility(View.GONE);
		}
		
		_tmpMCNetUser = NetPlayerManager.getInstance().getPlayer(3);
		if (_tmpMCNetUser.isValid()) {
			player05Layout.setVisibility(View.VISIBLE);
			player05Line.setVisibility(View.VISIBLE);
			player05Text.setText(_tmpMCNetUser.getName());
		} else {
			player05Layout.setVisibility(View.GONE);
			player05Line.setVisibility(View.GONE);
		}
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onReset() {
	}
	
	@Override
	public void onMapChanged(String mapName) {
		
	}
	
	private void refreshPanel() {
		// Game state is refreshed first so the list below reads current player data.
		GameInterface.refresh();
		refreshPlayerList();
	}

	@Override
	public void setActive(boolean isShow) {
		// GONE rather than INVISIBLE, so the hidden panel takes no layout space.
		int visibility = isShow?View.VISIBLE:View.GONE;
		panelView.setVisibility(visibility);
		// The list is rebuilt only when the panel is shown; hiding does no refresh work.
		if (isShow) {
			refreshPanel();
		}
	}
}
