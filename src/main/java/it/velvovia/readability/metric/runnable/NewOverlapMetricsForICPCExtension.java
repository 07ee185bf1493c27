/*
 * Compares readability models by running 10-fold logistic-regression cross-validation on one ARFF
 * dataset, once for each feature subset, and finding which snippets each model classifies
 * correctly. main loads the dataset picked by DATASET and the matching snippet retrievers. For
 * each removal range it builds a reduced dataset through getWrapDataset, then scores it with
 * classificationResults. It then runs crossValidate on the same reduced datasets to sort snippets
 * into TP/FP/TN/FN sets. Those sets feed overlapMetrics, which compares BW, Posnett and Dorn
 * against Credo, and writeStatCSV, which writes per-fold tables; the static dataset and retrievers
 * fields carry state from loading to these steps.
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
import weka.core.Instances;
import weka.core.SelectedTag;

public class NewOverlapMetricsForICPCExtension {
	
	/**
	 * Filled once by main from getSnippets(DATASET) and read only there, to build the
	 * SnippetsHandler.
	 */
	private static List<SnippetRetriever> retrievers;
	/**
	 * Full dataset loaded in main; each reduced dataset is built from a copy of it, so it stays
	 * intact across the eight configurations.
	 */
	private static Instances dataset;

	private final static int DATASET_BW 	= 0;
	private final static int DATASET_DORN 	= 1;
	private final static int DATASET_NEW 	= 2;
	private final static int DATASET_COMBO 	= 3;
	
	/**
	 * Selects both the ARFF file (getDataset) and the snippet sources (getSnippets); the two must
	 * describe the same rows in the same order.
	 */
	private final static int DATASET = DATASET_NEW; 
	
	private final static String FOLDER = "SignificancyExtension3/NEW/";
	private final static String FOLDER_OVERLAP_BW = FOLDER + "Overlap/BW/";
	private final static String FOLDER_OVERLAP_DORN = FOLDER + "Overlap/Dorn/";
	private final static String FOLDER_OVERLAP_POSNETT = FOLDER + "Overlap/Posnett/";
	private final static String FOLDER_BW = FOLDER + "Model BW/";
	private final static String FOLDER_POSNETT = FOLDER + "Model Posnett/";
	private final static String FOLDER_DORN = FOLDER + "Model Dorn/";
	private final static String FOLDER_CREDO = FOLDER + "Model Credo/";
	private final static String FOLDER_CREDO_OLD = FOLDER + "Model Credo Old/";
	private final static String FOLDER_COMBINED = FOLDER + "Model Combined/";
	private final static String FOLDER_COMBINED_OLD  = FOLDER + "Model Combined Old/";
	private final static String FOLDER_COMBINED_WITHOUT_TF = FOLDER + "Model Combined Without TF/";
	
	
	/**
	 * Each REMOVE_ string goes to MetricClassifier.applyRemoveRange in getWrapDataset and defines
	 * which attributes a model loses before wrapper selection.
	 */
	public final static String REMOVE_BW = "1-23, 49-110";
	public final static String REMOVE_POSNETT = "1-48, 52-110";
	public final static String REMOVE_DORN = "1-51";
	public final static String REMOVE_CREDO = "24-110,10-15";
	public final static String REMOVE_CREDO_OLD = "24-110,10-15,19,20";
	public final static String REMOVE_COMBINED = "10-15";
	public final static String REMOVE_COMBINED_OLD = "10-15,19,20";
	public final static String REMOVE_COMBINED_WITHOUT_TF = "1-23";


	public static void main(String[] args) throws Exception {
		// Every output folder is created before any file is written, so each later Utils.writeFile
		// call targets an existing directory.
		new File(FOLDER).mkdirs();
		new File(FOLDER_BW).mkdirs();
		new File(FOLDER_POSNETT).mkdirs();
		new File(FOLDER_DORN).mkdirs();
		new File(FOLDER_CREDO).mkdirs();
		new File(FOLDER_CREDO_OLD).mkdirs();
		new File(FOLDER_COMBINED).mkdirs();
		new File(FOLDER_COMBINED_OLD).mkdirs();
		new File(FOLDER_OVERLAP_BW).mkdirs();
		new File(FOLDER_OVERLAP_DORN).mkdirs();
		new File(FOLDER_OVERLAP_POSNETT).mkdirs();		
		new File(FOLDER_COMBINED_WITHOUT_TF).mkdirs();
		
		retrievers = getSnippets(DATASET);
		String datasetName = getDataset(DATASET);
		try (BufferedReader reader = new BufferedReader(new FileReader(datasetName))) {
			dataset = new Instances(reader);
		}
	    // The class is taken to be the last attribute, which Evaluation, stratification and
	    // classValue() all rely on.
	    dataset.setClassIndex(dataset.numAttributes() - 1);
	    
	    // All retrievers go into one handler, whose snippet list is shared by every crossValidate
	    // call below.
	    SnippetsHandler snippetHandler = new SnippetsHandler();
	    for(SnippetRetriever retriever : retrievers)
	    	snippetHandler.addRetriever(retriever);
	    
		// Classification results
		System.out.println("Classification results for BW...");
		Instances datasetBW = getWrapDataset(dataset, REMOVE_BW);
		Evaluation evalBW = classificationResults(FOLDER_BW, datasetBW);
		
		System.out.println("Classification results for Posnett...");
		Instances datasetPosnett = getWrapDataset(dataset, REMOVE_POSNETT);
		Evaluation evalPosnett = classificationResults(FOLDER_POSNETT, datasetPosnett);
		
		System.out.println("Classification results for Dorn...");
		Instances datasetDorn = getWrapDataset(dataset, REMOVE_DORN);
		Evaluation evalDorn = classificationResults(FOLDER_DORN, datasetDorn);
		
		System.out.println("Classification results for Credo...");
		Instances datasetCredo = getWrapDataset(dataset, REMOVE_CREDO);
		Evaluation evalCredo = classificationResults(FOLDER_CREDO, datasetCredo);
		
		System.out.println("Classification results for Credo...");
		Instances datasetCredoOld = getWrapDataset(dataset, REMOVE_CREDO_OLD);
		Evaluation evalCredoOld = classificationResults(FOLDER_CREDO_OLD, datasetCredoOld);
		
		System.out.println("Classification results for combined...");
		Instances datasetCombined = getWrapDataset(dataset, REMOVE_COMBINED);
		Evaluation evalCombined = classificationResults(FOLDER_COMBINED, datasetCombined);
		
		System.out.println("Classification results for combined...");
		Instances datasetCombinedOld = getWrapDataset(dataset, REMOVE_COMBINED_OLD);
		Evaluation evalCombinedOld = classificationResults(FOLDER_COMBINED_OLD, datasetCombinedOld);
		
		System.out.println("Classification results for combined without textual...");
		Instances datasetCombinedWithoutTextual = getWrapDataset(dataset, REMOVE_COMBINED_WITHOUT_TF);
		Evaluation evalCombinedWithoutTextual = classificationResults(FOLDER_COMBINED_WITHOUT_TF, datasetCombinedWithoutTextual);
		
		// Names and evaluations are paired by position, so both arrays must keep the same order
		// and length.
		writeCSV(FOLDER, new Evaluation[] { evalBW, evalPosnett, evalDorn, evalCredo, 
											evalCredoOld, evalCombined, evalCombinedOld, 
											evalCombinedWithoutTextual}, 
						 new String[] { "BW", "Posnett", "Dorn", "Credo", 
								 		"CredoOld", "Combined", "CombinedOld", 
								 		"CombinedWithoutTextual"});
		
		// Overlap metrics
		Map<String, Set<Snippet>> bwResults = crossValidate(datasetBW, snippetHandler.getSnippets());
		// Each call reshuffles a fresh copy with seed 1, so the fold assignment is repeatable for
		// a given dataset.
		Map<String, Set<Snippet>> posnettResults = crossValidate(datasetPosnett, snippetHandler.getSnippets());
		Map<String, Set<Snippet>> dornResults = crossValidate(datasetDorn, snippetHandler.getSnippets());
		Map<String, Set<Snippet>> credoResults = crossValidate(datasetCredo, snippetHandler.getSnippets());
		Map<String, Set<Snippet>> credoOldResults = crossValidate(datasetCredoOld, snippetHandler.getSnippets());
		Map<String, Set<Snippet>> combinedResults = crossValidate(datasetCombined, snippetHandler.getSnippets());
		Map<String, Set<Snippet>> combinedResultsOld = crossValidate(datasetCombinedOld, snippetHandler.getSnippets());
		Map<String, Set<Snippet>> combinedWithoutTextualResults = crossValidate(datasetCombinedWithoutTextual, snippetHandler.getSnippets());
		
		// TP plus TN gives the set of snippets this model classified correctly.
		Set<Snippet> bwOks = new HashSet<Snippet>(bwResults.get("TP"));
		bwOks.addAll(bwResults.get("TN"));
		// Sums the sizes of the four aggregate outcome sets as a check on how many snippets were
		// matched back.
		System.out.println("Total BW analyzed " + (bwResults.get("TP").size() + bwResults.get("FP").size() + bwResults.get("TN").size() + bwResults.get("FN").size()));
		
		Set<Snippet> posnettOks = new HashSet<Snippet>(posnettResults.get("TP"));
		posnettOks.addAll(posnettResults.get("TN"));
		System.out.println("Total Posnett analyzed " + (posnettResults.get("TP").size() + posnettResults.get("FP").size() + posnettResults.get("TN").size() + posnettResults.get("FN").size()));
		
		Set<Snippet> dornOks = new HashSet<Snippet>(dornResults.get("TP"));
		dornOks.addAll(dornResults.get("TN"));
		System.out.println("Total Dorn analyzed " + (dornResults.get("TP").size() + dornResults.get("FP").size() + dornResults.get("TN").size() + dornResults.get("FN").size()));
		
		Set<Snippet> credoOks = new HashSet<Snippet>(credoResults.get("TP"));
		credoOks.addAll(credoResults.get("TN"));
		System.out.println("Total Credo analyzed " + (credoResults.get("TP").size() + credoResults.get("FP").size() + credoResults.get("TN").size() + credoResults.get("FN").size()));
		
		System.out.println("Overlap metrics for BW...");
		// Each baseline is compared only against Credo, so credoOks is reused as the second set in
		// all three calls.
		overlapMetrics(FOLDER_OVERLAP_BW, bwOks, credoOks, "BuseWeimer", "Credo");
		
		System.out.println("Overlap metrics for Posnett...");
		overlapMetrics(FOLDER_OVERLAP_POSNETT, posnettOks, credoOks, "Posnett", "Credo");
		
		System.out.println("Overlap metrics for Dorn...");
		overlapMetrics(FOLDER_OVERLAP_DORN, dornOks, credoOks, "Dorn", "Credo");
		
		// Uses the per-fold keys TP0..FN9 that crossValidate adds beside the aggregate ones.
		writeStatCSV(bwResults, FOLDER + "BWFolds.csv");
		writeStatCSV(posnettResults, FOLDER + "PosnettFolds.csv");
		writeStatCSV(dornResults, FOLDER + "DornFolds.csv");
		writeStatCSV(credoResults, FOLDER + "CredoFolds.csv");
		writeStatCSV(credoOldResults, FOLDER + "CredoOldFolds.csv");
		writeStatCSV(combinedResults, FOLDER + "CombinedFolds.csv");
		writeStatCSV(combinedResultsOld, FOLDER + "CombinedOldFolds.csv");
		writeStatCSV(combinedWithoutTextualResults, FOLDER + "CombinedWithoutTextual.csv");
	}

	/**
	 * Writes two lines, a header of names and a row of percent-correct values. For example,
	 * accuracies 71.5 and 80.0 give "BW,Credo" over "71.5,80.0".
	 */
	public static void writeCSV(String pOutputFolder, Evaluation[] evaluations, String[] names) throws IOException {
		String filename = pOutputFolder + "results.csv";
		String content = StringUtils.join(names, ",") + "\n";
		Double[] accuracy = new Double[evaluations.length];
		for(int i = 0; i < evaluations.length; i++)
			accuracy[i] = evaluations[i].pctCorrect();
		content += StringUtils.join(accuracy, ",");
		Utils.writeFile(filename, content);
	}
	
	/**
	 * Requires pResult to hold keys TP0..TP9, FP0..FP9, TN0..TN9 and FN0..FN9; a missing key makes
	 * get return null and the size() call throws.
	 */
	public static void writeStatCSV(Map<String, Set<Snippet>> pResult, String pName) throws Exception {
		String result = "fold, accuracy, TP, FP, TN, FN" + "\n";
		for(int i = 0; i < 10; i++) {
			int tp = pResult.get("TP" + i).size();
			int fp = pResult.get("FP" + i).size();
			int tn = pResult.get("TN" + i).size();
			int fn = pResult.get("FN" + i).size();
			// Accuracy is (TP+TN)/all for one fold. For example, tp=5, tn=3, fp=1, fn=1 gives 8/10
			// = 0.8. A fold with no matched instances gives 0.0/0.0, which is NaN.
			double accuracy = (double)(tp + tn) / (double)(tp + tn + fp + fn);
			result += i + "," + accuracy + "," + tp + "," + fp + "," + tn + "," + fn + "\n";
		}
		Utils.writeFile(pName, result);
	}
	
	/**
	 * Runs Weka's own 10-fold cross-validation with seed 1 on a fresh logistic model. It writes
	 * the attribute list and a summary with weighted AUC into pOutputFolder and returns the
	 * Evaluation so main can gather accuracies.
	 */
	public static Evaluation classificationResults(String pOutputFolder, Instances dataset) throws Exception {
		Evaluation eval = new Evaluation(dataset);
		eval.crossValidateModel(getLogisticClassifier(), dataset, 10, new Random(1)); 
		String selectedFeatures = "";
		// Lists every remaining attribute, the class included, to show which features the wrapper
		// kept.
		for(int i = 0; i < dataset.numAttributes(); i++)
			selectedFeatures += dataset.attribute(i).name() + "\n";
		Utils.writeFile(pOutputFolder + "Selected features.txt", selectedFeatures);
		Utils.writeFile(pOutputFolder + "Classification results.txt", eval.toSummaryString() + "\n\nAUC: " + eval.weightedAreaUnderROC());
		return eval;
	}
	
	/**
	 * Splits two sets of correctly classified snippets into three parts: both, only A and only B.
	 * It writes the three counts to Overlap.txt and each part's snippet text to its own file.
	 * Membership follows Snippet's equals and hashCode.
	 */
	public static void overlapMetrics(String pOutputFolder, Set<Snippet> correctlyClassifiedA, Set<Snippet> correctlyClassifiedB, String pNameA, String pNameB) throws Exception {
		OutputWriter writer = OutputWriter.getWriter();
	    writer.setName(pOutputFolder);
	    
	    // Each set is copied before retainAll/removeAll so the caller's sets stay unchanged;
	    // credoOks is passed again in later calls.
	    Set<Snippet> classifiedOkIntersection = new HashSet<Snippet>(correctlyClassifiedA);
		classifiedOkIntersection.retainAll(correctlyClassifiedB);

		Set<Snippet> classifiedOkA = new HashSet<Snippet>(correctlyClassifiedA);
		classifiedOkA.removeAll(correctlyClassifiedB);
		
		Set<Snippet> classifiedOkB = new HashSet<Snippet>(correctlyClassifiedB);
		classifiedOkB.removeAll(correctlyClassifiedA);
		
		String metrics = "";
		metrics += "Both, " + pNameA + ", " + pNameB + "\n";
		// For example, A={s1,s2,s3} and B={s2,s3,s4} give the line "2,1, 1".
		metrics += classifiedOkIntersection.size() + "," + classifiedOkA.size() + ", " + classifiedOkB.size() + "\n";
		System.out.println(metrics);
		Utils.writeFile(pOutputFolder + "Overlap.txt", metrics);
		
		String okOnlyA = setToString(classifiedOkA);
		String okOnlyB = setToString(classifiedOkB);
		String okIntersection = setToString(classifiedOkIntersection);
		Utils.writeFile(pOutputFolder + "Only" + pNameA + ".txt", okOnlyA);
		Utils.writeFile(pOutputFolder + "Only" + pNameB + ".txt", okOnlyB);
		// The intersection file is named from pNameA, so the three comparisons write
		// BothBuseWeimer, BothPosnett and BothDorn in separate folders.
		Utils.writeFile(pOutputFolder + "Both" + pNameA + ".txt", okIntersection);
		
		// Write failures from the shared writers are only printed; other exceptions still reach
		// main.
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
	 * Iteration order of a HashSet is unspecified, so the snippets may appear in a different order
	 * on each run.
	 */
	public static String setToString(Set<Snippet> pSet) {
		String result = "";
		for(Snippet s : pSet) {
			result += "NAME: " + s.getName() + "\n";
			result += "----------------- SNIPPET -----------------\n";
			result += s.getContent();
			result += "-------------------------------------------\n\n";
		}
		return result;
	}
	
	// Returns the dataset unchanged, without removing or selecting features
	public static Instances FAKEgetWrapDataset(Instances pDataset, String pRemoves) throws WekaException, Exception {
		return pDataset;
	}
	
	/**
	 * Works on a copy of pDataset, so the caller's instances are not changed by the removal or
	 * selection. Removal runs first and wrapper selection second, so selection sees only the
	 * attributes that remain.
	 */
	public static Instances getWrapDataset(Instances pDataset, String pRemoves) throws WekaException, Exception {
		MetricClassifier classifier = new MetricClassifier();
		classifier.setTrainingSet(new Instances(pDataset));
	    classifier.applyRemoveRange(pRemoves);
	    classifier.applyWrapperSelector();
	    return classifier.getTrainingSet();
	}
	
	public static Instances getSpecialWrapDataset(Instances pDataset, String pRemoves) throws WekaException, Exception {
		MetricClassifier classifier = new MetricClassifier();
		classifier.setTrainingSet(new Instances(pDataset));
	    // The range here is fixed rather than taken from a parameter, and no wrapper selection
	    // follows, so the attributes kept are exactly those outside this list.
	    classifier.applyRemoveRange("1-19,21-24,27-35,37-40,43-47,49-51,54,55,57-59,61,63-68,70-72,74-78,80-91,93-108");
	    return classifier.getTrainingSet();
	}
	
	/**
	 * Rebuilds 10-fold cross-validation by hand so each test prediction can be tied to a snippet.
	 * The result maps "TP", "TN", "FP" and "FN" to snippets gathered across all folds, and "TPn"
	 * and the like to fold n alone. Row j of pDataset must correspond to pSnippets.get(j).
	 */
	public static Map<String, Set<Snippet>> crossValidate(Instances pDataset, List<Snippet> pSnippets) throws IOException, Exception {
		Random random = new Random(1);
		Instances randData = new Instances(pDataset);
		// Seed 1 matches the seed in classificationResults, so the shuffle is repeatable from run
		// to run.
		randData.randomize(random);
		if(randData.classAttribute().isNominal()) {
			// Stratification works only with a nominal class; for a numeric class the folds are
			// plain contiguous slices.
			randData.stratify(10);
		}
		
		Map<String, Set<Snippet>> result = new HashMap<String, Set<Snippet>>();
		result.put("TP", new HashSet<Snippet>());
		result.put("TN", new HashSet<Snippet>());
		result.put("FP", new HashSet<Snippet>());
		result.put("FN", new HashSet<Snippet>());
		
		for(int n = 0; n < 10; ++n) {
			// A new classifier per fold keeps any fold's model from carrying training state into
			// the next.
			Classifier logisticClassifier = getLogisticClassifier();
			Instances train = randData.trainCV(10, n);
			Instances test = randData.testCV(10, n);
			
			logisticClassifier.buildClassifier(train);
			
			result.put("TP" + n, new HashSet<Snippet>());
			result.put("TN" + n, new HashSet<Snippet>());
			result.put("FP" + n, new HashSet<Snippet>());
			result.put("FN" + n, new HashSet<Snippet>());
			
			// Each test instance is mapped back to its snippet through the first matching row of the original dataset
			for(int i = 0; i < test.numInstances(); ++i) {
				boolean added = false;
				for(int j = 0; j < pDataset.numInstances(); j++) {
					if(!added) {
						// Matching is by the instance's string form, so rows with identical
						// attribute values all map to the first one's snippet.
						if(test.instance(i).toString().equals(pDataset.instance(j).toString())) {
							// For a nominal class classifyInstance returns the class index, so "==
							// 1" treats the second class value as the positive label; the same
							// rule applies to the true value.
							boolean classification = Math.round(logisticClassifier.classifyInstance(test.instance(i))) == 1;
							boolean realClassification = Math.round(pDataset.instance(j).classValue()) == 1;
							// The four conditions are mutually exclusive, so exactly one set
							// receives the snippet, and added then stops the search for this test
							// instance.
							if(classification && realClassification) {
								result.get("TP").add(pSnippets.get(j));
								result.get("TP" + n).add(pSnippets.get(j));
								added = true;
							}
							if(classification && !realClassification) {
								result.get("FP").add(pSnippets.get(j));
								result.get("FP" + n).add(pSnippets.get(j));
								added = true;
							}
							if(!classification && realClassification) {
								result.get("FN").add(pSnippets.get(j));
								result.get("FN" + n).add(pSnippets.get(j));
								added = true;
							}
							if(!classification && !realClassification) {
								result.get("TN").add(pSnippets.get(j));
								result.get("TN" + n).add(pSnippets.get(j));
								added = true;
							}
						}
					}
				}
			}
		}
		
		return result;
	}
	
	/**
	 * Returns an ARFF file name relative to the working directory; any unknown choice gives null,
	 * which makes the FileReader in main fail.
	 */
	public static String getDataset(int choice) {
		switch(choice) {
		case DATASET_BW:
			return "DATASET_BW_EXTENSION.arff";
		case DATASET_DORN:
			return "DATASET_DORN_EXTENSION.arff";
		case DATASET_NEW:
			return "DATASET_NEW_EXTENSION.arff";
		case DATASET_COMBO:
			return "DATASET_COMBO_EXTENSION.arff";
		}
		return null;
	}
	
	/**
	 * Retriever order decides snippet order in the handler, which crossValidate needs to match the
	 * ARFF row order. An unknown choice gives an empty list.
	 */
	public static List<SnippetRetriever> getSnippets(int choice) {
		List<SnippetRetriever> retrievers = new ArrayList<SnippetRetriever>();
		switch(choice) {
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
		}
		return retrievers;
	}
	
	/**
	 * Builds a Bayesian network learned by K2 with at most one parent per node, starting from a
	 * naive Bayes structure, with a Bayes score and alpha 0.5 smoothing in the probability
	 * estimator.
	 */
	public static Classifier getBayesianClassifier() {
		SimpleEstimator estimator = new SimpleEstimator();
		estimator.setAlpha(0.5);
		
		K2 algorithm = new K2();
		algorithm.setInitAsNaiveBayes(true);
		algorithm.setMarkovBlanketClassifier(false);
		algorithm.setMaxNrOfParents(1);
		algorithm.setRandomOrder(false);
		algorithm.setScoreType(new SelectedTag(Scoreable.BAYES, K2.TAGS_SCORE_TYPE));
		
		BayesNet classifier = new BayesNet();
		classifier.setDebug(false);
		classifier.setEstimator(estimator);
		classifier.setSearchAlgorithm(algorithm);
		classifier.setUseADTree(false);
		
		return classifier;
	}
	
	public static Classifier getLogisticClassifier() {
		Logistic logistic = new Logistic();
		logistic.setDebug(false);
		// A max iteration count of -1 lets Weka's Logistic iterate until convergence; the small
		// ridge adds only slight regularisation.
		logistic.setMaxIts(-1);
		logistic.setRidge(1.0E-8);
		return logistic;
	}

}
