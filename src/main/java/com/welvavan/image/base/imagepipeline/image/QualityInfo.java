package com.welvavan.image.base.imagepipeline.image;

/**
 * How complete a decoded image is.
 */
public interface QualityInfo {

    boolean isOfFullQuality();
}
