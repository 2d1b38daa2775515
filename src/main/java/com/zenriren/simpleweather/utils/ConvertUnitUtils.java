/*
 * Speeds are multiplied by 18/5 (3.6), and by a further 0.6215 for miles, then printed to two
 * decimals: 5.0 gives 18.00 and 11.19.
 */
package com.zenriren.simpleweather.utils;

public class ConvertUnitUtils
{
    public static String kilometres(double speed)
    {
        double kph = ((18.0 * speed) / 5.0);
        return String.format("%.2f", kph);
    }

    public static String miles(double speed)
    {
        double kph = ((18.0 * speed) / 5.0);
        double mph = (kph * 0.6215);
        return String.format("%.2f", mph);
    }

    public static String mmhg(int pressure)
    {
        // The compound division truncates back to int: 1013 becomes 761.
        pressure /= 1.33;
        return String.valueOf(pressure);
    }
}
