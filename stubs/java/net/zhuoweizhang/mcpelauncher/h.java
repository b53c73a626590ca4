package net.zhuoweizhang.mcpelauncher;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Stand-in for the script launcher library's texture-pack interface, through which the game
 * reads its resource files: open one, list them, size of one, close.
 */
public interface h {
    InputStream cU(String name) throws IOException;

    List<String> wY() throws IOException;

    long getSize(String name) throws IOException;

    void close() throws IOException;
}
