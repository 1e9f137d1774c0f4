/*
 * Subtracts num2 from num1 in double precision, then narrows to float.
 */
package com.torlaren.privatealbum;

public class Subtract implements Calculate {

    @Override
    public float calculate(double num1, double num2) {
        return (float)(num1 - num2);
    }
}
