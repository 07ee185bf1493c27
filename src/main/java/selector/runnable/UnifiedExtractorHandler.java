package selector.runnable;

import com.csvreader.CsvReader;

import it.velvovia.readability.metric.API.MetricClassifier;
import it.velvovia.readability.metric.API.WekaException;
import it.velvovia.readability.metric.output.CSVWriter;
import it.velvovia.readability.metric.output.Record;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import selector.Method;
import selector.OutputHandler;

/**
 * Like ExtractorHandler, but completed scores each method's source with the given classifiers
 * instead of writing the feature vector. Which classes pass depends on the constructor used.
 */
public class UnifiedExtractorHandler implements OutputHandler {

	/** Tutti i metodi che sono stati analizzati */
	private List<MyMethod> candidates = new ArrayList<>();

	/** La base del path */
	private String basePath;

	/** L'output csv completo */
	private String csvOutput;

	/** Lista delle classi dove andare a calcolare il tutto */
	private List<String> allowedClasses;

	/** Il metodo in corso di analisi */
	private MyMethod tempMethod;

	/** La lista dei classifiers */
	private List<MetricClassifier> models;

	/** Il mapping classe --> valore bug */
	private Map<String, String> bug;

	// ---------------------------------------------------
	// Costruttore

	/**
	 * Il metodo costruttore
	 *
	 * @param pBasePath
	 *            la base del path con quale scrivere il tutto
	 * @param pInputClass
	 *            l'unica classe da analizzare
	 * @param pCsvOutput
	 *            l'output dove andare a scrivere un csv
	 * @param methods
	 *            i metodi
	 */
	public UnifiedExtractorHandler(final String pBasePath, final String pInputClass, final String pCsvOutput,
			final List<String> methods) throws IOException {

		// Memorizza le classi permesse e inizializza la lista
		this.basePath = pBasePath;
		this.csvOutput = pCsvOutput;
		this.bug = new HashMap<>();
		this.allowedClasses = new ArrayList<>();
		// Only this class passes canBeChecked. The bug map stays empty, so every class value is
		// null.
		this.allowedClasses.add(pInputClass);
	}

	/**
	 * Il metodo costruttore
	 *
	 * @param pBasePath
	 *            la base del path con quale scrivere il tutto
	 * @param pCsvPath
	 *            il path del csv
	 * @param pCsvOutput
	 *            l'output dove andare a scrivere un csv
	 */
	public UnifiedExtractorHandler(final String pBasePath, final String pCsvPath, final String pCsvOutput)
			throws IOException {

		// Memorizza le classi permesse e inizializza la lista
		this.basePath = pBasePath;
		this.csvOutput = pCsvOutput;
		// bug must exist before getAllowedClasses, which fills it.
		this.bug = new HashMap<>();

		// Memorizza
		this.allowedClasses = this.getAllowedClasses(pCsvPath);
	}

	/**
	 * Il metodo costruttore, senza restrizioni sulle classi
	 *
	 * @param pBasePath
	 *            la base del path con quale scrivere il tutto
	 * @param pCsvOutput
	 *            l'output dove andare a scrivere un csv
	 */
	public UnifiedExtractorHandler(final String pBasePath, final String pCsvOutput) throws IOException {

		// Memorizza i dati e inizializza la mappa
		this.basePath = pBasePath;
		this.csvOutput = pCsvOutput;
		this.bug = new HashMap<>();

		// Null means no filter: canBeChecked accepts every name.
		this.allowedClasses = null;
	}

	/**
	 * Imposta i modelli con cui calcolare gli elementi
	 *
	 * @param pModels
	 *            la lista dei modelli
	 */
	public void setModels(final List<MetricClassifier> pModels) {
		this.models = pModels;
	}

