package selector.runnable;

import java.io.File;
import java.io.IOException;

import selector.CandidateRetriever;
import selector.OutputHandler;

public class GetCandidates {

	// ---------------------------------------------------
	// Costanti

	/** Path verso le classi */
	public static final String PATH = "/home/user/Università/Velvovia/Tesi/Sources";

	/** MIN SNIPPET SIZE */
	public static final int MIN_SNIPPET_SIZE = 10;

	/** MAX SNIPPET SIZE */
	public static final int MAX_SNIPPET_SIZE = 42;

	/** Limite di esecuzioni */
	public static final int LIMIT = 50000;

	// ---------------------------------------------------
	// Entry Point

	/**
	 * Il main
	 *
	 * @param pArgs
	 *            gli elementi in ingresso
	 */
	public static void main(String[] pArgs) throws IOException {

		// Crea
		final OutputHandler handler = new MyOutputHandler();
		// The handler accepts every file, so only the size bounds and the limit narrow the run.
		CandidateRetriever retriever = new CandidateRetriever(handler, MIN_SNIPPET_SIZE, MAX_SNIPPET_SIZE, LIMIT, true);
		retriever.explorePath(new File(PATH));
		// Must follow explorePath. It writes CANDIDATES and DISTANCES in the working directory.
		handler.completed();
	}
}
