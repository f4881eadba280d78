/*
 * Plain holder with public fields for a countdown's text, length in seconds, label and deadline,
 * all set by the constructor.
 */
package com.brinoto.model;

public class WhisperCountDownInfo {

    public String text;
    public int seconds;
    public String label;
    public long deadline;

    public WhisperCountDownInfo(String text, int seconds, String label, long deadline) {
        this.text = text;
        this.seconds = seconds;
        this.label = label;
        this.deadline = deadline;
    }

}
