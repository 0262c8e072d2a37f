/* Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), which no registry serves: only the members this app calls. */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

/** Supplies the titles (and the optional indicator) of a CommonNavigator. */
public abstract class CommonNavigatorAdapter {

    public abstract int getCount();

    /** Title view for index; it must be a View. */
    public abstract IPagerTitleView getTitleView(Context context, int index);

    /** Indicator view, or null for none. */
    public abstract IPagerIndicator getIndicator(Context context);
}