	/**
	 * Estrae le classi a partire dal file csv
	 *
	 * @param pCsvPath
	 *            il path verso un file csv
	 * @return la lista delle classi da analizzare
	 */
	public List<String> getAllowedClasses(final String pCsvPath) throws IOException {

		// COntenitore
		List<String> classes = new ArrayList<>();
		CsvReader reader = new CsvReader(pCsvPath);

		// Ottiene
		try {
			while (reader.readRecord()) {
				// Column 2 is the class qualified name and column 23 its bug value. The first row is
				// read as data too, and a repeated class keeps its last value.
				this.bug.put(reader.get(2), reader.get(23));
				classes.add(reader.get(2));
			}
		} finally {
			reader.close();
		}

		// Ritorna le classi
		return classes;
	}

	/**
	 * Imposta la valutazione soltanto dei file allowed
	 *
	 * @return true se e' il file corretto
	 */
	@Override
	public boolean canBeChecked(final String pName) {
		boolean result;
		// Exact match by linear search over the allowed list.
		if (this.allowedClasses != null)
			result = this.allowedClasses.contains(pName);
		else
			result = true;
		if (!result)
			System.out.println("Skipping " + pName + "...");
		return result;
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

		// Inizializza il temp metodo
		String qualifiedName = pMethod.getQualifiedName();
		System.out.println("Analyzing " + qualifiedName + "...");
		System.err.println("Analyzing " + qualifiedName + pMethod.signature + "...");
		this.tempMethod = new MyMethod(qualifiedName, pMethod.content);
		this.tempMethod.signature = pMethod.signature;
		this.tempMethod.className = pMethod.getClassQualifiedName();
		// content is kept because completed passes it to each classifier.
		this.tempMethod.content = pMethod.content;
	}

	/**
	 * Memorizza il vettore calcolato e aggiunge il metodo ai candidati
	 *
	 * @param pVector
	 *            il vettore calcolato
	 */
	@Override
	public void onVectorCalculationDone(final List<Double> pVector) {

		// Aggiunge il vector a tempMethod e lo memorizza
		this.tempMethod.vector = pVector;
		// Requires a preceding onCandidateFound, since tempMethod is null afterwards.
		this.candidates.add(this.tempMethod);

		// Ripulisce i temp
		this.tempMethod = null;
	}

	/**
	 * Completa l'esecuzione e scrive l'output
	 */
	@Override
	public void completed() {

		// Prima il writer
		CSVWriter writer = new CSVWriter(";");

		// Aggiunge gli attributi
		writer.addAttribute("Method.name");
		// setModels must run first. There is one column per model, in list order, matching the
		// values added to each record below.
		for (MetricClassifier model : this.models)
			writer.addAttribute(model.getName());
		writer.setClass("Bugs", null);

		// Ciclo la lista dei candidati
		for (MyMethod method : this.candidates) {

			// Crea un record
			Record record = new Record();
			record.addValue(method.name + method.signature);

			// Un valore per modello, -1e10 in caso di errore
			for (MetricClassifier modelClassifier : this.models)
				try {
					double value = modelClassifier.classify(method.content);
					record.addValue(value);
				} catch (WekaException e) {
					System.err.println(e.getMessage());
					// The placeholder keeps one value per model, so later columns stay aligned
					// when a model fails.
					record.addValue(-1e10);
				}

			// Aggiunge
			if (this.bug.get(method.className) == null && this.allowedClasses != null)
				System.err.println("-------------ERRRRRRRRORRRRRRRRRRR-------------------------------------------");
			// Without a class filter the bug map is empty, so the marker is skipped and the class
			// value is null.
			record.setClassValue(this.bug.get(method.className));
			writer.addRecord(record);
		}

		// Scrive!
		try {
			// An existing output is never written. Rows go to __TEMPOUTPUT.csv in the working
			// directory instead.
			if (!new File(this.csvOutput).exists())
				writer.save(this.csvOutput);
			else {
				System.err.println("Unable to save! Saving in local \"__TEMPOUTPUT.csv\"...");
				writer.save("__TEMPOUTPUT.csv");
			}
		} catch (Exception e) {
			// Failures are printed to stderr and stdout, not rethrown.
			e.printStackTrace();
			System.out.println(e);
		}
	}


}
