/*
 * Opens the server list from the home icon and waits for the backend's three servers. It checks
 * the same number of category tags, then checks the second tag, which narrows the list to two. The
 * second filtered row's click starts a detail screen carrying a parcelled server, and opening it
 * polls the server's status. Joining goes through a guide dialog whose OK starts the game launcher
 * and stores the server's address and port in GameState.
 */
package hlx.ui.resources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welvavan.Screens;
import com.welvavan.data.server.ServerListInfo;
import com.welvavan.mcgame.GameState;
import com.welvavan.mctool.R;
import com.welvavan.ui.mctool.ServerDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import hlx.home.main.HomeActivity;
import hlx.launch.game.GameLaunchConfig;

/** The servers (job R9), opened from home's icon: listed by category, a row's detail, and joining it starts the game there. */
@RunWith(RobolectricTestRunner.class)
// the banner flips only while its window is shown
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ServerListTest {

    @Before
    public void setUp() throws Exception {
        Screens.startBackend();
        GameLaunchConfig.getInstance().setGameVersionIndex(5);
    }

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    @Test
    public void aServerOfACategoryIsJoined() {
        HomeActivity home = Screens.open(HomeActivity.class);
        home.findViewById(R.id.homeServerImg).performClick();
        // The list screen is opened from the intent the home icon recorded, not built directly.
        ServerListActivity list = Screens.open(ServerListActivity.class, shadowOf(home).getNextStartedActivity());
        final ListView rows = ((PullToRefreshListView) list.findViewById(R.id.fragment_resource_listview)).getRefreshableView();
        final ListAdapter servers = ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter();
        // The unwrapped adapter holds only the servers, not the pull-to-refresh header, so three
        // means three servers.
        Screens.await(() -> servers.getCount() == 3);
        LinearLayout tags = (LinearLayout) list.findViewById(R.id.tag_container);
        assertEquals(3, tags.getChildCount());
        RadioButton survival = (RadioButton) tags.getChildAt(1);
        assertEquals("Survival", survival.getText().toString());
        // Checking the tag alone re-filters the list; the count drops to two once the filtered
        // reply is shown.
        survival.setChecked(true);
        Screens.await(() -> servers.getCount() == 2);

        // getView builds a new view for position 1 of the filtered rows; its click listener starts
        // the detail screen.
        servers.getView(1, null, rows).performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        // The detail intent carries the whole server as a parcel, read back under the key
        // ServerDetailActivity uses.
        ServerListInfo.ServerInfo server = detail.getParcelableExtra(ServerDetailActivity.EXTRA_SERVER_DATA);
        assertEquals("Green Fields", server.name);

        ServerDetailActivity screen = Screens.open(ServerDetailActivity.class, detail);
        final TextView status = (TextView) screen.findViewById(R.id.server_online_status);
        // The status text stays empty until the status reply comes in, so it is polled before its
        // value is checked.
        Screens.await(() -> status.getText().length() > 0);
        assertEquals("在线", status.getText().toString());
        assertEquals("最大人数:40", ((TextView) screen.findViewById(R.id.server_online_count)).getText().toString());
        assertEquals("pve", ((TextView) screen.findViewById(R.id.tag2)).getText().toString());

        screen.findViewById(R.id.join).performClick();
        // The join button shows a guide dialog first; the launcher starts only after its OK.
        Dialog guide = ShadowDialog.getLatestDialog();
        guide.findViewById(R.id.btn_ok).performClick();
        assertEquals("hlx.launch.game.MCLauncherActivity143",
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // Launching records the joined server's address and port in GameState's static serverInfo.
        assertEquals("play.mc.example", GameState.serverInfo.serverAddress);
        assertEquals(19132, GameState.serverInfo.serverPort);
        assertTrue(GameState.getServerAddress() != null);
    }
}
