/*
 * Represents a match between home team A and away team B in one league, with a rate averaged from
 * both teams. It offers tests for team membership, home or away position and referee eligibility
 * against both teams, plus console and file output.
 */
package com.google.ortools.linearsolver.samples;

import java.io.PrintWriter;

public class Game {

	Team A, B;
	int game_rate, id, id2, league_level, league_id;

	Game(int id, int id2, Team A, Team B, int league_level, int league_id) {
		this.A = A;
		this.B = B;

		this.id = id;
		this.id2 = id2;
		// Integer division truncates. Team rates 70 and 75 give 72.
		this.game_rate = (A.team_rate + B.team_rate) / 2;
		this.league_level = league_level;
		this.league_id = league_id;

	}

	public boolean is_team_part(Team team) {
		boolean check = false;

		if (team.id == A.id)
			check = true;
		else if (team.id == B.id)
			check = true;

		return check;
	}

	public void print_Game() {
		System.out
				.println("M;" + this.id + ";" + this.id2 + ";H;" + A.id + ";A;" + B.id + ";Rate;" + this.game_rate);
	}

	public void print_Game2() {
		System.out.print("M;" + this.id + ";" + this.id2 + ";H;" + A.id + ";A;" + B.id + ";Rate;" + this.game_rate
				+ " ");
	}

	public String toString() {
		return id + "_" + A.id + "_" + B.id;
	}

	/**
	 * @return 1 for the home team, 2 for the away team, -1 otherwise
	 */
	public int team_position(Team team) {
		int value = -1;
		// Team identity is compared by id only.
		if (team.id == A.id)
			value = 1;
		else if (team.id == B.id)
			value = 2;

		return value;
	}

	boolean ref_can(Referee R) {
		boolean check = false;
		// Both teams' team_ref entries at the referee's level and id2 must be true. One false
		// entry blocks the referee.
		if (A.team_ref[R.league_level][R.id2] && B.team_ref[R.league_level][R.id2]) {
			check = true;
		}
		return check;
	}

	void writer(PrintWriter writer) {
		// Writes nine underscore-separated fields, including both teams' id and id2.
		writer.println(id + "_" + id2 + "_" + A.id + "_" + A.id2 + "_" + B.id + "_" + B.id2 + "_" + game_rate + "_"
				+ league_level + "_" + league_id);
	}

}
