/*
 * Builds a 100-stage stochastic linear program for a storage fed by wind power and the grid,
 * driven by a wind AR process combined with a time-varying price process, and solves and compares
 * several policies. The wind model and per-stage price distributions are merged into one
 * CombinedProcess whose variable names ("wind", "price") are the names the constraints and
 * objective refer to. A single loop adds each stage's variables and constraints and links each
 * storage level to the previous stage's. The problem is then solved on a simulated lattice, and
 * the dynamic and static policies are simulated on 1000 paths.
 */
package tests.energy;

import com.lanvorio.quasar.model.DecisionProblem;
import com.lanvorio.quasar.model.DecisionVariable;
import com.lanvorio.quasar.model.Expression;
import com.lanvorio.quasar.model.RandomVariable;
import com.lanvorio.quasar.optimizer.DynamicOptimizer;
import com.lanvorio.quasar.optimizer.DynamicOptimizerBuilder;
import com.lanvorio.quasar.optimizer.LINEARSOLVER;
import com.lanvorio.quasar.optimizer.StaticOptimizer;
import com.lanvorio.quasar.optimizer.StaticOptimizerBuilder;
import com.lanvorio.quasar.stochastic.distribution.univariate.UnivariateDistribution;
import com.lanvorio.quasar.stochastic.distribution.univariate.UnivariateNormal;
import com.lanvorio.quasar.stochastic.lattice.LatticeBuilder;
import com.lanvorio.quasar.stochastic.process.CombinedProcess;
import com.lanvorio.quasar.stochastic.process.TimeSeriesSample;
import com.lanvorio.quasar.stochastic.process.univariate.ARModel;
import com.lanvorio.quasar.stochastic.process.univariate.UnivariateIndependent;

public class EnergyStorage {

	public static void main(String[] args) {

		// Zeitreihe für den Windpark und Strompreis erzeugen
		ARModel windModel = ARModel.create("wind", 0, 1, 1.0).initialState(4).truncate(1, 7);
		UnivariateDistribution[] powerPrice = new UnivariateDistribution[100];
		for (int t = 0; t < powerPrice.length; t++) {
			// The first argument varies with t: at t=0 it is 30, at t=20 the sine reaches 1 and it
			// is 29, so over the 100 stages it moves by at most 1.
			powerPrice[t] = UnivariateNormal.createTruncated(30  - Math.sin( t * (5.0 * Math.PI  / 2.0)/100), 25, 30, 70);
		}
		UnivariateIndependent powerPriceDynamic = UnivariateIndependent.createNonStationary("price", powerPrice);
		CombinedProcess combinedProcess = new CombinedProcess(windModel, powerPriceDynamic);

		// Modell des Gasspeichers und Windparks
		DecisionProblem p = new DecisionProblem("EnergyStorage");
		// lastGasInPump starts from this null, but it is read only for t > 0, when it already
		// holds the previous stage's level.
		final DecisionVariable zero = null;
		Expression obj = new Expression();
		DecisionVariable lastGasInPump = zero;
		for (int t = 0; t < 100; t++) {
			DecisionVariable windpower_grid = p.addVariable(t, "xWR");
			DecisionVariable windpower_gas = p.addVariable(t, "xWD");
			DecisionVariable grid_gas = p.addVariable(t, "xGD");
			DecisionVariable grid_store = p.addVariable(t, "xGR");
			DecisionVariable store_grid = p.addVariable(t, "xRG");
			DecisionVariable store_gas = p.addVariable(t, "xRD");
			DecisionVariable storage_linesmol = p.addVariable(t, "R");
			DecisionVariable gas_demand = p.addVariable(t, "D");
			// Demand follows a clipped and floored sine: t=0 gives 3, t=25 gives max(0, -1) = 0,
			// and t=75 gives 3 + 4 = 7.
			double demand = Math.floor( Math.max( 0 , 3 - 4 * Math.sin(2.0 * Math.PI * (double) t / 100)));
			p.addConstraint(gas_demand.eq().add(demand));
			// Each stage's demand must be met exactly from three sources: direct wind, storage
			// withdrawals and grid purchases.
			p.addConstraint(windpower_gas.__add__(store_gas).add(grid_gas).eq().add(demand));
			if (t == 0) {
				// At t=0 the level starts from a constant 25; later stages start from the previous
				// stage's level instead.
				p.addConstraint(storage_linesmol.eq().add(25.0).add(1.0, grid_store).add(1.0,windpower_grid).add(-1.0, store_grid).add(-1.0, store_gas));
			} else {
				p.addConstraint(storage_linesmol.eq().add(1.0, lastGasInPump).add(1.0, grid_store).add(1.0, windpower_grid).add(-1.0, store_grid).add(-1.0, store_gas));
			}	
			// Must come after the balance constraint, so the next stage links to this stage's
			// level.
			lastGasInPump = storage_linesmol;
			// The stage's inflows plus the resulting level may not exceed 30.
			p.addConstraint(windpower_grid.add(1, grid_store).leq().add(30).add(-1.0, storage_linesmol)); // Speicherkapazität
			p.addConstraint(store_gas.add(1, store_grid).leq().add(storage_linesmol)); // es kann nicht mehr Gas aus dem Speicher geholt werden als dort vorhanden ist 
			p.addConstraint(windpower_grid.add(1, grid_store).leq().add(5)); // Pumpkapazität
			p.addConstraint(store_gas.add(1, store_grid).leq().add(5)); // Pumpkapazität
			// "wind" names the wind AR process, so both uses of wind are capped by each stage's
			// wind realisation.
			p.addConstraint(windpower_grid.add(1, windpower_gas).leq().add("wind")); // verfügbare Windenergie
			RandomVariable price = new RandomVariable("price");
			RandomVariable priceNeg = new RandomVariable("price").mul(-1.0);
			// Each term uses that stage's price realisation: sales to demand and to the grid earn
			// the price, and grid purchases cost it.
			obj.add(price, gas_demand).add(priceNeg, grid_store).add(price, store_grid).add(priceNeg, grid_gas);
			// A 0.001 penalty per unit on every flow and on the level steers the solver away from
			// needless flows where the prices leave several solutions equally good.
			obj.add(-0.001, storage_linesmol).add(-0.001, windpower_grid).add(-0.001, windpower_gas).add(-0.001, grid_gas).add(-0.001, grid_store).add(-0.001, store_grid).add(-0.001, store_gas);
		}
		p.maximize(obj);
		System.out.println(p.toString());
		// Lattice erstellen
		DynamicOptimizerBuilder builder = DynamicOptimizerBuilder.createFromLattice(p, LatticeBuilder.createLatticeFromSimulation(combinedProcess, 100, 50).build());
		DynamicOptimizer o = builder.linearSolver(LINEARSOLVER.CLP, "").accuracy(0.01).build();
		o.solve();
		// This fixed scenario sample is shared below, so the synthetic value function run and the
		// static optimizer are evaluated on the same paths.
		TimeSeriesSample scenarios = TimeSeriesSample.createSampleFromSimulation(combinedProcess, 100, 1000);
		o.getPolicy().simulate(1000);
		o.getPolicy().syntheticValueFunction(100).markovProcess(scenarios).simulate(1000);
		StaticOptimizer staticOptimizer = StaticOptimizerBuilder.create(p, scenarios).build();
		staticOptimizer.getPolicy().simulate(1000);
	}
}
