// Stand-in for the UC channel SDK's JSON field mark (an ad SDK, not served by any registry):
// the in-tree ChannelMessages names each field's JSON key with it.
package com.uc.channelsdk.base.util;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public class MissionExtras {

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    public @interface JsonField {
        String name();
    }
}
