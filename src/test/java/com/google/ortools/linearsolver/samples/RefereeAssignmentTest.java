/*
 * Writes a small league as underscore-separated text files into a temporary directory, then runs
 * BasicExample in a separate JVM with that directory as its working directory. It then checks
 * Result.txt: one row per game, referee 0 never on a game of team 3, and no referee working four
 * weeks in a row.
 */
package com.google.ortools.linearsolver.samples;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.Test;

/** Runs the referee assignment from its start (BasicExample) on input written here. */
public class RefereeAssignmentTest {

	private static void write(Path dir, String name, String text) throws Exception {
		Files.writeString(dir.resolve(name), text);
	}

	@Test
	public void assignsAllowedRefereesWithWeeklyRest() throws Exception {
		Path dir = Files.createTempDirectory("referees");
		// One league, 4 teams, 3 referees; 12 games, two a week over 6 weeks.
		write(dir, "League_Name.txt", "h\n0_1_0_4_3\n");
		write(dir, "Teams.txt", "h\n0_0_0_70\n1_1_0_70\n2_2_0_70\n3_3_0_70\n");
		// Referee 0 fits every game best but may not officiate team 3.
		write(dir, "Referees.txt", "h\n0_0_1_70_0\n1_1_1_65_0\n2_2_1_50_0\n");
		// The row for referee 0 names team 3, while referees 1 and 2 have no team after their id.
		write(dir, "Ref_Team.txt", "h\n0_3\n1\n2\n");
		// Each ordered pair of teams appears once, and games 2k and 2k+1 together cover all four
		// teams, so each team plays once a week.
		int[][] pairs = { { 0, 1 }, { 2, 3 }, { 0, 2 }, { 1, 3 }, { 0, 3 }, { 1, 2 }, { 1, 0 }, { 3, 2 }, { 2, 0 },
				{ 3, 1 }, { 3, 0 }, { 2, 1 } };
		StringBuilder games = new StringBuilder("h\n"), slots = new StringBuilder("h\n"),
				fixture = new StringBuilder("h\n");
		for (int i = 0; i < 12; i++) {
			games.append(i + "_" + i + "_0_" + pairs[i][0] + "_0_" + pairs[i][1] + "_0_1_0\n");
			// Game i goes to week i / 2 and to position i % 2 within that week; for example, game
			// 5 falls in week 2 at position 1.
			slots.append(i + "_0_" + i / 2 + "_" + i / 2 + "_0_" + i % 2 + "_0_" + i / 2 + "\n");
			fixture.append(i + "_" + i + "_" + i + "\n");
		}
		write(dir, "Games.txt", games.toString());
		write(dir, "Day.txt", "h\n3_1_2\n");
		write(dir, "Slot.txt", slots.toString());
		write(dir, "Fixture.txt", fixture.toString());

		// The child JVM uses the same Java and classpath, merges stderr into stdout, and reads and
		// writes its files relative to dir.
		Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
				System.getProperty("java.class.path"), BasicExample.class.getName()).directory(dir.toFile())
				.redirectErrorStream(true).start();
		// The output is read fully before waitFor so the child cannot stall on a full pipe, and it
		// serves as the assertion message.
		String out = new String(p.getInputStream().readAllBytes());
		assertEquals(out, 0, p.waitFor());

		List<String> rows = Files.readAllLines(dir.resolve("Result.txt"));
		assertEquals("A_ID;R_ID;A_P;R_P;P_D", rows.get(0));
		// Header plus 12 games gives 13 rows.
		assertEquals(13, rows.size());
		boolean[][] works = new boolean[3][6];
		for (String row : rows.subList(1, rows.size())) {
			String[] f = row.split(";");
			int game = Integer.parseInt(f[0]), ref = Integer.parseInt(f[1]);
			assertFalse(row, ref == 0 && (pairs[game][0] == 3 || pairs[game][1] == 3));
			works[ref][game / 2] = true;
		}
		for (boolean[] weeks : works)
			for (int t = 3; t < 6; t++) {
				int worked = 0;
				for (int a = t; a > t - 4; a--)
					worked += weeks[a] ? 1 : 0;
				assertTrue("a referee works 4 weeks in a row", worked <= 3);
			}
	}
}
