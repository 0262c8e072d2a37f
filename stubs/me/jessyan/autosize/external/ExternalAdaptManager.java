/* Stand-in for AndroidAutoSize (me.jessyan.autosize), which no registry serves: only the members this app calls. */
package me.jessyan.autosize.external;

import java.util.ArrayList;
import java.util.List;

/** The activities of other libraries that are left unadapted. */
public class ExternalAdaptManager {

    /**
     * The list is kept but never consulted, unlike AndroidAutoSize.
     */
    private final List<Class<?>> cancelAdaptList = new ArrayList<>();

    public ExternalAdaptManager addCancelAdaptOfActivity(Class<?> targetClass) {
        cancelAdaptList.add(targetClass);
        return this;
    }
}
