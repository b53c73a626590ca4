package com.welvavan.mcgame;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * The game's list of external servers, one "id:name:ip:port" line each.
 */
public class ServerListHelper {
    public static final String SERVER_FILE_PATH = "games/com.mojang/minecraftpe/external_servers.txt";

    /** Appends the server with the next free id; false when the list cannot be written. */
    public static boolean addServer(String name, String ip, String port) {
        File file = new File(Environment.getExternalStorageDirectory(), SERVER_FILE_PATH);
        file.getParentFile().mkdirs();
        ServerInfo server = new ServerInfo(FileUtil.getLineCount(file.getPath()) + 1, name, ip, port);
        try (Writer out = new OutputStreamWriter(new FileOutputStream(file, true), "UTF-8")) {
            out.write(server.id + ":" + server.name + ":" + server.serverIp + ":" + server.serverPort + "\n");
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
