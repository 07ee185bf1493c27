/*
 * Labels a snippet with its mean rating rounded to a whole number, with no cutoffs and null class
 * values.
 */
package it.velvovia.readability.metric.dataset.oracle;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

import org.apache.commons.math3.stat.descriptive.DescriptiveStatistics;

public class RoundedAverageScoreOracle extends Oracle {

	@Override
	public void setCutOffs(double[] pOracles) { }

	@Override
	public double getSnippetOracle(int pIndex) throws FileNotFoundException, IOException {
		DescriptiveStatistics oracleStats = new DescriptiveStatistics();
		getOracleStatsForSnippet(pIndex, oracleStats);
		// Math.round sends halves up, so 2.5 becomes 3; with no ratings the mean is NaN and rounds
		// to 0.
		return Math.round(oracleStats.getMean());
	}

	@Override
	public String getSnippetOracleToString(int pIndex) throws IOException {
		return String.valueOf((int)getSnippetOracle(pIndex));
	}
	
	@Override
	public List<Object> getClassValues() {
		return null;
	}

}
