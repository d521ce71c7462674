// Stand-in for AndroidPdfViewer's DefaultScrollHandle (com.github.barteksc.pdfviewer.scroll), written
// from the app's calls (new DefaultScrollHandle(context) passed to the configurator): the stand-in
// viewer shows no pages, so the handle is only kept.
package com.github.barteksc.pdfviewer.scroll;

import android.content.Context;

public class DefaultScrollHandle {

    private final Context context;

    public DefaultScrollHandle(Context context) {
        this.context = context;
    }
}
