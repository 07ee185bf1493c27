/*
 * Runs every FeatureCalculator and compares its results, by feature name, with values traced by
 * hand on small sources. Further tests cover edge cases: measures with nothing to count,
 * line-ending and whitespace variants, and accented comment words. The last test recomputes all
 * 110 features of each snippet behind the two shipped ARFF datasets and compares them with the
 * stored columns. It also checks DATASET_BW's class column against the oracle.
 */
package it.velvovia.readability.metric.calculators;

import static org.junit.Assert.assertEquals;

import it.velvovia.readability.metric.FeatureCalculator;
import it.velvovia.readability.metric.dataset.oracle.Oracle;
import it.velvovia.readability.metric.dataset.oracle.retriever.OracleRetriever;
import it.velvovia.readability.metric.dataset.snippets.NewJavaSnippets;
import it.velvovia.readability.metric.dataset.snippets.Snippet;
import it.velvovia.readability.metric.dataset.snippets.WeimerBuseJavaSnippets;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import util.TestFiles;

import weka.core.Instances;
import weka.core.converters.ConverterUtils.DataSource;

public class FeatureCalculatorsTest {

	/**
	 * Keys are calculator names, so two calculators sharing a name would leave only the later
	 * value.
	 */
	private static Map<String, Double> values(String pSource) {
		Map<String, Double> values = new HashMap<String, Double>();
		for (FeatureCalculator calculator : FeatureCalculator.getCalculators())
			values.put(calculator.getName(), calculator.calculate(pSource));
		return values;
	}

	private static void assertValues(Map<String, Double> pValues, Object... pExpected) {
		// Arguments alternate name and expected number. The name doubles as the failure message,
		// and an odd-length list ends in an index error.
		for (int i = 0; i < pExpected.length; i += 2)
			assertEquals((String) pExpected[i], ((Number) pExpected[i + 1]).doubleValue(), pValues.get(pExpected[i]), 1e-9);
	}

	@Test
	public void buseWeimerAndPosnettMeasureLineByLine() {
		Map<String, Double> values = values(
				"int total = 0; // sum up\nfor (int i = 0; i < n; i++) {\n    total += values[i];\n}\n");
		// Line lengths are 24, 29, 23 and 1, so the average is 77/4 and the maximum 29. Spaces per
		// line are 6, 9 (the space after the last parenthesis included), 6 and 0, giving 21/4. The
		// two zeros give 0.5 numbers per line, and the single comment gives 0.25. Posnett.Volume
		// has the form N·log2(n), with N = 28 and n = 18.
		assertValues(values, "BW.LineLength.avg", 77 / 4.0, "BW.LineLength.max", 29, "BW.Identifiers.avg", 2,
				"BW.Identifiers.max", 4, "BW.Indentation.max", 4, "BW.Keywords.max", 2, "BW.Numbers.avg", 0.5,
				"BW.Comments.avg", 0.25, "BW.Spaces.avg", 21 / 4.0, "BW.Parentheses.avg", 0.5,
				"BW.ArithmeticOperators.avg", 0, "BW.ComparisonOperators.avg", 0.25, "BW.Assignments.avg", 0.75,
				"BW.Branches.avg", 0, "BW.Loops.avg", 0.25, "BW.BlankLines.avg", 0, "BW.SingleIdentifier.max", 3,
				"Posnett.Lines", 4, "Posnett.Volume", 28 * Math.log(18) / Math.log(2),
				"Textual.ShortIdentifiers", 5 / 8.0, "Textual.CommentLines", 0.25, "Textual.CIC.avg", 0);
	}

	@Test
	public void textualSplitsTheIdentifiersAndComparesCommentsStringsAndBlocks() {
		// Three identifiers hold 5+1+1 = 7 terms, so the average is 7/3, and 6 of those terms are
		// distinct (6/7). One identifier has a digit (1/3). parseHTTPResponse2code_value is 28
		// characters. The comment words parse, the and value total 13 letters, so 13/3. Textual.CR
		// is a Flesch-style score with 3 words per sentence and 5/3 syllables per word.
		Map<String, Double> values = values("// parse the value\nint parseHTTPResponse2code_value = 1;\n\n"
				+ "Object value = \"the code\";\n");
		// parse http response code value, object, value
		assertValues(values, "Textual.TermsPerIdentifier.max", 5, "Textual.TermsPerIdentifier.avg", 7 / 3.0,
				"Textual.Abbreviations", 1 / 7.0, "Textual.DigitIdentifiers", 1 / 3.0, "Textual.TermDiversity", 6 / 7.0,
				"Textual.IdentifierLength.max", 28, "Textual.CIC.max", 2 / 3.0, "Textual.TermsInComments", 2 / 6.0,
				"Textual.TermsInStrings", 1 / 6.0, "Textual.CommentWordLength.avg", 13 / 3.0,
				"Textual.CommentWordsPerLine.avg", 3, "Textual.CR", 206.835 - 1.015 * 3 - 84.6 * 5 / 3,
				"Textual.TC.min", 1 / 6.0, "Textual.TC.max", 1 / 6.0);
	}

