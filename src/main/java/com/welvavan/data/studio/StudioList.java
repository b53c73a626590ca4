package com.welvavan.data.studio;

/**
 * A page of all studios: the same reply as StudioInfo.
 */
public class StudioList extends StudioInfo {
}
