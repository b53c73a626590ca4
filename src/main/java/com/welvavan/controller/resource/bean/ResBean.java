package com.welvavan.controller.resource.bean;

/**
 * Base of what the download manager is given to do; the handler factories are bound to it.
 */
public class ResBean {
}
