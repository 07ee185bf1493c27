/*
 * Trains MetricClassifier on the shipped ARFF dataset and checks its scores against Weka Logistic
 * models rebuilt inside the test. With the null clusterer there is one model on all rows; with
 * k-means the model comes from the cluster whose centroid is nearest the snippet. The tests also
 * check that the wrapper selector drops features but keeps the class last, and that an unreadable
 * training set raises WekaException. The clusterer is a static setting shared by all tests, so an
 * @After resets it to Dirichlet after each one.
 */
package it.velvovia.readability.metric.API;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import it.velvovia.readability.metric.FeatureCalculator;
import it.velvovia.readability.metric.dataset.DatasetClusterer;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;

import util.Utils;

import weka.classifiers.functions.Logistic;
import weka.core.DenseInstance;
import weka.core.Instance;
import weka.core.Instances;
import weka.core.converters.ConverterUtils.DataSource;

public class MetricClassifierTest {

	private static final String DATA = System.getProperty("data.dir", "data");

	@After
	public void restoreClusterer() {
		DatasetClusterer.setClusterer(DatasetClusterer.CLUSTERER_DIRICHLET);
	}

	private static MetricClassifier posnettModel(String pName) throws Exception {
		MetricClassifier classifier = new MetricClassifier();
		classifier.setTrainingSet(DATA + "/DATASET_NEW_EXTENSION.arff");
		// Ranges are 1-based and inclusive. Of the 111 attributes, removing 1-48 and 52-110 keeps
		// 49, 50, 51 and the class: four attributes.
		classifier.applyRemoveRange("1-48, 52-110");
		classifier.setName(pName);
		return classifier;
	}

	@Test
	public void classifiesASnippetFromTheValuesOfTheFeaturesItKeeps() throws Exception {
		DatasetClusterer.setClusterer(DatasetClusterer.CLUSTERER_NULL);
		MetricClassifier classifier = posnettModel("posnettModel");
		Instances training = classifier.getTrainingSet();
		assertEquals("Posnett.Lines", training.attribute(0).name());
		assertEquals(4, training.numAttributes());
		classifier.buildClassifier();

		// Un solo cluster: lo stesso modello di una regressione logistica su tutto il training set
		Logistic logistic = new Logistic();
		logistic.buildClassifier(training);
		// Row r of the training set holds the features of NewSnippets/(r+1).jsnp, so classifying
		// that source must match the logistic probability of class index 1 within 1e-3.
		for (int row : new int[] { 0, 1 }) {
			double expected = logistic.distributionForInstance(training.instance(row))[1];
			String snippet = Utils.readFile(DATA + "/NewSnippets/" + (row + 1) + ".jsnp");
			assertEquals(expected, classifier.classify(snippet), 1e-3);
		}
	}

	@Test
	public void theWrapperSelectorCutsTheFeaturesAndKeepsTheClass() throws Exception {
		MetricClassifier classifier = new MetricClassifier();
		classifier.setTrainingSet(DATA + "/DATASET_NEW_EXTENSION.arff");
		// Removing 1-23 and 49-110 keeps features 24-48, which is 25 features, plus the class: 26.
		classifier.applyRemoveRange("1-23, 49-110");
		assertEquals(26, classifier.getTrainingSet().numAttributes());
		classifier.applyWrapperSelector();
		Instances training = classifier.getTrainingSet();
		// The selector's exact choice is not fixed by the test. The test only requires that
		// something is dropped and that Readable stays the last attribute.
		assertTrue(training.numAttributes() < 26);
		assertEquals("Readable", training.classAttribute().name());
		assertEquals(training.numAttributes() - 1, training.classIndex());
	}

	/**
	 * I centroidi e le regressioni logistiche rifatti dai file dei cluster: lo snippet prende la
	 * probabilita' della classe 1 dal modello del centroide piu' vicino
	 */
	@Test
	public void withKMeansASnippetIsScoredByTheModelOfTheNearestCluster() throws Exception {
		DatasetClusterer.setClusterer(DatasetClusterer.CLUSTERER_KMEANS);
		// Cluster files from an earlier run are deleted first, so the files listed after the build
		// all come from this build.
		for (File old : new File(".").listFiles((dir, name) -> name.startsWith("kmeansModel_CL")))
			old.delete();
		MetricClassifier classifier = posnettModel("kmeansModel");
		classifier.buildClassifier();
		File[] clusters = new File(".").listFiles((dir, name) -> name.startsWith("kmeansModel_CL"));
		assertTrue(clusters.length > 1);

		Map<String, FeatureCalculator> calculators = new HashMap<String, FeatureCalculator>();
		for (FeatureCalculator calculator : FeatureCalculator.getCalculators())
			calculators.put(calculator.getName(), calculator);
		String snippet = Utils.readFile(DATA + "/NewSnippets/3.jsnp");
		double nearest = Double.POSITIVE_INFINITY, expected = Double.NaN;
		for (File file : clusters) {
			Instances cluster = DataSource.read(file.getPath());
			cluster.setClassIndex(cluster.numAttributes() - 1);
			double[] values = new double[cluster.numAttributes()];
			double distance = 0;
			// The last attribute is the class: its slot in values stays 0 and it adds nothing to
			// the squared Euclidean distance from the cluster means.
			for (int i = 0; i < values.length - 1; i++) {
				values[i] = calculators.get(cluster.attribute(i).name()).calculate(snippet);
				distance += Math.pow(values[i] - cluster.meanOrMode(i), 2);
			}
			// Strict < keeps the first of two equally near clusters.
			if (distance < nearest) {
				Logistic logistic = new Logistic();
				logistic.buildClassifier(cluster);
				Instance instance = new DenseInstance(1.0, values);
				instance.setDataset(cluster);
				nearest = distance;
				// The lookup goes through the index of the nominal value "1" rather than position
				// 1, since value order comes from each cluster file.
				expected = logistic.distributionForInstance(instance)[cluster.classAttribute().indexOfValue("1")];
			}
		}
		// Same rows and same Logistic on both sides, so the scores must agree to 1e-9.
		assertEquals(expected, classifier.classify(snippet), 1e-9);
	}

	@Test(expected = WekaException.class)
	public void aTrainingSetThatCannotBeReadIsAWekaException() throws Exception {
		// The failure is expected from setTrainingSet itself, before any model is built.
		new MetricClassifier().setTrainingSet("missing.arff");
	}
}
