/*
 * Fits a series by ordinary least squares on a constant, optional hinge-shaped trend slopes,
 * optional explanatory columns and sine/cosine pairs for each seasonal period, then splits the fit
 * into trend, season and exogenous parts. The builder methods set flags and data before fit(). fit
 * drops rows whose observation is NaN and starts with one harmonic per period. With the Fourier
 * search on, it then adds harmonics per period while AIC, or BIC after bic(), strictly falls. The
 * inner Result holds the statistics and coefficients and forecasts from the final trend level plus
 * the fitted season.
 */
package com.lanvorio.quasar.stochastic.process;

import com.lanvorio.quasar.tools.io.Log;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.math3.stat.StatUtils;
import org.apache.commons.math3.stat.regression.OLSMultipleLinearRegression;
import org.apache.commons.math3.util.ArithmeticUtils;
import org.json.simple.JSONObject;

import static java.lang.Math.PI;
import static java.lang.Math.cos;
import static java.lang.Math.log;
import static java.lang.Math.max;
import static java.lang.Math.sin;

/**
 * Time series regression model with optional trend, seasonal and explanatory components.
 *
 */
public class TimeSeriesRegression {

    double[] y;
    boolean useAic = true;
    boolean hasTrend = false;
    /**
     * Length of each trend segment; nObs/trendWindow slopes are fitted, each starting at a
     * multiple of it.
     */
    int trendWindow;
    boolean hasSeasonal;
    double[] seasonalPeriods;
    boolean hasExplanatory = false;
    double[][] explanatory;
    String[] explanatoryNames;
    boolean useFourier = false;
    /**
     * Period over which forecasts wrap the fitted season; it starts at nObs, so without seasonal
     * cycles forecast step i reads season[i], which stays zero.
     */
    int seasonLength;
    int nObs;

    final static Logger logger = Log.getLogger();

    private TimeSeriesRegression(double[] y) {
        this.y = y;
        this.nObs = y.length;
        this.seasonLength = nObs;
    }

    public static TimeSeriesRegression create(double[] y) {
        return new TimeSeriesRegression(y);
    }

    public TimeSeriesRegression explanatory(double[][] explanatory) {
        return explanatory(explanatory, null);
    }

    /**
     * Each row pairs with the observation at the same position, including rows whose observation
     * is NaN, which fit skips. The names become coefficient keys that the explanatory forecast
     * looks up.
     */
    public TimeSeriesRegression explanatory(double[][] explanatory, String[] names) {
        if (explanatory.length != y.length) {
            throw new IllegalArgumentException("The row dimension of the predictor matrix must the same as the data matrix.");
        }
        if (names==null) {
            names = new String[explanatory[0].length];
            for (int i=0; i<names.length; i++) {
                names[i] = "exp_" + i;
            }
        }
        if (explanatory[0].length!=names.length) {
            throw new IllegalArgumentException("The number of predictor names must be identical to the column dimension "+
                    "of the predictor matrix.");
        }
        this.hasExplanatory = true;
        this.explanatory = explanatory;
        this.explanatoryNames = names;
        return this;
    }

    /**
     * A single window spanning the whole series gives one global slope.
     */
    public TimeSeriesRegression includeTrend() {
        return localTrend(nObs);
    }

    /**
     * The window divides the series length, so 0 makes that division throw. With 10 observations
     * and window 4 there are two slopes, starting at t=0 and t=4, and points 8 and 9 start no
     * slope of their own.
     */
    public TimeSeriesRegression localTrend(int window) {
        if (window>nObs) {
            throw new IllegalArgumentException("The time window for a local trend must be less than the number of observations.");
        }
        this.trendWindow = window;
        this.hasTrend = true;
        return this;
    }

    /**
     * Periods may be fractional in the sine and cosine terms, but the least-common-multiple step
     * truncates each to a long. This method turns the harmonic search on, so fourierOff only takes
     * effect when called after it.
     */
    public TimeSeriesRegression seasonalCycles(double... seasonalLengths) {
        double maxSeasonal = 0;
        for (Double l : seasonalLengths) {
            if (l>maxSeasonal) {
                maxSeasonal = l;
            }
        }
        // Rounds the series length down to a whole number of the cycles' least common multiple if
        // that exceeds the longest cycle and fits the series, else of the longest cycle; 100
        // observations with cycles 7 and 12 give 84. This length is the wrap-around in forecasts.
        long common = 1;
        for (double l : seasonalLengths) {
            common = ArithmeticUtils.lcm(common, (long) l);
        }
        this.seasonLength = (common > maxSeasonal && common <= nObs) ? (int) (common * (nObs/common))
                : (int) maxSeasonal * (int)(nObs/maxSeasonal);
        this.seasonalPeriods = seasonalLengths;
        this.hasSeasonal = true;
        this.useFourier = true;
        return this;
    }

