package selector.runnable;

import it.velvovia.readability.metric.API.MetricClassifier;
import it.velvovia.readability.metric.API.WekaException;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import selector.CandidateRetriever;

/**
 * Writes one row per method of each listed source tree, with one score column per classifier.
 */
public class JustExtractMethods {

	// ---------------------------------------------------
	// Costanti

	/** Base del path, sorgenti e csv per ogni progetto */
	public static final String[][] DATA_SRC = {
		{"/home/user/University/Ricerca/2016/ICPC Extension/Projects/", "freecol-0.7.3/src", "JMfreecol-0.7.3-readability.csv"}};

	public static final boolean ONLY_ALLOWED = false;

	/** MIN SNIPPET SIZE */
	public static final int MIN_SNIPPET_SIZE = 1;

	/** MAX SNIPPET SIZE */
	public static final int MAX_SNIPPET_SIZE = Integer.MAX_VALUE;

	/** Limite di esecuzioni */
	public static final int LIMIT = Integer.MAX_VALUE;

	/** Il training set */
	public static final String TRAINING_SET = "DATASET_COMBO.arff";

	// ---------------------------------------------------
	// Entry Point

	/**
	 * Il main
	 *
	 * @param pArgs
	 *            gli elementi in ingresso
	 */
	public static void main(String[] pArgs) throws Exception {

		// Lista dei classificatori con cui procedere
		List<MetricClassifier> classifiers = new ArrayList<>();

		// Per ogni dato
		for (String[] data : DATA_SRC) {

			// Segnala
			System.err.println("------------------------------------------------------------------");
			// Each entry is a base path, a source folder and an input csv name. Paths are joined
			// by plain concatenation, so the base must end with a separator.
			System.err.println("Starting with " + data[0] + "...");
			System.err.println("------------------------------------------------------------------");

			// Crea
			String basePath = data[0];
			String srcPath = data[1];
			String csvIn = data[2];
			// For example "a.csv" gives "R2.a.csv", written under the base path.
			String csvOut = "R2." + csvIn;

			// Esegue il metodo
			doMain(basePath, srcPath, csvIn, csvOut, classifiers, false);
		}
	}

	/**
	 * Esegue l'estrazione dei metodi
	 *
	 * @param pBasePath
	 *            la base del path
	 * @param pSourcePath
	 *            il path verso il source
	 * @param pCsvInput
	 *            il csv di input
	 * @param pCsvOutput
	 *            il csv di output
	 * @param pClassifiers
	 *            i classifiers da assegnare
	 * @param onlyAllowed
	 *            True se deve eseguire gli allowed!
	 * @throws IOException
	 *             in caso di input / output
	 */
	public static void doMain(final String pBasePath, final String pSourcePath, final String pCsvInput,
			final String pCsvOutput, final List<MetricClassifier> pClassifiers, final boolean onlyAllowed)
					throws IOException, WekaException {

		// Imposta il file di output
		PrintStream console = System.out;
		System.setOut(new PrintStream(new File(pBasePath + "MethodExtractor.log")));

		// Inizializza il target handler e altri dati
		UnifiedExtractorHandler handler;
		// Only the three-argument handler reads the input csv. Otherwise every class passes and
		// the bug map stays empty. Stdout now goes to MethodExtractor.log, so the "Skipping" and
		// "Analyzing" lines land there.
		if (onlyAllowed)
			handler = new UnifiedExtractorHandler(pBasePath + pSourcePath, pBasePath + pCsvInput, pBasePath + pCsvOutput);
		else
			handler = new UnifiedExtractorHandler(pBasePath + pSourcePath, pBasePath + pCsvOutput);

		// Crea
		CandidateRetriever retriever;
		retriever = new CandidateRetriever(handler, MIN_SNIPPET_SIZE, MAX_SNIPPET_SIZE, LIMIT, false);
		// Must precede completed, which iterates the models. With the empty list from main, rows
		// hold only the method key and a null class value.
		handler.setModels(pClassifiers);

		// Esegue la cosa
		retriever.explorePath(new File(pBasePath + pSourcePath));
		handler.completed();
		// Chiude il log e rimette stdout sulla console
		System.out.close();
		System.setOut(console);
	}
}
