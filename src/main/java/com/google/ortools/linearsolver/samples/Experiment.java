/*
 * Loads leagues, teams, referees, games, slots and fixtures from underscore-separated text files
 * in the working directory. It links them into per-league arrays, flattens those into lists,
 * passes the lists to the solver and writes the result file. The constructor drives every step.
 * Leagues are built first because every later reader indexes Leagues by a league id. Slots are
 * read before the fixture, and referee eligibility is computed last, once all assignments exist.
 * Each reader skips its file's first line as a header.
 */
package com.google.ortools.linearsolver.samples;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

public class Experiment {

	ArrayList<String> League_Name;
	League[] Leagues;
	ArrayList<Referee> refs;
	ArrayList<Slot> Slots;
	int week, day, term, nslot;
	int total_ref = 0;
	/**
	 * These three totals are set in create_Slot and bound the solver's loops over weeks, days and
	 * slots.
	 */
	int totalday;
	int totalweek;
	int totalslot;

	ArrayList<League> Leags;
	ArrayList<Team> Teams;
	ArrayList<Assingment> assing;

	Experiment() throws IOException {
		read_All();
		fill_All();

		// The time limit is 36000 and the league-number list is empty. The solver sets result only
		// for an optimal or feasible status and has already written it once, so this call writes
		// Result.txt again with the same rows.
		Pure_Solve solve = new Pure_Solve(assing, refs, Slots, Teams, 36000, totalweek, totalday, totalslot, new ArrayList<Integer>());
		solve.result.writer();
	}

	public void read_All() throws IOException {
		read_League_Name();
		// The league count equals the number of name lines after the header, so every league id in
		// the other files must be below it.
		this.Leagues = new League[League_Name.size()];
		for (int i = 0; i < Leagues.length; i++) {
			this.Leagues[i] = new League(League_Name.get(i));

		}

		create_Teams();
		create_Ref();
		create_Game_Fixture();

		ref_Assingment();

	}

	public void read_League_Name() throws IOException {
		String fileName = "League_Name.txt";
		File file = new File(fileName);

		FileReader fr = new FileReader(file);
		BufferedReader br = new BufferedReader(fr);
		String line;
		int i = 0;
		this.League_Name = new ArrayList<String>();
		while ((line = br.readLine()) != null) {
			// The first line, where i is 0, is the header and is skipped.
			if (i > 0) {
				this.League_Name.add(line);
			}
			i++;
		}
		br.close();
		fr.close();

	}

