/* Stand-in for the Baidu doc reader's BDocInfo (com.baidu.bdocreader, not served): which document
 * to show and from which page. */
package com.baidu.bdocreader;

public class BDocInfo {

	final String docId, docType;
	String docTitle;
	int totalPage, startPage = 1;

	public BDocInfo(String host, String docId, String docType, String token) {
		this.docId = docId;
		this.docType = docType;
	}

	/** No offline copy is kept by this stand-in. */
	public BDocInfo setLocalFileDir(String dir) {
		return this;
	}

	public BDocInfo setTotalPage(int totalPage) {
		this.totalPage = totalPage;
		return this;
	}

	public BDocInfo setDocTitle(String title) {
		docTitle = title;
		return this;
	}

	/** Pages count from 1. */
	public BDocInfo setStartPage(int page) {
		startPage = page;
		return this;
	}
}
