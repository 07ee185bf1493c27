/*
 * Base for the oracles that turn ratings of code snippets into per-snippet values or classes.
 * Static state picks which subclass getOracle builds and holds the parameter map handed to
 * BinaryScoreOracle; each instance reads ratings from an OracleRetriever obtained at construction.
 * A typical flow is getOracle, then setupCutOffs with the retrievers whose ratings define
 * thresholds, then getSnippetOracle or its string form for each snippet index.
 */
package it.velvovia.readability.metric.dataset.oracle;

import it.velvovia.readability.metric.dataset.oracle.retriever.OracleRetriever;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.math3.stat.descriptive.DescriptiveStatistics;

public abstract class Oracle {
	public static final String ORACLE_PATH = "oracleJavaWB.csv";
	public static final String ORACLE2_PATH = "oracleJavaD.csv";
	
	public static final int AVERAGE_SCORE_ORACLE = 1;
	public static final int BINARY_SCORE_ORACLE = 2; 
	public static final int NORMALIZED_SCORE_ORACLE = 3;
	public static final int ROUNDED_AVERAGE_SCORE_ORACLE = 4;
	public static final int RANK_SCORE_ORACLE = 5;
	public static final int THREE_CLASSES_SCORE_ORACLE = 6;
	public static final int MEDIAN_SCORE_ORACLE = 7;
	
	/**
	 * Ids match the constants above; the static block sets BINARY_SCORE_ORACLE.
	 */
	private static int implementor;
	/**
	 * Shared by every BinaryScoreOracle that getOracle builds, since the map itself is passed, not
	 * a copy.
	 */
	private static Map<Integer, Object> implementorParameters = new HashMap<>();
	
	static {
		// Default Parameters
		implementorParameters.put(BinaryScoreOracle.PARAMETER_KIND, BinaryScoreOracle.MEAN);
		implementorParameters.put(BinaryScoreOracle.PARAMETER_SCORE_KIND, BinaryScoreOracle.MEAN);
		// Default Implementation
		setImplementor(BINARY_SCORE_ORACLE);
		// Default Retriever:
		OracleRetriever.setImplementor(OracleRetriever.WEIMER_BUSE);
	}
	
	/**
	 * Captured once in the constructor; it is replaced only through setRetriever.
	 */
	private OracleRetriever retriever;
	
	public Oracle() {
		retriever = OracleRetriever.getInstance();
	}
	
	public static void setImplementor(int pOracleImplementor) {
		implementor = pOracleImplementor;
	}
	
	public static void setImplementor(int pOracleImplementor, Map<Integer, Object> pParameter) {
		implementor = pOracleImplementor;
		// The new map applies only to oracles built after this call; earlier BinaryScoreOracles
		// keep the map they were given.
		implementorParameters = pParameter;
	}
	
	public void setRetriever(int pRetrieverImplementor) {
		// The implementor is set through a static method of OracleRetriever, so the choice is not
		// local to this oracle.
		OracleRetriever.setImplementor(pRetrieverImplementor);
		retriever = OracleRetriever.getInstance();
	}
	
	public void setRetriever(int pRetrieverImplementor, int pRetrieverFilter) {
		setRetriever(pRetrieverImplementor);
		retriever.setExperienceLevelFilter(pRetrieverFilter);
	}
	
	public void setupCutOffs(List<OracleRetriever> pRetrievers) {
		List<Double> distribution = new ArrayList<>();
		for (OracleRetriever retriever : pRetrievers) {
			double[] retrieverDistribution;
			try {
				// Values from all retrievers are pooled in order: [1,2] and [3] become [1,2,3]. A
				// retriever that fails to read is reported and skipped, and the cutoff is set from
				// the rest.
				retrieverDistribution = retriever.getClassDistribution();
				for (int i=0; i<retrieverDistribution.length; i++) {
					distribution.add(retrieverDistribution[i]);
				}
			} catch (IOException e) {
				System.out.println("Unable to read the oracle");
			}
		}
		double[] result = new double[distribution.size()];
		for (int i=0; i<distribution.size(); i++) {
			result[i] = distribution.get(i);
		}
		setCutOffs(result);
	}
	
	public abstract void setCutOffs(double[] pOracles);
	
	public static Oracle getOracle() {
		switch (implementor) {
			case AVERAGE_SCORE_ORACLE:
				return new AverageScoreOracle();
			case BINARY_SCORE_ORACLE:
				return new BinaryScoreOracle(implementorParameters);
			case NORMALIZED_SCORE_ORACLE:
				return new NormalizedScoreOracle();
			case ROUNDED_AVERAGE_SCORE_ORACLE:
				return new RoundedAverageScoreOracle();
			case RANK_SCORE_ORACLE:
				return new RankScoreOracle();
			case THREE_CLASSES_SCORE_ORACLE:
				return new ThreeClassesScoreOracle();
			case MEDIAN_SCORE_ORACLE:
				return new MedianScoreOracle();
			default:
				// Unknown ids give null; no case builds DynamicBinaryScoreOracle.
				return null;
		}
	}
	
	/**
	 * The raw mean of the ratings, whatever the subclass's labelling.
	 */
	public double getScoreForSnippet(int pIndex) throws FileNotFoundException, IOException {
		DescriptiveStatistics scoreStats = new DescriptiveStatistics();
		getOracleStatsForSnippet(pIndex, scoreStats);
		return scoreStats.getMean();
	}
	
	public void getOracleStatsForSnippet(int pIndex, DescriptiveStatistics pStats) throws IOException {
		retriever.getOracleStatsForSnippet(pIndex, pStats);
	}
	
	public double[] getOracleStatsForSnippet(int pIndex) throws IOException {
		return retriever.getOracleStatsForSnippet(pIndex);
	}
	
	public abstract double getSnippetOracle(int pIndex) throws IOException;
	public abstract String getSnippetOracleToString(int pIndex) throws IOException;
	public abstract List<Object> getClassValues();
	
}
