/*
 * Divides num1 by num2 as a float; a zero divisor only prints a stack trace and returns 0.
 */
package com.torlaren.privatealbum;

public class Div implements Calculate {

  @Override
  public float calculate(double num1, double num2) {
    float result=0;
    if(num2==0)
      try {
        throw  new Exception("被除数不能为0");

      } catch (Exception e) {
        e.printStackTrace();
      }
    else
      result=(float)(num1/num2);
    return  result;
  }
}
