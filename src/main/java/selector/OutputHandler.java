package selector;

import java.io.File;
import java.util.List;

/**
 * Riceve i risultati di un CandidateRetriever.
 */
public interface OutputHandler {

	/**
	 * @return true se i metodi della classe vanno analizzati
	 */
	boolean canBeChecked(String pClassQualifiedName);

	/**
	 * Un metodo candidato, trovato nel file
	 */
	void onCandidateFound(File pFilename, Method pMethod);

	/**
	 * Il vettore del candidato appena trovato: un valore per calculator, o vuoto
	 */
	void onVectorCalculationDone(List<Double> pVector);

	/**
	 * La ricerca e' terminata
	 */
	void completed();
}
