package com.example.QWZNlibrary.msg;

/**
 * Coefficients of one biquad band.
 */
public class IIR_INFO_INT {
    private double b0, b1, b2, a0, a1, a2;

    public double getB0() { return b0; }
    public void setB0(double b0) { this.b0 = b0; }
    public double getB1() { return b1; }
    public void setB1(double b1) { this.b1 = b1; }
    public double getB2() { return b2; }
    public void setB2(double b2) { this.b2 = b2; }
    public double getA0() { return a0; }
    public void setA0(double a0) { this.a0 = a0; }
    public double getA1() { return a1; }
    public void setA1(double a1) { this.a1 = a1; }
    public double getA2() { return a2; }
    public void setA2(double a2) { this.a2 = a2; }
}
