package hlx.ui.online;

import static com.welvavan.Screens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;

import com.welvavan.Screens;
import com.welvavan.mcgame.GameState;
import com.welvavan.mcgame.ServerListHelper;
import com.welvavan.mconline.gameloc.udp.creator.UdpGameCreator;
import com.welvavan.mconline.gameloc.udp.player.UdpGamePlayer;
import com.welvavan.mconline.gamerole.CreatorGameLauncher;
import com.welvavan.mctool.R;

import hlx.launch.game.GameLaunchConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * A second player joins a hosted room from its row; the game packets of the two games pass
 * through the relay both ways.
 */
@RunWith(RobolectricTestRunner.class)
// the screens are drawn as on a phone (the home screen's banner flips only while its window is shown)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RoomJoinTest {
    private final InetAddress loopback = InetAddress.getLoopbackAddress();
    private DatagramSocket hostGame, playerGame;

    @Before
    public void setUp() throws Exception {
        Screens.startBackend();
        GameLaunchConfig.getInstance().setGameVersionIndex(5);
        CreatorGameLauncher.getInstance().setRoomId(0);
        UdpGamePlayer.roomId = 0;
        // the host's game: its server, where UdpGameCreator brings the players
        hostGame = new DatagramSocket(0, loopback);
        UdpGameCreator.setServer(loopback.getHostAddress(), hostGame.getLocalPort());
        // the joining player's game
        playerGame = new DatagramSocket(0, loopback);
    }

    @After
    public void tearDown() {
        hostGame.close();
        playerGame.close();
        Screens.closeAll();
    }

    private static String receive(DatagramSocket socket, DatagramPacket packet) throws Exception {
        socket.receive(packet);
        return new String(packet.getData(), packet.getOffset(), packet.getLength(), StandardCharsets.UTF_8);
    }

    @Test
    public void aPlayerJoinsFromTheRowAndTheGamesReachEachOther() throws Exception {
        CreateRoomActivityTest.host("Valley");
        await(() -> CreatorGameLauncher.getInstance().getRoomId() == 3);
        OnlineFragment tab = OnlineFragmentTest.open();
        await(() -> OnlineFragmentTest.room(tab, "Valley") != null);

        OnlineFragmentTest.row(tab, "Valley").findViewById(R.id.btn_join).performClick();
        assertEquals("hlx.launch.game.MCLauncherActivity143",
                shadowOf(tab.getActivity()).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, GameState.getGameOnlineMode());
        await(() -> UdpGamePlayer.roomId == 3);
        String servers = new String(Files.readAllBytes(new File(Environment.getExternalStorageDirectory(),
                ServerListHelper.SERVER_FILE_PATH).toPath()), StandardCharsets.UTF_8);
        assertTrue(servers, servers.contains(":19132\n"));

        // the player's game sends to the local server it joined (port 19132); the host's game gets it
        byte[] hello = "hello".getBytes(StandardCharsets.UTF_8);
        DatagramPacket got = new DatagramPacket(new byte[100], 100);
        hostGame.setSoTimeout(200);
        String text = null;
        for (int i = 0; i < 50 && text == null; i++) {
            playerGame.send(new DatagramPacket(hello, hello.length, loopback, 19132));
            try {
                text = receive(hostGame, got);
            } catch (SocketTimeoutException e) {
                // the host tells the relay where it is once a second
            }
        }
        assertEquals("hello", text);

        byte[] welcome = "welcome".getBytes(StandardCharsets.UTF_8);
        hostGame.send(new DatagramPacket(welcome, welcome.length, got.getSocketAddress()));
        playerGame.setSoTimeout(5000);
        assertEquals("welcome", receive(playerGame, new DatagramPacket(new byte[100], 100)));
    }
}
