/*
 * Models an official with a rate, a league level, a home league and RefTeam, a list of team ids
 * the official must not officiate. The eligibility tests feed assignment flags and the per-team
 * constraint in the solver. ref_team draws random exclusions, and write_Ref_Team emits the line
 * format that Experiment reads back.
 */
package com.google.ortools.linearsolver.samples;

import java.io.PrintWriter;
import java.util.ArrayList;

/**
 * 
 * ID_1",ID_2",L",P",LId"
 *
 */
public class Referee {

	int id, id2;
	int referee_rate;
	int league_level;
	ArrayList<Integer> RefTeam;
	int league_id;

	Referee(int id, int id2, int referee_rate, int league_level, int league_id) {
		this.id = id;
		this.id2 = id2;
		this.referee_rate = referee_rate;
		this.league_level = league_level;
		this.league_id = league_id;
		this.RefTeam = new ArrayList<Integer>();
	}

	void print() {
		System.out.println("Referee " + this.id + " ID_2: " + this.id2 + " League Level: " + this.league_level
				+ " Rate: " + this.referee_rate + " League ID:" + this.league_id);
	}

	void write_Referee(PrintWriter writer) {
		writer.println(id + "_" + id2 + "_" + league_level + "_" + referee_rate + "_" + league_id);
	}

	void ref_team(ArrayList<Team> Teams, int ratio) {

		this.RefTeam = new ArrayList<Integer>();
		int rand;
		for (int i = 0; i < Teams.size(); i++) {
			if (this.league_level <= Teams.get(i).league_level) {
				// rand is uniform over 0 to 100. With ratio 80, only draws 81 to 100 exclude the
				// team, which is 20 of 101 values. Only teams at or below the referee's level in
				// the hierarchy are considered.
				rand = (int) (Math.random() * 101);
				if (ratio < rand)
					this.RefTeam.add(Teams.get(i).id);
			}
		}
	}

	void write_Ref_Team(PrintWriter writer) {
		// The leading id is skipped when Experiment reads the line back.
		writer.print(id);
		for (int i = 0; i < this.RefTeam.size(); i++) {
			writer.print("_" + this.RefTeam.get(i));
		}
		writer.println();
	}

	boolean ref_can_assing(Game g) {
		boolean check = true;

		// Returns false as soon as either team's id is in RefTeam. League level is not checked
		// here; RefAssingment checks it first.
		for (int i = 0; i < this.RefTeam.size(); i++) {
			if(g.A.id==(this.RefTeam.get(i)))
			check = false;
			else if(g.B.id==(this.RefTeam.get(i)))
				check = false;
			
			if(!check)
				break;
				
		}
		return check;

	}

	boolean ref_can_assing_Team(Team t) {
		boolean check = true;

		// A team whose league_level is below the referee's is ineligible even when it is not
		// excluded, so constraint #4 adds no limit for that pair.
		if (t.league_level >= this.league_level) {

			for (int i = 0; i < this.RefTeam.size(); i++) {
				if ((t.id == (this.RefTeam.get(i)))) {
					check = false;
					return check;
				}
			}
		} else
			check = false;

		return check;

	}

}
