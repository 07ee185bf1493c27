/*
 * Evaluates software readability models by cross-validating several Weka classifiers on feature
 * subsets of one ARFF dataset. main reads the file picked by DATASET, cuts five feature subsets
 * (each a fixed attribute removal followed by wrapper selection), then runs 10-fold
 * cross-validation for every classifier on every subset, writing summaries and one accuracy CSV
 * per classifier. The static fields retrievers and dataset are filled by main and must be set
 * before anything reads them. crossValidate, writeStatCSV, overlapMetrics and setToString work at
 * snippet level instead: they map each test row back to its snippet, sort snippets into
 * TP/FP/TN/FN sets and compare two models' correct sets.
 */
package it.velvovia.readability.metric.runnable;

import it.velvovia.readability.metric.API.MetricClassifier;
import it.velvovia.readability.metric.API.WekaException;
import it.velvovia.readability.metric.dataset.snippets.DornCUDASnippets;
import it.velvovia.readability.metric.dataset.snippets.DornJavaSnippets;
import it.velvovia.readability.metric.dataset.snippets.DornPythonSnippets;
import it.velvovia.readability.metric.dataset.snippets.NewJavaSnippets;
import it.velvovia.readability.metric.dataset.snippets.Snippet;
import it.velvovia.readability.metric.dataset.snippets.SnippetRetriever;
import it.velvovia.readability.metric.dataset.snippets.SnippetsHandler;
import it.velvovia.readability.metric.dataset.snippets.WeimerBuseJavaSnippets;
import it.velvovia.readability.metric.output.OutputException;
import it.velvovia.readability.metric.output.OutputWriter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

import util.Utils;

import weka.classifiers.Classifier;
import weka.classifiers.Evaluation;
import weka.classifiers.bayes.BayesNet;
import weka.classifiers.bayes.net.estimate.SimpleEstimator;
import weka.classifiers.bayes.net.search.local.K2;
import weka.classifiers.bayes.net.search.local.Scoreable;
import weka.classifiers.functions.Logistic;
import weka.classifiers.functions.MultilayerPerceptron;
import weka.classifiers.functions.SMO;
import weka.classifiers.trees.RandomForest;
import weka.core.Instances;
import weka.core.SelectedTag;

public class NewOverlapMetricsForICPCExtensionByClassifier {
	/**
	 * Filled once in main from getSnippets(DATASET).
	 */
	private static List<SnippetRetriever> retrievers;
	/**
	 * Full dataset with every attribute; the class is its last attribute, and getWrapDataset works
	 * on copies so this stays whole for all five subsets.
	 */
	private static Instances dataset;
	
	/**
	 * Selector values for getDataset and getSnippets; any other value gives a null file name and
	 * an empty retriever list.
	 */
	private static final int DATASET_BW    = 0;
	private static final int DATASET_DORN  = 1;
	private static final int DATASET_NEW   = 2;
	private static final int DATASET_COMBO = 3;
	
	/**
	 * Changing this switches both the ARFF file and the snippet retrievers together.
	 */
	private static final int DATASET        = DATASET_NEW;
	private static final String FOLDER         = "SignificancyExtensionByClassifier/NEW/";
	/**
	 * These "Model ..." folders are created by main, while classificationResults writes to FOLDER
	 * + classifier key + model name.
	 */
	private static final String FOLDER_BW      = FOLDER + "Model BW/";
	private static final String FOLDER_POSNETT = FOLDER + "Model Posnett/";
	private static final String FOLDER_DORN    = FOLDER + "Model Dorn/";
	private static final String FOLDER_CREDO   = FOLDER + "Model Credo/";
	private static final String FOLDER_COMBINED= FOLDER + "Model Combined/";
	
