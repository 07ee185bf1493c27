package selector.runnable;

import it.velvovia.readability.metric.API.MetricClassifier;
import it.velvovia.readability.metric.API.WekaException;

import raykernel.apps.readability.eval.Main;

/**
 * A MetricClassifier that uses no Weka model and returns Main.getReadability for the source.
 */
class FakeBWMetricClassifier extends MetricClassifier {

	/**
	 * Il costruttore vuoto
	 */
	public FakeBWMetricClassifier() {
		// Empty block
	}

	/**
	 * Ritorna Main::getReadability
	 *
	 * @param pSource
	 *            il source file da passare
	 */
	@Override
	public double classify(String pSource) throws WekaException {
		return Main.getReadability(pSource);
	}
}
