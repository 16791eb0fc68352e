package com.lanvorio.quasar.stochastic.lattice;

import com.lanvorio.quasar.stochastic.process.MarkovProcess;
import com.lanvorio.quasar.stochastic.process.State;
import com.lanvorio.quasar.tools.math.DISTANCE;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

final class SampledLattice extends ConditionalMatchingLattice {

	private boolean matchConditionals = true;
	/**
	 * The default of 10 is replaced by the constructor argument.
	 */
	double samplePriorWeight = 10;

	public SampledLattice(int numStages,
                        DISTANCE distance,
                        double weights[][],
                        Random generator,
                        boolean matchConditionals,
                        double samplePriorWeight) {
		
		super(numStages, distance, weights, generator, matchConditionals, samplePriorWeight);
		this.matchConditionals = matchConditionals;
		this.samplePriorWeight= samplePriorWeight;
	}

  @Override
  public final SparseLattice build(MarkovProcess process, int v[], int numberOfTrajectories, int numOfThreads) {
    
    //Get all keys needed for the lattice
    stageKeys=collectStateVariables(process, numStages);
		
		//Build these vertices and then transitions
		State[] lastStates;
		
		//Initialize structure
		this.transitionProbs=new double[numStages][][];
		this.states=new State[numStages][];
		this.initialProbs=new double[v[0]];
		for(int i=0;i<numStages;i++){
			states[i]=new State[v[i]];
		}
		
		// lastStates is an alias of states[0], so updates through it change the stored first-stage
		// nodes.
		lastStates = states[0];
		for (int j = 0; j < lastStates.length; j++) {
			//Start every first-stage state from an initial state
			lastStates[j] = process.getInitialState();
			// Starts every node's weight at 1, so no initial probability is zero before
			// normalization.
			this.initialProbs[j] += 1;
		}
		
		AtomicLong counter = new AtomicLong();

		//Initialize the pool
		ExecutorService clusterPool = Executors.newFixedThreadPool(numOfThreads);
		//Keeps track of the tasks
		Collection<Callable<Object>> workers = new ArrayList<Callable<Object>>();

		//Determine the number of simulations per thread
		int threadSamples=(int)Math.ceil(((double)(numberOfTrajectories)/(double)(numOfThreads)));
    
		//Submit sampling tasks in parallel
		for(int i=0;i<numOfThreads;i++){
			final int fTi=i*threadSamples;
			// Threads past the end get an empty range, because fTf is clamped and may fall below
			// fTi.
			final int fTf=Math.min((i+1)*threadSamples,numberOfTrajectories);
      
			//Create new tasks
			workers.add(Executors.callable(new Runnable(){
				public final void run(){
						try{
							State myState;
							for(int i=fTi;i<fTf;i++){
								myState = process.getInitialState();
								int nearestNode=nearestState(weights[0],lastStates,myState.getValues());
                
								//Obtain shrinkage percentages
								double priorPercent = samplePriorWeight/(samplePriorWeight+(double)counter.incrementAndGet());
                
								//Update nearest state and probability
								blendInto(priorPercent,myState.getValues(),lastStates[nearestNode].getValues());
								// Threads shrink the shared initialProbs and node values
								// concurrently without locking.
								shrinkTowards(priorPercent,initialProbs,nearestNode);
							}
					}catch(Throwable t){t.printStackTrace();}
				}
			}));
		}
		
		//Run all tasks and wait for them
		try{
			clusterPool.invokeAll(workers);
		}catch(InterruptedException e){
			e.printStackTrace();
		}
    
		clusterPool.shutdown();
		
		double totalIniProb=0;
		for(int i=0;i<lastStates.length;i++){
			totalIniProb+=this.initialProbs[i];
		}
		for(int i=0;i<lastStates.length;i++){
			//Add the vertices for this stage
			Node node=this.addNode(0,lastStates[i]);
			// Normalizes to sum to one before the next layer samples origins from these weights.
			this.initialProbs[i]/=totalIniProb;
			node.setUnconditionalProbability(this.initialProbs[i]);
		}
		
		//Trajectory probabilities from last stage to current stage
		double[] toStateProbs,fromStageProbs=this.initialProbs;
		
		for(int i=1;i<numStages;i++){
			this.transitionProbs[i-1]=new double[v[i-1]][v[i]];
			// Filled by buildLayer and then used as the origin distribution for the next stage.
			toStateProbs=new double[v[i]];
			buildLayer(states[i-1],states[i],i,numberOfTrajectories,numOfThreads,fromStageProbs,toStateProbs,this.transitionProbs[i-1]);
			fromStageProbs=toStateProbs;
		}
    this.finalizeLattice();
    this.initialProbs = null;
    this.states = null;
    this.transitionProbs = null;
    return this;
  }
	
