// Stand-in for iText 5 (replacement written for this build): a small content-stream walker over OpenPDF's parser. It reports
// BT/ET as text blocks, each Tj/TJ/'/" as renderText (decoded with OpenPDF's CMapAwareDocumentFont) and each image XObject
// drawn with Do as renderImage; form XObjects are walked too. Inline images (BI/ID/EI) are skipped, not reported.
package com.itextpdf.text.pdf.parser;

import com.itextpdf.text.pdf.PdfDictionary;
import com.lowagie.text.pdf.CMapAwareDocumentFont;
import com.lowagie.text.pdf.PRIndirectReference;
import com.lowagie.text.pdf.PRStream;
import com.lowagie.text.pdf.PRTokeniser;
import com.lowagie.text.pdf.PdfArray;
import com.lowagie.text.pdf.PdfContentParser;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfObject;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfString;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Tracks no text or graphics matrices, so TextRenderInfo carries only the decoded string, and the
 * ' and " operators start no new line, unlike iText 5, which moves to the next line and reports
 * positions.
 */
public class PdfContentStreamProcessor {

    private static final int MAX_FORM_DEPTH = 12;

    private final RenderListener listener;
    private final Map<Integer, CMapAwareDocumentFont> fonts = new HashMap<Integer, CMapAwareDocumentFont>();

    public PdfContentStreamProcessor(RenderListener listener) {
        this.listener = listener;
    }

    /** Walks the content bytes of a page (or form) whose resources are given. */
    public void processContent(byte[] contentBytes, PdfDictionary resources) {
        try {
            process(contentBytes, resources == null ? null : resources.openPdf(), 0);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private void process(byte[] content, com.lowagie.text.pdf.PdfDictionary resources, int depth) throws IOException {
        if (content == null) {
            return;
        }
        PRTokeniser tokeniser = new PRTokeniser(content);
        PdfContentParser parser = new PdfContentParser(tokeniser);
        List<PdfObject> operands = new ArrayList<PdfObject>();
        List<CMapAwareDocumentFont> fontStack = new ArrayList<CMapAwareDocumentFont>();
        CMapAwareDocumentFont font = null;
        while (parser.parse(operands).size() > 0) {
            String op = operands.get(operands.size() - 1).toString();
            int n = operands.size() - 1;
            if ("ID".equals(op)) {
                skipInlineImageData(tokeniser);
            } else if ("q".equals(op)) {
                fontStack.add(font);
            } else if ("Q".equals(op)) {
                if (!fontStack.isEmpty()) {
                    font = fontStack.remove(fontStack.size() - 1);
                }
            } else if ("BT".equals(op)) {
                listener.beginTextBlock();
            } else if ("ET".equals(op)) {
                listener.endTextBlock();
            } else if ("Tf".equals(op) && n >= 1 && operands.get(0) instanceof PdfName) {
                font = lookupFont(resources, (PdfName) operands.get(0));
            } else if (("Tj".equals(op) || "'".equals(op) || "\"".equals(op)) && n >= 1
                    && operands.get(n - 1) instanceof PdfString) {
                listener.renderText(new TextRenderInfo(decode(font, (PdfString) operands.get(n - 1))));
            } else if ("TJ".equals(op) && n >= 1 && operands.get(0) instanceof PdfArray) {
                StringBuilder sb = new StringBuilder();
                PdfArray array = (PdfArray) operands.get(0);
                for (int i = 0; i < array.size(); i++) {
                    PdfObject item = array.getPdfObject(i);
                    if (item instanceof PdfString) {
                        sb.append(decode(font, (PdfString) item));
                    }
                }
                listener.renderText(new TextRenderInfo(sb.toString()));
            } else if ("Do".equals(op) && n >= 1 && operands.get(0) instanceof PdfName) {
                doXObject(resources, (PdfName) operands.get(0), depth);
            }
        }
    }

    private void doXObject(com.lowagie.text.pdf.PdfDictionary resources, PdfName name, int depth) throws IOException {
        if (resources == null) {
            return;
        }
        com.lowagie.text.pdf.PdfDictionary xobjects =
                (com.lowagie.text.pdf.PdfDictionary) asDict(resources.get(PdfName.XOBJECT));
        if (xobjects == null) {
            return;
        }
        PdfObject ref = xobjects.get(name);
        PdfObject obj = PdfReader.getPdfObject(ref);
        if (!(obj instanceof PRStream)) {
            return;
        }
        PRStream stream = (PRStream) obj;
        PdfObject subtype = PdfReader.getPdfObject(stream.get(PdfName.SUBTYPE));
        if (PdfName.IMAGE.equals(subtype)) {
            listener.renderImage(new ImageRenderInfo(stream));
        } else if (PdfName.FORM.equals(subtype) && depth < MAX_FORM_DEPTH) {
            com.lowagie.text.pdf.PdfDictionary formResources =
                    (com.lowagie.text.pdf.PdfDictionary) asDict(stream.get(PdfName.RESOURCES));
            process(PdfReader.getStreamBytes(stream), formResources != null ? formResources : resources, depth + 1);
        }
    }

    private static PdfObject asDict(PdfObject o) {
        PdfObject d = PdfReader.getPdfObject(o);
        return d instanceof com.lowagie.text.pdf.PdfDictionary ? d : null;
    }

    private CMapAwareDocumentFont lookupFont(com.lowagie.text.pdf.PdfDictionary resources, PdfName name) {
        if (resources == null) {
            return null;
        }
        com.lowagie.text.pdf.PdfDictionary fontDict =
                (com.lowagie.text.pdf.PdfDictionary) asDict(resources.get(PdfName.FONT));
        if (fontDict == null) {
            return null;
        }
        PdfObject ref = fontDict.get(name);
        if (!(ref instanceof PRIndirectReference)) {
            return null;
        }
        PRIndirectReference indirect = (PRIndirectReference) ref;
        CMapAwareDocumentFont font = fonts.get(indirect.getNumber());
        if (font == null) {
            try {
                font = new CMapAwareDocumentFont(indirect);
            } catch (RuntimeException e) {
                return null;
            }
            fonts.put(indirect.getNumber(), font);
        }
        return font;
    }

    private static String decode(CMapAwareDocumentFont font, PdfString s) {
        if (font != null) {
            try {
                byte[] bytes = s.getBytes();
                return font.decode(bytes, 0, bytes.length);
            } catch (RuntimeException e) {
                // fall back to the string's own text below
            }
        }
        return s.toUnicodeString();
    }

    /** After the ID operator: skips the inline image bytes up to and including "EI". */
    private static void skipInlineImageData(PRTokeniser tokeniser) throws IOException {
        int a = tokeniser.read();
        int b = tokeniser.read();
        int c = tokeniser.read();
        while (c != -1) {
            if (PRTokeniser.isWhitespace(a) && b == 'E' && c == 'I') {
                int d = tokeniser.read();
                if (d == -1) {
                    return;
                }
                if (PRTokeniser.isDelimiterWhitespace(d)) {
                    tokeniser.backOnePosition(d);
                    return;
                }
                a = c;
                b = d;
                c = tokeniser.read();
                continue;
            }
            a = b;
            b = c;
            c = tokeniser.read();
        }
    }
}
