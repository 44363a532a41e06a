// Stand-in for the update service's dialog button listener (5 = update now, 6 = not now).
package com.umeng.update;

public interface UmengDialogButtonListener {

    void onClick(int status);
}
