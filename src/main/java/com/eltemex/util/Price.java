/*
 * Serializable holder of a price amount and its currency unit, both kept as plain strings with no
 * validation or conversion.
 */
package com.eltemex.util;

import java.io.Serializable;

public class Price implements Serializable {
  private String value; //价格
  private String moneyUnit; //货币单位

  public String getMoneyUnit() {
    return moneyUnit;
  }

  public String getValue() {
    return value;
  }

  public void setMoneyUnit(String unit) {
    moneyUnit = unit;
  }

  public void setValue(String value) {
    this.value = value;
  }

}
