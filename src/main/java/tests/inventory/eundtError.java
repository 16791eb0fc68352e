/*
 * Builds a 4-stage cost-minimising model in which a running expression a1 starts at 50 and grows
 * each stage by x[i] and the random variable "c". Each stage adds bounds on a1, x and y, and the
 * objective collects weighted copies of a1, and is then solved against an AR model named "c". The
 * running expression is printed after each update.
 */
package tests.inventory;

import com.lanvorio.quasar.model.DecisionProblem;
import com.lanvorio.quasar.model.DecisionVariable;
import com.lanvorio.quasar.model.Expression;
import com.lanvorio.quasar.model.RandomVariable;
import com.lanvorio.quasar.optimizer.DynamicOptimizer;
import com.lanvorio.quasar.optimizer.DynamicOptimizerBuilder;
import com.lanvorio.quasar.stochastic.process.univariate.ARModel;

import java.io.IOException;

public class eundtError {
    public static void main(String[] args) throws IOException {
        DecisionProblem p = new DecisionProblem("LagerTestneu");
        DecisionVariable[] x=new DecisionVariable[4];
        DecisionVariable[] y=new DecisionVariable[4];
        for (int i=0;i<4;i++){
            x[i]=p.addVariable(i,"x");
            y[i]=p.addVariable(i,"y");
        }
        Expression a1 = new Expression().add(50);
        Expression obj = new Expression();
        for (int i=0;i<4;i++){
            // The stage cost uses a1 as it stands before this stage's update, weighted by 3, plus
            // 5 per x and 20 per y.
            obj.add(x[i].mul(5).add(new Expression().add(a1).mul(3)).add(y[i].mul(20)));
            // Multiplying by −1 twice leaves +c, so a1 after stage i reads 50 + x[0] + … + x[i]
            // plus one c term per stage.
            a1.add(x[i]).add(new RandomVariable("c").mul(-1.0).mul(-1.0));
            System.out.println(a1.toString());
            p.addConstraint(a1.geq().add(0));
            // Together with a1 ≥ 0, this keeps a1 within [0, 50 + y[i]]; for example, with x[0] =
            // 0 and c = 5, a1 is 55, so y[0] must be at least 5.
            p.addConstraint(a1.leq().add(50).add(y[i]));
            p.addConstraint(x[i].leq().add(50));
            p.addConstraint(y[i].leq().add(50));

        }
        // After the loop the full accumulated a1 is added once more, weighted by 3.
        obj.add(a1.__mul__(3.0f));
        p.minimize(obj);
        ARModel stochProcess = ARModel.create("c", 5, 1, 0.5);
        System.out.println(p.toString());
        DynamicOptimizer op = DynamicOptimizerBuilder.create(p,stochProcess,10).build();
        op.solve();

    }
}
