package com.google.ortools.linearsolver.samples;

import com.google.ortools.linearsolver.MPConstraint;
import com.google.ortools.linearsolver.MPObjective;
import com.google.ortools.linearsolver.MPSolver;
import com.google.ortools.linearsolver.MPVariable;

import java.io.FileNotFoundException;
import java.util.ArrayList;

public class Pure_Solve {
	ArrayList<Assingment> Assingments;
	ArrayList<Referee> Refs;
	ArrayList<Slot> Slots;
	ArrayList<Team> Teams;
	int totalday;
	int totalweek;
	int totalslot;
	int timeLimit;
	int BigM = 100000;
	int rest = 4;
	ArrayList<Integer> NumberLeague;
	
	// for writing assignment and referee ids, rates and rate differences
	Result result;

	Pure_Solve(ArrayList<Assingment> Assingments, ArrayList<Referee> Refs, ArrayList<Slot> Slots, ArrayList<Team> Teams,
			int timeLimit, int totalweek, int totalday, int totalslot, ArrayList<Integer> NumberLeague)
			throws FileNotFoundException {

		this.Assingments = Assingments;
		this.Refs = Refs;
		this.Slots = Slots;

		this.totalweek = totalweek;
		this.totalday = totalday;
		this.totalslot = totalslot;

		this.timeLimit = timeLimit;

		this.Teams = Teams;
		
		this.NumberLeague = NumberLeague;

		create_and_Solve_OR_Tools();

	}

