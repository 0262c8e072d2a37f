package com.zalvabex.yiqu.net.request;

/**
 * A body with the common fields only.
 */
public class BaseRequestData extends BaseRequest {
}
