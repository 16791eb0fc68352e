package de.elnenex.ui.utils;

import javax.swing.BorderFactory;
import javax.swing.JTabbedPane;

/** Gives the application's tab panes one look. */
public final class TabbedPaneStyler {
  private TabbedPaneStyler() {}

  /** Look only: tabs scroll in one row instead of wrapping, with a small margin. */
  public static void style(JTabbedPane tabs) {
    // Scroll layout keeps a single tab row however many tabs are open.
    tabs.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
    tabs.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
  }
}
