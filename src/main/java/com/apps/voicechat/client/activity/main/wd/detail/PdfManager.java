package com.apps.voicechat.client.activity.main.wd.detail;

import android.net.Uri;
import android.text.TextUtils;

import com.apps.voicechat.client.activity.readActivity.view.TxtChapter;
import com.apps.voicechat.client.app.VoiceChatApplication;
import com.apps.voicechat.client.util.FileUtil;
import com.apps.voicechat.client.util.LogUtils;
import com.github.barteksc.pdfviewer.PDFView;
import com.itextpdf.text.Document;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfDictionary;
import com.itextpdf.text.pdf.PdfImportedPage;
import com.itextpdf.text.pdf.PdfName;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.text.pdf.SimpleBookmark;
import com.itextpdf.text.pdf.parser.ContentByteUtils;
import com.itextpdf.text.pdf.parser.ImageRenderInfo;
import com.itextpdf.text.pdf.parser.LocationTextExtractionStrategy;
import com.itextpdf.text.pdf.parser.PdfContentStreamProcessor;
import com.itextpdf.text.pdf.parser.PdfImageObject;
import com.itextpdf.text.pdf.parser.PdfReaderContentParser;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.itextpdf.text.pdf.parser.RenderListener;
import com.itextpdf.text.pdf.parser.SimpleTextExtractionStrategy;
import com.itextpdf.text.pdf.parser.TextExtractionStrategy;
import com.itextpdf.text.pdf.parser.TextRenderInfo;
import com.shockwave.pdfium.PdfDocument;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Lazily created singleton wrapping iText and pdfium helpers for counting pages, extracting text,
 * images and bookmarks, and building PDFs.
 */
public class PdfManager {

    private static final String TAG = "PdfManager";

    private static PdfManager mInstance;

