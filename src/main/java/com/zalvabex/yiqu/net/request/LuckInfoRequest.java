package com.zalvabex.yiqu.net.request;

/**
 * Asks for the luck cash state; only the common fields are sent.
 */
public class LuckInfoRequest extends BaseRequest {
}
