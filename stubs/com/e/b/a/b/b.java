// Stand-in for the WeChat pay SDK's BaseResp (com.tencent.mm.opensdk.modelbase.BaseResp, scrambled name
// com.e.b.a.b.b): the field a is errCode (0 = paid), the method a() is getType (5 = pay).
package com.e.b.a.b;

public class b {
    /** errCode */
    public int a;
    private final int type;

    public b(int type, int errCode) {
        this.type = type;
        this.a = errCode;
    }

    /** getType */
    public int a() {
        return type;
    }
}
