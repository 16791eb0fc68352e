package de.elnenex.io;

import de.elnenex.model.Config;
import de.elnenex.model.CourseAssignmentRow;
import de.elnenex.model.Fach;
import de.elnenex.model.Kurs;
import de.elnenex.model.StudentSelectionRow;
import de.elnenex.project.KursplanungProject;

import javax.crypto.AEADBadTagException;
import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Supplier;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Speichern und Laden von Projekten.
 *
 * <p>Eine .KiVi-Datei ist ein ZIP-Archiv mit den Dateien des älteren Projektordners:
 * config.json (Config), anwahlen.csv (Anwahlen), zuweisung.csv (Kurszuweisungen) und
 * baender.json (Kurse je Fach und Bänder). Eine verschlüsselte .KiVi-Datei beginnt mit der
 * Kennung "KiVi-AES1", gefolgt von Salt, IV und dem mit AES-GCM verschlüsselten ZIP-Archiv; der
 * Schlüssel wird mit PBKDF2 aus dem Passwort abgeleitet.</p>
 */
public final class KursplanungProjectIO {

    /** Dateiname der Kurszuweisungen im Projekt. */
    private static final String ASSIGNMENTS_FILE = "zuweisung.csv";

    /** Dateiname der Kurse und Bänder im Projekt. */
    private static final String BANDS_FILE = "baender.json";

    private static final List<String> PROJECT_FILES = List.of(
            KursplanungProject.CONFIG_FILE, KursplanungProject.SELECTIONS_FILE, ASSIGNMENTS_FILE, BANDS_FILE);

    /**
     * The marker is also fed to GCM as AAD in createCipher, so changing it makes earlier encrypted
     * files fail to decrypt, not just go undetected.
     */
    private static final byte[] ENCRYPTED_MAGIC = "KiVi-AES1".getBytes(StandardCharsets.US_ASCII);
    private static final int SALT_LENGTH = 16;
    private static final int IV_LENGTH = 12;
    /**
     * Neither the iteration count nor the key length is stored in the file, so changing either
     * makes files saved earlier undecryptable.
     */
    private static final int PBKDF2_ITERATIONS = 310_000;

    private KursplanungProjectIO() {
    }

    // --- .KiVi-Datei ---------------------------------------------------------------------

    public static void save(KursplanungProject project, File file) throws Exception {
        // The ZIP is complete before the file is opened, so an export error does not truncate an
        // existing file.
        Files.write(file.toPath(), toZipBytes(project));
    }

    /**
     * Salt and IV are fresh random bytes on every save, so repeated saves with the same password
     * get a different key and IV each time.
     */
    public static void saveEncrypted(KursplanungProject project, File file, char[] password) throws Exception {
        SecureRandom random = new SecureRandom();
        byte[] salt = new byte[SALT_LENGTH];
        byte[] iv = new byte[IV_LENGTH];
        random.nextBytes(salt);
        random.nextBytes(iv);

        // The whole file is built in memory and written in one call, so a failure while zipping or
        // encrypting leaves the target file untouched.
        Cipher cipher = createCipher(Cipher.ENCRYPT_MODE, password, salt, iv);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(ENCRYPTED_MAGIC);
        out.write(salt);
        out.write(iv);
        out.write(cipher.doFinal(toZipBytes(project)));
        Files.write(file.toPath(), out.toByteArray());
    }

    /**
     * Lädt eine .KiVi-Datei. Nur bei einer verschlüsselten Datei wird der passwordSupplier gefragt;
     * liefert er null (Abbruch) oder ein falsches Passwort, scheitert das Laden mit einer Meldung.
     */
    public static KursplanungProject load(File file, Supplier<char[]> passwordSupplier) throws Exception {
        byte[] data = Files.readAllBytes(file.toPath());
        if (isEncrypted(data)) {
            // A null supplier is treated like a cancelled prompt, and an empty password is
            // rejected the same way before any key derivation.
            char[] password = passwordSupplier == null ? null : passwordSupplier.get();
            if (password == null || password.length == 0) {
                throw new IllegalArgumentException("Das Projekt ist verschlüsselt und wurde ohne Passwort nicht geöffnet.");
            }
            data = decrypt(data, password);
        }
        KursplanungProject project = fromZipBytes(data);
        project.setProjectFileInternal(file);
        return project;
    }