    public TimeSeriesRegression fourierOff() {
        this.useFourier = false;
        return this;
    }

    public TimeSeriesRegression aic() {
        this.useAic = true;
        return this;
    }

    public TimeSeriesRegression bic() {
        this.useAic = false;
        return this;
    }

    public Result fit() {
        Result result = new Result();

        double[] design;
        double[] errors;
        OLSMultipleLinearRegression regression = new OLSMultipleLinearRegression();
        // Maps each period to its harmonic count in call order; the same map fixes the seasonal
        // column order in the design matrix and the naming of the seasonal coefficients.
        Map<Double, Integer> seasons = new LinkedHashMap<>();
        if (this.hasSeasonal) {
            for (Double period : this.seasonalPeriods) {
                seasons.put(period, 1);
            }
        }

        // buildDesignMatrix increments this out-parameter once per kept row, so it must start at
        // zero; only the count from this first call is used.
        int[] lengthHolder = new int[1];
        design = result.buildDesignMatrix(seasons, lengthHolder);
        int nObsNonNA = lengthHolder[0];

        // Each flattened row holds the observation followed by its regressors, the layout
        // newSampleData reads, so the regressor count is the row width minus one. The intercept is
        // off because the column of ones already fits the constant.
        int nParm = design.length/nObsNonNA - 1;
        regression.setNoIntercept(true);
        regression.newSampleData(design, nObsNonNA, nParm);
        errors = regression.estimateResiduals();
        result.errors = errors;
        double sse = regression.calculateResidualSumOfSquares();
        result.sse = sse;
        // sst uses only the non-missing elements of y.
        double[] yNonNA = new double[nObsNonNA];
        for (int i=0, c=0; i<y.length; i++) {
            if (!Double.isNaN(y[i])) {
                yNonNA[c++] = y[i];
            }
        }
        // Population variance times n is the total sum of squared deviations about the mean.
        result.sst = StatUtils.populationVariance(yNonNA)*nObsNonNA;
        // With k regressors and n rows, AIC = n*log(SSE/n) + 2k and BIC = n*log(SSE/n) + k*log(n);
        // n=100, SSE=50, k=4 gives AIC of about -69.3 + 8 = -61.3.
        result.aic =  nObsNonNA * log(sse/nObsNonNA) + 2*nParm;
        result.bic =  nObsNonNA * log(sse/nObsNonNA) + nParm * log(nObsNonNA);
        result.df = nObsNonNA-nParm;
        result.mse = result.sse/nObsNonNA;
        result.r2 = 1-result.sse/result.sst;

        double referenceStat = useAic ? result.aic : result.bic;
        double[] parameters = regression.estimateRegressionParameters();
        double[] stdErr = regression.estimateRegressionParametersStandardErrors();
        // For each period in map order, harmonic counts from 2 up to period/2 are tried one at a
        // time, with earlier periods' counts kept. The first count that does not lower the
        // criterion is set back to the previous one and ends that period's search. Period 12
        // allows up to 6 harmonics and period 7 up to 3.
        if (useFourier && hasSeasonal) {
            for (double period : this.seasonalPeriods) {
                for (int i=2; i<= period/2; i++) {
                    seasons.put(period, i);
                    design = result.buildDesignMatrix(seasons, lengthHolder);
                    regression.setNoIntercept(true);
                    nParm = design.length/nObsNonNA - 1;
                    regression.newSampleData(design, nObsNonNA, nParm);
                    errors = regression.estimateResiduals();
                    sse = regression.calculateResidualSumOfSquares();
                    double aicNew = nObsNonNA * log(sse/nObsNonNA) + 2*nParm;
                    double bicNew =  nObsNonNA * log(sse/nObsNonNA) + nParm * log(nObsNonNA);
                    if ( useAic ? !(aicNew<referenceStat) : !(bicNew<referenceStat) ) {
                        seasons.put(period, i-1);
                        break;
                    }
                    // Only an accepted model replaces the stored statistics, residuals and
                    // coefficients, so a rejected try leaves the result at the last improvement.
                    referenceStat = useAic ? aicNew : bicNew;
                    result.df = nObsNonNA-nParm;
                    result.errors = errors;
                    result.aic = aicNew;
                    result.bic = bicNew;
                    result.sse = sse;
                    result.mse = result.sse/nObsNonNA;
                    result.r2 = 1-result.sse/result.sst;
                    parameters = regression.estimateRegressionParameters();
                    stdErr = regression.estimateRegressionParametersStandardErrors();
                }
            }
        }

        // Residuals exist only for kept rows; expanding puts NaN back where the observation was
        // missing.
        if (nObs>nObsNonNA) {
            result.errors = result.expandToFullLength(result.errors);
        }
        result.setCoefficients(parameters, stdErr, seasons);

        logger.info(String.format("TimeSeriesRegression: R2=%.2f, AIC=%.2f, BIC=%.2f",
                result.r2, result.aic, result.bic));
        return result;
    }

