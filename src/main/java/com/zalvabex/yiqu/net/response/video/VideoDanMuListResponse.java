/*
 * Holds the public screen messages, each an avatar URL plus HTML content. Because the list is
 * filled as an ArrayList, callers may append local messages to it, but it is null when the reply
 * has no list.
 */
package com.zalvabex.yiqu.net.response.video;

import com.zalvabex.yiqu.net.response.BaseResponse;

import java.util.List;

/**
 * Public screen messages. Gson fills danmu_list with an ArrayList, so callers may add to it.
 */
public class VideoDanMuListResponse extends BaseResponse {
	private List<DanMuInfo> danmu_list;

	public List<DanMuInfo> getDanmu_list() {
		return danmu_list;
	}

	/**
	 * icon is an avatar URL, content is HTML.
	 */
	public static class DanMuInfo {
		private String icon;
		private String content;

		public String getIcon() {
			return icon;
		}

		public String getContent() {
			return content;
		}

		public void setIcon(String icon) {
			this.icon = icon;
		}

		/**
		 * Content is HTML, so render it as HTML rather than as plain text.
		 */
		public void setContent(String content) {
			this.content = content;
		}
	}
}
