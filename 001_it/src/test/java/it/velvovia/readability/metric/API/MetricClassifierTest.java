package it.velvovia.readability.metric.API;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import it.velvovia.readability.metric.dataset.DatasetClusterer;

import java.io.File;

import org.junit.After;
import org.junit.Test;

import util.Utils;

import weka.classifiers.functions.Logistic;
import weka.core.Instances;

public class MetricClassifierTest {

	private static final String DATA = System.getProperty("data.dir", "data");

	@After
	public void restoreClusterer() {
		DatasetClusterer.setClusterer(DatasetClusterer.CLUSTERER_DIRICHLET);
	}

	private static MetricClassifier posnettModel(String pName) throws Exception {
		MetricClassifier classifier = new MetricClassifier();
		classifier.setTrainingSet(DATA + "/DATASET_NEW_EXTENSION.arff");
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
		for (int row : new int[] { 0, 1 }) {
			double expected = logistic.distributionForInstance(training.instance(row))[1];
			String snippet = Utils.readFile(DATA + "/NewSnippets/" + (row + 1) + ".jsnp");
			assertEquals(expected, classifier.classify(snippet), 1e-3);
		}
	}

	@Test
	public void theWrapperSelectorKeepsSomeFeaturesAndTheClass() throws Exception {
		MetricClassifier classifier = posnettModel("wrapped");
		classifier.applyRemoveRange("3");
		classifier.applyWrapperSelector();
		Instances training = classifier.getTrainingSet();
		assertTrue(training.numAttributes() >= 2 && training.numAttributes() <= 3);
		assertEquals("Readable", training.classAttribute().name());
		assertEquals(training.numAttributes() - 1, training.classIndex());
	}

	@Test
	public void withKMeansAModelHasSeveralClustersAndStillClassifies() throws Exception {
		DatasetClusterer.setClusterer(DatasetClusterer.CLUSTERER_KMEANS);
		MetricClassifier classifier = posnettModel("kmeansModel");
		classifier.buildClassifier();
		assertTrue(new File("kmeansModel_CL1.arff").exists());
		double score = classifier.classify(Utils.readFile(DATA + "/NewSnippets/3.jsnp"));
		assertTrue(score >= 0 && score <= 1);
	}

	@Test(expected = WekaException.class)
	public void aTrainingSetThatCannotBeReadIsAWekaException() throws Exception {
		new MetricClassifier().setTrainingSet("missing.arff");
	}
}
