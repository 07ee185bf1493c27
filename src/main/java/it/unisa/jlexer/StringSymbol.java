/*
 * Writes a string constant as assembly data: a -1 word, its str_const label, the class tag, its
 * size in words, a reference to an integer constant for its length, then the text via CgenSupport
 * and alignment.
 */
package it.unisa.jlexer;

import java.io.PrintStream;

class StringSymbol extends AbstractSymbol {
	public StringSymbol(String str, int len, int index) {
		super(str, len, index);
	}

	public void codeDef(int stringclasstag, PrintStream s) {
		IntSymbol lensym = (IntSymbol) AbstractTable.inttable.addInt(str
				.length());

		s.println("\t.word\t-1");
		codeRef(s);
		s.print(":\n");
		s.println("\t.word\t" + stringclasstag);
		// For "hello", 4 + (5 + 4) / 4 = 6 words.
		s.println("\t.word\t"
				+ (4 + (str
						.length() + 4) / 4));
		s.print("\t.word\t");
		s.println("");
		s.print("\t.word\t");
		lensym.codeRef(s);
		s.println("");
		CgenSupport.emitStringConstant(str, s);
		s.print("\t.align\t2\n");
	}

	public void codeRef(PrintStream s) {
		s.print("str_const" + index);
	}

	@Override
	public Object clone() {
		return new StringSymbol(str, str.length(), index);
	}
}
