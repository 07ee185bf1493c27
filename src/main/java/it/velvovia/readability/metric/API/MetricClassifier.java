package it.velvovia.readability.metric.API;

import com.datumbox.opensource.dataobjects.Point;

import it.velvovia.readability.metric.FeatureCalculator;
import it.velvovia.readability.metric.dataset.DatasetClusterer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.math3.linear.ArrayRealVector;
import org.apache.commons.math3.linear.RealVector;

import weka.attributeSelection.BestFirst;
import weka.attributeSelection.WrapperSubsetEval;
import weka.classifiers.Classifier;
import weka.classifiers.functions.Logistic;
import weka.core.DenseInstance;
import weka.core.Instance;
import weka.core.Instances;
import weka.core.converters.ConverterUtils.DataSource;
import weka.filters.Filter;
import weka.filters.supervised.attribute.AttributeSelection;
import weka.filters.unsupervised.attribute.Remove;

/**
 * Un modello di leggibilita': il training set (un ARFF, la classe come ultimo attributo) viene
 * diviso in cluster dal DatasetClusterer scelto, con una regressione logistica per cluster. Uno
 * snippet e' classificato dal modello del centroide piu' vicino.
 */
public class MetricClassifier {

	/**
	 * I calculators per nome, condivisi: i modelli che classificano lo stesso sorgente non ripetono
	 * il calcolo
	 */
	private static final Map<String, FeatureCalculator> CALCULATORS = new HashMap<String, FeatureCalculator>();

	static {
		for (FeatureCalculator calculator : FeatureCalculator.getCalculators())
			CALCULATORS.put(calculator.getName(), calculator);
	}

	private Instances trainingSet;
	private String name;

	/** Per cluster: il centroide, il modello e il formato dei suoi dati */
	private Map<Integer, Point> centroids;
	private Map<Integer, Classifier> models;
	private Map<Integer, Instances> headers;

	public MetricClassifier() {
	}

	public void setTrainingSet(String pFilename) throws WekaException {
		try {
			setTrainingSet(DataSource.read(pFilename));
		} catch (Exception e) {
			throw new WekaException(e.getMessage());
		}
	}

	public void setTrainingSet(Instances pTrainingSet) {
		trainingSet = pTrainingSet;
		trainingSet.setClassIndex(trainingSet.numAttributes() - 1);
	}

	public Instances getTrainingSet() {
		return trainingSet;
	}

	public void setName(String pName) {
		name = pName;
	}

	public String getName() {
		return name;
	}

	/**
	 * Toglie dal training set gli attributi del range (da 1, come "1-23, 49-110")
	 */
	public void applyRemoveRange(String pRange) throws WekaException {
		Remove remove = new Remove();
		remove.setAttributeIndices(pRange.replace(" ", ""));
		applyFilter(remove);
	}

	/**
	 * Tiene gli attributi scelti da una selezione wrapper (regressione logistica, ricerca best
	 * first), e la classe
	 */
	public void applyWrapperSelector() throws WekaException {
		WrapperSubsetEval evaluator = new WrapperSubsetEval();
		evaluator.setClassifier(new Logistic());
		AttributeSelection selection = new AttributeSelection();
		selection.setEvaluator(evaluator);
		selection.setSearch(new BestFirst());
		applyFilter(selection);
	}

	private void applyFilter(Filter pFilter) throws WekaException {
		try {
			pFilter.setInputFormat(trainingSet);
			setTrainingSet(Filter.useFilter(trainingSet, pFilter));
		} catch (Exception e) {
			throw new WekaException(e.getMessage());
		}
	}

	/**
	 * Divide il training set con il DatasetClusterer scelto, salva i cluster (nome_CLi.arff) e
	 * addestra una regressione logistica su ognuno
	 */
	public void buildClassifier() throws WekaException {
		List<Point> points = new ArrayList<Point>();
		List<Point> oracles = new ArrayList<Point>();
		List<String> attributes = new ArrayList<String>();
		for (int i = 0; i < trainingSet.numAttributes() - 1; i++)
			attributes.add(trainingSet.attribute(i).name());
		for (int i = 0; i < trainingSet.numInstances(); i++) {
			Instance instance = trainingSet.instance(i);
			double[] values = new double[attributes.size()];
			for (int j = 0; j < values.length; j++)
				values[j] = instance.value(j);
			points.add(new Point(i, new ArrayRealVector(values)));
			oracles.add(new Point(i, new ArrayRealVector(new double[] { instance.classValue() })));
		}

		try {
			DatasetClusterer clusterer = DatasetClusterer.getClusterer(points, oracles);
			clusterer.setPoints(points);
			clusterer.setOracles(oracles);
			clusterer.cluster();
			centroids = clusterer.getCentroids();
			models = new HashMap<Integer, Classifier>();
			headers = new HashMap<Integer, Instances>();
			for (String path : clusterer.saveClusters(attributes, name)) {
				Instances cluster = DataSource.read(path);
				cluster.setClassIndex(cluster.numAttributes() - 1);
				Classifier model = new Logistic();
				model.buildClassifier(cluster);
				int clusterID = Integer.parseInt(path.substring(path.lastIndexOf("_CL") + 3, path.length() - 5));
				models.put(clusterID, model);
				headers.put(clusterID, new Instances(cluster, 0));
			}
		} catch (Exception e) {
			throw new WekaException(e.getMessage());
		}
	}

	/**
	 * @return la probabilita' che il sorgente sia leggibile (classe 1), dal modello del centroide
	 *         piu' vicino
	 */
	public double classify(String pSource) throws WekaException {
		double[] values = new double[trainingSet.numAttributes()];
		for (int i = 0; i < values.length - 1; i++)
			values[i] = CALCULATORS.get(trainingSet.attribute(i).name()).calculate(pSource);

		RealVector vector = new ArrayRealVector(values, 0, values.length - 1);
		Integer nearest = null;
		for (Map.Entry<Integer, Point> centroid : centroids.entrySet())
			if (nearest == null || vector.getDistance(centroid.getValue().data) < vector
					.getDistance(centroids.get(nearest).data))
				nearest = centroid.getKey();

		try {
			Instances header = headers.get(nearest);
			Instance instance = new DenseInstance(1.0, values);
			instance.setDataset(header);
			instance.setClassMissing();
			return models.get(nearest).distributionForInstance(instance)[header.classAttribute().indexOfValue("1")];
		} catch (Exception e) {
			throw new WekaException(e.getMessage());
		}
	}
}