    /**
     * Non-static inner class that reads the enclosing model's data, flags and window settings.
     */
    public class Result {
        int df;
        double mse;
        double sse;
        double sst;
        double aic;
        double bic;
        double r2;

        double[] errors;
        private double[] trend;
        private double[] season;
        private double[] exogenous;
        private Map<String, Double> parameters = new LinkedHashMap<>();
        private Map<String, Double> standardErrors = new LinkedHashMap<>();

        Result() {
            trend = new double[nObs];
            season = new double[nObs];
            exogenous = new double[nObs];
        }

        /**
         * The trend's value at the last observation; forecasts hold it flat rather than continuing
         * a slope.
         */
        public double getFinalLevel() {
            return trend[nObs-1];
        }

        public double[] getTrend() {
            return trend;
        }

        public double[] getSeason() {
            return season;
        }

        public double[] getExogenous() {
            return exogenous;
        }

        public double[] getErrors() {
            return errors;
        }

        public Map<String, Double> getParameters() {
            return parameters;
        }

        public Map<String, Double> getStandardErrors() {
            return standardErrors;
        }

        public String getSummary() {
            JSONObject json = new JSONObject();
            json.put("parameters", getParameters());
            json.put("stdErrors", getStandardErrors());
            json.put("AIC", getAIC());
            json.put("BIC", getBIC());
            json.put("df", getDF());
            json.put("MSE", getMSE());
            json.put("R2", getR2());
            json.put("SSE", getSSE());
            return json.toString();
        }

        public double getAIC() {
            return aic;
        }

        public double getBIC() {
            return bic;
        }

        public double getSSE() {
            return sse;
        }

        public double getMSE() {
            return mse;
        }

        public double getR2() {
            return r2;
        }

        public int getDF() {
            return df;
        }

        public double[] getForecast(int nFcst) {
            if (hasExplanatory) {
                throw new IllegalStateException("The model was fitted using explanatory variables. " +
                        "Use getForecast(int,double[][]) to compute a forecast.");
            }
            double[] y = new double[nFcst];
            // A forecast is the final trend level plus the seasonal pattern continued after the last
            // observation, cycling every seasonLength steps.
            double last = getFinalLevel();
            for (int i=0; i<nFcst; i++) {
                y[i] = season[(nObs+i)%seasonLength] + last;
            }
            return y;
        }

        /**
         * Row i of X holds the explanatory values for forecast step i in the fitted column order,
         * so X needs at least nFcst rows and one column per explanatory name.
         */
        public double[] getForecast(int nFcst, double[][] X) {
            if (!hasExplanatory) {
                throw new IllegalStateException("The model was not fitted using explanatory variables.");
            }
            double[] y = new double[nFcst];
            double last = getFinalLevel();
            for (int i=0; i<nFcst; i++) {
                y[i] += season[(nObs+i)%seasonLength] + last;
                for (int j=0; j<explanatoryNames.length; j++) {
                    y[i] += parameters.get(explanatoryNames[j])*X[i][j];
                }
            }
            return y;
        }

        /**
         * The input holds one value per non-NaN observation in order; y = [1, NaN, 3] with input
         * [a, b] gives [a, NaN, b].
         */
        final double[] expandToFullLength(double[] nonMissingLenthArray) {
            double[] fullLength = new double[nObs];
            int c = 0;
            for (int i=0; i<nObs; i++) {
                if (Double.isNaN(y[i])) {
                    fullLength[i] = Double.NaN;
                } else {
                    fullLength[i] = nonMissingLenthArray[c++];
                }
            }
            return fullLength;
        }

