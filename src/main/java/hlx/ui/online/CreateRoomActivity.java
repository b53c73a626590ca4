package hlx.ui.online;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.welvavan.mctool.R;
import com.welvavan.ui.base.HTBaseActivity;

/**
 * Room creation screen: a ScrollListView of options under a title bar, using the same day and
 * night themes as the online room list.
 */
public class CreateRoomActivity extends HTBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_room);
		setupTitleBar();
		initView();
	}

	private void initView() {
		ScrollListView listView = (ScrollListView) findViewById(R.id.list_view);
		CreateRoomAdapter adapter = new CreateRoomAdapter(this);
		listView.setAdapter(adapter);
		CheckBox checkBox = (CheckBox) findViewById(R.id.password);
	}

	private void setupTitleBar() {
		msgTipView.setVisibility(View.GONE);
		setHeaderBackText("创建房间");
		headerRightButton.setVisibility(View.VISIBLE);
		headerRightButton.setText("完成");
		// The done button only closes the screen.
		headerRightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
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