	/**
	 * Weka range strings, 1-based and inclusive, removed before wrapper selection; "1-23, 49-110"
	 * leaves attributes 24-48 and anything after 110.
	 */
	public static final String REMOVE_BW       = "1-23, 49-110";
	public static final String REMOVE_POSNETT  = "1-48, 52-110";
	/**
	 * Drops 1-51, so only attributes from 52 onward are left for selection.
	 */
	public static final String REMOVE_DORN     = "1-51";
	/**
	 * Drops 10-15 and 24-110, leaving 1-9 and 16-23; the _OLD variants below also drop 19 and 20.
	 */
	public static final String REMOVE_CREDO    = "24-110,10-15";
	public static final String REMOVE_CREDO_OLD= "24-110,10-15,19,20";
	/**
	 * The combined model keeps every attribute except 10-15.
	 */
	public static final String REMOVE_COMBINED = "10-15";
	public static final String REMOVE_COMBINED_OLD = "10-15,19,20"; 
		
	
	public static void main(String[] args) throws Exception {
	// Creo le cartelle necessarie
		new File(FOLDER).mkdirs();
		new File(FOLDER_BW).mkdirs();
		new File(FOLDER_POSNETT).mkdirs();
		new File(FOLDER_DORN).mkdirs();
		new File(FOLDER_CREDO).mkdirs();
		new File(FOLDER_COMBINED).mkdirs();
	
	// Leggo il file
		retrievers = getSnippets(DATASET);
		String datasetName = getDataset(DATASET);
		// The path is relative to the working directory; an unknown DATASET makes getDataset
		// return null and the FileReader constructor throws. try-with-resources closes the reader
		// once Instances has parsed it.
		try (BufferedReader reader = new BufferedReader(new FileReader(datasetName))) {
			dataset = new Instances(reader);
		}
		// Evaluation and the filters need a class attribute; here it is always the last column.
		dataset.setClassIndex(dataset.numAttributes() - 1);
		
	// Indico il retriever con cui creare i nomi degli snippet
		SnippetsHandler snippetHandler = new SnippetsHandler();
		for (SnippetRetriever retriever : retrievers)
			snippetHandler.addRetriever(retriever);
	
	// Bisogna creare il nuovo dataset (selezionando le caratteristiche corrette)
		// Dataset del modello di BW
			System.out.println("Classification results for BW...");
			// Each line prints its label first, then runs removal plus wrapper selection, which
			// can take long since the wrapper trains models repeatedly.
			Instances datasetBW = getWrapDataset(dataset, REMOVE_BW);
		// Dataset del modello di Posnett
			System.out.println("Classification results for Posnett...");
			Instances datasetPosnett = getWrapDataset(dataset, REMOVE_POSNETT);
		// Dataset del modello di Dorn
			System.out.println("Classification results for Dorn...");
			Instances datasetDorn = getWrapDataset(dataset, REMOVE_DORN);
		// Dataset del modello di Credo
			System.out.println("Classification results for Credo...");
			Instances datasetCredo = getWrapDataset(dataset, REMOVE_CREDO);
		// Dataset del modello combined
			System.out.println("Classification results for combined...");
			Instances datasetCombined = getWrapDataset(dataset, REMOVE_COMBINED);
				
	// Valutazione di ogni modello con ogni classificatore; per ogni classificatore viene scritto un CSV con le accuratezze
	Map<String, Map<String, Evaluation>> allResults = new HashMap<String, Map<String, Evaluation>>();
	// getClassifiers returns a HashMap, so classifiers run in no fixed order. The same Classifier
	// object serves all five subsets; Weka's crossValidateModel trains copies of it, not the
	// object itself.
	for (Map.Entry<String, Classifier> entry : getClassifiers().entrySet()) {
		String baseFolder = FOLDER + entry.getKey() + "/";
		Evaluation evalBW       = classificationResults(baseFolder + "BW/", datasetBW, entry.getValue());
		Evaluation evalPosnett  = classificationResults(baseFolder + "Posnett/", datasetPosnett, entry.getValue());
		Evaluation evalDorn     = classificationResults(baseFolder + "Dorn/", datasetDorn, entry.getValue());
		Evaluation evalCredo    = classificationResults(baseFolder + "Credo/", datasetCredo, entry.getValue());
		Evaluation evalCombined = classificationResults(baseFolder + "Combined/", datasetCombined, entry.getValue());
		// Inner maps are created only on the first pass; the containsKey check keeps later
		// classifiers from wiping earlier results.
		for (String model : new String[] { "BW", "Posnett", "Dorn", "Credo", "Combined" })
			if (!allResults.containsKey(model))
				allResults.put(model, new HashMap<String, Evaluation>());
		allResults.get("BW").put(entry.getKey(), evalBW);
		allResults.get("Posnett").put(entry.getKey(), evalPosnett);
		allResults.get("Dorn").put(entry.getKey(), evalDorn);
		allResults.get("Credo").put(entry.getKey(), evalCredo);
		allResults.get("Combined").put(entry.getKey(), evalCombined);
		// writeCSV pairs evaluations and names by index, so both arrays must keep the same order.
		writeCSV(baseFolder, new Evaluation[] { evalBW, evalPosnett, evalDorn, evalCredo, evalCombined }, new String[] { "BW","Posnett", "Dorn", "Credo", "Combined"});
	}
	// Iteration follows HashMap order, so model and classifier lines print in no fixed sequence.
	for (String model : allResults.keySet()) {
		System.out.println(model);
		for (String classifier : allResults.get(model).keySet())
			System.out.println("\t" + classifier + ": " + allResults.get(model).get(classifier).pctCorrect());
	}
	}
	
