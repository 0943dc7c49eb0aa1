// Stand-in for Universal Image Loader's FailReason (com.nostra13.universalimageloader.core.assist.FailReason,
// scrambled name com.d.a.b.a.a): the real 1.9.5 reason under the name the code uses.
package com.d.a.b.a;

import com.nostra13.universalimageloader.core.assist.FailReason;

public class a_2 extends FailReason {
    public a_2(FailReason reason) {
        super(reason.getType(), reason.getCause());
    }
}
