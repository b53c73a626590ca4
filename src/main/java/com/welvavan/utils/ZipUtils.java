/*
 * Writes and reads zip archives with java.util.zip. zip walks the source depth first through add,
 * which writes a "name/" entry for each folder and then its contents under the joined path,
 * streaming file bytes through copy. unzip does the reverse: it checks each entry's resolved path
 * against the destination folder before creating folders or writing the file. Both close their
 * streams in finally blocks, so a failing entry still closes the archive before the IOException
 * reaches the caller.
 */
package com.welvavan.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Packs a file or folder into a zip, and unpacks a zip into a folder.
 */
public class ZipUtils {

    /**
     * Zips srcPath into desPath + desName. With keepRoot the entries start with the source's
     * own name; without it, with the names inside the source folder.
     */
    public static void zip(String srcPath, String desPath, String desName, boolean keepRoot) throws IOException {
        File src = new File(srcPath);
        File dest = new File(desPath, desName);
        // FileOutputStream fails when the parent folder is missing, so the folders of desPath are
        // made first.
        dest.getParentFile().mkdirs();
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(dest));
        try {
            // A single file is always stored under its own name, whatever keepRoot says. For
            // folder "maps" holding "a.txt", keepRoot false gives entry "a.txt" and true gives
            // "maps/a.txt".
            if (keepRoot || !src.isDirectory()) {
                add(out, src, src.getName());
            } else {
                // listFiles returns null when the folder can't be read; the archive is then
                // written with no entries.
                File[] children = src.listFiles();
                if (children != null) {
                    for (File child : children) {
                        add(out, child, child.getName());
                    }
                }
            }
        } finally {
            out.close();
        }
    }

    private static void add(ZipOutputStream out, File file, String name) throws IOException {
        if (file.isDirectory()) {
            // The trailing slash makes ZipEntry.isDirectory true, which is how unzip tells folder
            // entries apart, and it keeps empty folders in the archive.
            out.putNextEntry(new ZipEntry(name + "/"));
            out.closeEntry();
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    add(out, child, name + "/" + child.getName());
                }
            }
            return;
        }
        out.putNextEntry(new ZipEntry(name));
        InputStream in = new FileInputStream(file);
        try {
            copy(in, out);
        } finally {
            in.close();
        }
        out.closeEntry();
    }

    /** Unpacks the zip into the folder; an entry that would land outside it is refused. */
    public static void unzip(String zipFile, String destDir) throws IOException {
        File root = new File(destDir);
        root.mkdirs();
        // The separator is added so that a sibling such as "/data/out2" cannot pass a prefix check
        // meant for "/data/out".
        String rootPath = root.getCanonicalPath() + File.separator;
        ZipInputStream in = new ZipInputStream(new FileInputStream(zipFile));
        try {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File target = new File(root, entry.getName());
                // Canonical paths resolve ".." and links. An entry named "../x" lands outside the
                // folder and stops the whole unzip with an IOException; files written before it
                // stay in place.
                if (!target.getCanonicalPath().startsWith(rootPath)) {
                    throw new IOException("bad zip entry " + entry.getName());
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                // Entries can come without their folder entries, so the parent folders are made
                // here.
                target.getParentFile().mkdirs();
                OutputStream out = new FileOutputStream(target);
                try {
                    // ZipInputStream.read stops at the end of the current entry, so copy writes
                    // only this entry's bytes.
                    copy(in, out);
                } finally {
                    out.close();
                }
            }
        } finally {
            in.close();
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        // Ends when read returns -1, at the end of the stream or of the current zip entry.
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
    }
}