    /**
     * Writes two lines: names joined by commas, then each pctCorrect in the same order, with no
     * trailing newline; names {"BW","Dorn"} with accuracies 70.0 and 65.5 give
     * "BW,Dorn\n70.0,65.5".
     */
    public static void writeCSV(String pOutputFolder, Evaluation[] evaluations, String[] names) throws IOException {
        new File(pOutputFolder).mkdirs();
        String filename = pOutputFolder + "results.csv";
        String content = StringUtils.join(names, ",") + "\n";
        // Boxed Double so StringUtils.join takes the Object[] form and uses each value's toString.
        Double[] accuracy = new Double[evaluations.length];
        for (int i = 0; i < evaluations.length; i++) {
            accuracy[i] = evaluations[i].pctCorrect();
        }
        content += StringUtils.join(accuracy, ",");
        Utils.writeFile(filename, content);
    }
    
    /**
     * Expects the per-fold keys TP0..TP9, FP0.., TN0.., FN0.. that crossValidate creates; a
     * missing key throws NullPointerException. A fold with tp=8, tn=6, fp=3, fn=3 gives (8+6)/20 =
     * 0.7, and an empty fold gives 0.0/0.0 = NaN.
     */
    public static void writeStatCSV(Map<String, Set<Snippet>> pResult, String pName) throws Exception {
    	String result = "fold, accuracy, TP, FP, TN, FN\n";
    	for (int i = 0; i < 10; i++) {
    		int tp = pResult.get("TP" + i).size();
    		int fp = pResult.get("FP" + i).size();
    		int tn = pResult.get("TN" + i).size();
    		int fn = pResult.get("FN" + i).size();
    		double accuracy = (double)(tp + tn) / (double)(tp + tn + fp + fn);
    		result += i + "," + accuracy + "," + tp + "," + fp + "," + tn + "," + fn + "\n"; 
    	}
    	Utils.writeFile(pName, result);
    }
    
    /**
     * Seed 1 fixes the fold split, so every classifier sees the same folds for a given subset. The
     * feature list includes the class attribute since the loop covers all attributes, and the
     * results file gets Weka's summary plus the class-weighted ROC area.
     */
    public static Evaluation classificationResults(String pOutputFolder, Instances dataset, Classifier classifier) throws Exception {
    	new File(pOutputFolder).mkdirs();
    	Evaluation eval = new Evaluation(dataset);
    	eval.crossValidateModel(
                classifier, dataset, 10, new Random(1));
    	
    	String selectedFeatures = "";
    	for (int i = 0; i < dataset.numAttributes(); i++) {
    		selectedFeatures += dataset.attribute(i).name() + "\n";
    	}
    	Utils.writeFile(
                pOutputFolder + "Selected features.txt", 
                selectedFeatures);
        Utils.writeFile(
                pOutputFolder + "Classification results.txt", 
                eval.toSummaryString() + "\n\n" +
                "AUC: " + eval.weightedAreaUnderROC());
        return eval;
    }
    
