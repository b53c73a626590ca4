/*
 * Two small UTF-8 readers that take a file path. Each opens and closes its own reader on every
 * call.
 */
package com.welvavan.mcgame;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Reads the game's text files (options, server list); a file that cannot be read gives 0 lines
 * and no text.
 */
public class FileUtil {

    public static int getLineCount(String path) {
        int count = 0;
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(path), "UTF-8"))) {
            while (reader.readLine() != null) {
                count++;
            }
        } catch (IOException e) {
            // Any failure to read, a missing file included, counts as 0 lines. A caller that
            // numbers a new line as count + 1 therefore starts at 1.
            return 0;
        }
        return count;
    }

    public static String readText(String path) {
        StringBuilder text = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(path), "UTF-8"))) {
            char[] buf = new char[4096];
            int n;
            while ((n = reader.read(buf)) > 0) {
                text.append(buf, 0, n);
            }
        } catch (IOException e) {
            // A failed read returns null, not an empty string, so callers must check for it.
            return null;
        }
        return text.toString();
    }
}
