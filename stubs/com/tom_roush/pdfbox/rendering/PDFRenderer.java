// Stand-in for PdfBox-Android 1.8 (that port is not served; the served 2.0 line has another API):
// renders a page with Apache PDFBox and hands it back as an android Bitmap.
package com.tom_roush.pdfbox.rendering;

import android.graphics.Bitmap;

import com.tom_roush.pdfbox.pdmodel.PDDocument;

import org.apache.pdfbox.rendering.ImageType;

import java.awt.image.BufferedImage;
import java.io.IOException;

public class PDFRenderer {

    private final org.apache.pdfbox.rendering.PDFRenderer renderer;

    public PDFRenderer(PDDocument document) {
        this.renderer = new org.apache.pdfbox.rendering.PDFRenderer(document.getDocument());
    }

    public Bitmap renderImage(int pageIndex, float scale, Bitmap.Config config) throws IOException {
        BufferedImage image = renderer.renderImage(pageIndex, scale, ImageType.RGB);
        int width = image.getWidth();
        int height = image.getHeight();
        int[] pixels = image.getRGB(0, 0, width, height, null, 0, width);
        Bitmap bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        return config == Bitmap.Config.ARGB_8888 ? bitmap : bitmap.copy(config, false);
    }
}
