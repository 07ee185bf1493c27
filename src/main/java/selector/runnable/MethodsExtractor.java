package selector.runnable;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;

import selector.CandidateRetriever;

/**
 * Runs ExtractorHandler over each listed project, writing feature vectors and bug values per
 * method.
 */
public class MethodsExtractor {

	// ---------------------------------------------------
	// Costanti

	public static final String[][] DATA_SRC = {
		{"/home/user/Temp/Ant1.7/", "apache-ant-1.7.0", "apache-ant-1.7.0.csv"},
		{"/home/user/Temp/Camel1.6/", "apache-camel-1.6.0", "apache-camel-1.6.0.csv"},
		{"/home/user/Temp/Ivy2.0/", "apache-ivy-2.0.0", "ivy-2.0.csv"},
		{"/home/user/Temp/JEdit4.0/", "jEdit", "jedit-4.0.csv"},
		{"/home/user/Temp/Log4j1.0/", "jakarta-log4j-1.0.4", "log4j-1.0.csv"},
		{"/home/user/Temp/Lucene2.4/", "lucene-2.4.0", "lucene-2.4.csv"},
		{"/home/user/Temp/Poi3.0/", "poi-3.0-rc4", "poi-3.0.csv"},
		{"/home/user/Temp/Tomcat6.0/", "apache-tomcat-6.0.43-src", "tomcat-6.0.csv"}};

	/** MIN SNIPPET SIZE */
	public static final int MIN_SNIPPET_SIZE = 1;

	/** MAX SNIPPET SIZE */
	public static final int MAX_SNIPPET_SIZE = Integer.MAX_VALUE;

	/** Limite di esecuzioni */
	public static final int LIMIT = Integer.MAX_VALUE;

	// ---------------------------------------------------
	// Entry Point

	/**
	 * Il main
	 *
	 * @param pArgs
	 *            gli elementi in ingresso
	 */
	public static void main(final String[] pArgs) throws IOException {

		// Per ogni dato
		for (String[] data : DATA_SRC) {

			// Segnala
			System.err.println("------------------------------------------------------------------");
			// Same layout as in JustExtractMethods: a base path ending with a separator, a source
			// folder and a csv name. The output name is "R2." plus the csv name.
			System.err.println("Starting with " + data[0] + "...");
			System.err.println("------------------------------------------------------------------");

			// Crea
			String basePath = data[0];
			String srcPath = data[1];
			String csvIn = data[2];
			String csvOut = "R2." + csvIn;

			// Esegue il metodo
			doMain(basePath, srcPath, csvIn, csvOut);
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
	 * @throws IOException
	 *             in caso di errore
	 */
	public static void doMain(final String pBasePath, final String pSourcePath, final String pCsvInput,
			final String pCsvOutput) throws IOException {

		// Imposta il file di output
		PrintStream console = System.out;
		System.setOut(new PrintStream(new File(pBasePath + "MethodExtractor.log")));

		// Inizializza il target handler e altri dati
		ExtractorHandler handler = new ExtractorHandler(pBasePath + pSourcePath, pBasePath + pCsvInput,
				pBasePath + pCsvOutput);

		// Crea
		CandidateRetriever retriever;
		retriever = new CandidateRetriever(handler, MIN_SNIPPET_SIZE, MAX_SNIPPET_SIZE, LIMIT, true);
		// The calculators come from the retriever that computes the vectors, so header names and
		// vector values share one source. Must be set before completed.
		handler.setCalculators(retriever.getCalculators());

		// Esegue la cosa
		retriever.explorePath(new File(pBasePath + pSourcePath));
		handler.completed();
		// Chiude il log e rimette stdout sulla console
		System.out.close();
		System.setOut(console);
	}
}
