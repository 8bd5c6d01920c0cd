// Stand-in for the download executor types of package com.lzy.okserver (not served by any registry):
// only the listener OkDownload tells when its last running task has ended.
package com.lzy.okserver.task;

public interface XExecutor {
    interface OnAllTaskEndListener {
        void onAllTaskEnd();
    }
}
