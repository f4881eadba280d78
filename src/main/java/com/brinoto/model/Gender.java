/*
 * Gender with a fixed integer code: None 0, Male 1, Female 2.
 */
package com.brinoto.model;

public enum Gender {
  None(0), Male(1), Female(2);

  private int value;
  private Gender(int value) {
    this.value = value;
  }
  public int getValue() {
    return value;
  }
}
