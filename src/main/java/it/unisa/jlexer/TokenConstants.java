/*
 * Holds the integer ids that tokens carry in Symbol.sym; the lex and tokenize loops in LexerLib
 * compare Symbol.sym with EOF from here to know when scanning is done, and the other ids serve
 * only to tell token kinds apart.
 */
package it.unisa.jlexer;

/**
 * Token ids are plain ints compared against Symbol.sym, so each one must be distinct, and the
 * compiler does not check this.
 */
public class TokenConstants {

	// Keywords
	public static final int MULT = 27;
	/**
	 * Ids below 100 cover every value from 0 to 44 exactly once, across keywords, punctuation,
	 * constants and the two error ids, though they are listed out of numeric order, so a new id
	 * must avoid that whole span to stay distinct.
	 */
	public static final int INHERITS = 7;
	public static final int POOL = 11;
	public static final int CASE = 14;
	public static final int LPAREN = 35; // (
	public static final int SEMI = 33; // ;
	public static final int MINUS = 26;
	public static final int STR_CONST = 40;
	public static final int RPAREN = 36; // )
	public static final int NOT = 21;
	public static final int TYPEID = 43;
	/**
	 * LT and LE sit in the low range at 29 and 22, so the four comparison ids are not contiguous
	 * with GT and GE.
	 */
	public static final int LT = 29;
	/**
	 * GT and GE take ids from 100 up, beside the operators, apart from the lower keyword range.
	 */
	public static final int GT = 100;
	public static final int GE = 101;
	public static final int IN = 6;
	public static final int COMMA = 32; // ,
	public static final int CLASS = 2;
	public static final int FI = 4;
	public static final int DIV = 25;
	public static final int LOOP = 10;
	public static final int PLUS = 24;
	public static final int ASSIGN = 20;
	public static final int IF = 5;
	public static final int DOT = 30; // .
	public static final int LE = 22;
	public static final int OF = 16;
	/**
	 * Both lexing loops stop on this value.
	 */
	public static final int EOF = 0;
	public static final int INT_CONST = 41;
	public static final int NEW = 18;
	/**
	 * This lowercase error (1) and ERROR (23) are separate ids.
	 */
	public static final int error = 1;
	public static final int ISVOID = 19;
	public static final int EQ = 28;
	public static final int ERROR = 23;
	public static final int COLON = 34; // :
	public static final int NEG = 31;
	public static final int LBRACE = 38; // {
	public static final int ELSE = 3;
	public static final int DARROW = 17;
	public static final int WHILE = 13;
	public static final int ESAC = 15;
	public static final int LET = 8;
	public static final int RBRACE = 39; // }
	public static final int LET_STMT = 9;
	public static final int THEN = 12;
	public static final int BOOL_CONST = 42;
	public static final int OBJECTID = 44;
	public static final int AT = 37; // @

	// Operators
	public static final int AND = 103; // &&
	/**
	 * The operator block runs without gaps from AND at 103 to ASSIGNSHIFT2R at 124, and 102, just
	 * past GE, is taken by no constant here.
	 */
	public static final int OR = 104; // ||
	public static final int SHIFTR = 105; // >>
	public static final int SHIFT2R = 106; // >>>
	public static final int SHIFTL = 107; // <<
	public static final int AUTOINCR = 108; // ++
	public static final int AUTODECR = 109; // --
	public static final int MODULE = 110; // %
	public static final int DISEQ = 111; // !=
	public static final int BITAND = 112; // &
	public static final int BITOR = 113; // |
	public static final int QUESTION = 114; // ?
	/**
	 * Compound assignments fill 115 to 124, while plain ASSIGN stays at 20 in the low range.
	 */
	public static final int ASSIGNPLUS = 115; // +=
	public static final int ASSIGNMINUS = 116; // -=
	public static final int ASSIGNMUL = 117; // *=
	public static final int ASSIGNDIV = 118; // /=
	public static final int ASSIGNMOD = 119; // %=
	public static final int ASSIGNAND = 120; // &=
	public static final int ASSIGNOR = 121; // |=
	public static final int ASSIGNSHIFTL = 122; // <<=
	public static final int ASSIGNSHIFTR = 123; // >>=
	public static final int ASSIGNSHIFT2R = 124; // >>>=

}
