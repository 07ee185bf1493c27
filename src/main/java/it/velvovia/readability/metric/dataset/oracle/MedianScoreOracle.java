/*
 * Labels a snippet with the median of its ratings; it uses no cutoffs and returns null class
 * values.
 */
package it.velvovia.readability.metric.dataset.oracle;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

import org.apache.commons.math3.stat.descriptive.DescriptiveStatistics;

public class MedianScoreOracle extends Oracle{

	@Override
	public void setCutOffs(double[] pOracles) {
		
	}

	@Override
	public double getSnippetOracle(int pIndex) throws FileNotFoundException, IOException {
		DescriptiveStatistics oracleStats = new DescriptiveStatistics();
		getOracleStatsForSnippet(pIndex, oracleStats);
		// A snippet with no ratings gets 0.0, as in RankScoreOracle.
		if (oracleStats.getN() == 0) {
			return 0.0;
		}
		// With an even count the upper middle value is taken: sorted [2,3,4,5] has n 4, index 2,
		// giving 4.
		return oracleStats.getSortedValues()[(int)oracleStats.getN()/2];
	}

	@Override
	public String getSnippetOracleToString(int pIndex) throws IOException {
		// Unlike RankScoreOracle, the value is printed as a double, e.g. 4.0.
		return String.valueOf(getSnippetOracle(pIndex));
	}

	@Override
	public List<Object> getClassValues() {
		return null;
	}
	
}
