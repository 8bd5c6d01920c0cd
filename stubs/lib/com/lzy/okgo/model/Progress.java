// Stand-in for the download progress of package com.lzy.okgo (not served by any registry).
package com.lzy.okgo.model;

public class Progress {
    /** Bytes written so far. */
    public long currentSize;
    /** Length the server announced: 0 before the answer, -1 when it gave none. */
    public long totalSize;
}
