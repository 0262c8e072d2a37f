/* Stand-in for an activity of the Pangle downloader (com.ss.android), which no registry serves: this app only names the class. */
package com.ss.android.downloadlib.addownload.compliance;

import android.app.Activity;

public class AppPrivacyPolicyActivity extends Activity {
}
