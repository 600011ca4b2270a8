// Stand-in for MagicIndicator's IMeasurablePagerTitleView (the tab indicator library is not
// served): a tab title that tells where its content lies.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IMeasurablePagerTitleView extends IPagerTitleView {
    int getContentLeft();

    int getContentTop();

    int getContentRight();

    int getContentBottom();
}
