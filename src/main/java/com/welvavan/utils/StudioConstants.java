/*
 * Holds a single public string constant for other code to share.
 */
package com.welvavan.utils;

public class StudioConstants {
    public static final String ANNOUNCE_EDIT_DRAFT_KEY = "STUDIO_ANNOUNCE_EDIT_DRAFT";
}
