package com.welvavan.image.pipeline.decoder;

import com.welvavan.image.base.imagepipeline.common.ImageDecodeOptions;
import com.welvavan.image.base.imagepipeline.image.CloseableImage;
import com.welvavan.image.base.imagepipeline.image.EncodedImage;
import com.welvavan.image.base.imagepipeline.image.QualityInfo;

/**
 * Decodes one image format; null means the bytes could not be decoded.
 */
public interface ImageDecoder {

    CloseableImage decode(EncodedImage encodedImage, int length, QualityInfo qualityInfo, ImageDecodeOptions options);
}
