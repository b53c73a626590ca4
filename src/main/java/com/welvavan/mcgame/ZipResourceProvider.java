package com.welvavan.mcgame;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import net.zhuoweizhang.mcpelauncher.h;

/**
 * Entries are indexed by base name only. Lookups ignore folders: "x/a.png" and "y/a.png" both
 * answer to "a.png", and the one enumerated later wins.
 */
public class ZipResourceProvider implements h {

    private static String texturePath = null;

    public static String getTexturePath() {
        return texturePath;
    }

    public static void setTexturePath(String inputTexturePath) {
        texturePath = inputTexturePath;
    }

    private ZipFile zipFile;
    private File file;

    private HashMap<String,ZipEntry> entriesByName = new HashMap<String,ZipEntry>();

    public ZipResourceProvider(File file) throws ZipException, IOException {
        this.file = file;
        this.zipFile = new ZipFile(file);
        loadEntries();
    }

    /**
     * Only drops the index; the zip stays open until close(). After this, any lookup throws
     * NullPointerException.
     */
    public void quit() {
        entriesByName.clear();
        entriesByName = null;
    }

    private void loadEntries() {
        Enumeration<? extends ZipEntry> entries = zipFile.entries();
        while (entries.hasMoreElements()) {
            ZipEntry entry = entries.nextElement();

            // Skips any entry with "__MACOSX" anywhere in its path, i.e. the metadata folders
            // macOS adds to archives.
            if (entry.getName().contains("__MACOSX")) {
                continue;
            }

            entriesByName.put(baseName(entry.getName()), entry);
        }
    }

    @Override
    public InputStream cU(String fileName) throws IOException {
        ZipEntry realEntry = getEntry(fileName);
        // Returns null rather than throwing when no entry has this base name.
        return realEntry == null? null: zipFile.getInputStream(realEntry);
    }

    @Override
    public long getSize(String fileName) throws IOException {
        ZipEntry realEntry = getEntry(fileName);
        // -1 means not found, but ZipEntry.getSize also returns -1 when the size is unknown.
        return realEntry == null? -1: realEntry.getSize();
    }

    private ZipEntry getEntry(String fileName) {
        String name = baseName(fileName);
        ZipEntry entry = entriesByName.get(name);
        return entry;
    }

    @Override
    public void close() throws IOException {
        zipFile.close();
    }

    /**
     * "textures/blocks/stone.png" gives "stone.png". "dir/" gives "dir" because split drops
     * trailing empty strings.
     */
    private static String baseName(String location) {
        String[] segments = location.split("/");
        return segments[segments.length - 1];
    }

    @Override
    public List<String> wY() throws IOException {
        ArrayList<String> localArrayList = new ArrayList<String>();
        Iterator<Map.Entry<String, ZipEntry> > iter = entriesByName.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, ZipEntry> entry = iter.next();
            // ZipEntry.toString returns the entry's full name, so this list holds full paths, not
            // the base-name keys. The order follows the HashMap and is unspecified.
            Object fullPath = entry.getValue();
            localArrayList.add(String.valueOf(fullPath));
        }
        return localArrayList;
    }
}
