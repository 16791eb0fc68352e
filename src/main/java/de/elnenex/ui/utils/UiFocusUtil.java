/*
 * Checks whether keyboard focus currently lies inside a given component's hierarchy.
 */
package de.elnenex.ui.utils;

import java.awt.Component;
import java.awt.KeyboardFocusManager;

import javax.swing.SwingUtilities;

/** Small UI focus helpers. */
public final class UiFocusUtil {
  private UiFocusUtil() {}

  public static boolean hasFocusInside(Component component) {
    Component focused = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
    // False when no focus owner exists; the component itself counts as inside.
    return focused != null && SwingUtilities.isDescendingFrom(focused, component);
  }
}
