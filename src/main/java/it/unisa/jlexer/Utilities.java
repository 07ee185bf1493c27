package it.unisa.jlexer;

/**
 * Utility del lexer.
 */
class Utilities {

	/**
	 * Segnala un errore irrecuperabile e termina
	 */
	static void fatalError(String pMessage) {
		System.err.println(pMessage);
		System.exit(1);
	}
}
