package it.velvovia.readability.metric.dataset.oracle.retriever;

import it.velvovia.readability.metric.dataset.oracle.Oracle;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.math3.stat.descriptive.DescriptiveStatistics;

import util.Utils;

/**
 * Legge i voti dei valutatori da un file di oracolo della cartella di lavoro. Ogni riga e' un
 * valutatore: il suo livello di esperienza, poi un voto da 1 a 5 per snippet, vuoto dove manca.
 */
public class OracleRetriever {

	public static final int WEIMER_BUSE = 1;
	public static final int DORN = 2;

	private static int implementor = WEIMER_BUSE;

	private String path;

	/** Il livello minimo di esperienza: 0 tiene tutti i valutatori */
	private int experienceLevelFilter = 0;

	private OracleRetriever(String pPath) {
		path = pPath;
	}

	public static void setImplementor(int pImplementor) {
		implementor = pImplementor;
	}

	/**
	 * Un nuovo retriever del file scelto da setImplementor
	 */
	public static OracleRetriever getInstance() {
		return new OracleRetriever(implementor == DORN ? Oracle.ORACLE2_PATH : Oracle.ORACLE_PATH);
	}

	public void setExperienceLevelFilter(int pLevel) {
		experienceLevelFilter = pLevel;
	}

	/**
	 * Le righe dei valutatori che passano il filtro, divise in celle (la prima e' il livello)
	 */
	private List<String[]> getRaters() throws IOException {
		List<String[]> raters = new ArrayList<String[]>();
		for (String line : Utils.readFile(path).split("\r?\n")) {
			String[] cells = line.split(",", -1);
			if (!line.trim().isEmpty() && Integer.parseInt(cells[0].trim()) >= experienceLevelFilter)
				raters.add(cells);
		}
		return raters;
	}

	/**
	 * Tutti i voti che passano il filtro
	 */
	public double[] getClassDistribution() throws IOException {
		DescriptiveStatistics stats = new DescriptiveStatistics();
		for (String[] rater : getRaters())
			for (int i = 1; i < rater.length; i++)
				if (!rater[i].trim().isEmpty())
					stats.addValue(Double.parseDouble(rater[i]));
		return stats.getValues();
	}

	/**
	 * Aggiunge a pStats i voti dello snippet pIndex (da 0)
	 */
	public void getOracleStatsForSnippet(int pIndex, DescriptiveStatistics pStats) throws IOException {
		for (String[] rater : getRaters())
			if (pIndex + 1 < rater.length && !rater[pIndex + 1].trim().isEmpty())
				pStats.addValue(Double.parseDouble(rater[pIndex + 1]));
	}

	public double[] getOracleStatsForSnippet(int pIndex) throws IOException {
		DescriptiveStatistics stats = new DescriptiveStatistics();
		getOracleStatsForSnippet(pIndex, stats);
		return stats.getValues();
	}
}
