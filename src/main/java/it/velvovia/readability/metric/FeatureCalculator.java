package it.velvovia.readability.metric;

import it.velvovia.readability.metric.calculators.BWFeatures;
import it.velvovia.readability.metric.calculators.DornFeatures;
import it.velvovia.readability.metric.calculators.PosnettFeatures;
import it.velvovia.readability.metric.calculators.TextualFeatures;

import java.util.ArrayList;
import java.util.List;

/**
 * Calcola una feature di leggibilita' dal sorgente di uno snippet o di un metodo.
 */
public abstract class FeatureCalculator {

	/**
	 * @return il nome della feature, che e' anche il nome dell'attributo nei dataset
	 */
	public abstract String getName();

	/**
	 * @return il valore della feature per il sorgente
	 */
	public abstract double calculate(String pSource);

	/**
	 * I 110 calculators, nell'ordine degli attributi dei dataset: testuali, Buse-Weimer, Posnett,
	 * Dorn
	 */
	public static List<FeatureCalculator> getCalculators() {
		List<FeatureCalculator> calculators = new ArrayList<FeatureCalculator>();
		calculators.addAll(new TextualFeatures().getCalculators());
		calculators.addAll(new BWFeatures().getCalculators());
		calculators.addAll(new PosnettFeatures().getCalculators());
		calculators.addAll(new DornFeatures().getCalculators());
		return calculators;
	}
}
