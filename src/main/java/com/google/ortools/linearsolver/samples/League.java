/*
 * Holds one league's teams, referees, games and fixture assignments in fixed-size arrays sized
 * from its descriptor line. Teams, referees and games are stored at their id2. Assignments are
 * appended in arrival order. league_Ref must run only after every assignment has been added,
 * because it visits every array entry.
 */
package com.google.ortools.linearsolver.samples;

import java.io.PrintWriter;
import java.util.ArrayList;

public class League {

	int id, level, level_id, point_Lower, point_Upper;
	// Team number and referee number
	int number_team, number_ref;
	String Name;
	Team[] Teams;
	Referee[] Refs;
	Game[] Games;
	Assingment[] Assingments;

	/**
	 * The assingments counter is the next free index used by AddAssingment.
	 */
	int teamid = 0, refsid = 0, gamesid = 0, assingments = 0;

	League(int id, int level, int level_id, int point_Lower, int point_Upper) {
		this.id = id;
		this.level = level;
		this.level_id = level_id;

	}

	League(String Name) {
		this.Name = Name;
		// Example: "3_1_0_10_12" gives id 3, level 1, level_id 0, 10 teams and 12 referees. The
		// game and assignment arrays then get 10*9=90 entries, one per ordered home and away pair.
		String parts[] = this.Name.split("_");
		// id_level_levelId_teamCount_refCount
		this.id = Integer.parseInt(parts[0]);
		this.level = Integer.parseInt(parts[1]);
		this.level_id = Integer.parseInt(parts[2]);
		this.number_team = Integer.parseInt(parts[3]);
		this.number_ref = Integer.parseInt(parts[4]);
		this.Teams = new Team[this.number_team];
		this.Refs = new Referee[this.number_ref];
		this.Games = new Game[this.number_team * (this.number_team - 1)];
		this.Assingments = new Assingment[this.number_team * (this.number_team - 1)];
	}

	void print() {
		System.out.println(this.Name);
	}

	void writer(PrintWriter writer) {
		writer.println(id + "_" + level + "_" + level_id + "_" + number_team + "_" + number_ref + "_" + point_Lower
				+ "_" + point_Upper);
	}

	void AddTeam(Team team) {
		// id2 must be below number_team, or the store throws ArrayIndexOutOfBoundsException. A
		// duplicate id2 overwrites the earlier team.
		this.Teams[team.id2] = team;

	}

	void AddRef(Referee referee) {
		this.Refs[referee.id2] = referee;

	}

	void AddGame(Game game) {
		this.Games[game.id2] = game;

	}

	void AddAssingment(Assingment assignment) {
		// More than number_team*(number_team-1) additions run past the array end.
		this.Assingments[assingments] = assignment;
		assingments++;
	}

	void League_print_Check() {
		// Every Games and Assingments entry must be filled, since a null entry throws here.
		for (int i = 0; i < this.Games.length; i++) {
			this.Games[i].print_Game();
		}
		for (int j = 0; j < this.Assingments.length; j++) {
			System.out.println(Assingments[j].toString());
		}
	}

	void league_Ref(ArrayList<Referee> refs) {
		// used for assingment
		for (int i = 0; i < Assingments.length; i++)
			Assingments[i].RefAssingment(refs);

	}

}
