package com.zenriren.simpleweather.utils;

/**
 * Starts of the 3-hour forecast slots, in hours of the day.
 */
public enum ETime {
    ZERO(0), THREE(3), SIX(6), NINE(9), TWELVE(12), FIFTEEN(15), EIGHTEEN(18), TWENTY_ONE(21);

    private final int value;

    ETime(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
