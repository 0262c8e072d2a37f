/*
 * Request body for a paged picture list, adding a page number and a type name to whatever
 * BaseRequest carries; an unset pageno stays 0.
 */
package com.zalvabex.yiqu.net.request.video;

import com.zalvabex.yiqu.net.request.BaseRequest;

public class PicImageListRequest extends BaseRequest {
	private int pageno;
	private String type_name;

	public int getPageno() {
		return pageno;
	}

	public String getType_name() {
		return type_name;
	}

	public void setPageno(int pageno) {
		this.pageno = pageno;
	}

	public void setType_name(String type_name) {
		this.type_name = type_name;
	}
}