    /**
     * Same as above with the logistic classifier from getLogisticClassifier.
     */
    public static Evaluation classificationResults(String pOutputFolder, Instances dataset) throws Exception {
    	return classificationResults(pOutputFolder, dataset, getLogisticClassifier());
    }
    
    /**
     * Splits snippets into those correct for both models, only A and only B, writes the three
     * counts and the three snippet lists, then saves the shared writer. Set membership relies on
     * Snippet's equals and hashCode.
     */
    public static void overlapMetrics(
    			String pOutputFolder, Set<Snippet> correctlyClassifiedA, Set<Snippet> correctlyClassifiedB, String pNameA, String pNameB
    		) throws Exception {
    	OutputWriter writer = OutputWriter.getWriter();
    	writer.setName(pOutputFolder);
    	
    	Set<Snippet> classifiedOkIntersection = new HashSet<Snippet>(correctlyClassifiedA);
		classifiedOkIntersection.retainAll(correctlyClassifiedB);
		Set<Snippet> classifiedOkA = new HashSet<Snippet>(correctlyClassifiedA);
		classifiedOkA.removeAll(correctlyClassifiedB);
		Set<Snippet> classifiedOkB = new HashSet<Snippet>(correctlyClassifiedB);
		classifiedOkB.removeAll(correctlyClassifiedA);
		
		String metrics = "";
		metrics += "Both, " + pNameA + ", " + pNameB + "\n";
		// With A = {s1,s2,s3} and B = {s2,s4}: Both is {s2}, only A is {s1,s3}, only B is {s4}, so
		// the line reads "1,2, 1".
		metrics += classifiedOkIntersection.size() + "," + classifiedOkA.size() + ", " + classifiedOkB.size() + "\n";
		System.out.println(metrics);
		
		Utils.writeFile(pOutputFolder + "Overlap.txt", metrics);
		
		String okOnlyA        = setToString(classifiedOkA);
		String okOnlyB        = setToString(classifiedOkB);
		String okIntersection = setToString(classifiedOkIntersection);
		Utils.writeFile(pOutputFolder + "Only" + pNameA + ".txt", okOnlyA);
		Utils.writeFile(pOutputFolder + "Only" + pNameB + ".txt", okOnlyB);
		// The intersection file carries only pNameA in its name.
		Utils.writeFile(pOutputFolder + "Both" + pNameA + ".txt", okIntersection);
		
		
		// Save failures are reported to stdout and swallowed; exceptions from the earlier file
		// writes still propagate.
		try {
	        writer.save();
	        Utils.debugger.save();
	        System.out.println("Done!");
	    } catch (IOException e) {
	        System.out.println("Unable to write output!");
	    } catch (OutputException e) {
	        System.out.println(e.getMessage());
	    }
    }
    
    /**
     * Builds one block per snippet in set iteration order; an empty set yields "". Content is
     * appended as is, so the closing separator directly follows its last character.
     */
    public static String setToString (Set<Snippet> pSet) {
    	String result = "";
    	for (Snippet snippet : pSet) {
    		result += "NAME: " + snippet.getName() + "\n";
    		result += "----------------- SNIPPET -----------------\n";
    		result += snippet.getContent();
    		result += "-------------------------------------------\n\n";    		
    	}
    	return result;
    }
    
    /**
     * Works on a copy so the caller's Instances keep all attributes. Removal runs first, so the
     * wrapper searches only the attributes the range leaves.
     */
    public static Instances getWrapDataset(Instances pDataset, String pRemoves) throws WekaException, Exception {
    	MetricClassifier classifier = new MetricClassifier();
    	classifier.setTrainingSet(new Instances(pDataset));
    	classifier.applyRemoveRange(pRemoves);
    	classifier.applyWrapperSelector();
    	return classifier.getTrainingSet();    	    	
    }
    
