/*
 * Holds one schedule slot placed by term, round, day and slot type, plus a game number, real round
 * and real day. The check methods match the slot against a given position at three precisions:
 * week_check compares term and round, day_check adds day, and slot_check adds slot type.
 */
package com.google.ortools.linearsolver.samples;

import java.io.PrintWriter;

public class Slot {
	int slot_id;
	int slot_type;
	int game_number;
	int round;
	int day;
	int term;
	int real_round;
	int real_day;
	/**
	 * Parameter order (term before round and day) differs from the field order, so callers must
	 * pass by position carefully.
	 */
	Slot(int slot_id, int term, int round, int day, int slot_type, int game_number, int real_round, int real_day) {
		this.slot_id = slot_id;
		this.game_number = game_number;
		this.round = round;
		this.day = day;
		this.term = term;
		this.slot_type = slot_type;
		this.real_round = real_round;
		this.real_day = real_day;
	}
	public void print(){
		System.out.println(slot_id + " " + term + " " + round + "  " + real_round + " " + day + " " + slot_type + " " +game_number+" "+real_day);
	}
	public boolean day_check(int term, int round, int day){
		boolean check = false;
		if (this.term == term && this.round == round && this.day == day)
			check = true;
		return check;
	}
	public boolean slot_check(int term, int round, int day, int slot_type){
		boolean check = false;
		if (this.term == term && this.round == round && this.day == day && this.slot_type == slot_type)
			check = true;
		return check;
	}
	public boolean week_check(int term, int round){
		boolean check = false;
		if (this.term == term && this.round == round)
			check = true;
		return check;
	}
	
	void writer(PrintWriter writer) {
		// Same field order as print, joined with underscores so one line parses back into eight
		// numbers.
		writer.println(slot_id+"_"+term+"_"+round+"_"+real_round+"_"+day+"_"+slot_type+"_"+game_number+"_"+real_day);  
	}
}
