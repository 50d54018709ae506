package com.lorrolix.common.utils;

/**
 * The name the platform code uses for StringDecoder.
 */
public class Codec extends StringDecoder {
}
