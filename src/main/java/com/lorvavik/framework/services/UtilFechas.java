/*
 * Static date helpers using the default time zone's Gregorian calendar: whole-day differences
 * between two dates, and the day, month, year, week-of-month and half-month of a date.
 */
package com.lorvavik.framework.services;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class UtilFechas {
    /**
     * Both dates are moved to midnight first, so only calendar days count: 10 March 23:00 to 11
     * March 01:00 gives 1, and an earlier fechaHasta gives a negative result.
     */
    public static int diferenciaEnDias(Date fechaDesde, Date fechaHasta) {
        Calendar calendarDesde = GregorianCalendar.getInstance();
        calendarDesde.setTime(fechaDesde);
        calendarDesde.set(Calendar.HOUR_OF_DAY, 0);
        calendarDesde.set(Calendar.MINUTE, 0);
        calendarDesde.set(Calendar.SECOND, 0);
        calendarDesde.set(Calendar.MILLISECOND, 0);

        Calendar calendarHasta = GregorianCalendar.getInstance();
        calendarHasta.setTime(fechaHasta);
        calendarHasta.set(Calendar.HOUR_OF_DAY, 0);
        calendarHasta.set(Calendar.MINUTE, 0);
        calendarHasta.set(Calendar.SECOND, 0);
        calendarHasta.set(Calendar.MILLISECOND, 0);

        return diferenciaEnDiasMillis(calendarDesde.getTime(), calendarHasta.getTime());
    }

    private static int diferenciaEnDiasMillis(Date fechaDesde, Date fechaHasta) {
        long millDesde = fechaDesde.getTime();
        long millHasta = fechaHasta.getTime();
        // Millisecond difference between the two midnights, converted to days just below.
        long days = millHasta - millDesde;
        // rounded so that days shortened or lengthened by a daylight saving change still count as whole days
        days = Math.round(days / 1000.0 / 60 / 60 / 24);

        return (int)days;
    }

    public static int getDia(Date aFecha) {
        Calendar calendarDesde = GregorianCalendar.getInstance();
        calendarDesde.setTime(aFecha);

        return calendarDesde.get(Calendar.DAY_OF_MONTH);
    }

    public static int getMes(Date aFecha) {
        Calendar calendarDesde = GregorianCalendar.getInstance();
        calendarDesde.setTime(aFecha);

        // Calendar.MONTH is zero-based, so January reads 0 and is returned as 1.
        return calendarDesde.get(Calendar.MONTH) + 1; // 1-12
    }

    public static int getAnio(Date aFecha) {
        Calendar calendarDesde = GregorianCalendar.getInstance();
        calendarDesde.setTime(aFecha);

        return calendarDesde.get(Calendar.YEAR);
    }

    /**
     * Fixed seven-day buckets from the first of the month: days 1-7 give 1, 8-14 give 2, 15-21
     * give 3, and every later day, 22 through 31, gives 4, so there is no fifth week.
     */
    public static int getSemana(Date aFecha) {
        int dia = getDia(aFecha);
        if (dia <= 7)
            return 1;
        else {
            if (dia > 7 && dia <= 14)
                return 2;
            else {
                if (dia > 14 && dia <= 21)
                    return 3;
                else
                    return 4;
            }
        }
    }

    public static int getQuincena(Date aFecha) {
        int dia = getDia(aFecha);
        // Day 15 still belongs to the first half; day 16 onward returns 2.
        return dia <= 15 ? 1 : 2;
    }
}
