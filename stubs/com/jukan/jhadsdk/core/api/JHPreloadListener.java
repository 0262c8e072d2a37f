/* Stand-in for the JH ad SDK (com.jukan.jhadsdk), which no registry serves: only the members this app calls. It plays no ad. */
package com.jukan.jhadsdk.core.api;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

public interface JHPreloadListener {

    void onPreloadSuccess(ATAdInfo atAdInfo);

    void onPreloadFail(AdError adError);
}
