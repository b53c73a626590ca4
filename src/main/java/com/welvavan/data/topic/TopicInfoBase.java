/*
 * Empty subclass that adds no fields or behavior to BaseResponse.
 */
package com.welvavan.data.topic;

import com.welvavan.module.BaseResponse;

public class TopicInfoBase extends BaseResponse
{
}