    public static PdfManager getInstance() {
        if (mInstance == null) {
            synchronized (PdfManager.class) {
                if (mInstance == null) {
                    mInstance = new PdfManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Opens the whole file just to read the page count, and closes the reader before returning.
     */
    public int pdfPageCount(String path) throws IOException {
        PdfReader reader = new PdfReader(path);

        int n = reader.getNumberOfPages();

        reader.close();
        return n;
    }

    public boolean isEncrypted(String path) throws IOException {
        PdfReader reader = new PdfReader(path);
        return reader.isEncrypted();
    }

    /**
     * 图片转pdf
     */
    public void convertImageToPdf(String imgPath, String pdfPath) {
        //读取图片
        try {
            // Writes a single-page PDF with the image stretched to exactly A4, ignoring its aspect
            // ratio. Failures are only printed, so the caller cannot tell success from failure.
            Document document = new Document();
            PdfWriter.getInstance(document, new FileOutputStream(pdfPath));
            document.open();
            Image img = Image.getInstance(imgPath);
            img.setAbsolutePosition(0, 0);
            img.setBorderWidth(0);
            img.scaleAbsolute(PageSize.A4); //设置PDF尺寸大小
            document.add(img);
            document.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Every image goes to the one file from FileUtil.getPagePdfFile(), so when a page has several
     * images only the last one is kept.
     */
    public void savePdfImage(ImageRenderInfo info) {
        try {


            File fileSave = FileUtil.getPagePdfFile();
            PdfImageObject image = info.getImage();
            if (image == null) return;
            // The stream is closed only on success; a write failure leaves it open.
            FileOutputStream os = new FileOutputStream(fileSave);
            os.write(image.getImageAsBytes());
            os.flush();
            os.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as the public overload but writes to the given path. Nothing is written when iText
     * cannot decode the image.
     */
    private void savePdfImage(ImageRenderInfo info, String filePath) {
        try {
            File fileSave = new File(filePath);
            PdfImageObject image = info.getImage();
            if (image == null) return;
            FileOutputStream os = new FileOutputStream(fileSave);
            os.write(image.getImageAsBytes());
            os.flush();
            os.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public interface ReadImageListener {
        void onReadImageSuccess(int page, String imageFilePath);

        void onReadImageError(String errorMessage);
    }

    /**
     * 提取图片并保存到指定路径
     */
    public String readImage(String filePath, String imageFilePathToSave, int pageNum, ReadImageListener readImageListener) {
        // pageNum is 1-based, as iText's getPageN expects.
        LogUtils.e(TAG, "readImage() pageNum=" + pageNum);


        try {
            PdfReader reader = new PdfReader(filePath);
            // An encrypted file returns "" with no listener callback, so callers waiting on the
            // listener get neither success nor error.
            if (reader.isEncrypted()) {
                System.out.println("无法解析");
            } else {
                try {
                    PdfDictionary pageDictionary = reader.getPageN(pageNum);
                    ;
                    RenderListener listener = new RenderListener() {
                        @Override
                        public void beginTextBlock() {

                        }

                        @Override
                        public void renderText(TextRenderInfo renderInfo) {
                            if (renderInfo == null) {
                                return;
                            }

                            String text = renderInfo.getText();

                            LogUtils.e(TAG, "renderText() text=" + text);
                        }

                        @Override
                        public void endTextBlock() {
                        }

                        @Override
                        public void renderImage(final ImageRenderInfo renderInfo) {
                            LogUtils.e(TAG, "renderImage() renderInfo=" + renderInfo);
                            // Runs once per image on the page, each time overwriting the same file
                            // and reporting success again, so the listener may fire several times
                            // or never (a page with no images).
                            savePdfImage(renderInfo, imageFilePathToSave);
                            if (readImageListener != null) {
                                readImageListener.onReadImageSuccess(pageNum, imageFilePathToSave);
                            }
                        }
                    };
                    PdfContentStreamProcessor processor = new PdfContentStreamProcessor(listener);
                    PdfDictionary pageResourcesDic = pageDictionary.getAsDict(PdfName.RESOURCES);
                    processor.processContent(ContentByteUtils.getContentBytesForPage(reader, pageNum), pageResourcesDic);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (readImageListener != null) {
                        readImageListener.onReadImageError("parser pdf error");
                    }
                } finally {
                    reader.close();
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Always returns "". Results arrive only through the listener.
        return "";
    }

    /**
     * 提取图片
     */
    public String readImage(String filePath, int pageNum) {
        LogUtils.e(TAG, "readImage() filePath=");


        try {


            PdfReader reader = new PdfReader(filePath);
            if (reader.isEncrypted()) {
                System.out.println("无法解析");
            } else {
                try {
                    PdfDictionary pageDictionary = reader.getPageN(pageNum);
                    ;
                    RenderListener listener = new RenderListener() {
                        @Override
                        public void beginTextBlock() {

                        }

                        @Override
                        public void renderText(TextRenderInfo renderInfo) {
                            if (renderInfo == null) {
                                return;
                            }

                            String text = renderInfo.getText();

                            LogUtils.e(TAG, "renderText() text=" + text);
                        }

                        @Override
                        public void endTextBlock() {
                        }

                        @Override
                        public void renderImage(final ImageRenderInfo renderInfo) {
                            LogUtils.e(TAG, "renderImage() renderInfo=" + renderInfo);
                            savePdfImage(renderInfo);
                        }
                    };
                    PdfContentStreamProcessor processor = new PdfContentStreamProcessor(listener);
                    PdfDictionary pageResourcesDic = pageDictionary.getAsDict(PdfName.RESOURCES);
                    processor.processContent(ContentByteUtils.getContentBytesForPage(reader, pageNum), pageResourcesDic);
                } finally {
                    reader.close();
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 提取文字
     */
    public String readText(String filePath, int pageNum) {
        try {
            PdfReader reader = new PdfReader(filePath);
            if (reader.isEncrypted()) {
                LogUtils.e(TAG, "readText() textFromPage=4=");
                System.out.println("无法解析");
            } else {
                // If extraction throws, the reader is never closed.
                String textFromPage = PdfTextExtractor.getTextFromPage(reader, pageNum,
                        new LocationTextExtractionStrategy());
                reader.close();
                return textFromPage;
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(TAG, "readText() textFromPage=" + null);
        }
        return "";
    }

    /**
     * Concatenates the text of every page with no separator. Pages are 1-based, hence i + 1 (pages
     * 1 through total). An encrypted file gives "". On failure, text from pages already read is
     * still returned.
     */
    public String readAllText(String filePath) {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            PdfReader reader = new PdfReader(filePath);
            if (!reader.isEncrypted()) {

                int total = reader.getNumberOfPages();
                for (int i = 0; i < total; i++) {
                    stringBuilder.append("" + PdfTextExtractor.getTextFromPage(reader, i + 1,
                            new SimpleTextExtractionStrategy()));
                }

                reader.close();
                return stringBuilder.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }


    /**
     * Uses SimpleTextExtractionStrategy, which keeps content-stream order, unlike readText's
     * position-based ordering. Only IOException is caught; other runtime errors propagate.
     */
    public String readText2(String filePath, int pageNum) {
        try {
            File file = new File(filePath);
            String path = file.getCanonicalPath();
            PdfReader reader = new PdfReader(path);
            PdfReaderContentParser parser;
            if (reader.isEncrypted()) {
                System.out.println("无法解析");
            } else {
                parser = new PdfReaderContentParser(reader);
                TextExtractionStrategy strategy = parser.processContent(pageNum,
                        new SimpleTextExtractionStrategy());
                reader.close();
                return strategy.getResultantText();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Flattens the pdfium table of contents to two levels. Deeper levels are dropped, children are
     * indented by two spaces, and 0-based page indexes become 1-based starts (index 4 becomes
     * start 5).
     */
    public List<TxtChapter> getBookMarks(PDFView pdfView) {
        List<PdfDocument.Bookmark> tocs = pdfView.getTableOfContents();
        List<TxtChapter> bookmarks = new ArrayList<>();
        if (tocs != null && tocs.size() > 0) {
            for (PdfDocument.Bookmark item :
                    tocs) {
                TxtChapter txtChapter = new TxtChapter();
                String key = item.getTitle();
                long value = item.getPageIdx();
                if (key != null) {
                    // Removes every "Chapter" substring from top-level titles only; child titles
                    // keep it.
                    txtChapter.setTitle(key.replace("Chapter", ""));
                }
                txtChapter.setStart(value + 1);
                bookmarks.add(txtChapter);
                if (item.hasChildren()) {
                    List<PdfDocument.Bookmark> subItems = item.getChildren();
                    if (subItems != null && subItems.size() > 0) {
                        for (PdfDocument.Bookmark subItem :
                                subItems) {
                            TxtChapter subTxtChapter = new TxtChapter();
                            String subItemKey = subItem.getTitle();
                            long subItemValue = subItem.getPageIdx();

                            // A null child title becomes the string "  null".
                            subTxtChapter.setTitle("  " + subItemKey);

                            subTxtChapter.setStart(subItemValue + 1);
                            bookmarks.add(subTxtChapter);
                        }
                    }

                }
            }
        }
        return bookmarks;

    }

    /**
     * A non-null URI takes precedence over the path. If neither yields a reader,
     * getBookMarks(null) fails and this method returns null rather than an empty list.
     */
    public List<TxtChapter> getBookMarks(Uri pdfUri, String pdfSavePath) {
        try {
            PdfReader pdfReader = null;
            if(pdfUri != null) {
                InputStream inputStream = VoiceChatApplication.getInstance().getContentResolver
                        ().openInputStream(pdfUri);
                 pdfReader = new PdfReader(inputStream);
            }else if(!TextUtils.isEmpty(pdfSavePath)){
                try {
                    pdfReader = new PdfReader(pdfSavePath);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            return getBookMarks(pdfReader);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the outline entries in document order, each top-level entry followed by its direct
     * children. A PDF with no outline gives an empty list. The reader is always closed here, but
     * only if SimpleBookmark did not throw.
     */
    private List<TxtChapter> getBookMarks(PdfReader pdfReader) {
        List<HashMap<String, Object>> bookmarks = SimpleBookmark.getBookmark(pdfReader);
        List<TxtChapter> txtChapters = new ArrayList<TxtChapter>();
        if (bookmarks != null) {
            for (int i = 0; i < bookmarks.size(); i++) {
                List<TxtChapter> chapters = showTitle(bookmarks.get(i));
                txtChapters.addAll(chapters);
            }
        } else {

            LogUtils.e(TAG, "getBookMarks() bookmarks=" + null);
        }
        pdfReader.close();
        return txtChapters;
    }

    /**
     * 格式化所有标题
     */
    private List<TxtChapter> showTitle(HashMap<String, Object> bookmark) {
        // The "Page" value is assumed to be "<number> <destination type> ..." and only the leading
        // number is used. A bookmark with no page keeps no start; a non-numeric one throws and
        // fails the whole list.
        String title = (String) bookmark.get("Title");
        String pageno = (String) bookmark.get("Page");

        String[] pagenos = pageno != null ? pageno.split(" ") : null;
        String no = pagenos != null ? pagenos[0] : null;
        TxtChapter txtChapter = new TxtChapter();
        if (title != null) {
            txtChapter.setTitle(title.replace("Chapter", ""));
        }
        if (no != null) {
            txtChapter.setStart(Long.parseLong(no));
        }
        List<TxtChapter> txtChapters = new ArrayList<TxtChapter>();
        txtChapters.add(txtChapter);

        List<HashMap<String, Object>> kids = (List<HashMap<String, Object>>) bookmark.get("Kids");
        if (kids != null) {
            for (int i = 0; i < kids.size(); i++) {
                txtChapters.add(showTitleSub(kids.get(i)));
            }
        }
        return txtChapters;
    }


    /**
     * 格式化子目录
     */
    private TxtChapter showTitleSub(HashMap<String, Object> bookmark) {
        String title = (String) bookmark.get("Title");
        String pageno = (String) bookmark.get("Page");

        String[] pagenos = pageno != null ? pageno.split(" ") : null;
        String no = pagenos != null ? pagenos[0] : null;
        TxtChapter txtChapter = new TxtChapter();

        txtChapter.setTitle(title);

        if (no != null) {
            txtChapter.setStart(Long.parseLong(no));
        }
        List<HashMap<String, Object>> kids = (List<HashMap<String, Object>>) bookmark.get("Kids");
        if (kids != null) {
            for (int i = 0; i < kids.size(); i++) {
            }
        }
        return txtChapter;
    }


    /**
     * Walks the outline, computing each entry's page and the next entry's page, but stores and
     * returns nothing.
     */
    public static void getBookmark(PdfReader reader, int count) {

        // 读取书签内容
        List<HashMap<String, Object>> list = SimpleBookmark.getBookmark(reader);

        // 循环遍历标签
        for (int i = 0; i < list.size(); i++) {
            // 获取标签
            HashMap<String, Object> mapCur = list.get(i);
            // 若不为最后一个，则获取下一个标签；反之赋值为null
            HashMap<String, Object> mapNext = i == list.size() - 1 ? null : list.get(i + 1);
            // 获取标题
            String fullTitle = (String) mapCur.get("Title");
            String[] titleWords = fullTitle.split(" ");
            String strTitle = titleWords.length > 2 ? titleWords[2] : fullTitle;
            // 获取此标签所对应PDF文件中的页数
            String strPageNOCur = ((String) mapCur.get("Page")).split(" ")[0];
            // 最后一个目录取PDF总页数，否则取下一个目录的页数
            if (mapNext == null) {
                reader.getNumberOfPages();
            } else {
                String strPageNONext = ((String) mapNext.get("Page")).split(" ")[0];
            }
        }
    }


    /**
     * Copies pages iStartPage up to, but not including, iEndPage into fileOutputPath + filePath,
     * simply concatenated, so fileOutputPath must end with a separator. Each page is drawn at the
     * origin of a default-size page.
     */
    private static void extractBookmarkToPDF(PdfReader reader, int iStartPage, int iEndPage,
                                             String filePath, String fileOutputPath) {
        Document document = new Document();
        OutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(fileOutputPath + filePath);
            PdfWriter writer = PdfWriter.getInstance(document, outputStream);
            document.open();
            // 获取PdfContentByte对象
            PdfContentByte pdfContentByte = writer.getDirectContent();
            PdfImportedPage pdfImportedPage;
            for (int i = iStartPage; i < iEndPage; i++) {
                document.newPage();
                // 将要复制的PDF页数的内容写入到iStartPage~iEndPage的范围
                pdfImportedPage = writer.getImportedPage(reader, i);
                pdfContentByte.addTemplate(pdfImportedPage, 0, 0);
            }
            outputStream.flush();
            document.close();
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closes again in finally so a failure mid-copy does not leave the document or stream
            // open. Both closes repeat harmlessly on the success path.
            if (document.isOpen()) {
                document.close();
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
            }

        }
    }

}
