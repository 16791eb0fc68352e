/*
 * Runs the application's main method on its own thread and waits for its windows. A splash appears
 * and is gone once main has returned; then the start dialog and the main frame show up. The frame
 * must have four tabs, in a fixed order. After each test every open window is disposed on the
 * event thread, so no window is left for a later test.
 */
package de.elnenex;

import static de.elnenex.ui.FachVerwaltungFrameTest.find;
import static de.elnenex.ui.FachVerwaltungFrameTest.waitForWindow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import de.elnenex.ui.FachVerwaltungFrame;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JTabbedPane;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/** KiVi's start as the README runs it: splash, then the main window with its tabs and the start dialog. */
public class AppTest {

	/**
	 * Disposal runs through invokeAndWait, so it has finished before the next test starts.
	 */
	@After
	public void closeWindows() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			for (Window w : Window.getWindows()) {
				w.dispose();
			}
		});
	}

	@Test
	public void startShowsSplashThenMainWindowWithTabsAndStartDialog() throws Exception {
		// main runs off the test thread, so the test can poll for the splash while startup is
		// still going on.
		Thread main = new Thread(() -> App.main(new String[0]));
		main.start();

		// Up to 2 seconds for a splash window, whose width must be 512.
		JWindow splash = waitForWindow(JWindow.class, null, 2000);
		assertNotNull("no splash", splash);
		assertEquals(512, splash.getWidth());
		main.join(10_000);
		// join waits up to 10 seconds; a disposed splash is no longer displayable.
		assertFalse(splash.isDisplayable());

		// The dialog is found by its title and may take up to 5 seconds; the frame then has 1
		// second more.
		JDialog start = waitForWindow(JDialog.class, "Startauswahl", 5000);
		assertNotNull("no start dialog", start);
		FachVerwaltungFrame frame = waitForWindow(FachVerwaltungFrame.class, null, 1000);
		assertNotNull("no main window", frame);
		assertFalse(frame.getTitle(), frame.getTitle().contains("*"));
		assertFalse(frame.getIconImages().isEmpty());
		JTabbedPane tabs = find(frame.getContentPane(), JTabbedPane.class).get(0);
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < tabs.getTabCount(); i++) {
			titles.add(tabs.getTitleAt(i));
		}
		assertEquals(List.of("Verteilungseinstellungen", "Anwahlen", "Kurszuweisung", "Stundenplanansicht"), titles);
	}
}
