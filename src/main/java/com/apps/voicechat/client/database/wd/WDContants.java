/*
 * Holds the constant codes this package uses for documents: integer type and status codes in
 * nested holder classes, plus the standard MIME type strings for plain text, Word, Word Open XML
 * and PDF files.
 */
package com.apps.voicechat.client.database.wd;

public class WDContants {

	/**
	 * Type codes run from 1 to 5, so 0 matches none of them.
	 */
	public static class WDTypes {

		public static final int	WD_TYPE_NO					= 1;
		public static final int	WD_TYPE_TXT					= 2;
		public static final int	WD_TYPE_DOC					= 3;
		public static final int	WD_TYPE_DOCX				= 4;
		public static final int	WD_TYPE_PDF					= 5;

	}
	
	public static class WDStatus {

		public static final int	WD_STATUS_NO					= 1;
		public static final int	WD_STATUS_NOMAL					= 2;
	}
	
	public static class WDMimeType {

		public static final String	WD_MIME_TYPE_TXT					= "text/plain";
		public static final String	WD_MIME_TYPE_DOC					= "application/msword";
		public static final String	WD_MIME_TYPE_DOCX					= "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
		public static final String	WD_MIME_TYPE_PDF					= "application/pdf";
	}

}
