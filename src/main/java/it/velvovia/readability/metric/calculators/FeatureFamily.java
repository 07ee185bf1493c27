package it.velvovia.readability.metric.calculators;

import it.velvovia.readability.metric.FeatureCalculator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Una famiglia di feature: calcola tutti i suoi valori di un sorgente in una volta e tiene quelli
 * dell'ultimo sorgente, cosi' i suoi calculators, che differiscono solo per la misura, non
 * ripetono il lavoro. Un sorgente vuoto da' 0 in ogni misura.
 */
public abstract class FeatureFamily {

	private final List<String> names;

	private String lastSource;
	private double[] lastValues;

	protected FeatureFamily(List<String> pNames) {
		names = pNames;
	}

	/**
	 * @return i valori delle misure, nell'ordine dei nomi
	 */
	protected abstract double[] computeValues(String pSource);

	private double getValue(String pSource, int pMeasure) {
		// Le righe finiscono in \n, gli altri terminatori di riga diventano spazi, senza a capo finali
		String source = pSource.replaceAll("\r\n?", "\n").replaceAll("[\\f\\u000B\\u0085\\u2028\\u2029]", " ")
				.replaceAll("\n+\\z", "");
		if (source.trim().isEmpty())
			return 0.0;
		if (!source.equals(lastSource)) {
			lastValues = computeValues(source);
			lastSource = source;
		}
		return lastValues[pMeasure];
	}

	/**
	 * Un calculator per misura
	 */
	public List<FeatureCalculator> getCalculators() {
		List<FeatureCalculator> calculators = new ArrayList<FeatureCalculator>();
		for (int i = 0; i < names.size(); i++)
			calculators.add(new Measure(i));
		return calculators;
	}

	private class Measure extends FeatureCalculator {
		private final int measure;

		private Measure(int pMeasure) {
			measure = pMeasure;
		}

		@Override
		public String getName() {
			return names.get(measure);
		}

		@Override
		public double calculate(String pSource) {
			return getValue(pSource, measure);
		}
	}

	// ---------------------------------------------------
	// Statistiche: una misura vuota vale 0

	protected static double mean(Collection<? extends Number> pValues) {
		double sum = 0.0;
		for (Number value : pValues)
			sum += value.doubleValue();
		return pValues.isEmpty() ? 0.0 : sum / pValues.size();
	}

	protected static double max(Collection<? extends Number> pValues) {
		double max = pValues.isEmpty() ? 0.0 : Double.NEGATIVE_INFINITY;
		for (Number value : pValues)
			max = Math.max(max, value.doubleValue());
		return max;
	}

	protected static double min(Collection<? extends Number> pValues) {
		double min = pValues.isEmpty() ? 0.0 : Double.POSITIVE_INFINITY;
		for (Number value : pValues)
			min = Math.min(min, value.doubleValue());
		return min;
	}

	protected static double ratio(double pNumerator, double pDenominator) {
		return pDenominator == 0 ? 0.0 : pNumerator / pDenominator;
	}

	/**
	 * L'entropia di Shannon, in bit, delle occorrenze
	 */
	protected static double entropy(Collection<String> pOccurrences) {
		Map<String, Integer> counts = new HashMap<String, Integer>();
		for (String occurrence : pOccurrences)
			counts.merge(occurrence, 1, Integer::sum);
		double entropy = 0.0;
		for (int count : counts.values()) {
			double p = (double) count / pOccurrences.size();
			entropy -= p * Math.log(p) / Math.log(2);
		}
		return entropy;
	}

	/**
	 * Le righe del sorgente
	 */
	protected static String[] lines(String pSource) {
		return pSource.split("\r\n|\r|\n");
	}

	protected static int indentation(String pLine) {
		return pLine.length() - pLine.replaceFirst("^\\s+", "").length();
	}
}