	void create_and_Solve_OR_Tools() throws FileNotFoundException {

		// Solver creates
		MPSolver solver = MPSolver.createSolver("SCIP");

		if (solver == null) {
			System.out.println("Solver not found.");
			return;
		}

		int totalweek = this.totalweek;
		// x[i][j] stays null where the referee is not allowed, so every use below repeats the
		// ref[] check.
		MPVariable[][] x = new MPVariable[this.Assingments.size()][this.Refs.size()];
		MPVariable[] dummy = new MPVariable[this.Assingments.size()];
		MPVariable[][] w = new MPVariable[this.Refs.size()][totalweek];

		String name = "";
		for (int i = 0; i < this.Assingments.size(); i++) {
			for (int j = 0; j < this.Refs.size(); j++) {
				// because of some referee shouldn't officiate some leagues according to rules
				// Checkout done by ref
				if (this.Assingments.get(i).ref[this.Refs.get(j).id]) {
					name = "X_" + this.Assingments.get(i).id + "_" + this.Refs.get(j).id;
					x[i][j] = solver.makeBoolVar(name);

				}
			}
		}

		// Decision variable: 1 if referee j works in week k, 0 otherwise
		for (int j = 0; j < this.Refs.size(); j++)
			for (int k = 0; k < totalweek; k++) {
				name = "W_" + this.Refs.get(j).id + "_" + k;
				w[j][k] = solver.makeBoolVar(name);

			}

		// D means binary variable, 1 if the assingment gets no referee
		for (int i = 0; i < this.Assingments.size(); i++) {
			String dum = "D_" + this.Assingments.get(i).id;
			dummy[i] = solver.makeBoolVar(dum);
		}

		// ===========================
		// Objective function
		// Minimize the following function:
		// sum for(ref) sum for(assingments) deflection-of-powerlevels of ref to assingment
		// plus BigM for every assingment left without a referee

		MPObjective objective = solver.objective();

		for (int i = 0; i < this.Assingments.size(); i++) {
			// BigM far exceeds any rate difference, so leaving a match without a referee is chosen
			// only when no permitted referee can take it.
			objective.setCoefficient(dummy[i], BigM);
			for (int j = 0; j < this.Refs.size(); j++) {
				if (this.Assingments.get(i).ref[this.Refs.get(j).id]) {
					objective.setCoefficient(x[i][j], this.Assingments.get(i).objValue(this.Refs.get(j)));
				}
			}
		}

		objective.setMinimization();
		// ===========================
		// Constraints

		MPConstraint constraint;

		// ===========================
		// #1 Each assingment can at most one referee can assign exactly one if cant assingment dummy become one
		// sum for(ref) x_ij+D_i=1 ; for each assingment
		for (int i = 0; i < this.Assingments.size(); i++) {
			// This is an equality, so each assignment gets exactly one referee or has its dummy
			// set.
			constraint = solver.makeConstraint(1, 1);
			constraint.setCoefficient(dummy[i], 1);
			for (int j = 0; j < this.Refs.size(); j++) {
				if (this.Assingments.get(i).ref[this.Refs.get(j).id]) {
					constraint.setCoefficient(x[i][j], 1.0);
				}
			}
		}

		// ===========================
		// #2 Each referee ref can at most 2 time each day.

		// sum for(assingment in day t) x_ij<=2 for each ref and each day

		for (int t = 0; t < this.totalday; t++)
			for (int j = 0; j < this.Refs.size(); j++) {
				// No coefficients are set for assignments on other days. A referee with no
				// eligible match that day gets an empty constraint.
				constraint = solver.makeConstraint(0, 2);

				for (int i = 0; i < this.Assingments.size(); i++)
					if (this.Assingments.get(i).is_assingment_day_t(t)) {
						if (this.Assingments.get(i).ref[this.Refs.get(j).id])
							constraint.setCoefficient(x[i][j], 1.0);
					}
				String s = "ReffDayLimit_" + Refs.get(j).id + "_" + t;
			}

		// ===========================
		// #3 Every ref can be at most once at every slot

		// sum for(assingment in slot s) x_ij <=1;

		for (int s = 0; s < totalslot; s++) {
			for (int j = 0; j < this.Refs.size(); j++) {

				constraint = solver.makeConstraint(0, 1);

				for (int i = 0; i < this.Assingments.size(); i++) {

					if (this.Assingments.get(i).is_assingment_slot_s(s))
						if (this.Assingments.get(i).ref[this.Refs.get(j).id]) {
							constraint.setCoefficient(x[i][j], 1.0);
						}

				}

				String s1 = "ReffSlotLimit_" + Refs.get(j).id + "_" + s;
			}
		}

		// ===========================
		// #4 Each ref can officiate games of the same team at most 5 times

		// sum for(assingments of team) x<=5;

		for (int t = 0; t < this.Teams.size(); t++) {
			for (int j = 0; j < this.Refs.size(); j++) {
				if (Refs.get(j).ref_can_assing_Team(Teams.get(t))) {
					constraint = solver.makeConstraint(0, 5);
					for (int i = 0; i < this.Assingments.size(); i++) {
						if (Assingments.get(i).ref[Refs.get(j).id])
							if (Assingments.get(i).is_team_Part(Teams.get(t))) {
								constraint.setCoefficient(x[i][j], 1.0);
							}
					}
					String s = "Team_Ref_Limit_" + Teams.get(t).id + "_" + Refs.get(j).id;
				}
			}
		}
		// ===========================
		// #5 Every ref works at most rest-1 weeks in any rest consecutive weeks

		for (int j = 0; j < this.Refs.size(); j++) {
			// With rest 4, the window ending at t=3 covers weeks 0 to 3, and at most 3 of them may
			// be worked.
			for (int t = this.rest - 1; t < totalweek; t++) {
				constraint = solver.makeConstraint(0, rest - 1);
				for (int a = t; a > t - this.rest; a--) {
					constraint.setCoefficient(w[j][a], 1.0);
				}
				String s = "Working_Limit" + Refs.get(j).id + "_" + t;
			}

		}

		// ===========================
		// #6 w_jt must be 1 if ref j has any assingment in week t
		// sum for(assingment in week t) x_ij - 10 w_jt <= 0

		for (int j = 0; j < this.Refs.size(); j++) {
			for (int t = 0; t < totalweek; t++) {
				// The 10 also caps a referee's assignments in one week at 10 when w is 1.
				constraint = solver.makeConstraint(-MPSolver.infinity(), 0.0);
				constraint.setCoefficient(w[j][t], -10.0);
				for (int i = 0; i < this.Assingments.size(); i++) {
					if (Assingments.get(i).ref[Refs.get(j).id])
						if (Assingments.get(i).is_assingment_week_w(t))
							constraint.setCoefficient(x[i][j], 1.0);
				}
				String s = "Is_Workingt" + Refs.get(j).id + "_" + t;
			}
		}

		// ===========================
		// Solves
		final MPSolver.ResultStatus resultStatus = solver.solve();

		// ===========================
		// Check that the problem has a solution

		if (resultStatus == MPSolver.ResultStatus.OPTIMAL || resultStatus == MPSolver.ResultStatus.FEASIBLE) {

			solver.objective().value();
			double sTime = solver.wallTime();
			double gap;
			gap = 0;

			ArrayList<Integer> A_ID = new ArrayList<Integer>();
			ArrayList<Integer> R_ID = new ArrayList<Integer>();
			ArrayList<Integer> A_P = new ArrayList<Integer>();
			ArrayList<Integer> R_P = new ArrayList<Integer>();
			ArrayList<Integer> P_D = new ArrayList<Integer>();

			for (int i = 0; i < this.Assingments.size(); i++) {
				for (int j = 0; j < this.Refs.size(); j++) {
					if (this.Assingments.get(i).ref[this.Refs.get(j).id]) {
						// Above 0.9 counts as 1, which allows for solver tolerance on binary
						// values.
						if (x[i][j].solutionValue() > 0.9) {
							A_ID.add(this.Assingments.get(i).id);
							R_ID.add(this.Refs.get(j).id);
							A_P.add(this.Assingments.get(i).game.game_rate);
							R_P.add(this.Refs.get(j).referee_rate);
							P_D.add(Assingments.get(i).objValue(this.Refs.get(j)));

						}

					}
				}
			}
			String resultName = "Solution";
			// Result is created only for OPTIMAL or FEASIBLE outcomes; otherwise result stays
			// null.
			result = new Result(resultName, A_ID, R_ID, A_P, R_P, P_D);
			result.writer();

			System.out.println("Over");
		}

	}

}
