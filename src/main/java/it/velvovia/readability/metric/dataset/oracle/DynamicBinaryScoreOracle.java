/*
 * Same two-step binary labelling as BinaryScoreOracle with fewer statistics: the cutoff may be
 * mean, median or a fixed value, and the per-snippet score mean or median, any other score kind
 * falling back to the mean. Oracle.getOracle has no case that returns it. setCutOffs must run
 * before scoring, since the cutoff starts at 0.0.
 */
package it.velvovia.readability.metric.dataset.oracle;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.math3.stat.descriptive.DescriptiveStatistics;

public class DynamicBinaryScoreOracle extends Oracle {
	public static final int PARAMETER_KIND = 0;
	public static final int PARAMETER_FIX_CUTOFF = 1;
	public static final int PARAMETER_SCORE_KIND = 2;

	public static final int MEAN = 0;
	public static final int MEDIAN = 1;
	public static final int FIX = 2;
	
	private double cutoff;
	/**
	 * Stored by reference, so the caller's later changes to the map take effect.
	 */
	private Map<Integer, Object> parameters;
	
	public DynamicBinaryScoreOracle() {
		this(new HashMap<>());
		parameters.put(PARAMETER_KIND, MEAN);
		parameters.put(PARAMETER_SCORE_KIND, MEAN);
	}
	
	public DynamicBinaryScoreOracle(Map<Integer, Object> pParameters) {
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
		// A kind with no case here leaves the cutoff unchanged.
		switch (kind) {
			case MEAN:
				cutoff = scoreStats.getMean();
			break;
			case MEDIAN:
				// Upper median for an even count, e.g. index 2 of four sorted values.
				cutoff = scoreStats.getSortedValues()[(int)scoreStats.getN()/2];
			break;
			case FIX:
				param = parameters.get(PARAMETER_FIX_CUTOFF);
				if (param != null) {
					// Must be a Double; an Integer throws ClassCastException.
					cutoff = (Double)param;
				} else {
					cutoff = 0.0;
				}
			break;
		}
		System.out.println("Cutoff: "+cutoff);
	}

	@Override
	public double getSnippetOracle(int pIndex) throws FileNotFoundException, IOException {
		DescriptiveStatistics scoreStats = new DescriptiveStatistics();
		getOracleStatsForSnippet(pIndex, scoreStats);
		// Unrated snippets go to class 0 without consulting the cutoff.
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
			default:
				score  = scoreStats.getMean();
		}
		// A score equal to the cutoff counts as class 1.
		if (score < cutoff) { // Dubbio: Forse è meglio il <= ?
			return 0.0;
		} else {
			return 1.0;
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
		return classes;
	}
}
