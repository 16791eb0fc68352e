package de.elnenex;

import java.awt.Component;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Looks for a newer KiVi version. The address of a small text file whose first line is the newest
 * version comes from the system property {@value #URL_PROPERTY} (e.g. {@code file:/pfad/version.txt}
 * or an http(s) address); the program's own version is the one the build writes into
 * {@code /kivi.properties}. Without the setting, or when either version can't be read, nothing is shown.
 */
public final class UpdateChecker {

    public static final String URL_PROPERTY = "kivi.updateUrl";

    private static final int TIMEOUT_MS = 5000;

    private UpdateChecker() {
    }

    /** Returns at once; the file is read on a background thread and the user told on the event thread. */
    public static void checkForUpdates(Component parent) {
        String address = System.getProperty(URL_PROPERTY);
        if (address == null || address.isBlank()) {
            return;
        }
        Thread worker = new Thread(() -> {
            String current = currentVersion();
            String latest = fetchLatestVersion(address.trim());
            if (current == null || latest == null || compareVersions(latest, current) <= 0) {
                return;
            }
            SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(
                    parent,
                    "Eine neue Version von KiVi ist verfügbar: " + latest
                            + "\nInstallierte Version: " + current,
                    "Update verfügbar",
                    JOptionPane.INFORMATION_MESSAGE));
        }, "KiVi-UpdateCheck");
        // A daemon thread, so a slow source never keeps the program from exiting.
        worker.setDaemon(true);
        worker.start();
    }

    static String currentVersion() {
        try (InputStream in = UpdateChecker.class.getResourceAsStream("/kivi.properties")) {
            if (in == null) {
                return null;
            }
            Properties props = new Properties();
            props.load(in);
            String version = props.getProperty("version");
            return version == null || version.isBlank() || version.startsWith("${") ? null : version.trim();
        } catch (Exception e) {
            return null;
        }
    }

    private static String fetchLatestVersion(String address) {
        try {
            URLConnection connection = URI.create(address).toURL().openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            try (BufferedReader reader = new BufferedReader(
                    new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))) {
                String line = reader.readLine();
                return line == null || line.isBlank() ? null : line.trim();
            }
        } catch (Exception e) {
            return null;
        }
    }

    /** Compares dot-separated versions part by part as numbers ("1.10" is newer than "1.9"). */
    static int compareVersions(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int cmp = Integer.compare(number(pa, i), number(pb, i));
            if (cmp != 0) {
                return cmp;
            }
        }
        return 0;
    }

    // Only the leading digits of a part count, so "2-SNAPSHOT" reads as 2.
    private static int number(String[] parts, int index) {
        if (index >= parts.length) {
            return 0;
        }
        String digits = parts[index].trim().replaceFirst("^(\\d*).*$", "$1");
        try {
            return digits.isEmpty() ? 0 : Integer.parseInt(digits);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
