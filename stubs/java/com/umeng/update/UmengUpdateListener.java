// Stand-in for the update service's check-result listener (status 0 = has update, 1 = no update).
package com.umeng.update;

public interface UmengUpdateListener {

    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
