/*
 * One cell or character entry used in CYQuestionInfo's lists. It holds a position (index_x,
 * index_y and index), the character text, a state code and two int flags. It also holds a list of
 * strings with a parallel list of integer lists, plus a selection flag. The accessors do not
 * validate or relate any of these values to each other.
 */
package com.zalvabex.yiqu.net.response;

import java.util.List;

public class CYQuestionItemInfo {
	/**
	 * index_x, index_y and index are three separate ints; nothing derives one from the others, so
	 * they must be set together to stay consistent.
	 */
	private int index_x;
	private int index_y;

	private int index;
	private String char_txt;
	private int state;//状态：0：未输入 1：正确 2：错误
	/**
	 * is_hide and is_same are ints rather than booleans, so any value, not only 0 or 1, can be
	 * stored.
	 */
	private int is_hide;
	private int is_same;
	private List<String> chengyu;
	/**
	 * A list of integer lists, e.g. [[0,1,2,3],[4,5,6,7]]; neither the outer nor the inner lists
	 * are checked for size against chengyu.
	 */
	private List<List<Integer>> chengyu_index;

	private boolean isSelected;//是否选中这个字

	/**
	 * Uses the boolean is-prefix convention, so the bean property is named selected while the
	 * field is isSelected; the setter takes selected to match.
	 */
	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean selected) {
		isSelected = selected;
	}

	public String getChar_txt() {
		return char_txt;
	}

	public List<String> getChengyu() {
		return chengyu;
	}

	public List<List<Integer>> getChengyu_index() {
		return chengyu_index;
	}

	public int getIndex() {
		return index;
	}

	public int getIndex_x() {
		return index_x;
	}

	public int getIndex_y() {
		return index_y;
	}

	public int getIs_hide() {
		return is_hide;
	}

	public int getIs_same() {
		return is_same;
	}

	public int getState() {
		return state;
	}

	public void setChar_txt(String char_txt) {
		this.char_txt = char_txt;
	}

	public void setChengyu(List<String> chengyu) {
		this.chengyu = chengyu;
	}

	public void setChengyu_index(List<List<Integer>> chengyu_index) {
		this.chengyu_index = chengyu_index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setIndex_x(int index_x) {
		this.index_x = index_x;
	}

	public void setIndex_y(int index_y) {
		this.index_y = index_y;
	}

	public void setIs_hide(int is_hide) {
		this.is_hide = is_hide;
	}

	public void setIs_same(int is_same) {
		this.is_same = is_same;
	}

	public void setState(int state) {
		this.state = state;
	}
}
