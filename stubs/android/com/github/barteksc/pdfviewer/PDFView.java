package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;

import java.io.File;

/**
 * Stand-in for AndroidPdfViewer's PDFView (the library is not served by any registry here): shows
 * one page of a PDF file, drawn with the platform's PdfRenderer, with only the members the app calls.
 */
public class PDFView extends ImageView {

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public class Configurator {

        private final File file;
        private int defaultPage;
        private OnPageErrorListener onPageErrorListener;

        Configurator(File file) {
            this.file = file;
        }

        public Configurator defaultPage(int page) {
            defaultPage = page;
            return this;
        }

        /**
         * The flag is ignored in this stub; the library draws annotations only when it is true.
         */
        public Configurator enableAnnotationRendering(boolean enable) {
            return this;
        }

        public Configurator spacing(int spacing) {
            setPadding(0, spacing, 0, spacing);
            return this;
        }

        public Configurator onPageError(OnPageErrorListener listener) {
            onPageErrorListener = listener;
            return this;
        }

        /**
         * Draws only the default page, synchronously on the calling thread, while the library
         * renders every page in the background.
         */
        public void load() {
            try (ParcelFileDescriptor fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
                 PdfRenderer renderer = new PdfRenderer(fd);
                 PdfRenderer.Page page = renderer.openPage(defaultPage)) {
                Bitmap bitmap = Bitmap.createBitmap(Math.max(1, page.getWidth()), Math.max(1, page.getHeight()), Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(Color.WHITE);
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                setImageBitmap(bitmap);
            } catch (Exception e) {
                if (onPageErrorListener != null) {
                    onPageErrorListener.onPageError(defaultPage, e);
                }
            }
        }
    }
}
