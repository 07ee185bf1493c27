/*
 * Builds six readability classifiers from one ARFF training set, each given its own attribute
 * removal range, and then walks each configured project's source tree with a candidate retriever
 * whose handler applies those classifiers and writes an output CSV. The static block turns every
 * entry of DATA_SRC_GENERATOR into a triple of base folder, source folder and CSV name. main
 * builds the list of models once and reuses it for every project's doMain call. doMain sends
 * System.out to a log file while it runs and restores the console stream at the end.
 */
package selector.runnable;

import it.velvovia.readability.metric.API.MetricClassifier;
import it.velvovia.readability.metric.API.WekaException;
import it.velvovia.readability.metric.dataset.DatasetClusterer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import selector.CandidateRetriever;

public class UnifiedMethodsExtractor {
	/**
	 * Filled by the static block with one row per DATA_SRC_GENERATOR entry; it stays an empty
	 * array when that list is empty.
	 */
	public static String DATA_SRC[][];

	final public static String DATA_SRC_GENERATOR[] = {
		"rachota-2.4/src",
		"atunes-3.1.2/src",
	};

	/**
	 * main passes this to doMain, where true picks the handler constructor that also receives the
	 * input readability CSV.
	 */
	final public static boolean ONLY_ALLOWED = false;
	final public static int MIN_SNIPPET_SIZE = 2;
	final public static int MAX_SNIPPET_SIZE = Integer.MAX_VALUE;
	final public static int LIMIT = Integer.MAX_VALUE;
	final public static String TRAINING_SET = "DATASET_NEW_EXTENSION.arff";

	final public static String PREFIX = "R2.NEW.";

	// one entry per project: base path, source path, readability CSV
	static {
		DATA_SRC = new String[0][];
		if (DATA_SRC_GENERATOR.length > 0) {
			DATA_SRC = new String[DATA_SRC_GENERATOR.length][];
			for (int i = 0; i < DATA_SRC_GENERATOR.length; i++) {
				final String baseSrcName = DATA_SRC_GENERATOR[i];
				// Splitting "rachota-2.4/src" on the slash gives "rachota-2.4" as the first piece,
				// so that row's CSV name becomes "rachota-2.4-readability.csv".
				final String[] pieces = baseSrcName.split("\\/");
				final String baseName = pieces[0];
				DATA_SRC[i] = new String[] {
						"/home/alex/University/Ricerca/2016/ICPC Extension/Projects/",
						baseSrcName,
						baseName + "-readability.csv" };
			}
		}
	}

	public static void main(String[] args) throws Exception {

		List<MetricClassifier> models = new ArrayList<MetricClassifier>();

		// select the clusterer
		DatasetClusterer.setClusterer(DatasetClusterer.CLUSTERER_NULL);

		{
			// THE FAKE ORIGINAL MODEL
			System.err.println("Building fake original BW model");
			final MetricClassifier buseWeimer = new FakeBWMetricClassifier();
			buseWeimer.setTrainingSet(TRAINING_SET);
			// Uses the same removal range as the BW model below; only the classifier class
			// differs, and BW also adds wrapper selection.
			buseWeimer.applyRemoveRange("1-23, 49-110");
			buseWeimer.setName("OriginalBW");
			buseWeimer.buildClassifier();
			models.add(buseWeimer);
		}

		{
			// BUSE-WEIMER model
			System.err.println("Building BW model");
			final MetricClassifier buseWeimer = new MetricClassifier();
			buseWeimer.setTrainingSet(TRAINING_SET);
			buseWeimer.applyRemoveRange("1-23, 49-110");
			buseWeimer.applyWrapperSelector();
			buseWeimer.setName("BW");
			buseWeimer.buildClassifier();
			models.add(buseWeimer);
		}
		{
			// DORN model
			System.err.println("Building Dorn model");
			final MetricClassifier dorn = new MetricClassifier();
			dorn.setTrainingSet(TRAINING_SET);
			dorn.applyRemoveRange("1-51");
			dorn.applyWrapperSelector();
			dorn.setName("Dorn");
			dorn.buildClassifier();
			models.add(dorn);
		}
		{
			// POSNETT model
			System.err.println("Building Posnett model");
			final MetricClassifier posnett = new MetricClassifier();
			posnett.setTrainingSet(TRAINING_SET);
			posnett.applyRemoveRange("1-48, 52-110");
			posnett.setName("Posnett");
			posnett.buildClassifier();
			models.add(posnett);
		}

		{
			// THE CREDO model
			System.err.println("Building our model");
			final MetricClassifier credo = new MetricClassifier();
			credo.setTrainingSet(TRAINING_SET);
			// Also removes 10-15, the only range the Combined model removes.
			credo.applyRemoveRange("24-110,10-15");
			credo.applyWrapperSelector();
			credo.setName("Credo");
			credo.buildClassifier();
			models.add(credo);
		}

		{
			// THE COMBINED model
			System.err.println("Building combined model");
			final MetricClassifier combined = new MetricClassifier();
			combined.setTrainingSet(TRAINING_SET);
			combined.applyRemoveRange("10-15");
			combined.applyWrapperSelector();
			combined.setName("Combined");
			combined.buildClassifier();
			models.add(combined);
		}

		// Every project uses the same list of trained models; nothing is rebuilt between
		// iterations.
		for (final String[] data : DATA_SRC) {
			System.err
					.println("------------------------------------------------------------------");
			System.err.println("Starting with " + data[0] + "...");
			System.err
					.println("------------------------------------------------------------------");
			final String basePath = data[0];
			final String sourcePath = data[1];
			final String csvSource = data[2];
			// For example, "rachota-2.4-readability.csv" becomes
			// "R2.NEW.rachota-2.4-readability.csv", which is later resolved against the same base
			// folder.
			final String csvOutput = PREFIX + csvSource;
			doMain(basePath, sourcePath, csvSource, csvOutput, models,
					ONLY_ALLOWED);
		}
	}

	public static void doMain(final String pBasePath,
			final String pSourcePath, final String pCsvInput,
			final String pCsvOutput, final List<MetricClassifier> pModels,
			boolean onlyAllowed) throws IOException, WekaException {

		// Everything later written to System.out is appended to the log of the base folder, so the
		// projects that share a base all keep their lines, while progress messages use System.err
		// so they stay on the console.
		PrintStream console = System.out;
		// The true flag opens the log in append mode, so earlier runs' lines are kept.
		System.setOut(new PrintStream(new FileOutputStream(pBasePath + "MethodExtractor.log", true)));

		UnifiedExtractorHandlerForExecutable handler;
		// Without the allowed filter, the handler receives no input CSV, only the source root and
		// the output path.
		if (onlyAllowed) {
			handler = new UnifiedExtractorHandlerForExecutable(pBasePath
					+ pSourcePath, pBasePath + pCsvInput, pBasePath + pCsvOutput);
		} else {
			handler = new UnifiedExtractorHandlerForExecutable(pBasePath + pSourcePath,
					pBasePath + pCsvOutput);
		}

		final CandidateRetriever cRetriever = new CandidateRetriever(handler,
				MIN_SNIPPET_SIZE, MAX_SNIPPET_SIZE, LIMIT,
				ONLY_ALLOWED);

		// Models must be set before explorePath, since the handler is handed to the retriever and
		// is used while files are scanned.
		handler.setModels(pModels);
		cRetriever.explorePath(new File(pBasePath + pSourcePath));
		// Called once, after the whole source tree has been explored.
		handler.completed();
		// Chiude il log e rimette stdout sulla console
		System.out.close();
		System.setOut(console);
	}
}
