package hlx.ui.online;

import static com.welvavan.Screens.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.welvavan.Screens;
import com.welvavan.mconline.gameloc.http.RoomInfo;
import com.welvavan.mconline.gamerole.NormalGameLauncher;
import com.welvavan.mconline.gameloc.tcp.player.TcpGamePlayer;
import com.welvavan.mconline.gameloc.udp.player.UdpGamePlayer;
import com.welvavan.mctool.R;

import hlx.home.main.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/** The rooms tab lists the relay's open rooms with their categories, the notice, and polls their state. */
@RunWith(RobolectricTestRunner.class)
// the screens are drawn as on a phone (the home screen's banner flips only while its window is shown)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OnlineFragmentTest {

    @Before
    public void setUp() throws Exception {
        Screens.startBackend();
    }

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    /** The home screen's online tab. */
    static OnlineFragment open() {
        HomeActivity home = Screens.open(HomeActivity.class);
        home.findViewById(R.id.tab_online).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (OnlineFragment) home.getSupportFragmentManager().findFragmentById(R.id.home_tab_content);
    }

    static ListView list(OnlineFragment tab) {
        return (ListView) tab.getView().findViewById(android.R.id.list);
    }

    /** The room named in the list, or null. */
    static RoomInfo room(OnlineFragment tab, String name) {
        ListView list = list(tab);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            if (item instanceof RoomInfo && name.equals(((RoomInfo) item).room_name)) {
                return (RoomInfo) item;
            }
        }
        return null;
    }

    /** The row the list shows for the room named. */
    static View row(OnlineFragment tab, String name) {
        ListView list = list(tab);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getItemAtPosition(i) == room(tab, name)) {
                return list.getAdapter().getView(i, null, list);
            }
        }
        return null;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void openRoomsAreListedAndTheirStateIsPolled() throws Exception {
        OnlineFragment tab = open();
        await(() -> room(tab, "Build together") != null && text(row(tab, "Build together"), R.id.room_info).contains("Building"));
        assertEquals("Castle · Building · 0.14", text(row(tab, "Build together"), R.id.room_info));
        assertEquals("1/4人", text(row(tab, "Parkour race"), R.id.room_players));
        TextView notice = (TextView) tab.getView().findViewById(R.id.msg_banner);
        // the notice comes in a reply of its own
        await(() -> notice.getVisibility() == View.VISIBLE);
        assertEquals("Be kind to other players. Rooms close when the host leaves.", notice.getText().toString());

        // a player joins "Build together" on the relay; the tab sees it at its next poll, 20 s on
        RoomInfo room = room(tab, "Build together");
        NormalGameLauncher.getInstance().setRoomId(1);
        TcpGamePlayer.getInstance().start(room.online_ip, room.online_port);
        await(() -> UdpGamePlayer.roomId == 1);
        assertEquals("2/5人", text(row(tab, "Build together"), R.id.room_players));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        await(() -> text(row(tab, "Build together"), R.id.room_players).equals("3/5人"));
    }
}