	public void create_Teams() throws IOException {
		String fileName = "Teams.txt";
		File file = new File(fileName);

		FileReader fr = new FileReader(file);
		BufferedReader br = new BufferedReader(fr);
		String line;
		String[] parts;
		Team team;
		int i = 0;
		while ((line = br.readLine()) != null) {
			if (i > 0) {
				parts = line.split("_");
				// Field 2 is the league index. The team takes that league's level and is stored at
				// its own id2 position by AddTeam.
				team = new Team(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]),
						this.Leagues[Integer.parseInt(parts[2])].level, Integer.parseInt(parts[2]),
						Integer.parseInt(parts[3]));
				this.Leagues[Integer.parseInt(parts[2])].AddTeam(team);
			}
			i++;
		}
		br.close();
		fr.close();

	}

	public void create_Ref() throws IOException {
		String fileName = "Referees.txt";
		String fileName2 = "Ref_Team.txt";
		File file = new File(fileName);
		File file2 = new File(fileName2);
		FileReader fr = new FileReader(file);
		FileReader fr2 = new FileReader(file2);
		BufferedReader br = new BufferedReader(fr);
		BufferedReader br2 = new BufferedReader(fr2);
		String line, line2;
		String[] parts, parts2;
		Referee referee;
		int i = 0;
		this.refs = new ArrayList<Referee>();
		while ((line = br.readLine()) != null) {
			// Ref_Team.txt is read in lockstep, so line k of both files must describe the same
			// referee, with the same header line and the same order.
			line2 = br2.readLine();
			if (i > 0) {
				// The constructor takes the rate before the level, so field 3 becomes the rate and
				// field 2 the league level, as the header comment lists them.
				parts = line.split("_");

				// ID_1",ID_2",L",P",LId"
				referee = new Referee(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[3]),
						Integer.parseInt(parts[2]), Integer.parseInt(parts[4]));
				parts2 = line2.split("_");
				// Starts at 1 because field 0 is the referee id written by write_Ref_Team. The
				// remaining fields are ids of teams this referee must not officiate.
				for (int j = 1; j < parts2.length; j++) {
					referee.RefTeam.add(Integer.parseInt(parts2[j]));
				}
				// Field 4 is the league index. AddRef stores the referee at its id2.
				this.Leagues[Integer.parseInt(parts[4])].AddRef(referee);
				this.refs.add(referee);
			}
			i++;
		}

	}

	public void create_Game_Fixture() throws IOException {
		// Fixture rows index this list by read order, not by the game's id field.
		ArrayList<Game> games = new ArrayList<Game>();
		String fileName = "Games.txt";
		File file = new File(fileName);

		FileReader fr = new FileReader(file);
		BufferedReader br = new BufferedReader(fr);
		String line;
		String[] parts;
		Team home, away;
		int i = 0;
		while ((line = br.readLine()) != null) {
			if (i > 0) {
				parts = line.split("_");
				// ID_1;ID_2;Game-1;Home_Team-3;Opponent_Team-5;League_Level-7;League_ID-8
				int leagueID = Integer.parseInt(parts[8]);
				// Fields 3 and 5 are positions in the league's Teams array, which AddTeam filled
				// by id2, so they are in-league indices rather than global team ids.
				int leagueLevel = Integer.parseInt(parts[7]);

				// Team found by ID
				home = this.Leagues[leagueID].Teams[Integer.parseInt(parts[3])];
				away = this.Leagues[leagueID].Teams[Integer.parseInt(parts[5])];
				games.add(new Game(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), home, away, leagueLevel, leagueID));

				// AddGame places the game at its id2 in the league's Games array.
				this.Leagues[leagueID].AddGame(games.get(games.size() - 1));

			}
			i++;
		}

		// Slots must exist before the fixture is read
		create_Slot();
		fileName = "Fixture.txt";
		file = new File(fileName);

		fr = new FileReader(file);
		br = new BufferedReader(fr);

		Assingment assignment;
		i = 0;
		int id, GameID, SlotID;
		while ((line = br.readLine()) != null) {
			if (i > 0) {
				parts = line.split("_");
				// id;GameID;SlotID
				id = Integer.parseInt(parts[0]);
				GameID = Integer.parseInt(parts[1]);
				SlotID = Integer.parseInt(parts[2]);
				// GameID indexes the games list in Games.txt order. SlotID indexes Slots in
				// Slot.txt order.
				assignment = new Assingment(id, games.get(GameID), this.Slots.get(SlotID));
				// The assignment goes to the league of its game, appended in fixture order.
				this.Leagues[games.get(GameID).league_id].AddAssingment(assignment);
			}
			i++;
		}

	}

	public void create_Slot() throws IOException {
		String fileName = "Day.txt";
		File file = new File(fileName);

		FileReader fr = new FileReader(file);
		BufferedReader br = new BufferedReader(fr);
		String line;
		String[] parts;
		int i = 0;

		// The first read skips the header. The second read takes the single data line.
		line = br.readLine();
		line = br.readLine();
		parts = line.split("_");
		// "RoundNumber;#dayInRound;#MatchPerDay"
		this.week = Integer.parseInt(parts[0]);
		this.term = 2;
		this.day = Integer.parseInt(parts[1]);
		this.nslot = Integer.parseInt(parts[2]);

		this.Slots = new ArrayList<Slot>();

		// Example: 15 rounds, 2 terms, 2 days per round and 4 matches per day give 30 weeks, 60
		// days and 240 slots.
		this.totalweek = this.week * this.term;
		this.totalday = totalweek * this.day;
		this.totalslot = totalday * nslot;

		fileName = "Slot.txt";
		file = new File(fileName);

		fr = new FileReader(file);
		br = new BufferedReader(fr);

		i = 0;
		while ((line = br.readLine()) != null) {
			if (i > 0) {
				parts = line.split("_");

				// Slot's constructor receives fields 4 to 6 before field 3.
				this.Slots.add(new Slot(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]),
						Integer.parseInt(parts[2]), Integer.parseInt(parts[4]), Integer.parseInt(parts[5]),
						Integer.parseInt(parts[6]), Integer.parseInt(parts[3]), Integer.parseInt(parts[7])));

			}
			i++;
		}
	}

	void ref_Assingment() {
		// Runs after create_Game_Fixture so every league's Assingments are filled and refs is
		// complete.
		for (int i = 0; i < Leagues.length; i++)
			Leagues[i].league_Ref(refs);
	}

	/**
	 * Before writing convert Array to Array List
	 */
	public void fill_All() {
		// Flattens league by league. The assignment order here becomes the solver's row index i.
		this.Leags = new ArrayList<League>();
		this.Teams = new ArrayList<Team>();
		this.assing = new ArrayList<Assingment>();
		// Assingments and team and league
		for (int j = 0; j < this.Leagues.length; j++) {
			this.Leags.add(Leagues[j]);

			// Walks the full array length, so the fixture must fill all n(n-1) positions of each
			// league, or null entries are copied in.
			for (int k = 0; k < Leagues[j].Assingments.length; k++) {
				this.assing.add(Leagues[j].Assingments[k]);
			}

			for (int k = 0; k < Leagues[j].Teams.length; k++) {
				this.Teams.add(Leagues[j].Teams[k]);
			}
		}
	}

}
