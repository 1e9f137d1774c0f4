package com.torlaren.privatealbum.util;

/**
 * Video frame and information helper; the adapters and screens only hold a field of this type.
 */
public class ExtractVideoInfoUtil {
}
