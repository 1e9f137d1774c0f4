package com.torlaren.privatealbum;

public class Add implements Calculate {

    @Override
    public float calculate(double num1, double num2) {
        // Adds the two operands, then narrows the result to float.
        return (float)(num1 + num2);
    }
}
