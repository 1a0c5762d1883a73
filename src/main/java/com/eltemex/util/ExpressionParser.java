/*
 * Evaluates arithmetic, relational, string-comparison and conditional expressions by recursive
 * descent over a string. evaluate resets exp and expIdx, and getToken reads one token at a time
 * into the shared token and tokType fields. Each evalExp method handles one precedence level, from
 * relations in evalExp1 down to parentheses in evalExp6 and literals in atom, and returns with the
 * first unconsumed token already in token for its caller. Because this state lives in the
 * instance, one parser evaluates one expression at a time. Errors are thrown as UserException
 * through handleErr.
 */
package com.eltemex.util;

/**
 * 表达式计算类 <BR>
 * 支持 + - * / % ^ 运算，关系运算 < <= > >= =（或==）<BR>
 * 单引号括起的字符串之间的比较 <BR>
 * (条件)?值1:值2 形式的条件表达式 <BR>
 * ~+ 向上取整，~- 向下取整，~~ 四舍五入 <BR>
 * 关系运算结果为1表示true，-1表示false
 */
public class ExpressionParser {

  /** 没有令牌 */
  final int NONE = 0;

  /** 令牌代表分隔符 */
  final int DELIMITER = 1;

  /** 令牌代表字符串 */
  final int STRING = 2;

  /** 令牌代表数字 */
  final int NUMBER = 3;

  //错误表
  /** 语法错误 */
  final int SYNTAX = 0;

  /** 未配对的圆括号 */
  final int UNBALPARENS = 1;

  /** 未找到表达式 */
  final int NOEXP = 2;

  /** 被零除的尝试 */
  final int DIVBYZERO = 3;

  /**
   * Sentinel token meaning end of input.
   */
  final String EOE = "\0";

  /** 指向要计算的表达式的字符串 */
  private String exp;

  /** 当前字符索引 */
  private int expIdx;

  /** 保存当前字符串 */
  private String token;

  /** 令牌类型 */
  private int tokType;

  /** 正在跳过未选中的条件分支 */
  private boolean skipping;

