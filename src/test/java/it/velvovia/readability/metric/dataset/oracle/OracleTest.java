package it.velvovia.readability.metric.dataset.oracle;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import it.velvovia.readability.metric.dataset.oracle.retriever.OracleRetriever;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import util.Utils;

public class OracleTest {

	/**
	 * Tre valutatori (livelli 1, 3 e 2) e tre snippet: lo snippet 0 ha i voti 5, 4, 3; l'1 i voti 1,
	 * 2; il 2 i voti 3, 5. La media di tutti i voti e' 23 / 7.
	 */
	@Before
	public void writeRatings() throws Exception {
		Utils.writeFile("oracleJavaWB.csv", "1,5,1,3\n3,4,2,\n2,3,,5\n");
	}

	@After
	public void restoreImplementor() {
		Map<Integer, Object> defaults = new HashMap<Integer, Object>();
		defaults.put(BinaryScoreOracle.PARAMETER_KIND, BinaryScoreOracle.MEAN);
		defaults.put(BinaryScoreOracle.PARAMETER_SCORE_KIND, BinaryScoreOracle.MEAN);
		Oracle.setImplementor(Oracle.BINARY_SCORE_ORACLE, defaults);
	}

	private static Oracle oracle(int pImplementor) {
		Oracle.setImplementor(pImplementor);
		Oracle oracle = Oracle.getOracle();
		oracle.setupCutOffs(Arrays.asList(OracleRetriever.getInstance()));
		return oracle;
	}

	private static String labels(Oracle pOracle) throws Exception {
		String labels = "";
		for (int i = 0; i < 3; i++)
			labels += pOracle.getSnippetOracleToString(i) + " ";
		return labels.trim();
	}

	@Test
	public void eachOracleLabelsTheSnippetsFromTheirRatings() throws Exception {
		assertEquals("1 0 1", labels(oracle(Oracle.BINARY_SCORE_ORACLE)));
		assertEquals("4.0 1.5 4.0", labels(oracle(Oracle.AVERAGE_SCORE_ORACLE)));
		assertEquals("0.75 0.125 0.75", labels(oracle(Oracle.NORMALIZED_SCORE_ORACLE)));
		assertEquals("4 2 4", labels(oracle(Oracle.ROUNDED_AVERAGE_SCORE_ORACLE)));
		assertEquals("4 2 5", labels(oracle(Oracle.RANK_SCORE_ORACLE)));
		assertEquals("4.0 2.0 5.0", labels(oracle(Oracle.MEDIAN_SCORE_ORACLE)));
		// Lo snippet 1 sta sotto la media con tutto il suo intervallo, gli altri lo toccano
		assertEquals("2 0 2", labels(oracle(Oracle.THREE_CLASSES_SCORE_ORACLE)));
		assertEquals(List.of(0, 1, 2), oracle(Oracle.THREE_CLASSES_SCORE_ORACLE).getClassValues());
		assertEquals(4.0, oracle(Oracle.RANK_SCORE_ORACLE).getScoreForSnippet(2), 0.0);
	}

	@Test
	public void theExperienceFilterKeepsTheRatersOfThatLevelOrMore() throws Exception {
		Oracle oracle = oracle(Oracle.BINARY_SCORE_ORACLE);
		oracle.setRetriever(OracleRetriever.WEIMER_BUSE, 2);
		assertArrayEquals(new double[] { 4, 3 }, oracle.getOracleStatsForSnippet(0), 0.0);
		OracleRetriever experienced = OracleRetriever.getInstance();
		experienced.setExperienceLevelFilter(2);
		assertArrayEquals(new double[] { 4, 2, 3, 5 }, experienced.getClassDistribution(), 0.0);
		// La soglia diventa 3.5, e un punteggio pari alla soglia vale 1
		oracle.setupCutOffs(Arrays.asList(experienced));
		assertEquals("1 0 1", labels(oracle));
		// Dal livello 3 restano solo i voti 4 e 2: lo snippet 2 non ha voti e vale 0
		oracle.setRetriever(OracleRetriever.WEIMER_BUSE, 3);
		assertEquals("1 0 0", labels(oracle));
		// Anche la mediana di uno snippet senza voti vale 0
		Oracle median = oracle(Oracle.MEDIAN_SCORE_ORACLE);
		median.setRetriever(OracleRetriever.WEIMER_BUSE, 3);
		assertEquals("4.0 2.0 0.0", labels(median));
	}

	@Test
	public void theBinaryOraclesTakeTheirCutoffAndScoreKinds() throws Exception {
		Map<Integer, Object> parameters = new HashMap<Integer, Object>();
		Oracle.setImplementor(Oracle.BINARY_SCORE_ORACLE, parameters);
		Oracle binary = Oracle.getOracle();
		List<OracleRetriever> retrievers = Arrays.asList(OracleRetriever.getInstance());
		// La mediana di 1 2 3 3 4 5 5 e' 3: lo snippet 1 (media 1.5) sta sotto
		parameters.put(BinaryScoreOracle.PARAMETER_KIND, BinaryScoreOracle.MEDIAN);
		binary.setupCutOffs(retrievers);
		assertEquals("1 0 1", labels(binary));
		// Soglia fissa 4.5: con la moda (il valore piu' piccolo a parita') nessuno snippet la raggiunge
		parameters.put(BinaryScoreOracle.PARAMETER_KIND, BinaryScoreOracle.FIX);
		parameters.put(BinaryScoreOracle.PARAMETER_FIX_CUTOFF, 4.5);
		parameters.put(BinaryScoreOracle.PARAMETER_SCORE_KIND, BinaryScoreOracle.MODE);
		binary.setupCutOffs(retrievers);
		assertEquals("0 0 0", labels(binary));
		// Senza gli estremi, due valori danno la loro media: la soglia dai voti 4 e 2 del livello 3
		// e' 3, e lo snippet 1 (voti 1 e 2) sta sotto
		parameters.put(BinaryScoreOracle.PARAMETER_KIND, BinaryScoreOracle.NO_EXTREME_MEAN);
		parameters.put(BinaryScoreOracle.PARAMETER_SCORE_KIND, BinaryScoreOracle.NO_EXTREME_MEAN);
		OracleRetriever experienced = OracleRetriever.getInstance();
		experienced.setExperienceLevelFilter(3);
		binary.setupCutOffs(Arrays.asList(experienced));
		assertEquals("1 0 1", labels(binary));

		DynamicBinaryScoreOracle dynamic = new DynamicBinaryScoreOracle();
		dynamic.setupCutOffs(retrievers);
		assertEquals("1 0 1", labels(dynamic));
	}
}
