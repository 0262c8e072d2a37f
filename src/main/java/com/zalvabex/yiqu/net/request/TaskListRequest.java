package com.zalvabex.yiqu.net.request;

/**
 * Body of /answer/task/list: the common fields only.
 */
public class TaskListRequest extends BaseRequest {
}
