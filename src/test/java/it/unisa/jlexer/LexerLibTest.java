/*
 * Runs LexerLib on small Java, Python and CUDA sources. Each test checks the program length and
 * vocabulary, then the colour matrix row by row. The Java test also checks the token list from
 * tokenize. The CUDA test also steps the raw lexer through a character it cannot match, which
 * yields an ERROR token before lexing goes on.
 */
package it.unisa.jlexer;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;

public class LexerLibTest {

	/** La riga della matrice come cifre, una per cella */
	private static String row(int[][] pMatrix, int pRow) {
		StringBuilder row = new StringBuilder();
		for (int color : pMatrix[pRow])
			row.append(color);
		// Trailing zero cells are cut, so an expected string ends at the row's last non-zero cell
		// whatever the matrix width.
		return row.toString().replaceAll("0+$", "");
	}

	@Test
	public void javaCountsItsTokensAndColoursEachCellACommentLineByLine() {
		String source = "int a = 10; // one\n/* two\n */ String s = \"x\";\n";
		LexerLib lexer = new LexerLib("Java");
		lexer.lex(source);
		// int a = 10 ; String s = "x" ; : dieci token, otto distinti
		assertEquals(10.0, lexer.getProgramLength(), 0.0);
		// The ten tokens are int a = 10 ; String s = "x" ;. Only = and ; repeat, which leaves
		// eight distinct tokens.
		assertEquals(8.0, lexer.getVocabulary(), 0.0);
		int[][] colors = lexer.getColorMatrix();
		// The source has three line breaks and the matrix has four rows.
		assertEquals(4, colors.length);
		assertEquals("333010407740222222", row(colors, 0));
		assertEquals("222222", row(colors, 1));
		assertEquals("2220111111010406664", row(colors, 2));
		assertEquals('S', lexer.getCharMatrix()[2][4]);

		List<UniqueToken> tokens = lexer.tokenize(source);
		assertEquals(10, tokens.size());
		// Ids follow token position, 1 to 10, even though only eight tokens are distinct.
		assertEquals(1, tokens.get(0).getUniqueId());
		assertEquals(10, tokens.get(9).getUniqueId());
		assertEquals("#" + TokenConstants.TYPEID, tokens.get(0).getContent());
		// Content is "#" plus the token constant rather than the text: index 0 is int and index 8
		// is the literal "x".
		assertEquals("#" + TokenConstants.STR_CONST, tokens.get(8).getContent());
	}

	@Test
	public void pythonColoursATripleQuotedStringOnEachOfItsRows() {
		LexerLib lexer = new LexerLib("Python");
		lexer.lex("def f(x):\n    \"\"\"doc\n    more\"\"\"\n    return None  # n\n");
		// def f ( x ) : """...""" return None
		assertEquals(9.0, lexer.getProgramLength(), 0.0);
		// Nine tokens, all distinct. The docstring counts once although it spans two rows, and the
		// # comment adds none.
		assertEquals(9.0, lexer.getVocabulary(), 0.0);
		int[][] colors = lexer.getColorMatrix();
		assertEquals("333014144", row(colors, 0));
		assertEquals("0000666666", row(colors, 1));
		assertEquals("66666666666", row(colors, 2));
		assertEquals("00003333330555500222", row(colors, 3));
	}

	@Test
	public void cudaKnowsItsQualifiersAndAnUnknownCharacterIsAnError() throws Exception {
		LexerLib lexer = new LexerLib("cuda");
		lexer.lex("__global__ void k(float *a) { a[0] = 1.5f; }\n");
		assertEquals(17.0, lexer.getProgramLength(), 0.0);
		// The 17 tokens are __global__ void k ( float * a ) { a [ 0 ] = 1.5f ; }. Only a repeats,
		// giving 16 distinct.
		assertEquals(16.0, lexer.getVocabulary(), 0.0);
		assertEquals("33333333330333301433333041404014740407777404", row(lexer.getColorMatrix(), 0));

		// The raw lexer's colour matrix is sized 1 by 6 before tokens are read from "a ` b".
		MyLexer java = new LexerLib("Java").getLexer(new java.io.StringReader("a ` b"));
		java.initializeColorMatrix(1, 6);
		assertEquals(TokenConstants.OBJECTID, java.next_token().sym);
		assertEquals(TokenConstants.ERROR, java.next_token().sym);
		assertEquals(TokenConstants.OBJECTID, java.next_token().sym);
		assertEquals(TokenConstants.EOF, java.next_token().sym);
	}
}
