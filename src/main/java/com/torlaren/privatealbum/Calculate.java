/*
 * A two-operand arithmetic operation on doubles whose result is narrowed to float.
 */
package com.torlaren.privatealbum;

public interface Calculate {
    public float calculate(double num1, double num2);
}
