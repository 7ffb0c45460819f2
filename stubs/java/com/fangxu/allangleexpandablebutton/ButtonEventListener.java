// A small stand-in for the AllAngleExpandableButton library with only the members this app calls,
// written from its callers (HomeActivity).
package com.fangxu.allangleexpandablebutton;

/**
 * Callbacks of an {@link AllAngleExpandableButton}. Index 0 is the main button, sub-buttons are
 * 1..n in the order of the list given to setButtonDatas.
 */
public interface ButtonEventListener
{
    /** A button was tapped: 0 = main button (after it expanded or collapsed), 1..n = sub-button. */
    void onButtonClicked(int index);

    /** The sub-buttons were shown. */
    void onExpand();

    /** The sub-buttons were hidden. */
    void onCollapse();
}
