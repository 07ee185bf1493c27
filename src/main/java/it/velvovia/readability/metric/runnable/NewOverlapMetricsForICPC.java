/*
 * Compares how well several groups of readability metrics classify code snippets by running Weka
 * logistic regression on different attribute subsets of one ARFF dataset. main loads the dataset
 * chosen by DATASET, derives one subset per metric group through getWrapDataset, and
 * cross-validates each subset twice: once through Weka's Evaluation for overall accuracy, and once
 * through crossValidate, which maps each test row back to its Snippet. The results are written as
 * CSV and text files under FOLDER. The static fields retrievers and dataset are filled only by
 * main, so main must run before anything that reads them.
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

public class NewOverlapMetricsForICPC
{
	/**
	 * Snippet sources for the selected dataset; their combined order, via SnippetsHandler, must
	 * match the row order of the ARFF file, because crossValidate pairs row j with snippet j.
	 */
	private static List<SnippetRetriever> retrievers;
	/**
	 * Full dataset read in main; its class attribute is the last one.
	 */
	private static Instances dataset;
	
	private static final int DATASET_BW = 0;
	private static final int DATASET_DORN = 1;
	private static final int DATASET_NEW = 2;
	private static final int DATASET_COMBO = 3;
	/**
	 * Selects both the ARFF file (getDataset) and the snippet sources (getSnippets); the two
	 * switches must stay in step for the same constant.
	 */
	private static final int DATASET = DATASET_BW;
	
	private static final String FOLDER = "Significancy/DORNICPC/";
	
	private static final String FOLDER_OVERLAP_BW = FOLDER+"Overlap/BW/";
	private static final String FOLDER_OVERLAP_DORN = FOLDER+"Overlap/Dorn/";
	private static final String FOLDER_OVERLAP_POSNETT = FOLDER+"Overlap/Posnett/";
	
	private static final String FOLDER_BW = FOLDER+"Model BW/";
	private static final String FOLDER_POSNETT = FOLDER+"Model Posnett/";
	private static final String FOLDER_DORN = FOLDER+"Model Dorn/";
	private static final String FOLDER_CREDO = FOLDER+"Model Credo/";
	private static final String FOLDER_COMBINED = FOLDER+"Model Combined/";
	
	/**
	 * Range strings of attribute indices handed to MetricClassifier.applyRemoveRange, one per
	 * metric group.
	 */
	public static final String REMOVE_BW = "1-23, 49-110";
	public static final String REMOVE_POSNETT = "1-48, 52-110";
	public static final String REMOVE_DORN = "1-51";
	public static final String REMOVE_CREDO = "24-110,10-15";
	public static final String REMOVE_COMBINED = "10-15";
	
	public static void main(String[] args) throws Exception
	{
		//Creo le directories di output
		new File(FOLDER).mkdirs();
		
		new File(FOLDER_BW).mkdirs();
		new File(FOLDER_POSNETT).mkdirs();	
		new File(FOLDER_DORN).mkdirs();
		new File(FOLDER_CREDO).mkdirs();
		new File(FOLDER_COMBINED).mkdirs();
		
		new File(FOLDER_OVERLAP_BW).mkdirs();
		new File(FOLDER_OVERLAP_DORN).mkdirs();
		new File(FOLDER_OVERLAP_POSNETT).mkdirs();
		
		//Prendo il dataset
		retrievers = getSnippets(DATASET);
		String datasetName = getDataset(DATASET);
			
		// The dataset must be loaded and its class index set before any subset is derived, since
		// getWrapDataset copies it as it stands.
		try (BufferedReader reader = new BufferedReader( new FileReader(datasetName) )) {
			dataset = new Instances(reader);
		}
		dataset.setClassIndex(dataset.numAttributes()-1);
			
			
		SnippetsHandler snippetHandler = new SnippetsHandler();
		for(SnippetRetriever retriever : retrievers)
			snippetHandler.addRetriever(retriever);
		
		//Crea il dataset secondo le metriche in BW
		System.out.println("Classification results for BW...");
		Instances datasetBW = getWrapDataset(dataset,REMOVE_BW);
		Evaluation evalBW = classificationResults(FOLDER_BW,datasetBW);
		
		//Crea il dataset secondo le metriche di Posnett
		System.out.println("Classification results for Posnett...");
		Instances datasetPosnett = getWrapDataset(dataset,REMOVE_POSNETT);
		Evaluation evalPosnett = classificationResults(FOLDER_POSNETT,datasetPosnett);
		
		//Crea il dataset secondo le metriche in Dorn
		System.out.println("Classification results for Dorn...");
		Instances datasetDorn = getWrapDataset(dataset,REMOVE_DORN);
		Evaluation evalDorn = classificationResults(FOLDER_DORN,datasetDorn);
		
		//Crea il dataset secondo le metriche di Credo
		System.out.println("Classification results for Credo...");
		Instances datasetCredo = getWrapDataset(dataset,REMOVE_CREDO);
		Evaluation evalCredo = classificationResults(FOLDER_CREDO,datasetCredo);
		
		//Crea il dataset secondo le metriche di BW+Posnett+Dorn+Credo
		System.out.println("Classification results for combined...");
		Instances datasetCombined = getWrapDataset(dataset,REMOVE_COMBINED);
		Evaluation evalCombined = classificationResults(FOLDER_COMBINED,datasetCombined);
		
		//Scrivo il CSV		
		writeCSV(FOLDER, new Evaluation[]{evalBW,evalPosnett,evalDorn,evalCredo,evalCombined}, 
				new String[]{"BW", "Posnett", "Dorn", "Credo", "Combined"});
	
		
		// Each call asks SnippetsHandler for its snippet list again, and that list is indexed by
		// the dataset's row positions.
		Map<String,Set<Snippet>> bwResults = crossValidate(datasetBW, snippetHandler.getSnippets());
		Map<String,Set<Snippet>> posnettResults = crossValidate(datasetPosnett, snippetHandler.getSnippets());
		Map<String,Set<Snippet>> dornResults = crossValidate(datasetDorn, snippetHandler.getSnippets());
		Map<String,Set<Snippet>> credoResults = crossValidate(datasetCredo, snippetHandler.getSnippets());
		Map<String,Set<Snippet>> combinedResults = crossValidate(datasetCombined, snippetHandler.getSnippets());
		
		writeStatCSV(bwResults,FOLDER+"BWFolds.csv");
		writeStatCSV(posnettResults,FOLDER+"PosnettFolds.csv");
		writeStatCSV(dornResults,FOLDER+"DornFolds.csv");
		writeStatCSV(credoResults,FOLDER+"CredoFolds.csv");
		writeStatCSV(combinedResults,FOLDER+"CombinedFolds.csv");
	}
	
	/**
	 * Writes a two-line CSV: the names as the header, then each evaluation's percentage correct (0
	 * to 100) in the same position; evaluations and names must have equal length and matching
	 * order.
	 */
	public static void writeCSV(String pOutputFolder, Evaluation[] evaluations, String names[]) throws IOException
	{
		String filename = pOutputFolder + "results.csv";
		String content = StringUtils.join(names, ",")+"\n";
		Double[] accuracy = new Double[evaluations.length];
		for(int i= 0; i < evaluations.length; i++)
		{ 
			accuracy[i] = evaluations[i].pctCorrect();
		}
		content = content + StringUtils.join(accuracy, ",");
		
		Utils.writeFile(filename, content);
	}
	/**
	 * Expects per-fold keys TP0 to FN9 as created by crossValidate; a map missing any of them
	 * makes get return null and size throw. Accuracy is (TP+TN)/(TP+TN+FP+FN): for example tp=40,
	 * tn=30, fp=5, fn=5 gives 70/80 = 0.875, and an empty fold gives 0/0 = NaN.
	 */
	public static void writeStatCSV(Map<String,Set<Snippet>> pResult, String pName) throws Exception
	{
		String result = "fold, accuracy, TP, FP, TN, FN\n";
		
		for(int i=0;i< 10;i++)
		{
			int tp = pResult.get("TP"+i).size();
			int fp = pResult.get("FP"+i).size();
			int tn = pResult.get("TN"+i).size();
			int fn = pResult.get("FN"+i).size();
			double accuracy = (((double) tp+tn)/((double) tp+tn+fp+fn));
		
			result+=i+","+accuracy+","+tp+","+fp+","+tn+","+fn+"\n";
			
		}
		Utils.writeFile(pName, result);
		
	}
	
	/**
	 * Runs 10-fold cross-validation of a fresh logistic model with seed 1, then records the
	 * attribute names the subset kept and Weka's summary text in the given folder.
	 */
	public static Evaluation classificationResults(String pOutputFolder, Instances dataset) throws Exception
	{
		 Evaluation eval = new Evaluation(dataset);
		 eval.crossValidateModel(getLogisticClassifier(), dataset, 10, new Random(1));
		 
		 String selectedFeatures="";
		 for(int i=0;i< dataset.numAttributes();i++)
			 selectedFeatures+=dataset.attribute(i).name()+"\n";
		 
		 Utils.writeFile(pOutputFolder+"Selected features.txt", selectedFeatures);
		 Utils.writeFile(pOutputFolder+"Classification results.txt", eval.toSummaryString());
		
		 return eval;
	}
	
	/**
	 * Splits two sets of correctly classified snippets into three disjoint groups: in both, only
	 * in A, only in B. For A={s1,s2,s3} and B={s2,s3,s4}, the counts written are 2,1,1. Membership
	 * depends on Snippet's equals and hashCode.
	 */
	public static void overlapMetrics(String pOutputFolder, Set<Snippet> correctlyClassifiedA, 
	Set<Snippet> correctlyClassifiedB,String pNameA, String pNameB) throws Exception
	{
		OutputWriter writer = OutputWriter.getWriter();
		writer.setName(pOutputFolder);
		
		//Creo gli insiemi...
		Set<Snippet> classifiedOkIntersection = new HashSet<Snippet>(correctlyClassifiedA);
		// retainAll on a copy keeps the caller's set unchanged while leaving only snippets also
		// found in B.
		classifiedOkIntersection.retainAll(correctlyClassifiedB);
			
		Set<Snippet> classifiedOkA = new HashSet<Snippet>(correctlyClassifiedA);
		classifiedOkA.removeAll(correctlyClassifiedB);
			
		Set<Snippet> classifiedOkB = new HashSet<Snippet>(correctlyClassifiedB);
		classifiedOkB.removeAll(correctlyClassifiedA);
			
		//Faccio l'overlap...
		String metrics="";
		metrics+="Both, "+pNameA+", "+pNameB+"\n";
		metrics+=classifiedOkIntersection.size()+","+classifiedOkA.size()+", "+classifiedOkB.size()+"\n";
		System.out.println(metrics);
			
		Utils.writeFile(pOutputFolder+"Overlap.txt", metrics);
			
		//Poi genero i file di output
		String okOnlyA = setToString(classifiedOkA);
		String okOnlyB = setToString(classifiedOkB);
		String okIntersection = setToString(classifiedOkIntersection);
			
		Utils.writeFile(pOutputFolder+"Only"+pNameA+".txt", okOnlyA);
		Utils.writeFile(pOutputFolder+"Only"+pNameB+".txt", okOnlyB);
		// The intersection file is named after A only.
		Utils.writeFile(pOutputFolder+"Both"+pNameA+".txt", okIntersection);
		
		
		//Infine salviamo il tutto...
		try 
		{
			// Failures while saving are reported on the console rather than thrown, so the text
			// files written above remain even if this step fails.
			writer.save();
			Utils.debugger.save();

			System.out.println("Done!");
		} 
		catch (IOException e) 
		{
			System.out.println("Unable to write output!");
		} 
		catch (OutputException e)
		{
			System.out.println(e.getMessage());
		}
	
	}
	/**
	 * Concatenates each snippet's name and content between separator lines; iteration order
	 * follows the HashSet and is not sorted.
	 */
	public static String setToString(Set<Snippet> pSet)
	{
		String result = "";
		for(Snippet snippet : pSet)
		{
				result+="NAME: "+snippet.getName()+"\n";
				result+="----------------- SNIPPET -----------------\n";
				result+=snippet.getContent();
				result+="-------------------------------------------\n\n";
		}
			
		return result;
	}
	
	
	/**
	 * Works on a copy of the input so the shared dataset is not altered; the attribute subset is
	 * first cut by the range string and then passed through applyWrapperSelector, and the result
	 * is the classifier's training set.
	 */
	public static Instances getWrapDataset(Instances pDataset,String pRemoves) throws WekaException, Exception
	{
		MetricClassifier classifier = new MetricClassifier();
		classifier.setTrainingSet(new Instances(pDataset));
		classifier.applyRemoveRange(pRemoves);
		classifier.applyWrapperSelector();
		
		return classifier.getTrainingSet();
	}
	/**
	 * Applies a fixed range string and, unlike getWrapDataset, performs no wrapper selection.
	 */
	public static Instances getSpecialWrapDataset(Instances pDataset,String pRemoves)throws WekaException, Exception
	{
		MetricClassifier classifier = new MetricClassifier();
		classifier.setTrainingSet(new Instances(pDataset));
		classifier.applyRemoveRange("1-19,21-24,27-35,37-40,43-47,49-51,54,55,57-59,61,63-68,70-72,74-78,80-91,93-108");
		
		return classifier.getTrainingSet();
	}
	/**
	 * Repeats a 10-fold split by hand to learn which snippets land in each outcome. The data is
	 * shuffled with seed 1 and, for a nominal class, stratified. Each fold gets a new classifier
	 * trained on the other nine folds. The map holds overall sets TP, TN, FP and FN plus per-fold
	 * sets such as TP3.
	 */
	public static Map<String,Set<Snippet>> crossValidate(Instances pDataset, List<Snippet> pSnippets) throws IOException, Exception
	{
		 // create seeded number generator
		 Random random = new Random(1);
		 Instances randData = new Instances(pDataset);   // create copy of original data
		 randData.randomize(random);         // randomize data with number generator

		// Stratifying a numeric class is not possible, so it is applied only to nominal classes.
		if (randData.classAttribute().isNominal())
		{
			randData.stratify(10);
		}

		Map<String,Set<Snippet>> result = new HashMap<String,Set<Snippet>>();
		
		
		result.put("TP",new HashSet<Snippet>());
		result.put("TN",new HashSet<Snippet>());
		result.put("FP",new HashSet<Snippet>());
		result.put("FN",new HashSet<Snippet>());
		
		for (int n = 0; n < 10; n++)
		{
			   Classifier logisticClassifier = getLogisticClassifier();
			   Instances train = randData.trainCV(10, n);
			   Instances test = randData.testCV(10, n);
			   
			   logisticClassifier.buildClassifier(train);
			   
			   // Per-fold sets are created inside the loop, so each of the ten folds has its own
			   // four keys even when one stays empty.
			   result.put("TP"+n,new HashSet<Snippet>());
			   result.put("TN"+n,new HashSet<Snippet>());
			   result.put("FP"+n,new HashSet<Snippet>());
			   result.put("FN"+n,new HashSet<Snippet>());
			   
			   //Evaluate the classifier on the 'test' set
			   for(int i=0;i< test.numInstances();i++)
			   {
				   //Cerco l'istanza...
				   boolean added = false;
				   // Shuffling loses the original row positions, so each test row is located in
				   // the unshuffled data by comparing string forms. The added flag limits each
				   // test row to its first matching row j, so duplicate rows always map to the
				   // lowest index.
				   for(int j=0;j<pDataset.numInstances();j++)
				   {
					   if(!added && test.instance(i).toString().equals(pDataset.instance(j).toString()))
					   {	   
								   // For a nominal class, classifyInstance returns the index of
								   // the predicted value, so rounding to 1 means the second class
								   // value is treated as positive.
								   boolean classification = Math.round(logisticClassifier.classifyInstance(test.instance(i)))==1;
								   boolean realClassification = Math.round(pDataset.instance(j).classValue())==1;
							   
								   if(classification && realClassification)
								   {	   
									   // Because results are sets, a snippet reached twice (for
									   // instance by duplicate rows) is counted once in the
									   // overall totals.
									   result.get("TP").add(pSnippets.get(j));
									   result.get("TP"+n).add(pSnippets.get(j));
									   added = true;
								   }
								   if(classification && !realClassification)
								   {
									   result.get("FP").add(pSnippets.get(j));
									   result.get("FP"+n).add(pSnippets.get(j));
									   added = true;
								   }
								   if(!classification && realClassification)
								   {	   
									   result.get("FN").add(pSnippets.get(j));
									   result.get("FN"+n).add(pSnippets.get(j));
									   added = true;
								   }
								   if(!classification && !realClassification)
								   {	   
									   result.get("TN").add(pSnippets.get(j));
									   result.get("TN"+n).add(pSnippets.get(j));
									   added = true;
								   }
					   }
				   }
			   }
		}
		return result;
	}
	
	public static String getDataset(int choice)
	{
		switch(choice)
		{
		case DATASET_BW: return "DATASET_BW.arff";
		case DATASET_DORN: return "DATASET_DORN.arff";
		case DATASET_NEW: return "DATASET_NEW.arff";
		case DATASET_COMBO: return "DATASET_COMBO.arff";
		// Any other choice yields null, which would make the FileReader in main fail.
		default: return null;
		}
	}
	
	public static List<SnippetRetriever> getSnippets(int choice)
	{
		List<SnippetRetriever> retrievers = new ArrayList<SnippetRetriever>();

		switch(choice)
		{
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
	 * Builds a Bayesian network searched by K2 starting from naive Bayes with at most one parent
	 * per node, so the class remains each attribute's only parent. The estimator's alpha of 0.5 is
	 * added to each count when probabilities are estimated.
	 */
	public static Classifier getBayesianClassifier()
	{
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
	
	/**
	 * Every cross-validation run in this class gets a new, untrained instance from here. In Weka,
	 * a maximum of -1 iterations means optimizing until convergence, and the 1e-8 ridge keeps the
	 * weights from diverging on separable data.
	 */
	public static Classifier getLogisticClassifier()
	{
		Logistic classifier = new Logistic();
		classifier.setDebug(false);
		classifier.setMaxIts(-1);
		classifier.setRidge(1e-8);
		
		return classifier;
	}
}