    /**
     * Applies one fixed removal range and no wrapper selection, returning the reduced copy.
     */
    public static Instances getSpecialWrapDataset(Instances pDataset, String pRemoves) throws WekaException, Exception {
    	MetricClassifier classifier = new MetricClassifier();
    	classifier.setTrainingSet(new Instances(pDataset));
    	classifier.applyRemoveRange("1-19,21-24,27-35,37-40,43-47,49-51,54,55,57-59,61,63-68,70-72,74-78,80-91,93-108");
    	return classifier.getTrainingSet();    	    	
    }
    
    /**
     * pSnippets must be index-aligned with pDataset rows, since a matched row j maps to
     * pSnippets.get(j). Returns sets "TP", "FP", "TN", "FN" over all folds plus per-fold sets such
     * as "TP3".
     */
    public static Map<String, Set<Snippet>> crossValidate(Instances pDataset, List<Snippet> pSnippets) throws IOException, Exception {
    	Random random = new Random(1);
    	Instances randData = new Instances(pDataset);
    	// Shuffling a copy with seed 1 keeps the caller's order, which the row-to-snippet lookup
    	// depends on.
    	randData.randomize(random);
    	// Stratification needs a nominal class; a numeric class keeps the plain shuffled order.
    	if (randData.classAttribute().isNominal())
    		randData.stratify(10);
    	
    	Map<String, Set<Snippet>> result = new HashMap<String, Set<Snippet>>();
    	
    	result.put("TP", new HashSet<Snippet>());
    	result.put("TN", new HashSet<Snippet>());
    	result.put("FP", new HashSet<Snippet>());
    	result.put("FN", new HashSet<Snippet>());  	
    	
    	for (int n = 0; n < 10; n++) {
    		// A fresh classifier each fold so no trained state carries over between folds.
    		Classifier logisticClassifier = getLogisticClassifier();
	    	Instances train = randData.trainCV(10, n);
	    	Instances test = randData.testCV(10, n);
	    	
	        logisticClassifier.buildClassifier(train);
	        
	        result.put("TP" + n, new HashSet<Snippet>());
	    	result.put("TN" + n, new HashSet<Snippet>());
	    	result.put("FP" + n, new HashSet<Snippet>());
	    	result.put("FN" + n, new HashSet<Snippet>()); 
	        
	        for (int i = 0; i < test.numInstances(); i++) {
	        	boolean added = false;
	        	for (int j = 0; j < pDataset.numInstances(); j++) {
	        		// Rows are matched by their text form; rows with identical values all map to
	        		// the first match, and the added flag stops any later match being counted
	        		// again.
	        		if (!added && test.instance(i).toString().equals(pDataset.instance(j).toString())) {
	        			// classifyInstance returns the predicted class index for a nominal class;
	        			// index 1 counts as positive and any other as negative.
	        			boolean classification     = Math.round(logisticClassifier.classifyInstance(test.instance(i))) == 1;
	        			boolean realClassification = Math.round(pDataset.instance(j).classValue()) == 1;
	        			if (classification && realClassification) {
	        				result.get("TP").add(pSnippets.get(j));
	        				result.get("TP" + n).add(pSnippets.get(j));
	        				added = true;
	        			}
	        			if (classification && !realClassification) {
	        				result.get("FP").add(pSnippets.get(j));
	        				result.get("FP" + n).add(pSnippets.get(j));
	        				added = true;
	        			}
	        			if (!classification && realClassification) {
	        				result.get("FN").add(pSnippets.get(j));
	        				result.get("FN" + n).add(pSnippets.get(j));
	        				added = true;
	        			}
	        			if (!classification && !realClassification) {
	        				result.get("TN").add(pSnippets.get(j));
	        				result.get("TN" + n).add(pSnippets.get(j));
	        				added = true;
	        			}
	        		}
	        	}
	        }
    	}
    	return result;
    }
    
