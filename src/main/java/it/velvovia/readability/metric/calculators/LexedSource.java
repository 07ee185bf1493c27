package it.velvovia.readability.metric.calculators;

import it.unisa.jlexer.LexerLib;
import it.unisa.jlexer.MyLexer;
import it.unisa.jlexer.TokenConstants;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import java_cup.runtime.Symbol;

/**
 * Un sorgente Java passato al lexer: le sue righe, i suoi token di codice con riga e colore, e la
 * matrice dei colori e dei caratteri.
 */
class LexedSource {

	/** Un token di codice */
	static class Token {
		final String text;
		final int line;
		final int color;

		Token(String pText, int pLine, int pColor) {
			text = pText;
			line = pLine;
			color = pColor;
		}
	}

	final String[] lines;
	final List<Token> tokens = new ArrayList<Token>();
	final int[][] colors;
	final char[][] chars;

	/**
	 * @param pSource
	 *            il sorgente gia' normalizzato da FeatureFamily: le righe finiscono in \n
	 */
	LexedSource(String pSource) {
		lines = FeatureFamily.lines(pSource);
		int cols = 1;
		for (String line : lines)
			cols = Math.max(cols, line.length() + 1);
		MyLexer lexer = new LexerLib("Java").getLexer(new StringReader(pSource));
		lexer.initializeColorMatrix(lines.length + 1, cols);
		try {
			Symbol symbol;
			while ((symbol = lexer.next_token()).sym != TokenConstants.EOF)
				if (symbol.sym != TokenConstants.ERROR)
					tokens.add(new Token(lexer.yytext(), lexer.getLine(),
							lexer.getColorMatrix()[lexer.getLine()][lexer.getColumn()]));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		colors = lexer.getColorMatrix();
		chars = lexer.getCharMatrix();
	}

	/**
	 * I testi dei token del colore
	 */
	List<String> texts(int pColor) {
		List<String> texts = new ArrayList<String>();
		for (Token token : tokens)
			if (token.color == pColor)
				texts.add(token.text);
		return texts;
	}

	/**
	 * Le celle della riga che hanno il colore; le altre diventano spazi
	 */
	String rowText(int pRow, int pColor) {
		StringBuilder text = new StringBuilder();
		for (int col = 0; col < colors[pRow].length; col++)
			text.append(colors[pRow][col] == pColor ? chars[pRow][col] : ' ');
		return text.toString();
	}

	/**
	 * I commenti: ogni sequenza di celle di commento separate solo da spazi, anche su piu' righe
	 */
	List<String> comments() {
		List<String> comments = new ArrayList<String>();
		StringBuilder comment = null;
		for (int row = 0; row < colors.length; row++) {
			for (int col = 0; col < colors[row].length; col++) {
				if (colors[row][col] == MyLexer.COLOR_COMMENT) {
					if (comment == null)
						comment = new StringBuilder();
					comment.append(chars[row][col]);
				} else if (colors[row][col] == MyLexer.COLOR_VOID) {
					if (comment != null)
						comment.append(' ');
				} else if (comment != null) {
					comments.add(comment.toString());
					comment = null;
				}
			}
		}
		if (comment != null)
			comments.add(comment.toString());
		return comments;
	}
}
