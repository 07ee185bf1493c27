/*
 * Labels a snippet with the median of its ratings, printed as an integer, and offers the classes 1
 * to 5; no cutoffs are used.
 */
package it.velvovia.readability.metric.dataset.oracle;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.math3.stat.descriptive.DescriptiveStatistics;

public class RankScoreOracle extends Oracle {

	@Override
	public void setCutOffs(double[] pOracles) { }

	@Override
	public double getSnippetOracle(int pIndex) throws FileNotFoundException, IOException {
		DescriptiveStatistics oracleStats = new DescriptiveStatistics();
		getOracleStatsForSnippet(pIndex, oracleStats);
		if (oracleStats.getN() == 0) {
			return 0.0;
		}
		double[] ranks = oracleStats.getSortedValues();
		// Upper median for an even count: sorted [1,3,4,5] gives index 2, so 4; the text form
		// drops any fraction.
		return ranks[(int)oracleStats.getN()/2];
	}

	@Override
	public String getSnippetOracleToString(int pIndex) throws IOException {
		return String.valueOf((int)getSnippetOracle(pIndex));
	}
	
	@Override
	public List<Object> getClassValues() {
		// A fixed list of classes, independent of the ratings seen.
		List<Object> classes = new ArrayList<>();
		classes.add(1);
		classes.add(2);
		classes.add(3);
		classes.add(4);
		classes.add(5);
		return classes;
	}

}