	/**
	 * Of the eight cells, a alone gives Dorn.Identifier.Area 1/8, and the four cells of "// c"
	 * give Dorn.Comment.Area 0.5.
	 */
	@Test
	public void dornMeasuresTheColoursAndTheBandwidthOfTheLines() {
		// a = 1 ; e // c: otto celle colorate su due righe
		assertValues(values("a = 1;\n// c\n"), "Dorn.Identifier.Area", 1 / 8.0, "Dorn.Comment.Area", 0.5,
				"Dorn.Operator.Area", 0.25, "Dorn.Identifier/Comment", 0.25, "Dorn.Comment/Literal", 0,
				"Dorn.Comment.Rows.avg", 2, "Dorn.Comment.Rows.max", 4, "Dorn.Alignment", 1);
		// lunghezze 1 3 1 3: solo la frequenza 2; 3 1 1 1: le frequenze 1 e 2 con la stessa ampiezza
		assertValues(values("a\nbbb\nc\nddd\n"), "Dorn.LineLength.VisualY", 1, "Dorn.Indentation.VisualY", 0);
		assertValues(values("aaa\nb\nc\nd\n"), "Dorn.LineLength.VisualY", 2);
		// Indenting the second line by two spaces takes Dorn.Alignment from 1 to 0.
		assertValues(values("a;\n  b;\n"), "Dorn.Alignment", 0);
	}

	@Test
	public void stringAndCommentWordsAreWholeWordsAndLineEndsDoNotChangeTheValues() {
		// Matching uses whole words: "data" holds the letter a, yet Textual.TermsInStrings is
		// still 0.
		assertValues(values("String s = \"data\"; int a;\n"), "Textual.TermsInStrings", 0);
		// Accented letters count as letters: imposta, la, proprietà and già have 7+2+9+3 = 21
		// letters over 4 words.
		assertValues(values("// imposta la propriet\u00e0 gi\u00e0\nint x;\n"), "Textual.CommentWordLength.avg", 21 / 4.0);
		// A trailing newline, CR-only line ends, and a form feed standing for one of two spaces
		// all leave every feature unchanged.
		assertEquals(values(TestFiles.DESCRIBE), values(TestFiles.DESCRIBE + "\n"));
		assertEquals(values("int a = 1;\nint b = a;\n"), values("int a = 1;\rint b = a;\r"));
		assertEquals(values("int a;  int b;\nint c;"), values("int a;\f int b;\nint c;"));
	}

	@Test
	public void anEmptyMeasureIsZero() {
		// "1;" has no identifiers, comments or words. The ratios asserted here then come out 0
		// instead of NaN, except Textual.TC.min, which is 1.
		Map<String, Double> values = values("1;\n");
		assertValues(values, "Textual.CIC.avg", 0, "Textual.CR", 0, "Textual.TermsPerIdentifier.avg", 0,
				"Textual.TermLength.min", 0, "Textual.TermDiversity", 0, "BW.IdentifierLength.max", 0,
				"Dorn.Identifier/Number", 0, "Dorn.Comment.VisualX", 0, "Textual.TC.min", 1);
		for (double value : values("").values())
			assertEquals(0.0, value, 0.0);
		// Blank lines and lone braces may give non-zero values, but never NaN or infinity.
		for (double value : values("}\n\n{\n").values())
			assertEquals(false, Double.isNaN(value) || Double.isInfinite(value));
	}

	/**
	 * Riga j di un dataset: le feature dello snippet j, con i nomi e nell'ordine dei calculators; le
	 * classi di DATASET_BW vengono da oracleJavaWB.csv attraverso BinaryScoreOracle
	 */
	@Test
	public void theShippedDatasetsHoldTheValuesOfTheirSnippets() throws Exception {
		TestFiles.copyData();
		List<FeatureCalculator> calculators = FeatureCalculator.getCalculators();
		Oracle oracle = Oracle.getOracle();
		// The cut-offs come from the ratings file that OracleRetriever.getInstance picks, which is
		// the Weimer-Buse file unless setImplementor chose otherwise.
		oracle.setupCutOffs(Arrays.asList(OracleRetriever.getInstance()));
		for (String dataset : new String[] { "DATASET_BW.arff", "DATASET_NEW_EXTENSION.arff" }) {
			Instances instances = DataSource.read(dataset);
			// Snippets come in numeric file order, so instance j is snippet j. The count check
			// below keeps the two aligned.
			List<Snippet> snippets = (dataset.contains("BW") ? new WeimerBuseJavaSnippets() : new NewJavaSnippets())
					.getSnippets();
			// The datasets hold 110 feature columns in calculator order, plus Readable at index
			// 110.
			assertEquals(111, instances.numAttributes());
			assertEquals("Readable", instances.attribute(110).name());
			assertEquals(snippets.size(), instances.numInstances());
			for (int i = 0; i < 110; i++)
				assertEquals(calculators.get(i).getName(), instances.attribute(i).name());
			for (int j = 0; j < snippets.size(); j++) {
				// Stored values may differ from recomputed ones by at most 5.1e-5.
				for (int i = 0; i < 110; i++)
					assertEquals(calculators.get(i).calculate(snippets.get(j).getContent()),
							instances.instance(j).value(i), 5.1e-5);
				// Only DATASET_BW's class is checked against the oracle.
				if (dataset.contains("BW"))
					assertEquals(oracle.getSnippetOracleToString(j), instances.instance(j).stringValue(110));
			}
		}
	}
}
