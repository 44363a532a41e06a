// Stand-in for the update service's check result holder.
package com.umeng.update;

public class UpdateResponse {

    public boolean hasUpdate;
}
