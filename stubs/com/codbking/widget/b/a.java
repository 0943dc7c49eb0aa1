// Stand-in for PickTime's DateType (com.codbking.widget.bean.DateType, scrambled name com.codbking.widget.b.a):
// the type the code uses.
package com.codbking.widget.b;

public enum a {
    /** year and month */
    TYPE_YM
}
