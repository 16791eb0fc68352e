package de.elnenex.io;

import de.elnenex.model.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Verwaltet benannte Standardkonfigurationen: je Name eine Config-JSON-Datei "Name.json" im Ordner
 * KiVi/Standardkonfigurationen im Benutzerverzeichnis.
 */
public final class StandardConfigManager {

    private static final String EXTENSION = ".json";

    private StandardConfigManager() {
    }

    /** Ordner der Standardkonfigurationen; wird beim ersten Speichern angelegt. */
    private static File getDirectory() {
        // Resolved afresh on each call from the user.home system property; nothing is created on
        // disk until save runs.
        return new File(new File(System.getProperty("user.home"), "KiVi"), "Standardkonfigurationen");
    }

    /**
     * @return Alle gespeicherten Standardkonfigurationen, nach Namen sortiert.
     */
    public static List<File> listStandardConfigs() {
        // listFiles returns null when the folder does not exist yet or cannot be read, which
        // yields an empty list below.
        File[] files = getDirectory().listFiles(file -> file.isFile() && file.getName().endsWith(EXTENSION));
        List<File> result = files == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(files));
        // Sorted by display name ignoring case, so "alpha" comes before "Beta".
        result.sort(Comparator.comparing(StandardConfigManager::toDisplayName, String.CASE_INSENSITIVE_ORDER));
        return result;
    }

    public static Config load(File file) throws Exception {
        return Config.fromJSONString(Files.readString(file.toPath(), StandardCharsets.UTF_8));
    }

    /**
     * Speichert die Konfiguration unter dem Namen; eine gleichnamige Datei wird überschrieben.
     */
    public static void save(String name, Config config) throws Exception {
        // Trimmed so that " Basis " and "Basis" write the same file.
        String cleanName = name.trim();
        File directory = getDirectory();
        // createDirectories does nothing if the folder already exists, so repeated saves are fine.
        Files.createDirectories(directory.toPath());
        Files.writeString(new File(directory, cleanName + EXTENSION).toPath(), config.toJSONString(),
                StandardCharsets.UTF_8);
    }

    /**
     * @return Dateiname ohne ".json"; nie null.
     */
    public static String toDisplayName(File file) {
        if (file == null) {
            return "";
        }
        String name = file.getName();
        return name.endsWith(EXTENSION) ? name.substring(0, name.length() - EXTENSION.length()) : name;
    }
}