	private void buildLayer(State[] lastStates,State[] stageStates,int stage,int numberOfTrajectories,int numOfThreads,
			double[] fromStageProbs,double[] toStageProbs, double[][] transitions){
		//Seed the stage states with successors of randomly chosen origins
		for(int j=0;j<stageStates.length;j++){
			int origin;
			double transSample=generator.nextDouble();
			double transCount=fromStageProbs[0];
			// Inverse-CDF sampling of an origin from fromStageProbs; it relies on the
			// probabilities summing to at least the sampled value.
			for(origin=0;transCount<transSample;transCount+=fromStageProbs[origin]){
				origin++;
			}
			//Point the stage states to these states
			stageStates[j] = lastStates[origin].nextState();
			// The origin of every seed starts with a count of 1, so its transition row is not
			// empty.
			transitions[origin][j]+=1;
		}
		
		AtomicLong counter = new AtomicLong();
		
		//Initialize the pool
		ExecutorService clusterPool = Executors.newFixedThreadPool(numOfThreads);
		//Keeps track of the tasks
		Collection<Callable<Object>> workers = new ArrayList<Callable<Object>>();

		//Determine the number of simulations per thread
		int threadSamples=(int)Math.ceil(((double)(numberOfTrajectories)/(double)(numOfThreads)));

		//Submit sampling tasks in parallel
		for(int i=0;i<numOfThreads;i++){
			final int fTi=i*threadSamples;
			final int fTf=Math.min((i+1)*threadSamples,numberOfTrajectories);

			//Create new tasks
			workers.add(Executors.callable(new Runnable(){
				public final void run(){
						try{
							for(int i=fTi;i<fTf;i++){
								int nearestNode,origin;
                
								//***********************************************************
								//Select a random state from this stage and sample a successor
								//***********************************************************

								//Obtain a transition sample and keep track of the counts
								double transSample=generator.nextDouble();
								double transCount=fromStageProbs[0];
								origin=0;

								//Loop until we find the successor to this state
								while(transCount<transSample){
									//Move to the next state
									origin++;
									//Count the probability of reaching up to this state
									transCount+=fromStageProbs[origin];
								}

								//For each sample generate a trajectory and update the stages
								State tempState=lastStates[origin].nextState();
								//Find the state in the tree where this state belongs
								nearestNode=nearestState(weights[stage],stageStates,tempState.getValues());
                
								//Obtain shrinkage percentages
								double priorPercent = samplePriorWeight/(samplePriorWeight+(double)counter.incrementAndGet());
                
								//Update nearest state and probability
								blendInto(priorPercent,tempState.getValues(),stageStates[nearestNode].getValues());
								// Only the row of the sampled origin is shrunk toward the chosen
								// successor.
								shrinkTowards(priorPercent,transitions[origin],nearestNode);
							}
					}catch(Throwable t){t.printStackTrace();}
				}
			}));
		}
		
		//Run all tasks and wait for them
		try{
			clusterPool.invokeAll(workers);
		}catch(InterruptedException e){
			e.printStackTrace();
		}
    
		clusterPool.shutdown();
		
		//Do matching
		if(matchConditionals){
			matchToConditionalMeans(lastStates,stageStates,weights[stage],transitions,numOfThreads);
		}
		
		double total=0.0;
		for(int j=0;j<stageStates.length;j++){
			for(int k=0;k<lastStates.length;k++){
				// Computes the marginal of each successor as the sum over origins of origin
				// probability times transition weight.
				toStageProbs[j]+=fromStageProbs[k]*transitions[k][j];
				total+=fromStageProbs[k]*transitions[k][j];
			}
		}
		
		// NaN here points to an earlier division by a zero total, so the build stops.
		if(Double.isNaN(total)){
			throw new IllegalStateException("Total counts are NaN.");
		}
		
		for(int j=0;j<stageStates.length;j++){
			//Create the vertex and normalize
			addNode(stage,stageStates[j]);
			toStageProbs[j]/=total;
		}
		
		List<LatticeNode> fromNodes=stageTrees.get(stage-1).getValues();
		List<LatticeNode> toNodes=stageTrees.get(stage).getValues();
		
		int w=0;
		// transitions is indexed [from][to], so v counts origins and w counts destinations.
		for(LatticeNode toNode : toNodes){
			int v=0;
			for(LatticeNode fromNode : fromNodes){
				if(transitions[v][w]>1e-12){
					addTransition(fromNode,toNode,transitions[v][w]);
				}
				v++;
			}
			w++;
		}
	}
	
	/**
	 * Inverse-CDF sampling that assumes transProbs sums to at least the sampled value.
	 */
	final int sampleIndex(double[] transProbs){
		double sampledProb=generator.nextDouble();
		double accumulatedProb=transProbs[0];
		int i=0;
		while(accumulatedProb<sampledProb){
			i++;
			accumulatedProb+=transProbs[i];
		}
		return i;
	}
}
