/* Stand-in for the TopOn (AnyThink) ad SDK, which no registry serves: only the members this app calls. It plays no ad. */
package com.anythink.core.api;

public class AdError {

    private final String code;

    public AdError(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
