package de.elnenex.solver;

/**
 * Konfiguration fuer einen einzelnen Solver-Lauf.
 * Zentrale Stelle fuer Zeitlimit, Parallelitaet und OR-Tools-Optionen.
 */
public class RunConfig {

    private String profileName;
    private Integer timeLimitSeconds;
    private Integer numSearchWorkers;
    private Boolean optimizeWithCore;

    /**
     * Erstellt eine Laufkonfiguration mit expliziten Werten.
     *
     * @param profileName Anzeigename des Profils.
     * @param timeLimitSeconds maximales Zeitlimit des Solver-Laufs.
     * @param numSearchWorkers Zahl der Suchworker.
     * @param optimizeWithCore aktiviert OR-Tools Optimize-With-Core.
     */
    public RunConfig(String profileName, Integer timeLimitSeconds, Integer numSearchWorkers, Boolean optimizeWithCore) {
        setProfileName(profileName);
        setTimeLimitSeconds(timeLimitSeconds);
        setNumSearchWorkers(numSearchWorkers);
        setOptimizeWithCore(optimizeWithCore);
    }

    /**
     * Liefert ein Standardprofil fuer einen schnellen Lauf.
     *
     * @return Profil fuer kurze Solver-Laeufe.
     */
    public static RunConfig createSchnell() {
        // Worker count 0 is passed as is to the run; this profile differs from the other presets
        // only in its name and its time limit.
        return new RunConfig("schnell", 360, 0, true);
    }

    /**
     * Liefert ein ausgewogenes Standardprofil.
     *
     * @return Profil fuer normale Solver-Laeufe.
     */
    public static RunConfig createMittel() {
        return new RunConfig("mittel", 800, 0, true);
    }

    /**
     * Liefert ein erweitertes Standardprofil fuer aufwendigere Laeufe.
     *
     * @return Profil fuer intensivere Solver-Laeufe.
     */
    public static RunConfig createIntensiv() {
        return new RunConfig("intensiv", 1800, 0, true);
    }

    /**
     * Liefert das Profil mit dem laengsten Zeitlimit.
     *
     * @return Profil fuer sehr intensive Solver-Laeufe.
     */
    public static RunConfig createExtremeIntensiv() {
        // Longest preset at 3600 seconds, twice the intensiv limit.
        return new RunConfig("sehr intensiv", 3600, 0, true);
    }
    /**
     * Liefert den Profilnamen der Konfiguration.
     *
     * @return Profilname.
     */
    public String getProfileName() {
        return profileName;
    }

    /**
     * Liefert das konfigurierte Zeitlimit in Sekunden.
     *
     * @return Zeitlimit in Sekunden.
     */
    public Integer getTimeLimitSeconds() {
        return timeLimitSeconds;
    }

    /**
     * Liefert die konfigurierte Zahl der Suchworker.
     *
     * @return Anzahl der Suchworker.
     */
    public Integer getNumSearchWorkers() {
        return numSearchWorkers;
    }

    /**
     * Liefert die Einstellung fuer OR-Tools Optimize-With-Core.
     *
     * @return {@code true}, wenn Optimize-With-Core aktiv ist.
     */
    public Boolean getOptimizeWithCore() {
        return optimizeWithCore;
    }

    /**
     * Setzt den Profilnamen.
     *
     * @param profileName Anzeigename des Profils.
     */
    public void setProfileName(String profileName) {
        if (profileName == null || profileName.isBlank()) {
            throw new IllegalArgumentException("Profilname darf nicht leer sein.");
        }
        // The name is stored trimmed; leading or trailing spaces are never kept.
        this.profileName = profileName.trim();
    }

    /**
     * Setzt das Zeitlimit in Sekunden.
     *
     * @param timeLimitSeconds Zeitlimit in Sekunden.
     */
    public void setTimeLimitSeconds(Integer timeLimitSeconds) {
        // Null is rejected as well as zero or negative values, so the getter never returns null
        // after construction.
        if (timeLimitSeconds == null || timeLimitSeconds <= 0) {
            throw new IllegalArgumentException("timeLimitSeconds muss > 0 sein.");
        }
        this.timeLimitSeconds = timeLimitSeconds;
    }

    /**
     * Setzt die Zahl der Suchworker.
     *
     * @param numSearchWorkers Anzahl der Suchworker.
     */
    public void setNumSearchWorkers(Integer numSearchWorkers) {
        // Zero is accepted alongside positive counts; only negative values and null are rejected.
        if (numSearchWorkers == null || numSearchWorkers < 0) {
            throw new IllegalArgumentException("numSearchWorkers muss >= 0 sein.");
        }
        this.numSearchWorkers = numSearchWorkers;
    }

    /**
     * Setzt die OR-Tools Einstellung fuer Optimize-With-Core.
     *
     * @param optimizeWithCore {@code true}, wenn Optimize-With-Core aktiv sein soll.
     */
    public void setOptimizeWithCore(Boolean optimizeWithCore) {
        // Stored as a Boolean object, but null is refused so the getter always returns true or
        // false.
        if (optimizeWithCore == null) {
            throw new IllegalArgumentException("optimizeWithCore darf nicht null sein.");
        }
        this.optimizeWithCore = optimizeWithCore;
    }

    @Override
    public String toString() {
        return "RunConfig{"
            + "profileName='" + profileName + '\''
            + ", timeLimitSeconds=" + timeLimitSeconds
            + ", numSearchWorkers=" + numSearchWorkers
            + ", optimizeWithCore=" + optimizeWithCore
            + '}';
    }
}
