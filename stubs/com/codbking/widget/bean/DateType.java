// Stand-in for PickTime's DateType: the type the code uses.
package com.codbking.widget.bean;

public enum DateType {
    /** year and month */
    TYPE_YM
}
