/* Lexer di Python: colora ogni token nella matrice di MyLexer e conta i token di codice. */
package it.unisa.jlexer;

import static it.unisa.jlexer.TokenConstants.*;

import java_cup.runtime.Symbol;

%%

%class PythonLexer
%extends MyLexer
%public
%unicode
%cupsym TokenConstants
%cup
%line
%column

%xstate TRIPLE_DOUBLE, TRIPLE_SINGLE

%{
	public int getLine() {
		return yyline;
	}

	public int getColumn() {
		return yycolumn;
	}

	/** Un pezzo di stringa a tre apici, colorato nella sua riga */
	private void stringPiece() {
		setMatrixColor(COLOR_STRING);
		string_buf.append(yytext());
	}

	/** Chiude la stringa a tre apici: conta l'intera stringa come un token */
	private Symbol endString() {
		stringPiece();
		yybegin(YYINITIAL);
		updateWithToken(string_buf.toString());
		return new Symbol(STR_CONST, string_buf.toString());
	}
%}

LineTerminator = \r|\n|\r\n
WhiteSpace     = {LineTerminator} | [ \t\f] | \\ {LineTerminator}
Prefix         = [rRbBuUfF]{0,2}
Number         = [0-9][0-9_]* (\.[0-9_]*)? ([eE][+-]?[0-9]+)? [jJlL]? | \.[0-9]+ ([eE][+-]?[0-9]+)? [jJ]? | 0[xXoObB][0-9a-fA-F_]+
String         = {Prefix} (\" ([^\"\\\r\n] | \\.)* \" | \' ([^\'\\\r\n] | \\.)* \')

%%

<YYINITIAL> {
	"#" [^\r\n]*                 { setMatrixColor(COLOR_COMMENT); }

	/* Stringhe a tre apici, anche su piu' righe */
	{Prefix} \"\"\"              { string_buf.setLength(0); stringPiece(); yybegin(TRIPLE_DOUBLE); }
	{Prefix} \'\'\'              { string_buf.setLength(0); stringPiece(); yybegin(TRIPLE_SINGLE); }

	/* Letterali */
	"True" | "False"             { return token(BOOL_CONST, COLOR_LITERAL); }
	"None"                       { return token(ISVOID, COLOR_LITERAL); }

	/* Parole chiave */
	"if" | "elif"                { return token(IF, COLOR_KEYWORD); }
	"else"                       { return token(ELSE, COLOR_KEYWORD); }
	"while"                      { return token(WHILE, COLOR_KEYWORD); }
	"for"                        { return token(LOOP, COLOR_KEYWORD); }
	"class"                      { return token(CLASS, COLOR_KEYWORD); }
	"in"                         { return token(IN, COLOR_KEYWORD); }
	"not"                        { return token(NOT, COLOR_KEYWORD); }
	"and"                        { return token(AND, COLOR_KEYWORD); }
	"or"                         { return token(OR, COLOR_KEYWORD); }
	"as" | "assert" | "async" | "await" | "break" | "continue" | "def" | "del" | "except"
	| "finally" | "from" | "global" | "import" | "is" | "lambda" | "nonlocal" | "pass"
	| "raise" | "return" | "try" | "with" | "yield"
	                             { return token(LET, COLOR_KEYWORD); }

	/* Identificatori, numeri e stringhe */
	[A-Za-z_] [A-Za-z0-9_]*      { return token(OBJECTID, COLOR_IDENTIFIER); }
	{Number}                     { return token(INT_CONST, COLOR_NUMBER); }
	{String}                     { return token(STR_CONST, COLOR_STRING); }

	/* Operatori */
	"(" | "["                    { return token(LPAREN, COLOR_OPERATOR); }
	")" | "]"                    { return token(RPAREN, COLOR_OPERATOR); }
	"{"                          { return token(LBRACE, COLOR_OPERATOR); }
	"}"                          { return token(RBRACE, COLOR_OPERATOR); }
	";"                          { return token(SEMI, COLOR_OPERATOR); }
	","                          { return token(COMMA, COLOR_OPERATOR); }
	"."                          { return token(DOT, COLOR_OPERATOR); }
	"@"                          { return token(AT, COLOR_OPERATOR); }
	":"                          { return token(COLON, COLOR_OPERATOR); }
	"->"                         { return token(DARROW, COLOR_OPERATOR); }
	"=" | ":="                   { return token(ASSIGN, COLOR_OPERATOR); }
	"=="                         { return token(EQ, COLOR_OPERATOR); }
	"!="                         { return token(DISEQ, COLOR_OPERATOR); }
	"<"                          { return token(LT, COLOR_OPERATOR); }
	"<="                         { return token(LE, COLOR_OPERATOR); }
	">"                          { return token(GT, COLOR_OPERATOR); }
	">="                         { return token(GE, COLOR_OPERATOR); }
	"~"                          { return token(NEG, COLOR_OPERATOR); }
	"+"                          { return token(PLUS, COLOR_OPERATOR); }
	"-"                          { return token(MINUS, COLOR_OPERATOR); }
	"*" | "**"                   { return token(MULT, COLOR_OPERATOR); }
	"/" | "//"                   { return token(DIV, COLOR_OPERATOR); }
	"%"                          { return token(MODULE, COLOR_OPERATOR); }
	"&"                          { return token(BITAND, COLOR_OPERATOR); }
	"|" | "^"                    { return token(BITOR, COLOR_OPERATOR); }
	"<<"                         { return token(SHIFTL, COLOR_OPERATOR); }
	">>"                         { return token(SHIFTR, COLOR_OPERATOR); }
	"+="                         { return token(ASSIGNPLUS, COLOR_OPERATOR); }
	"-="                         { return token(ASSIGNMINUS, COLOR_OPERATOR); }
	"*=" | "**=" | "@="          { return token(ASSIGNMUL, COLOR_OPERATOR); }
	"/=" | "//="                 { return token(ASSIGNDIV, COLOR_OPERATOR); }
	"%="                         { return token(ASSIGNMOD, COLOR_OPERATOR); }
	"&="                         { return token(ASSIGNAND, COLOR_OPERATOR); }
	"|=" | "^="                  { return token(ASSIGNOR, COLOR_OPERATOR); }
	"<<="                        { return token(ASSIGNSHIFTL, COLOR_OPERATOR); }
	">>="                        { return token(ASSIGNSHIFTR, COLOR_OPERATOR); }

	{WhiteSpace}                 { }
}

<TRIPLE_DOUBLE> {
	\"\"\"                       { return endString(); }
	[^\"\\\r\n]+ | \\[^\r\n]? | \" { stringPiece(); }
}

<TRIPLE_SINGLE> {
	\'\'\'                       { return endString(); }
	[^\'\\\r\n]+ | \\[^\r\n]? | \' { stringPiece(); }
}

<TRIPLE_DOUBLE, TRIPLE_SINGLE> {LineTerminator} { string_buf.append(yytext()); }

/* Un carattere che nessuna regola riconosce */
[^]                              { return new Symbol(ERROR, yytext()); }
