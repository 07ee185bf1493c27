/*
 * Turns a Java source into the 25 Buse-Weimer values. It lexes the source once through
 * LexedSource, computes 19 measures for each row from that row's tokens and text, then reduces
 * each measure over the rows to an average, a maximum or both. names() and computeValues walk
 * LINE_MEASURES with the same WITH_MAX and ONLY_MAX tests, so names and values come out in the
 * same order. FeatureFamily relies on that order to pair each calculator with its value.
 */
package it.velvovia.readability.metric.calculators;

import it.unisa.jlexer.MyLexer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Le feature di Buse e Weimer (24-48): ogni misura e' calcolata riga per riga, poi mediata o
 * massimizzata sulle righe.
 */
public class BWFeatures extends FeatureFamily {

	/** Le misure per riga: le prime sei con media e massimo, poi undici con la media, poi due con il massimo */
	private static final String[] LINE_MEASURES = { "LineLength", "Identifiers", "IdentifierLength", "Indentation",
			"Keywords", "Numbers", "Comments", "Periods", "Commas", "Spaces", "Parentheses", "ArithmeticOperators",
			"ComparisonOperators", "Assignments", "Branches", "Loops", "BlankLines", "SingleCharacter",
			"SingleIdentifier" };
	/**
	 * Measures at indices below this get both an average and a maximum, those at ONLY_MAX or above
	 * get only a maximum, and those in between only an average: index 0 gives BW.LineLength.avg
	 * and .max, while index 6 gives only BW.Comments.avg.
	 */
	private static final int WITH_MAX = 6;
	private static final int ONLY_MAX = 17;

	private static final List<String> ARITHMETIC = Arrays.asList("+", "-", "*", "/", "%");
	private static final List<String> COMPARISON = Arrays.asList("<", ">", "<=", ">=", "==", "!=");
	private static final List<String> ASSIGNMENT = Arrays.asList("=", "+=", "-=", "*=", "/=", "%=", "&=", "|=", "^=",
			"<<=", ">>=", ">>>=");
	private static final List<String> BRANCH = Arrays.asList("if", "switch");
	private static final List<String> LOOP = Arrays.asList("for", "while", "do");

	public BWFeatures() {
		super(names());
	}

	private static List<String> names() {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < LINE_MEASURES.length; i++) {
			if (i < ONLY_MAX)
				names.add("BW." + LINE_MEASURES[i] + ".avg");
			if (i < WITH_MAX || i >= ONLY_MAX)
				names.add("BW." + LINE_MEASURES[i] + ".max");
		}
		return names;
	}

	@Override
	protected double[] computeValues(String pSource) {
		LexedSource source = new LexedSource(pSource);
		List<List<Double>> perLine = new ArrayList<List<Double>>();
		for (int i = 0; i < LINE_MEASURES.length; i++)
			perLine.add(new ArrayList<Double>());

		for (int row = 0; row < source.lines.length; row++) {
			String line = source.lines[row];
			List<String> identifiers = new ArrayList<String>();
			double keywords = 0, numbers = 0, arithmetic = 0, comparison = 0, assignments = 0, branches = 0, loops = 0;
			// Every token is scanned for every row and only those on the current row are kept, so
			// the cost grows with rows times tokens.
			for (LexedSource.Token token : source.tokens) {
				if (token.line != row)
					continue;
				if (token.color == MyLexer.COLOR_IDENTIFIER)
					identifiers.add(token.text);
				else if (token.color == MyLexer.COLOR_KEYWORD) {
					keywords++;
					branches += BRANCH.contains(token.text) ? 1 : 0;
					loops += LOOP.contains(token.text) ? 1 : 0;
				} else if (token.color == MyLexer.COLOR_NUMBER)
					numbers++;
				else if (token.color == MyLexer.COLOR_OPERATOR) {
					// Operators match by their whole token text; the three lists share no entry,
					// so an operator adds to at most one count.
					arithmetic += ARITHMETIC.contains(token.text) ? 1 : 0;
					comparison += COMPARISON.contains(token.text) ? 1 : 0;
					assignments += ASSIGNMENT.contains(token.text) ? 1 : 0;
				}
			}
			List<Integer> identifierLengths = new ArrayList<Integer>();
			for (String identifier : identifiers)
				identifierLengths.add(identifier.length());

			// The order must follow LINE_MEASURES. Comments and BlankLines are 0/1 flags per row.
			// SingleCharacter is the count of the most frequent non-whitespace character, so "a =
			// a + b" gives 2; SingleIdentifier does the same over identifier texts.
			double[] values = { line.length(), identifiers.size(), mean(identifierLengths), indentation(line),
					keywords, numbers, source.rowText(row, MyLexer.COLOR_COMMENT).trim().isEmpty() ? 0 : 1,
					occurrences(line, "."), occurrences(line, ","), occurrences(line, " "),
					occurrences(line, "(") + occurrences(line, ")"), arithmetic, comparison, assignments, branches,
					loops, line.trim().isEmpty() ? 1 : 0, mostFrequent(Arrays.asList(line.replaceAll("\\s", "").split(""))),
					mostFrequent(identifiers) };
			for (int i = 0; i < values.length; i++)
				perLine.get(i).add(values[i]);
		}

		double[] result = new double[names().size()];
		int next = 0;
		for (int i = 0; i < LINE_MEASURES.length; i++) {
			if (i < ONLY_MAX)
				result[next++] = mean(perLine.get(i));
			if (i < WITH_MAX || i >= ONLY_MAX)
				result[next++] = max(perLine.get(i));
		}
		return result;
	}

	/**
	 * Counts by the length lost on removal; for the one-character strings used here that is the
	 * number of occurrences, e.g. "," in "f(a, b, c)" gives 2.
	 */
	private static int occurrences(String pLine, String pCharacter) {
		return pLine.length() - pLine.replace(pCharacter, "").length();
	}

	/**
	 * Le occorrenze dell'elemento piu' frequente (0 senza elementi)
	 */
	private static int mostFrequent(List<String> pItems) {
		Map<String, Integer> counts = new HashMap<String, Integer>();
		int most = 0;
		for (String item : pItems)
			if (!item.isEmpty())
				most = Math.max(most, counts.merge(item, 1, Integer::sum));
		return most;
	}
}
