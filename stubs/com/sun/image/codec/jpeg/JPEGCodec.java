/*
 * Stand-in for the JDK's old com.sun.image.codec.jpeg encoder, gone from Java 7 on, which
 * JasperReports 0.6.6 uses to store a java.awt.Image in a filled report. It encodes through
 * javax.imageio.
 */
package com.sun.image.codec.jpeg;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

public class JPEGCodec {
    public static JPEGImageEncoder createJPEGEncoder(final OutputStream out) {
        return new JPEGImageEncoder() {
            public JPEGEncodeParam getDefaultJPEGEncodeParam(BufferedImage image) {
                return new JPEGEncodeParam() {
                    public void setQuality(float quality, boolean forceBaseline) {
                    }
                };
            }

            public void encode(BufferedImage image, JPEGEncodeParam param) throws IOException {
                BufferedImage rgb = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
                rgb.getGraphics().drawImage(image, 0, 0, null);
                ImageIO.write(rgb, "jpeg", out);
            }
        };
    }
}
