// Stand-in for PdfBox-Android 1.8 (that port is not served; the served 2.0 line has another API):
// a PDF document, loaded by Apache PDFBox.
package com.tom_roush.pdfbox.pdmodel;

import java.io.File;
import java.io.IOException;

public class PDDocument {

    private final org.apache.pdfbox.pdmodel.PDDocument document;

    private PDDocument(org.apache.pdfbox.pdmodel.PDDocument document) {
        this.document = document;
    }

    public static PDDocument load(File file) throws IOException {
        return new PDDocument(org.apache.pdfbox.pdmodel.PDDocument.load(file));
    }

    public org.apache.pdfbox.pdmodel.PDDocument getDocument() {
        return document;
    }

    public void close() throws IOException {
        document.close();
    }
}
