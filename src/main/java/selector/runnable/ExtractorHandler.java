package selector.runnable;

import com.csvreader.CsvReader;

import it.velvovia.readability.metric.FeatureCalculator;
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
 * Collects every method of the classes listed in the input csv, with its feature vector. Then
 * writes one row per method, labelled with its class's bug value.
 */
class ExtractorHandler implements OutputHandler {

	/** Tutti i metodi che sono stati analizzati */
	private List<MyMethod> candidates;

	/** I calculators */
	private List<FeatureCalculator> calculators;

	/** La base del path */
	private String basePath;

	/** L'output csv completo */
	private String csvOutput;

	/** Lista delle classi dove andare a calcolare il tutto */
	private List<String> allowedClasses;

	/** Il metodo in corso di analisi */
	private MyMethod tempMethod;

	/** Il mapping classe --> valore bug */
	private Map<String, String> bug;

	// ---------------------------------------------------
	// Costruttore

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
	public ExtractorHandler(final String pBasePath, final String pCsvPath, final String pCsvOutput) throws IOException {

		// Memorizza le classi permesse e inizializza la lista
		this.candidates = new ArrayList<>();
		this.basePath = pBasePath;
		this.csvOutput = pCsvOutput;
		// The bug map must exist before getAllowedClasses runs, since that method fills it.
		this.bug = new HashMap<>();

		// Memorizza
		this.allowedClasses = this.getAllowedClasses(pCsvPath);
	}

	/**
	 * Imposta i calculators
	 *
	 * @param pCalculators
	 *            i calculators
	 */
	public void setCalculators(final List<FeatureCalculator> pCalculators) {
		this.calculators = pCalculators;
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
		// Column 2 holds the class qualified name and column 23 its bug value. The first row is
		// read as data too, and a repeated class keeps its last value.
		CsvReader reader = new CsvReader(pCsvPath);

		// Ottiene
		try {
			while (reader.readRecord()) {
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
		// Exact match by linear search over the list.
		boolean result = this.allowedClasses.contains(pName);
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
		// Must follow onCandidateFound. tempMethod is null afterwards, so a vector without a new
		// candidate throws NullPointerException.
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
		// setCalculators must run first. Columns line up only if each vector holds one value per
		// calculator, in this order.
		for (FeatureCalculator calculator : this.calculators)
			writer.addAttribute(calculator.getName());
		writer.setClass("Bugs", null);

		// Ciclo la lista dei candidati
		for (MyMethod method : this.candidates) {

			// Crea un record
			Record record = new Record();
			record.addValue(method.name + method.signature);

			for (Double vectorValue : method.vector)
				record.addValue(vectorValue);

			// Aggiunge
			if (this.bug.get(method.className) == null)
				System.err.println("-------------ERRRRRRRRORRRRRRRRRRR-------------------------------------------");
			// A class missing from the input csv gets a null class value, flagged by the marker
			// above.
			record.setClassValue(this.bug.get(method.className));
			writer.addRecord(record);
		}

		// Scrive!
		try {
			// An existing file is never written. Rows go to __TEMPOUTPUT.csv in the working
			// directory instead.
			if (!new File(this.csvOutput).exists())
				writer.save(this.csvOutput);
			else {
				System.err.println("Unable to save! Saving in local \"__TEMPOUTPUT.csv\"...");
				writer.save("__TEMPOUTPUT.csv");
			}
		} catch (Exception e) {
			// Errors are printed, not rethrown.
			e.printStackTrace();
			System.out.println(e);
		}
	}
}
