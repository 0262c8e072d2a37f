/* Stand-in for the JH ad SDK (com.jukan.jhadsdk), which no registry serves: only the members this app calls. It plays no ad. */
package com.jukan.jhadsdk.acs;

/** The SDK's own show log; this stand-in records nothing. */
public class JHACSLogsManager {

    private static final JHACSLogsManager INSTANCE = new JHACSLogsManager();

    public static JHACSLogsManager getInstance() {
        return INSTANCE;
    }

    public void reportUserShow(String posId) {
    }
}
