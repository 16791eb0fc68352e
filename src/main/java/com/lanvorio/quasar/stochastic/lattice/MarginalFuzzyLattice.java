package com.lanvorio.quasar.stochastic.lattice;

import com.lanvorio.quasar.stochastic.process.MarkovProcess;
import com.lanvorio.quasar.stochastic.process.State;
import com.lanvorio.quasar.tools.math.DISTANCE;

import java.util.Random;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Marginal kmeans lattice whose trajectories update every node's transition probabilities by
 * distance, not just the nearest node's.
 */
final class MarginalFuzzyLattice extends ConditionalMatchingLattice {

	MarginalFuzzyLattice(int numStages, DISTANCE d, double[][] weights, Random generator, boolean matchMeans, double iters) {
		super(numStages, d, weights, generator, matchMeans, iters);
	}

	@Override
	final void sampleTrajectory(MarkovProcess process, AtomicLong numScenarios) {

		State state = process.getInitialState();
		double[] transitionProbs = null;
		// The step size shrinks as trajectories accumulate. Example: priorWeight 1 on the 9th call
		// gives 1 / 10.
		double prior = priorWeight / (priorWeight + numScenarios.incrementAndGet());

		// recursively generate a sequence of states
		for (int i = 0; i < numStages; i++) {
			// advance the Markov process
			state = i>0 ? state.nextState() : process.getInitialState();

			double[] tempScenario = state.getValues();
			final State[] states = this.states[i];
			
			double[] newTransitionProbs = new double[states.length];
			
			double[] distances = new double[states.length];
			int ctr = 0;
			boolean exactMatch = false;
			double[] minDistancePoint = null;
			double minDistance = Double.POSITIVE_INFINITY;

			DISTANCE d = distance;
			double[] weights = this.weights[i];

			// find the nearest node of the stage and store the distances to all nodes
			matching: for (State s : states) {
				double[] point = s.getValues();
				double distance = d.getWeightedDistance(point, tempScenario, weights);

				// On an exact match the loop stops, so this node gets probability 1 and all others
				// stay 0. The stored distances are not used.
				if (distance == 0) {
					// found scenario, match right away
					
					// transition probs of current scenario shall be one, rest should be zero
					minDistancePoint = point;
					newTransitionProbs[ctr] = 1.0;
					exactMatch = true;
					break matching;
				} else {
					// just temporarily store distances
					distances[ctr] = distance;
					
					// look for minimum
					if (distance < minDistance) {
						minDistance = distance;
						minDistancePoint = point;
					}
					ctr++;
				}
			}

			if (!exactMatch) {
				// fuzzy transition probabilities from the relative distances to all nodes
				for (int k = 0; k < states.length; k++) {
					double ratioSum = 0.0;
					for (int l = 0; l < states.length; l++) {
						// Example: distances 1 and 2 give ratioSum 1.5 and 3, so probabilities
						// 0.444 and 0.111. Closer nodes get more weight, and the values need not
						// sum to 1.
						ratioSum += distances[k] / distances[l];
					}
					newTransitionProbs[k] = 1.0 / (ratioSum * ratioSum);
				}
			}

			// nearest point matched
			double[] match = minDistancePoint;
			// update the state variables to the new scenario
			
			blendInto(prior, tempScenario, match);
			
			// match transition probabilities
			double[] oldTransitionProbs = transitionProbs;
			
			if (i > 0) {
				// move the stored transition probabilities of each predecessor node
				// towards the new transition probabilities, scaled by the old ones
				for(int j = 0; j<this.transitionProbs[i - 1].length; j++) {
					// here we loop over scenarios in the old stage scenario loop
					double[] p_pred = this.transitionProbs[i - 1][j];
					// oldTransitionProbs[j] is this trajectory's probability for predecessor node
					// j, so each predecessor's row moves in proportion to how strongly the
					// trajectory passed through it.
					double p_old = oldTransitionProbs[j];

					smoothTowards(prior, p_pred, p_old, newTransitionProbs);
				}
				
			} else {
				// stage 0, there is only one scenario
				double[] p_pred = initialProbs;
				// Stage 0 has one predecessor that the trajectory always passes through, so the
				// scale is 1.
				double p_old = 1.;
				smoothTowards(prior, p_pred, p_old, newTransitionProbs);
			}

			// Saved so the next stage can scale its predecessor updates by this stage's
			// probabilities.
			transitionProbs = newTransitionProbs;
		}
	}

	/**
	 * Running-average step: each entry moves a fraction prior toward state * scenProbs[i].
	 * Example: prior 0.1, pred 0.5 and target 0.8 give 0.53.
	 */
	private static void smoothTowards(double prior, double[] pred, double state, double[] scenProbs) {
		for (int i = 0; i < pred.length; i++) {
			pred[i] += prior * ((state * scenProbs[i]) - pred[i]);
		}
	}
}
