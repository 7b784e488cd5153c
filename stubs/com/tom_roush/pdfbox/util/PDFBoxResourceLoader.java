// Stand-in for PdfBox-Android 1.8 (that port is not served; the served 2.0 line has another API):
// Apache PDFBox, which does the work here, reads its resources from its own jar, so there is
// nothing to load.
package com.tom_roush.pdfbox.util;

import android.content.Context;

public class PDFBoxResourceLoader {

    public static void init(Context context) {
    }
}
