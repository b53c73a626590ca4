/*
 * Lets the user host an online room for the map stored in the static selectedMap field, which
 * MapListDialog sets through setSelectedMap. The done button sends a status request through
 * OnlineRoomModule and passes this activity along with it. The reply comes back as event 3345 on
 * mCallback, which launches the game as host and closes the screen. The callback is registered in
 * onCreate and removed in onDestroy, so replies that arrive after the screen is gone are not
 * handled here.
 */
package hlx.ui.online;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.welvavan.ToastUtil;
import com.welvavan.data.map.MapItem2;
import com.welvavan.framework.base.notification.CallbackHandler;
import com.welvavan.framework.base.notification.EventNotifyCenter;
import com.welvavan.framework.base.utils.UtilsFunction;
import com.welvavan.mconline.gameloc.http.RoomInfo;
import com.welvavan.mconline.gameloc.http.RoomResponse;
import com.welvavan.mconline.gamerole.CreatorGameLauncher;
import com.welvavan.mconline.module.OnlineRoomModule;
import com.welvavan.mctool.R;
import com.welvavan.module.ModuleEvent;
import com.welvavan.ui.base.HTBaseActivity;

public class CreateRoomActivity extends HTBaseActivity {

	// The map picked in MapListDialog, the world the room is hosted on.
	static MapItem2 selectedMap;
	private CreateRoomAdapter adapter;

	/**
	 * The field is static, so the chosen map outlives this activity and is still set the next time
	 * the screen opens.
	 */
	public static void setSelectedMap(MapItem2 item) {
		selectedMap = item;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_room);
		setupTitleBar();
		initView();
		EventNotifyCenter.add(ModuleEvent.class, mCallback);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventNotifyCenter.remove(mCallback);
	}

	// The empty rooms asked for by the done button: the room is created in the first one and
	// the game is launched as its host.
	private CallbackHandler mCallback = new CallbackHandler() {
		@EventNotifyCenter.MessageHandler(message = 3345)
		public void onEmptyRooms(boolean success, RoomResponse rooms, Object ctx) {
			// The request carried this activity as its context, so a reply sent to another
			// instance of this screen is ignored.
			if (ctx != CreateRoomActivity.this) {
				return;
			}
			// A failed request, a null response or an empty room list all end in the same toast,
			// and the screen stays open.
			if (!success || rooms == null || UtilsFunction.empty(rooms.room_infos)) {
				ToastUtil.show(CreateRoomActivity.this, getString(R.string.online_no_empty_room));
				return;
			}
			// Only the first room is used. Its address and port go to the launcher, and the
			// adapter builds the creation settings from that room.
			RoomInfo room = rooms.room_infos.get(0);
			CreatorGameLauncher.getInstance().openWorld(selectedMap);
			CreatorGameLauncher.getInstance().launch(CreateRoomActivity.this, room.online_ip, room.online_port,
					adapter.getCreateItem(room));
			finish();
		}
	};

	private void initView() {
		ScrollListView listView = (ScrollListView) findViewById(R.id.list_view);
		adapter = new CreateRoomAdapter(this);
		listView.setAdapter(adapter);
		CheckBox checkBox = (CheckBox) findViewById(R.id.password);
	}

	private void setupTitleBar() {
		msgTipView.setVisibility(View.GONE);
		setHeaderBackText("创建房间");
		headerRightButton.setVisibility(View.VISIBLE);
		headerRightButton.setText("完成");
		// The done button asks for an empty room to host the chosen map in.
		headerRightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Without a map there is nothing to host, so no request is sent.
				if (selectedMap == null) {
					ToastUtil.show(CreateRoomActivity.this, getString(R.string.online_choose_map));
					return;
				}
				OnlineRoomModule.getInstance().requestStatus(CreateRoomActivity.this);
			}
		});
	}

	@Override
	protected int getDayTheme() {
		return R.style.McAppTheme;
	}

	@Override
	protected int getNightTheme() {
		return R.style.McAppTheme_Night;
	}
}
