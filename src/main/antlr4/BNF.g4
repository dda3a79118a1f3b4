// BNF with EBNF brackets, as read by GrammarTool and GrammarDotGenerator.
// Each symbol rule matches its token directly, and the '|' of a right-hand side are children of rhs.
grammar BNF;

rulelist : rule_* EOF ;

rule_ : lhs '::=' rhs ;

lhs : nonterminal ;

rhs : alternative ( '|' alternative )* ;

alternative : element+ ;

element : terminal | nonterminal | epsilon | optional | zeroormore | oneormore ;

optional : lopt alternative ropt ;

zeroormore : lzeroormore alternative rzeroormore ;

oneormore : loneormore alternative roneormore ;

terminal : TERMINAL ;

nonterminal : NONTERMINAL ;

epsilon : 'EPSILON' ;

lopt : '[[' ;

ropt : ']]' ;

lzeroormore : '{{' ;

rzeroormore : '}}' ;

loneormore : '((' ;

roneormore : '))' ;

TERMINAL : '\'' ~['\r\n]+ '\'' ;

NONTERMINAL : '<' ~[<>'\r\n\t ]+ '>' ;

WS : [ \t\r\n]+ -> skip ;
