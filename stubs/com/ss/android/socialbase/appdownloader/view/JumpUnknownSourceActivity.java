/* Stand-in for an activity of the Pangle downloader (com.ss.android), which no registry serves: this app only names the class. */
package com.ss.android.socialbase.appdownloader.view;

import android.app.Activity;

public class JumpUnknownSourceActivity extends Activity {
}
