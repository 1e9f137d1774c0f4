/*
 * Multiplies the two operands in double precision and narrows the product to float.
 */
package com.torlaren.privatealbum;

public class Multiply implements Calculate{

    @Override
    public float calculate(double num1, double num2) {
        return (float)(num1*num2);
    }
}
