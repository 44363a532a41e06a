// Stand-in for the update service's download listener type; the app only passes null.
package com.umeng.update;

public interface UmengDownloadListener {
}
