// Stand-in for iText 5 (replacement written for this build): the outline (bookmarks) read through OpenPDF's SimpleBookmark.
package com.itextpdf.text.pdf;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SimpleBookmark {

    private SimpleBookmark() {
    }

    /**
     * The outline as a list of maps with keys such as "Title", "Action", "Page" ("3 XYZ 0 800 0", the
     * 1-based page number first) and "Kids" (a list of maps of the same form). Null when there is no outline.
     */
    public static List<HashMap<String, Object>> getBookmark(PdfReader reader) {
        List<Map<String, Object>> list =
                com.lowagie.text.pdf.SimpleBookmark.getBookmarkList(reader.openPdf());
        return list == null ? null : copy(list);
    }

    @SuppressWarnings("unchecked")
    private static List<HashMap<String, Object>> copy(List<?> in) {
        List<HashMap<String, Object>> out = new ArrayList<HashMap<String, Object>>();
        for (Object o : in) {
            if (!(o instanceof Map)) {
                continue;
            }
            HashMap<String, Object> m = new HashMap<String, Object>((Map<String, Object>) o);
            Object kids = m.get("Kids");
            if (kids instanceof List) {
                m.put("Kids", copy((List<?>) kids));
            }
            out.add(m);
        }
        return out;
    }
}
