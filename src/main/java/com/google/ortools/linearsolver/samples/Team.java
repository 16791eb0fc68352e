/*
 * Holds a team's identifiers, league level and rate, plus a referee eligibility table that
 * team_ref fills and keeps in the team_ref field.
 */
package com.google.ortools.linearsolver.samples;

import java.io.PrintWriter;

public class Team {
	int id;
	int league_level;
	int league_Level_id;
	int league_id;
	int team_rate;
	boolean[][] team_ref;
	int id2;
	
	Team(int id, int id2, int league_level,
			int league_id, int team_rate) {
		this.id = id;
		this.id2 = id2;
		this.league_level = league_level;
		this.league_id = league_id;
		this.team_rate = team_rate;
	}
	void print(){
		System.out.println("Team " + id + "  League Level:" + league_level+ " ID_2: "+id2+" Rate: "+team_rate);
	}
	// A referee above the team's league level is never allowed; otherwise allowed at random, unless the roll is within rate.
	void team_ref(Referee[][] referees, int rate){
		// Rows mirror the jagged shape of referees, so team_ref[i][j] lines up with
		// referees[i][j].
		team_ref = new boolean[referees.length][];
		for(int i=0;i<referees.length;i++){
			team_ref[i] = new boolean[referees[i].length];
			for(int j=0;j<referees[i].length;j++){
				if(referees[i][j].league_level>league_level)
					team_ref[i][j]=false;
				else{
					// The roll is 0 to 99; with rate 30 only rolls 31 to 99 allow, about 69
					// percent.
					int rand = (int) (Math.random()*100.0);
					if(rand>rate)
						team_ref[i][j]=true;
					else
						team_ref[i][j]=false;			
				}
			}
		}
	}
	void write_team(PrintWriter writer) {
		// league_level and the eligibility table are not written.
		writer.println(id+"_"+id2+"_"+league_id+"_"+team_rate);  
	}
}
