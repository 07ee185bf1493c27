package selector.runnable;

import java.io.File;
import java.io.IOException;
import java.util.List;

import selector.Method;
import selector.OutputHandler;

import util.Utils;

/**
 * Accepts every file and buffers candidates and vectors in memory until completed.
 */
class MyOutputHandler implements OutputHandler {

	private String candidates;

	private String vectors;

	// --------------------------------------------------
	// Costruttore

	/**
	 * Inizializza l'handler dei risultati del selector
	 */
	public MyOutputHandler() {
		super();
		this.candidates = "";
		this.vectors = "";
	}

	// --------------------------------------------------
	// Output

	/**
	 * Questo deve essere chiamato quando si trova un nuovo candidato e deve
	 * essere usato per salvarsi nel contesto di riferimento!
	 *
	 * @param pFilename
	 *            il nome del file che rapprensenta
	 * @param pMethod
	 *            il metodo da analizzare
	 */
	@Override
	public void onCandidateFound(final File pFilename, final Method pMethod) {
		// One line per candidate: the absolute path, "#", then the method name.
		this.candidates += pFilename.getAbsolutePath() + "#" + pMethod.name + "\n";
	}

	/**
	 * Questo viene chiamato al termine di ogni calcolo di vettore
	 *
	 * @param pVector
	 *            il vettore calcolato
	 */
	@Override
	public void onVectorCalculationDone(final List<Double> pVector) {

		// Crea una stringa
		String vector = "";
		for (Double value : pVector)
			vector += value + ",";
		// Drops the trailing comma: [1.0, 2.5] gives "1.0,2.5".
		vector = vector.substring(0, vector.length() - 1);
		this.vectors += vector + "\n";
	}

	/**
	 * Completa l'esecuzione e scrive l'output
	 */
	@Override
	public void completed() {
		try {
			// Line n of CANDIDATES matches line n of DISTANCES only if each candidate gets exactly
			// one vector. A write failure is ignored.
			Utils.writeFile("CANDIDATES", this.candidates);
			Utils.writeFile("DISTANCES", this.vectors);
		} catch (IOException e) {
			// Errore ignorato
		}
	}

	/**
	 * Accetta tutti i file
	 *
	 * @return sempre true
	 */
	@Override
	public boolean canBeChecked(final String pFilename) {
		return true;
	}
}
