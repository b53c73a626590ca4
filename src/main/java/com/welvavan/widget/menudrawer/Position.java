package com.welvavan.widget.menudrawer;

/**
 * The side of the screen a MenuDrawer's menu comes from.
 */
public enum Position {
    LEFT,
    RIGHT
}
