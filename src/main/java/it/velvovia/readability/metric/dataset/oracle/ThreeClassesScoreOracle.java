/*
 * Sorts snippets into three classes around one cutoff, the mean of the pooled ratings: clearly
 * below, clearly above, or uncertain when a band around the snippet's mean reaches the cutoff.
 */
package it.velvovia.readability.metric.dataset.oracle;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.math3.stat.descriptive.DescriptiveStatistics;

import util.Utils;

public class ThreeClassesScoreOracle extends Oracle {
	
	/**
	 * 0.0 until setCutOffs runs.
	 */
	private double firstCutOff;
	
	@Override
	public void setCutOffs(double[] pOracles) {
		DescriptiveStatistics scoreStats = new DescriptiveStatistics();
		for (int i=0; i<pOracles.length; i++) {
			scoreStats.addValue(pOracles[i]);
		}
		firstCutOff = scoreStats.getMean();
	}

	@Override
	public double getSnippetOracle(int pIndex) throws FileNotFoundException, IOException {
		DescriptiveStatistics oracleStats = new DescriptiveStatistics();
		getOracleStatsForSnippet(pIndex, oracleStats);
		double score = oracleStats.getMean();
		// Band half-width is 2.58·sd/√n; for mean 3.2, sd 1.0 and 25 ratings it is 0.516, giving
		// 2.684 to 3.716.
		double delta = 2.58 * oracleStats.getStandardDeviation() / Math.sqrt(oracleStats.getN());
		double rangeLower = score - delta;
		double rangeUpper = score + delta;
		
		if (oracleStats.getN() == 0) {
			return 0.0;
		}
		if (pIndex == 105) {
			for (int i=0; i<oracleStats.getValues().length; i++) {
				Utils.debugger.write(String.valueOf(oracleStats.getValues()[i]));
			}
		}
		// With cutoff 3.0 that band contains it, so class 2; with cutoff 2.5 the whole band lies
		// above, so class 1. A score equal to the cutoff is always class 2.
		if (score < firstCutOff && rangeUpper < firstCutOff) {
			return 0.0;
		} else if (score > firstCutOff && rangeLower > firstCutOff) {
			return 1.0;
		} else {
			return 2.0;
		}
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
		classes.add(2);
		return classes;
	}

}
