/*
 * Recursive-descent parser: sum calls product, product calls operand, and operand recurses into
 * sum for brackets. Each returns a fraction, or null on error, and all of them advance pos as a
 * shared cursor.
 */
package com.valratro.twentyfour;

/**
 * Evaluates single digits with + - * / and brackets, usual precedence, left to right. Works in
 * exact fractions {numerator, denominator}, so 8/(3-8/3) is exactly 24. Malformed input or a
 * division by zero gives NaN.
 */
public class Evaluate {
    private final String expression;
    private int pos;

    public Evaluate(String expression) {
        this.expression = expression.replace(" ", "");
    }

    public double parse() {
        // pos is reset so the same instance can be parsed again.
        pos = 0;
        long[] v = sum();
        // Leftover input fails the parse, so a two-digit number such as 12 gives NaN after only
        // the 1 is read.
        if (v == null || pos != expression.length()) return Double.NaN;
        return (double) v[0] / v[1];
    }

    private char peek() {
        return pos < expression.length() ? expression.charAt(pos) : 0;
    }

    // sum := product (('+' | '-') product)*
    private long[] sum() {
        long[] a = product();
        while (a != null && (peek() == '+' || peek() == '-')) {
            int sign = expression.charAt(pos++) == '+' ? 1 : -1;
            long[] b = product();
            if (b == null) return null;
            // Fractions are added over the product of their denominators and never reduced: 1/2 +
            // 1/3 gives {5, 6}.
            a = new long[]{a[0] * b[1] + sign * b[0] * a[1], a[1] * b[1]};
        }
        return a;
    }

    // product := operand (('*' | '/') operand)*
    private long[] product() {
        long[] a = operand();
        while (a != null && (peek() == '*' || peek() == '/')) {
            boolean divide = expression.charAt(pos++) == '/';
            long[] b = operand();
            // A zero numerator in the divisor ends parsing with null, which parse turns into NaN.
            if (b == null || (divide && b[0] == 0)) return null;
            a = divide ? new long[]{a[0] * b[1], a[1] * b[0]} : new long[]{a[0] * b[0], a[1] * b[1]};
        }
        return a;
    }

    // operand := digit | '(' sum ')'
    private long[] operand() {
        char c = peek();
        if (c >= '0' && c <= '9') {
            pos++;
            return new long[]{c - '0', 1};
        }
        if (c != '(') return null;
        pos++;
        long[] v = sum();
        if (v == null || peek() != ')') return null;
        pos++;
        return v;
    }
}
