/*
 * Callback that receives one result message string when invoked.
 */
package com.zalvabex.yiqu.callback;

public interface ResultCallback {
    void onResult(String msg);
}
