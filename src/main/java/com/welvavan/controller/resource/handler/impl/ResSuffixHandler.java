/*
 * Contract for a handler whose file suffix can be set and read.
 */
package com.welvavan.controller.resource.handler.impl;

public interface ResSuffixHandler {

    public void setSuffix(String suffix);

    public String getSuffix();
}
