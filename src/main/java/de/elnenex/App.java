/*
 * Shows a transparent splash window with a scaled logo for a fixed pause on the calling thread. It
 * then queues creation of the main frame on the Swing event thread, sets the frame's window icon
 * from a classpath resource, shows the frame and starts an update check. Because the splash blocks
 * main before the frame is queued, the frame can only appear after the splash has been hidden and
 * disposed. Both images are loaded through requireNonNull, so a missing resource raises a
 * NullPointerException whose message names the path.
 */
package de.elnenex;

import de.elnenex.ui.FachVerwaltungFrame;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Image;
import java.net.URL;
import java.util.Objects;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class App {

    public static void main(String[] args) {

        // Splash anzeigen
        showSplash();

        // Hauptfenster
        SwingUtilities.invokeLater(() -> {

            // Everything in this lambda runs on the event dispatch thread, after showSplash has
            // returned.
            FachVerwaltungFrame frame = new FachVerwaltungFrame();

            // Icon laden (sicherer Classpath-Load)
            java.net.URL iconUrl = Objects.requireNonNull(
                    App.class.getResource("/icons/logo.png"),
                    "Icon nicht gefunden: /icons/logo.png"
            );
            // ImageIcon loads the image completely, so the icon is ready when it is set.
            Image icon = new ImageIcon(iconUrl).getImage();
            frame.setIconImage(icon);

            // The update check receives a frame that is already visible.
            frame.setVisible(true);

            // Update-Prüfung starten
            UpdateChecker.checkForUpdates(frame);

        });
    }

    private static void showSplash() {

        JWindow splash = new JWindow();
        // With alpha 0 the window paints nothing behind the non-opaque panel, so only the logo
        // pixels show.
        splash.setBackground(new Color(0, 0, 0, 0)); // wirklich transparenter Hintergrund

        JPanel panel = new JPanel(new BorderLayout());
        // Non-opaque, so the transparent window background stays visible around the label.
        panel.setOpaque(false);

        // Logo laden
        java.net.URL logoUrl = Objects.requireNonNull(
                App.class.getResource("/icons/homescreen.png"),
                "Logo nicht gefunden: /icons/homescreen.png"
        );
        ImageIcon logo = new ImageIcon(logoUrl);

        // Auf 512x512 skalieren
        Image scaled = logo.getImage().getScaledInstance(
                512,
                512,
                Image.SCALE_SMOOTH
        );

        // Because both dimensions are given, the image is stretched to exactly 512x512 whatever
        // its aspect ratio.
        JLabel label = new JLabel(new ImageIcon(scaled));
        label.setHorizontalAlignment(SwingConstants.CENTER);

        panel.add(label, BorderLayout.CENTER);

        splash.setContentPane(panel);
        // pack sizes the window to the label, which is the 512x512 image.
        splash.pack();

        // Fenster mittig anzeigen
        splash.setLocationRelativeTo(null);
        // setLocationRelativeTo(null) centres the window on screen before it is shown.
        splash.setVisible(true);

        // Splash für 3 Sekunden anzeigen
        try {
            // Blocks main for 3000 ms, which delays queuing the main frame by that amount.
            Thread.sleep(3000);
        } catch (InterruptedException ignored) {
            // Restores the interrupt flag, so an interruption ends the splash early and stays
            // visible to later code.
            Thread.currentThread().interrupt();
        }

        splash.setVisible(false);
        // Releases the native window resources after hiding.
        splash.dispose();
    }
}
