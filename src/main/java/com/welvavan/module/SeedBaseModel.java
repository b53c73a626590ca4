/*
 * Adds nothing to BaseResponse and behaves exactly as it does.
 */
package com.welvavan.module;

public class SeedBaseModel extends BaseResponse {
}
