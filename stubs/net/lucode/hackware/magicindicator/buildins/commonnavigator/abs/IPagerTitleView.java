// Stand-in for MagicIndicator's IPagerTitleView: a tab title view, told when its page is selected or scrolled.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    /** leavePercent runs from 0 (fully this page) to 1 (fully the next one). */
    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    /** enterPercent runs from 0 (fully the previous page) to 1 (fully this one). */
    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
