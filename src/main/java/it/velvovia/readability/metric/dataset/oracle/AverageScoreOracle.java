/*
 * Gives each snippet the plain mean of its ratings, gathered by the base class's retriever;
 * cutoffs are ignored and getClassValues returns null, so no class list is offered.
 */
package it.velvovia.readability.metric.dataset.oracle;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

import org.apache.commons.math3.stat.descriptive.DescriptiveStatistics;

public class AverageScoreOracle extends Oracle{

	@Override
	public void setCutOffs(double[] pOracles) {
		
	}

	@Override
	public double getSnippetOracle(int pIndex) throws FileNotFoundException, IOException {
		DescriptiveStatistics oracleStats = new DescriptiveStatistics();
		getOracleStatsForSnippet(pIndex, oracleStats);
		// A snippet with no ratings yields NaN here.
		return oracleStats.getMean();
	}

	@Override
	public String getSnippetOracleToString(int pIndex) throws IOException {
		return String.valueOf(getSnippetOracle(pIndex));
	}

	@Override
	public List<Object> getClassValues() {
		return null;
	}

}
