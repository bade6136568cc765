package com.lorvavik.framework.util;

import java.math.BigDecimal;

public class DecimalRounder {

  /**
   * Redondeo en decimales
   * @return el valor redondeado
   * @param aValue valor a redondear
   * @param cantDecimal cantidad de decimales
   */
  public static Double roundToDecimal(Double aValue, int cantDecimal, boolean bankers, double IncrementoCuandoEsMayorA) {
    double Val;
    int IV=0;
    double N=Math.pow(10,cantDecimal);
    if (cantDecimal>0) {
      IV=aValue.intValue();
    }
    Val=(aValue-IV)*N;
    int T=(new Double(Val)).intValue();
    double F=Val-(double)T;


    if (bankers){
      Val=(double)Math.round(Val)/N;
    }else{

      if (Math.abs(Math.round(F*10))>=IncrementoCuandoEsMayorA) {
        if (F>0) {
          Val=(T+1.0)/N;
        }else{
          Val=(T-1.0)/N;
        }
      }else{
        Val=(double)T/N;
      }
    }
    return new Double(Val+IV);
  }
  
  public static double redondear(double aValue, int cantDigits) {
	return new BigDecimal(new Double(aValue).toString()).setScale(cantDigits, BigDecimal.ROUND_HALF_EVEN).doubleValue();
  }

	/**
	 * Divide un importe en partes iguales y
	 * hace que la ultima parte sea mayor o menor por redondeo
	 * @param importe el importe total
	 * @param cantCuotas la cantidad de partes
	 * @return las partes
	 */
	public static double[] dividirEn(double importe, int cantCuotas) {
		if (cantCuotas == 0) {
			cantCuotas = 1;
		}
		double[] cuotas = new double[cantCuotas];
		double parcial = DecimalRounder.redondear(importe/cantCuotas, 2);
		for (int i=0; i<cantCuotas-1; i++) {
			cuotas[i] = parcial;
			importe = DecimalRounder.redondear(importe - parcial, 2);
		}
		cuotas[cantCuotas-1] = DecimalRounder.redondear(importe, 2);
		return cuotas;
	}
	
	/**
	 * Divide un importe en partes iguales y
	 * hace que la ultima parte sea mayor o menor por redondeo
	 * @param importe el importe total
	 * @param cantCuotas la cantidad de partes
	 * @param cantDecimales cantidad de decimales
	 * @return las partes
	 */
	public static double[] dividirEn(double importe, int cantCuotas, int cantDecimales) {
		if (cantCuotas == 0) {
			cantCuotas = 1;
		}
		double[] cuotas = new double[cantCuotas];
		double parcial = DecimalRounder.redondear(importe/cantCuotas, cantDecimales);
		for (int i=0; i<cantCuotas-1; i++) {
			cuotas[i] = parcial;
			importe = DecimalRounder.redondear(importe - parcial, cantDecimales);
		}
		cuotas[cantCuotas-1] = DecimalRounder.redondear(importe, cantDecimales);
		return cuotas;
	}
	
	/**
	 * Divide un importe segun una listade de porcentajes y
	 * hace que la ultima parte sea mayor o menor por redondeo
	 * @param importe el importe total
	 * @param porcentajes los porcentajes de cada parte
	 * @return las partes
	 */
	public static double[] dividirEn(double importe, double[] porcentajes) {
		double[] cuotas = new double[porcentajes.length];
		double resto = importe;
		double aux;
		for (int i=0; i<porcentajes.length-1; i++) {
			aux = DecimalRounder.redondear(importe * porcentajes[i] / 100, 2);
			resto = DecimalRounder.redondear(resto - aux, 2);
			cuotas[i] = DecimalRounder.redondear(aux, 2);
		}
		cuotas[porcentajes.length-1] = DecimalRounder.redondear(resto, 2);
		return cuotas;
	}
}
