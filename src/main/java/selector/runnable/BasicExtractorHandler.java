package selector.runnable;

import java.io.File;
import java.io.IOException;
import java.util.List;

import selector.Method;
import selector.OutputHandler;

/**
 * Keeps a single method from one class. Each new candidate replaces the previous one, so after a
 * run only the last match remains.
 */
public class BasicExtractorHandler implements OutputHandler {

	/** La classe focus */
	private String classPath;

	/** Il metodo di interesse */
	private String methodName;

	/** Il MyMethod di ritorno */
	private MyMethod resultMethod;

	// ---------------------------------------------------
	// Costruttore

	/**
	 * Il metodo costruttore
	 *
	 * @param pClassQualifiedName
	 *            qualified name della classe
	 * @param pMethodName
	 *            il metodo di interesse
	 */
	public BasicExtractorHandler(final String pClassQualifiedName, final String pMethodName) throws IOException {
		this.classPath = pClassQualifiedName;
		this.methodName = pMethodName;
	}

	// ---------------------------------------------------
	// Metodi

	/**
	 * Imposta la valutazione soltanto della classe focus
	 *
	 * @return true se e' il file corretto
	 */
	@Override
	public boolean canBeChecked(final String pName) {
		// Exact string match, so no other class passes.
		return this.classPath.equals(pName);
	}

	/**
	 * Viene colelazionato un candidato
	 *
	 * @param pFilename
	 *            il file in esame
	 * @param pMethod
	 *            il metodo
	 */
	@Override
	public void onCandidateFound(final File pFilename, final Method pMethod) {

		// Inizializza il metodo risultato
		String qualifiedName = pMethod.getQualifiedName();
		this.resultMethod = new MyMethod(qualifiedName, pMethod.content);
		this.resultMethod.signature = pMethod.signature;
		// className is the enclosing class's qualified name. name holds the method's own qualified
		// name.
		this.resultMethod.className = pMethod.getClassQualifiedName();
		this.resultMethod.content = pMethod.content;
	}

	/**
	 * Memorizza il vettore calcolato
	 *
	 * @param pVector
	 *            il vettore calcolato
	 */
	@Override
	public void onVectorCalculationDone(final List<Double> pVector) {

		// Aggiunge il vector al metodo risultato
		this.resultMethod.vector = pVector;
	}

	/**
	 * Completa l'esecuzione
	 */
	@Override
	public void completed() {
		// Nothing to do here...
	}

	// ---------------------------------------------------
	// Ritorna il MyMethod estratto

	/**
	 * Ritorna il MyMethod estratto!
	 *
	 * @return il MyMethod estratto
	 */
	public MyMethod getResultMethod() {
		// Null until a candidate has been found.
		return this.resultMethod;
	}
}
