// Stand-in for Universal Image Loader's QueueProcessingType (com.nostra13.universalimageloader.core.assist.
// QueueProcessingType, scrambled name com.d.a.b.a.j): the constant used, handing on to the real 1.9.5 one.
package com.d.a.b.a;

import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public enum j {
    LIFO(QueueProcessingType.LIFO);

    public final QueueProcessingType real;

    j(QueueProcessingType real) {
        this.real = real;
    }
}
