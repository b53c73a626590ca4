/*
 * Maps a banner's class name to one of the four subject-list screens and starts it with the
 * subject's id and title.
 */
package com.welvavan.ui.mctool;

import android.content.Context;
import android.content.Intent;

import com.welvavan.ui.mctool.subject.JsSubjectListActivity;
import com.welvavan.ui.mctool.subject.MapSubjectListActivity;
import com.welvavan.ui.mctool.subject.SkinSubjectListActivity;
import com.welvavan.ui.mctool.subject.WoodSubjectListActivity;

/**
 * Opens the subject list a banner names: "map_subject", "js_subject", "skin_subject" or
 * "wood_subject", for the subject's id and title.
 */
public class ClassLauncher {

    /**
     * An unknown or null className opens nothing; the literal comes first in each equals, so a
     * null name does not throw.
     */
    public static void startSubjectList(Context context, String className, int id, String title) {
        Class<?> screen;
        if ("map_subject".equals(className)) {
            screen = MapSubjectListActivity.class;
        } else if ("js_subject".equals(className)) {
            screen = JsSubjectListActivity.class;
        } else if ("skin_subject".equals(className)) {
            screen = SkinSubjectListActivity.class;
        } else if ("wood_subject".equals(className)) {
            screen = WoodSubjectListActivity.class;
        } else {
            return;
        }
        // subject_type is always 0 here; the id and title go in as "subject_id" and
        // "subject_name".
        context.startActivity(new Intent(context, screen).putExtra("subject_type", 0)
                .putExtra("subject_id", id).putExtra("subject_name", title));
    }
}