        /**
         * Consumes the parameters in the design matrix's column order: the constant, one slope per
         * trend window, the explanatory coefficients, then a sine and a cosine amplitude per
         * harmonic of each period in map order. The components are evaluated at every time,
         * including times whose observation was missing.
         */
        final void setCoefficients(double[] parameters, double[] stdErr, Map<Double, Integer> seasonalConfig) {
            int par = 0;
            double intercept = parameters[par++];
            this.parameters.put("constant", intercept);
            this.standardErrors.put("constant", stdErr[par-1]);
            for (int i=0; i<y.length; i++) {
                trend[i] = intercept;
            }
            if (hasTrend) {
                int numWindows = y.length/ trendWindow;
                for (int w=0; w<numWindows; w++) {
                    double windowTrend = parameters[par++];
                    int start = w* trendWindow;
                    // Adding slope times i from the window start reproduces the hinge column max(t
                    // - start, 0).
                    for (int i=0; i<y.length-start; i++) {
                        trend[i+start] += windowTrend*i;
                    }
                    this.parameters.put(String.format("trend(t>=%d)", start), windowTrend);
                    this.standardErrors.put(String.format("trend(t>=%d)", start), stdErr[par-1]);
                }
            }
            if (hasExplanatory) {
                double[] e = new double[explanatoryNames.length];
                for (int i=0; i<e.length; i++) {
                    String variable = explanatoryNames[i];
                    double value = parameters[par++];
                    this.parameters.put(variable, value);
                    this.standardErrors.put(variable, stdErr[par-1]);
                    e[i] = value;
                }
                for (int t=0; t<y.length; t++) {
                    for (int i=0; i<e.length; i++) {
                        exogenous[t] += e[i]*explanatory[t][i];
                    }
                }
            }
            if (hasSeasonal) {
                for (Double period : seasonalConfig.keySet()) {
                    int n = seasonalConfig.get(period);
                    for (int j=0; j<n; j++) {
                        double amplSin = parameters[par++];
                        // Keys name the harmonic by its period, a double printed with %s: period
                        // 12 at the second harmonic gives sin(2*pi*t/6.0).
                        this.parameters.put(String.format("sin(2*pi*t/%s)", period/(j+1)), amplSin);
                        this.standardErrors.put(String.format("sin(2*pi*t/%s)", period/(j+1)), stdErr[par-1]);
                        double amplCos = parameters[par++];
                        this.parameters.put(String.format("cos(2*pi*t/%s)", period/(j+1)), amplCos);
                        this.standardErrors.put(String.format("cos(2*pi*t/%s)", period/(j+1)), stdErr[par-1]);
                        for (int i=0; i<y.length; i++) {
                            season[i] +=
                                    sin(2*PI/period * (j+1) * i) * amplSin +
                                    cos(2*PI/period * (j+1) * i) * amplCos;
                        }
                    }
                }
            }
        }

        /**
         * Flattens one row per non-NaN observation: the observation, 1 for the constant, a hinge
         * max(i - w*trendWindow, 0) per trend window, the explanatory values, then sin and cos of
         * 2*pi*(j+1)*i/period for each harmonic j of each period. The time i is the position in
         * the full series, so missing observations leave gaps in time rather than shifting it.
         */
        final double[] buildDesignMatrix(Map<Double, Integer> seasons, int[] lengthHolder) {
            List<Double> matrixList = new LinkedList<>();
            for (int i=0; i<y.length; i++) {
                if (!Double.isNaN(y[i])) {
                    matrixList.add(y[i]);
                    matrixList.add(1d);
                    if (hasTrend) {
                        int numWindows = y.length/ trendWindow;
                        for (int w=0; w<numWindows; w++) {
                            matrixList.add(max(i-w* trendWindow, 0.0));
                        }
                    }
                    if (hasExplanatory) {
                        for (double value : explanatory[i]) {
                            matrixList.add(value);
                        }
                    }
                    if (hasSeasonal) {
                        for (Double period : seasons.keySet()) {
                            int n = seasons.get(period);
                            for (int j=0; j<n; j++) {
                                matrixList.add(sin(2*PI/period * (j+1) * i));
                                matrixList.add(cos(2*PI/period * (j+1) * i));
                            }
                        }
                    }
                    lengthHolder[0]++;
                }
            }
            return ArrayUtils.toPrimitive(matrixList.toArray(new Double[]{}));
        }

    }

}