    /**
     * Lädt ein Projekt aus dem älteren Projektordner mit config.json, anwahlen.csv,
     * zuweisung.csv und baender.json; nur config.json ist Pflicht.
     */
    public static KursplanungProject load(File directory) throws Exception {
        KursplanungProject project = readDirectory(directory);
        project.setProjectDirectoryInternal(directory);
        return project;
    }

    /**
     * Data exactly as long as the marker, or shorter, counts as unencrypted and goes to the ZIP
     * reader.
     */
    private static boolean isEncrypted(byte[] data) {
        return data.length > ENCRYPTED_MAGIC.length
                && Arrays.equals(Arrays.copyOf(data, ENCRYPTED_MAGIC.length), ENCRYPTED_MAGIC);
    }

    private static byte[] decrypt(byte[] data, char[] password) throws Exception {
        // The header is 9 marker bytes, 16 salt bytes and 12 IV bytes, so headerLength is 37 and
        // the ciphertext, ending in its 16-byte GCM tag, starts at offset 37.
        int headerLength = ENCRYPTED_MAGIC.length + SALT_LENGTH + IV_LENGTH;
        byte[] salt = Arrays.copyOfRange(data, ENCRYPTED_MAGIC.length, ENCRYPTED_MAGIC.length + SALT_LENGTH);
        byte[] iv = Arrays.copyOfRange(data, ENCRYPTED_MAGIC.length + SALT_LENGTH, headerLength);
        Cipher cipher = createCipher(Cipher.DECRYPT_MODE, password, salt, iv);
        try {
            // GCM checks the tag before returning anything, so a wrong password or any altered
            // byte after the header shows up as AEADBadTagException and no partial ZIP is
            // returned.
            return cipher.doFinal(data, headerLength, data.length - headerLength);
        } catch (AEADBadTagException ex) {
            throw new IllegalArgumentException("Falsches Passwort oder beschädigte Projektdatei.", ex);
        }
    }

