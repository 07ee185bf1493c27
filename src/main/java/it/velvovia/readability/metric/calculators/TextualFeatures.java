/*
 * Derives 23 textual values from a Java source lexed once by LexedSource. Identifier tokens are
 * split into lowercase terms, comment cells are joined into comments and words, and string tokens
 * are reduced to words. Terms are then compared against comment words, string words and the terms
 * of neighbouring blank-line-separated blocks. The returned array must follow the order of the
 * names given to FeatureFamily, and the ratios go through ratio so empty inputs give 0.
 */
package it.velvovia.readability.metric.calculators;

import it.unisa.jlexer.MyLexer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Le feature testuali (1-23): i termini degli identificatori, le parole dei commenti e la
 * coerenza tra i blocchi del sorgente.
 */
public class TextualFeatures extends FeatureFamily {

	private static final Pattern WORD = Pattern.compile("\\p{L}+");
	private static final Pattern SENTENCE_END = Pattern.compile("[.!?]+");
	private static final Pattern SYLLABLE = Pattern.compile("[aeiouy]+");

	public TextualFeatures() {
		super(Arrays.asList("Textual.CIC.avg", "Textual.CIC.max", "Textual.CR", "Textual.TermsPerIdentifier.avg",
				"Textual.TermsPerIdentifier.max", "Textual.TermLength.avg", "Textual.TermLength.min",
				"Textual.TermLength.max", "Textual.ShortIdentifiers", "Textual.Abbreviations",
				"Textual.DigitIdentifiers", "Textual.TermDiversity", "Textual.TermEntropy",
				"Textual.IdentifierLength.avg", "Textual.IdentifierLength.max", "Textual.CommentLines",
				"Textual.CommentWordLength.avg", "Textual.CommentWordsPerLine.avg", "Textual.TermsInComments",
				"Textual.TermsInStrings", "Textual.TC.min", "Textual.TC.avg", "Textual.TC.max"));
	}

	@Override
	protected double[] computeValues(String pSource) {
		LexedSource source = new LexedSource(pSource);

		// Identificatori e termini
		List<String> identifiers = source.texts(MyLexer.COLOR_IDENTIFIER);
		List<String> terms = new ArrayList<String>();
		List<Integer> termsPerIdentifier = new ArrayList<Integer>();
		List<Integer> identifierLengths = new ArrayList<Integer>();
		double shortIdentifiers = 0, digitIdentifiers = 0;
		for (String identifier : identifiers) {
			List<String> identifierTerms = terms(identifier);
			terms.addAll(identifierTerms);
			termsPerIdentifier.add(identifierTerms.size());
			identifierLengths.add(identifier.length());
			// Identifiers are counted once per occurrence, so a name used three times adds three
			// entries; two characters or fewer counts as short.
			if (identifier.length() <= 2)
				shortIdentifiers++;
			if (identifier.matches(".*\\d.*"))
				digitIdentifiers++;
		}
		Set<String> distinctTerms = new HashSet<String>(terms);
		List<Integer> termLengths = new ArrayList<Integer>();
		double abbreviations = 0;
		for (String term : terms) {
			termLengths.add(term.length());
			// A term with none of a, e, i, o, u counts as an abbreviation, e.g. "xml" or "my".
			if (!term.matches(".*[aeiou].*"))
				abbreviations++;
		}

		// Commenti
		List<String> comments = source.comments();
		List<Double> cic = new ArrayList<Double>();
		List<String> commentWords = new ArrayList<String>();
		for (String comment : comments) {
			List<String> words = words(comment);
			double shared = 0;
			for (String word : words)
				if (distinctTerms.contains(word))
					shared++;
			// The CIC of a comment is the share of its words that are identifier terms; a comment
			// with no letter words scores 0.
			cic.add(ratio(shared, words.size()));
			commentWords.addAll(words);
		}
		List<Integer> commentWordLengths = new ArrayList<Integer>();
		double syllables = 0;
		for (String word : commentWords) {
			commentWordLengths.add(word.length());
			// Each word has at least one syllable, counted as runs of vowels including y:
			// "readable" gives ea, a, e, so 3.
			syllables += Math.max(1, count(SYLLABLE, word));
		}
		String commentText = String.join(" ", comments);
		double sentences = Math.max(1, count(SENTENCE_END, commentText));
		// Flesch reading ease over all comments; sentences is at least 1, so there is no division
		// by zero. With 10 words, 1 sentence and 15 syllables: 206.835 - 10.15 - 126.9 = 69.785.
		double readingEase = commentWords.isEmpty() ? 0.0
				: 206.835 - 1.015 * commentWords.size() / sentences - 84.6 * syllables / commentWords.size();
		double commentLines = 0;
		List<Integer> commentWordsPerLine = new ArrayList<Integer>();
		for (int row = 0; row < source.lines.length; row++) {
			String rowComment = source.rowText(row, MyLexer.COLOR_COMMENT);
			if (!rowComment.trim().isEmpty()) {
				commentLines++;
				commentWordsPerLine.add(words(rowComment).size());
			}
		}
		Set<String> commentWordSet = new HashSet<String>(commentWords);
		// Distinct terms are looked up in the comment words and in the words of all string tokens;
		// each term counts once however often it appears.
		Set<String> stringWords = new HashSet<String>(words(String.join(" ", source.texts(MyLexer.COLOR_STRING))));
		double termsInComments = 0, termsInStrings = 0;
		for (String term : distinctTerms) {
			if (commentWordSet.contains(term))
				termsInComments++;
			if (stringWords.contains(term))
				termsInStrings++;
		}

		// Coerenza testuale tra blocchi consecutivi
		List<Double> coherence = textualCoherence(source);

		return new double[] { mean(cic), max(cic), readingEase, mean(termsPerIdentifier), max(termsPerIdentifier),
				mean(termLengths), min(termLengths), max(termLengths), ratio(shortIdentifiers, identifiers.size()),
				ratio(abbreviations, terms.size()), ratio(digitIdentifiers, identifiers.size()),
				ratio(distinctTerms.size(), terms.size()), entropy(terms), mean(identifierLengths),
				max(identifierLengths), ratio(commentLines, source.lines.length), mean(commentWordLengths),
				mean(commentWordsPerLine), ratio(termsInComments, distinctTerms.size()),
				ratio(termsInStrings, distinctTerms.size()), min(coherence), mean(coherence), max(coherence) };
	}

