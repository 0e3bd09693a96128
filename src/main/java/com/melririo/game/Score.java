/*
 * Holds a named player score that sorts from highest value to lowest.
 */
package com.melririo.game;

public class Score implements Comparable<Score> {

    public String Name;
    public String FacebookId;
    public int Value;

    @Override
    public int compareTo(Score another) {
        return another.Value - this.Value;
    }
}
