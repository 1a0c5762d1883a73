package com.eltemex.util;

/**
 * Singly linked list with the newest entry first; every lookup is linear in size. The hash field
 * holds the insertion index, not a hash of the key.
 */
public class DoubleHash {
  /**
   * 最近存入的值对，链表头
   */
  private myDouble last;

  /**
   * 内部类 记录键值对应关系
   */
  private class myDouble {

    /**
     * 键的hash值
     */
    int hash;

    /**
     * 键
     */
    String key;

    /**
     * 值
     */
    double value;

    /**
     * 下一个值对
     */
    myDouble next;

    /**
     * myDouble的构造函数 用于存储键和值
     *
     * @param hashValue int
     * @param key String
     * @param val double
     * @param nextDouble myDouble
     */
    myDouble(int hashValue, String key, double val, myDouble nextDouble) {
      hash = hashValue;
      this.key = key;
      value = val;
      next = nextDouble;
    }

    /**
     * 比较两个myDouble的键是否相等
     * @param that myDouble
     * @return boolean
     */
    boolean keyEquals(myDouble that) {
      // A null key never matches, so each put or valueSum with a null key adds another entry.
      if (key != null && key.equals(that.key)) {
        return true;
      }
      return false;
    }

    /**
     * 比较键和字符串
     * @param otherKey String
     * @return boolean
     */
    boolean keyEquals(String otherKey) {
      if (key != null && key.equals(otherKey)) {
        return true;
      }
      return false;
    }

    boolean hasNext() {
      if (next != null) {
        return true;
      }
      return false;
    }
  }

  /**
   * 存储的键值个数
   */
  private int size = 0;

  /**
   * 当前值
   */
  private myDouble curDouble;

  private boolean fresh;

  /**
   * 设置值
   * @param key String
   * @param val double
   */
  public void put(String key, double val) {
    // An existing key is updated in place; otherwise the entry is prepended, so iteration runs
    // newest to oldest.
    myDouble cur = last;
    while (cur != null) {
      if (cur.keyEquals(key)) {
        cur.value = val;
        return;
      }
      cur = cur.next;
    }
    /**
     * 将新的键值存入
     */
    myDouble newDouble = new myDouble(size, key, val, last);
    last = newDouble;
    size++;
  }

  /**
   * 对值进行累加
   * @param key String
   * @param val double
   */
  public void valueSum(String key, double val) {
    // A missing key starts at val, as if summing onto 0.
    myDouble cur = last;
    while (cur != null) {
      if (cur.keyEquals(key)) {
        cur.value += val;
        return;
      }
      cur = cur.next;
    }
    /**
     * 将新的键值存入
     */
    myDouble newDouble = new myDouble(size, key, val, last);
    last = newDouble;
    size++;
  }

  /**
   * 通过key获取值
   * @param key String
   */
  public double get(String key) {
    myDouble cur = last;
    while (cur != null) {
      if (cur.keyEquals(key)) {
        return cur.value;
      }
      cur = cur.next;
    }
    // A missing key also gives 0, the same as a stored 0; containKey tells them apart.
    return 0;
  }

  /**
   * 判断是否存在该键
   * @param key String
   * @return boolean
   */
  public boolean containKey(String key) {
    myDouble cur = last;
    while (cur != null) {
      if (cur.keyEquals(key)) {
        return true;
      }
      cur = cur.next;
    }
    return false;
  }

  /**
   * 返回大小，即根据关键字存储了几个值
   * @return int
   */
  public int size() {
    return size;
  }

  /**
   * 重置遍历位置
   */
  public void reFresh() {
    curDouble = null;
    fresh = true;
  }

  /**
   * 移到下一个值，返回是否存在
   * @return boolean
   */
  public boolean next() {
    // Iteration only starts after reFresh; without it, or once the end is reached, next keeps
    // returning false.
    if (curDouble == null) {
      if (fresh) {
        curDouble = last;
        fresh = false;
      }
    }
    else {
      curDouble = curDouble.next;
    }
    if (curDouble == null) {
      return false;
    }
    else {
      return true;
    }
  }

  /**
   * 返回当前的关键字
   * @return String
   */
  public String getCurKey() {
    // Valid only after next returned true; otherwise curDouble is null and this throws
    // NullPointerException.
    return curDouble.key;
  }

  /**
   * 返回当前的值
   * @return double
   */
  public double getCurVal() {
    return curDouble.value;
  }
}
