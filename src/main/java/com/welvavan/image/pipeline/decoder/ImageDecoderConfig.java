/*
 * Collects, through its Builder, the format checkers and the decoder for each custom format, then
 * freezes them. build copies both into unmodifiable collections, so later Builder calls do not
 * change a built config, and the getters' results reject modification. Checkers stay in the order
 * they were added.
 */
package com.welvavan.image.pipeline.decoder;

import com.welvavan.image.base.imageformat.ImageFormat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's own image formats: how to recognise each and which decoder reads it. Other
 * images go to the platform's decoder.
 */
public class ImageDecoderConfig {

    private final List<ImageFormat.FormatChecker> formatCheckers;
    private final Map<ImageFormat, ImageDecoder> decoders;

    private ImageDecoderConfig(Builder builder) {
        this.formatCheckers = Collections.unmodifiableList(new ArrayList<ImageFormat.FormatChecker>(builder.formatCheckers));
        this.decoders = Collections.unmodifiableMap(new HashMap<ImageFormat, ImageDecoder>(builder.decoders));
    }

    public List<ImageFormat.FormatChecker> getCustomImageFormatCheckers() {
        return formatCheckers;
    }

    public Map<ImageFormat, ImageDecoder> getCustomImageDecoders() {
        return decoders;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {

        private final List<ImageFormat.FormatChecker> formatCheckers = new ArrayList<ImageFormat.FormatChecker>();
        private final Map<ImageFormat, ImageDecoder> decoders = new HashMap<ImageFormat, ImageDecoder>();

        public Builder addDecodingCapability(ImageFormat imageFormat, ImageFormat.FormatChecker formatChecker,
                ImageDecoder decoder) {
            formatCheckers.add(formatChecker);
            // A format added twice keeps only its last decoder, while its checker appears in the
            // list twice.
            decoders.put(imageFormat, decoder);
            return this;
        }

        public ImageDecoderConfig build() {
            // Each call takes a fresh snapshot, so one Builder can make several configs, each
            // holding what had been added by that call.
            return new ImageDecoderConfig(this);
        }
    }
}
