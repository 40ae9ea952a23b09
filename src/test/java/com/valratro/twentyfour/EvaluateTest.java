/*
 * Checks that Evaluate parses arithmetic with the usual precedence, left associativity and
 * brackets, returns exact results through fractional steps, and turns any division by zero into
 * NaN.
 */
package com.valratro.twentyfour;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class EvaluateTest {
    private static double eval(String s) {
        return new Evaluate(s).parse();
    }

    @Test
    public void precedenceAndLeftAssociativity() {
        assertEquals(14, eval("2+3*4"), 0);
        // 4/2*4 is (4/2)*4 = 8, so 8 - 8 = 0; grouping right would give 8 - 0.5 = 7.5.
        assertEquals(0, eval("8-4/2*4"), 0);
        assertEquals(3, eval("8-3-2"), 0);
        assertEquals(2, eval("8/2/2"), 0);
        assertEquals(5, eval("9-2+3-5"), 0);
    }

    @Test
    public void brackets() {
        assertEquals(20, eval("(2+3)*4"), 0);
        assertEquals(7, eval("8-(3-2)"), 0);
        assertEquals(12, eval("2 * (3 + (4 - 1))"), 0);
    }

    @Test
    public void exactDivision() {
        // A delta of 0 needs the exact value: 3-8/3 is 1/3, and 8 divided by it is 24.
        assertEquals(24, eval("8/(3-8/3)"), 0);
        assertEquals(1, eval("(3-8/3)*3"), 0);
    }

    @Test
    public void divisionByZeroIsNaN() {
        assertTrue(Double.isNaN(eval("5/(2-2)")));
        // 1/0+3 is NaN, not infinity: the division result carries through the later addition.
        assertTrue(Double.isNaN(eval("1/0+3")));
        assertTrue(Double.isNaN(eval("8/(3-3)*0")));
    }
}
