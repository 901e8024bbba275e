/*
 * Holds one set of player statistic values as public floats and keeps a static current instance
 * that other code reads through getInstance. The ten-argument constructor copies the values and
 * logs them. The loader then publishes the object with setInstance, and a failed load sets the
 * instance back to null.
 */
package com.taltavik.riextensions.playgames;

import com.taltavik.riextensions.utilities.Logger;

public class PlayerStatistics {
    public float chrunProbability;
    public float daysSinceLastPlayed;
    public float numberOfSessions;
    public float averageSessionLength;
    public float highSpenderProbability;
    public float numberOfPurchases;
    public float sessionPercentile;
    public float spendPercentile;
    public float totalSpendNext28Days;
    public float spendProbability;

    /**
     * Set true only by the no-argument constructor. Objects built with the ten-argument
     * constructor keep false.
     */
    public boolean valid;

    /**
     * Null until setInstance or the no-argument constructor assigns it.
     */
    private static PlayerStatistics instance = null;

    /**
     * Also makes itself the current instance, replacing any loaded statistics.
     */
    public PlayerStatistics() {
        valid = true;
        instance = this;
    }

    /**
     * spendProbability comes before totalSpendNext28Days here, the reverse of the field order, so
     * positional callers must match this order. The static instance is not touched.
     */
    public PlayerStatistics(float chrunProbability, float daysSinceLastPlayed, float numberOfSessions, float averageSessionLength, float highSpenderProbability, float numberOfPurchases, float sessionPercentile, float spendPercentile, float spendProbability, float totalSpendNext28Days) {
        this.chrunProbability = chrunProbability;
        this.daysSinceLastPlayed = daysSinceLastPlayed;
        this.numberOfSessions = numberOfSessions;
        this.averageSessionLength = averageSessionLength;
        this.highSpenderProbability = highSpenderProbability;
        this.numberOfPurchases = numberOfPurchases;
        this.sessionPercentile = sessionPercentile;
        this.spendPercentile = spendPercentile;
        this.totalSpendNext28Days = totalSpendNext28Days;
        this.spendProbability = spendProbability;

        Logger.log(" Player Statistics " +toString());
    }

    @Override
    public String toString()
    {
       // Prints TotalSpendNext28Days before SpendProbability, following the field order rather
       // than the constructor's. The label ChrunProbablity is spelled as shown.
       return " ChrunProbablity = "+chrunProbability
               +" DaysSinceLastPlayed = "+daysSinceLastPlayed
               +" NumberOfSessions = "+numberOfSessions
               +" AverageSessionLength = "+averageSessionLength
               +" HighSpenderProbability = "+highSpenderProbability
               +" NumberOfPurchases = "+numberOfPurchases
               +" SessionPercentile = "+sessionPercentile
               +" SpendPercentile = "+spendPercentile
               +" TotalSpendNext28Days = "+totalSpendNext28Days
               +" SpendProbability = "+spendProbability;
    }

    public static PlayerStatistics getInstance() {
        return instance;
    }

    public static void setInstance(PlayerStatistics instance) {
        PlayerStatistics.instance = instance;
    }
}
