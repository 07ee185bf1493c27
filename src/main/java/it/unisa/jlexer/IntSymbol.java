package it.unisa.jlexer;

import java.io.PrintStream;

/**
 * Il simbolo di una costante intera.
 */
class IntSymbol extends AbstractSymbol {

	public IntSymbol(String str, int len, int index) {
		super(str, len, index);
	}

	public void codeRef(PrintStream s) {
		s.print("int_const" + index);
	}
}
