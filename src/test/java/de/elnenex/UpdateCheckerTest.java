/*
 * Points the update checker at a local file through a system property. A higher version in the
 * file must show the update dialog; an equal version or a missing file must show none. After each
 * test the property is cleared and all windows are disposed, so neither leaks into another test.
 */
package de.elnenex;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/** The update check as App starts it: a newer version file brings a message, no readable source none. */
public class UpdateCheckerTest {

	/**
	 * Clearing the property sends later checks back to their default source.
	 */
	@After
	public void clear() throws Exception {
		System.clearProperty(UpdateChecker.URL_PROPERTY);
		SwingUtilities.invokeAndWait(() -> {
			for (Window w : Window.getWindows()) {
				w.dispose();
			}
		});
	}

	/**
	 * Polls every 50 ms until the deadline for a showing dialog with the update title. It checks
	 * at least once even with zero wait and returns null if nothing appears.
	 */
	private static JDialog findUpdateDialog(long waitMillis) throws Exception {
		long end = System.currentTimeMillis() + waitMillis;
		do {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog d && d.isShowing() && "Update verfügbar".equals(d.getTitle())) {
					return d;
				}
			}
			Thread.sleep(50);
		} while (System.currentTimeMillis() < end);
		return null;
	}

	@Test
	public void newerVersionFileTellsTheUser() throws Exception {
		Path file = Files.createTempFile("kivi-version", ".txt");
		Files.writeString(file, "99.0\n");
		System.setProperty(UpdateChecker.URL_PROPERTY, file.toUri().toString());

		// The check is started on the event thread. The dialog is then found by polling, not read
		// from the call.
		SwingUtilities.invokeAndWait(() -> UpdateChecker.checkForUpdates(null));

		JDialog dialog = findUpdateDialog(5000);
		assertNotNull("no update message", dialog);
		JOptionPane pane = (JOptionPane) dialog.getContentPane().getComponent(0);
		assertTrue(pane.getMessage().toString().contains("99.0"));
		assertTrue(pane.getMessage().toString().contains("1.0"));
	}

	@Test
	public void sameVersionOrUnreadableSourceIsSilent() throws Exception {
		Path file = Files.createTempFile("kivi-version", ".txt");
		Files.writeString(file, "1.0\n");
		System.setProperty(UpdateChecker.URL_PROPERTY, file.toUri().toString());
		SwingUtilities.invokeAndWait(() -> UpdateChecker.checkForUpdates(null));
		// A file URI that cannot be read stands for an unreadable source.
		System.setProperty(UpdateChecker.URL_PROPERTY, new File("/nonexistent/kivi-version.txt").toURI().toString());
		SwingUtilities.invokeAndWait(() -> UpdateChecker.checkForUpdates(null));

		// A single 1.5-second wait covers both earlier checks, since either one would have left a
		// dialog open.
		assertNull(findUpdateDialog(1500));
	}
}
