/* Stand-in for an activity of the Tencent GDT ad SDK (com.qq.e.ads), which no registry serves: this app only names the class. */
package com.qq.e.ads;

import android.app.Activity;

public class ADActivity extends Activity {
}
