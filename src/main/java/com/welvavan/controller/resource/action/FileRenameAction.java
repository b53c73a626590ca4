package com.welvavan.controller.resource.action;

import com.welvavan.framework.base.log.HLog;

import java.io.File;

/**
 * Renames a file, replacing what is at the new name.
 */
public class FileRenameAction {

    private final String from;
    private final String to;

    public FileRenameAction(String from, String to) {
        this.from = from;
        this.to = to;
    }

    public boolean run() {
        File target = new File(to);
        // rename replaces an existing target in one step, so a failed rename leaves it in place.
        boolean ok = new File(from).renameTo(target);
        if (!ok) {
            HLog.error(this, "rename %s to %s failed", from, to);
        }
        return ok;
    }
}
