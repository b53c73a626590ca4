/*
 * Base for segment download handlers. It makes sure the task filename ends with the handler's
 * suffix. On completion it passes the finished file's absolute path to setSuffix and marks the
 * task successful.
 */
package com.welvavan.controller.resource.handler.segments;

import com.welvavan.controller.resource.bean.ResTaskInfo;
import com.welvavan.controller.resource.handler.impl.ResSuffixHandler;

import java.io.File;

public abstract class SegmentTaskHandler extends TaskHandlerBase
        implements ResSuffixHandler {

    public SegmentTaskHandler(ResTaskInfo info) {
        super(info);
        // The suffix is appended exactly as getSuffix returns it. Since getSuffix runs inside this
        // constructor before subclass fields are set, it should return a constant.
        if (!info.filename.endsWith(getSuffix())) {
            info.filename = info.filename + getSuffix();
        }
    }

    @Override
    public void setSuffix(String suffix) {
        // No-op by default; receives the finished file's absolute path.
    }

    @Override
    protected void onFinished() {
        File file = new File(getInfo().dir, getInfo().filename);
        setSuffix(file.getAbsolutePath());
        // State is stored as an ordinal, so reordering ResTaskInfo.State changes the stored value.
        getInfo().state = ResTaskInfo.State.SUCC.ordinal();
    }
}