	/**
	 * Il sorgente e' diviso in blocchi dalle righe vuote; per ogni coppia di blocchi consecutivi, la
	 * sovrapposizione di Jaccard dei loro termini. Un solo blocco vale 1.
	 */
	private static List<Double> textualCoherence(LexedSource pSource) {
		List<Set<String>> blocks = new ArrayList<Set<String>>();
		// A block opens at a non-blank row that starts the source or follows a blank row. Each row
		// maps to the latest opened block, so a blank row joins the block above and leading blank
		// rows map to -1.
		int[] blockOf = new int[pSource.lines.length];
		boolean blank = true;
		for (int row = 0; row < pSource.lines.length; row++) {
			if (!pSource.lines[row].trim().isEmpty() && blank)
				blocks.add(new HashSet<String>());
			blank = pSource.lines[row].trim().isEmpty();
			blockOf[row] = blocks.size() - 1;
		}
		for (LexedSource.Token token : pSource.tokens)
			if (token.color == MyLexer.COLOR_IDENTIFIER)
				blocks.get(blockOf[token.line]).addAll(terms(token.text));
		List<Double> coherence = new ArrayList<Double>();
		if (blocks.size() == 1)
			coherence.add(1.0);
		for (int i = 1; i < blocks.size(); i++) {
			Set<String> union = new HashSet<String>(blocks.get(i - 1));
			union.addAll(blocks.get(i));
			Set<String> intersection = new HashSet<String>(blocks.get(i - 1));
			intersection.retainAll(blocks.get(i));
			// Jaccard overlap of consecutive blocks: {read, file} and {file, close} give 1/3, and
			// two blocks with no terms give 0.
			coherence.add(ratio(intersection.size(), union.size()));
		}
		return coherence;
	}

	/**
	 * I termini di un identificatore: diviso al camelCase, ai trattini bassi e alle cifre, in
	 * minuscolo
	 */
	static List<String> terms(String pIdentifier) {
		// The first replace splits lower-to-upper changes and the second splits an acronym from
		// the next word, so "parseHTTPResponse" becomes "parse HTTP Response", giving parse, http
		// and response. Underscores, $ and digits also separate terms.
		String split = pIdentifier.replaceAll("([a-z])([A-Z])", "$1 $2").replaceAll("([A-Z]+)([A-Z][a-z])", "$1 $2");
		List<String> terms = new ArrayList<String>();
		for (String term : split.split("[\\s_$\\d]+"))
			if (!term.isEmpty())
				terms.add(term.toLowerCase(Locale.ROOT));
		return terms;
	}

	/**
	 * Le parole di sole lettere, in minuscolo
	 */
	private static List<String> words(String pText) {
		List<String> words = new ArrayList<String>();
		Matcher matcher = WORD.matcher(pText);
		while (matcher.find())
			words.add(matcher.group().toLowerCase(Locale.ROOT));
		return words;
	}

	private static int count(Pattern pPattern, String pText) {
		// Matches are counted on the lowercased text, so SYLLABLE also finds upper-case vowels.
		// Runs of . ! ? count once, so "Done... Next!" has 2 sentence ends.
		Matcher matcher = pPattern.matcher(pText.toLowerCase(Locale.ROOT));
		int count = 0;
		while (matcher.find())
			count++;
		return count;
	}
}
