/*
 * Concrete BaseResponse with no extra fields, for replies where only the status fields matter.
 */
package com.zalvabex.yiqu.net.response;

public class EmptyResponse extends BaseResponse {

}
