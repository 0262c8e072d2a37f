/* Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), which no registry serves: only the members this app calls. */
package net.lucode.hackware.magicindicator.abs;

/** What a MagicIndicator shows. */
public interface IPagerNavigator {

    /** Called when the indicator takes this navigator on. */
    void onAttachToMagicIndicator();

    void onPageSelected(int position);
}
