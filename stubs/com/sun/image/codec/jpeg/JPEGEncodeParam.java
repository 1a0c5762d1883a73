/* Stand-in for the JDK's old JPEG encoder parameters (see JPEGCodec). */
package com.sun.image.codec.jpeg;

public interface JPEGEncodeParam {
    void setQuality(float quality, boolean forceBaseline);
}
