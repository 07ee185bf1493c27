package it.unisa.jlexer;

import java.io.PrintStream;

/**
 * Supporto alla generazione dell'assembly delle costanti.
 */
class CgenSupport {

	/**
	 * Emette la stringa come direttiva .ascii, con i caratteri speciali in escape, e il byte 0
	 * finale
	 */
	static void emitStringConstant(String pString, PrintStream s) {
		s.print("\t.ascii\t\"");
		for (char c : pString.toCharArray()) {
			if (c == '\n')
				s.print("\\n");
			else if (c == '\t')
				s.print("\\t");
			else if (c == '"' || c == '\\')
				s.print("\\" + c);
			else
				s.print(c);
		}
		s.println("\"");
		s.println("\t.byte\t0");
	}
}
