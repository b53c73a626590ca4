/*
 * Holds int constants in three groups: two request codes (0x101 = 257, 0x102 = 258), status values
 * 0 to 5, and mode values -1 to 3.
 */
package com.welvavan.data.studio;

public class StudioStatus {

    public static final int REQUEST_CODE_PICK = 0x101;
    public static final int REQUEST_CODE_CAPTURE = 0x102;

    public static final int STATUS_PENDING = 0;
    public static final int STATUS_OK = 1;
    public static final int STATUS_FAILED = 2;
    public static final int STATUS_CANCELLED = 3;
    public static final int STATUS_EXPIRED = 4;
    public static final int STATUS_CLOSED = 5;

    /**
     * Modes are plain ints, so any int compiles wherever a mode is expected.
     */
    public static final int MODE_UNKNOWN = -1;
    public static final int MODE_NORMAL = 0;
    public static final int MODE_EDIT = 1;
    public static final int MODE_VIEW = 2;
    public static final int MODE_DELETE = 3;
}
