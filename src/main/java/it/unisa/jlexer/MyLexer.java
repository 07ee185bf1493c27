/*
 * Base for the scanners: as each token is matched, token() paints its characters into the color
 * and character grids at the token's line and column, then updates the distinct and total token
 * counts. initializeColorMatrix must run before scanning, and cells no token touches keep
 * COLOR_VOID, that is 0, and the null character.
 */
package it.unisa.jlexer;

import java.util.ArrayList;
import java.util.List;

import java_cup.runtime.Scanner;
import java_cup.runtime.Symbol;

public abstract class MyLexer implements Scanner {

	public static final int COLOR_VOID = 0;
	public static final int COLOR_IDENTIFIER = 1;
	public static final int COLOR_COMMENT = 2;
	public static final int COLOR_KEYWORD = 3;
	public static final int COLOR_OPERATOR = 4;
	public static final int COLOR_LITERAL = 5;
	public static final int COLOR_STRING = 6;
	public static final int COLOR_NUMBER = 7;

	protected StringBuffer string_buf = new StringBuffer();
	protected int curr_lineno = 1;

	protected AbstractSymbol filename;

	public int vocabulary = 0;
	public int programLength = 0;

	public int[][] colorMatrix;
	public char[][] charMatrix;
	
	protected List<String> dictionary = new ArrayList<String>();

	public void initializeColorMatrix(int pRows, int pCols) {
		colorMatrix = new int[pRows][pCols];
		charMatrix = new char[pRows][pCols];
	}

	public void set_filename(String fname) {
		filename = AbstractTable.stringtable.addString(fname);
	}

	AbstractSymbol curr_filename() {
		return filename;
	}

	public double getVocabulary() {
		return vocabulary;
	}

	public double getProgramLength() {
		return programLength;
	}

	public int[][] getColorMatrix() {
		return colorMatrix;
	}

	public char[][] getCharMatrix() {
		return charMatrix;
	}

	protected int get_curr_lineno() {
		return curr_lineno;
	}

	public abstract String yytext();

	public abstract int getLine();

	public abstract int getColumn();

	void setMatrixColor(int pColor) {
		// getLine and getColumn index the arrays directly, so they are zero-based, and every
		// character of the token must fall inside the grid sized by initializeColorMatrix.
		for (int i = 0; i < yytext().length(); i++) {
			colorMatrix[getLine()][getColumn() + i] = pColor;
			charMatrix[getLine()][getColumn() + i] = yytext().charAt(i);
		}
	}

	void updateWithToken(String pToken) {
		// Repeated texts count once: tokens "a", "=", "a" give vocabulary 2 and programLength 3.
		if (!dictionary.contains(pToken)) {
			vocabulary++;
			dictionary.add(pToken);
		}
		
		programLength++;
	}

	/**
	 * Colora un token di codice, lo conta e ne restituisce il simbolo.
	 */
	Symbol token(int pId, int pColor) {
		setMatrixColor(pColor);
		updateWithToken(yytext());
		return new Symbol(pId, yytext());
	}

}
