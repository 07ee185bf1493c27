/* Lexer di Java: colora ogni token nella matrice di MyLexer e conta i token di codice. */
package it.unisa.jlexer;

import static it.unisa.jlexer.TokenConstants.*;

import java_cup.runtime.Symbol;

%%

%class JavaLexer
%extends MyLexer
%public
%unicode
%cupsym TokenConstants
%cup
%line
%column

%xstate COMMENT

%{
	public int getLine() {
		return yyline;
	}

	public int getColumn() {
		return yycolumn;
	}
%}

LineTerminator = \r|\n|\r\n
WhiteSpace     = {LineTerminator} | [ \t\f]
Number         = [0-9][0-9_]* (\.[0-9_]*)? ([eE][+-]?[0-9]+)? [fFdDlL]? | \.[0-9]+ ([eE][+-]?[0-9]+)? [fFdD]? | 0[xXbB][0-9a-fA-F_]+ [lL]?
String         = \" ([^\"\\\r\n] | \\.)* \"
Character      = \' ([^\'\\\r\n] | \\.)* \'

%%

<YYINITIAL> {
	/* Commenti: ogni pezzo resta nella sua riga */
	"//" [^\r\n]*                { setMatrixColor(COLOR_COMMENT); }
	"/*"                         { yybegin(COMMENT); setMatrixColor(COLOR_COMMENT); }

	/* Letterali */
	"true" | "false"             { return token(BOOL_CONST, COLOR_LITERAL); }
	"null"                       { return token(ISVOID, COLOR_LITERAL); }

	/* Parole chiave */
	"if"                         { return token(IF, COLOR_KEYWORD); }
	"else"                       { return token(ELSE, COLOR_KEYWORD); }
	"while" | "do"               { return token(WHILE, COLOR_KEYWORD); }
	"for"                        { return token(LOOP, COLOR_KEYWORD); }
	"switch" | "case" | "default" { return token(CASE, COLOR_KEYWORD); }
	"new"                        { return token(NEW, COLOR_KEYWORD); }
	"class" | "interface" | "enum" { return token(CLASS, COLOR_KEYWORD); }
	"extends" | "implements"     { return token(INHERITS, COLOR_KEYWORD); }
	"instanceof"                 { return token(OF, COLOR_KEYWORD); }
	"boolean" | "byte" | "char" | "short" | "int" | "long" | "float" | "double" | "void"
	                             { return token(TYPEID, COLOR_KEYWORD); }
	"abstract" | "assert" | "break" | "catch" | "const" | "continue" | "final" | "finally"
	| "goto" | "import" | "native" | "package" | "private" | "protected" | "public" | "return"
	| "static" | "strictfp" | "super" | "synchronized" | "this" | "throw" | "throws"
	| "transient" | "try" | "volatile"
	                             { return token(LET, COLOR_KEYWORD); }

	/* Identificatori, numeri e stringhe */
	[:jletter:] [:jletterdigit:]* { return token(OBJECTID, COLOR_IDENTIFIER); }
	{Number}                     { return token(INT_CONST, COLOR_NUMBER); }
	{String} | {Character}       { return token(STR_CONST, COLOR_STRING); }

	/* Operatori */
	"(" | "["                    { return token(LPAREN, COLOR_OPERATOR); }
	")" | "]"                    { return token(RPAREN, COLOR_OPERATOR); }
	"{"                          { return token(LBRACE, COLOR_OPERATOR); }
	"}"                          { return token(RBRACE, COLOR_OPERATOR); }
	";"                          { return token(SEMI, COLOR_OPERATOR); }
	","                          { return token(COMMA, COLOR_OPERATOR); }
	"." | "..."                  { return token(DOT, COLOR_OPERATOR); }
	"@"                          { return token(AT, COLOR_OPERATOR); }
	":" | "::"                   { return token(COLON, COLOR_OPERATOR); }
	"?"                          { return token(QUESTION, COLOR_OPERATOR); }
	"->"                         { return token(DARROW, COLOR_OPERATOR); }
	"="                          { return token(ASSIGN, COLOR_OPERATOR); }
	"=="                         { return token(EQ, COLOR_OPERATOR); }
	"!="                         { return token(DISEQ, COLOR_OPERATOR); }
	"<"                          { return token(LT, COLOR_OPERATOR); }
	"<="                         { return token(LE, COLOR_OPERATOR); }
	">"                          { return token(GT, COLOR_OPERATOR); }
	">="                         { return token(GE, COLOR_OPERATOR); }
	"!"                          { return token(NOT, COLOR_OPERATOR); }
	"~"                          { return token(NEG, COLOR_OPERATOR); }
	"&&"                         { return token(AND, COLOR_OPERATOR); }
	"||"                         { return token(OR, COLOR_OPERATOR); }
	"++"                         { return token(AUTOINCR, COLOR_OPERATOR); }
	"--"                         { return token(AUTODECR, COLOR_OPERATOR); }
	"+"                          { return token(PLUS, COLOR_OPERATOR); }
	"-"                          { return token(MINUS, COLOR_OPERATOR); }
	"*"                          { return token(MULT, COLOR_OPERATOR); }
	"/"                          { return token(DIV, COLOR_OPERATOR); }
	"%"                          { return token(MODULE, COLOR_OPERATOR); }
	"&"                          { return token(BITAND, COLOR_OPERATOR); }
	"|" | "^"                    { return token(BITOR, COLOR_OPERATOR); }
	"<<"                         { return token(SHIFTL, COLOR_OPERATOR); }
	">>"                         { return token(SHIFTR, COLOR_OPERATOR); }
	">>>"                        { return token(SHIFT2R, COLOR_OPERATOR); }
	"+="                         { return token(ASSIGNPLUS, COLOR_OPERATOR); }
	"-="                         { return token(ASSIGNMINUS, COLOR_OPERATOR); }
	"*="                         { return token(ASSIGNMUL, COLOR_OPERATOR); }
	"/="                         { return token(ASSIGNDIV, COLOR_OPERATOR); }
	"%="                         { return token(ASSIGNMOD, COLOR_OPERATOR); }
	"&="                         { return token(ASSIGNAND, COLOR_OPERATOR); }
	"|=" | "^="                  { return token(ASSIGNOR, COLOR_OPERATOR); }
	"<<="                        { return token(ASSIGNSHIFTL, COLOR_OPERATOR); }
	">>="                        { return token(ASSIGNSHIFTR, COLOR_OPERATOR); }
	">>>="                       { return token(ASSIGNSHIFT2R, COLOR_OPERATOR); }

	{WhiteSpace}                 { }
}

<COMMENT> {
	"*/"                         { yybegin(YYINITIAL); setMatrixColor(COLOR_COMMENT); }
	[^*\r\n]+ | "*"              { setMatrixColor(COLOR_COMMENT); }
	{LineTerminator}             { }
}

/* Un carattere che nessuna regola riconosce */
[^]                              { return new Symbol(ERROR, yytext()); }
