/* Stand-in for the JDK's old JPEG encoder interface (see JPEGCodec). */
package com.sun.image.codec.jpeg;

import java.awt.image.BufferedImage;
import java.io.IOException;

public interface JPEGImageEncoder {
    JPEGEncodeParam getDefaultJPEGEncodeParam(BufferedImage image);

    void encode(BufferedImage image, JPEGEncodeParam param) throws IOException;
}
