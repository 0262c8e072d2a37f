/*
 * Reply holding a list of LuckDayCashPop entries, each with three int values: taskNum, btnStatus
 * and userNum. The list and the nested fields are package-private, so same-package code can bypass
 * the accessors.
 */
package com.zalvabex.yiqu.net.response;

import java.util.List;

public class LuckDayCashPopResponse extends BaseResponse {
	/**
	 * Null when never set, not an empty list.
	 */
	List<LuckDayCashPop> tasks;
	/**
	 * Inner (non-static) class, so direct construction needs an enclosing LuckDayCashPopResponse
	 * instance, e.g. outer.new LuckDayCashPop().
	 */
	public class LuckDayCashPop{
		/**
		 * No relation between taskNum and userNum is enforced; both are stored as given and
		 * default to 0.
		 */
		int taskNum;
		int btnStatus;
		int userNum;

		public int getBtnStatus() {
			return btnStatus;
		}

		public int getTaskNum() {
			return taskNum;
		}

		public int getUserNum() {
			return userNum;
		}

		public void setBtnStatus(int btnStatus) {
			this.btnStatus = btnStatus;
		}

		public void setTaskNum(int taskNum) {
			this.taskNum = taskNum;
		}

		public void setUserNum(int userNum) {
			this.userNum = userNum;
		}
	}

	public List<LuckDayCashPop> getTasks() {
		return tasks;
	}

	public void setTasks(List<LuckDayCashPop> tasks) {
		this.tasks = tasks;
	}
}
