/*
 * Rescales each snippet's mean rating into a fraction, with no cutoffs or class list.
 */
package it.velvovia.readability.metric.dataset.oracle;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

import org.apache.commons.math3.stat.descriptive.DescriptiveStatistics;

public class NormalizedScoreOracle extends Oracle {

	@Override
	public void setCutOffs(double[] pOracles) { }

	@Override
	public double getSnippetOracle(int pIndex) throws FileNotFoundException, IOException {
		DescriptiveStatistics oracleStats = new DescriptiveStatistics();
		getOracleStatsForSnippet(pIndex, oracleStats);
		// Maps a mean of 1 to 0 and 5 to 1; a mean of 3 gives (3-1)/4 = 0.5. No ratings give NaN.
		return (oracleStats.getMean()-1)/4;
	}

	@Override
	public String getSnippetOracleToString(int pIndex) throws IOException {
		return String.valueOf(getSnippetOracle(pIndex));
	}

	/**
	 * Returns the same text as getSnippetOracleToString.
	 */
	public String getSnippetTempOracleString(int pIndex) throws IOException {
		return String.valueOf(getSnippetOracle(pIndex));
	}

	@Override
	public List<Object> getClassValues() {
		return null;
	}

}
