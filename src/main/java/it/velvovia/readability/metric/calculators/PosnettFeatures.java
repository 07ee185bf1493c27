/*
 * Lexes the source with LexerLib and returns, in the order of the names, the row count, a Halstead
 * volume and the Shannon entropy of the token contents.
 */
package it.velvovia.readability.metric.calculators;

import it.unisa.jlexer.LexerLib;
import it.unisa.jlexer.UniqueToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Le feature di Posnett (49-51): righe, volume di Halstead ed entropia dei token.
 */
public class PosnettFeatures extends FeatureFamily {

	public PosnettFeatures() {
		super(Arrays.asList("Posnett.Lines", "Posnett.Volume", "Posnett.Entropy"));
	}

	@Override
	protected double[] computeValues(String pSource) {
		LexerLib lexer = new LexerLib("Java");
		lexer.lex(pSource);
		// Volume is the lexer's program length times log2 of its vocabulary; a zero vocabulary
		// gives 0 instead of a log of zero.
		double volume = lexer.getVocabulary() > 0
				? lexer.getProgramLength() * Math.log(lexer.getVocabulary()) / Math.log(2) : 0.0;
		List<String> contents = new ArrayList<String>();
		for (UniqueToken token : lexer.tokenize(pSource))
			contents.add(token.getContent());
		return new double[] { lines(pSource).length, volume, entropy(contents) };
	}
}
