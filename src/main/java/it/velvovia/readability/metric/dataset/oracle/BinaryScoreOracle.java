/*
 * Turns each snippet's ratings into class 0 or 1 by comparing one summary score against a cutoff
 * taken from the pooled ratings. setCutOffs must run first; until then the cutoff is 0.0, so any
 * score of 0 or more maps to 1. Both steps read their choice of statistic from the parameter map,
 * keyed by the constants below.
 */
package it.velvovia.readability.metric.dataset.oracle;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.math3.stat.descriptive.DescriptiveStatistics;

public class BinaryScoreOracle extends Oracle {
	public static final int PARAMETER_KIND = 0;
	public static final int PARAMETER_FIX_CUTOFF = 1;
	public static final int PARAMETER_SCORE_KIND = 2;

	public static final int MEAN = 0;
	public static final int MEDIAN = 1;
	public static final int FIX = 2;
	public static final int NO_EXTREME_MEAN = 3;
	public static final int MODE = 4;
	
	private double cutoff;
	/**
	 * Held by reference, not copied: when built by Oracle.getOracle this is the static map there,
	 * so later puts to it change this oracle's behaviour.
	 */
	private Map<Integer, Object> parameters;
	
	public BinaryScoreOracle() {
		this(new HashMap<>());
		parameters.put(PARAMETER_KIND, MEAN);
		parameters.put(PARAMETER_SCORE_KIND, MEAN);
	}
	
	public BinaryScoreOracle(Map<Integer, Object> pParameters) {
		parameters = pParameters;
	}

	@Override
	public void setCutOffs(double[] pOracles) {
		DescriptiveStatistics scoreStats = new DescriptiveStatistics();
		for (int i=0; i<pOracles.length; i++) {
			scoreStats.addValue(pOracles[i]);
		}
		int kind;
		Object param = parameters.get(PARAMETER_KIND);
		if (param != null) {
			kind = (Integer)param;
		} else {
			kind = MEAN;
		}
		// A kind with no case here, such as MODE, leaves the previous cutoff in place.
		switch (kind) {
			case MEAN:
				cutoff = scoreStats.getMean();
			break;
			case MEDIAN:
				// Upper median for an even count: sorted [1,2,4,5] gives index 2, so 4.
				cutoff = scoreStats.getSortedValues()[(int)scoreStats.getN()/2];
			break;
			case FIX:
				param = parameters.get(PARAMETER_FIX_CUTOFF);
				if (param != null) {
					// The fixed cutoff must be stored as a Double; an Integer such as 3 would
					// throw ClassCastException.
					cutoff = (Double)param;
				} else {
					cutoff = 0.0;
				}
			break;
			case NO_EXTREME_MEAN:
				// One minimum and one maximum are dropped: [1,2,3,5] gives 11-1-5 = 5 over 2, so
				// 2.5.
				double sum = scoreStats.getSum() - scoreStats.getMin() - scoreStats.getMax();
				// With two values none is left, so their mean is taken.
				cutoff = scoreStats.getN() == 2 ? scoreStats.getMean() : sum / (scoreStats.getN() - 2);
			break;
		}
		System.out.println("Cutoff: "+cutoff);
	}

	@Override
	public double getSnippetOracle(int pIndex) throws FileNotFoundException, IOException {
		DescriptiveStatistics scoreStats = new DescriptiveStatistics();
		getOracleStatsForSnippet(pIndex, scoreStats);
		if (scoreStats.getN() == 0) {
			return 0.0;
		}
		double score;
		int kind;
		Object param = parameters.get(PARAMETER_SCORE_KIND);
		if (param != null) {
			kind = (Integer)param;
		} else {
			kind = MEAN;
		}
		switch (kind) {
			case MEAN:
				score  = scoreStats.getMean();
			break;
			case MEDIAN:
				score  = scoreStats.getSortedValues()[(int)scoreStats.getN()/2];
			break;
			case NO_EXTREME_MEAN:
				double sum = scoreStats.getSum() - scoreStats.getMin() - scoreStats.getMax();
				score = scoreStats.getN() == 2 ? scoreStats.getMean() : sum / (scoreStats.getN() - 2);
			break;
			case MODE:
				score = mode(scoreStats.getSortedValues());
			break;
			default:
				score  = scoreStats.getMean();
		}
		// A score equal to the cutoff falls into class 1.
		if (score < cutoff) { // Dubbio: Forse è meglio il <= ?
			return 0.0;
		} else {
			return 1.0;
		}
	}
	
	/**
	 * Scans runs of equal values; a later run replaces the best only with a strictly higher count,
	 * so ties go to the smallest value: [2,3,3,4,4] gives 3. Needs at least one value, which
	 * getSnippetOracle ensures by returning early on none.
	 */
	public double mode(double[] sortedValues) {
		double maxValue = sortedValues[0];
		double maxCount = 0;
		double currValue = 0;
		double currCount = 0;
		for(int i = 0; i < sortedValues.length; ++i){
			if(sortedValues[i] == currValue){
				++currCount;
			}else{
				currValue = sortedValues[i];
				currCount = 1;
			}
			if(currCount > maxCount){
				maxCount = currCount;
				maxValue = currValue;
			}
		}
		return maxValue;
	}

	@Override
	public String getSnippetOracleToString(int pIndex) throws IOException {
		return String.valueOf((int)getSnippetOracle(pIndex));
	}
	
	@Override
	public List<Object> getClassValues() {
		List<Object> classes = new ArrayList<>();
		classes.add(0);
		classes.add(1);
		return classes;
	}
}
