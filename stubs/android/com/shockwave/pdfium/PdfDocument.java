// Stand-in for PdfiumAndroid (replacement written for this build): only the table-of-contents entry type that PDFView hands out.
package com.shockwave.pdfium;

import java.util.ArrayList;
import java.util.List;

public class PdfDocument {

    /** One outline entry: its title, its 0-based page index and its children. */
    public static class Bookmark {
        private final List<Bookmark> children = new ArrayList<Bookmark>();
        String title;
        long pageIdx;

        public Bookmark(String title, long pageIdx) {
            this.title = title;
            this.pageIdx = pageIdx;
        }

        public List<Bookmark> getChildren() {
            return children;
        }

        public boolean hasChildren() {
            return !children.isEmpty();
        }

        public String getTitle() {
            return title;
        }

        public long getPageIdx() {
            return pageIdx;
        }
    }
}