    /**
     * Relative file names resolved against the working directory; unknown choices return null.
     */
    public static String getDataset(int choice) {
    	switch (choice) {
    	case DATASET_BW:
    		return "DATASET_BW_EXTENSION.arff";
    	case DATASET_DORN:
    		return "DATASET_DORN_EXTENSION.arff";
    	case DATASET_NEW:
    		return "DATASET_NEW_EXTENSION.arff";
    	case DATASET_COMBO:
    		return "DATASET_COMBO_EXTENSION.arff";
    	default:
    		return null;
    	}
    }
    
    /**
     * COMBO gathers all five retrievers in this order; an unknown choice returns an empty list.
     */
    public static List<SnippetRetriever> getSnippets(int choice) {
    	List<SnippetRetriever> retrievers = new ArrayList<SnippetRetriever>();
    	switch (choice) {
    	case DATASET_BW:
    		retrievers.add(new WeimerBuseJavaSnippets());
        	break;
    	case DATASET_DORN:
    		retrievers.add(new DornJavaSnippets());
        	retrievers.add(new DornPythonSnippets());
        	retrievers.add(new DornCUDASnippets());
        	break;
    	case DATASET_NEW:
    		retrievers.add(new NewJavaSnippets());
        	break;
    	case DATASET_COMBO:
    		retrievers.add(new WeimerBuseJavaSnippets());
        	retrievers.add(new DornJavaSnippets());
        	retrievers.add(new DornPythonSnippets());
        	retrievers.add(new DornCUDASnippets());
        	retrievers.add(new NewJavaSnippets());
        	break;
    	default:
    		break;
    	}    	
    	return retrievers;
    }
    
    /**
     * K2 starts from a naive Bayes structure with the class as every attribute's parent, and a
     * one-parent cap blocks further edges, so the net stays naive Bayes, hence the "NaiveBayes"
     * key. Alpha 0.5 is the estimator's prior count.
     */
    public static Classifier getBayesianClassifier() {
    	SimpleEstimator estimator = new SimpleEstimator();
        estimator.setAlpha(0.5);
        K2 algorithm = new K2();
        algorithm.setInitAsNaiveBayes(true);
        algorithm.setMarkovBlanketClassifier(false);
        algorithm.setMaxNrOfParents(1);
        algorithm.setRandomOrder(false);
        algorithm.setScoreType(
                new SelectedTag(Scoreable.BAYES, K2.TAGS_SCORE_TYPE));
        BayesNet classifier = new BayesNet();
        classifier.setDebug(false);
        classifier.setEstimator(estimator);
        classifier.setSearchAlgorithm(algorithm);  
        classifier.setUseADTree(false);
        return classifier;
                
    }
    
    public static Classifier getLogisticClassifier() {
    	Logistic classifier = new Logistic();
        classifier.setDebug(false);
        // -1 lets Weka's Logistic iterate until it converges, and the small ridge keeps the fit
        // stable.
        classifier.setMaxIts(-1);
        classifier.setRidge(0.00000001);
        return classifier;
    }
    
    /**
     * A new map and new classifier objects on every call; SMO, MultilayerPerceptron and
     * RandomForest keep Weka defaults.
     */
    public static Map<String, Classifier> getClassifiers() {
    	Map<String, Classifier> classifiers = new HashMap<String, Classifier>();
    	classifiers.put("NaiveBayes", getBayesianClassifier());
    	classifiers.put("SMO", new SMO());
    	classifiers.put("MLPerceptron", new MultilayerPerceptron());
    	classifiers.put("RandomForest", new RandomForest());
    	return classifiers;
    }
    
    /**
     * Must match the keys used in getClassifiers.
     */
    public static String[] getClassifiersKeys() {
    	return new String[] { "NaiveBayes", "SMO", "MLPerceptron", "RandomForest" };
    }
    
    /**
     * Must match the model names main uses for folders and the results map.
     */
    public static String[] getModelsKeys() {
    	return new String[] { "BW", "Posnett", "Dorn", "Credo", "Combined" };
    }

}
