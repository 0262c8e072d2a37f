/*
 * Holds five int visibility values, one per bottom tab, through plain accessors. It does not
 * extend BaseResponse, so it has no status fields of its own.
 */
package com.zalvabex.yiqu.net.response;

public class BottomTabVisible {
	/**
	 * Each flag defaults to 0 when unset; no mapping from number to shown or hidden exists in this
	 * class.
	 */
	private int showLook;
	private int showMine;
	private int showRedChat;
	/**
	 * showRedChat also appears as a field in EquipmentResponse; the two are separate values and
	 * nothing here syncs them.
	 */
	private int showTaskCenter;
	private int showWalk;

	public int getShowLook() {
		return showLook;
	}

	public int getShowMine() {
		return showMine;
	}

	public int getShowRedChat() {
		return showRedChat;
	}

	public int getShowTaskCenter() {
		return showTaskCenter;
	}

	public int getShowWalk() {
		return showWalk;
	}

	public void setShowLook(int showLook) {
		this.showLook = showLook;
	}

	public void setShowMine(int showMine) {
		this.showMine = showMine;
	}

	public void setShowRedChat(int showRedChat) {
		this.showRedChat = showRedChat;
	}

	public void setShowTaskCenter(int showTaskCenter) {
		this.showTaskCenter = showTaskCenter;
	}

	public void setShowWalk(int showWalk) {
		this.showWalk = showWalk;
	}
}
