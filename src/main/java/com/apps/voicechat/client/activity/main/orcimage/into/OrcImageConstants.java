/*
 * Groups shared constants: an identifier string and the status codes for pages and for books.
 * Nonzero page statuses are distinct powers of two, and the book group reuses the first two values
 * and names.
 */
package com.apps.voicechat.client.activity.main.orcimage.into;

public class OrcImageConstants {
    public static final String ORC_IMAGE_INFO = "OrcImageInfo";

    public static class OrcImageStatus {
        public static final int ORC_IMAGE_STATUS_NO = 0;
        /**
         * Status the edit screen gives to newly added pages.
         */
        public static final int ORC_IMAGE_STATUS_CREATE = 1;
        public static final int ORC_IMAGE_STATUS_OCRING = 2;
        public static final int ORC_IMAGE_STATUS_OCR_OK = 4;
        public static final int ORC_IMAGE_STATUS_OCR_ERROR = 8;
    }

    public static class OrcBookStatus {
        public static final int ORC_IMAGE_STATUS_NO = 0;
        public static final int ORC_IMAGE_STATUS_CREATE = 1;
    }

}