  /**
   * 表达式计算程序入口，测试用
   * @param args 第一个参数为要计算的表达式
   */
  public static void main(String[] args) {
    // With no argument this evaluates 4^3, which gives 64.0.
    String sqlStr = "4^3";
    if (args != null && args.length > 0) {
      sqlStr = args[0];
    }
    sqlStr = StringUtil.replaceString(sqlStr, "$V{A}", "'20'");
    System.out.println(sqlStr);
    ExpressionParser parser = new ExpressionParser();
    try {
      double v = parser.evaluate(sqlStr);
      System.out.println(v);
      if (v == 0) {
        System.out.println("OK");
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 表达式计算程序入口
   * @param expstr String 表达式字符串
   * @param resultformat String 指定的结果格式
   * @return String
   * @exception Exception
   */
  public String evaluate(String expstr, String resultformat) throws Exception {
    return ValueFormat.formatNumber(evaluate(expstr), resultformat);
  }

  /**
   * 表达式计算程序入口
   * @param expstr String 表达式字符串
   * @return double
   * @exception Exception
   */
  public double evaluate(String expstr) throws Exception {
    double result = 0.0;
    // handleErr always throws, so a null expression never reaches the assignment below.
    if (expstr == null) {
      handleErr(NOEXP);
    }
    exp = expstr;
    expIdx = 0;
    // Primes token, since every evalExp method starts from an already-read token.
    getToken();
    if (token.equals(EOE)) {
      handleErr(NOEXP);
    }
    result = evalExp1();
    // Input left over after a complete expression is a syntax error; "2)" stops at ")".
    if (!token.equals(EOE)) {
      handleErr(SYNTAX);
    }
    return result;
  }

  /**
   * 获取下一个令牌
   */
  public void getToken() {
    tokType = NONE;
    token = "";
    if (expIdx == exp.length()) {
      token = EOE;
      return;
    }
    while (expIdx < exp.length() &&
           Character.isWhitespace(exp.charAt(expIdx))) {
      expIdx++;
    }
    if (expIdx == exp.length()) {
      token = EOE;
      return;
    }
    // Every delimiter is one character, so "<=" arrives as "<" and then "=".
    if (isDelim(exp.charAt(expIdx))) {
      token += exp.charAt(expIdx);
      expIdx++;
      tokType = DELIMITER;
    }
    else if (exp.charAt(expIdx) == '\'') {
      expIdx++;
      while (expIdx < exp.length() && exp.charAt(expIdx) != '\'') {
        token += exp.charAt(expIdx);
        expIdx++;
      }
      if (expIdx < exp.length()) {
        expIdx++;
      }
      tokType = STRING;
    }
    else if (Character.isDigit(exp.charAt(expIdx))) {
      while (!isDelim(exp.charAt(expIdx))) {
        token += exp.charAt(expIdx);
        expIdx++;
        if (expIdx >= exp.length()) {
          break;
        }
      }
      tokType = NUMBER;
    }
    else {
      token = EOE;
      return;
    }
  }

  /**
   * 判断c是否是分隔符
   * @param c char
   * @return boolean
   */
  private boolean isDelim(char c) {
    // '.' is not listed, so decimal points stay inside number tokens.
    if ("+-/*%^=()?:><~".indexOf(c) != -1) {
      return true;
    }
    return false;
  }

  /**
   * 当一个错误发生时处理，这里简单地抛出一个异常
   * @param errcd int
   */
  public void handleErr(int errcd) throws UserException {
    // errcd indexes this array, so only the four codes 0 to 3 are valid.
    String[] errs = {"err150", "err151", "err152", "err153"};
    throw new UserException(errs[errcd]);
  }

  /**
   * 处理关系运算符
   * @return double
   * @exception Exception
   */
  private double evalExp1() throws Exception {
    // Relations chain left to right on their 1/-1 results: "3>2>1" evaluates 3>2 to 1, then 1>1 to
    // -1.
    double result = evalExp2();
    char op = token.charAt(0);
    while (op == '<' || op == '>' || op == '=') {
      getToken();
      // A following '=' turns the operator into <=, >= or ==.
      if (token.charAt(0) == '=') { // <=、>=或==
        getToken();
        double partialResult = evalExp2();
        switch (op) {
          case '<':
            if (result <= partialResult) {
              result = 1.0;
            } else {
              result = -1.0;
            }
            break;
          case '>':
            if (result >= partialResult) {
              result = 1.0;
            } else {
              result = -1.0;
            }
            break;
          case '=':
            if (result == partialResult) {
              result = 1.0;
            } else {
              result = -1.0;
            }
            break;
        }
      } else { // <、> 或 =
        double partialResult = evalExp2();
        switch (op) {
          case '<':
            if (result < partialResult) {
              result = 1.0;
            } else {
              result = -1.0;
            }
            break;
          case '>':
            if (result > partialResult) {
              result = 1.0;
            } else {
              result = -1.0;
            }
            break;
          case '=':
            if (result == partialResult) {
              result = 1.0;
            } else {
              result = -1.0;
            }
            break;
        }
      }
      op = token.charAt(0);
    }
    return result;
  }

  /**
   * 加法或减法
   * @return double
   * @exception Exception
   */
  private double evalExp2() throws Exception {
    double result = evalExp3();
    char op = token.charAt(0);
    while (op == '+' || op == '-') {
      getToken();
      double partialResult = evalExp3();
      switch (op) {
        case '-':
          result = result - partialResult;
          break;
        case '+':
          result = result + partialResult;
          break;
      }
      op = token.charAt(0);
    }
    return result;
  }

  /**
   * 乘法或除法
   * @return double
   * @exception Exception
   */
  private double evalExp3() throws Exception {
    // Operators at this level associate left to right, so "7%4*2" gives 6.
    double result = evalExp4();
    char op = token.charAt(0);
    while (op == '*' || op == '/' || op == '%') {
      getToken();
      double partialResult = evalExp4();
      switch (op) {
        case '*':
          result = result * partialResult;
          break;
        case '/':
          // Outside an unchosen conditional branch, a zero divisor raises DIVBYZERO for both / and
          // %, rather than yielding Infinity or NaN.
          if (partialResult == 0.0 && !skipping) {
            handleErr(DIVBYZERO);
          }
          result = result / partialResult;
          break;
        case '%':
          if (partialResult == 0.0 && !skipping) {
            handleErr(DIVBYZERO);
          }
          result = result % partialResult;
          break;
      }
      op = token.charAt(0);
    }
    return result;
  }

  /**
   * 代表乘方运算符
   * @return double
   * @exception Exception
   */
  private double evalExp4() throws Exception {
    int t;
    // evalExp5 sits below ^, so unary minus binds tighter: "-2^2" gives 4.
    double result = evalExp5();
    double partialResult, ex;
    // The exponent recurses into evalExp4, which makes ^ right-associative: 2^3^2 is 2^9 = 512.
    if (token.equals("^")) {
      getToken();
      partialResult = evalExp4();
      ex = result;
      if (partialResult == 0.0) {
        result = 1.0;
      }
      else {
        // The exponent is truncated to an int, and since result already holds one factor the loop
        // multiplies one time fewer; 4^3 gives 4*4*4 = 64 and 2^3.7 gives 8.
        for (t = (int) partialResult - 1; t > 0; t--) {
          result = result * ex;
        }
      }
    }
    return result;
  }

  /**
   * 表达式中的一元加或减，以及取整运算
   * @return double
   * @exception Exception
   */
  private double evalExp5() throws Exception {
    double result;
    String op;
    op = "";
    // At most one unary operator is taken, and "~" must be followed by +, - or ~ to pick ceiling,
    // floor or rounding.
    if ((tokType == DELIMITER) &&
        (token.equals("+") || token.equals("-") || token.equals("~"))) {
      op = token;
      getToken();
    }
    if (op.equals("~")) {
      if (token.equals("+")) {
        getToken();
        // Rounding applies only to the next parenthesized group or literal: "~+1.2+1" gives 2+1 =
        // 3, and "~-2.7" floors 2.7 to 2 rather than negating it.
        result = Math.ceil(evalExp6());
      }
      else if (token.equals("-")) {
        getToken();
        result = Math.floor(evalExp6());
      }
      else if (token.equals("~")) {
        getToken();
        // Math.round rounds halves up, so "~~2.5" gives 3.
        result = Math.round(evalExp6());
      }
      else {
        handleErr(UNBALPARENS);
        return evalExp6();
      }
    }
    else {
      result = evalExp6();
      if (op.equals("-")) {
        result = -result;
      }
    }
    return result;
  }

  /**
   * 处理圆括号
   * @return double
   * @exception Exception
   */
  private double evalExp6() throws Exception {
    double result;
    // A group followed by "?" is a conditional, where a positive group value such as 1 from a true
    // relation selects the first branch; "(2>1)?10:20" gives 10.
    if (token.equals("(")) {
      getToken();
      result = evalExp1();
      if (!token.equals(")")) {
        handleErr(UNBALPARENS);
      }
      getToken();
      if (token.equals("?")) {
        getToken();
        // The unchosen branch is still parsed so that its tokens are consumed, and since each
        // branch is a full evalExp1, "(1)?2:3+4" gives 2 with "3+4" skipped.
        if (result > 0) {
          result = evalExp1();
          if (!token.equals(":")) {
            handleErr(UNBALPARENS);
          }
          getToken();
          skipBranch();
        }
        else {
          skipBranch();
          if (!token.equals(":")) {
            handleErr(UNBALPARENS);
          }
          getToken();
          result = evalExp1();
        }
      }
    }
    else {
      result = atom();
    }
    return result;
  }

  /**
   * 解析未选中的条件分支，其值丢弃
   * @exception Exception
   */
  private void skipBranch() throws Exception {
    // Restoring the previous flag in finally keeps an outer skip in force after a nested one ends,
    // and clears the flag when parsing throws.
    boolean saved = skipping;
    skipping = true;
    try {
      evalExp1();
    }
    finally {
      skipping = saved;
    }
  }

  /**
   * 获取字符串或数字的值
   * @return double
   * @exception Exception
   */
  private double atom() throws Exception {
    double result = 0.0;
    switch (tokType) {
      case STRING: // 处理字符串
        result = stringCompare();
        break;
      case NUMBER: // 是数字类型
        try {
          result = Double.parseDouble(token);
        }
        catch (NumberFormatException exc) {
          handleErr(SYNTAX);
        }
        getToken();
        break;
      default: // 不是数字字符串
        // A bare ":" yields 0 without being consumed, so an empty branch counts as 0; "(1)?:5"
        // gives 0.
        if (!token.equals(":")) {
          handleErr(SYNTAX);
        }
        break;
    }
    return result;
  }

  /**
   * 字符串比较
   * @return double
   * @exception Exception
   */
  private double stringCompare() throws Exception {
    // A quoted string must be followed by a relation and a second string, compared with
    // String.compareTo, so '10'<'9' gives 1 because characters are compared rather than numbers.
    double result = 0.0;
    String leftToken = token;
    char op;
    getToken();
    op = token.charAt(0);
    if (op == '<' || op == '>' || op == '=') {
      getToken();
      if (tokType == STRING) {
        int c = leftToken.compareTo(token);
        if (c < 0) {
          result = (op == '<') ? 1 : -1;
        }
        else if (c == 0) {
          result = (op == '=') ? 1 : -1;
        }
        else {
          result = (op == '>') ? 1 : -1;
        }
      }
      else if (token.charAt(0) == '=') {
        getToken();
        int c = leftToken.compareTo(token);
        if (c < 0) {
          result = (op == '<') ? 1 : -1;
        }
        else if (c == 0) {
          result = 1;
        }
        else {
          result = (op == '>') ? 1 : -1;
        }
      }
      else {
        handleErr(UNBALPARENS);
      }
    }
    else {
      // A string with no relation after it is a syntax error.
      handleErr(SYNTAX);
    }
    // Consumes the right-hand string so that the caller sees the next token.
    getToken();
    return result;
  }
}
