/*
 * Runs a lexer chosen by language name over a source string and keeps what it gathers: distinct
 * and total token counts plus per-character color and character grids. Both lex and tokenize
 * normalize line endings, size the grids from the longest line, pull tokens until EOF and then
 * copy the lexer's results into fields; tokenize also wraps each token in a UniqueToken. The
 * getters return what the latest call left, or 0 and null before any call.
 */
package it.unisa.jlexer;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import java_cup.runtime.Symbol;

public class LexerLib {

	private double vocabulary;
	private double programLength;

	private int[][] colorMatrix;
	private char[][] charMatrix;

	private String language;

	/**
	 * This constructor scans nothing, so lex or tokenize must run before the getters hold results.
	 */
	public LexerLib(String pLanguage) {
		language = pLanguage;
	}

	public LexerLib(String pSource, String pLanguage) {
		language = pLanguage;
		lex(pSource);
	}

	public void lex(String pSource) {
		// Turning \r\n and \r into \n first makes each line break count once, both in the row
		// split and in the text the lexer reads.
		pSource = pSource.replaceAll("(\r\n|\r)", "\n");

		String testSource = pSource;

		// split drops trailing empty strings, so "a\n" gives one row, while "a\n " gives two,
		// counting the line after the final newline. An empty source gives one empty row.
		if (pSource.endsWith("\n")) {
			testSource += " ";
		}

		String[] splitted = testSource.split("(\r\n|\r|\n)");

		int rows = splitted.length;
		int cols = 0;
		// cols ends as the longest line's length plus one: for lines "ab" and "abcd", "ab" sets
		// cols to 3, then 4 >= 3 sets it to 5.
		for (int i = 0; i < rows; i++) {
			if (splitted[i].length() >= cols)
				cols = splitted[i].length() + 1;
		}

		Symbol s;
		try {
			// Create the lexer
			StringReader reader = new StringReader(pSource);
			MyLexer lexer = getLexer(reader);
			// The grids must exist before the first next_token, since every token's coloring
			// writes into them.
			lexer.initializeColorMatrix(rows, cols);
			lexer.set_filename("X");

			do {
				s = lexer.next_token();

			} while (s.sym != TokenConstants.EOF); // Stop when we reach the
													// eof...

			vocabulary = lexer.getVocabulary();
			programLength = lexer.getProgramLength();

			colorMatrix = lexer.getColorMatrix();
			charMatrix = lexer.getCharMatrix();

		} catch (java.io.FileNotFoundException ex) {
			Utilities.fatalError("Could not open input file!");
		} catch (java.io.IOException ex) {
			Utilities.fatalError("Unexpected exception in lexer!");
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}

	public List<UniqueToken> tokenize(String pSource) {

		// A fresh channel object per call makes UniqueToken ids restart at 1 for each source.
		Object currentChannel = new Object();

		List<UniqueToken> tokens = new ArrayList<UniqueToken>();

		// As in lex, so the rows counted here are the lexer's lines.
		pSource = pSource.replaceAll("(\r\n|\r)", "\n");

		String testSource = pSource;

		if (pSource.endsWith("\n")) {
			testSource += " ";
		}

		String[] splitted = testSource.split("\n");

		int rows = splitted.length;
		int cols = 0;
		for (int i = 0; i < rows; i++) {
			if (splitted[i].length() >= cols)
				cols = splitted[i].length() + 1;
		}

		Symbol s;
		try {
			// Create the lexer
			StringReader reader = new StringReader(pSource);
			MyLexer lexer = getLexer(reader);
			lexer.initializeColorMatrix(rows, cols);
			lexer.set_filename("X");

			// Stop when we reach the eof; the eof token is not collected
			while ((s = lexer.next_token()).sym != TokenConstants.EOF) {
				UniqueToken token = new UniqueToken(s.toString(), currentChannel);
				tokens.add(token);
			}

			vocabulary = lexer.getVocabulary();
			programLength = lexer.getProgramLength();

			colorMatrix = lexer.getColorMatrix();
			charMatrix = lexer.getCharMatrix();

		} catch (java.io.FileNotFoundException ex) {
			Utilities.fatalError("Could not open input file!");
		} catch (java.io.IOException ex) {
			Utilities.fatalError("Unexpected exception in lexer!");
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}

		return tokens;
	}

	public MyLexer getLexer(StringReader pReader) {
		// Matching ignores case, and any other name falls back to the Java lexer; language must
		// not be null.
		if (language.equalsIgnoreCase("Java"))
			return new JavaLexer(pReader);
		else if (language.equalsIgnoreCase("Python"))
			return new PythonLexer(pReader);
		else if (language.equalsIgnoreCase("Cuda"))
			return new CudaLexer(pReader);
		else
			return new JavaLexer(pReader);
	}

	public double getVocabulary() {
		return vocabulary;
	}

	public double getProgramLength() {
		return programLength;
	}

	/**
	 * This is the lexer's own array, not a copy.
	 */
	public int[][] getColorMatrix() {
		return colorMatrix;
	}

	public char[][] getCharMatrix() {
		return charMatrix;
	}

}
