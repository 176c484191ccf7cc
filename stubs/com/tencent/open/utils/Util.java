// Stand-in for the QQ open SDK's utilities (com.tencent.open.utils.Util).
package com.tencent.open.utils;

import java.nio.charset.StandardCharsets;

public class Util {

    /** The UTF-8 bytes of text; null for null. */
    public static byte[] getBytesUTF8(String text) {
        return text == null ? null : text.getBytes(StandardCharsets.UTF_8);
    }
}
