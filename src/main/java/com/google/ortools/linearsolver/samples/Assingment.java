/*
 * Pairs a game with a time slot under a fixture id and records which referees may officiate it.
 * RefAssingment fills the ref flags, one per referee in list order, and it must run before the
 * solver reads them. The day, slot, week and team tests let the solver choose which assignments
 * each constraint sums.
 */
package com.google.ortools.linearsolver.samples;

import java.io.PrintWriter;
import java.util.ArrayList;

public class Assingment {

	Game game;
	Slot slot;
	int id;
	/**
	 * Null until RefAssingment runs; afterwards it holds one entry per position in the referee
	 * list it was given.
	 */
	boolean[] ref;

	Assingment(int id, Game game, Slot slot) {
		this.game = game;
		this.slot = slot;
		this.id = id;

	}

	public String toString() {
		return (id + "_" + game.id + "_" + slot.slot_id);
	}

	public void write(PrintWriter writer) {
		writer.println(id + "_" + game.id + "_" + slot.slot_id);
	}

	public void RefAssingment(ArrayList<Referee> Refs) {
		ref = new boolean[Refs.size()];
		for (int i = 0; i < Refs.size(); i++) {
			// A referee whose league_level is above the game's level is excluded outright.
			// Otherwise the referee's own team exclusions decide.
			if (Refs.get(i).league_level > game.league_level) {
				ref[i] = false;
			} else
				ref[i] = Refs.get(i).ref_can_assing(game);
		}
	}

	/**
	 * @return absolute difference between the game rate and the referee rate
	 */
	public int objValue(Referee referee) {
		int value = 0;
		// Example: game rate 60 and referee rate 75 give -15, which is returned as 15.
		value = game.game_rate - referee.referee_rate;
		if (value < 0)
			value = -value;

		return value;
	}

	public boolean is_assingment_day_t(int d) {
		boolean check = false;
		if (slot.real_day == d) {
			check = true;

		}

		return check;
	}

	public boolean is_assingment_slot_s(int s) {
		boolean check = false;
		if (slot.slot_id == s) {
			check = true;

		}

		return check;
	}
	
	boolean is_team_Part(Team t) {
		boolean check=false;
		if(game.A.id==t.id)
			check=true;
		else if (game.B.id==t.id) {
			check=true;
		}
		return check;
	}
	
	public boolean is_assingment_week_w(int w) {
		boolean check = false;
		if (slot.real_round == w) {
			check = true;

		}
		return check;
	}

}
