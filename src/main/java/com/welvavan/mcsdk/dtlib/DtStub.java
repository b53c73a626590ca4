/*
 * Empty class in the dtlib package with no fields or behavior.
 */
package com.welvavan.mcsdk.dtlib;

public class DtStub {
}
