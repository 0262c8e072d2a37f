/*
 * Adds no fields, so it exposes only the status fields inherited from BaseResponse.
 */
package com.zalvabex.yiqu.net.response;

public class BindWXResponse extends BaseResponse {
}
