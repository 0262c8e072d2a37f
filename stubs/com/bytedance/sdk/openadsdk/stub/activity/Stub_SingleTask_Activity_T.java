/* Stand-in for an activity of the Pangle ad SDK (com.bytedance), which no registry serves: this app only names the class. */
package com.bytedance.sdk.openadsdk.stub.activity;

import android.app.Activity;

public class Stub_SingleTask_Activity_T extends Activity {
}