    private static Cipher createCipher(int mode, char[] password, byte[] salt, byte[] iv) throws Exception {
        PBEKeySpec keySpec = new PBEKeySpec(password, salt, PBKDF2_ITERATIONS, 256);
        byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(keySpec).getEncoded();
        // This clears the spec's own copy of the password right after derivation; the raw key
        // bytes are zeroed after init.
        keySpec.clearPassword();
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, iv));
        Arrays.fill(key, (byte) 0);
        // Die Kennung ist mitgeprüft, sodass ein veränderter Dateikopf auffällt.
        cipher.updateAAD(ENCRYPTED_MAGIC);
        return cipher;
    }

    private static byte[] toZipBytes(KursplanungProject project) throws Exception {
        // The project goes through the same exporters as the directory format, into a temp
        // directory that the finally block removes even on failure.
        Path directory = Files.createTempDirectory("kivi-save");
        try {
            writeDirectory(project, directory.toFile());
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                for (String name : PROJECT_FILES) {
                    zip.putNextEntry(new ZipEntry(name));
                    zip.write(Files.readAllBytes(directory.resolve(name)));
                    zip.closeEntry();
                }
            }
            return bytes.toByteArray();
        } finally {
            deleteDirectory(directory);
        }
    }

    private static KursplanungProject fromZipBytes(byte[] data) throws Exception {
        Path directory = Files.createTempDirectory("kivi-load");
        try {
            try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(data))) {
                ZipEntry entry;
                while ((entry = zip.getNextEntry()) != null) {
                    // Nur die bekannten Dateinamen werden entpackt, so schreibt kein Eintrag außerhalb des Ordners.
                    String name = entry.getName();
                    if (PROJECT_FILES.contains(name)) {
                        // A later entry with the same name replaces an earlier one. Files missing
                        // from the archive are not written, and then only config.json is required.
                        Files.write(directory.resolve(name), zip.readAllBytes());
                    }
                }
            }
            return readDirectory(directory.toFile());
        } finally {
            deleteDirectory(directory);
        }
    }

    private static void deleteDirectory(Path directory) throws Exception {
        try (Stream<Path> paths = Files.walk(directory)) {
            // Reverse path order lists children before their parents, so each directory is empty
            // by the time it is deleted.
            for (Path path : paths.sorted(Comparator.reverseOrder()).toList()) {
                Files.deleteIfExists(path);
            }
        }
    }

    // --- Projektordner ---------------------------------------------------------------------

    private static void writeDirectory(KursplanungProject project, File directory) throws Exception {
        exportConfigJson(project, new File(directory, KursplanungProject.CONFIG_FILE));
        exportSelectionsCsv(project, new File(directory, KursplanungProject.SELECTIONS_FILE));
        exportAssignmentsCsv(project, new File(directory, ASSIGNMENTS_FILE));

        // Courses are flattened together with their subject identifier so readDirectory can attach
        // each one back to its Fach.
        List<CourseAssignmentProjectIO.SavedCourse> courses = new ArrayList<>();
        for (Fach fach : project.getFaecher()) {
            for (Kurs kurs : fach.getKurse()) {
                courses.add(new CourseAssignmentProjectIO.SavedCourse(
                        kurs.getIdentifier(), fach.getIdentifier(), kurs.getTeacher()));
            }
        }
        CourseAssignmentProjectIO.saveBands(new File(directory, BANDS_FILE), project.getBands(), courses);
    }

    private static KursplanungProject readDirectory(File directory) throws Exception {
        File configFile = new File(directory, KursplanungProject.CONFIG_FILE);
        if (!configFile.isFile()) {
            throw new IllegalArgumentException("Keine " + KursplanungProject.CONFIG_FILE + " gefunden in " + directory);
        }
        // The config is read first because the subject lookups and identifiers below come from it.
        KursplanungProject project = new KursplanungProject(importConfigJson(configFile));

        CourseAssignmentProjectIO.BandsData bandsData =
                CourseAssignmentProjectIO.loadBandsDataFile(new File(directory, BANDS_FILE));
        for (CourseAssignmentProjectIO.SavedCourse saved : bandsData.courses()) {
            Fach fach = project.getFachByIdentifier(saved.subjectIdentifier());
            // A course whose subject identifier is not in config.json is dropped without notice.
            if (fach != null) {
                Kurs kurs = new Kurs(saved.identifier());
                kurs.setTeacher(saved.teacher());
                fach.addLoadedCourse(kurs);
            }
        }

        List<String> identifiers = project.getSubjectIdentifiers();
        // anwahlen.csv hat denselben Aufbau wie zuweisung.csv und wird mit demselben Leser gelesen.
        List<StudentSelectionRow> selectionRows = new ArrayList<>();
        for (CourseAssignmentRow row : CourseAssignmentProjectIO.loadAssignmentsFile(
                new File(directory, KursplanungProject.SELECTIONS_FILE), identifiers)) {
            StudentSelectionRow selectionRow = new StudentSelectionRow(
                    row.getVorname(), row.getNachname(), row.getKurs(), new LinkedHashSet<>(identifiers));
            row.getAssignments().forEach(selectionRow::setSelectionValue);
            selectionRows.add(selectionRow);
        }
        project.replaceSelectionRowsInternal(selectionRows);
        project.replaceAssignmentRowsInternal(CourseAssignmentProjectIO.loadAssignmentsFile(
                new File(directory, ASSIGNMENTS_FILE), identifiers));
        project.replaceBandsForLoad(bandsData.bands());
        return project;
    }

    // --- Export / Import ---------------------------------------------------------------------

    /**
     * Schreibt die Anwahlen im Aufbau Vorname;Nachname;Klasse;Fach-Identifier..., den das
     * Standard-Importprofil wieder einlesen kann.
     */
    public static void exportSelectionsCsv(KursplanungProject project, File file) throws Exception {
        List<String> identifiers = project.getSubjectIdentifiers();
        Set<String> columns = new LinkedHashSet<>(identifiers);
        List<CourseAssignmentRow> rows = new ArrayList<>();
        for (StudentSelectionRow selectionRow : project.getSelectionRows()) {
            CourseAssignmentRow row = new CourseAssignmentRow(
                    selectionRow.getVorname(), selectionRow.getNachname(), selectionRow.getKurs(), columns);
            // Selections are put into the assignment row type so one CSV writer and one column
            // layout serve both files.
            selectionRow.getSelections().forEach(row::setAssignedCourseIdentifier);
            rows.add(row);
        }
        CourseAssignmentProjectIO.saveAssignments(file, rows, identifiers);
    }

    public static void exportAssignmentsCsv(KursplanungProject project, File file) throws Exception {
        CourseAssignmentProjectIO.saveAssignments(file, project.getAssignmentRows(), project.getSubjectIdentifiers());
    }

    public static void exportConfigJson(KursplanungProject project, File file) throws Exception {
        Files.writeString(file.toPath(), project.getConfig().toJSONString(), StandardCharsets.UTF_8);
    }

    public static Config importConfigJson(File file) throws Exception {
        return Config.fromJSONString(Files.readString(file.toPath(), StandardCharsets.UTF_8));
    }
}
