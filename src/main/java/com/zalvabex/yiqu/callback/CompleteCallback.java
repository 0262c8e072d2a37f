/*
 * Callback with no arguments, invoked when some operation finishes.
 */
package com.zalvabex.yiqu.callback;

public interface CompleteCallback {
    void onComplete();
}
