package com.welvavan.image.base.imagepipeline.image;

/**
 * A fixed QualityInfo; the pipeline decodes whole images only, at FULL_QUALITY.
 */
public class ImmutableQualityInfo implements QualityInfo {

    public static final QualityInfo FULL_QUALITY = new ImmutableQualityInfo(true);

    private final boolean fullQuality;

    private ImmutableQualityInfo(boolean fullQuality) {
        this.fullQuality = fullQuality;
    }

    @Override
    public boolean isOfFullQuality() {
        return fullQuality;
    }
}
