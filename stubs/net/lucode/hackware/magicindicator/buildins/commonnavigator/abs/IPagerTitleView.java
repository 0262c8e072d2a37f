/* Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), which no registry serves: only the members this app calls. */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/** One title of a CommonNavigator. */
public interface IPagerTitleView {

    /**
     * MagicIndicator's IPagerTitleView also declares onLeave and onEnter; this stub leaves both
     * out.
     */
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);
}
